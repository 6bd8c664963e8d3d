package shopserver;

/** An error answered as {"opcode":code,"reason":message,"result":{}}. */
public class ApiError extends Exception {
    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}

// Part of the stub shop server, which stands in for the shop's HTTP server: an error answer.
package shopserver;

/** An error answered as {"opcode":code,"reason":message,"result":{}}. */
public class ApiError extends Exception {
    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}

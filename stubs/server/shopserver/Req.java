// Part of the stub shop server, which stands in for the shop's HTTP server: one call's parameters.
package shopserver;

import java.util.Map;

/** The form parameters of one call, with the state they act on. */
public class Req {
    public final State state;
    private final Map<String, String> params;

    Req(State state, Map<String, String> params) {
        this.state = state;
        this.params = params;
    }

    public String str(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public double num(String name) {
        try {
            return Double.parseDouble(str(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The session's user; an empty or unknown session is 6002. */
    public State.User user() throws ApiError {
        State.User u = state.sessions.get(str("session"));
        if (u == null) throw new ApiError(6002, "登录已失效，请重新登录");
        return u;
    }

    /** null for a guest (empty session); an unknown session is still 6002. */
    public State.User optUser() throws ApiError {
        return str("session").isEmpty() ? null : user();
    }

    public State.Store store() {
        return state.store(str("mallId"));
    }
}

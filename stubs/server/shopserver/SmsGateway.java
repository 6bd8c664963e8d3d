// Part of the stub shop server: stands in for the outside SMS gateway that the shop's server sends codes through.
package shopserver;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the outside SMS gateway: keeps and prints each message; test routes read it and report uplink SMS. */
class SmsGateway {

    static void register(ShopServer s) {
        s.route("gateway/lastSms", r -> {
            List<String> sent = r.state.sentSms.get(r.str("phone"));
            if (sent == null) throw new ApiError(6001, "没有发给该号码的短信");
            return ShopServer.obj("phone", r.str("phone"), "text", sent.get(sent.size() - 1));
        });
        // the user's uplink SMS carrying the code from getVerifyCode has reached smsSender
        s.route("gateway/received", r -> {
            State.SmsCode c = r.state.smsCodes.get(r.str("phone"));
            if (c == null || !c.uplink) throw new ApiError(6001, "该号码没有待确认的上行短信");
            c.received = true;
            return ShopServer.obj("phone", r.str("phone"));
        });
    }

    static void send(State state, String phone, String text) {
        state.sentSms.computeIfAbsent(phone, k -> new ArrayList<>()).add(text);
        System.out.println("[sms gateway] to " + phone + ": " + text);
    }
}

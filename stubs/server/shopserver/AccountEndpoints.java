// Part of the stub shop server, which stands in for the shop's HTTP server: the account routes.
package shopserver;

import static shopserver.ShopServer.obj;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** Login, user profile, notices, feedback and questions. */
class AccountEndpoints {

    private static final Random RANDOM = new Random();
    private static final int PAGE_SIZE = 10;

    static void register(ShopServer s) {
        s.route("getSmsCaptcha", r -> {
            String phone = phone(r);
            State.SmsCode c = newCode(r, phone, false);
            SmsGateway.send(r.state, phone, "您的验证码是" + c.code + "，请勿告诉他人。");
            return obj("operation", "短信验证码已发送");
        });
        s.route("getVerifyCode", r -> {
            State.SmsCode c = newCode(r, phone(r), true);
            return obj("smsCode", c.code, "sender", r.state.smsSender);
        });
        s.route("getChkVerifyCode", r -> {
            State.SmsCode c = r.state.smsCodes.get(phone(r));
            if (c == null || !c.uplink) throw new ApiError(6003, "验证码已失效，请重新获取");
            return obj("code", c.received ? c.code : "0");
        });
        s.route("loginAndRegister", r -> {
            String phone = phone(r);
            State.SmsCode c = r.state.smsCodes.get(phone);
            if (c == null || !c.code.equals(r.str("smsCode")) || c.uplink && !c.received)
                throw new ApiError(6003, "验证码错误");
            r.state.smsCodes.remove(phone);
            State.User u = r.state.users.get(phone);
            if (u == null) u = r.state.createUser(phone);
            u.deviceId = r.str("deviceId");
            u.mallId = r.store().id;
            String session = UUID.randomUUID().toString().replace("-", "");
            r.state.sessions.put(session, u);
            Map<String, Object> m = obj("session", session, "userRealName", u.realName);
            m.putAll(userFields(r.state, u, r.store().id));
            return m;
        });
        s.route("getUserInfo", r -> {
            State.User u = r.user();
            return obj("userFaceUrl", u.faceUrl, "userSex", u.sex, "userBirthdayDate", u.birthday, "userPhone", u.phone,
                    "userLevel", u.level, "userIdentity", u.identity, "userIdentityUrl", u.identityUrl,
                    "userHobbies", u.hobbies, "userNickName", u.nickName, "userRealName", u.realName);
        });
        s.route("updateUserInfo", r -> {
            State.User u = r.user();
            u.nickName = r.str("userNickName");
            u.sex = r.str("userSex");
            u.birthday = r.str("userBirthdayDate");
            u.hobbies = r.str("userHobbies");
            u.realName = r.str("userRealName");
            if (!r.str("userFaceImg").isEmpty()) {
                String name = "face" + r.state.newId();
                try {
                    r.state.images.put(name, Base64.getMimeDecoder().decode(r.str("userFaceImg")));
                } catch (IllegalArgumentException e) {
                    throw new ApiError(6001, "头像数据有误");
                }
                u.faceUrl = State.img(name);
            }
            return obj("userFaceUrl", u.faceUrl);
        });
        s.route("getMyNoticeList", r -> {
            State.User u = r.user();
            int from = (Math.max(1, (int) r.num("pageIndex")) - 1) * PAGE_SIZE;
            if (u.notices.isEmpty()) throw new ApiError(6008, "暂无消息");
            if (from >= u.notices.size()) throw new ApiError(6009, "没有更多消息了");
            List<Object> list = new ArrayList<>();
            for (int i = u.notices.size() - 1 - from; i >= 0 && list.size() < PAGE_SIZE; i--) { // newest first
                State.Notice n = u.notices.get(i);
                list.add(obj("noticeId", n.id, "noticeTitle", n.title, "contentUrl", noticeUrl(n),
                        "noticeSendTime", n.sendTime, "isRead", n.read));
            }
            return obj("notices", list);
        });
        s.route("getMyNoticeDetailById", r -> {
            State.User u = r.user();
            State.Notice n = notice(u, r.str("noticeId"));
            n.read = true;
            return obj("contentUrl", noticeUrl(n), "msgUnreadNum", String.valueOf(r.state.unreadCount(u)));
        });
        s.route("page/notice", r -> {
            State.Notice n = notice(r.user(), r.str("id"));
            return ShopServer.html(n.title, "<p>" + n.sendTime + "</p><p>" + n.content + "</p>");
        });
        s.route("submitFeedBack", r -> {
            State.User u = r.user();
            State.Feedback f = new State.Feedback();
            f.userPhone = u.phone;
            f.contactPhone = r.str("userPhone");
            f.content = r.str("feedbackContent");
            f.type = r.str("feedType");
            f.time = State.time(System.currentTimeMillis());
            r.state.feedbacks.add(f);
            return obj("operation", "感谢您的反馈，我们会尽快处理");
        });
        s.route("getQuestionList", r -> {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < r.state.questions.size(); i++)
                list.add(obj("questionTitle", r.state.questions.get(i).title, "contentUrl", State.page("question?id=" + (i + 1))));
            return obj("questions", list);
        });
        s.route("page/question", r -> {
            int i = (int) r.num("id") - 1;
            if (i < 0 || i >= r.state.questions.size()) throw new ApiError(6001, "问题不存在");
            State.Question q = r.state.questions.get(i);
            return ShopServer.html(q.title, "<p>" + q.answer + "</p>");
        });
    }

    /** The user's counts and header fields (home screen, login); guest values for null. */
    static Map<String, Object> userFields(State st, State.User u, String mallId) {
        if (u == null)
            return obj("cartDotNum", "0", "couponNum", "0", "msgUnreadNum", "0", "userNickName", "游客",
                    "userFaceUrl", "", "userIdentity", "", "userLevel", "");
        return obj("cartDotNum", String.valueOf(st.cartCount(u, mallId)), "couponNum", String.valueOf(st.couponCount(u)),
                "msgUnreadNum", String.valueOf(st.unreadCount(u)), "userNickName", u.nickName.isEmpty() ? "游客" : u.nickName,
                "userFaceUrl", u.faceUrl, "userIdentity", u.identity, "userLevel", u.level);
    }

    private static String phone(Req r) throws ApiError {
        if (!r.str("userPhone").matches("\\d{11}")) throw new ApiError(6001, "请输入正确的手机号");
        return r.str("userPhone");
    }

    private static State.SmsCode newCode(Req r, String phone, boolean uplink) {
        State.SmsCode c = new State.SmsCode();
        c.code = String.format("%06d", RANDOM.nextInt(1000000));
        c.uplink = uplink;
        r.state.smsCodes.put(phone, c);
        return c;
    }

    private static State.Notice notice(State.User u, String id) throws ApiError {
        for (State.Notice n : u.notices) if (n.id.equals(id)) return n;
        throw new ApiError(6007, "消息不存在");
    }

    private static String noticeUrl(State.Notice n) {
        return State.page("notice?id=" + n.id);
    }
}

// Stand-in backend routes of logging in: the SMS code (sent to the phone, not in the reply; a login, or a
// feedback note that carries one, must bring the code last sent to its number), register-or-find (a user found
// again is no longer new), the feedback note, invitation codes.
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;

import static server.StubServer.*;

class LoginRoutes {

    static void register(StubServer s) {
        s.route("user/verfity.php", r -> {
            String mobile = r.get("mobile").trim();
            if (mobile.isEmpty()) {
                return reply(400, "手机号不能为空");
            }
            JsonObject code = first(s.table("codes"), "mobile", mobile);
            int value = 1000 + new Random().nextInt(9000);
            if (code == null) {
                s.table("codes").add(code = obj("mobile", mobile, "code", value));
            } else {
                code.addProperty("code", value);
            }
            return reply(200, null);
        });
        s.route("login/register.php", r -> {
            String mobile = r.get("mobile").trim();
            if (mobile.isEmpty()) {
                return reply(400, "手机号不能为空");
            }
            if (!codeSent(s, mobile, r.get("code"))) {
                return reply(400, obj("msg", "验证码错误"));
            }
            JsonObject user = first(s.table("users"), "mobile", mobile);
            if (user == null) {
                String uid = s.nextId("users", "uid");
                user = obj("uid", uid, "mobile", mobile, "nickname", "", "level", "0", "decoration_image", "",
                        "is_old", "N", "gold", 0, "energy", 0, "patch_count", 1, "invite_code", "JC" + uid, "invited_by", "");
                s.table("users").add(user);
            } else {
                user.addProperty("is_old", "Y");
            }
            user.addProperty("mac_id", r.get("mac_id"));
            return ok(obj("uid", str(user, "uid")));
        });
        s.route("more/feedback.php", r -> {
            if (r.params.containsKey("code") && !codeSent(s, r.get("contact"), r.get("code"))) {
                return reply(400, "验证码错误");
            }
            s.table("feedbacks").add(obj("contact", r.get("contact"), "content", r.get("content"),
                    "phone_model", r.get("phone_model"), "type", r.get("type"), "time", now()));
            return ok("success");
        });
        s.route("user/InvitationWrite.php", r -> {
            JsonObject user = s.user(r.get("uid"));
            JsonObject inviter = first(s.table("users"), "invite_code", r.get("code").trim().toUpperCase());
            if (user == null || inviter == null) {
                return reply(400, "邀请码不存在");
            }
            if (inviter == user) {
                return reply(400, "不能填写自己的邀请码");
            }
            if (!str(user, "invited_by").isEmpty()) {
                return reply(400, "您已经填写过邀请码");
            }
            user.addProperty("invited_by", str(inviter, "uid"));
            CourseRoutes.addCoupon(s, str(user, "uid"), "邀请好友红包", 500, 0);
            return ok("success");
        });
        s.route("user/InvitationList.php", r -> {
            JsonObject user = s.user(r.get("uid"));
            if (user == null) {
                return reply(400, "用户不存在");
            }
            return ok(obj("code", str(user, "invite_code"), "invited_num", s.rows("users", "invited_by", str(user, "uid")).size()));
        });
    }

    /** Whether code is the one last sent to the mobile, given as sent for the code or base64-encoded (IDEncode). */
    private static boolean codeSent(StubServer s, String mobile, String code) {
        JsonObject sent = first(s.table("codes"), "mobile", mobile.trim());
        if (sent == null) {
            try {
                sent = first(s.table("codes"), "mobile", new String(Base64.getUrlDecoder().decode(mobile.trim()), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException notEncoded) {
                return false;
            }
        }
        return sent != null && str(sent, "code").equals(code.trim());
    }
}

// Stand-in backend routes of the sign-in calendar, the clock-in share, badges, levels, the energy rank and the coin list.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.StubServer.*;

class RankRoutes {

    static void register(StubServer s) {
        s.route("integral/UserSignCalendarList.php", r -> {
            JsonObject user = s.user(r.get("uid"));
            if (user == null) {
                return reply(400, "用户不存在");
            }
            List<String> days = new ArrayList<>();
            for (JsonObject sign : s.rows("signs", "uid", r.get("uid"))) {
                if (str(sign, "day").startsWith(day(0).substring(0, 8))) {
                    days.add(str(sign, "day"));
                }
            }
            days.sort(null);
            JsonArray signs = new JsonArray();
            days.forEach(signs::add);
            return ok(obj("sign_data", signs, "last_patch_count", num(user, "patch_count")));
        });
        s.route("integral/userPatchSign.php", r -> {
            String uid = r.get("uid");
            String day = r.get("sign_day");
            JsonObject user = s.user(uid);
            if (user == null) {
                return reply(400, "用户不存在");
            }
            if (num(user, "patch_count") <= 0) {
                return reply(400, "补签次数不足");
            }
            if (!day.startsWith(day(0).substring(0, 8)) || day.compareTo(day(0)) >= 0 || HomeRoutes.signed(s, uid, day)) {
                return reply(400, "该日期不能补签");
            }
            user.addProperty("patch_count", num(user, "patch_count") - 1);
            s.table("signs").add(obj("uid", uid, "day", day));
            HomeRoutes.award(s, uid, "PATCH_SIGN", 2, 5);
            return ok("补签成功");
        });
        s.route("integral/userGoldDetail.php", r -> {
            JsonObject user = s.user(r.get("uid"));
            if (user == null) {
                return reply(400, "用户不存在");
            }
            JsonArray detail = new JsonArray();
            latest(s.rows("gold_logs", "uid", r.get("uid")), "createtime").forEach(l -> detail.add(pick(l, "source_type", "count", "createtime")));
            return ok(obj("now_count", num(user, "gold"), "detail_data", detail));
        });
        s.route("integral/energyRankList.php", r -> {
            JsonObject me = s.user(r.get("uid"));
            if (me == null) {
                return reply(400, "用户不存在");
            }
            List<JsonObject> users = rows(s.table("users"), u -> true);
            users.sort((a, b) -> num(b, "energy") - num(a, "energy"));
            JsonArray rank = new JsonArray();
            users.forEach(u -> rank.add(obj("nickname", nick(u), "avatar", u.get("avatar"), "energy", str(u, "energy"))));
            JsonObject season = s.table("season").get(0).getAsJsonObject();
            JsonArray winners = s.table("season_awards");
            return ok(obj("end_time", str(season, "end_time"), "alert_type", winners.size() > 0 ? "Y" : "N", "rule", str(season, "rule"),
                    "now_season_data", obj("id", str(season, "id")),
                    "user_data", obj("nickname", nick(me), "avatar", me.get("avatar"), "energy", str(me, "energy"), "rank_num", String.valueOf(users.indexOf(me) + 1)),
                    "rank_data", rank, "last_award_data", winners, "price_data", s.table("prizes")));
        });
        s.route("task/getUserDecoration.php", r -> {
            JsonArray have = new JsonArray();
            JsonArray not = new JsonArray();
            for (JsonObject d : rows(s.table("decorations"), x -> true)) {
                JsonObject owned = owned(s, r.get("uid"), str(d, "id"));
                if (owned != null) {
                    have.add(obj("id", str(d, "id"), "name", str(d, "name"), "image", str(d, "image"), "is_default", str(owned, "is_default")));
                } else {
                    not.add(pick(d, "name", "description", "image"));
                }
            }
            return ok(obj("is_have", have, "no_have", not));
        });
        s.route("task/setDefaultDecoration.php", r -> {
            JsonObject owned = owned(s, r.get("uid"), r.get("decoration_id"));
            if (owned == null) {
                return reply(400, "尚未获得该徽章");
            }
            s.rows("user_decorations", "uid", r.get("uid")).forEach(d -> d.addProperty("is_default", "N"));
            owned.addProperty("is_default", "Y");
            s.user(r.get("uid")).addProperty("decoration_image", str(first(s.table("decorations"), "id", r.get("decoration_id")), "image"));
            return ok("设置成功");
        });
        s.route("task/getLevelData.php", r -> ok(s.table("levels")));
        // Clock-in days are the days on which the day's words were finished (learn/wordRecord.php).
        s.route("learn/getClockTime.php", r -> {
            JsonArray time = new JsonArray();
            for (String day : HomeRoutes.days(s.rows("word_records", "uid", r.get("uid")))) {
                if (day.startsWith(day(0).substring(0, 8))) {
                    time.add(day.substring(5));
                }
            }
            return ok(obj("time", time));
        });
        s.route("more/getTheme.php", r -> ok(rows(s.table("themes"), t -> str(t, "title").equals(r.get("title")) && str(t, "type").equals(r.get("type")))));
        s.route("user/getShareImg.php", r -> ok(s.table("share_img").get(0)));
    }

    static String nick(JsonObject user) {
        return str(user, "nickname").isEmpty() ? "用户" + str(user, "uid") : str(user, "nickname");
    }

    static JsonObject owned(StubServer s, String uid, String id) {
        List<JsonObject> found = rows(s.table("user_decorations"), d -> str(d, "uid").equals(uid) && str(d, "decoration_id").equals(id));
        return found.isEmpty() ? null : found.get(0);
    }
}

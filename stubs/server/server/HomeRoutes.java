// Stand-in backend routes of the main screen and the my tab: app info, contact, the user's figures, weekly tasks, signing in, shares, coins.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.StubServer.*;

class HomeRoutes {

    static void register(StubServer s) {
        s.route("more/aboutApp.php", r -> ok(s.table("app").get(0)));
        s.route("more/contactInformation.php", r -> ok(s.table("contact").get(0)));
        s.route("learn/getUserInfo.php", r -> {
            List<JsonObject> records = s.rows("word_records", "uid", r.get("uid"));
            return ok(obj("activeDays", days(records).size(), "wordsCount", records.size()));
        });
        s.route("user/personalCenterList.php", r -> {
            JsonObject user = s.user(r.get("uid"));
            return user == null ? reply(400, "用户不存在") : ok(pick(user, "nickname", "avatar", "sex"));
        });
        s.route("user/personalCenterUpdate.php", r -> {
            JsonObject user = s.user(r.get("uid"));
            if (user == null) {
                return reply(400, "用户不存在");
            }
            for (String key : new String[]{"sex", "nickname", "avatar"}) {
                if (!r.get(key).isEmpty()) {
                    user.addProperty(key, r.get(key));
                }
            }
            return ok("修改成功");
        });
        s.route("task/userTaskDetail.php", r -> {
            JsonObject week = s.table("task_week").get(0).getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonObject task : rows(s.table("tasks"), t -> true)) {
                JsonObject t = task.deepCopy();
                t.addProperty("is_complete", doneToday(s, r.get("uid"), str(task, "type")) ? "Y" : "N");
                list.add(t);
            }
            JsonObject weekTask = pick(week, "ext_gold", "ext_energy", "week_image");
            weekTask.addProperty("is_receive", doneToday(s, r.get("uid"), "ALL_TASK_COMPLETE") ? "Y" : "N");
            return ok(obj("tips", str(week, "tips"), "week_task", weekTask, "task_list", list));
        });
        s.route("task/userReceiveExtAward.php", r -> {
            String uid = r.get("uid");
            if (s.user(uid) == null || doneToday(s, uid, "ALL_TASK_COMPLETE")) {
                return reply(400, "今日奖励已领取");
            }
            for (JsonObject task : rows(s.table("tasks"), t -> true)) {
                if (!doneToday(s, uid, str(task, "type"))) {
                    return reply(400, "请完成所有任务后再来领取");
                }
            }
            JsonObject week = s.table("task_week").get(0).getAsJsonObject();
            award(s, uid, "ALL_TASK_COMPLETE", num(week, "ext_gold"), num(week, "ext_energy"));
            return ok("领取成功");
        });
        s.route("integral/signList.php", r -> ok(obj("is_sign", signed(s, r.get("uid"), day(0)) ? "Y" : "N",
                "sign_count", s.rows("signs", "uid", r.get("uid")).size())));
        s.route("integral/usersign.php", r -> {
            String uid = r.get("uid");
            if (s.user(uid) == null) {
                return reply(400, "用户不存在");
            }
            if (signed(s, uid, day(0))) {
                return reply(400, "今日已签到");
            }
            s.table("signs").add(obj("uid", uid, "day", day(0)));
            JsonObject task = first(s.table("tasks"), "type", "SIGN");
            award(s, uid, "SIGN", num(task, "gold"), num(task, "energy"));
            return ok("签到成功");
        });
        // Every share is kept; the first share of a day earns the share reward.
        s.route("user/share.php", r -> {
            String uid = r.get("uid");
            if (s.user(uid) == null) {
                return reply(400, "用户不存在");
            }
            boolean first = rows(s.table("shares"), x -> str(x, "uid").equals(uid) && str(x, "time").startsWith(day(0))).isEmpty();
            s.table("shares").add(obj("uid", uid, "category", r.get("category"), "source", r.get("source"), "time", now()));
            if (first) {
                JsonObject task = first(s.table("tasks"), "type", "SHARE");
                award(s, uid, "SHARE", num(task, "gold"), num(task, "energy"));
            }
            return ok("分享成功");
        });
    }

    /** Coins and energy earned (or spent, when negative), logged for the coin list; the level follows the energy. */
    static void award(StubServer s, String uid, String source, int gold, int energy) {
        JsonObject user = s.user(uid);
        user.addProperty("gold", num(user, "gold") + gold);
        user.addProperty("energy", num(user, "energy") + energy);
        int level = 0;
        for (int i = 0; i < s.table("levels").size(); i++) {
            if (num(user, "energy") >= num(s.table("levels").get(i).getAsJsonObject(), "energy")) {
                level = i;
            }
        }
        user.addProperty("level", String.valueOf(level));
        s.table("gold_logs").add(obj("uid", uid, "source_type", source, "count", String.valueOf(gold), "createtime", now()));
    }

    /** Tasks count the day's rewards, so the seed's earlier days never count. */
    static boolean doneToday(StubServer s, String uid, String type) {
        return !rows(s.table("gold_logs"), x -> str(x, "uid").equals(uid) && str(x, "source_type").equals(type)
                && str(x, "createtime").startsWith(day(0))).isEmpty();
    }

    static boolean signed(StubServer s, String uid, String day) {
        return !rows(s.table("signs"), x -> str(x, "uid").equals(uid) && str(x, "day").equals(day)).isEmpty();
    }

    /** The distinct days of a list of rows with a "day". */
    static List<String> days(List<JsonObject> rows) {
        List<String> days = new ArrayList<>();
        for (JsonObject row : rows) {
            if (!days.contains(str(row, "day"))) {
                days.add(str(row, "day"));
            }
        }
        return days;
    }
}

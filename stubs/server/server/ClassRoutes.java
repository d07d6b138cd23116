// Stand-in backend routes of small classes: my and suggested classes, joining by id or code, details, the class rank, quitting, creating.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import static server.StubServer.*;

/**
 * Registers the small-class routes. Membership lives only in the class_members table as class_id
 * and uid rows with a join_day, and mine, members and member derive everything from it; join and
 * createClass are the routes here that add rows, userQuitClass the one that removes them. summary,
 * today and rank turn word_records into completion figures: today's share of members who clocked
 * in, a member's words today, and days learned since joining.
 */
class ClassRoutes {

    /**
     * Cap on the classes one uid belongs to, as counted by mine; joining and creating both check
     * it, so at 3 classes both are refused.
     */
    static final int MAX_CLASSES = 3;
    /**
     * Gold needed to create a class; the same amount is taken through award with a negative value.
     */
    static final int CREATE_PRICE = 100;

    static void register(StubServer s) {
        s.route("miniclass/userClassList.php", r -> {
            JsonArray rv = new JsonArray();
            for (JsonObject c : mine(s, r.get("uid"))) {
                JsonObject out = summary(s, c);
                // This list names the fields class_id and name, while randomClassList below sends
                // the same values as id and NAME.
                out.addProperty("class_id", str(c, "class_id"));
                out.addProperty("name", str(c, "name"));
                rv.add(out);
            }
            return ok(rv);
        });
        s.route("miniclass/randomClassList.php", r -> {
            JsonArray rv = new JsonArray();
            // Offers every class the uid has no member row in, in table order, with no limit.
            for (JsonObject c : rows(s.table("classes"), c -> member(s, str(c, "class_id"), r.get("uid")) == null)) {
                JsonObject out = summary(s, c);
                out.addProperty("id", str(c, "class_id"));
                out.addProperty("NAME", str(c, "name"));
                rv.add(out);
            }
            return ok(rv);
        });
        // The two join routes differ only in how the class is looked up; join does all the checks.
        s.route("miniclass/userJoinClassById.php", r -> join(s, r.get("uid"), first(s.table("classes"), "class_id", r.get("class_id"))));
        // The code is trimmed and upper-cased first, so " xb1001 " finds the class whose code is
        // XB1001.
        s.route("miniclass/userJoinClassByCode.php", r -> join(s, r.get("uid"), first(s.table("classes"), "invitation_code", r.get("code").trim().toUpperCase())));
        s.route("miniclass/classDetail.php", r -> {
            JsonObject c = first(s.table("classes"), "class_id", r.get("class_id"));
            JsonObject user = s.user(r.get("uid"));
            // A missing class and a missing user share one error code.
            if (c == null || user == null) {
                return reply(400, "CLASS_NOT_EXIST");
            }
            JsonArray students = new JsonArray();
            // student_data holds each member's today() view, and user_data the asker's own.
            members(s, c).forEach(m -> students.add(today(s, s.user(str(m, "uid")))));
            JsonObject data = summary(s, c);
            // Adds the stored name, announcement and invitation code, and img and description
            // again, onto the summary.
            for (String key : new String[]{"img", "name", "description", "announcement", "invitation_code"}) {
                data.addProperty(key, str(c, key));
            }
            return ok(obj("student_data", students, "class_data", data, "user_data", today(s, user)));
        });
        s.route("miniclass/classRankDetail.php", r -> {
            JsonObject c = first(s.table("classes"), "class_id", r.get("class_id"));
            // Only a member may see the rank; an outsider gets the same CLASS_NOT_EXIST as a
            // missing class.
            if (c == null || member(s, str(c, "class_id"), r.get("uid")) == null) {
                return reply(400, "CLASS_NOT_EXIST");
            }
            List<JsonObject> rank = new ArrayList<>();
            members(s, c).forEach(m -> rank.add(rank(s, m)));
            // Highest rate first: 2 of 2 days (1.0) ranks above 3 of 4 (0.75); ArrayList.sort is
            // stable, so ties keep member-table order.
            rank.sort((a, b) -> Double.compare(rate(b), rate(a)));
            JsonArray students = new JsonArray();
            JsonObject me = null;
            for (JsonObject x : rank) {
                students.add(x);
                if (str(x, "uid").equals(r.get("uid"))) {
                    // The copy keeps rank_num out of the entry already placed in students.
                    me = x.deepCopy();
                    // rank_num is the 1-based place: the top entry gets 1.
                    me.addProperty("rank_num", String.valueOf(rank.indexOf(x) + 1));
                }
            }
            return ok(obj("student_data", students, "user_data", me));
        });
        // All member rows of this uid and class go; both answers carry class_id, and only the
        // status tells whether any row was removed.
        s.route("miniclass/userQuitClass.php", r -> s.remove("class_members", m -> str(m, "class_id").equals(r.get("class_id")) && str(m, "uid").equals(r.get("uid")))
                ? ok(obj("class_id", r.get("class_id"))) : reply(400, obj("class_id", r.get("class_id"))));
        // The whole image list is returned; createClass picks from it by image_id.
        s.route("miniclass/getClassImages.php", r -> ok(s.table("class_images")));
        // Creating costs coins; the creator joins the new class.
        s.route("miniclass/createClass.php", r -> {
            String uid = r.get("uid");
            JsonObject user = s.user(uid);
            // A missing user and a blank name share the NAME_EMPTY code.
            if (user == null || r.get("name").trim().isEmpty()) {
                return reply(400, "NAME_EMPTY");
            }
            // Checks run name, class count, then gold, so a user at the cap hears TOO_MORE_CLASS
            // even when short of gold.
            if (mine(s, uid).size() >= MAX_CLASSES) {
                return reply(400, "TOO_MORE_CLASS");
            }
            if (num(user, "gold") < CREATE_PRICE) {
                return reply(400, "MONEY_NOT_ENOUGH");
            }
            JsonArray images = s.table("class_images");
            String id = s.nextId("classes", "class_id");
            // image_id is clamped into the list: with 4 images, 9 picks index 3 and -2 picks index
            // 0. The invitation code is XB plus 1000 plus the numeric id, so id 5 gets XB1005, and
            // Integer.parseInt needs nextId to return digits. A new class allows 30 members, as
            // join checks.
            s.table("classes").add(obj("class_id", id, "name", r.get("name").trim(), "description", r.get("description"), "announcement", r.get("announcement"),
                    "img", images.get(Math.min(Math.max(r.getInt("image_id", 0), 0), images.size() - 1)).getAsString(),
                    "is_vip", "N", "invitation_code", "XB" + (1000 + Integer.parseInt(id)), "limit", 30, "owner", uid));
            // The creator is added as a member joined today, which counts toward MAX_CLASSES.
            s.table("class_members").add(obj("class_id", id, "uid", uid, "join_day", day(0)));
            // Passing -CREATE_PRICE in the gold position takes 100 from the creator.
            HomeRoutes.award(s, uid, "CREATE_CLASS", -CREATE_PRICE, 0);
            return ok("SUCCESS");
        });
    }

    /**
     * Adds uid to class c after four checks in order: class and user exist, uid is not already a
     * member, uid is below MAX_CLASSES, and the class is below its limit; a class with limit 30
     * and 30 members answers TOO_MORE_CLASS_USER.
     */
    static Object join(StubServer s, String uid, JsonObject c) {
        if (c == null || s.user(uid) == null) {
            return reply(400, "CLASS_NOT_EXIST");
        }
        if (member(s, str(c, "class_id"), uid) != null) {
            return reply(400, "IS_IN_CLASS");
        }
        if (mine(s, uid).size() >= MAX_CLASSES) {
            return reply(400, "TOO_MORE_CLASS");
        }
        if (members(s, c).size() >= num(c, "limit")) {
            return reply(400, "TOO_MORE_CLASS_USER");
        }
        s.table("class_members").add(obj("class_id", str(c, "class_id"), "uid", uid, "join_day", day(0)));
        return ok("SUCCESS");
    }

    /**
     * Every class in which uid has a member row.
     */
    static List<JsonObject> mine(StubServer s, String uid) {
        return rows(s.table("classes"), c -> member(s, str(c, "class_id"), uid) != null);
    }

    /**
     * The member rows of class c, found by its class_id.
     */
    static List<JsonObject> members(StubServer s, JsonObject c) {
        return s.rows("class_members", "class_id", str(c, "class_id"));
    }

    /**
     * The first member row for this class and uid, or null when there is none.
     */
    static JsonObject member(StubServer s, String classId, String uid) {
        List<JsonObject> found = rows(s.table("class_members"), m -> str(m, "class_id").equals(classId) && str(m, "uid").equals(uid));
        return found.isEmpty() ? null : found.get(0);
    }

    /** img, description, user count, vip flag, and today's completion: the share of members who clocked in today. */
    static JsonObject summary(StubServer s, JsonObject c) {
        List<JsonObject> members = members(s, c);
        int done = 0;
        for (JsonObject m : members) {
            // A member counts once if they have any word record today, however many.
            done += clocked(s, str(m, "uid"), day(0)).isEmpty() ? 0 : 1;
        }
        // total_rate uses integer division: 2 of 3 members gives 200 / 3 = 66, so "66%"; an empty
        // class gives "0%" instead of dividing by zero.
        return obj("img", str(c, "img"), "description", str(c, "description"), "user_count", String.valueOf(members.size()),
                "is_vip", str(c, "is_vip"), "total_rate", (members.isEmpty() ? 0 : done * 100 / members.size()) + "%");
    }

    /** A member's words learned today and when they finished. */
    static JsonObject today(StubServer s, JsonObject user) {
        // Today's word records of this user; their count becomes word_count.
        List<JsonObject> records = clocked(s, str(user, "uid"), day(0));
        // compelte_time, spelled as it stands, is the time of the last record in table order, or
        // null with none; an empty decoration_image is sent as null.
        return obj("nickname", RankRoutes.nick(user), "avatar", user.get("avatar"), "word_count", String.valueOf(records.size()),
                "compelte_time", records.isEmpty() ? null : str(records.get(records.size() - 1), "time"),
                "decoration_image", str(user, "decoration_image").isEmpty() ? null : str(user, "decoration_image"));
    }

    /** Days clocked in since joining, out of the days since joining. */
    static JsonObject rank(StubServer s, JsonObject m) {
        JsonObject user = s.user(str(m, "uid"));
        // The join day itself counts: joining today gives 1 and yesterday gives 2, so the divisor
        // below is at least 1 for any join_day not in the future.
        int joined = (int) ChronoUnit.DAYS.between(LocalDate.parse(str(m, "join_day")), LocalDate.now()) + 1;
        int learned = 0;
        // Counts each day string HomeRoutes.days yields for the member's word records that sorts
        // on or after join_day; text comparison matches date order for the ISO form
        // LocalDate.parse reads.
        for (String d : HomeRoutes.days(s.rows("word_records", "uid", str(m, "uid")))) {
            learned += d.compareTo(str(m, "join_day")) >= 0 ? 1 : 0;
        }
        // complete_rate is an integer percent: 3 learned of 4 joined days gives "75%".
        return obj("uid", str(user, "uid"), "nickname", RankRoutes.nick(user), "avatar", user.get("avatar"),
                "learned_day_count", String.valueOf(learned), "join_day_count", String.valueOf(joined),
                "complete_rate", learned * 100 / joined + "%",
                "decoration_image", str(user, "decoration_image").isEmpty() ? null : str(user, "decoration_image"));
    }

    static double rate(JsonObject x) {
        // Reads the two counts back from their strings and divides as double, so 1 of 3 stays
        // 0.333 where int division would give 0.
        return num(x, "learned_day_count") / (double) num(x, "join_day_count");
    }

    static List<JsonObject> clocked(StubServer s, String uid, String day) {
        // Word records of this uid whose day field equals day exactly.
        return rows(s.table("word_records"), x -> str(x, "uid").equals(uid) && str(x, "day").equals(day));
    }
}

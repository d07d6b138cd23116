// Stand-in backend routes of learning: books and plans, the day's words, clock-in, review marks, search, the level test, the quiz levels.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.*;

/**
 * Registers handlers, keyed by backend paths, that answer from the server's shared JSON tables.
 * Plans link users to books, and isset 1 marks the current book. Each clocked-in word adds one
 * word_records row for that day, and learned() reads these rows back to count progress, choose new
 * words and build review lists. The first clock-in of a day awards the PUNCH task. word_marks rows
 * take words out of review. Quiz answers keep at most one errors row per user and question and one
 * barrier_results row per user and barrier. The helpers at the end turn word and question rows
 * into reply objects.
 */
class WordRoutes {

    static final String[] LEVELS = {"N1", "N2", "N3", "N4", "N5"};

    static void register(StubServer s) {
        s.route("learn/getNewPlanning.php", r -> {
            JsonArray rv = new JsonArray();
            for (JsonObject plan : s.rows("plans", "uid", r.get("uid"))) {
                JsonObject book = first(s.table("books"), "bid", str(plan, "bid"));
                int words = s.rows("words", "bid", str(book, "bid")).size();
                int learned = learned(s, r.get("uid"), str(book, "bid")).size();
                // iscomplete: today's words of this book are done (the home button then offers more).
                boolean today = !rows(s.table("word_records"), x -> str(x, "uid").equals(r.get("uid"))
                        && str(x, "bid").equals(str(book, "bid")) && str(x, "day").equals(day(0))).isEmpty();
                rv.add(obj("bid", str(book, "bid"), "name", str(book, "name"), "image", str(book, "image"), "isset", num(plan, "isset"),
                        "count", num(plan, "day_words"), "words", words, "checkCount", learned, "iscomplete", today ? 1 : 0));
            }
            return ok(rv);
        });
        s.route("learn/setDayWords.php", r -> {
            JsonObject plan = plan(s, r.get("uid"), r.get("bid"));
            if (plan == null) {
                return reply(400, "请先添加教材");
            }
            if (r.getInt("count", 0) <= 0) {
                return reply(400, "每日单词数有误");
            }
            s.rows("plans", "uid", r.get("uid")).forEach(p -> p.addProperty("isset", 2));
            plan.addProperty("isset", 1);
            plan.addProperty("day_words", r.getInt("count", 0));
            return ok("设置成功");
        });
        s.route("newlearn/addBookPlanList.php", r -> {
            Map<String, JsonArray> categories = new LinkedHashMap<>();
            for (JsonObject book : rows(s.table("books"), b -> true)) {
                if (plan(s, r.get("uid"), str(book, "bid")) == null) {
                    categories.computeIfAbsent(str(book, "category_name"), k -> new JsonArray()).add(obj("id", str(book, "bid"),
                            "name", str(book, "name"), "image", str(book, "image"), "wcount", String.valueOf(s.rows("words", "bid", str(book, "bid")).size()),
                            "learned_user_count", String.valueOf(s.rows("plans", "bid", str(book, "bid")).size()), "introdution", str(book, "introdution")));
                }
            }
            JsonArray rv = new JsonArray();
            categories.forEach((name, rows) -> rv.add(obj("category_name", name, "rows", rows)));
            return ok(rv);
        });
        // A user's first book becomes the current one, and adding a book ends the new-user state.
        s.route("newlearn/addBookPlan.php", r -> {
            JsonObject user = s.user(r.get("uid"));
            if (user == null || first(s.table("books"), "bid", r.get("bid")) == null) {
                return reply(400, "教材不存在");
            }
            if (plan(s, r.get("uid"), r.get("bid")) != null) {
                return reply(400, "已在学习计划中");
            }
            boolean none = s.rows("plans", "uid", r.get("uid")).isEmpty();
            s.table("plans").add(obj("uid", r.get("uid"), "bid", r.get("bid"), "day_words", 20, "isset", none ? 1 : 2));
            user.addProperty("is_old", "Y");
            return ok("success");
        });
        s.route("book/getBookWords.php", r -> {
            JsonObject book = first(s.table("books"), "bid", r.get("bid"));
            if (book == null) {
                return reply(400, "教材不存在");
            }
            JsonArray list = new JsonArray();
            s.rows("words", "bid", r.get("bid")).forEach(w -> list.add(word(w)));
            return ok(obj("version", str(book, "version"), "list", list));
        });
        // The next day's-count words of the book not yet learned, as word ids.
        s.route("learn/getPlanWords.php", r -> {
            JsonObject plan = plan(s, r.get("uid"), r.get("bid"));
            if (plan == null) {
                return reply(400, new JsonArray());
            }
            List<String> learned = learned(s, r.get("uid"), r.get("bid"));
            JsonArray rv = new JsonArray();
            for (JsonObject w : s.rows("words", "bid", r.get("bid"))) {
                if (rv.size() < num(plan, "day_words") && !learned.contains(str(w, "wid"))) {
                    rv.add(str(w, "wid"));
                }
            }
            return ok(rv);
        });
        s.route("learn/wordRecord.php", r -> {
            String uid = r.get("uid");
            JsonElement wids = r.data.get("wid");
            if (s.user(uid) == null || plan(s, uid, r.get("bid")) == null || wids == null) {
                return reply(400, "打卡失败");
            }
            boolean firstToday = rows(s.table("word_records"), x -> str(x, "uid").equals(uid) && str(x, "day").equals(day(0))).isEmpty();
            List<String> learned = learned(s, uid, r.get("bid"));
            for (JsonElement wid : wids.isJsonArray() ? wids.getAsJsonArray() : single(wids)) {
                if (!learned.contains(wid.getAsString())) {
                    s.table("word_records").add(obj("uid", uid, "bid", r.get("bid"), "wid", wid.getAsString(), "day", day(0), "time", now().substring(11, 16)));
                }
            }
            if (firstToday) {
                JsonObject task = first(s.table("tasks"), "type", "PUNCH");
                HomeRoutes.award(s, uid, "PUNCH", num(task, "gold"), num(task, "energy"));
            }
            return ok("打卡成功");
        });
        // Review: the book's learned words not yet marked; percent is the share of them marked.
        s.route("learn/getReviewWords.php", r -> {
            String bid = r.get("bid").isEmpty() ? current(s, r.get("uid")) : r.get("bid");
            JsonArray wid = new JsonArray();
            List<String> learned = learned(s, r.get("uid"), bid);
            for (String w : learned) {
                if (rows(s.table("word_marks"), m -> str(m, "uid").equals(r.get("uid")) && str(m, "wid").equals(w)).isEmpty()) {
                    wid.add(w);
                }
            }
            return ok(obj("review", obj("wid", wid), "percent", learned.isEmpty() ? 0 : (learned.size() - wid.size()) * 100 / learned.size()));
        });
        s.route("learn/wordmark.php", r -> {
            List<JsonObject> marks = r.array();
            if (marks.isEmpty()) {
                return reply(400, "请选择单词");
            }
            // A null row (a gap in the list) is refused.
            if (marks.size() != JsonParser.parseString(r.get("data")).getAsJsonArray().size()) {
                return reply(400, "数据有误");
            }
            for (JsonObject m : marks) {
                s.table("word_marks").add(pick(m, "uid", "bid", "wid", "type"));
            }
            return ok("标记成功");
        });
        s.route("more/inquireWord.php", r -> {
            String key = r.get("search_str").trim();
            JsonArray rv = new JsonArray();
            for (JsonObject w : rows(s.table("words"), w -> !key.isEmpty()
                    && (str(w, "word").contains(key) || str(w, "kana").contains(key) || str(w, "ch").contains(key)))) {
                rv.add(word(w));
            }
            return key.isEmpty() ? reply(400, rv) : ok(rv);
        });
        s.route("evaluation/getUserEvaLevel.php", r -> {
            String best = "-1";
            for (JsonObject e : s.rows("eval_records", "uid", r.get("uid"))) {
                if (num(e, "correct_rate") >= 60 && (best.equals("-1") || str(e, "level").compareTo(best) < 0)) {
                    best = str(e, "level");
                }
            }
            return ok(obj("evaluation_level", best));
        });
        s.route("evaluation/listEvaluationTopic.php", r -> {
            JsonArray rv = new JsonArray();
            s.rows("eval_topics", "level", r.get("level")).forEach(t -> rv.add(pick(t, "id", "title", "options", "answer")));
            return ok(rv);
        });
        s.route("evaluation/recordEvaDetail.php", r -> {
            if (s.user(r.get("uid")) == null || !Arrays.asList(LEVELS).contains(r.get("level"))) {
                return reply(400, "参数错误");
            }
            s.table("eval_records").add(obj("uid", r.get("uid"), "level", r.get("level"), "correct_rate", r.getInt("correct_rate", 0),
                    "correct_topic_ids", r.get("correct_topic_ids"), "wrong_topic_ids", r.get("wrong_topic_ids"), "time", now()));
            return ok("success");
        });
        s.route("questions/barriersList.php", r -> {
            JsonArray rv = new JsonArray();
            for (JsonObject b : rows(s.table("barriers"), b -> str(b, "level").equals(r.get("level")) && str(b, "cid").equals(r.get("cid")))) {
                List<JsonObject> result = rows(s.table("barrier_results"), x -> str(x, "uid").equals(r.get("uid")) && str(x, "bid").equals(str(b, "id")));
                rv.add(obj("id", str(b, "id"), "title", str(b, "title"), "grade", result.isEmpty() ? "" : str(result.get(0), "grade")));
            }
            return ok(rv);
        });
        s.route("questions/getBarrierById.php", r -> ok(questions(s.rows("questions", "bid", r.get("id")))));
        // type 1: one answer (a wrong one goes into the error book, a right one leaves it); type 2: the last answer and the level's grade.
        s.route("questions/pushAnswer.php", r -> {
            String uid = r.get("uid");
            JsonObject question = first(s.table("questions"), "id", r.get("qid"));
            if (s.user(uid) == null || question == null) {
                return reply(400, "题目不存在");
            }
            s.remove("errors", e -> str(e, "uid").equals(uid) && str(e, "qid").equals(str(question, "id")));
            if (r.get("right_flag").equals("N")) {
                s.table("errors").add(obj("uid", uid, "bid", str(question, "bid"), "qid", str(question, "id")));
            }
            if (r.get("type").equals("2")) {
                s.remove("barrier_results", x -> str(x, "uid").equals(uid) && str(x, "bid").equals(str(question, "bid")));
                s.table("barrier_results").add(obj("uid", uid, "bid", str(question, "bid"), "grade", r.get("grade"), "time", now()));
                return ok(obj("grade", r.get("grade")));
            }
            return ok("success");
        });
        s.route("questions/errorBarrierList.php", r -> {
            JsonArray rv = new JsonArray();
            for (JsonObject b : rows(s.table("barriers"), b -> !errors(s, r.get("uid"), str(b, "id")).isEmpty())) {
                rv.add(pick(b, "id", "title"));
            }
            return ok(rv);
        });
        s.route("questions/errorBarrierDetail.php", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject e : errors(s, r.get("uid"), r.get("bid"))) {
                list.add(first(s.table("questions"), "id", str(e, "qid")));
            }
            return ok(questions(list));
        });
    }

    static JsonObject word(JsonObject w) {
        String wid = str(w, "wid");
        return obj("wid", num(w, "wid"), "word", str(w, "word"), "type", str(w, "type"), "wordTranslation", str(w, "ch"),
                "image", "http://img.example/word/" + wid + ".jpg", "exampleText", str(w, "ex"), "exampleTranslate", str(w, "exch"),
                "wordsound", "http://media.example/media/file.php?f=w" + wid + ".mp3",
                "exampleSound", "http://media.example/media/file.php?f=s" + wid + ".mp3", "imgtype", w.has("imgtype") ? str(w, "imgtype") : "1");
    }

    static JsonArray questions(List<JsonObject> list) {
        JsonArray rv = new JsonArray();
        list.forEach(q -> rv.add(obj("id", str(q, "id"), "list_type", num(q, "list_type"), "title", str(q, "title"),
                "option_a", str(q, "a"), "option_b", str(q, "b"), "option_c", str(q, "c"), "option_d", str(q, "d"),
                "right_option", str(q, "right"), "listen_url", str(q, "listen_url"))));
        return rv;
    }

    static List<JsonObject> errors(StubServer s, String uid, String bid) {
        return rows(s.table("errors"), e -> str(e, "uid").equals(uid) && str(e, "bid").equals(bid));
    }

    static JsonObject plan(StubServer s, String uid, String bid) {
        List<JsonObject> found = rows(s.table("plans"), p -> str(p, "uid").equals(uid) && str(p, "bid").equals(bid));
        return found.isEmpty() ? null : found.get(0);
    }

    static String current(StubServer s, String uid) {
        List<JsonObject> found = rows(s.table("plans"), p -> str(p, "uid").equals(uid) && num(p, "isset") == 1);
        return found.isEmpty() ? "" : str(found.get(0), "bid");
    }

    /** The word ids of a book the user has learned (clocked in). */
    static List<String> learned(StubServer s, String uid, String bid) {
        List<String> out = new ArrayList<>();
        for (JsonObject x : rows(s.table("word_records"), x -> str(x, "uid").equals(uid) && str(x, "bid").equals(bid))) {
            out.add(str(x, "wid"));
        }
        return out;
    }

    static JsonArray single(JsonElement e) {
        JsonArray out = new JsonArray();
        for (String part : e.getAsString().split(",")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }
}

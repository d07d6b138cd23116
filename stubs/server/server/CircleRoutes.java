// Stand-in backend routes of the circles: circles, their articles, comments (text or voice), likes, and the message centre built from them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static server.StubServer.*;

/**
 * Registers the circle routes on a StubServer; each is a lambda that reads request fields and
 * answers through ok or reply. Articles, comments and likes sit in server tables joined by
 * article_id (likes by source_id), and article() builds each article view by counting those rows
 * and asking liked about the requesting uid. Adding a comment can also award the commenter through
 * HomeRoutes. The two message routes read the same comments table and sys_messages.
 */
class CircleRoutes {

    /**
     * Page size shared by the article, comment and private-message lists.
     */
    static final int PAGE = 10;

    static void register(StubServer s) {
        s.route("circle/circleList.php", r -> {
            JsonArray rv = new JsonArray();
            // Every circle is listed, unpaged, with only id, title and image copied out.
            s.table("circles").forEach(c -> rv.add(pick(c.getAsJsonObject(), "id", "title", "image")));
            return ok(rv);
        });
        s.route("circle/circleDetail.php", r -> {
            JsonObject circle = first(s.table("circles"), "id", r.get("id"));
            // An unknown id answers 400 with a message instead of an empty object.
            return circle == null ? reply(400, "圈子不存在") : ok(pick(circle, "title", "introduction"));
        });
        // start_count is the 0-based page number.
        s.route("circle/articleList.php", r -> {
            List<JsonObject> list = newest(s.rows("articles", "circle_id", r.get("id")));
            JsonArray rv = new JsonArray();
            // start_count is raised by one before page(), so start_count 0 asks for page 1; uid
            // goes into article() so each item carries the asker's isLike.
            page(list, r.getInt("start_count", 0) + 1, PAGE).forEach(a -> rv.add(article(s, a, r.get("uid"))));
            return ok(rv);
        });
        s.route("circle/articleDetail.php", r -> {
            JsonObject a = first(s.table("articles"), "article_id", r.get("article_id"));
            return a == null ? reply(400, "文章不存在") : ok(article(s, a, r.get("uid")));
        });
        s.route("circle/commentList.php", r -> {
            JsonArray rv = new JsonArray();
            page(newest(s.rows("comments", "article_id", r.get("article_id"))), r.getInt("start_count", 0) + 1, PAGE).forEach(c -> {
                // Each commenter's uid has to resolve to a user, because user.get is called on the
                // result for the avatar.
                JsonObject user = s.user(str(c, "uid"));
                JsonObject out = pick(c, "id", "uid", "content", "source_type", "source_data", "duration", "time");
                out.addProperty("nickname", RankRoutes.nick(user));
                out.add("avatar", user.get("avatar"));
                rv.add(out);
            });
            return ok(rv);
        });
        // A voice comment arrives as a base64 data URI; it is kept and served back through media/file.php.
        s.route("circle/userAddComment.php", r -> {
            String uid = r.get("uid");
            boolean sound = r.get("source_type").equals("SOUND");
            // An unknown user and an unknown article give the same 400 answer.
            if (s.user(uid) == null || first(s.table("articles"), "article_id", r.get("article_id")) == null) {
                return reply(400, "文章不存在");
            }
            // Strips a data URI header: "data:audio/mp3;base64,AAAA" becomes "AAAA", and a value
            // with no header passes through unchanged.
            String data = r.get("source_data").replaceFirst("^data:[^,]*,", "");
            // A voice comment needs a non-empty payload and a text comment needs non-blank
            // content; the content of a voice comment is not checked.
            if (sound ? data.isEmpty() : r.get("content").trim().isEmpty()) {
                return reply(400, "输入内容为空不能上传");
            }
            // The id is taken first so the stored file name and the served URL share it; for id 7
            // both use comment7.mp3.
            String id = s.nextId("comments", "id");
            String source = "";
            if (sound) {
                s.table("media").add(obj("name", "comment" + id + ".mp3", "data", data));
                // Text comments keep an empty source_data; voice ones point at the media route on
                // this server's host.
                source = s.host() + "media/file.php?f=comment" + id + ".mp3";
            }
            // duration is stored as a string and falls back to 0 through getInt's default.
            s.table("comments").add(obj("id", id, "article_id", r.get("article_id"), "uid", uid, "content", r.get("content"),
                    "source_type", r.get("source_type"), "source_data", source, "duration", String.valueOf(r.getInt("duration", 0)), "time", now()));
            // The award runs only when gold_logs hold no VIEW_CIRCLE entry of this uid whose
            // createtime starts with today's day(0) string.
            if (rows(s.table("gold_logs"), x -> str(x, "uid").equals(uid) && str(x, "source_type").equals("VIEW_CIRCLE")
                    && str(x, "createtime").startsWith(day(0))).isEmpty()) {
                // 2 and 5 sit in the gold and energy positions that the other award calls fill
                // from a task's gold and energy.
                HomeRoutes.award(s, uid, "VIEW_CIRCLE", 2, 5);
            }
            return ok("评论成功");
        });
        s.route("circle/userDelComment.php", r -> {
            JsonObject comment = first(s.table("comments"), "id", r.get("comment_id"));
            // A missing comment and someone else's comment share one refusal, so deleting needs
            // both the comment and its author's uid.
            if (comment == null || !str(comment, "uid").equals(r.get("uid"))) {
                return reply(400, "只能删除自己的评论");
            }
            // Removal is by identity, so only this row goes even if another comment held the same
            // id.
            s.remove("comments", x -> x == comment);
            return ok("删除成功");
        });
        s.route("circle/userAddLike.php", r -> {
            if (s.user(r.get("uid")) == null || first(s.table("articles"), "article_id", r.get("source_id")) == null) {
                return reply(400, "文章不存在");
            }
            // One like per uid and article; a repeat is refused rather than stored twice.
            if (liked(s, r.get("uid"), r.get("source_id"))) {
                return reply(400, "已经赞过了");
            }
            // like_category is stored as sent and is not checked.
            s.table("likes").add(obj("uid", r.get("uid"), "source_id", r.get("source_id"), "like_category", r.get("like_category")));
            return ok("点赞成功");
        });
        // Every like of this uid on the source goes at once; the boolean from remove picks success
        // or the not-liked-yet reply.
        s.route("circle/userDelLike.php", r -> s.remove("likes", l -> str(l, "uid").equals(r.get("uid")) && str(l, "source_id").equals(r.get("source_id")))
                ? ok("取消成功") : reply(400, "还没有赞过"));
        // Comment messages: what others wrote under the user's articles; ids lists them all, message_data one page.
        s.route("more/listPrivateInformation.php", r -> {
            String uid = r.get("uid");
            // Keeps comments written by others under articles whose owner is uid, ordered through
            // newest.
            List<JsonObject> list = newest(rows(s.table("comments"), c -> !str(c, "uid").equals(uid)
                    && str(first(s.table("articles"), "article_id", str(c, "article_id")), "uid").equals(uid)));
            JsonArray ids = new JsonArray();
            // ids carries every matching comment id, while message_data holds just the requested
            // page.
            list.forEach(c -> ids.add(str(c, "id")));
            JsonArray data = new JsonArray();
            // page is raised to at least 1, so 0 or a negative value gives the first page.
            page(list, Math.max(1, r.getInt("page", 1)), PAGE).forEach(c -> {
                JsonObject user = s.user(str(c, "uid"));
                data.add(obj("id", str(c, "id"), "article_id", str(c, "article_id"), "nickname", RankRoutes.nick(user), "avatar", user.get("avatar"),
                        "content", str(c, "source_type").equals("SOUND") ? "[语音评论]" : str(c, "content"), "time", str(c, "time")));
            });
            return ok(obj("ids", ids, "message_data", data));
        });
        s.route("more/listSysInformation.php", r -> {
            JsonArray rv = new JsonArray();
            // A message with an empty uid reaches every user; any other reaches only the user it
            // names.
            newest(rows(s.table("sys_messages"), m -> str(m, "uid").isEmpty() || str(m, "uid").equals(r.get("uid"))))
                    .forEach(m -> rv.add(pick(m, "id", "title", "content", "time")));
            return ok(rv);
        });
    }

    /**
     * Builds one article view: the picked article fields, the author's nickname, avatar and
     * decoration_image, the like and comment counts as strings, and isLike as Y or N for the given
     * uid, so a uid with no like row gets N.
     */
    static JsonObject article(StubServer s, JsonObject a, String uid) {
        JsonObject user = s.user(str(a, "uid"));
        JsonObject out = pick(a, "article_id", "title", "content", "img", "sound", "category", "h5_url");
        out.addProperty("nickname", RankRoutes.nick(user));
        out.add("avatar", user.get("avatar"));
        out.addProperty("decoration_image", str(user, "decoration_image"));
        out.addProperty("like", String.valueOf(s.rows("likes", "source_id", str(a, "article_id")).size()));
        out.addProperty("comment", String.valueOf(s.rows("comments", "article_id", str(a, "article_id")).size()));
        out.addProperty("isLike", liked(s, uid, str(a, "article_id")) ? "Y" : "N");
        return out;
    }

    /**
     * True when at least one likes row matches both the uid and the article id.
     */
    static boolean liked(StubServer s, String uid, String articleId) {
        return !rows(s.table("likes"), l -> str(l, "uid").equals(uid) && str(l, "source_id").equals(articleId)).isEmpty();
    }

    /**
     * All circle lists take their order from latest on the time field through this one helper.
     */
    static List<JsonObject> newest(List<JsonObject> list) {
        return latest(list, "time");
    }
}

// Stand-in backend routes of content: article and video lists, reading rewards, the free materials, and the media files they point at.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import static server.StubServer.*;

class ContentRoutes {

    static void register(StubServer s) {
        s.route("news/getNewsList.php", r -> feed(s.table("news"), r));
        s.route("video/getVideoList.php", r -> feed("0".equals(r.get("type")) ? episodes(s.table("videos")) : s.table("videos"), r));
        // The first read of an article earns the reading reward.
        s.route("news/userRead.php", r -> {
            String uid = r.get("uid");
            if (s.user(uid) == null) {
                return reply(400, "用户不存在");
            }
            boolean first = rows(s.table("reads"), x -> str(x, "uid").equals(uid) && str(x, "id").equals(r.get("id"))).isEmpty();
            s.table("reads").add(obj("uid", uid, "id", r.get("id"), "time", now()));
            if (first) {
                JsonObject task = first(s.table("tasks"), "type", "READ_ARTICLE");
                HomeRoutes.award(s, uid, "READ_ARTICLE", num(task, "gold"), num(task, "energy"));
            }
            return ok("success");
        });
        s.route("download/free_resource_list", r -> ok(s.table("materials")));
        // Audio, video and recorded comments: the stored bytes, or a small stand-in payload for seed media.
        s.route("media/file.php", r -> {
            JsonObject media = first(s.table("media"), "name", r.get("f"));
            return media != null ? Base64.getDecoder().decode(str(media, "data"))
                    : ("stand-in media " + r.get("f")).getBytes(StandardCharsets.UTF_8);
        });
    }

    /** The classic sentences (type 0) run to 96 episodes: the held ones, then the rest made from their pattern. */
    static JsonArray episodes(JsonArray videos) {
        JsonArray all = videos.deepCopy();
        for (int n = rows(videos, x -> str(x, "type").equals("0")).size() + 1; n <= 96; n++) {
            all.add(obj("id", 700 + n + "", "vid", 700 + n + "", "type", "0", "title", "经典台词第" + n + "集",
                    "icon", "http://img.example/video/" + (700 + n) + ".jpg", "summary", String.format("media.example/media/file.php?f=sentence%02d.mp4", n),
                    "timer", 1711000000000L + (n - 1) * 100000000L));
        }
        return all;
    }

    /** A list sorted newest first: "pull" from the top, "push" for the items older than timer; num of them. */
    static Object feed(JsonArray table, StubServer.Req r) {
        long timer = Long.parseLong("0" + r.get("timer").replaceAll("\\D", ""));
        List<JsonObject> list = rows(table, x -> str(x, "type").equals(r.get("type"))
                && (!r.get("dir").equals("push") || x.get("timer").getAsLong() < timer));
        list.sort((a, b) -> Long.compare(b.get("timer").getAsLong(), a.get("timer").getAsLong()));
        JsonArray rv = new JsonArray();
        page(list, 1, r.getInt("num", 10)).forEach(x -> rv.add(pick(x, "id", "vid", "title", "icon", "summary", "timer")));
        return ok(rv);
    }
}

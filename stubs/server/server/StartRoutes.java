// Stand-in backend routes of the app's start: the device report, the user's start-up info, the splash ad.
package server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

class StartRoutes {

    static void register(StubServer s) {
        s.route("more/insertDailyReport.php", r -> {
            JsonObject known = StubServer.first(s.table("reports"), "mac_id", r.get("mac_id"));
            JsonObject report = known == null ? new JsonObject() : known;
            for (String key : new String[]{"mac_id", "category", "model", "ver", "mobile"}) {
                report.addProperty(key, r.get(key));
            }
            // A new row is listed only once it is whole.
            if (known == null) {
                s.table("reports").add(report);
            }
            return StubServer.ok("success");
        });
        s.route("user/getUserInfo.php", r -> {
            JsonObject user = StubServer.first(s.table("users"), "uid", r.get("uid"));
            if (user == null) {
                return StubServer.reply(400, "用户不存在");
            }
            Map<String, Object> rv = new LinkedHashMap<>();
            rv.put("level", user.get("level").getAsString());
            rv.put("decoration_image", user.get("decoration_image").getAsString());
            rv.put("has_plan", StubServer.first(s.table("plans"), "uid", r.get("uid")) == null ? "N" : "Y");
            rv.put("is_old", user.get("is_old").getAsString());
            rv.put("total_energy", StubServer.str(user, "energy"));
            return StubServer.ok(rv);
        });
        s.route("ad/getAd.php", r -> StubServer.ok(s.table("ads")));
    }
}

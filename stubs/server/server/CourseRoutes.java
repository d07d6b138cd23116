// Stand-in backend routes of courses: the catalogue, lesson details and chapters, coupons, orders and the payment calls.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.*;

/**
 * Registers the course routes around three tables: lessons with their chapters, coupons and
 * orders. pay/order.php creates or reuses an unpaid order (status 1); a payment route called with
 * a type other than 2 then returns provider-shaped prepay data for it, priced by prepay() with an
 * optional coupon, and a later call with type 2 goes to confirm(), which sets status 2 and spends
 * the coupon. paid() then unlocks the lesson's sections and blocks a second purchase.
 */
class CourseRoutes {

    static void register(StubServer s) {
        s.route("lesson/getList.php", r -> {
            Map<String, JsonArray> tags = new LinkedHashMap<>();
            // A cid of 0, or none given, lists every lesson; any other value keeps the lessons of
            // that cid.
            for (JsonObject l : rows(s.table("lessons"), l -> r.getInt("cid", 0) == 0 || str(l, "cid").equals(r.get("cid")))) {
                // Lessons are grouped by tag; the LinkedHashMap emits tags in the order they first
                // appear.
                tags.computeIfAbsent(str(l, "tag"), k -> new JsonArray()).add(obj("lid", num(l, "lid"), "oprice", num(l, "oprice"), "dprice", num(l, "dprice"), "title", str(l, "title")));
            }
            JsonArray rv = new JsonArray();
            tags.forEach((tag, data) -> rv.add(obj("tag", tag, "data", data)));
            return ok(rv);
        });
        s.route("lesson/getLessonInfo.php", r -> {
            JsonObject lesson = first(s.table("lessons"), "lid", r.get("lid"));
            // Only the lesson's info element is returned, or 400 for an unknown lid.
            return lesson == null ? reply(400, "课程不存在") : ok(lesson.get("info"));
        });
        // The first section of a lesson is free; the others open once the lesson is paid for.
        s.route("lesson/chapterListByLessonId.php", r -> {
            // Looked up once per request, since it holds for every chapter of the lesson.
            boolean bought = paid(s, r.get("uid"), r.get("lesson_id"));
            JsonArray rv = new JsonArray();
            for (JsonObject c : s.rows("chapters", "lesson_id", r.get("lesson_id"))) {
                JsonObject out = pick(c, "chapter_id", "title");
                JsonArray sections = new JsonArray();
                for (JsonElement e : c.getAsJsonArray("sections")) {
                    // Copied so is_unlock is never written into the stored chapter.
                    JsonObject sec = e.getAsJsonObject().deepCopy();
                    // For an unpaid lesson a section with free Y gets Y and all others N; once
                    // paid, all are Y.
                    sec.addProperty("is_unlock", bought || str(sec, "free").equals("Y") ? "Y" : "N");
                    sections.add(sec);
                }
                out.add("sections", sections);
                rv.add(out);
            }
            return ok(rv);
        });
        s.route("user/couponList.php", r -> {
            JsonArray nouse = new JsonArray(), used = new JsonArray(), timeout = new JsonArray();
            for (JsonObject c : s.rows("coupons", "uid", r.get("uid"))) {
                // Each coupon goes to one list: used first, then expired when end_time sorts
                // before today's day(0), otherwise unused; a used coupon past its end stays in
                // used.
                JsonObject out = pick(c, "id", "name", "start_time", "end_time", "discount_money", "full_money");
                (str(c, "used").equals("Y") ? used : str(c, "end_time").compareTo(day(0)) < 0 ? timeout : nouse).add(out);
            }
            return ok(obj("nouse_coupons", nouse, "used_coupons", used, "time_out_coupons", timeout));
        });
        s.route("lesson/orderList.php", r -> {
            JsonArray rv = new JsonArray();
            // An empty status lists all the user's orders, any other only that status; rows come
            // ordered through latest on createtime.
            latest(rows(s.table("orders"), o -> str(o, "uid").equals(r.get("uid")) && (r.get("status").isEmpty() || str(o, "status").equals(r.get("status")))), "createtime").forEach(o -> rv.add(obj("oid", str(o, "oid"), "title", str(o, "title"), "price", num(o, "price"), "status", str(o, "status"), "createtime", str(o, "createtime"))));
            return ok(rv);
        });
        s.route("lesson/delorder.php", r -> {
            // order() matches both oid and uid, so a user reaches only their own orders.
            JsonObject o = order(s, r);
            // Paid orders (status 2) cannot be deleted; unknown and paid orders get different
            // messages.
            if (o == null || str(o, "status").equals("2")) {
                return reply(400, o == null ? "订单不存在" : "已支付的订单不能删除");
            }
            // Removal by identity drops only the order found.
            s.remove("orders", x -> x == o);
            return ok("删除成功");
        });
        // status "1" waits for payment, "2" is paid; an unpaid order of the same lesson is reused.
        s.route("pay/order.php", r -> {
            JsonObject lesson = first(s.table("lessons"), "lid", r.get("lid"));
            if (s.user(r.get("uid")) == null || lesson == null) {
                return reply(400, "课程不存在");
            }
            // A lesson already paid by this uid cannot be ordered again.
            if (paid(s, r.get("uid"), r.get("lid"))) {
                return reply(400, "您已购买过该课程");
            }
            // An unpaid order for the same lesson is returned instead of a new one, so repeated
            // calls give the same oid.
            List<JsonObject> open = rows(s.table("orders"), o -> str(o, "uid").equals(r.get("uid")) && str(o, "lid").equals(r.get("lid")) && str(o, "status").equals("1"));
            if (!open.isEmpty()) {
                return ok(str(open.get(0), "oid"));
            }
            // The oid is JC, today's day(0) without dashes, then 10000 plus the order count plus
            // one: with 4 orders stored it ends in 10005.
            String oid = "JC" + day(0).replace("-", "") + (10000 + s.table("orders").size() + 1);
            // price is the lesson's dprice; the coupon is applied later, in prepay.
            s.table("orders").add(obj("oid", oid, "uid", r.get("uid"), "lid", str(lesson, "lid"), "title", str(lesson, "title"),
                    "price", num(lesson, "dprice"), "status", "1", "createtime", now()));
            return ok(oid);
        });
        // type 1 makes the prepay info from the order; type 2 is the app's confirmation after its billing SDK reported paid.
        s.route("pay/alipayorder.php", r -> {
            JsonObject o = prepay(s, r);
            // With no payable order, or with type 2, the call becomes a confirmation, which a type
            // other than 2 then meets with a bare 400.
            if (o == null || r.get("type").equals("2")) {
                return confirm(s, r);
            }
            // The amount is sent in yuan via yuan(), and sign is the hex hashCode of the oid
            // joined with that amount.
            return ok("app_id=2016000000000000&method=alipay.trade.app.pay&charset=utf-8&biz_content={\"out_trade_no\":\"" + str(o, "oid")
                    + "\",\"total_amount\":\"" + yuan(o) + "\",\"subject\":\"" + str(o, "title") + "\"}&sign=" + Integer.toHexString((str(o, "oid") + yuan(o)).hashCode()));
        });
        s.route("pay/wxpayorder.php", r -> {
            JsonObject o = prepay(s, r);
            if (o == null || r.get("type").equals("2")) {
                return confirm(s, r);
            }
            // LinkedHashMap keeps these fields in insertion order.
            Map<String, Object> rv = new LinkedHashMap<>();
            rv.put("appid", "YOUR_WX_APP_ID");
            rv.put("partnerid", "1500000001");
            rv.put("prepayid", "wx" + str(o, "oid"));
            rv.put("package", "Sign=WXPay");
            rv.put("noncestr", Integer.toHexString(str(o, "oid").hashCode()));
            // Seconds since the epoch.
            rv.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            rv.put("sign", Integer.toHexString((str(o, "oid") + yuan(o)).hashCode()).toUpperCase());
            return rv;
        });
        // Both JD routes share jd(), with the same prepay and confirm steps.
        s.route("pay/jdpayorder.php", r -> jd(s, r));
        s.route("pay/jdpaybt.php", r -> jd(s, r));
    }

    /**
     * Same two-step flow as the other payment routes, returning the oid, a merchant number and a
     * hash-based signData for a payable order.
     */
    static Object jd(StubServer s, StubServer.Req r) {
        JsonObject o = prepay(s, r);
        if (o == null || r.get("type").equals("2")) {
            return confirm(s, r);
        }
        Map<String, Object> rv = new LinkedHashMap<>();
        rv.put("orderId", str(o, "oid"));
        rv.put("merchant", "110000000001");
        rv.put("signData", Integer.toHexString((str(o, "oid") + yuan(o)).hashCode()));
        return rv;
    }

    /** The unpaid order of the request with its amount: the lesson's price less a usable coupon of the user. */
    static JsonObject prepay(StubServer s, StubServer.Req r) {
        JsonObject o = order(s, r);
        // Only orders waiting for payment (status 1) are priced; for anything else the callers go
        // to confirm.
        if (o == null || !str(o, "status").equals("1")) {
            return null;
        }
        JsonObject coupon = coupon(s, r.get("uid"), r.get("cid"));
        // The coupon applies only when its full_money is at most the price; its id, or an empty
        // string, is written onto the stored order so confirm can find it later.
        o.addProperty("cid", coupon == null || num(coupon, "full_money") > num(o, "price") ? "" : str(coupon, "id"));
        // amount is in cents: price 9900 with a 1000 discount gives 8900, which yuan() shows as
        // 89.00.
        o.addProperty("amount", num(o, "price") - (str(o, "cid").isEmpty() ? 0 : num(coupon, "discount_money")));
        return o;
    }

    /** The order becomes paid, and its coupon used, only through this second call. */
    static Object confirm(StubServer s, StubServer.Req r) {
        JsonObject o = order(s, r);
        // Only a type 2 call can pay; any other call reaching here gets an empty 400.
        if (o == null || !r.get("type").equals("2")) {
            return reply(400, "");
        }
        // A second confirmation is refused, so the coupon is spent once.
        if (str(o, "status").equals("2")) {
            return reply(400, "订单已支付");
        }
        o.addProperty("status", "2");
        o.addProperty("paytime", now());
        // The coupon is looked up again by the cid prepay stored, so one that expired or was used
        // meanwhile is not marked.
        JsonObject coupon = coupon(s, r.get("uid"), str(o, "cid"));
        if (coupon != null) {
            coupon.addProperty("used", "Y");
        }
        return ok("支付成功");
    }

    static String yuan(JsonObject o) {
        // Cents to yuan with two decimals: 1250 gives 12.50.
        return String.format("%.2f", num(o, "amount") / 100.0);
    }

    static JsonObject order(StubServer s, StubServer.Req r) {
        // An order counts only for the uid that owns it; the first match is returned.
        List<JsonObject> found = rows(s.table("orders"), o -> str(o, "oid").equals(r.get("oid")) && str(o, "uid").equals(r.get("uid")));
        return found.isEmpty() ? null : found.get(0);
    }

    static JsonObject coupon(StubServer s, String uid, String id) {
        // A usable coupon belongs to uid, is not used, and ends today or later, since end_time is
        // compared as text against day(0).
        List<JsonObject> found = rows(s.table("coupons"), c -> str(c, "uid").equals(uid) && str(c, "id").equals(id)
                && !str(c, "used").equals("Y") && str(c, "end_time").compareTo(day(0)) >= 0);
        return found.isEmpty() ? null : found.get(0);
    }

    static boolean paid(StubServer s, String uid, String lid) {
        // True once any order of this uid for the lesson has status 2.
        return !rows(s.table("orders"), o -> str(o, "uid").equals(uid) && str(o, "lid").equals(lid) && str(o, "status").equals("2")).isEmpty();
    }

    /** A coupon valid for 30 days; money in cents. */
    static void addCoupon(StubServer s, String uid, String name, int discount, int full) {
        // The coupon starts at day(0), ends at day(30) and stays usable through that end day;
        // money values are stored as strings and it starts unused.
        s.table("coupons").add(obj("id", s.nextId("coupons", "id"), "uid", uid, "name", name, "start_time", day(0), "end_time", day(30),
                "discount_money", String.valueOf(discount), "full_money", String.valueOf(full), "used", "N"));
    }
}

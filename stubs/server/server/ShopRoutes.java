// Stand-in backend routes of the coin shop: items by zone, exchanges paid in coins, exchange records, owned videos, delivery addresses.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static server.StubServer.*;

class ShopRoutes {

    static void register(StubServer s) {
        s.route("integral/shoppingList.php", r -> {
            JsonObject user = s.user(r.get("uid"));
            if (user == null) {
                return reply(400, "用户不存在");
            }
            JsonArray items = new JsonArray();
            rows(s.table("shop_items"), i -> (r.get("category").isEmpty() || str(i, "category").equals(r.get("category")))
                    && (r.get("lesson_category").isEmpty() || str(i, "lesson_category").equals(r.get("lesson_category"))))
                    .forEach(i -> items.add(pick(i, "id", "name", "gold_price", "img_url")));
            return ok(obj("user_gold", num(user, "gold"), "ad_img", str(s.table("app").get(0).getAsJsonObject(), "shop_ad"),
                    "shopping_data", items, "lesson_categorys", s.table("lesson_categorys")));
        });
        // The price is the item's own; a real good goes to the given address, else to the user's default one.
        s.route("integral/userBuyShopping.php", r -> {
            String uid = r.get("uid");
            JsonObject user = s.user(uid);
            JsonObject item = first(s.table("shop_items"), "id", r.get("shop_id"));
            if (user == null || item == null) {
                return reply(400, "商品不存在");
            }
            int price = num(item, "gold_price");
            if (num(user, "gold") < price) {
                return reply(400, "您的今币不足");
            }
            JsonObject address = null;
            if (str(item, "category").equals("REAL_THING")) {
                List<JsonObject> found = rows(s.table("addresses"), a -> str(a, "uid").equals(uid)
                        && (r.get("address_id").isEmpty() ? str(a, "is_active").equals("1") : str(a, "id").equals(r.get("address_id"))));
                if (found.isEmpty()) {
                    return reply(400, "请先添加收货地址");
                }
                address = found.get(0);
            }
            HomeRoutes.award(s, uid, "SHOPPING", -price, 0);
            s.table("exchanges").add(obj("uid", uid, "shop_id", str(item, "id"), "name", str(item, "name"), "gold_price", str(item, "gold_price"),
                    "img_url", str(item, "img_url"), "address_id", str(address, "id"), "create_time", now()));
            if (str(item, "category").equals("COUPON")) {
                CourseRoutes.addCoupon(s, uid, str(item, "name"), num(item, "discount_money"), num(item, "full_money"));
            } else if (str(item, "category").equals("LESSON")) {
                s.table("user_videos").add(obj("uid", uid, "name", str(item, "name"), "img_url", str(item, "img_url")));
            }
            return ok("兑换成功");
        });
        s.route("integral/orderRecordsList.php", r -> {
            JsonArray rv = new JsonArray();
            latest(s.rows("exchanges", "uid", r.get("uid")), "create_time").forEach(x -> rv.add(pick(x, "name", "gold_price", "img_url", "create_time")));
            return ok(rv);
        });
        s.route("integral/userVideoList.php", r -> {
            JsonArray rv = new JsonArray();
            s.rows("user_videos", "uid", r.get("uid")).forEach(v -> rv.add(pick(v, "name", "img_url")));
            return ok(rv);
        });
        s.route("user/userAddressList.php", r -> {
            JsonArray rv = new JsonArray();
            s.rows("addresses", "uid", r.get("uid")).forEach(a -> rv.add(pick(a, "id", "is_active", "user_name", "user_phone", "level1", "level2", "level3", "detail")));
            return ok(rv);
        });
        s.route("user/addNewAddress.php", r -> {
            String error = invalid(s, r);
            if (error != null) {
                return reply(400, error);
            }
            JsonObject a = obj("id", s.nextId("addresses", "id"), "uid", r.get("uid"));
            s.table("addresses").add(a);
            fill(s, a, r);
            return ok("保存成功");
        });
        s.route("user/editAddress.php", r -> {
            JsonObject a = address(s, r);
            String error = a == null ? "地址不存在" : invalid(s, r);
            if (error != null) {
                return reply(400, error);
            }
            fill(s, a, r);
            return ok("修改成功");
        });
        s.route("user/deleteAddress.php", r -> {
            JsonObject a = address(s, r);
            if (a == null) {
                return reply(400, "地址不存在");
            }
            s.remove("addresses", x -> x == a);
            return ok("删除成功");
        });
        s.route("user/setDefaultAddress.php", r -> {
            JsonObject a = address(s, r);
            if (a == null) {
                return reply(400, "地址不存在");
            }
            s.rows("addresses", "uid", r.get("uid")).forEach(x -> x.addProperty("is_active", "2"));
            a.addProperty("is_active", "1");
            return ok("设置成功");
        });
    }

    static JsonObject address(StubServer s, StubServer.Req r) {
        List<JsonObject> found = rows(s.table("addresses"), a -> str(a, "uid").equals(r.get("uid")) && str(a, "id").equals(r.get("address_id")));
        return found.isEmpty() ? null : found.get(0);
    }

    static String invalid(StubServer s, StubServer.Req r) {
        if (s.user(r.get("uid")) == null) {
            return "用户不存在";
        }
        if (r.get("user_name").trim().isEmpty()) {
            return "请填写收货人姓名";
        }
        return r.get("user_phone").trim().isEmpty() ? "请填写手机号" : null;
    }

    /** is_active "1" marks the default address (the others become "2"). */
    static void fill(StubServer s, JsonObject a, StubServer.Req r) {
        for (String key : new String[]{"user_name", "user_phone", "level1", "level2", "level3", "detail"}) {
            a.addProperty(key, r.get(key).trim());
        }
        boolean active = r.get("is_active").equals("1");
        if (active) {
            s.rows("addresses", "uid", r.get("uid")).forEach(x -> x.addProperty("is_active", "2"));
        }
        a.addProperty("is_active", active ? "1" : "2");
    }
}

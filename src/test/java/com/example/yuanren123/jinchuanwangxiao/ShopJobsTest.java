/*
 * Robolectric tests drive the shop, exchange-zone, exchange-record, address-book and
 * personal-details screens against a StubServer, logged in as user 1001. Most tests reach a screen
 * through fromMy, which opens the main activity, switches to the my tab, taps a row and returns
 * the activity that row started. The tests then tap views, wait for the UI or the stub's tables to
 * change, and check both what the screen shows and what the server stored, such as gold, coupons,
 * exchanges, addresses and sex. The assertions rely on the stub's seed data: 320 gold, two
 * addresses for user 1001, and the listed shop items.
 */
package com.example.yuanren123.jinchuanwangxiao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.example.yuanren123.jinchuanwangxiao.activity.evaluate.MakeComplaintsActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.person.AddAddressActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.person.AddressActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.person.EditAddressActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.shop.ExchangeThreeActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.shop.ExchangeTwoActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.shop.PayChangeActivity;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;

import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static com.example.yuanren123.jinchuanwangxiao.AppTestRunner.*;
import static com.example.yuanren123.jinchuanwangxiao.MessageJobsTest.item;
import static com.example.yuanren123.jinchuanwangxiao.MessageJobsTest.rows;
import static com.example.yuanren123.jinchuanwangxiao.MessageJobsTest.shown;
import static com.example.yuanren123.jinchuanwangxiao.MessageJobsTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ShopJobsTest {

    /**
     * Runs before every test so each screen sees a logged-in user; the stub's seeded rows belong
     * to uid 1001, which gold() and the address counts read back.
     */
    @Before
    public void login() {
        SharedPreferencesUtils.setUid(RuntimeEnvironment.getApplication(), "1001");
    }

    /** Opens a screen from the my tab. */
    static Activity fromMy(int id) {
        MainTwoActivity main = launch(MainTwoActivity.class, new Intent());
        main.findViewById(R.id.navigation_more).performClick();
        // The my tab's rows exist only after navigation_more has been clicked, so this wait keeps
        // the lookup below from returning null.
        waitFor(() -> main.findViewById(id) != null);
        main.findViewById(id).performClick();
        return next(main);
    }

    static int gold() {
        // Reads gold straight from the stub's record for user 1001, so assertions check what the
        // server stored and not what a label shows.
        return StubServer.num(server().user("1001"), "gold");
    }

    static String toast() {
        // Only the latest toast is returned, so a check sees whichever toast came last.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps menu item index (0 delete, 1 default) of the address row. */
    static void swipeMenu(ListView lv, int row, int index) {
        // The header count is added so row 0 means the first address. getView with a null
        // convertView builds a fresh row, whose second child holds the menu buttons clicked by
        // index.
        ViewGroup swipeRow = (ViewGroup) lv.getAdapter().getView(lv.getHeaderViewsCount() + row, null, lv);
        ((ViewGroup) swipeRow.getChildAt(1)).getChildAt(index).performClick();
    }

    @Test
    public void shopHomeSpendsCoinsOnAnAffordableItemAndRefusesTheOthers() {
        Activity shop = fromMy(R.id.rl_my_shop);
        RecyclerView grid = shop.findViewById(R.id.rv_shop);
        item(grid, 0);
        assertEquals("我的今币：320", text(shop, R.id.tv_shop_coin_number));
        // Position 0 is the header that links to the exchange zones, so nine shop items follow it.
        assertEquals(1 + 9, grid.getAdapter().getItemCount());
        // Item 9 costs more than the 320 gold, so tapping it raises only a toast and no popup.
        item(grid, 9).findViewById(R.id.ll_shop_item).performClick();
        assertEquals("您的今币不足", toast());
        item(grid, 1).findViewById(R.id.ll_shop_item).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("确认花费100今币兑换吗？", text(pop.getContentView(), R.id.tv_pop_shop_price));
        // Confirming spends 100 of 320, so the label and the stored gold must both read 220. The
        // new coupon is expected as the last row of the coupons table.
        pop.getContentView().findViewById(R.id.btn_pop_shop_sure).performClick();
        waitFor(() -> "我的今币：220".equals(text(shop, R.id.tv_shop_coin_number)));
        assertEquals("兑换成功", toast());
        assertEquals(220, gold());
        JsonArray coupons = server().table("coupons");
        assertEquals("10元购课券", StubServer.str(coupons.get(coupons.size() - 1).getAsJsonObject(), "name"));
    }

    @Test
    public void exchangeZonesListTheirItemsAndARealGoodIsBoughtForTheDefaultAddress() {
        Activity shop = fromMy(R.id.rl_my_shop);
        RecyclerView grid = shop.findViewById(R.id.rv_shop);
        // The header at position 0 holds the links to all three exchange zones, and the same
        // header view is reused for each tap.
        View header = item(grid, 0);
        header.findViewById(R.id.ll_virtual_product).performClick();
        Activity coupons = next(shop);
        assertEquals("30元购课券", text(item(coupons.findViewById(R.id.rv_exchange), 1), R.id.tv_item_exchange_name));

        header.findViewById(R.id.ll_efficient_learning).performClick();
        Activity lessons = next(shop);
        RecyclerView lessonList = lessons.findViewById(R.id.rv_exchange);
        // The level buttons are looked up by the plain id 1, so the test waits until both the
        // adapter and that button exist.
        waitFor(() -> lessonList.getAdapter() != null && lessons.findViewById(1) != null);
        assertEquals(2, lessonList.getAdapter().getItemCount());
        assertEquals("中级", ((RadioButton) lessons.findViewById(1)).getText().toString());
        ((RadioButton) lessons.findViewById(1)).setChecked(true);
        // Checking level 1 refetches the lessons, which narrows the list from two items to one.
        waitFor(() -> lessonList.getAdapter().getItemCount() == 1);
        assertEquals("N3听力突破视频", text(item(lessonList, 0), R.id.tv_item_exchange_name));

        header.findViewById(R.id.ll_surrounding_good_things).performClick();
        Activity goods = next(shop);
        assertTrue(goods instanceof ExchangeThreeActivity);
        RecyclerView goodList = goods.findViewById(R.id.rv_exchange);
        item(goodList, 0).findViewById(R.id.rl_item_exchange).performClick();
        Activity pay = next(goods);
        assertEquals("日语学习笔记本", text(pay, R.id.tv_pay_name));
        assertEquals("200", text(pay, R.id.tv_pay_big_price));
        // The default address arrives after the pay screen opens, so its detail line is awaited
        // before the name is checked.
        waitFor(() -> "上海市上海市浦东新区张江路100号".equals(text(pay, R.id.tv_address_detail)));
        assertEquals("小林", text(pay, R.id.tv_address_name));
        pay.findViewById(R.id.btn_sub_pay).performClick();
        // A successful exchange finishes the pay screen. 320 - 200 leaves 120 gold, and the
        // exchange row for shop item 7 records address 1, the default.
        waitFor(pay::isFinishing);
        assertEquals("兑换成功", toast());
        assertEquals(120, gold());
        assertEquals("1", StubServer.str(server().rows("exchanges", "shop_id", "7").get(0), "address_id"));
    }

    @Test
    public void aLessonExchangedUnderALevelLeavesThatLevelListed() {
        // Raising the stored gold to 1000 keeps the lesson affordable.
        server().user("1001").addProperty("gold", 1000);
        Activity lessons = launch(ExchangeTwoActivity.class, new Intent());
        RecyclerView list = lessons.findViewById(R.id.rv_exchange);
        waitFor(() -> list.getAdapter() != null && lessons.findViewById(1) != null);
        ((RadioButton) lessons.findViewById(1)).setChecked(true);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The current adapter is kept so the wait below can tell when the list has been rebuilt
        // after the exchange.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        item(list, 0).findViewById(R.id.rl_item_exchange).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pop_shop_sure).performClick();
        waitFor(() -> list.getAdapter() != shown);
        assertEquals("兑换成功", toast());
        // After the purchase the list is still filtered to the chosen level and still holds its
        // one lesson.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("N3听力突破视频", text(item(list, 0), R.id.tv_item_exchange_name));
    }

    @Test
    public void exchangeRecordsAndMyVideosListWhatTheUserOwns() {
        // An extra owned video is added for user 1001 before the screen opens. The records list is
        // then expected to show it at position 1, among three rows.
        server().table("user_videos").add(StubServer.obj("uid", "1001", "name", "N5语法入门视频", "img_url", "http://img.example/shop/n5.png"));
        Activity shop = fromMy(R.id.rl_my_shop);
        shop.findViewById(R.id.tv_shop_exchange).performClick();
        Activity records = next(shop);
        RecyclerView list = records.findViewById(R.id.rv_record);
        assertEquals("N5语法入门视频", text(item(list, 1), R.id.tv_item_records_name));
        assertEquals(3, list.getAdapter().getItemCount());
        // Only the first space-separated word of the info line is compared, the price in coins.
        assertEquals("150今币", text(item(list, 2), R.id.tv_item_records_info).split(" ")[0]);
        records.findViewById(R.id.rl_exchange).performClick();
        assertTrue(next(records) instanceof MakeComplaintsActivity);

        // fromMy launches a fresh main activity, so the videos screen is reached apart from the
        // records screen.
        Activity videos = fromMy(R.id.rl_my_video);
        RecyclerView videoList = videos.findViewById(R.id.rv_my_video);
        assertEquals("五十音图精讲视频", text(item(videoList, 0), R.id.tv_item_records_name));
        assertEquals(2, videoList.getAdapter().getItemCount());
    }

    @Test
    public void addressesAreMadeDefaultDeletedAddedAndEdited() {
        Activity person = fromMy(R.id.rl_my_personal);
        person.findViewById(R.id.rl_personal_address).performClick();
        Activity book = next(person);
        ListView lv = book.findViewById(R.id.rv_address);
        waitFor(() -> rows(lv) == 2);
        // Pull-to-refresh is off here: its header takes no room.
        assertEquals(0, lv.getChildAt(0).getHeight());
        // The current adapter is kept because setting a default replaces it, and that replacement
        // shows the server has answered.
        ListAdapter shown = lv.getAdapter();
        // Menu index 1 on row 1 makes the second address the default, so its is_active becomes 1
        // on the server.
        swipeMenu(lv, 1, 1);
        waitFor(() -> lv.getAdapter() != shown);
        assertEquals("1", StubServer.str(server().rows("addresses", "id", "2").get(0), "is_active"));
        // Menu index 0 deletes the first row, leaving one address both on screen and in the stub.
        swipeMenu(lv, 0, 0);
        waitFor(() -> rows(lv) == 1);
        assertEquals(1, server().rows("addresses", "uid", "1001").size());

        book.findViewById(R.id.btn_add_address).performClick();
        Activity add = next(book);
        ((EditText) add.findViewById(R.id.et_address_username)).setText("小王");
        ((EditText) add.findViewById(R.id.et_address_phoneNumber)).setText("13900000002");
        ((EditText) add.findViewById(R.id.et_address_detail)).setText("南京路1号");
        // The area picker is filled in order: province row 1, then the first city and the first
        // district. The chosen names are joined into the place label.
        add.findViewById(R.id.ll_add_address_place).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ListView) picker.findViewById(R.id.lv_area_province)).performItemClick(null, 1, 1);
        ((ListView) picker.findViewById(R.id.lv_area_city)).performItemClick(null, 0, 0);
        ((ListView) picker.findViewById(R.id.lv_area_district)).performItemClick(null, 0, 0);
        assertEquals("上海市市辖区黄浦区", text(add, R.id.tv_add_address_place));
        add.findViewById(R.id.btn_add_address_save).performClick();
        waitFor(add::isFinishing);
        assertEquals("保存成功", toast());
        // Resuming the address book reloads it, bringing the saved address in as a second row.
        MessageJobsTest.resume(book);
        waitFor(() -> rows(lv) == 2);

        // The new address is expected at row 1 after the header offset. Its edit icon opens the
        // edit screen with the saved fields filled in.
        View edit = lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, null, lv);
        assertEquals("上海市市辖区黄浦区南京路1号", text(edit, R.id.tv_item_address_detail));
        edit.findViewById(R.id.iv_item_address_edit).performClick();
        Activity change = next(book);
        assertEquals("小王", ((EditText) change.findViewById(R.id.et_address_username)).getText().toString());
        ((EditText) change.findViewById(R.id.et_address_detail)).setText("南京路2号");
        change.findViewById(R.id.btn_add_address_save).performClick();
        waitFor(change::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("南京路2号", StubServer.str(server().rows("addresses", "user_name", "小王").get(0), "detail"));
    }

    /** Picks a place in the address picker: the rows of province, city and, if given, district. */
    static void pick(Activity screen, int... rows) {
        // Each value in rows is clicked in the list at the same index of lists. Passing two values
        // leaves the district list untouched, and more than three would run past lists.
        screen.findViewById(R.id.ll_add_address_place).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        int[] lists = {R.id.lv_area_province, R.id.lv_area_city, R.id.lv_area_district};
        for (int i = 0; i < rows.length; i++) {
            ((ListView) picker.findViewById(lists[i])).performItemClick(null, rows[i], rows[i]);
        }
    }

    @Test
    public void aPlaceWithoutDistrictsIsSavedWithoutAnEarlierDistrict() {
        Activity add = launch(AddAddressActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.et_address_username)).setText("小王");
        ((EditText) add.findViewById(R.id.et_address_phoneNumber)).setText("13900000002");
        // The first pick sets a district. The second picks a place whose list offers no district,
        // and the saved level3 must then be empty rather than the earlier district.
        pick(add, 1, 0, 0);
        pick(add, 5, 0);
        assertEquals("香港特别行政区香港岛", text(add, R.id.tv_add_address_place));
        add.findViewById(R.id.btn_add_address_save).performClick();
        waitFor(add::isFinishing);
        assertEquals("", StubServer.str(server().rows("addresses", "user_name", "小王").get(0), "level3"));

        // The extras use the keys the edit screen reads, including leve1 to leve3 as spelled.
        // Saving the stored row with id 2 must also clear its district.
        Activity change = launch(EditAddressActivity.class, new Intent().putExtra("username", "小林").putExtra("phone", "13800000001")
                .putExtra("leve1", "北京市").putExtra("leve2", "北京市").putExtra("leve3", "海淀区").putExtra("detail", "中关村大街1号")
                .putExtra("is_active", "2").putExtra("id", "2"));
        pick(change, 5, 0);
        change.findViewById(R.id.btn_add_address_save).performClick();
        waitFor(change::isFinishing);
        assertEquals("", StubServer.str(server().rows("addresses", "id", "2").get(0), "level3"));
    }

    @Test
    public void anAddressWithoutANameIsRefused() {
        Activity add = launch(AddAddressActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.et_address_phoneNumber)).setText("13900000002");
        add.findViewById(R.id.btn_add_address_save).performClick();
        waitFor(() -> "请填写收货人姓名".equals(toast()));
        assertFalse(add.isFinishing());
        // The stub starts with two addresses for this user, and a refused save must not add a
        // third.
        assertEquals(2, server().rows("addresses", "uid", "1001").size());
    }

    @Test
    public void anEditOfAnAddressGoneFromTheServerIsRefused() {
        Activity change = launch(EditAddressActivity.class, new Intent().putExtra("username", "小林").putExtra("phone", "13800000001")
                .putExtra("leve1", "北京市").putExtra("leve2", "市辖区").putExtra("leve3", "海淀区").putExtra("detail", "中关村大街1号")
                .putExtra("is_active", "2").putExtra("id", "9"));
        // Id 9 matches no stored address, so the edit is refused and the screen stays open.
        change.findViewById(R.id.btn_add_address_save).performClick();
        waitFor(() -> "地址不存在".equals(toast()));
        assertFalse(change.isFinishing());
    }

    @Test
    public void payingWithoutAnAddressAsksForOneAndShowsItOnceAdded() {
        // The predicate matches every row, so the addresses table is emptied before the pay screen
        // loads.
        server().remove("addresses", a -> true);
        Activity pay = launch(PayChangeActivity.class,
                new Intent().putExtra("name", "樱花帆布袋").putExtra("price", "200").putExtra("id", "7"));
        waitFor(() -> shown(pay, R.id.rl_have_not_address));
        assertFalse(shown(pay, R.id.rl_have_address));
        pay.findViewById(R.id.btn_sub_pay).performClick();
        waitFor(() -> "请先添加收货地址".equals(toast()));
        assertFalse(pay.isFinishing());
        // The refused payment leaves gold at the seeded 320.
        assertEquals(320, gold());

        pay.findViewById(R.id.rl_have_not_address).performClick();
        assertTrue(next(pay) instanceof AddressActivity);
        // A default address is inserted into the stub while the address screen is open. Resuming
        // the pay screen must then fetch the address and show it.
        server().table("addresses").add(StubServer.obj("id", "5", "uid", "1001", "is_active", "1", "user_name", "小王",
                "user_phone", "13900000002", "level1", "上海市", "level2", "市辖区", "level3", "黄浦区", "detail", "南京路1号"));
        MessageJobsTest.resume(pay);
        waitFor(() -> shown(pay, R.id.rl_have_address));
        assertFalse(shown(pay, R.id.rl_have_not_address));
        assertEquals("小王", text(pay, R.id.tv_address_name));
    }

    @Test
    public void personalDetailsSetTheSexAndShowItNextTime() {
        Activity person = fromMy(R.id.rl_my_personal);
        // The stub user starts with the female label, and the sex screen then marks the girl
        // option as selected.
        waitFor(() -> "女".equals(text(person, R.id.tv_personal_sex)));
        assertEquals("小林", text(person, R.id.tv_personal_nickname));
        person.findViewById(R.id.rl_personal_sex).performClick();
        Activity sex = next(person);
        assertTrue(shown(sex, R.id.iv_sex_girl_s));
        sex.findViewById(R.id.rl_boy).performClick();
        sex.findViewById(R.id.tv_sex_sub).performClick();
        // Submitting stores sex as 1 for the boy option and finishes the screen. Resuming the
        // personal page reloads it and shows the male label.
        waitFor(() -> "1".equals(StubServer.str(server().user("1001"), "sex")) && sex.isFinishing());
        MessageJobsTest.resume(person);
        waitFor(() -> "男".equals(text(person, R.id.tv_personal_sex)));
    }
}

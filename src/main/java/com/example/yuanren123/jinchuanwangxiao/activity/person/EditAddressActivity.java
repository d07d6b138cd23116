/*
 * Lets the user edit an existing delivery address that arrives pre-filled through the launching
 * Intent, then posts the edited address to the server and closes the page on success. onCreate
 * reads the extras into fields and widgets, builds a province/city/district tree from a bundled
 * JSON asset for the area picker, and wires the back, place and save clicks. The picker callback
 * stores the chosen positions and labels in shared fields. The save click fills any blank input
 * from the original extras, then a background thread sends a single "data" parameter and passes
 * the raw reply to the main-thread handler, which parses it and either finishes or shows the
 * server's message.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.person;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.PayBean;
import com.example.yuanren123.jinchuanwangxiao.util.HttpUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.example.yuanren123.jinchuanwangxiao.view.areapicker.AddressBean;
import com.example.yuanren123.jinchuanwangxiao.view.areapicker.AreaPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改收货地址页面
 */

@ContentView(R.layout.activity_add_address)
public class EditAddressActivity extends BaseActivity {

    @ViewInject(R.id.iv_address_back)
    private ImageView iv_back;
    @ViewInject(R.id.et_address_username)
    private EditText et_username;
    @ViewInject(R.id.et_address_phoneNumber)
    private EditText et_phoneNumber;
    @ViewInject(R.id.ll_add_address_place)
    private LinearLayout ll_place;
    @ViewInject(R.id.tv_add_address_place)
    private TextView textView;
    @ViewInject(R.id.et_address_detail)
    private EditText et_detail;
    @ViewInject(R.id.sw_address)
    private Switch sw_address;
    @ViewInject(R.id.btn_add_address_save)
    private Button btn_save;

    private AreaPickerView areaPickerView;

    /**
     * Values passed in through the Intent; save falls back to them whenever the matching input is
     * left blank.
     */
    private String username;
    private String phone;
    private String level1;
    private String level2;
    private String level3;
    private String detail;

    /**
     * These hold the picked area labels. An empty value means "not
     * picked here" and falls back on save to the level passed in; the district falls back only
     * while nothing was picked, since a two-level pick has none.
     */
    private String provinceLabel = "";
    private String cityLabel = "";
    private String districtLabel = "";

    /**
     * Region tree parsed from region.json; picker positions index into it as the province, then
     * its children (cities), then their children (districts).
     */
    private List<AddressBean> addressBeans;

    /**
     * Last positions returned by the picker, null until the first pick; it is handed back to
     * setSelect so the picker reopens at the previous choice.
     */
    private int[] selected;

    /**
     * The values actually sent, refreshed from the inputs on every save.
     */
    private String s_username;
    private String s_phone;
    private String s_detail;

    /**
     * Sent as is_active: 1 when the switch is on, 2 when it is off; recomputed on each save.
     */
    private int is_active = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        phone = intent.getStringExtra("phone");
        // Extra keys "leve1", "leve2" and "leve3" are used as they stand and must match the keys
        // the launching screen puts in.
        level1 = intent.getStringExtra("leve1");
        level2 = intent.getStringExtra("leve2");
        level3 = intent.getStringExtra("leve3");
        detail = intent.getStringExtra("detail");
        String isActive = intent.getStringExtra("is_active");
        final String id = intent.getStringExtra("id");

        et_username.setText(username);
        et_phoneNumber.setText(phone);
        // Stored labels are shown joined by two spaces, e.g. "A", "B", "C" gives "A  B  C"; a
        // later pick replaces this with labels joined with no gap.
        textView.setText(level1 + "  " + level2 + "  " + level3);
        et_detail.setText(detail);
        // Only the exact string "1" turns the switch on; every other value leaves it off.
        if (isActive.equals("1")){
            sw_address.setChecked(true);
        }else {
            sw_address.setChecked(false);
        }

        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        btn_save.setText("修改");

        Gson gson = new Gson();
        addressBeans = gson.fromJson(getCityJson(), new TypeToken<List<AddressBean>>() {
        }.getType());

        // One picker, themed with R.style.Dialog, is built here and reused each time the place row
        // is tapped.
        areaPickerView = new AreaPickerView(this, R.style.Dialog, addressBeans);
        areaPickerView.setAreaPickerViewCallback(new AreaPickerView.AreaPickerViewCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void callback(int... value) {
                // value数组是被选中的位置
                selected = value;
                // Three positions mean province, city and district. Example: value {2,0,5} takes
                // the label of addressBeans[2], of its child 0, and of that city's child 5.
                if (value.length == 3) {
                    provinceLabel = addressBeans.get(value[0]).getLabel();
                    cityLabel = addressBeans.get(value[0]).getChildren().get(value[1]).getLabel();
                    districtLabel = addressBeans.get(value[0]).getChildren().get(value[1]).getChildren().get(value[2]).getLabel();
                    textView.setText(addressBeans.get(value[0]).getLabel() +
                            addressBeans.get(value[0]).getChildren().get(value[1]).getLabel() +
                            addressBeans.get(value[0]).getChildren().get(value[1]).getChildren().get(value[2]).getLabel());

                } else {
                    // Two positions: the city has no districts, so none is sent.
                    provinceLabel = addressBeans.get(value[0]).getLabel();
                    cityLabel = addressBeans.get(value[0]).getChildren().get(value[1]).getLabel();
                    districtLabel = "";
                    textView.setText(addressBeans.get(value[0]).getLabel() +
                            addressBeans.get(value[0]).getChildren().get(value[1]).getLabel());
                }
            }
        });

        ll_place.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Before any pick this passes null.
                areaPickerView.setSelect(selected);
                areaPickerView.show();
            }
        });

        btn_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Switch state is read at save time, not when it is toggled.
                if (!sw_address.isChecked()) {
                    is_active = 2;
                } else {
                    is_active = 1;
                }
                s_username = et_username.getText().toString();
                s_phone = et_phoneNumber.getText().toString();
                s_detail = et_detail.getText().toString();
                // Blank means empty or only whitespace, so clearing a field keeps the old value
                // rather than sending an empty one; non-blank input is sent untrimmed.
                if (s_username.trim().length() == 0){
                    s_username = username;
                }
                if (s_phone.trim().length() == 0){
                    s_phone = phone;
                }
                if (s_detail.trim().length() == 0){
                    s_detail = detail;
                }
                // Once filled from level1 the label is no longer blank, so later saves in this
                // session keep it.
                if (provinceLabel.trim().length() == 0){
                    provinceLabel = level1;
                }
                if (cityLabel.trim().length() == 0){
                    cityLabel = level2;
                }
                // Example: with no pick and level3 "X", "X" is sent; after a two-position pick, ""
                // is sent.
                if (selected == null){
                    districtLabel = level3;
                }
                // The request runs off the main thread; inside run it reads the shared fields set
                // just above.
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> params = new HashMap<>();
                        JSONObject json = new JSONObject();
                        // The uid is read from SharedPreferences on each save.
                        String uid = SharedPreferencesUtils.getUid(EditAddressActivity.this);
                        try {
                            json.put("uid", uid);
                            json.put("user_name", s_username);
                            json.put("user_phone", s_phone);
                            json.put("level1", provinceLabel);
                            json.put("level2", cityLabel);
                            json.put("level3", districtLabel);
                            json.put("detail", s_detail);
                            // is_active goes in as a number, the others as strings; address_id is
                            // the "id" extra captured in onCreate.
                            json.put("is_active", is_active);
                            json.put("address_id", id);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The server gets one form field, "data", holding the whole JSON text;
                        // "utf-8" is the encoding argument to submitPostData.
                        params.put("data", json.toString());
                        String result = HttpUtils.submitPostData(Constant.editAddress, params, "utf-8");
                        Log.d("dxczhuweqxcz", result + "1111" + json.toString());
                        // The reply travels in a Bundle under "Result" so that parsing, toasts and
                        // finish happen on the main thread, where the handler reads that key.
                        Message message = Message.obtain();
                        message.what = 1;
                        Bundle bundleData = new Bundle();
                        bundleData.putString("Result", result);
                        message.setData(bundleData);
                        handler.sendMessage(message);
                    }
                };
                Thread thread = new Thread(task);
                thread.start();
            }
        });

    }

    /**
     * Setup happens in onCreate; initView and initData do nothing here.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayout() {
        // Same layout as the @ContentView annotation names.
        return R.layout.activity_add_address;
    }

    //json数据
    private String getCityJson() {
        // Reads region.json line by line and joins the lines without breaks, which JSON tolerates
        // because newlines are only whitespace. On an IOException it returns whatever was read
        // before the failure, possibly an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("region.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler only receives the save result, so msg.what is not checked. When rc is
            // 200 the page closes; any other rc leaves it open with the server's message.
            String data = msg.getData().getString("Result");
            Gson gson = new Gson();
            // Only rc and rv of PayBean are used: rc decides success, rv is the text shown on
            // failure.
            PayBean bean = gson.fromJson(data, PayBean.class);
            if (bean.getRc() == 200) {
                ToastUtil.showShortToast("修改成功");
                finish();
            } else {
                ToastUtil.showShortToast(bean.getRv());
            }
        }
    };
}

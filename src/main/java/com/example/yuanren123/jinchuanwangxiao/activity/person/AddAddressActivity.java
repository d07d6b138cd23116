/*
 * Lets the user enter a new delivery address and send it to the server. The province, city and
 * district come from a tree read from the region.json asset and are chosen in an AreaPickerView
 * dialog, whose callback records the chosen indices and labels. Save turns the switch state into
 * is_active, builds a JSON body on a worker thread and posts it, then hands the raw reply to the
 * handler. The handler parses the reply and either closes the screen or shows the server's
 * message.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.person;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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

/**
 * 添加地址界面。
 */

@ContentView(R.layout.activity_add_address)
public class AddAddressActivity extends BaseActivity
{
    @ViewInject(R.id.iv_address_back)
    private ImageView iv_back;
    @ViewInject(R.id.et_address_phoneNumber)
    private EditText et_phoneNumber;
    @ViewInject(R.id.et_address_username)
    private EditText et_username;
    @ViewInject(R.id.tv_add_address_place)
    private TextView textView;
    @ViewInject(R.id.ll_add_address_place)
    private LinearLayout ll_place;
    @ViewInject(R.id.btn_add_address_save)
    private Button btn_save;
    @ViewInject(R.id.et_address_detail)
    private EditText et_detail;
    @ViewInject(R.id.sw_address)
    private Switch sw_address;


    /**
     * Empty until the picker reports a choice, so saving without one sends empty strings for all
     * three levels.
     */
    private String provinceLabel = "";
    private String cityLabel = "";
    private String districtLabel = "";
    /**
     * Province list whose children are cities and whose grandchildren are districts, as the picker
     * callback walks it.
     */
    private List<AddressBean> addressBeans;
    private AreaPickerView areaPickerView;
    /**
     * Last indices reported by the picker, handed back to it on each opening so it starts on the
     * previous choice; null before the first choice.
     */
    private int[] selectIndex;

    /**
     * Sent as is_active: 1 when the switch is on, 2 when it is off. It is set on the main thread
     * before the save thread starts.
     */
    private int is_active = 1;

    /**
     * Joins the asset's lines without line breaks, which does not affect JSON parsing; if reading
     * fails, whatever was read before the error is returned.
     */
    private String getCityJson()
    {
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // The views are used right after this call, so they must already be injected when
        // super.onCreate returns.
        super.onCreate(savedInstanceState);

        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v)
            {
                finish();
            }
        });
        Gson gson = new Gson();
        // The TypeToken carries the element type, so Gson builds AddressBean objects rather than
        // untyped maps.
        addressBeans =  gson.fromJson(getCityJson(), new TypeToken<List<AddressBean>>(){}.getType());
        // The picker gets the same list, so the indices it reports index directly into
        // addressBeans.
        areaPickerView = new AreaPickerView(AddAddressActivity.this, R.style.Dialog, addressBeans);
        areaPickerView.setAreaPickerViewCallback(new AreaPickerView.AreaPickerViewCallback() {

            @Override

            @SuppressLint("SetTextI18n")
            public void callback(int... value)
            {
                selectIndex = value;
                // Three indices mean province, city and district. Otherwise only the first two are
                // read, and the city has no district to send.
                if (value.length == 3) {
                    provinceLabel = addressBeans.get(value[0]).getLabel();
                    cityLabel = addressBeans.get(value[0]).getChildren().get(value[1]).getLabel();
                    districtLabel = addressBeans.get(value[0]).getChildren().get(value[1]).getChildren()
                            .get(value[2]).getLabel();
                    // The labels are joined with no separator, so the province, city and district
                    // names run together in the text.
                    textView.setText(addressBeans.get(value[0]).getLabel()
                            + addressBeans.get(value[0]).getChildren().get(value[1]).getLabel()
                            + addressBeans.get(value[0]).getChildren().get(value[1]).getChildren()
                            .get(value[2]).getLabel());
                } else {
                    provinceLabel = addressBeans.get(value[0]).getLabel();
                    cityLabel = addressBeans.get(value[0]).getChildren().get(value[1]).getLabel();
                    // Cleared so that a district from an earlier three-level choice is not sent
                    // with this one.
                    districtLabel = "";
                    textView.setText(addressBeans.get(value[0]).getLabel()
                            + addressBeans.get(value[0]).getChildren().get(value[1]).getLabel());

                }
            }
        });
        ll_place.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v)
            {
                areaPickerView.setSelect(selectIndex);
                areaPickerView.show();
            }
        });
        btn_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v)
            {
                if(sw_address.isChecked())
                {
                    is_active = 1;
                }else
                {
                    is_active = 2;
                }
                // The post runs on a new thread because Android rejects network calls on the main
                // thread; the result comes back through handler.
                Runnable task = new Runnable(){
                    @Override
                    public void run()
                    {
                        // The whole address is sent as one JSON string in the form field data,
                        // posted as UTF-8.
                        Map<String,String> map=new HashMap<>();
                        JSONObject jsonObject = new JSONObject();
                        String uid = SharedPreferencesUtils.getUid(AddAddressActivity.this);
                        try{
                            jsonObject.put("uid",uid);
                            jsonObject.put("user_name",et_username.getText().toString());
                            jsonObject.put("user_phone", et_phoneNumber.getText().toString());
                            jsonObject.put("level1", provinceLabel);
                            jsonObject.put("level2", cityLabel);
                            jsonObject.put("level3", districtLabel);
                            jsonObject.put("detail",et_detail.getText().toString());
                            jsonObject.put("is_active",is_active);
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                        map.put("data",jsonObject.toString());
                        String result = HttpUtils.submitPostData(Constant.addNewAddress, map , "utf-8");
                        Message message = Message.obtain();
                        message.what=1;
                        Bundle bundle =new Bundle();
                        // The raw reply travels under the key Result, which handleMessage reads
                        // back.
                        bundle.putString("Result", result);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                };
                Thread thread =new Thread(task);
                thread.start();
            }
        });
    }

    /**
     * Every message is treated as a save result. Only rc 200 closes the screen; any other code
     * leaves it open with the server's message.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler()
    {
        // The Handler is created with the activity on the main thread and bound to its Looper, so
        // the worker's message is handled there, where toasts and finish() can run.
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            String data = msg.getData().getString("Result");
            Gson gson =new Gson();
            // Gson maps the reply's rc status code and rv text onto PayBean.
            PayBean payBean = gson.fromJson(data,PayBean.class);
            if(payBean.getRc() == 200)
            {
                ToastUtil.showShortToast("保存成功");
                finish();
            } else {
                ToastUtil.showShortToast(payBean.getRv());
            }
        }
    };


    /**
     * Empty because all setup happens in onCreate.
     */
    @Override
    public void initView()
    {

    }

    @Override
    public void initData()
    {

    }

    @Override
    public int setLayout()
    {
        return R.layout.activity_add_address;
    }
}

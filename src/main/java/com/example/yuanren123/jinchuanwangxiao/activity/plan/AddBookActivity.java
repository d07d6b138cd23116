/*
 * Shows the user's book plans grouped by category and lets the user switch categories and add
 * books. initData reads the uid, requests the plan list and stores the raw response in resultData,
 * then posts message 0 to the handler. The handler parses that text with Gson into resultBean,
 * adds one radio button per category and fills the list with the first category's rows through
 * AddBookAdapter. The adapter is given the handler, and message 9 closes its popup and sends the
 * same request again, which leads back to message 0 and a full rebuild.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.plan;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.plan.AddBookAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.addBookPlanBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetUtil;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.example.yuanren123.jinchuanwangxiao.view.RadioGroupEx.RadioGroupEx;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_add_book)
public class AddBookActivity extends BaseActivity {
    @ViewInject(R.id.rgEx_add_book)
    private RadioGroupEx radioGroupEx;
    @ViewInject(R.id.lv_add_book)
    private ListView listView;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    private AddBookAdapter addBookAdapter;
    /**
     * Set in initData and appended to the list URL on the first load and on each reload after
     * message 9.
     */
    private String uid;
    /**
     * Raw response body passed from the network callback to the handler; message 0 parses whatever
     * text was stored most recently.
     */
    private String resultData;
    /**
     * The checked-change listener reads this field when a button is clicked, so it uses the most
     * recently parsed list.
     */
    private addBookPlanBean resultBean;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        @SuppressLint("ResourceType")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0: plan list loaded, rebuild the category buttons and the book list
            if(msg.what == 0){
                Gson gson = new Gson();
                resultBean = gson.fromJson(resultData,addBookPlanBean.class);
                RadioButton tempButton;
                // This is the number of categories; if it is zero, nothing is rebuilt and the old
                // buttons and list stay on screen.
                int size = resultBean.getRv().size();
                if(size>0){
                    float density = getResources().getDisplayMetrics().density;

                    // The 26dp height and 6dp margins are converted to pixels; at density 2.0 a
                    // button is 52 px tall with 12 px margins on each side.
                    RadioGroup.LayoutParams params_rb = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, (int) (26 * density));
                    int margin = (int) (6 * density);
                    params_rb.setMargins(margin, margin, margin, margin);

                    // button ids are the category indexes
                    if(radioGroupEx.getCheckedRadioButtonId() == -1){
                        for (int i = 0; i < size; i++) {
                            tempButton = new RadioButton(AddBookActivity.this);
                            tempButton.setBackgroundResource(R.drawable.classmate_selector);
                            tempButton.setButtonDrawable(null);
                            tempButton.setText(resultBean.getRv().get(i).getCategory_name());
                            tempButton.setTextColor(getResources().getColorStateList(R.drawable.color_radio_button_classmate));
                            tempButton.setTextSize(14);
                            tempButton.setId(i);
                            radioGroupEx.addView(tempButton,params_rb);

                            if (i==0){
                                // Checking the first button matches the adapter set below, which
                                // also shows category 0.
                                tempButton.setChecked(true);
                            }
                        }
                    }else {
                        radioGroupEx.removeAllViews();
                        for(int i = 0;i < size;i++){
                            tempButton = new RadioButton(AddBookActivity.this);
                            tempButton.setBackgroundResource(R.drawable.classmate_selector);
                            tempButton.setButtonDrawable(null);
                            tempButton.setText(resultBean.getRv().get(i).getCategory_name());
                            tempButton.setTextColor(getResources().getColorStateList(R.drawable.color_radio_button_classmate));
                            tempButton.setTextSize(14);
                            tempButton.setId(i);
                            radioGroupEx.addView(tempButton,params_rb);

                            if(i == 0){
                                tempButton.setChecked(true);
                            }
                        }
                    }

                    // Each load resets the list to the first category's rows, whichever category
                    // was selected before.
                    addBookAdapter = new AddBookAdapter(AddBookActivity.this,resultBean.getRv().get(0).getRows(),handler);
                    listView.setAdapter(addBookAdapter);

                    // The listener is replaced on each load; on every change it builds a new
                    // adapter for the chosen category instead of updating the existing one.
                    radioGroupEx.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                            try{
                                // If the checked id is not a valid index into getRv(), get(i)
                                // throws and the catch leaves the current adapter in place.
                                addBookAdapter = new AddBookAdapter(AddBookActivity.this,resultBean.getRv().get(i).getRows(),handler);
                                listView.setAdapter(addBookAdapter);
                            }catch (Exception e){

                            }
                        }
                    });
                }
            // 9: a book was added from the adapter, reload the list
            }else if(msg.what == 9){
                // The current adapter's popup is closed before the reload replaces that adapter
                // with a new one.
                addBookAdapter.closePop();
                if(NetUtil.isNetworkAvailable(AddBookActivity.this)){
                    // This is the same request as in initData; on success it comes back to this
                    // handler with message 0, which rebuilds the buttons and the list.
                    OkHttpManager.getInstance().getRequest(Constant.addBookPlanList+uid, new LoadCallBack<String>(AddBookActivity.this) {
                        @Override
                        protected void onSuccess(Call call, Response response, String bean) {
                            resultData = bean;
                            handler.sendEmptyMessage(0);
                        }

                        @Override
                        protected void onError(Call call, int statusCode, Exception e) {

                        }
                    },AddBookActivity.this);
                }else{
                    ToastUtil.showShortToast("当前网络不可用");
                }
                // This toast runs as soon as the request has been started, without waiting for its
                // result, and it also runs on the offline branch.
                ToastUtil.showShortToast("添加成功");
            }
        }
    };
    @Override
    public void initView() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_title.setText("添加教材");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressLint("ResourceType")
    @Override
    public void initData() {
        // uid must be set here before any message 9 arrives, because the reload URL uses it.
        uid = SharedPreferencesUtils.getUid(AddBookActivity.this);
        if(NetUtil.isNetworkAvailable(AddBookActivity.this)){
            // The callback only stores the body and posts message 0; parsing and all view changes
            // happen in the handler.
            OkHttpManager.getInstance().getRequest(Constant.addBookPlanList+uid, new LoadCallBack<String>(AddBookActivity.this) {
                @Override
                protected void onSuccess(Call call, Response response, String bean) {
                    resultData = bean;
                    handler.sendEmptyMessage(0);
                }

                @Override
                protected void onError(Call call, int statusCode, Exception e) {
                    ToastUtil.showShortToast("网络不稳定");
                }
            },AddBookActivity.this);
        }else{
            ToastUtil.showShortToast("当前网络不可用");
        }
    }

    @Override
    public int setLayout() {
        // This matches the layout named in the @ContentView annotation.
        return R.layout.activity_add_book;
    }
}

/*
 * Lists LESSON shop items filtered by a lesson category, with one radio button for each category
 * that the server returns. initData stores the screen density and uid, then loads the LOW_TOP
 * category as code 1. Code 1 fills the list, builds the buttons and attaches the listener. A
 * change of checked button stores the category key in level and reloads as code 3, which replaces
 * only the list. Code 2 shows an exchange result and reloads level, also as code 3. All three
 * codes arrive on the main thread through the handler.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.shop.exchangeAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.PayBean;
import com.example.yuanren123.jinchuanwangxiao.model.ShopBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.example.yuanren123.jinchuanwangxiao.view.RadioGroupEx.RadioGroupEx;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 兑换专区2
 */
@ContentView(R.layout.activity_exchange_two)
public class ExchangeTwoActivity extends BaseActivity {
    private String uid;
    //当前选中的课程等级
    private String level = "LOW_TOP";
    /**
     * Display density, set in initData before the first request so it is ready when code 1 sizes
     * the buttons.
     */
    private float density;
    /**
     * Replaced by a new instance on every code 1 and code 3 message.
     */
    private exchangeAdapter adapter;
    @ViewInject(R.id.iv_exchange_back)
    private ImageView button;
    @ViewInject(R.id.rgEx_exchange)
    private RadioGroupEx radioGroupEx;
    @ViewInject(R.id.rv_exchange)
    private RecyclerView recyclerView;
    /**
     * Runs on the main thread, built with the no-argument constructor during activity
     * construction. It dispatches codes 1, 3 and 2; any other code is ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressLint("ResourceType")
        @Override
        public void handleMessage(Message msg) {
            // Code 1 is posted only by initData. It is the only path that builds the category
            // buttons and their listener.
            if (msg.what == 1) {
                String data = msg.getData().getString("Result");
                Gson gson = new Gson();
                final ShopBean shopBean = gson.fromJson(data, ShopBean.class);

                int goldNumber = shopBean.getRv().getUser_gold();
                adapter = new exchangeAdapter(ExchangeTwoActivity.this, shopBean.getRv().getShopping_data(), goldNumber, handler);
                recyclerView.setAdapter(adapter);

                // The size is given in dp and converted to pixels. For example, at density 2.0 the
                // buttons are 52 px tall with 12 px margins. One params object is shared by every
                // button.
                LinearLayout.LayoutParams params_rb = new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        (int) (26 * density));
                int margin = (int) (6 * density);
                params_rb.setMargins(margin, margin, margin, margin);
                // Clears any earlier buttons, so a repeated code 1 would not add duplicates.
                radioGroupEx.removeAllViews();
                // An empty category list creates no buttons, so the list can never be filtered by
                // category.
                final int dataSize = shopBean.getRv().getLesson_categorys().size();
                for (int i = 0; i < dataSize; i++) {
                    RadioButton tempButton = new RadioButton(ExchangeTwoActivity.this);
                    // 设置按钮的样式
                    tempButton.setBackgroundResource(R.drawable.classmate_selector);
                    // With no button drawable the radio circle is hidden, and the checked state
                    // shows only through the background selector and the text color list.
                    tempButton.setButtonDrawable(null);

                    tempButton.setText(shopBean.getRv().getLesson_categorys().get(i).getValue());
                    tempButton.setTextColor(getResources().getColorStateList(R.drawable.color_radio_button_classmate));
                    // The float overload of setTextSize takes scaled pixels, so this is 14sp.
                    tempButton.setTextSize(14);
                    // The id equals the list index, and the listener uses the checked id as an
                    // index into lesson_categorys. For example, checking the third button gives id
                    // 2, which reads get(2).
                    tempButton.setId(i);
                    radioGroupEx.addView(tempButton, params_rb);
                    // The listener is attached only after this loop, so checking the first button
                    // here sends no request.
                    if (i == 0) {
                        tempButton.setChecked(true);
                    }
                }
                // The listener looks up keys in the shopBean captured from this first response;
                // code 3 responses never change the categories it uses.
                radioGroupEx.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                        // Stored so that the code 2 reload fetches the category currently checked.
                        level = shopBean.getRv().getLesson_categorys().get(i).getKey();
                        if (NetWorkUtils.isNetworkAvailable(ExchangeTwoActivity.this)) {
                            // The response is posted as code 3, so only the list is rebuilt and
                            // the buttons and the check keep their state.
                            OkHttpManager.getInstance().getRequest(Constant.ShopHome + "?uid=" + uid + "&category=LESSON&lesson_category=" + level, new LoadCallBack<String>(ExchangeTwoActivity.this) {
                                @Override
                                protected void onSuccess(Call call, Response response, String bean) {
                                    Message message = Message.obtain();
                                    message.what = 3;
                                    Bundle bundleData = new Bundle();
                                    bundleData.putString("Result", bean);
                                    message.setData(bundleData);
                                    handler.sendMessage(message);
                                }

                                @Override
                                protected void onError(Call call, int statusCode, Exception e) {

                                }
                            }, ExchangeTwoActivity.this);
                        } else {
                            ToastUtil.showShortToast("当前网络不可用");
                        }
                    }
                });
            } else if (msg.what == 3) {
                // Code 3 replaces the adapter with fresh items and a fresh gold count, and leaves
                // the radio group untouched.
                String data = msg.getData().getString("Result");
                Gson gson = new Gson();
                ShopBean shopBean = gson.fromJson(data, ShopBean.class);
                int goldNumber = shopBean.getRv().getUser_gold();
                adapter = new exchangeAdapter(ExchangeTwoActivity.this, shopBean.getRv().getShopping_data(), goldNumber, handler);
                recyclerView.setAdapter(adapter);
            } else if (msg.what == 2) {
                // Code 2 carries PayBean JSON; the server's rv text is shown whether rc is 200 or
                // not.
                String data = msg.getData().getString("Result");
                Gson gson = new Gson();
                PayBean bean = gson.fromJson(data, PayBean.class);
                if (bean.getRc() == 200) {
                    Toast.makeText(ExchangeTwoActivity.this, bean.getRv(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ExchangeTwoActivity.this, bean.getRv(), Toast.LENGTH_SHORT).show();
                }
                if (NetWorkUtils.isNetworkAvailable(ExchangeTwoActivity.this)) {
                    // After an exchange the list reloads the checked category. It goes through
                    // code 3, so the buttons are left alone.
                    OkHttpManager.getInstance().getRequest(Constant.ShopHome + "?uid=" + uid + "&category=LESSON&lesson_category=" + level, new LoadCallBack<String>(ExchangeTwoActivity.this) {
                        @Override
                        protected void onSuccess(Call call, Response response, String bean) {
                            Message message = Message.obtain();
                            message.what = 3;
                            Bundle bundleData = new Bundle();
                            bundleData.putString("Result", bean);
                            message.setData(bundleData);
                            handler.sendMessage(message);
                        }

                        @Override
                        protected void onError(Call call, int statusCode, Exception e) {
                        }
                    }, ExchangeTwoActivity.this);
                } else {
                    ToastUtil.showShortToast("当前网络不可用");
                }
            }
        }
    };

    @Override
    public void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void initData() {
        // Read first, because the code 1 handler needs it to size the buttons.
        density = getResources().getDisplayMetrics().density;
        uid = SharedPreferencesUtils.getUid(this);
        if (NetWorkUtils.isNetworkAvailable(this)) {
            // The first load hard-codes LOW_TOP, the same value that level starts with, so a code
            // 2 reload before any button is changed fetches this same category.
            OkHttpManager.getInstance().getRequest(Constant.ShopHome + "?uid=" + uid + "&category=LESSON&lesson_category=LOW_TOP", new LoadCallBack<String>(ExchangeTwoActivity.this) {
                @Override
                protected void onSuccess(Call call, Response response, String bean) {
                    Message message = Message.obtain();
                    message.what = 1;
                    Bundle bundleData = new Bundle();
                    bundleData.putString("Result", bean);
                    message.setData(bundleData);
                    handler.sendMessage(message);
                }

                // Errors are dropped; with a failed first load no buttons or list ever appear.
                @Override
                protected void onError(Call call, int statusCode, Exception e) {


                }
            }, this);
        } else {
            ToastUtil.showShortToast("当前网络不可用");
        }

    }

    @Override
    public int setLayout() {
        return R.layout.activity_exchange;
    }
}

/*
 * Lists the classroom's courses grouped by tag. A header row of radio buttons, one per tag,
 * switches which tag's courses the list shows. The list is fetched on every onResume and on
 * pull-to-refresh. Both paths post the JSON to handler, which parses it on the main thread,
 * rebuilds the tag buttons and resets the list to the first tag. Tapping a course saves its id,
 * prices and name in preferences, then opens AudDetailActivity for the 公开课 tag or CourseActivity
 * otherwise; CourseActivity reads the id and prices back from preferences.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.classmate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.classmate.ClassmateLvAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.CourseListBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.example.yuanren123.jinchuanwangxiao.view.RadioGroupEx.RadioGroupEx;
import com.example.yuanren123.jinchuanwangxiao.view.VerticalSwipeRefreshLayout;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 今川课堂的界面
 */
@ContentView(R.layout.activity_classmate)
public class LessonListActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.lv_classmate)
    private ListView lv;
    /**
     * Header inflated once in initView. It holds the RadioGroupEx that handler refills on each
     * load and sits at list position 0.
     */
    private View viewHead;
    private ClassmateLvAdapter adapter;
    /**
     * Pull-to-refresh wrapper around lv; its refresh listener is set in initView.
     */
    @ViewInject(R.id.sl_classmate)
    private VerticalSwipeRefreshLayout swipeRefreshLayout;
    private String TAG = "classMate";
    /**
     * Latest parsed response. The item-click and tag-change listeners read it when they fire, so
     * they see whichever load ran last.
     */
    private CourseListBean courseListBean;
    /**
     * 1-based index of the selected tag, so selectedTag - 1 indexes getRv(). It starts at 1 to match
     * button 0 being checked.
     */
    private int selectedTag;
    @Override
    @SuppressLint("InflateParams")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void initView() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_title.setText("今川课堂");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        selectedTag = 1;
        // Inflated with no parent and added here, before handler sets any adapter on lv.
        viewHead = LayoutInflater.from(this).inflate(R.layout.item_head_classmate, null);
        lv.addHeaderView(viewHead);
        swipeRefreshLayout.setScrollUpChild(lv);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        // 设置下拉刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request starts 2000 ms after the pull. setRefreshing(false) runs as soon as
                // the call is queued, not when the response comes in.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(NetWorkUtils.isNetworkAvailable(LessonListActivity.this)) {
                            // A new OkHttpClient is built for each refresh, while onResume goes
                            // through OkHttpManager; both request the same URL ending in "0".
                            OkHttpClient mOkHttpClient = new OkHttpClient();

                            final Request request = new Request.Builder()
                                    .url(Constant.getCourse+"0")
                                    .build();
                            final Call call = mOkHttpClient.newCall(request);
                            call.enqueue(new Callback() {
                                @Override
                                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                                    // A failed refresh only logs, and the current list stays as it
                                    // is.
                                    Log.e(TAG, "onFailure: "+e.toString() );
                                }

                                @Override
                                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                                    Message message = Message.obtain();
                                    message.what = 1;
                                    Bundle bundleData = new Bundle();
                                    bundleData.putString("Result", response.body().string());
                                    message.setData(bundleData);
                                    handler.sendMessage(message);
                                }
                            });

                        }else{
                            ToastUtil.showShortToast("当前网络不可用");
                        }
                        // 结束下拉刷新状态
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
    }

    /**
     * Reloads on every return to this screen, including the first start, so the header and list
     * are rebuilt each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (NetWorkUtils.isNetworkAvailable(this)) {
            OkHttpManager.getInstance().getRequest(Constant.getCourse + "0", new LoadCallBack<String>(this) {
                @Override
                protected void onSuccess(Call call, Response response, String bean) {
                    Message message = Message.obtain();
                    message.what = 1;
                    Bundle bundleData = new Bundle();
                    bundleData.putString("Result", bean);
                    message.setData(bundleData);
                    handler.sendMessage(message);
                }

                @Override
                protected void onError(Call call, int statusCode, Exception error) {
                    ToastUtil.showShortToast("网络不稳定");
                }
            }, LessonListActivity.this);
        } else {
            ToastUtil.showShortToast("当前网络不可用");
        }
    }
    /**
     * Created during construction, so it runs on the main thread. Any failure while parsing or
     * building is caught and shown as a server-error toast, for example bad JSON, a null result,
     * or an empty rv list that makes get(0) throw.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressLint("ResourceType")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.getData().getString("Result");
            Gson gson = new Gson();
            try {
                courseListBean = gson.fromJson(result, CourseListBean.class);

                int dataSize = courseListBean.getRv().size();
                float density = getResources().getDisplayMetrics().density;
                RadioGroupEx radioGroupEx = viewHead.findViewById(R.id.rgEx);
                // Buttons are 26 dp tall with 6 dp margins on every side; at density 3 that is 78
                // px and 18 px.
                RadioGroup.LayoutParams params_rb = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (26 * density));
                int margin = (int) (6 * density);
                params_rb.setMargins(margin, margin, margin, margin);
                // NO_ID means no button is checked, i.e. the header has not been filled yet.
                // Otherwise the old buttons are removed before rebuilding.
                if (radioGroupEx.getCheckedRadioButtonId() == View.NO_ID) {
                    for (int i = 0; i < dataSize; i++) {
                        RadioButton tempButton = new RadioButton(LessonListActivity.this);
                        tempButton.setBackgroundResource(R.drawable.classmate_selector);
                        tempButton.setButtonDrawable(null);
                        tempButton.setText(courseListBean.getRv().get(i).getTag());
                        tempButton.setTextColor(getResources().getColorStateList(R.drawable
                                .color_radio_button_classmate));
                        tempButton.setTextSize(14);
                        // The id equals the tag index (0, 1, 2…), which the checked-change
                        // listener relies on.
                        tempButton.setId(i);
                        radioGroupEx.addView(tempButton, params_rb);
                        // The first tag starts checked, matching the list bound below to
                        // getRv().get(0).
                        if (i == 0) {
                            tempButton.setChecked(true);
                        }
                    }
                }else {
                    // Clears the previous load's buttons before adding one per tag again, so a
                    // reload does not duplicate tags.
                    radioGroupEx.removeAllViews();
                    for (int i = 0; i < dataSize; i++) {
                        RadioButton tempButton = new RadioButton(LessonListActivity.this);
                        tempButton.setBackgroundResource(R.drawable.classmate_selector);
                        tempButton.setButtonDrawable(null);
                        tempButton.setText(courseListBean.getRv().get(i).getTag());
                        tempButton.setTextColor(getResources().getColorStateList(R.drawable
                                .color_radio_button_classmate));

                        tempButton.setTextSize(14);
                        tempButton.setId(i);
                        radioGroupEx.addView(tempButton, params_rb);
                        if (i == 0) {
                            tempButton.setChecked(true);
                        }
                    }

                }
                // Each load shows the first tag's courses.
                adapter = new ClassmateLvAdapter(LessonListActivity.this,courseListBean.getRv().get(0).getData());
                lv.setAdapter(adapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // 位置0是列表头部
                        if (i < 1) {
                            return;
                        }
                        // Row i maps to data index i - 1 within the selected tag. For example, the
                        // first course row (i = 1) reads index 0.
                        SharedPreferencesUtils.saveLid(LessonListActivity.this,courseListBean.getRv().get(selectedTag - 1).getData().get(i - 1).getLid());
                        SharedPreferencesUtils.saveCourseOPrice(LessonListActivity.this,courseListBean.getRv().get(selectedTag - 1).getData().get(i - 1).getOprice());
                        SharedPreferencesUtils.saveCourseDPrice(LessonListActivity.this,courseListBean.getRv().get(selectedTag - 1).getData().get(i - 1).getDprice());
                        SharedPreferencesUtils.saveCourseName(LessonListActivity.this,courseListBean.getRv().get(selectedTag - 1).getData().get(i - 1).getTitle());
                        // The 公开课 tag opens AudDetailActivity with no extras, so only the
                        // preferences saved above carry the course.
                        if (courseListBean.getRv().get(selectedTag - 1).getTag().equals("公开课")) {
                            Intent intent = new Intent(LessonListActivity.this, AudDetailActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(LessonListActivity.this, CourseActivity.class);
                            intent.putExtra("title",courseListBean.getRv().get(selectedTag - 1).getData().get(i - 1).getTitle());
                            // The whole tag group is passed so CourseActivity can offer its other
                            // courses as related classes.
                            intent.putExtra("relClass",courseListBean.getRv().get(selectedTag - 1));
                            startActivity(intent);
                        }
                    }
                });
                // Set after the buttons are built; each load replaces the previous listener.
                radioGroupEx.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                        // i is the button id, which is the tag index, so selectedTag stores it 1-based.
                        selectedTag = i + 1;
                        // Binds the newly checked tag's courses.
                        adapter = new ClassmateLvAdapter(LessonListActivity.this,courseListBean.getRv().get(i).getData());
                        lv.setAdapter(adapter);
                    }
                });
            } catch (Exception e) {
                ToastUtil.showShortToast("服务器错误");
            }
        }
    };
    /**
     * Loading happens in onResume; nothing is done here.
     */
    @Override
    public void initData() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_classmate;
    }
}

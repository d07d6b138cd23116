/*
 * Shows the user's study books in a horizontal list, with details for the selected book and a
 * wheel to change its daily word count. onResume requests the plans, and the response reaches the
 * handler as what -1. The handler picks the book flagged isset, builds or refreshes the
 * PlanAdapter and shows the details. btn_set fills choices and opens PlanPopWindow with
 * popHandler, which tracks the wheel index and, on submit, sends the chosen count through setPlan.
 * A successful save reloads everything. The fields select, choices and choice are shared between
 * these handlers and must stay consistent with planBean.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.plan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.plan.PlanAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.PayBean;
import com.example.yuanren123.jinchuanwangxiao.model.PlanBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的计划: 列出用户的教材, 点选一本后用滚轮设置每天的单词数
 */
@ContentView(R.layout.activity_plan)
public class PlanActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.rv_plan)
    private RecyclerView recyclerView;
    @ViewInject(R.id.tv_plan_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_plan_count)
    private TextView tv_count;
    @ViewInject(R.id.tv_plan_day)
    private TextView tv_day;
    @ViewInject(R.id.btn_plan_set)
    private Button btn_set;
    @ViewInject(R.id.btn_plan_add)
    private Button btn_add;

    /**
     * Null until the first response arrives, which is why btn_set checks it.
     */
    private PlanBean planBean;
    private PlanAdapter adapter;
    private PlanPopWindow popWindow;
    /**
     * The index into planBean.getRv() of the book whose details are shown.
     */
    private int select;
    /**
     * The counts offered on the wheel. choice indexes into this list to get the count that is
     * submitted.
     */
    private List<Integer> choices = new ArrayList<>();
    private int choice;

    @Override
    public void initView() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_title.setText("我的计划");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        btn_set.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Before the first response, or with no books, get(select) would throw, so the tap
                // is ignored.
                if (planBean == null || planBean.getRv().isEmpty()) {
                    return;
                }
                PlanBean.RvBean book = planBean.getRv().get(select);
                choices = new ArrayList<>();
                // Ten fixed options: 10, 20, up to 100.
                for (int i = 10; i <= 100; i += 10) {
                    choices.add(i);
                }
                // A current count outside that set, such as 25, is inserted and the list is sorted
                // again, giving 10,20,25,30,…,100, so the wheel can show it.
                if (!choices.contains(book.getCount())) {
                    choices.add(book.getCount());
                    Collections.sort(choices);
                }
                // The starting index points at the current count, so submitting without scrolling
                // resends it. For 25 in the list above, this is index 2.
                choice = choices.indexOf(book.getCount());
                popWindow = new PlanPopWindow(PlanActivity.this, popHandler, choices, book.getWords(), book.getCount());
                popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
        btn_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(PlanActivity.this, AddBookActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so books added in AddBookActivity appear on return.
        requestData();
    }

    private void requestData() {
        if (NetWorkUtils.isNetworkAvailable(this)) {
            String uid = SharedPreferencesUtils.getUid(this);
            OkHttpManager.getInstance().getRequest(Constant.getPlanningUrl + uid, new LoadCallBack<PlanBean>(this) {
                @Override
                protected void onSuccess(Call call, Response response, PlanBean bean) {
                    planBean = bean;
                    handler.sendEmptyMessage(-1);
                }

                @Override
                protected void onError(Call call, int statusCode, Exception e) {

                }
            }, this);
        } else {
            ToastUtil.showShortToast("当前网络不可用");
        }
    }

    // what -1: 计划列表到达; 其余 what 为 PlanAdapter 点击的教材位置
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                // Resets to 0 and then scans, so the last book with isset 1 wins. If no book is
                // flagged, the first one is shown.
                select = 0;
                for (int i = 0; i < planBean.getRv().size(); i++) {
                    if (planBean.getRv().get(i).getIsset() == 1) {
                        select = i;
                    }
                }
                // The adapter is created once. Later responses go to Change, so the RecyclerView
                // keeps the same adapter.
                if (adapter == null) {
                    adapter = new PlanAdapter(PlanActivity.this, planBean.getRv(), handler);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.Change(planBean.getRv());
                }
            } else {
                select = msg.what;
            }
            // Both branches end by refreshing the details for the current select.
            showBook();
        }
    };

    private void showBook() {
        // With no books, this shows the prompt and clears the count and day texts.
        if (planBean.getRv().isEmpty()) {
            tv_name.setText("还没有教材，请先添加教材");
            tv_count.setText("");
            tv_day.setText("");
            return;
        }
        PlanBean.RvBean book = planBean.getRv().get(select);
        tv_name.setText(book.getName());
        tv_count.setText("每天" + book.getCount() + "个单词");
        // Remaining words divided by the daily count, truncated by integer division. For example,
        // 1000 words, 235 checked and 50 per day give 765/50 = 15. A negative result is shown as
        // 0.
        int day = (book.getWords() - book.getCheckCount()) / book.getCount();
        tv_day.setText("预计" + Math.max(day, 0) + "天完成");
    }

    // PlanPopWindow: what 1 滚轮选中了第 number 项, what 9 提交
    @SuppressLint("HandlerLeak")
    Handler popHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                choice = msg.getData().getInt("number");
            } else if (msg.what == 9) {
                // Closes the wheel, then submits the count at the last reported index for the book
                // selected at that moment.
                popWindow.dismiss();
                setPlan(planBean.getRv().get(select).getBid(), choices.get(choice));
            }
        }
    };

    private void setPlan(String bid, int count) {
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            ToastUtil.showShortToast("当前网络不可用");
            return;
        }
        // The uid, bid and count are packed into one JSON object, which is sent as the single form
        // field "data".
        JSONObject json = new JSONObject();
        try {
            json.put("uid", SharedPreferencesUtils.getUid(this));
            json.put("bid", bid);
            json.put("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("data", json.toString());
        OkHttpManager.getInstance().postRequest(Constant.setPlan, new LoadCallBack<PayBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, PayBean bean) {
                // Only rc 200 shows the toast and reloads. Any other rc gives no feedback.
                if (bean.getRc() == 200) {
                    ToastUtil.showShortToast("计划设置成功");
                    requestData();
                }
            }

            @Override
            protected void onError(Call call, int statusCode, Exception e) {

            }
        }, params, this);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_plan;
    }
}

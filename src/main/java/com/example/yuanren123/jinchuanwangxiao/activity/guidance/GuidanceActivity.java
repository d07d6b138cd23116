/*
 * Lets a user pick one book from a server-provided catalogue and add it to their plan. initData
 * loads the categories for the stored uid and flattens every row into books, with a parallel list
 * of flags in select; GuidanceAdapter receives both lists and the handler. The handler treats
 * msg.what as the tapped position and marks only that entry as selected. The start button then
 * requests addBookPlan with uid and the chosen book's id, and on success opens MainTwoActivity and
 * finishes.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.guidance;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.MainTwoActivity;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.guidance.GuidanceAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.addBookPlanBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 官方引导: 没有计划的新用户选一本书加入计划, 然后进入首页
 */
@ContentView(R.layout.activity_guidance)
public class GuidanceActivity extends BaseActivity {
    @ViewInject(R.id.rv_guidance)
    private RecyclerView recyclerView;
    @ViewInject(R.id.btn_guidance_start)
    private Button btn_start;
    /**
     * A flat list across all categories; its index is the position used in msg.what and in select.
     */
    private List<addBookPlanBean.RvBean.RowsBean> books = new ArrayList<>();
    /**
     * Same length and order as books; all flags are false until the first pick, and exactly one is
     * true after it.
     */
    private List<Boolean> select = new ArrayList<>();
    private GuidanceAdapter adapter;
    /**
     * Index into books of the chosen book; it stays -1 until the first pick, and the start button
     * treats -1 as no choice.
     */
    private int selected = -1;
    /**
     * Read in initData before the network check, so it is set even when the catalogue fails to
     * load.
     */
    private String uid;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 单选: what 为点击的位置
            selected = msg.what;
            // With three books and a tap at position 1, select becomes [false, true, false], and
            // any earlier pick is cleared.
            for (int i = 0; i < select.size(); i++) {
                select.set(i, i == selected);
            }
            adapter.Selected(select);
        }
    };

    @Override
    public void initView() {
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        btn_start.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (selected < 0) {
                    ToastUtil.showShortToast("请选择一本书");
                    return;
                }
                if (!NetWorkUtils.isNetworkAvailable(GuidanceActivity.this)) {
                    ToastUtil.showShortToast("当前网络不可用");
                    return;
                }
                // For uid "7" and a book id "42" the URL is addBookPlan followed by "7&bid=42".
                OkHttpManager.getInstance().getRequest(Constant.addBookPlan + uid + "&bid=" + books.get(selected).getId(), new LoadCallBack<String>(GuidanceActivity.this) {
                    @Override
                    protected void onSuccess(Call call, Response response, String result) {
                        // The response body is not checked; any successful reply moves on to the
                        // home screen.
                        startActivity(new Intent(GuidanceActivity.this, MainTwoActivity.class));
                        finish();
                    }

                    @Override
                    protected void onError(Call call, int statusCode, Exception e) {
                        ToastUtil.showShortToast("服务器错误");
                    }
                }, GuidanceActivity.this);
            }
        });
    }

    @Override
    public void initData() {
        uid = SharedPreferencesUtils.getUid(this);
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            ToastUtil.showShortToast("当前网络不可用");
            return;
        }
        OkHttpManager.getInstance().getRequest(Constant.Guidance + uid, new LoadCallBack<addBookPlanBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, addBookPlanBean bean) {
                // Categories are visited in server order and rows in category order, so positions
                // follow that nesting.
                for (addBookPlanBean.RvBean category : bean.getRv()) {
                    for (addBookPlanBean.RvBean.RowsBean row : category.getRows()) {
                        books.add(row);
                        select.add(false);
                    }
                }
                // Built only once the data has arrived, and the handler goes only to this adapter,
                // so adapter is set before any tap can reach handleMessage.
                adapter = new GuidanceAdapter(GuidanceActivity.this, books, select, handler);
                recyclerView.setAdapter(adapter);
            }

            @Override
            protected void onError(Call call, int statusCode, Exception e) {
                ToastUtil.showShortToast("服务器错误");
            }
        }, this);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_guidance;
    }
}

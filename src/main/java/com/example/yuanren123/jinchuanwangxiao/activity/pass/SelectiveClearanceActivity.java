/*
 * Lists the stages of one level and category from the server, shows each with its score or a
 * not-attempted marker, and opens BarriersActivity for the tapped stage. initData reads level and
 * cid from the launching intent and requests the list. initView wires the row taps and registers a
 * local broadcast receiver for "barriersComplete", so the list reloads whenever that broadcast
 * arrives. The receiver stays registered until onDestroy.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.pass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.BarriersListBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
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
 * 闯关关卡列表(按等级 level 和类别 cid), 点击进入 BarriersActivity, 闯完一关后刷新
 */
@ContentView(R.layout.activity_selective_clearance)
public class SelectiveClearanceActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.lv_selective_clearance)
    private ListView listView;

    private String level;
    private int cid;
    /**
     * Each response's list replaces this one rather than being appended to it. Row positions in
     * the ListView index into it.
     */
    private List<BarriersListBean.RvBean> data = new ArrayList<>();

    /**
     * Any broadcast that matches the filter registered in initView triggers a full reload. The
     * intent's extras are not read.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestData();
        }
    };

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SelectiveClearanceActivity.this, BarriersActivity.class);
                // The position maps straight into data because the adapter rows were built from
                // data in the same order.
                intent.putExtra("id", data.get(position).getId());
                intent.putExtra("title", data.get(position).getTitle());
                startActivity(intent);
            }
        });
        // This must stay paired with the unregister in onDestroy, or the LocalBroadcastManager
        // keeps holding this activity through the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("barriersComplete"));
    }

    @Override
    public void initData() {
        level = getIntent().getStringExtra("level");
        // The category defaults to 1 when the launcher passes no cid.
        cid = getIntent().getIntExtra("cid", 1);
        tv_title.setText(level + "真题闯关");
        requestData();
    }

    private void requestData() {
        // Offline, this only shows a toast, and any list already on screen stays as it was.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            ToastUtil.showShortToast("当前网络不可用");
            return;
        }
        // The uid follows Constant.barriers directly, then level and cid go on as query
        // parameters. For example, uid 42, level N3 and cid 1 end in "42&level=N3&cid=1".
        String url = Constant.barriers + SharedPreferencesUtils.getUid(this) + "&level=" + level + "&cid=" + cid;
        OkHttpManager.getInstance().getRequest(url, new LoadCallBack<BarriersListBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, BarriersListBean bean) {
                data = bean.getRv();
                List<String> rows = new ArrayList<>();
                for (BarriersListBean.RvBean item : data) {
                    String grade = item.getGrade();
                    // A null or empty grade shows as "未闯关". Otherwise the grade gets "分" appended,
                    // so title "第1关" with grade "80" reads "第1关    80分".
                    rows.add(item.getTitle() + (grade == null || grade.isEmpty() ? "    未闯关" : "    " + grade + "分"));
                }
                // A new adapter is built on every response, so rows always match the replaced data
                // list.
                listView.setAdapter(new ArrayAdapter<>(SelectiveClearanceActivity.this, R.layout.item_g3_text, rows));
            }

            @Override
            protected void onError(Call call, int statusCode, Exception e) {

            }
        }, this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so the reload cannot run on a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_selective_clearance;
    }
}

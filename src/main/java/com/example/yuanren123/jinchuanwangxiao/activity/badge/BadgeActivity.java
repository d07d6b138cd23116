/*
 * Shows the user's badges in two lists: held badges in a horizontal list and badges not yet held
 * in a vertical one. initData requests the user's decoration data by uid, stores it in
 * userDecorationBean and posts message 1, whose handler builds both adapters and hides the held
 * section when it is empty. The horizontal adapter also receives the handler. Message 2 fetches
 * the same data again, and message 3 then rebuilds only the held list from the new result.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.badge;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.badge.BadgeHorizontalRecycleAdapter;
import com.example.yuanren123.jinchuanwangxiao.adapter.badge.BadgeVerticalRecycleAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.UserDecorationBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_badge)
public class BadgeActivity extends BaseActivity {

    @ViewInject(R.id.iv_badge_back)
    private ImageView iv_back;

    @ViewInject(R.id.rv_badge_horizontal)
    private RecyclerView recyclerView_horizontal;

    @ViewInject(R.id.rv_badge_vertical)
    private RecyclerView recyclerView_vertical;

    @ViewInject(R.id.tv_badge_have)
    private TextView tv_have;

    /**
     * User id read from preferences in initData and reused by the message-2 reload, so the reload
     * asks for the same user.
     */
    private String uid;

    /**
     * Latest response. Each successful request writes it just before posting its message, and only
     * the handler reads it.
     */
    private UserDecorationBean userDecorationBean;

    @Override
    public void initView() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        uid = SharedPreferencesUtils.getUid(this);
        // Without a network no request is made, so neither list ever gets an adapter and only a
        // toast is shown.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            OkHttpManager.getInstance().getRequest(Constant.getUserDecoration + uid, new LoadCallBack<UserDecorationBean>(this) {
                @Override
                protected void onSuccess(Call call, Response response, UserDecorationBean datas) {
                    userDecorationBean = datas;
                    // The views are set up in the handler, not here. The handler was created along
                    // with the activity on the main thread, so its messages run there.
                    handler.sendEmptyMessage(1);
                }

                // On a failure both lists stay empty and a message says so.
                @Override
                protected void onError(Call call, int errCode, Exception e) {
                    ToastUtil.showShortToast("网络不稳定");
                }
            }, this);
        } else {
            ToastUtil.showShortToast("当前网络不可用");
        }
    }

    /**
     * Dispatches on msg.what: 1 fills both lists after the first load, 2 starts a reload, and 3
     * rebuilds the held list after that reload. Other values are ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The handler is passed on so the held-badge adapter can post messages back to
                // this activity.
                BadgeHorizontalRecycleAdapter horizontalRecycleAdapter = new BadgeHorizontalRecycleAdapter(BadgeActivity.this, userDecorationBean.getRv().getIs_have(), handler);
                recyclerView_horizontal.setAdapter(horizontalRecycleAdapter);

                BadgeVerticalRecycleAdapter verticalRecycleAdapter = new BadgeVerticalRecycleAdapter(BadgeActivity.this, userDecorationBean.getRv().getNo_have());
                recyclerView_vertical.setAdapter(verticalRecycleAdapter);

                // An empty held list hides both its title and the list rather than showing an
                // empty row. Any held badge makes both visible again.
                if (userDecorationBean.getRv().getIs_have().size() == 0) {
                    tv_have.setVisibility(View.GONE);
                    recyclerView_horizontal.setVisibility(View.GONE);
                } else {
                    tv_have.setVisibility(View.VISIBLE);
                    recyclerView_horizontal.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == 2) {
                // A reload that fails is ignored, so the held list keeps its current adapter.
                OkHttpManager.getInstance().getRequest(Constant.getUserDecoration + uid, new LoadCallBack<UserDecorationBean>(BadgeActivity.this) {
                    @Override
                    protected void onSuccess(Call call, Response response, UserDecorationBean datas) {
                        userDecorationBean = datas;
                        handler.sendEmptyMessage(3);
                    }

                    @Override
                    protected void onError(Call call, int errCode, Exception e) {

                    }
                }, BadgeActivity.this);
            } else if (msg.what == 3) {
                // Only the held list is replaced here. The not-held list and the held section's
                // visibility keep what message 1 set, even if the reload returns no held badges.
                BadgeHorizontalRecycleAdapter horizontalRecycleAdapter = new BadgeHorizontalRecycleAdapter(BadgeActivity.this, userDecorationBean.getRv().getIs_have(), handler);
                recyclerView_horizontal.setAdapter(horizontalRecycleAdapter);
            }
        }
    };

    @Override
    public int setLayout() {
        return R.layout.activity_badge;
    }


}

/*
 * Shows the user's owned badges in a row and lets a tap make one the default decoration on the
 * server. onBindViewHolder fills name, image and a worn or not-worn label. The click listener
 * checks the network, sends the set-default request with the uid and badge id, and on success
 * sends message 2 to the handler from the owning screen. The adapter never changes its own data,
 * so labels change only when the owner supplies new data.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.badge;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.UserDecorationBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 已获得的徽章, 点击佩戴(设为默认装扮)后通知界面刷新
 */
public class BadgeHorizontalRecycleAdapter extends RecyclerView.Adapter<BadgeHorizontalRecycleAdapter.ViewHolder> {

    private Activity context;
    private List<UserDecorationBean.RvBean.IsHaveBean> data;
    /**
     * Supplied by the owning screen; this adapter only ever sends it what 2.
     */
    private Handler handler;

    public BadgeHorizontalRecycleAdapter(Activity context, List<UserDecorationBean.RvBean.IsHaveBean> data, Handler handler) {
        this.context = context;
        this.data = data;
        this.handler = handler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_badge, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final UserDecorationBean.RvBean.IsHaveBean bean = data.get(position);
        holder.tv_name.setText(bean.getName());
        Glide.with(context).load("http://" + bean.getImage()).placeholder(R.mipmap.seat_pic).into(holder.iv);
        // Only an is_default of exactly "Y" shows 佩戴中; null or any other value shows 点击佩戴.
        holder.tv_state.setText("Y".equals(bean.getIs_default()) ? "佩戴中" : "点击佩戴");
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Offline taps only show a toast; no request is sent.
                if (!NetWorkUtils.isNetworkAvailable(context)) {
                    ToastUtil.showShortToast("当前网络不可用");
                    return;
                }
                String url = Constant.setDefaultDecoration + SharedPreferencesUtils.getUid(context) + "&decoration_id=" + bean.getId();
                OkHttpManager.getInstance().getRequest(url, new LoadCallBack<String>(context) {
                    @Override
                    protected void onSuccess(Call call, Response response, String s) {
                        // The response body is ignored: any success sends message 2, and a failure
                        // does nothing, so the label stays as it was.
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    protected void onError(Call call, int statusCode, Exception e) {

                    }
                }, context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tv_name, tv_state;

        ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_item_badge);
            tv_name = itemView.findViewById(R.id.tv_item_badge_name);
            tv_state = itemView.findViewById(R.id.tv_item_badge_state);
        }
    }
}

/*
 * Shows the badges the user has not earned yet as a RecyclerView list, each with its picture, name
 * and the condition for earning it. The constructor stores the list and the Activity. Each bind
 * reads one entry by position and dims its picture.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.badge;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.UserDecorationBean;

import java.util.List;

/**
 * 未获得的徽章: 图片、名称和获得条件
 */
public class BadgeVerticalRecycleAdapter extends RecyclerView.Adapter<BadgeVerticalRecycleAdapter.ViewHolder> {

    /**
     * Used both to inflate rows and as the Glide request context.
     */
    private Activity context;
    /**
     * The caller's list is stored as given, not copied, so the row count follows that list.
     */
    private List<UserDecorationBean.RvBean.NoHaveBean> data;

    public BadgeVerticalRecycleAdapter(Activity context, List<UserDecorationBean.RvBean.NoHaveBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_badge, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserDecorationBean.RvBean.NoHaveBean bean = data.get(position);
        holder.tv_name.setText(bean.getName());
        holder.tv_state.setText(bean.getDescription());
        // The picture is drawn at 40% opacity, which marks the badge as not yet earned.
        holder.iv.setAlpha(0.4f);
        Glide.with(context).load("http://" + bean.getImage()).placeholder(R.mipmap.seat_pic).into(holder.iv);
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

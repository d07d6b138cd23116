/*
 * Lists the circles in a RecyclerView, each with a cover image and title. Tapping a row opens
 * CircleListHomeActivity for that circle, passing the circle's id under the "id" extra. The
 * caller's list is kept by reference and read by position on each bind.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.circle;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.circle.CircleListHomeActivity;
import com.example.yuanren123.jinchuanwangxiao.model.CircleListBean;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;

import java.util.List;

/**
 * 圈子列表, 点击进入该圈子的文章列表
 */
public class CircleAdapter extends RecyclerView.Adapter<CircleAdapter.ViewHolder> {

    private Context context;
    /**
     * Stored without copying. Any change to it needs a notify call before the view shows it.
     */
    private List<CircleListBean.RvBean> data;

    public CircleAdapter(Context context, List<CircleListBean.RvBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_circle, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener created below can read this row's circle.
        final CircleListBean.RvBean bean = data.get(position);
        holder.tv_title.setText(bean.getTitle());
        Glide.with(context).load("http://" + bean.getImage()).placeholder(R.mipmap.seat_pic).into(holder.iv);
        // The listener is replaced on every bind, so a recycled row always opens the circle it
        // shows now. The work happens in onNoDoubleClick, the callback NoDoubleClickListener
        // exposes.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, CircleListHomeActivity.class);
                // The target screen reads the circle under the key "id".
                intent.putExtra("id", bean.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tv_title;

        ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_item_circle);
            tv_title = itemView.findViewById(R.id.tv_item_circle_title);
        }
    }
}

/*
 * Course detail list: one row per VideoDetailBean.RvBean showing its title and content, in the
 * same item layout the notes adapter uses.
 */
package com.example.yuanren123.jinchuanwangxiao.kt.video.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.VideoDetailBean;

import java.util.List;

/**
 * 课程详情: 每段一个标题和内容
 */
public class VideoTwoRecycleAdapter extends RecyclerView.Adapter<VideoTwoRecycleAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Held by reference, with its size read on every getItemCount. It must be non-null, and
     * changes to it show only after the adapter is notified.
     */
    private List<VideoDetailBean.RvBean> data;

    public VideoTwoRecycleAdapter(Activity activity, List<VideoDetailBean.RvBean> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_video_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Row position maps directly to list index.
        holder.tv_title.setText(data.get(position).getTitle());
        holder.tv_content.setText(data.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the title and content views once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_content;

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_item_video_detail_title);
            tv_content = itemView.findViewById(R.id.tv_item_video_detail_content);
        }
    }
}

package com.example.yuanren123.jinchuanwangxiao.kt.video.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;

/**
 * 学习须知: 固定的几条说明
 */
public class VideoRecycleAdapter extends RecyclerView.Adapter<VideoRecycleAdapter.ViewHolder> {

    private static final String[] titles = {"解锁", "进度", "网络"};
    private static final String[] contents = {
            "课程视频按章节顺序学习, 学完上一节后解锁下一节",
            "看完一节后目录会刷新学习进度",
            "观看视频时请保持网络畅通"};
    private Activity activity;

    public VideoRecycleAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_video_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_title.setText(titles[position]);
        holder.tv_content.setText(contents[position]);
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_content;

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_item_video_detail_title);
            tv_content = itemView.findViewById(R.id.tv_item_video_detail_content);
        }
    }
}

/*
 * Static notes list: three fixed title and content pairs, bound by position into item_video_detail
 * rows.
 */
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

    /**
     * Index-aligned with contents. getItemCount uses titles.length, so contents must have at least
     * as many entries, or binding throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] titles = {"播放", "解锁", "网络"};
    private static final String[] contents = {
            "在目录中点击已解锁的小节即可播放",
            "带锁的小节暂未解锁",
            "观看视频时请保持网络畅通"};
    private Activity activity;

    public VideoRecycleAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the row itself.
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

    /**
     * Looks up both text views once per row, so binding only sets text.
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

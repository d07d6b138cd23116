/*
 * Binds a list of articles to rows showing title, date and icon, and opens the tapped article in
 * WebViewTwoActivity.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.web.WebViewTwoActivity;
import com.example.yuanren123.jinchuanwangxiao.model.ReciteWordsBean;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 听音乐学日语列表, 点击打开文章
 */
public class MusicLearnAdapter extends RecyclerView.Adapter<MusicLearnAdapter.HoldView> {

    private Activity context;
    private List<ReciteWordsBean.RvBean> list;

    public MusicLearnAdapter(Activity context, List<ReciteWordsBean.RvBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public HoldView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HoldView(LayoutInflater.from(context).inflate(R.layout.item_music_learn, parent, false));
    }

    @Override
    public void onBindViewHolder(HoldView holder, int position) {
        // Captured by the click listener; each bind installs a fresh listener, so a recycled row
        // always opens the item it currently shows.
        final ReciteWordsBean.RvBean bean = list.get(position);
        holder.tv_title.setText(bean.getTitle());
        // getTimer is taken as milliseconds since the epoch and shown as year-month-day in the
        // device's default time zone; a new formatter is built on every bind.
        holder.tv_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(bean.getTimer())));
        // Picasso shows the placeholder while the icon loads.
        Picasso.with(context).load(bean.getIcon()).placeholder(R.mipmap.seat_pic).into(holder.iv);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewTwoActivity.class);
                // summary is used as the page URL, and the icon is passed again as pic so the
                // article header shows it. No id extra is set, so WebViewTwoActivity sends no read
                // request for these items.
                intent.putExtra("url", bean.getSummary());
                intent.putExtra("title", "听音乐学日语");
                intent.putExtra("head", bean.getTitle());
                intent.putExtra("pic", bean.getIcon());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class HoldView extends RecyclerView.ViewHolder {
        TextView tv_title, tv_time;
        ImageView iv;

        HoldView(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_music_learn_title);
            tv_time = itemView.findViewById(R.id.tv_music_learn_time);
            iv = itemView.findViewById(R.id.iv_music_learn);
        }
    }
}

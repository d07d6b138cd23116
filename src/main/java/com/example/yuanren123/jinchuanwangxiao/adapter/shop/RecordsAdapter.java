/*
 * Merges two lists into one scrolling list. Positions below videos.size() show exchanged videos
 * labeled 视频课程. The remaining positions show exchange records, offset by that size, with gold
 * price and time. Images load through Picasso with a placeholder resource.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.shop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.MyVideoBean;
import com.example.yuanren123.jinchuanwangxiao.model.RecordsListBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 兑换记录: 先列出兑换的视频, 再列出兑换的商品
 */
public class RecordsAdapter extends RecyclerView.Adapter<RecordsAdapter.ViewHolder> {
    private Context context;
    private List<RecordsListBean.RvBean> records;
    private List<MyVideoBean.RvBean> videos;

    public RecordsAdapter(Context context, List<RecordsListBean.RvBean> records, List<MyVideoBean.RvBean> videos) {
        this.context = context;
        this.records = records;
        this.videos = videos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_records, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String img;
        if (position < videos.size()) {
            MyVideoBean.RvBean video = videos.get(position);
            holder.tv_name.setText(video.getName());
            holder.tv_info.setText("视频课程");
            img = video.getImg_url();
        } else {
            // With 3 videos and 4 records, position 5 maps to records index 2.
            RecordsListBean.RvBean record = records.get(position - videos.size());
            holder.tv_name.setText(record.getName());
            // A gold price of 50 reads "50今币  " followed by the creation time.
            holder.tv_info.setText(record.getGold_price() + "今币  " + record.getCreate_time());
            img = record.getImg_url();
        }
        // A null URL loads the placeholder resource directly, so each recycled row gets a new
        // image request either way.
        if (img != null) {
            Picasso.with(context).load(img).placeholder(R.mipmap.shop_omite).into(holder.iv);
        } else {
            Picasso.with(context).load(R.mipmap.shop_omite).into(holder.iv);
        }
    }

    @Override
    public int getItemCount() {
        // The total is the sum of the two sizes, 3 + 4 = 7 in the example above. Either list may
        // be empty, but neither may be null.
        return videos.size() + records.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tv_name;
        private TextView tv_info;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_item_records);
            tv_name = itemView.findViewById(R.id.tv_item_records_name);
            tv_info = itemView.findViewById(R.id.tv_item_records_info);
        }
    }
}

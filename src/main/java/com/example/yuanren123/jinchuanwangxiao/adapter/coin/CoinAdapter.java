/*
 * Renders coin history entries as rows, where each entry's source type picks a title, sign, color
 * and icon, and its count and creation time are shown as text. onCreateViewHolder inflates
 * item_coin into a ViewHolder that caches the four views, and onBindViewHolder fills them from the
 * entry at that position. The list passed to the constructor is held by reference and drives both
 * binding and getItemCount.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.coin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.CoinBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CoinAdapter extends RecyclerView.Adapter<CoinAdapter.ViewHolder>{
    private Context context;
    private List<CoinBean.RvBean.DetailDataBean> data;
    public CoinAdapter(Context context, List<CoinBean.RvBean.DetailDataBean> data){
        this.context=context;
        this.data=data;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_coin,parent,false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // All three values are read as strings and shown without parsing, so the count text
        // appears exactly as stored.
        String type=data.get(position).getSource_type();
        String count=data.get(position).getCount();
        String time=data.get(position).getCreatetime();
        // A switch on a String compares with equals, and a null source type makes it throw
        // NullPointerException before any case runs.
        switch (type){
            case "SIGN":
                // Gain types append the count to the title with no separator and show it with a
                // "+" prefix in #ff7676, so a count of "5" shows as "+5".
                holder.tv_title.setText("签到获得今币奖励"+count);
                holder.tv_time.setText(time);
                holder.tv_number.setTextColor(Color.parseColor("#ff7676"));
                holder.tv_number.setText("+"+count);
                // Icons are bundled mipmap resources loaded through Picasso into the row's
                // ImageView, and each case picks its own.
                Picasso.with(context).load(R.mipmap.learn_myicon).into(holder.iv);//签到
                break;
            case "PUNCH":
                holder.tv_title.setText("连续打卡获得今币奖励"+count);
                holder.tv_time.setText(time);
                holder.tv_number.setTextColor(Color.parseColor("#ff7676"));
                holder.tv_number.setText("+"+count);
                Picasso.with(context).load(R.mipmap.signin_myicon).into(holder.iv);//连续签到
                break;
            // Shopping differs from every other case: the count is shown as stored, with no "+"
            // added, and colored #00acc2, so any sign shown is whatever the count text itself
            // holds.
            case "SHOPPING":
                holder.tv_title.setText("积分商城兑换商品消耗今币"+count);
                holder.tv_time.setText(time);
                holder.tv_number.setTextColor(Color.parseColor("#00acc2"));
                holder.tv_number.setText(count);
                Picasso.with(context).load(R.mipmap.shop_myicon).into(holder.iv);//使用今币兑换商品
                break;
            case "PATCH_SIGN":
                holder.tv_title.setText("补签获得金币奖励"+count);
                holder.tv_time.setText(time);
                holder.tv_number.setTextColor(Color.parseColor("#ff7676"));
                holder.tv_number.setText("+"+count);
                Picasso.with(context).load(R.mipmap.cardreplacement_myicon).into(holder.iv);//用过补签卡
                break;
            case "SHARE":
                holder.tv_title.setText("分享获得金币奖励"+count);
                holder.tv_time.setText(time);
                holder.tv_number.setTextColor(Color.parseColor("#ff7676"));
                holder.tv_number.setText("+"+count);
                Picasso.with(context).load(R.mipmap.share_myicon).into(holder.iv);
                break;
            case "READ_ARTICLE":
                holder.tv_title.setText("阅读精品文章获得金币奖励"+count);
                holder.tv_time.setText(time);
                holder.tv_number.setTextColor(Color.parseColor("#ff7676"));
                holder.tv_number.setText("+"+count);
                Picasso.with(context).load(R.mipmap.reading_myicon).into(holder.iv);
                break;
            case "REVIEW":
                holder.tv_title.setText("复习获得金币奖励"+count);
                holder.tv_time.setText(time);
                holder.tv_number.setTextColor(Color.parseColor("#ff7676"));
                holder.tv_number.setText("+"+count);
                Picasso.with(context).load(R.mipmap.review_myicon).into(holder.iv);
                break;
            case "VIEW_CIRCLE":
                holder.tv_title.setText("参与圈子获得金币奖励"+count);
                holder.tv_time.setText(time);
                holder.tv_number.setTextColor(Color.parseColor("#ff7676"));
                holder.tv_number.setText("+"+count);
                Picasso.with(context).load(R.mipmap.speaking_myicon).into(holder.iv);
                break;
            case "ALL_TASK_COMPLETE":
                holder.tv_title.setText("每日任务完成额外奖励"+count);
                holder.tv_time.setText(time);
                holder.tv_number.setTextColor(Color.parseColor("#ff7676"));
                holder.tv_number.setText("+"+count);
                Picasso.with(context).load(R.mipmap.all_myicon).into(holder.iv);
                break;
            // An unrecognised type sets nothing, so the holder's views keep whatever they held
            // before this bind, including content from an earlier row when the holder is recycled.
            default:
                break;
        }
    }

    /**
     * Counts the caller's list directly, so an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Looks up the four views once per inflated row, so binding only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv;
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_number;
        public ViewHolder(View itemView) {
            super(itemView);
            iv=itemView.findViewById(R.id.iv_item_coin);
            tv_title=itemView.findViewById(R.id.tv_item_coin_title);
            tv_time=itemView.findViewById(R.id.tv_item_coin_title_time);
            tv_number=itemView.findViewById(R.id.tv_item_coin_title_number);
        }
    }
}

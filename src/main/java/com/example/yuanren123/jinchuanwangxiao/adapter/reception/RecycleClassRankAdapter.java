package com.example.yuanren123.jinchuanwangxiao.adapter.reception;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.RankClassBean;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

//接待-班级界面排行榜recycleview适配器
public class RecycleClassRankAdapter extends RecyclerView.Adapter<RecycleClassRankAdapter.ViewHolder> {
    private Context context;
    private List<RankClassBean.RvBean.StudentDataBean> data;

    public RecycleClassRankAdapter(Context context, List<RankClassBean.RvBean.StudentDataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //新建一个item布局
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_rank_class, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //接收数据,设置值
        holder.tv_name.setText(data.get(position).getNickname());
        Picasso.with(context).load("http://" + data.get(position).getAvatar()).into(holder.civ);
        // Shows learned days over joined days; for example, 5 learned of 7 joined reads "5/7".
        holder.tv_day.setText(data.get(position).getLearned_day_count() + "/" + data.get(position).getJoin_day_count());
        // A null completion rate shows the fixed "not completed" text, and any other value is
        // shown unchanged.
        if (data.get(position).getComplete_rate() == null) {
            holder.tv_complete.setText("未完成");
        } else {
            holder.tv_complete.setText(data.get(position).getComplete_rate());
        }
        // Badge visibility is set on both paths, so recycled rows do not carry over a badge; Glide
        // shows seat_pic while loading.
        if (data.get(position).getDecoration_image()!=null) {
            holder.iv_badge.setVisibility(View.VISIBLE);
            Glide.with(context).load("http://" + data.get(position).getDecoration_image())
                    .placeholder(R.mipmap.seat_pic)
                    .into(holder.iv_badge);
        }else {
            holder.iv_badge.setVisibility(View.GONE);
        }
        //前三名显示名次图片,其余显示名次数字
        switch (position) {
            case 0:
                holder.iv_rank.setVisibility(View.VISIBLE);
                holder.tv_number.setVisibility(View.GONE);
                Picasso.with(context).load(R.mipmap.pic01_ranking).into(holder.iv_rank);
                break;
            case 1:
                holder.iv_rank.setVisibility(View.VISIBLE);
                holder.tv_number.setVisibility(View.GONE);
                Picasso.with(context).load(R.mipmap.pic02_ranking).into(holder.iv_rank);
                break;
            case 2:
                holder.iv_rank.setVisibility(View.VISIBLE);
                holder.tv_number.setVisibility(View.GONE);
                Picasso.with(context).load(R.mipmap.pic03_ranking).into(holder.iv_rank);
                break;
            // Positions from 3 upward show a one-based number, so position 3 reads "4" and
            // position 9 reads "10".
            default:
                holder.tv_number.setVisibility(View.VISIBLE);
                holder.tv_number.setText("" + (position + 1));
                holder.iv_rank.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the seven row views found at creation; iv_rank and tv_number share the rank slot, and
     * only one of them is visible at a time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //获取组件
        TextView tv_name, tv_day, tv_complete, tv_number;//名字
        CircleImageView civ;//头像
        ImageView iv_rank,iv_badge;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_rank_class_name);
            civ = itemView.findViewById(R.id.cv_rank_class);
            tv_day = itemView.findViewById(R.id.tv_rank_class_day);
            tv_complete = itemView.findViewById(R.id.tv_rank_class_complete);
            iv_rank = itemView.findViewById(R.id.iv_rank_class);
            tv_number = itemView.findViewById(R.id.tv_rank_class_number);
            iv_badge = itemView.findViewById(R.id.iv_item_rank_badge);
        }
    }
}

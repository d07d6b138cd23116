/*
 * Binds a list of rank entries to RecyclerView rows, showing for each a rank number, nickname,
 * avatar and energy value. onCreateViewHolder inflates item_rank and caches its child views in
 * ViewHolder, and onBindViewHolder fills them from the entry at the same position. The list passed
 * to the constructor is kept as given, and its size sets the row count.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.rank;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.WinningBean;
import com.squareup.picasso.Picasso;

import java.util.List;

//排行榜recycleview适配器（排行榜界面)
public class RankAdapter extends RecyclerView.Adapter<RankAdapter.ViewHolder> {
    private Context context;
    private List<WinningBean.RvBean.RankDataBean> data;

    public RankAdapter(Context context, List<WinningBean.RvBean.RankDataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //新建一个item布局
        View view = LayoutInflater.from(context).inflate(R.layout.item_rank, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //接收数据,设置值
        holder.tv_number.setText("" + (position+4));
        String name = data.get(position).getNickname();
        // A nickname that is empty or only whitespace shows a fixed "not set" text in place of the
        // name.
        if (name.trim().length() == 0) {
            holder.tv_name.setText("用户名未设置");
        } else {
            holder.tv_name.setText(name);
        }
        // With no avatar, the row shows the default picture instead of a recycled row's avatar.
        if (data.get(position).getAvatar() != null) {
            Picasso.with(context).load("http://" + data.get(position).getAvatar()).into(holder.iv);
        } else {
            Picasso.with(context).load(R.mipmap.seat_pic).into(holder.iv);
        }

        // Energy is shown exactly as returned by the entry, with no formatting or unit added.
        holder.tv_power.setText(data.get(position).getEnergy());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's number, name, avatar and energy views once, so binding does not search
     * the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //获取组件
        private TextView tv_number, tv_name, tv_power;
        private ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_number = itemView.findViewById(R.id.tv_item_rank_number);
            tv_name = itemView.findViewById(R.id.tv_rank_item_name);
            iv = itemView.findViewById(R.id.ci_my_rank_item);
            tv_power = itemView.findViewById(R.id.tv_rank_item_power);
        }
    }
}

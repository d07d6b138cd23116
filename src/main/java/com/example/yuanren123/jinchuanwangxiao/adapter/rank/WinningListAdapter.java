/*
 * Binds last-award winners to RecyclerView rows, each showing a nickname, a prize icon and a prize
 * label. The icon and label come from two parallel five-element arrays indexed by row position, so
 * row 0 gets the first prize, row 1 the second, and so on. onCreateViewHolder inflates
 * item_winning_list, and onBindViewHolder fills it from the entry at that position.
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

//中奖名单recycleview适配器(排行榜界面)
public class WinningListAdapter extends RecyclerView.Adapter<WinningListAdapter.ViewHolder> {
    private Context context;
    private List<WinningBean.RvBean.LastAwardDataBean> data;
    /**
     * Prize icons in rank order; index n belongs to row n and lines up with the label at the same
     * index in prize.
     */
    private int[] pic = {R.mipmap.icon_first_winninglist, R.mipmap.icon_second_winninglist,
            R.mipmap.icon_third_winninglist, R.mipmap.icon_fourth_winninglist, R.mipmap.icon_fifth_winninglist};
    /**
     * Prize labels, first prize through fifth prize, in the same order as pic; the list can have
     * at most five rows, because rows are looked up in both arrays by position.
     */
    private String[] prize = {"一等奖", "二等奖", "三等奖", "四等奖", "五等奖"};

    public WinningListAdapter(Context context, List<WinningBean.RvBean.LastAwardDataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //新建一个item布局
        View view = LayoutInflater.from(context).inflate(R.layout.item_winning_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //接收数据,设置值
        String name = data.get(position).getNickname();
        // An empty or whitespace-only nickname is replaced by a fixed "not set" text.
        if (name.trim().length() == 0) {
            holder.tv_name.setText("用户名未设置");
        } else {
            holder.tv_name.setText(name);
        }
        // The icon depends only on the row position, not on any field of the entry; position 2,
        // for example, always shows the third-prize icon.
        Picasso.with(context).load(pic[position]).into(holder.iv);
        holder.tv_prize.setText(prize[position]);
    }

    @Override
    public int getItemCount() {
        //数据的长度
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        //获取组件
        private TextView tv_prize, tv_name;
        private ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_prize = itemView.findViewById(R.id.tv_win_pop_prize1);
            tv_name = itemView.findViewById(R.id.tv_win_pop_name1);
            iv = itemView.findViewById(R.id.iv_winning_list);
        }
    }
}

/*
 * Lists system messages in a RecyclerView, showing each message's title, content and time. Rows
 * have no click handling and no state beyond the caller's list.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.SystemMessageBean;

import java.util.List;

/**
 * 系统消息列表
 */
public class RecyclerMessageAdapter extends RecyclerView.Adapter<RecyclerMessageAdapter.ViewHolder> {

    private Context context;
    /**
     * Kept by reference. Changes to it show only after the owner calls a notify method.
     */
    private List<SystemMessageBean.RvBean> data;

    public RecyclerMessageAdapter(Context context, List<SystemMessageBean.RvBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Finds the three text views once per created row, so binding only sets their text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title, tv_content, tv_time;

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_item_message_title);
            tv_content = itemView.findViewById(R.id.tv_item_message_content);
            tv_time = itemView.findViewById(R.id.tv_item_message_time);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message_system, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every field is overwritten on each bind, so a recycled row never keeps an earlier
        // message's text.
        SystemMessageBean.RvBean bean = data.get(position);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_content.setText(bean.getContent());
        holder.tv_time.setText(bean.getTime());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

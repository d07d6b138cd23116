/*
 * Lists the word ids of a review, each with its Japanese and Chinese text looked up in the local
 * LitePal table and a check box. Each box's state comes from checkData at the same position. Every
 * user change is reported to the handler. The owner can push a replacement list through check,
 * which redraws every row.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.statistics;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.CharBean;
import com.example.yuanren123.jinchuanwangxiao.model.WordDatabase;

import org.litepal.LitePal;

import java.util.List;

/**
 * 复习统计中的单词列表, 勾选变化以 what=位置、Bundle "Result"=是否勾选 通知 handler
 */
public class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.ViewHolder> {
    private Activity context;
    private CharBean.RvBean.ReviewBean data;
    /**
     * One flag per word id, indexed like data.getWid(); it must be at least as long as that list.
     */
    private List<Boolean> checkData;
    private Handler handler;

    public StatisticsAdapter(Activity context, CharBean.RvBean.ReviewBean data, List<Boolean> checkData, Handler handler, int percent) {
        this.context = context;
        this.data = data;
        this.checkData = checkData;
        this.handler = handler;
    }

    public void check(List<Boolean> checkData) {
        this.checkData = checkData;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_statistics, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String wid = data.getWid().get(position);
        // Runs a database query on every bind; the first row whose Tag equals the word id supplies
        // the text.
        List<WordDatabase> words = LitePal.where("Tag = ?", wid).find(WordDatabase.class);
        if (words.size() > 0) {
            holder.tv_word.setText(words.get(0).getJa());
            holder.tv_ch.setText(words.get(0).getCh());
        } else {
            holder.tv_word.setText(wid);
            holder.tv_ch.setText("");
        }
        // The listener is cleared before setChecked. Otherwise, setting the state on a recycled
        // box would fire the old row's listener and report a change the user never made, under the
        // wrong position.
        holder.cb.setOnCheckedChangeListener(null);
        holder.cb.setChecked(checkData.get(position));
        holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Message.obtain takes a message from the shared pool. For example, checking row 3
                // sends what 3 with Result true.
                Message message = Message.obtain();
                message.what = position;
                Bundle bundle = new Bundle();
                bundle.putBoolean("Result", isChecked);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.getWid().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox cb;
        private TextView tv_word;
        private TextView tv_ch;

        public ViewHolder(View itemView) {
            super(itemView);
            cb = itemView.findViewById(R.id.cb_item_statistics);
            tv_word = itemView.findViewById(R.id.tv_item_statistics_word);
            tv_ch = itemView.findViewById(R.id.tv_item_statistics_ch);
        }
    }
}

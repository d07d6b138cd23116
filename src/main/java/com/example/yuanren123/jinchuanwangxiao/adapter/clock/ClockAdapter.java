/*
 * Binds each recite-words record to a row in a RecyclerView. onCreateViewHolder inflates the
 * xrecyc_item_clock layout and wraps it in HoldView. onBindViewHolder fills in the title, date and
 * icon, and sets a click that opens WebViewTwoActivity. The adapter and its click listeners share
 * the list passed to the constructor, so the row count and the data read on a click both come from
 * that list.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.clock;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.web.WebViewTwoActivity;
import com.example.yuanren123.jinchuanwangxiao.model.ReciteWordsBean;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ReciteWordsBean.RvBean> list = new ArrayList<>();

    /**
     * Keeps the caller's list by reference instead of copying it, so later changes to that list
     * are seen by getItemCount and by later bindings.
     */
    public ClockAdapter(Context context, List<ReciteWordsBean.RvBean> list) {
        this.list = list;
        this.context = context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.xrecyc_item_clock, parent, false);
        return new HoldView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        String name = list.get(position).getTitle();
        // Keeps only the text after the first 词. If the title has none, indexOf gives -1, so the
        // start index is 0 and the whole title is kept; for example a title "AB词CD" becomes "CD".
        name = name.substring(name.indexOf("词") + 1, name.length());
        ((HoldView) holder).tv.setText("每天打卡记单词 | " + name);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The timer value is treated as epoch milliseconds and formatted as yyyy-MM-dd in the
        // device's default time zone, so 0 shows 1970-01-01 when that zone is UTC.
        long timer = list.get(position).getTimer();
        Date date = new Date(timer);
        String res = dateFormat.format(date);
        ((HoldView) holder).tv_time.setText(res);
        Picasso.with(context).load(list.get(position).getIcon()).into(((HoldView) holder).iv);
        ((HoldView) holder).ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewTwoActivity.class);
                // The entry is read again at click time, using the position captured when the row
                // was bound. The head extra carries the full title, not the shortened text shown
                // in the row.
                intent.putExtra("url", list.get(position).getSummary());
                intent.putExtra("title", "记单词");
                intent.putExtra("head", list.get(position).getTitle());
                intent.putExtra("pic", list.get(position).getIcon());
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * onCreateViewHolder always returns this type, which is what makes the casts in
     * onBindViewHolder hold.
     */
    private class HoldView extends RecyclerView.ViewHolder {
        private TextView tv;
        private TextView tv_time;
        private ImageView iv;
        private LinearLayout ll;

        private HoldView(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_item_name_clock);
            tv_time = itemView.findViewById(R.id.tv_item_time_clock);
            iv = itemView.findViewById(R.id.iv_item_clock);
            ll = itemView.findViewById(R.id.ll_item_clock);
        }
    }
}

/*
 * Binds the answer options of a quiz screen. Each option is labeled by its position as A to D, and
 * the whole row is colored from the option's type. The owner learns the tapped position through
 * the handler. It can pass a list with updated types to Refresh, which replaces the data and
 * redraws every row.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.selective;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.chooseShowBean;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;

import java.util.List;

/**
 * 闯关题目的选项列表: type 0 未选, 1 正确(绿), 2 错误(红); 点击把行号发给 handler
 */
public class BarriersRecycleAdapter extends RecyclerView.Adapter<BarriersRecycleAdapter.ViewHolder> {

    /**
     * One letter per position; options past the fourth get none.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D"};
    private Context context;
    private List<chooseShowBean> data;
    private Handler handler;

    public BarriersRecycleAdapter(Context context, List<chooseShowBean> data, Handler handler) {
        this.context = context;
        this.data = data;
        this.handler = handler;
    }

    /**
     * Replaces the reference instead of editing the old list, so a caller can pass either a new
     * list or the same list after changing its types.
     */
    public void Refresh(List<chooseShowBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_letter, tv_name;

        ViewHolder(View itemView) {
            super(itemView);
            tv_letter = itemView.findViewById(R.id.tv_item_barriers_letter);
            tv_name = itemView.findViewById(R.id.tv_item_barriers_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_barriers_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        chooseShowBean bean = data.get(position);
        // Position 2 gives "C"; position 4 or more gives an empty letter instead of an index
        // error.
        holder.tv_letter.setText(position < LETTERS.length ? LETTERS[position] : "");
        holder.tv_name.setText(bean.getName());
        if (bean.getType() == 1) {
            holder.itemView.setBackgroundColor(Color.parseColor("#4caf50"));
        } else if (bean.getType() == 2) {
            holder.itemView.setBackgroundColor(Color.parseColor("#f05050"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // position is captured for this bind, so a reused holder sends the index of the
                // row it now shows.
                handler.sendEmptyMessage(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

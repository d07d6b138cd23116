/*
 * Shows one row per level label with a state derived by comparing the row index to level. An equal
 * index is the current level in orange, a lower one is reached in blue, and a higher one is not
 * reached in gray.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.privilege;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;

import java.util.List;

//等级列表的适配器，当前等级及以下为已达成
public class PrivilegeAdapter extends RecyclerView.Adapter<PrivilegeAdapter.ViewHolder> {
    private Context context;
    private List<String> data;
    /**
     * An index into data, not a label value. With level 2, rows 0 and 1 show reached, row 2 shows
     * current, and rows 3 onward show not reached.
     */
    private int level;

    public PrivilegeAdapter(Context context, List<String> data, int level) {
        this.context = context;
        this.data = data;
        this.level = level;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_privilege, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // "LV" is put in front of each label, so an entry "3" shows as "LV3".
        holder.tv_level.setText("LV" + data.get(position));
        // Each branch sets both text and color because recycled holders keep the values from their
        // previous row.
        if (position == level) {
            holder.tv_state.setText("当前等级");
            holder.tv_state.setTextColor(Color.parseColor("#FF8A00"));
        } else if (position < level) {
            holder.tv_state.setText("已达成");
            holder.tv_state.setTextColor(Color.parseColor("#00ACC2"));
        } else {
            holder.tv_state.setText("未达成");
            holder.tv_state.setTextColor(Color.parseColor("#999999"));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_level, tv_state;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_level = itemView.findViewById(R.id.tv_item_privilege_level);
            tv_state = itemView.findViewById(R.id.tv_item_privilege_state);
        }
    }
}

/*
 * Shows one image per row of a plan list and marks the rows whose flag in a parallel Boolean list
 * is true. A click on an image sends the row's position to the Handler supplied by the caller, who
 * decides what selection means and can push a new flag list back through Selected. Data, flags and
 * handler all come from the constructor.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.guidance;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.addBookPlanBean;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GuidanceAdapter extends RecyclerView.Adapter<GuidanceAdapter.ViewHolder> {

    private Context context;
    private List<addBookPlanBean.RvBean.RowsBean> data;
    /**
     * Indexed by the same positions as data, so it must be at least as long as data or the bind
     * throws IndexOutOfBoundsException.
     */
    private List<Boolean> select;
    private Handler handler;

    public GuidanceAdapter(Context context, List<addBookPlanBean.RvBean.RowsBean> data, List<Boolean> select, Handler handler) {
        this.context = context;
        this.data = data;
        this.select = select;
        this.handler = handler;
    }

    /**
     * Swaps in a new flag list and redraws every row so the selected marks match it.
     */
    public void Selected(List<Boolean> select) {
        this.select = select;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv, iv_select;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_item_guidance);
            iv_select = itemView.findViewById(R.id.iv_item_guidance_selected);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_guidance, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Picasso.with(context)
                .load("http://" + data.get(position).getImage())
                .into(holder.iv);
        // A null flag would fail when it is unboxed; true shows the mark and false removes it from
        // layout with GONE.
        if (select.get(position))
            holder.iv_select.setVisibility(View.VISIBLE);
        else
        holder.iv_select.setVisibility(View.GONE);
        // A new listener is set on each bind and captures the position of that bind.
        holder.iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The message's what field is the row position, so the Handler maps it back to an
                // index into data and the flag list.
                handler.sendEmptyMessage(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}

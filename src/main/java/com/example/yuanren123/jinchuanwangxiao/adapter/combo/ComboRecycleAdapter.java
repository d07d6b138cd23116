/*
 * Shows a sequence of digits as images, one per item. Each Integer in the list selects one of the
 * mipmap drawables n0 to n9, which Glide loads into the row's ImageView. onCreateViewHolder
 * inflates item_number and onBindViewHolder picks the image for that position, so the list [1, 2]
 * shows n1 then n2 in order.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.combo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.yuanren123.jinchuanwangxiao.R;

import java.util.List;

public class ComboRecycleAdapter extends RecyclerView.Adapter<ComboRecycleAdapter.ViewHolder>{
    private Context context;
    private List<Integer> data;
    /**
     * Keeps the caller's list by reference, and both getItemCount and binding read it.
     */
    public ComboRecycleAdapter(Context context, List<Integer> data){
        this.context=context;
        this.data=data;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_number,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Unboxing the list element throws NullPointerException if it is null.
        int number=data.get(position);
        // Only 0 to 9 have a case. Any other value, such as 10 or -1, loads nothing and leaves the
        // ImageView showing whatever it showed before.
        switch (number){
            case 0:
                Glide.with(context).load(R.mipmap.n0)
                        .into(holder.iv); //0
                break;
            case 1:
                Glide.with(context).load(R.mipmap.n1)
                        .into(holder.iv); //1
                break;
            case 2:
                Glide.with(context).load(R.mipmap.n2)
                        .into(holder.iv); //2
                break;
            case 3:
                Glide.with(context).load(R.mipmap.n3)
                        .into(holder.iv); //3
                break;
            case 4:
                Glide.with(context).load(R.mipmap.n4)
                    .into(holder.iv); //4
                break;
            case 5:
                Glide.with(context).load(R.mipmap.n5)
                        .into(holder.iv); //5
                break;
            case 6:
                Glide.with(context).load(R.mipmap.n6)
                        .into(holder.iv); //6
                break;
            case 7:
                Glide.with(context).load(R.mipmap.n7)
                        .into(holder.iv); //7
                break;
            case 8:
                Glide.with(context).load(R.mipmap.n8)
                        .into(holder.iv); //8
                break;
            case 9:
                Glide.with(context).load(R.mipmap.n9)
                        .into(holder.iv); //9
                break;

        }
    }
    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Caches the single ImageView so each bind only starts a Glide load into it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        public ViewHolder(View itemView) {
            super(itemView);
            iv=itemView.findViewById(R.id.iv_item_number);

        }
    }
}

package com.example.yuanren123.jinchuanwangxiao.adapter.plan;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.PlanBean;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PlanAdapter  extends RecyclerView.Adapter<PlanAdapter.ViewHolder>{

    private List<PlanBean.RvBean> data;
    private Context context;
    private Handler handler;


    //数据及上下文
    public PlanAdapter(Context context, List<PlanBean.RvBean> data,Handler handler){
        this.context=context;
        this.data=data;
        this.handler=handler;
    }
    /**
     * Replaces the reference rather than copying it. notifyDataSetChanged rebinds every cell, so
     * positions sent afterwards index the new list.
     */
    public void Change(List<PlanBean.RvBean> data){
        this.data=data;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent with attach false, so the item's layout params apply and
        // RecyclerView attaches the view itself.
        View view= LayoutInflater.from(context).inflate(R.layout.item_recycler_plan,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
            //isset为2时不显示选中标记
        if (data.get(position).getIsset()==2){
            // Any isset value other than 2 shows the mark.
            holder.iv_selected.setVisibility(View.GONE);
        }else {
            holder.iv_selected.setVisibility(View.VISIBLE);
        }
        holder.iv_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time and becomes the message code, so the third
                // cover sends 2. The owner must map it back into the same list.
                handler.sendEmptyMessage(position);
            }
        });
            //课程是否完成
        if (SharedPreferencesUtils.getBookComplete(context,data.get(position).getBid())){
            // The label shows only when the completion flag stored under this book's bid is true.
            holder.iv_label.setVisibility(View.VISIBLE);
        }else{
            holder.iv_label.setVisibility(View.GONE);
        }
            //加载图片
        Picasso.with(context).load("http://"+data.get(position).getImage()).into(holder.iv_normal);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_selected;
        ImageView iv_normal;
        ImageView iv_label;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_selected=itemView.findViewById(R.id.iv_plan_selected);
            iv_normal=itemView.findViewById(R.id.iv_plan_normal);
            iv_label=itemView.findViewById(R.id.iv_plan_label);
        }
    }
}

/*
 * Lists the free materials in a RecyclerView, each with a picture and title. Tapping a row opens
 * WebViewTwoActivity on that item's URL. The page title is fixed, and the item's title and picture
 * are also passed to that screen.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.information;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.web.WebViewTwoActivity;
import com.example.yuanren123.jinchuanwangxiao.model.informationBean;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;

import java.util.List;

/**
 * 免费资料列表, 点击打开资料页面
 */
public class InformationRecyclerAdapter extends RecyclerView.Adapter<InformationRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<informationBean.RvBean> data;

    public InformationRecyclerAdapter(Context context, List<informationBean.RvBean> data) {
        this.context = context;
        this.data = data;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tv_title;

        ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_item_information);
            tv_title = itemView.findViewById(R.id.tv_item_information_title);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_information, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener can read this row's item.
        final informationBean.RvBean bean = data.get(position);
        holder.tv_title.setText(bean.getTitle());
        Glide.with(context).load(bean.getImg()).into(holder.iv);
        // Set again on every bind, so a recycled row opens the item it now shows.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, WebViewTwoActivity.class);
                intent.putExtra("url", bean.getUrl());
                // The page title is the same fixed text for every item. The item's own title goes
                // in "head".
                intent.putExtra("title", "资料领取");
                intent.putExtra("head", bean.getTitle());
                // The picture address is passed on unchanged, as the same value shown in the row.
                intent.putExtra("pic", bean.getImg());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

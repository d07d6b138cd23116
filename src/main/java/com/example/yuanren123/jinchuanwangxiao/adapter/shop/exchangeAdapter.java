/*
 * Uses the same binding and click flow as the shop list, but for item_exchange rows whose
 * clickable root is a RelativeLayout. Each row shows an image, a name, and the raw price string
 * followed by 今币. A tap compares the parsed price with the balance given at construction. It then
 * either shows a toast or opens a ShopPopWindow, centred in the tapped row's window, with the
 * item's price string, its id and the Handler supplied by the caller.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.shop;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.ShopBean;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.view.popwindows.ShopPopWindow;
import com.squareup.picasso.Picasso;

import java.util.List;

public class exchangeAdapter extends RecyclerView.Adapter<exchangeAdapter.ViewHolder>{
    private Context context;
    private List<ShopBean.RvBean.ShoppingDataBean> data;
    private int goldNumber;
    private ShopPopWindow popWindow;
    private Handler handler;
    public exchangeAdapter(Context context, List<ShopBean.RvBean.ShoppingDataBean> data, int goldNumber, Handler handler) {
        this.context = context;
        this.data = data;
        this.goldNumber = goldNumber;
        this.handler = handler;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_exchange, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The price is parsed only for the balance check; the text below shows the unparsed
        // string. A non-integer or null price throws NumberFormatException here, while the row is
        // being bound.
        final int gold = Integer.parseInt(data.get(position).getGold_price());
        holder.rl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // A price equal to the balance counts as affordable: a price of 80 against a
                // balance of 80 opens the window.
                if (gold>goldNumber){
                    Toast.makeText(context, "您的今币不足", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    // The cast needs context to be an Activity. popWindow is overwritten on each
                    // successful tap.
                    popWindow = new ShopPopWindow(((Activity)context),data.get(position).getGold_price(),data.get(position).getId(),handler);
                    popWindow.showAtLocation(v, Gravity.CENTER,0,0);
                }
            }
        });
        // When there is no image URL, the placeholder resource itself is loaded, so the ImageView
        // never keeps a recycled row's previous picture.
        if (data.get(position).getImg_url()!=null){
            Picasso.with(context).load(data.get(position).getImg_url()).placeholder(R.mipmap.shop_omite).into(holder.iv);
        }else {
            Picasso.with(context).load(R.mipmap.shop_omite).into(holder.iv);
        }

        holder.tv_name.setText(data.get(position).getName());
        holder.tv.setText(data.get(position).getGold_price()+"今币");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv;
        private TextView tv;
        private TextView tv_name;
        private RelativeLayout rl;
        public ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_item_exchange);
            tv = itemView.findViewById(R.id.tv_item_exchange_coin);
            tv_name = itemView.findViewById(R.id.tv_item_exchange_name);
            rl = itemView.findViewById(R.id.rl_item_exchange);
        }
    }
}

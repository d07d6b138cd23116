/*
 * Binds a list of shop items from ShopBean to item_shop rows, each showing an image, a name and an
 * integer price followed by 今币. On a tap, the item's price is compared with the coin balance
 * passed in at construction. A price above the balance shows a toast; otherwise a ShopPopWindow
 * opens, centred over the row, with the item's price string, its id and the shared Handler. The
 * balance is stored once and is not updated by this class, so a changed balance needs a new
 * adapter.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.ShopBean;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.view.popwindows.ShopPopWindow;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ViewHolder>{
    private Context context;
    private List<ShopBean.RvBean.ShoppingDataBean> data;
    private int goldNumber;
    private ShopPopWindow popWindow;
    private Handler handler;
    public ShopAdapter(Context context, List<ShopBean.RvBean.ShoppingDataBean> data, int goldNumber, Handler handler) {
        this.context = context;
        this.data = data;
        this.goldNumber = goldNumber;
        this.handler = handler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // getGold_price must hold a plain integer string. parseInt throws NumberFormatException on
        // anything else, null included, and that failure happens while the row is being bound.
        final int gold = Integer.parseInt(data.get(position).getGold_price());
        holder.ll.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The comparison is strict: a price of 100 against a balance of 100 opens the
                // window, while a price of 101 shows the toast.
                if (gold>goldNumber){
                    Toast.makeText(context, "您的今币不足", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    // The cast requires the adapter's Context to be an Activity. The field keeps
                    // only the window from the latest successful tap.
                    popWindow = new ShopPopWindow(((Activity)context),data.get(position).getGold_price(),data.get(position).getId(),handler);
                    popWindow.showAtLocation(v, Gravity.CENTER,0,0);
                }
            }
        });
        if (data.get(position).getImg_url()!=null){
            Picasso.with(context).load(data.get(position).getImg_url()).placeholder(R.mipmap.shop_omite).into(holder.iv);
        }else {
            Picasso.with(context).load(R.mipmap.shop_omite).into(holder.iv);
        }

        holder.tv_name.setText(data.get(position).getName());
        // Shows the parsed number, not the raw string, so a price string of "050" appears as 50今币.
        holder.tv.setText(gold+"今币");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv;
        private TextView tv;
        private TextView tv_name;
        private LinearLayout ll;
        public ViewHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.ll_shop_item);
            tv = itemView.findViewById(R.id.tv_shop_item_price);
            iv = itemView.findViewById(R.id.iv_item_shop);
            tv_name = itemView.findViewById(R.id.tv_item_shop_name);
        }
    }
}

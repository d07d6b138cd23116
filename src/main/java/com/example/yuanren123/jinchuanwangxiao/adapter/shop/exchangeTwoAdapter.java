/*
 * Lists exchange items in item_exchange_two rows and, unlike the popup-based lists, sends an
 * affordable tap to PayChangeActivity. Binding parses each price, fills in the image, name and
 * price text, and wires up the row's RelativeLayout. On a tap, a price above the balance fixed at
 * construction shows a toast. Otherwise an Intent carrying the item's name, price string, image
 * URL and id is started from the adapter's Context. The stored Handler is kept but not used by any
 * method here.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.shop.PayChangeActivity;
import com.example.yuanren123.jinchuanwangxiao.model.ShopBean;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class exchangeTwoAdapter extends RecyclerView.Adapter<exchangeTwoAdapter.ViewHolder>{
    private Context context;
    private List<ShopBean.RvBean.ShoppingDataBean> data;
    private int goldNumber;
    private Handler handler;
    public exchangeTwoAdapter(Context context, List<ShopBean.RvBean.ShoppingDataBean> data, int goldNumber, Handler handler) {
        this.context = context;
        this.data = data;
        this.goldNumber = goldNumber;
        this.handler = handler;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_exchange_two, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // parseInt throws on a null or non-integer price, so a bad item fails when its row is
        // bound, not when it is tapped.
        final int gold = Integer.parseInt(data.get(position).getGold_price());
        holder.rl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Only a price strictly greater than the balance is refused: with a balance of
                // 300, a price of 300 opens the activity and a price of 301 shows the toast.
                if (gold>goldNumber){
                    Toast.makeText(context, "您的今币不足", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    // These four extras are the only data handed to PayChangeActivity. The img
                    // extra may be null when the item has no image URL, because that case is
                    // handled only for display further down.
                    Intent intent = new Intent(context, PayChangeActivity.class);
                    intent.putExtra("name",data.get(position).getName());//传递名字
                    intent.putExtra("price",data.get(position).getGold_price());//传递金币值
                    intent.putExtra("img",data.get(position).getImg_url());//传递图片
                    intent.putExtra("id",data.get(position).getId());//传递ID

                    // Starting an activity from a non-Activity Context requires
                    // FLAG_ACTIVITY_NEW_TASK. No flags are set here, so this relies on context
                    // being an Activity.
                    context.startActivity(intent);
                }
            }
        });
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

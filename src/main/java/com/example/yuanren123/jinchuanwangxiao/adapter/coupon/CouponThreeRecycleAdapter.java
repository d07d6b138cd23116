/*
 * Binds a list of expired coupons to rows of the same coupon item layout that the other coupon
 * adapters use. The caller's list is kept as given and its size is the row count. Each bind writes
 * the name, the validity range and the amounts, converted from hundredths, and then shows the
 * expired-state icon.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.coupon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.CouponBean;

import java.util.List;

public class CouponThreeRecycleAdapter extends RecyclerView.Adapter<CouponThreeRecycleAdapter.ViewHolder> {
    private Context context;
    /**
     * The list is shared with the caller, so changes to it only appear on screen after a notify
     * call.
     */
    private List<CouponBean.RvBean.TimeOutCouponsBean> data;

    public CouponThreeRecycleAdapter(Context context, List<CouponBean.RvBean.TimeOutCouponsBean> data) {
        this.context = context;
        this.data = data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_notUsed, iv_alreadyUsed, iv_expired;
        TextView tv_name, tv_date, tv_title, tv_price;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_notUsed = itemView.findViewById(R.id.iv_item_coupon_notUsed);
            iv_alreadyUsed = itemView.findViewById(R.id.iv_item_coupon_alreadyUsed);
            iv_expired = itemView.findViewById(R.id.iv_item_coupon_expired);
            tv_name = itemView.findViewById(R.id.tv_coupon_name);
            tv_date = itemView.findViewById(R.id.tv_coupon_date);
            tv_price = itemView.findViewById(R.id.tv_item_coupon_price);
            tv_title = itemView.findViewById(R.id.tv_coupon_title);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; attachToRoot false leaves adding the row to
        // the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_name.setText(data.get(position).getName());
        holder.tv_date.setText("有效期：" + data.get(position).getStart_time() + "~" + data.get(position).getEnd_time());
        // getDiscount_money and getFull_money must hold integer strings, otherwise
        // NumberFormatException is thrown during the bind.
        int price = Integer.parseInt(data.get(position).getDiscount_money());
        int fullPrice = Integer.parseInt(data.get(position).getFull_money());
        // A whole discount and threshold show no decimals: 3000 shows "30", while 2550 shows
        // "25.5" through double division.
        if (price % 100 == 0 && fullPrice % 100 == 0) {
            holder.tv_price.setText("" + price / 100);
            holder.tv_title.setText("等值" + price / 100 + "元，满" + fullPrice / 100 + "元付款后自动使用");
        } else {
            // A remainder in either amount sends both to this branch, so a whole discount of 3000
            // paired with a threshold of 9950 shows "30.0" rather than "30".
            double yuanPrice = price / 100.0;
            double yuanFullPrice = fullPrice / 100.0;
            holder.tv_price.setText("" + yuanPrice);
            holder.tv_title.setText("等值" + yuanPrice + "元，满" + yuanFullPrice + "元付款后自动使用");
        }
        // Only the expired-state icon is made visible for these rows; the unused and used icons
        // are left as they are.
        holder.iv_expired.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the shared list and is re-read on every call.
        return data.size();
    }
}

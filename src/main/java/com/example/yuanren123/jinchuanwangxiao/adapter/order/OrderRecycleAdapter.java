/*
 * Lists course orders, shows each price converted from cents, and shows a delete button only on
 * orders whose status is not "2". Deleting first checks connectivity, then sends a GET request
 * built from the stored user id and the order id. On a response code of 200 it removes that order
 * from the list and redraws every row. A failed request or any other response code leaves the list
 * unchanged and shows a failure toast.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.order;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.OrderBean;
import com.example.yuanren123.jinchuanwangxiao.model.PayBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 课程订单: status 1 待支付(可删除), 2 已支付
 */
public class OrderRecycleAdapter extends RecyclerView.Adapter<OrderRecycleAdapter.ViewHolder> {

    private Context context;
    /**
     * The same list object the caller passed in; deletions remove entries from it directly.
     */
    private List<OrderBean.RvBean> data;
    private Handler handler;

    public OrderRecycleAdapter(Context context, List<OrderBean.RvBean> data, Handler handler) {
        this.context = context;
        this.data = data;
        this.handler = handler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final OrderBean.RvBean bean = data.get(position);
        holder.tv_title.setText(bean.getTitle());
        // Prices are in cents: 1990 / 100.0 gives 19.9, so the row shows "￥ 19.9元", while 2000
        // prints as 20.0.
        holder.tv_price.setText("￥ " + bean.getPrice() / 100.0 + "元");
        holder.tv_time.setText(bean.getCreatetime());
        // Only status "2" counts as paid; any other value, including null, shows pending and keeps
        // the delete button. Visibility is set on both branches because holders are recycled
        // across rows.
        if ("2".equals(bean.getStatus())) {
            holder.tv_status.setText("已支付");
            holder.btn_delete.setVisibility(View.GONE);
        } else {
            holder.tv_status.setText("待支付");
            holder.btn_delete.setVisibility(View.VISIBLE);
        }
        holder.btn_delete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (!NetWorkUtils.isNetworkAvailable(context)) {
                    ToastUtil.showShortToast("当前网络不可用");
                    return;
                }
                String uid = SharedPreferencesUtils.getUid(context);
                // The uid is appended directly to Constant.delorder, followed by "&oid=" and the
                // order id of the bound bean.
                OkHttpManager.getInstance().getRequest(Constant.delorder + uid + "&oid=" + bean.getOid(), new LoadCallBack<PayBean>(context) {
                    @Override
                    protected void onSuccess(Call call, Response response, PayBean result) {
                        if (result.getRc() == 200) {
                            // Removes by object rather than by index, so the right entry is found
                            // even after earlier deletions shifted positions; notifyDataSetChanged
                            // then rebinds every row.
                            data.remove(bean);
                            notifyDataSetChanged();
                            ToastUtil.showShortToast("删除成功");
                        } else {
                            ToastUtil.showShortToast("删除失败");
                        }
                    }

                    @Override
                    protected void onError(Call call, int statusCode, Exception e) {
                        ToastUtil.showShortToast("删除失败");
                    }
                }, context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the five views of item_order so they are looked up once per holder, not on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_price, tv_status, tv_time;
        Button btn_delete;

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_item_order_title);
            tv_price = itemView.findViewById(R.id.tv_item_order_price);
            tv_status = itemView.findViewById(R.id.tv_item_order_status);
            tv_time = itemView.findViewById(R.id.tv_item_order_time);
            btn_delete = itemView.findViewById(R.id.btn_item_order_delete);
        }
    }
}

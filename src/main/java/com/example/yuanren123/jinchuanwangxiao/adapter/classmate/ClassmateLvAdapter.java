/*
 * Lists course rows, each with a title and prices stored in cents. The current price shows as free
 * at zero or as yuan otherwise. The original price appears struck through only when the current
 * price is lower. price() converts cents to the text shown.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.classmate;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.CourseListBean;

import java.util.List;

/**
 * 课堂课程列表: 课程名与价格(分), 有优惠时划掉原价
 */
public class ClassmateLvAdapter extends BaseAdapter {

    private Activity context;
    private List<CourseListBean.RvBean.DataBean> data;

    public ClassmateLvAdapter(Activity context, List<CourseListBean.RvBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_classmate, viewGroup, false);
        }
        CourseListBean.RvBean.DataBean bean = data.get(i);
        ((TextView) view.findViewById(R.id.tv_classmate_title)).setText(bean.getTitle());
        ((TextView) view.findViewById(R.id.tv_classmate_price)).setText(bean.getDprice() == 0 ? "免费" : "￥" + price(bean.getDprice()));
        TextView tv_oprice = view.findViewById(R.id.tv_classmate_oprice);
        // The strike-through paint flag is set on every bind, whether or not the original price is
        // shown.
        tv_oprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_oprice.setText("￥" + price(bean.getOprice()));
        // The original price shows only when there is a discount. If dprice equals or exceeds
        // oprice, it is hidden.
        tv_oprice.setVisibility(bean.getDprice() < bean.getOprice() ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * For cents divisible by 100 the integer division drops the decimals: 1500 gives "15".
     * Otherwise a double is printed: 1550 gives "15.5" and 1505 gives "15.05".
     */
    private String price(int cent) {
        return cent % 100 == 0 ? cent / 100 + "" : (double) cent / 100 + "";
    }
}

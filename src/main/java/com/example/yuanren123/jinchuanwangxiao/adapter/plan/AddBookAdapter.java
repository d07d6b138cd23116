/*
 * List adapter for the books that can be chosen when adding a study plan. Row views are reused
 * through a holder stored in the view tag, and each row shows the book's name, cover, word count
 * and learner count. Tapping a row creates an AddBookPopWindow for that book with the shared
 * handler. The window is kept in popWindow so the owner can later call closePop to dismiss it.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.plan;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.addBookPlanBean;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.view.popwindows.AddBookPopWindow;
import com.squareup.picasso.Picasso;

import java.util.List;

/****
 * 添加学习计划时可选书籍列表的数据适配器
 */

public class AddBookAdapter extends BaseAdapter {
    private List<addBookPlanBean.RvBean.RowsBean> data;
    private Context context;
    private Handler handler;
    /**
     * Holds only the most recently opened popup from any row.
     */
    private AddBookPopWindow popWindow;

    public AddBookAdapter(Context context,List<addBookPlanBean.RvBean.RowsBean> data,Handler handler){
        this.context=context;
        this.data=data;
        this.handler=handler;
    }
    //关闭弹框
    public void closePop(){
        // Does nothing until some row has been tapped.
        if (popWindow!=null){
            Log.d("cxsdasdsads", "closePop: 1");
            popWindow.dismiss();
        }

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null convertView means a new row, so it is inflated and its holder is cached in the
        // tag. Otherwise the cached holder is reused.
        if (view==null){
            viewHolder=new ViewHolder();
            view=LayoutInflater.from(context).inflate(R.layout.item_add_book,null);
            viewHolder.tv=view.findViewById(R.id.tv_add_book_name);
            viewHolder.rl=view.findViewById(R.id.rl_add_book_item);
            viewHolder.iv=view.findViewById(R.id.iv_add_book);
            viewHolder.tv_number=view.findViewById(R.id.tv_add_book_number);
            viewHolder.tv_percent=view.findViewById(R.id.tv_add_book_percent);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }

        viewHolder.tv.setText(data.get(i).getName());
        // The listener is reassigned on every bind so a reused row opens the book at its current
        // index.
        viewHolder.rl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // context must be an Activity, since it is cast here on tap; any other Context
                // throws ClassCastException.
                popWindow=new AddBookPopWindow((Activity) context,data.get(i),handler);

                popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            }

        });

        Picasso.with(context).load("http://"+data.get(i).getImage()).into(viewHolder.iv);
        // Progress always starts at "0/" followed by the book's word count.
        viewHolder.tv_percent.setText("0/"+data.get(i).getWcount());

        viewHolder.tv_number.setText(data.get(i).getLearned_user_count()+"人在学");
        return view;
    }
     class ViewHolder{
        private TextView tv;
        private TextView tv_number;
        private TextView tv_percent;
        private ImageView iv;
        private RelativeLayout rl;
    }
}

/*
 * Shows the answer options of one quiz question in a grid and grades a tap against the stored
 * correct answer. A tap on an option row compares its trimmed text with the trimmed answer. It
 * then marks that row green with a tick or red with a cross and reports to the caller's Handler:
 * message 2 at once, then after one second 0 for a correct pick or 1 for a wrong one. One check
 * flag is shared by all rows, so only the first tap on any option is graded for the life of the
 * adapter.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.test;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;

import java.util.List;

/**
 * 测验页面
 */
public class ExaGridAdapter extends BaseAdapter {

    private Context context;
    private List<String> data;
    private Handler handler;
    private String answer;//正确答案
    private int choose;
    /**
     * Shared by every row: the first graded tap sets it false and nothing here sets it back, so
     * later taps on any option do nothing.
     */
    private  Boolean check=true;

    public ExaGridAdapter(Context context, List<String> data,String answer,Handler handler) {
        this.context = context;
        this.data = data;
        this.answer=answer;
        this.handler=handler;
        choose=0;
    }

    /**
     * Stores the given index and asks the grid to redraw all rows.
     */
    public void refresh(int choose) {
        this.choose=choose;
        notifyDataSetChanged();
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        //步骤一：获取布局
        if (view==null){
           // A new row view has its child views looked up once and kept in its tag; a reused view
           // hands back that holder, so findViewById runs only when a row is inflated.
           viewHolder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.item_exa_grid,null);
            //步骤二：通过打气筒方法，获取控件
        viewHolder.tv= view.findViewById(R.id.tv_exa_item);
        viewHolder.rl_exa=view.findViewById(R.id.rl_exa);
        viewHolder.iv_right=view.findViewById(R.id.iv_exa_right);
        viewHolder.iv_wrong=view.findViewById(R.id.iv_exa_wrong);
        view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }
        //步骤三：根据position获取数据列表位置数据
        viewHolder.tv.setText(data.get(i).trim());
        // Copy for the anonymous listener, which can only capture final locals.
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.rl_exa.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (check){
                    check=false;
                // Both sides are trimmed, so an option " A " matches the answer "A"; answer must
                // be non-null or trim throws.
                if(data.get(i).trim().equals(answer.trim())){
                    handler.sendEmptyMessage(2);
                    //选择正确背景选项
                    finalViewHolder.rl_exa.setBackgroundResource(R.drawable.exa_background_green);
                    finalViewHolder.iv_right.setVisibility(View.VISIBLE);
                    // The timer only delays: onTick is empty and onFinish fires after 1000 ms,
                    // sending 0 to report a correct choice.
                    new CountDownTimer(1000, 500) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }
                        @Override
                        public void onFinish() {
                            handler.sendEmptyMessage(0);
                        }
                    }.start();
                }else{
                    handler.sendEmptyMessage(2);
                    //选择错误背景选项
                    finalViewHolder.rl_exa.setBackgroundResource(R.drawable.exa_background_red);
                    finalViewHolder.iv_wrong.setVisibility(View.VISIBLE);
                    new CountDownTimer(1000, 500) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }
                        @Override
                        public void onFinish() {
                            // Message 1 reports a wrong choice, one second after message 2.
                            handler.sendEmptyMessage(1);
                        }
                    }.start();
                }}

            }
        });
    return view;
    }
    class ViewHolder{
        private TextView tv;
        private RelativeLayout rl_exa;
        private ImageView iv_right;
        private ImageView iv_wrong;
    }
}

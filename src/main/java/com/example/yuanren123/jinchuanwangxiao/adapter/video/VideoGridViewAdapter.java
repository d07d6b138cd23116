/*
 * Draws a grid of video episode labels, marking the current episode with an icon and showing a
 * lock on entries the user may not open yet. The from flag picks the rules. With 1, positions are
 * matched directly against number and the first three are always unlocked. Otherwise number is
 * compared with position plus 51, and every entry is locked unless the stored user level is at
 * least 1. addData changes number and redraws, and getView reads the level from SharedPreferences
 * each time it runs.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;

import java.util.List;

public class VideoGridViewAdapter extends BaseAdapter {
    /**
     * Index of the current episode; it is 0 until addData is called, so the first cell starts
     * marked when from is 1.
     */
    private int number=0;
    private Context context;
    private List<String> data;
    private int from;
    public VideoGridViewAdapter(Context context, List<String> data,int from) {
        this.context = context;
        this.data = data;
        this.from=from;
    }

    public void addData(int number) {
       this.number=number;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        //步骤一：获取布局
        if (view==null){
            viewHolder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.item_video,null);
            //步骤二：通过打气筒方法，获取控件
            viewHolder.iv= view.findViewById(R.id.iv_item_video);
            viewHolder.tv= view.findViewById(R.id.tv_item_video);
            viewHolder.iv_lock=view.findViewById(R.id.iv_video_lock);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }
       int levelNumber= SharedPreferencesUtils.getUserLevel(context);
        if (from==1) {
            // Positions 0 to 2 are free; from position 3 on, the lock hides only when the level is
            // 1 or more.
            if (i+1<=3){
                viewHolder.iv_lock.setVisibility(View.GONE);
            }else {
                viewHolder.iv_lock.setVisibility(View.VISIBLE);
                 if (levelNumber>=1){
                    viewHolder.iv_lock.setVisibility(View.GONE);
                }
            }
            if (number==i) {
                viewHolder.iv.setVisibility(View.VISIBLE);
                viewHolder.tv.setVisibility(View.GONE);
            }else{
                viewHolder.iv.setVisibility(View.GONE);
                viewHolder.tv.setVisibility(View.VISIBLE);
            }
        }else{
            // Offset by 51: number 51 marks position 0, and 52 marks position 1.
            if (number==i+51) {
                viewHolder.iv.setVisibility(View.VISIBLE);
                viewHolder.tv.setVisibility(View.GONE);
            }else{
                viewHolder.iv.setVisibility(View.GONE);
                viewHolder.tv.setVisibility(View.VISIBLE);
            }
            if (levelNumber>=1){
                viewHolder.iv_lock.setVisibility(View.GONE);
            }else {
                viewHolder.iv_lock.setVisibility(View.VISIBLE);
            }
        }
        //步骤三：根据position获取数据列表位置数据
        viewHolder.tv.setText("" + data.get(i));

        return view;
    }
    class ViewHolder{
        private ImageView iv;
        private TextView tv;
        private ImageView iv_lock;
    }
}

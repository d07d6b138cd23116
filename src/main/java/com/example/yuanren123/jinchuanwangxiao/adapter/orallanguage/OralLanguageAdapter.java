/*
 * Shows a list of Japanese sentences with their Chinese translations from an OralBean. The row
 * whose index equals select is drawn in the accent color and every other row in dark gray. Change
 * moves the highlight and redraws the list. Tapping a row sends its position to the handler as the
 * what of an empty message, so the owner can react and then call Change.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.orallanguage;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.OralBean;

/**
 * 口语句子列表: 当前播放的一行高亮, 点击把行号发给 handler
 */
public class OralLanguageAdapter extends BaseAdapter {

    private Context context;
    private OralBean bean;
    private Handler handler;
    /**
     * Index of the highlighted row; -1 matches no position, so no row is highlighted until Change
     * is called.
     */
    private int select = -1;

    public OralLanguageAdapter(Context context, OralBean bean, Handler handler) {
        this.context = context;
        this.bean = bean;
        this.handler = handler;
    }

    public void Change(int select) {
        this.select = select;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bean.getList().size();
    }

    @Override
    public Object getItem(int position) {
        return bean.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are, so both texts and both colors are reset below for
        // every position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_oral_language, parent, false);
        }
        TextView tv_jp = convertView.findViewById(R.id.tv_item_oral_japanese);
        TextView tv_cn = convertView.findViewById(R.id.tv_item_oral_chinese);
        OralBean.ListBean item = bean.getList().get(position);
        tv_jp.setText(item.getJapanese());
        tv_cn.setText(item.getChinese());
        // The color is chosen on both branches so that a recycled row that was highlighted before
        // goes back to gray.
        int color = position == select ? Color.parseColor("#00acc2") : Color.parseColor("#333333");
        tv_jp.setTextColor(color);
        tv_cn.setTextColor(color);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final and captured at each bind, so a recycled view gets a new
                // listener carrying its current index.
                handler.sendEmptyMessage(position);
            }
        });
        return convertView;
    }
}

/*
 * Grid of level labels in which the cell at index choose is drawn in the accent color with white
 * text. The other cells are light gray with dark text. refresh moves the selection and redraws the
 * grid.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.test;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;

import java.util.List;

/**
 * 测试等级选择, 选中的等级高亮
 */
public class TestGridAdapter extends BaseAdapter {

    private Context context;
    private List<String> data;
    /**
     * Starts at 0, so the first cell is selected before any call to refresh.
     */
    private int choose = 0;

    public TestGridAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    public void refresh(int choose) {
        this.choose = choose;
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
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_test_grid, viewGroup, false);
        }
        // Looked up on each call because no holder is cached. Both colors are set every time so a
        // recycled cell loses its old highlight.
        TextView tv = view.findViewById(R.id.tv_test_item);
        tv.setText(data.get(i));
        tv.setBackgroundColor(Color.parseColor(i == choose ? "#00acc2" : "#f0f0f0"));
        tv.setTextColor(Color.parseColor(i == choose ? "#ffffff" : "#333333"));
        return view;
    }
}

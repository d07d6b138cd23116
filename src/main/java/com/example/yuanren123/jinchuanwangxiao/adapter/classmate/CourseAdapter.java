/*
 * Lists the sections of a course's details, each row showing one section's title and content from
 * the caller's list.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.classmate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.CourseDetailBean;

import java.util.List;

/**
 * 课程详情: 每项为一段标题和内容
 */
public class CourseAdapter extends BaseAdapter {

    private Activity context;
    /**
     * Kept by reference, so the row count follows the caller's list.
     */
    private List<CourseDetailBean.RvBean> data;

    public CourseAdapter(Activity context, List<CourseDetailBean.RvBean> data) {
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
            // A recycled row is reused, and both text fields are overwritten below so no old
            // section's text remains.
            view = LayoutInflater.from(context).inflate(R.layout.item_course, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.tv_item_course_title)).setText(data.get(i).getTitle());
        ((TextView) view.findViewById(R.id.tv_item_course_content)).setText(data.get(i).getContent());
        return view;
    }
}

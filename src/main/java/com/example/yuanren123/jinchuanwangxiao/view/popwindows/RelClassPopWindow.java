/*
 * Popup that lists the titles of a course group. Tapping one closes the popup and sends the tapped
 * position to the handler as the message what, so the handler maps what back to the same data
 * list. The Activity is dimmed while the popup is open.
 */
package com.example.yuanren123.jinchuanwangxiao.view.popwindows;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.CourseListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关课程: 列出同一分类的课程, 点击后把位置发给 handler
 */
public class RelClassPopWindow extends BasePopWindow {

    public RelClassPopWindow(Activity context, CourseListBean.RvBean rlClass, final Handler handler) {
        super(context, R.layout.popupwindow_rel_class, true);
        List<String> titles = new ArrayList<>();
        for (CourseListBean.RvBean.DataBean bean : rlClass.getData()) {
            titles.add(bean.getTitle());
        }
        ListView lv = mView.findViewById(R.id.lv_rel_class);
        lv.setAdapter(new ArrayAdapter<>(context, R.layout.item_rel_class, R.id.tv_item_rel_class, titles));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // The position itself is the what value, so the third title sends what 2. The
                // message carries nothing else that identifies the item.
                handler.sendEmptyMessage(position);
            }
        });
        dismissOn(R.id.btn_rel_class_cancel);
    }
}

package com.example.yuanren123.jinchuanwangxiao.view.popwindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.CourseListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关课程: 列出同一分类的课程, 点击后把位置发给 handler
 */
public class RelClassPopWindow extends PopupWindow {

    public RelClassPopWindow(final Activity context, CourseListBean.RvBean rlClass, final Handler handler) {
        super(context);
        View mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popupwindow_rel_class, null);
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
                handler.sendEmptyMessage(position);
            }
        });
        mView.findViewById(R.id.btn_rel_class_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        backgroundAlpha(context, 0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }
}

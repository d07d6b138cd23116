/*
 * Shows a course's detail list and a button for a free trial. The title comes from the stored
 * course name, and the list comes from a GET request keyed by the stored lid. Tapping the try
 * button opens an AuditionPopWindow in the centre of the screen, and the click listener handed to
 * that window dismisses it.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.classmate;

import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.classmate.CourseAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.CourseDetailBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.example.yuanren123.jinchuanwangxiao.view.popwindows.AuditionPopWindow;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 公开课详情: 课程介绍和免费试听
 */
@ContentView(R.layout.activity_aud_detail)
public class AudDetailActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.lv_aud_detail)
    private ListView lv;
    @ViewInject(R.id.btn_aud_try)
    private Button btn_try;

    /**
     * Holds the window currently shown so the listener passed into it can dismiss it; each tap
     * replaces it with a new window.
     */
    private AuditionPopWindow popWindow;

    @Override
    public void initView() {
        tv_title.setText(SharedPreferencesUtils.getCourseName(this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_try.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The field is assigned before showAtLocation runs, so by the time the inner
                // listener can fire, popWindow already points at this window.
                popWindow = new AuditionPopWindow(AudDetailActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWindow.dismiss();
                    }
                });
                // v serves only as the parent that supplies the window token; Gravity.CENTER with
                // zero offsets centres the popup.
                popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });
    }

    @Override
    public void initData() {
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            ToastUtil.showShortToast("当前网络不可用");
            return;
        }
        // For lid "3" the URL is getCourseDetail followed by "3"; the lid is read at request time,
        // so it must already be saved when this screen opens.
        OkHttpManager.getInstance().getRequest(Constant.getCourseDetail + SharedPreferencesUtils.getLid(this), new LoadCallBack<CourseDetailBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, CourseDetailBean bean) {
                // The response list goes to CourseAdapter as it is and replaces any adapter
                // already set.
                lv.setAdapter(new CourseAdapter(AudDetailActivity.this, bean.getRv()));
            }

            // On failure nothing is shown and the list stays empty.
            @Override
            protected void onError(Call call, int statusCode, Exception e) {

            }
        }, this);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_aud_detail;
    }
}

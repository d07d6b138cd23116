/*
 * Shows every member of a class in a grid, built from the same JSON that DetailClassActivity
 * passes on in the "data" extra. initData parses it with Gson, copies all students into dataList,
 * appends one more entry for the invitation-code cell and gives the list and the code to
 * MoreGridViewAdapter.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.reception;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.reception.MoreGridViewAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.ClassDetailBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_more_members)
public class MoreMembersActivity extends BaseActivity{

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.gv_more)
    private GridView gridView;

    /**
     * All members in server order, followed by a copy of the first member that takes the code
     * cell.
     */
    private List<ClassDetailBean.RvBean.StudentDataBean> dataList = new ArrayList<>();

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void initView() {
        //显示返回箭头
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true); //设置返回键可用
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_title.setText("小班成员");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {   //返回监听
            @Override
            public void onClick(View v) {
                // Back only finishes this screen, returning to the class detail screen that opened
                // it.
                finish();
            }
        });
    }

    @Override
    public void initData() {
        String data = getIntent().getStringExtra("data");
        Gson gson = new Gson();
        ClassDetailBean bean = gson.fromJson(data, ClassDetailBean.class);
        int size = bean.getRv().getStudent_data().size();

        // Unlike the detail screen there is no limit of four: 7 students gives 8 entries once the
        // code slot is added.
        for (int i=0;i<size;i++){
            dataList.add(bean.getRv().getStudent_data().get(i));
        }

        //邀请码在adapter特殊处理
        dataList.add(bean.getRv().getStudent_data().get(0));

        // Defaults to an empty string so the adapter never receives a null code.
        String code = "";
        if (bean.getRv().getClass_data().getInvitation_code() != null) {
            code = bean.getRv().getClass_data().getInvitation_code();
        }
        MoreGridViewAdapter adapter = new MoreGridViewAdapter(this, dataList, code);
        gridView.setAdapter(adapter);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_more_members;
    }
}

/*
 * Lets the user pick one head image from a grid and returns the choice to the calling screen as a
 * result. initData parses the "data" JSON into HeadPicBean, whose rv list holds one string per
 * image, and builds a matching list of flags in which only the first is true. The adapter shares
 * that flag list, and a message sent to the handler makes one position the only true flag before
 * the list is pushed back to the adapter. The submit button finds the true flag and returns its
 * string and index with RESULT_OK.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.reception;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.reception.GridHeadAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.HeadPicBean;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_head_portrait_class)
public class HeadPortraitClassActivity extends BaseActivity{

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.gv_head_portrait)
    private GridView gridView;
    @ViewInject(R.id.btn_sub)
    private Button btn_sub;

    private GridHeadAdapter adapter;
    /**
     * One flag per image, in the same order as bean.getRv(); initData and the handler each leave
     * at most one flag true.
     */
    private List<Boolean> selected = new ArrayList<>();
    private HeadPicBean bean;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is the position of the chosen image: with five images, what = 2 gives
            // false, false, true, false, false. A value outside the range clears every flag.
            int select = msg.what;
            for (int i=0;i<selected.size();i++) {
                if (select == i){
                    selected.set(i, true);
                } else {
                    selected.set(i, false);
                }
            }
            // The same list instance is handed back to the adapter so it redraws with the new
            // selection.
            adapter.select(selected);
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void initView() {
        //显示返回箭头
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true); //设置返回键可用
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_title.setText("选择头像");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {   //返回监听
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_sub.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // If no flag is true, the result stays an empty string with index 0; if more than
                // one were true, the last one would win.
                String select = "";
                int selectNumber = 0;
                for (int i=0;i<selected.size();i++){
                    if (selected.get(i)){
                        select = bean.getRv().get(i);
                        selectNumber = i;
                    }
                }
                Intent intent = new Intent();
                intent.setClass(HeadPortraitClassActivity.this, CreateClassActivity.class);
                intent.putExtra("select", select);
                intent.putExtra("selectNumber", selectNumber);
                // The class set on this intent starts nothing, because the intent only travels
                // back as result data.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // JSON of the available head images, supplied by the calling screen.
        String data = getIntent().getStringExtra("data");
        Gson gson = new Gson();
        bean = gson.fromJson(data, HeadPicBean.class);
        int size = bean.getRv().size();

        // Marking the first image ensures that submitting without a tap still returns image 0. An
        // empty list gives no flags.
        for (int i=0;i<size;i++){
            if (i == 0) {
                selected.add(true);
            }
            else {
                selected.add(false);
            }
        }

        // The adapter shares selected and posts taps through the handler, which updates the flags and
        // redraws.
        adapter = new GridHeadAdapter(this, bean, selected, handler);
        gridView.setAdapter(adapter);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_head_portrait_class;
    }
}

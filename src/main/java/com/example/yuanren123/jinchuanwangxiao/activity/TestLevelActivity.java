/*
 * Runs the level test entry screen. A grid lists N1 to N5, and tapping a cell both refreshes the
 * adapter and records the matching level string. The start button opens ExaminationActivity with
 * that level as the "level" extra. On each resume the user's past evaluation level is fetched by
 * uid, and the callback posts message 0 on success or 101 on error to the handler. The handler
 * shows the level, or "?" together with the hint title when no test has been taken.
 */
package com.example.yuanren123.jinchuanwangxiao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.test.ExaminationActivity;
import com.example.yuanren123.jinchuanwangxiao.adapter.test.TestGridAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.LevelMsgBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetUtil;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_test)
public class TestLevelActivity extends BaseActivity {
    @ViewInject(R.id.gv_test)
    private GridView gv;
    @ViewInject(R.id.btn_test_exa)
    private Button btn_test_exa;
    @ViewInject(R.id.tv_test_level_show)
    private TextView tv_test_level_show;
    @ViewInject(R.id.tv_test_title)
    private TextView tv_test_title;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    private TestGridAdapter adapter;
    private LevelMsgBean resultBean;
    /**
     * Default used when the user starts the test without choosing a cell, matching grid position
     * 0.
     */
    private String level = "N1";

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void initView() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_title.setText("日语水平测试");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Reads level when the button is tapped, so the exam receives the most recent grid choice.
        btn_test_exa.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(TestLevelActivity.this, ExaminationActivity.class);
                intent.putExtra("level", level);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // The order here fixes the position-to-level mapping used by the click switch below.
        List<String> data = new ArrayList<>();
        data.add("N1");
        data.add("N2");
        data.add("N3");
        data.add("N4");
        data.add("N5");
        adapter = new TestGridAdapter(this, data);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.refresh(position);
                // A position maps to the string at the same index, for example position 2 gives
                // "N3"; any other position leaves level unchanged.
                switch (position) {
                    case 0:
                        level = "N1";
                        break;
                    case 1:
                        level = "N2";
                        break;
                    case 2:
                        level = "N3";
                        break;
                    case 3:
                        level = "N4";
                        break;
                    case 4:
                        level = "N5";
                        break;
                }
            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_test;
    }

    @Override
    public void onResume() {
        super.onResume();
        final String uid = SharedPreferencesUtils.getUid(this);
        if (NetUtil.isNetworkAvailable(this)) {
            // The uid is appended directly to the level endpoint, and the result reaches the views
            // only through resultBean and the handler.
            OkHttpManager.getInstance().getRequest(Constant.getLevel + uid, new LoadCallBack<LevelMsgBean>( this) {
                @Override
                protected void onSuccess(Call call, Response response, LevelMsgBean levelMsgBean) {
                    resultBean = levelMsgBean;
                    handler.sendEmptyMessage(0);
                }

                @Override
                protected void onError(Call call, int statusCode, Exception e) {
                    // Errors post code 101, which the handler turns into a server-error toast.
                    handler.sendEmptyMessage(101);
                }
            },this);
        } else {
            ToastUtil.showShortToast("当前网络不可用");
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // "-1" means no evaluation has been taken yet
                    if (resultBean.getRv().getEvaluation_level().equals("-1")) {
                        tv_test_level_show.setText("?");
                        tv_test_title.setVisibility(View.VISIBLE);
                    } else {
                        // Any value other than "-1" is shown as the server returned it, and the
                        // hint title is hidden.
                        tv_test_level_show.setText(resultBean.getRv().getEvaluation_level());
                        tv_test_title.setVisibility(View.GONE);
                    }
                    break;
                case 101:
                    ToastUtil.showShortToast("服务器错误");
                    break;
            }

        }
    };
}

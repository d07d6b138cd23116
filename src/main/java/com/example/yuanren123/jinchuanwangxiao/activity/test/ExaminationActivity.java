/*
 * Runs a level test one question at a time, then opens ScoreActivity with the score and the ids
 * answered right and wrong. initData fetches the questions and closes if there are none. Otherwise
 * show() binds the current question's options to an ExaGridAdapter that reports to the handler.
 * The handler records the result for the current question, advances index, and either shows the
 * next question or builds the result intent. The fields index, topics and both id lists are shared
 * state, and only the handler advances them.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.test;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.test.ExaGridAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.TestTopicBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetUtil;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 水平测试: 逐题作答, 答完后进入成绩页
 */
@ContentView(R.layout.activity_examination)
public class ExaminationActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_exa_number)
    private TextView tv_number;
    @ViewInject(R.id.tv_exa_question)
    private TextView tv_question;
    @ViewInject(R.id.gv_exa)
    private GridView gv;

    private String level;
    private List<TestTopicBean.RvBean> topics;
    /**
     * Starts at 0 and advances once per answered question.
     */
    private int index;
    /**
     * Ids are kept in answer order and later joined with commas for ScoreActivity.
     */
    private List<String> correctIds = new ArrayList<>();
    private List<String> wrongIds = new ArrayList<>();

    @Override
    public void initView() {
        level = getIntent().getStringExtra("level");
        tv_title.setText(level + "水平测试");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtil.showShortToast("当前网络不可用");
            return;
        }
        // The level is appended to getTest without encoding.
        OkHttpManager.getInstance().getRequest(Constant.getTest + level, new LoadCallBack<TestTopicBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, TestTopicBean bean) {
                topics = bean.getRv();
                // A null or empty question list ends the test at once with a toast.
                if (topics == null || topics.size() == 0) {
                    ToastUtil.showShortToast("暂无试题");
                    finish();
                    return;
                }
                show();
            }

            @Override
            protected void onError(Call call, int statusCode, Exception e) {
                ToastUtil.showShortToast("服务器错误");
            }
        }, this);
    }

    private void show() {
        TestTopicBean.RvBean topic = topics.get(index);
        // The count is shown 1-based: the third of 20 questions reads "3/20".
        tv_number.setText((index + 1) + "/" + topics.size());
        tv_question.setText(topic.getTitle());
        // A new adapter per question replaces the previous options and their click state.
        gv.setAdapter(new ExaGridAdapter(this, topic.getOptions(), topic.getAnswer(), handler));
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 2 是点击后立即发的, 0/1 在一秒后表示答对/答错
            if (msg.what == 2) {
                // Returning here means each question is counted once, by its delayed 0/1 message
                // only.
                return;
            }
            (msg.what == 0 ? correctIds : wrongIds).add(topics.get(index).getId());
            index++;
            if (index < topics.size()) {
                show();
                return;
            }
            Intent intent = new Intent(ExaminationActivity.this, ScoreActivity.class);
            // A whole-number percent, truncated: 7 right out of 9 gives 700/9 = 77.
            intent.putExtra("score", correctIds.size() * 100 / topics.size());
            intent.putExtra("level", level);
            // Both id lists go as comma-joined strings such as "3,8,15", under these exact keys.
            intent.putExtra("correct_topc_ids", TextUtils.join(",", correctIds));
            intent.putExtra("wrong_tioopic_ids", TextUtils.join(",", wrongIds));
            startActivity(intent);
            // Finishing means Back from the score screen does not return to the finished test.
            finish();
        }
    };

    @Override
    public int setLayout() {
        return R.layout.activity_examination;
    }
}

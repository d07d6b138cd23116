/*
 * Shows the outcome of a level from intent extras: the grade, the counts of right and wrong
 * answers, and a verdict for each question. The again button restarts BarriersActivity for the
 * same level and closes this screen.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.pass;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 闯关结果: 显示得分和每题对错, 可再闯一次
 */
@ContentView(R.layout.activity_barriers_result)
public class BarriersResultActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_barriers_result_grade)
    private TextView tv_grade;
    @ViewInject(R.id.tv_barriers_result_count)
    private TextView tv_count;
    @ViewInject(R.id.tv_barriers_result_detail)
    private TextView tv_detail;
    @ViewInject(R.id.btn_barriers_result_again)
    private Button btn_again;

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        final String bid = intent.getStringExtra("bid");
        final String title = intent.getStringExtra("title");
        // One entry per question, in order; 1 means correct, and any other value counts as wrong.
        ArrayList<Integer> answer = intent.getIntegerArrayListExtra("answer");
        tv_title.setText(title);
        tv_grade.setText(intent.getStringExtra("grade") + "分");
        int right = 0;
        StringBuilder detail = new StringBuilder();
        // For answer [1, 0, 1], right ends at 2, the count reads 答对2题，答错1题, and the detail lists
        // 正确, 错误, 正确 for questions 1 to 3.
        for (int i = 0; i < answer.size(); i++) {
            if (answer.get(i) == 1) {
                right++;
            }
            detail.append("第").append(i + 1).append("题：").append(answer.get(i) == 1 ? "正确" : "错误").append("\n");
        }
        tv_count.setText("答对" + right + "题，答错" + (answer.size() - right) + "题");
        // trim drops the newline left after the last line.
        tv_detail.setText(detail.toString().trim());
        btn_again.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent again = new Intent(BarriersResultActivity.this, BarriersActivity.class);
                // The level arrives here under "bid" and is passed on under the key "id".
                again.putExtra("id", bid);
                again.putExtra("title", title);
                startActivity(again);
                // Finishing stops a back press from returning to this old result.
                finish();
            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.activity_barriers_result;
    }
}

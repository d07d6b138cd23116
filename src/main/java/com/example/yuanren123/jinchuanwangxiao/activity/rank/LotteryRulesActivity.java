/*
 * Shows a rule text and a title passed in the starting Intent, under a toolbar whose back arrow
 * closes the screen. Each "|" in the rule marks a line break and is turned into an HTML <br>
 * before the text is rendered.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.rank;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_lottery_rules)
public class LotteryRulesActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_rules)
    private TextView tv_rules;

    @Override
    public void initView() {
        // Binds the @ViewInject fields; this must run before the toolbar and the text views are
        // used.
        x.view().inject(this);

        // 设置标题
        toolbar.setTitle("");
        //将Toolbar显示到界面
        setSupportActionBar(toolbar);
        //设置左上角的返回按钮为可点击
        getSupportActionBar().setHomeButtonEnabled(true);
        //设置返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();

        // The "rule" extra must be present: a null value fails at contains with
        // NullPointerException.
        String rule = intent.getStringExtra("rule");
        String title = intent.getStringExtra("title");

        tv_title.setText(title);

        String analyze = rule;

        String analyzeNo1;
        String analyzeNo2 = "";
        // Moves the text before each "|" into analyzeNo2 with <br> appended. For "a|b|c" the
        // passes give "a<br>" and then "a<br>b<br>", leaving "c" in analyze. Empty segments keep
        // their breaks, so "a||b" becomes "a<br><br>b".
        if (analyze.contains("|")) {
            do {
                analyzeNo1 = analyze.substring(0, analyze.indexOf("|")) + "<br>";
                analyze = analyze.substring(analyze.indexOf("|") + 1);
                analyzeNo2 = analyzeNo2 + analyzeNo1;
            } while (analyze.contains("|"));
        }


        // The remainder after the last "|" (or the whole rule if there is none) is appended;
        // Html.fromHtml also interprets any other HTML tags in the rule.
        tv_rules.setText(Html.fromHtml(analyzeNo2 + analyze));

        // 点击左上角的监听事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_lottery_rules;
    }

}

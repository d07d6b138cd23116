/*
 * Shows a rules page whose title and text come from the "title" and "rule" intent extras. The rule
 * text is split on '|' into lines joined with "<br>" and then rendered with Html.fromHtml into
 * tv_rules. The toolbar's back arrow closes the page.
 */
package com.example.yuanren123.jinchuanwangxiao.activity;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_lottery_rules)
public class TaskRulesActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_rules)
    private TextView tv_rules;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void initView() {
        // Binds the @ViewInject fields explicitly before they are used below.
        x.view().inject(this);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        // The "rule" extra must be present; a null value fails at the contains call.
        String rule = intent.getStringExtra("rule");
        String title = intent.getStringExtra("title");
        tv_title.setText(title);
        // Each '|' in the rule text becomes a line break
        String analysis = rule;
        StringBuilder rules = new StringBuilder();
        // Tracing "a|b|c": the loop appends "a<br>" then "b<br>" and leaves "c", which gives
        // "a<br>b<br>c"; text without '|' passes through unchanged.
        if (analysis.contains("|")) {
            do {
                String analysisNo = analysis.substring(0, analysis.indexOf("|")) + "<br>";
                analysis = analysis.substring(analysis.indexOf("|") + 1);
                rules.append(analysisNo);
            } while (analysis.contains("|"));
        }
        // Other HTML tags in the rule text are interpreted too.
        Spanned rulesText = Html.fromHtml(rules + analysis);
        tv_rules.setText(rulesText);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

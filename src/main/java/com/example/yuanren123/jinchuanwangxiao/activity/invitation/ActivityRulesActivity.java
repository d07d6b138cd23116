/*
 * Static page that shows the invitation rules text from the invite_rules string resource under the
 * title 活动规则, with a back arrow that closes it.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.invitation;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 邀请活动规则
 */
@ContentView(R.layout.activity_lottery_rules)
public class ActivityRulesActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_rules)
    private TextView tv_rules;

    @Override
    public void initView() {
        // Clearing the toolbar's own title before it becomes the support action bar keeps it from
        // showing a title of its own next to tv_title.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // This only shows the up arrow; the click is handled by the listener below, which finishes
        // the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_title.setText("活动规则");
        tv_rules.setText(R.string.invite_rules);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.activity_lottery_rules;
    }
}

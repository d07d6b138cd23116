/*
 * Reuses NewWordsActivity's whole word flow and layout, changing only the title.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.strengthen;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.words.NewWordsActivity;

import org.xutils.view.annotation.ContentView;

/**
 * 强化: 今天的单词已掌握后再背一组, 流程同背单词
 */
@ContentView(R.layout.activity_new_words)
public class NewStrengthenActivity extends NewWordsActivity {

    @Override
    public void initView() {
        super.initView();
        // Set after super.initView, so it replaces any title the parent set.
        tv_title.setText("强化练习");
    }
}

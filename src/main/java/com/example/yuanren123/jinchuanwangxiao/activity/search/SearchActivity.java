/*
 * Looks up words matching the "key" extra and lists each word with its translation. initView puts
 * the key in the toolbar title. initData URL-encodes it, appends it to Constant.Search, stores the
 * response in searchBean and posts message 0. The handler turns the results into rows for a
 * two-line SimpleAdapter. A null or empty result gives an empty list and a toast.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.search;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.SearchBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 搜索单词: 显示关键词(extra key)查到的单词和释义
 */
@ContentView(R.layout.activity_search)
public class SearchActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.lv_search)
    private ListView lv_search;
    /**
     * Assigned before the message is posted, so the handler always sees the response it was posted
     * for.
     */
    private SearchBean searchBean;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List<Map<String, String>> rows = new ArrayList<>();
            // A null result list is treated the same as no matches.
            if (searchBean.getRv() != null) {
                for (SearchBean.RvBean bean : searchBean.getRv()) {
                    // These keys must match the from-array passed to SimpleAdapter, or the cells
                    // stay blank.
                    Map<String, String> row = new HashMap<>();
                    row.put("word", bean.getWord());
                    row.put("translation", bean.getWordTranslation());
                    rows.add(row);
                }
            }
            // The toast is extra feedback only. The adapter is still set, so the list shows empty.
            if (rows.size() == 0) {
                ToastUtil.showShortToast("没有找到相关单词");
            }
            // In simple_list_item_2, the word goes into text1 and the translation into text2.
            lv_search.setAdapter(new SimpleAdapter(SearchActivity.this, rows, android.R.layout.simple_list_item_2,
                    new String[]{"word", "translation"}, new int[]{android.R.id.text1, android.R.id.text2}));
        }
    };

    @Override
    public void initView() {
        tv_title.setText(getIntent().getStringExtra("key"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            ToastUtil.showShortToast("当前网络不可用");
            return;
        }
        String key = getIntent().getStringExtra("key");
        // Uri.encode percent-escapes reserved and non-ASCII characters, so "hello world" is sent
        // as "hello%20world".
        OkHttpManager.getInstance().getRequest(Constant.Search + Uri.encode(key), new LoadCallBack<SearchBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, SearchBean bean) {
                searchBean = bean;
                handler.sendEmptyMessage(0);
            }

            @Override
            protected void onError(Call call, int statusCode, Exception e) {
                // On failure only the toast appears, and no adapter is set.
                ToastUtil.showShortToast("网络不稳定");
            }
        }, this);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_search;
    }
}

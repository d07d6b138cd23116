/*
 * Lists a word book as collapsible groups of 20-word card sets and opens the card screen for the
 * chosen set. initView reads the book id, initData requests the book's word list for that user and
 * book, and on success posts message 1. The handler takes the first word of every 20-word run,
 * packs up to five such starts into each numbered group, and attaches the adapter and listeners.
 * Tapping a child passes that start word's wid to CardShowActivity, and expanding a group
 * collapses the others.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.card;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.card.ExpandableListAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.UpDateBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetUtil;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_card)
public class CardActivity extends BaseActivity {

    @ViewInject(R.id.expandableListView)
    private ExpandableListView expandableListView;

    //父列表的列表
    private List<String> group;
    //二级列表内容对应父列表的动态二维链表
    private List<List<UpDateBean.RvBean.ListBean>> child;

    /**
     * Response from initData. Only the handler reads it, after message 1.
     */
    private UpDateBean upDateBean;

    /**
     * Book id from preferences. It is set in initView, which must run before initData builds the
     * request URL from it.
     */
    private String bid;

    @ViewInject(R.id.iv_card_back)
    private ImageView iv_back;


    @Override
    public void initView() {
        bid = SharedPreferencesUtils.getSBid(this);

        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        String uid = SharedPreferencesUtils.getUid(this);
        String url = Constant.getBookWords + uid + "&bid=" + bid + "&type=5&version=0";
        if (NetUtil.isNetworkAvailable(this)) {
            OkHttpManager.getInstance().getRequest(url, new LoadCallBack<UpDateBean>(this) {
                @Override
                protected void onSuccess(Call call, Response response, UpDateBean datas) {
                    upDateBean = datas;
                    handler.sendEmptyMessage(1);
                }

                // Failures are ignored: no message is posted, so the list never gets an adapter.
                @Override
                protected void onError(Call call, int errCode, Exception e) {

                }
            }, this);
        } else {
            ToastUtil.showShortToast("当前网络不可用");
            // Without a network the screen closes at once instead of showing an empty list.
            finish();
        }
    }


    @Override
    public int setLayout() {
        return R.layout.activity_card;
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                //单词本单词数量
                int wordCount = upDateBean.getRv().getList().size();
                List<UpDateBean.RvBean.ListBean> firstWords = new ArrayList<>();
                // Indices 0, 20, 40 and so on mark the start of each 20-word set. So 250 words
                // give 13 starts, at words 0, 20, …, 240.
                for (int i = 0; i < wordCount; i += 20) {
                    firstWords.add(upDateBean.getRv().getList().get(i));
                }

                // The list is reversed so that reading it from the end backwards gives the starts
                // in book order, which the group loop below relies on.
                Collections.reverse(firstWords);

                // The number of groups is wordCount / 100 rounded up, with at least one. For example,
                // 250 words give 3 groups and 0 words give 1 group.
                int countListSize = wordCount / 100;
                if (countListSize < 1) {
                    countListSize = 1;
                } else if (countListSize * 100 < wordCount) {
                    countListSize++;
                }


                int firstWordCount = firstWords.size();
                group = new ArrayList<String>();
                child = new ArrayList<List<UpDateBean.RvBean.ListBean>>();
                for (int i = 0; i < countListSize; i++) {
                    List<UpDateBean.RvBean.ListBean> groupWords = new ArrayList<>();
                    // The index that first falls below zero throws, and the catch ends the group
                    // with the starts collected so far. With no words at all, group 0 stays empty.
                    try {
                        // Group i reads reversed indices firstWordCount-1-5i down to
                        // firstWordCount-5i-5, which are starts 5i to 5i+4 in book order. With 13
                        // starts, group 0 gets words 0, 20, 40, 60 and 80. Group 2 gets 200, 220
                        // and 240, and its next index, -1, throws.
                        for (int j = firstWordCount - 1 - i * 5; j > firstWordCount - i * 5 - 6; j--) {
                            groupWords.add(firstWords.get(j));
                        }
                    } catch (Exception e) {

                    }
                    addInfo("单词本" + (i + 1), groupWords);
                }

                // 自定义适配器对象
                ExpandableListAdapter adapter = new ExpandableListAdapter(CardActivity.this, group, child);
                expandableListView.setAdapter(adapter);

                //子父单击事件
                expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                        Intent intent = new Intent(CardActivity.this, CardShowActivity.class);
                        // The wid of the chosen set's first word tells CardShowActivity where to
                        // begin. Returning false reports the click as not consumed.
                        intent.putExtra("wid", child.get(groupPosition).get(childPosition).getWid());
                        startActivity(intent);
                        return false;
                    }
                });

                //伸缩子列表时多余的列表缩回
                expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    @Override
                    public void onGroupExpand(int groupPosition) {
                        // Collapsing every other group keeps at most one group open at a time.
                        int count = expandableListView.getExpandableListAdapter().getGroupCount();
                        for (int j = 0; j < count; j++) {
                            if (j != groupPosition) {
                                // 将其他组全部闭合
                                expandableListView.collapseGroup(j);
                            }
                        }
                    }
                });
            }
        }
    };

    //添加组和子列表
    private void addInfo(String group_item, List<UpDateBean.RvBean.ListBean> child_item) {
        //父列表列表添加值
        group.add(group_item);
        //子列表数组列表内容
        List<UpDateBean.RvBean.ListBean> childItem = new ArrayList<>();
        //循环添加
        for (int i = 0; i < child_item.size(); i++) {
            // Copies the words into a new list, so each group's children sit in a list owned by
            // child.
            childItem.add(child_item.get(i));
        }
        // group and child grow together, so index i of each describes the same group. The adapter
        // and the child-click listener rely on this pairing.
        child.add(childItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}

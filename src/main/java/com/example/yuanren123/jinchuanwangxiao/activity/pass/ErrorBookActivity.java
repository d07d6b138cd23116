/*
 * Lists the levels where the user has wrong answers and, for a tapped level, shows each of those
 * questions with its correct option. initData stores uid and loads the list into data and a plain
 * text ListView. An item click passes the matching entry to showDetail, which fetches that level's
 * questions and shows them as HTML in a dialog. Request errors are dropped without a message.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.pass;

import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.TitleBackActivity;
import com.example.yuanren123.jinchuanwangxiao.model.BarriersDetailBean;
import com.example.yuanren123.jinchuanwangxiao.model.BarriersListBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 错题本: 有错题的关卡列表, 点击查看该关的错题和正确答案
 */
@ContentView(R.layout.activity_selective_clearance)
public class ErrorBookActivity extends TitleBackActivity {
    @ViewInject(R.id.lv_selective_clearance)
    private ListView listView;

    /**
     * Set in initData and reused by showDetail for the detail request.
     */
    private String uid;
    /**
     * Replaced by the server list on success; list positions index into it because the rows are
     * built from it in the same order.
     */
    private List<BarriersListBean.RvBean> data = new ArrayList<>();

    public ErrorBookActivity() {
        super("错题本");
    }

    @Override
    public void initView() {
        super.initView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDetail(data.get(position));
            }
        });
    }

    @Override
    public void initData() {
        uid = SharedPreferencesUtils.getUid(this);
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            ToastUtil.showShortToast("当前网络不可用");
            return;
        }
        OkHttpManager.getInstance().getRequest(Constant.errorBookList + uid, new LoadCallBack<BarriersListBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, BarriersListBean bean) {
                data = bean.getRv();
                // The adapter is still set with no rows, so the list is simply empty below the
                // toast.
                if (data.size() == 0) {
                    ToastUtil.showShortToast("暂无错题");
                }
                List<String> rows = new ArrayList<>();
                for (BarriersListBean.RvBean item : data) {
                    rows.add(item.getTitle());
                }
                // Each row shows a level title; with this constructor, ArrayAdapter needs the root
                // of item_g3_text to be a TextView.
                listView.setAdapter(new ArrayAdapter<>(ErrorBookActivity.this, R.layout.item_g3_text, rows));
            }

            @Override
            protected void onError(Call call, int statusCode, Exception e) {

            }
        }, this);
    }

    /**
     * item is final so the callback can use its title for the dialog.
     */
    private void showDetail(final BarriersListBean.RvBean item) {
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            ToastUtil.showShortToast("当前网络不可用");
            return;
        }
        OkHttpManager.getInstance().getRequest(Constant.errorDetail + uid + "&bid=" + item.getId(), new LoadCallBack<BarriersDetailBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, BarriersDetailBean bean) {
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < bean.getRv().size(); i++) {
                    BarriersDetailBean.RvBean q = bean.getRv().get(i);
                    // For a first question whose right option is B, this appends
                    // "1、<title><br>正确答案：B. <option b text><br><br>", which Html.fromHtml turns
                    // into line breaks.
                    text.append(i + 1).append("、").append(q.getTitle()).append("<br>正确答案：")
                            .append(q.getRight_option()).append(". ").append(rightText(q)).append("<br><br>");
                }
                // setPositiveButton with a null listener just closes the dialog on tap.
                new AlertDialog.Builder(ErrorBookActivity.this)
                        .setTitle(item.getTitle())
                        .setMessage(Html.fromHtml(text.toString()))
                        .setPositiveButton("确定", null)
                        .show();
            }

            @Override
            protected void onError(Call call, int statusCode, Exception e) {

            }
        }, this);
    }

    /**
     * Maps the right option letter to its text: A, B and C pick their own options, and any other
     * value falls through to option d.
     */
    private String rightText(BarriersDetailBean.RvBean q) {
        switch (q.getRight_option()) {
            case "A":
                return q.getOption_a();
            case "B":
                return q.getOption_b();
            case "C":
                return q.getOption_c();
            default:
                return q.getOption_d();
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_selective_clearance;
    }
}

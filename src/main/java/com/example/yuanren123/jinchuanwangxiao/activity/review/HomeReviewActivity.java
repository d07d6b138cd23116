/*
 * Loads the current book's review data, which is the word ids to review and the mastery percent.
 * It shows the count and the percent, and a button opens StatisticsPopWindow over the same data.
 * initData requests the data with the stored uid and SBid. The response is kept in charBean, and
 * message 0 makes the handler update the two texts.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.review;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.TitleBackActivity;
import com.example.yuanren123.jinchuanwangxiao.model.CharBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.example.yuanren123.jinchuanwangxiao.view.popwindows.StatisticsPopWindow;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 复习: 当前词书待复习的单词, 可在统计窗口里勾选标记
 */
@ContentView(R.layout.activity_home_review)
public class HomeReviewActivity extends TitleBackActivity {
    @ViewInject(R.id.tv_review_number)
    private TextView tv_number;
    @ViewInject(R.id.tv_review_percent)
    private TextView tv_percent;
    @ViewInject(R.id.btn_review_mark)
    private Button btn_mark;
    /**
     * Null until the first response. The mark button checks it.
     */
    private CharBean charBean;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The count is the size of the review id list: 12 ids read "待复习单词：12个".
            tv_number.setText("待复习单词：" + charBean.getRv().getReview().getWid().size() + "个");
            tv_percent.setText("掌握程度：" + charBean.getRv().getPercent() + "%");
        }
    };

    /**
     * Gives TitleBackActivity the screen title "复习".
     */
    public HomeReviewActivity() {
        super("复习");
    }

    @Override
    public void initView() {
        // Runs the base setup before wiring the mark button.
        super.initView();
        btn_mark.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // A tap before any data has arrived does nothing.
                if (charBean == null) {
                    return;
                }
                // The popup gets the same review object and percent that are shown on screen.
                new StatisticsPopWindow(HomeReviewActivity.this, charBean.getRv().getReview(), charBean.getRv().getPercent())
                        .showAtLocation(btn_mark, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    @Override
    public void initData() {
        // Offline, nothing is requested, so the mark button stays inert.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            ToastUtil.showShortToast("当前网络不可用");
            return;
        }
        String uid = SharedPreferencesUtils.getUid(this);
        String bid = SharedPreferencesUtils.getSBid(this);
        // The URL is getReviewWords followed by the uid, then "&bid=" and the stored book id.
        OkHttpManager.getInstance().getRequest(Constant.getReviewWords + uid + "&bid=" + bid, new LoadCallBack<CharBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, CharBean bean) {
                charBean = bean;
                handler.sendEmptyMessage(0);
            }

            @Override
            protected void onError(Call call, int statusCode, Exception e) {
                // On failure the texts keep their layout defaults, and only this toast appears.
                ToastUtil.showShortToast("网络不稳定");
            }
        }, this);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_home_review;
    }
}

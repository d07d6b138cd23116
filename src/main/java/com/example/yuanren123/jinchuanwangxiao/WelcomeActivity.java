/*
 * Runs the splash screen. If the stored uid is "0", it opens registration and goes no further.
 * Otherwise a background thread counts down from 3, posting -1 messages to mCodeHandler to refresh
 * the skip label and a final -2 to load the user's first-run data and open either the guidance or
 * the main screen. Tapping the skip area runs the same request at once, and tapping the ad image
 * opens FormClassActivity. Both taps clear openAfterCountdown, which the countdown thread reads,
 * so the timed navigation does not also fire. Each onResume fetches the ad, and the second handler
 * draws it.
 */
package com.example.yuanren123.jinchuanwangxiao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yuanren123.jinchuanwangxiao.activity.form.FormClassActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.guidance.GuidanceActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.login.RegisterActivity;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.AdverBean;
import com.example.yuanren123.jinchuanwangxiao.model.GetFirstBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.welcome)
public class WelcomeActivity extends BaseActivity {
    /**
     * Seconds left, written by the countdown thread and read by mCodeHandler on the main thread.
     */
    private int countdown;
    private TextView tv_welcome_pass;
    private ImageView iv_bj;
    /**
     * Set to false by either tap so that the countdown thread skips sending -2 once its loop ends.
     */
    private Boolean openAfterCountdown = true;
    private AdverBean adverBean;

    @Override
    public void initView() {
        // A uid of "0" leads to registration, and the return stops the countdown thread and click
        // listeners from ever being set up.
        if (SharedPreferencesUtils.getUid(this).equals("0")) {
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        countdown = 3;
        tv_welcome_pass = findViewById(R.id.tv_welcome_pass);
        RelativeLayout rl_welcome_pass = findViewById(R.id.rl_welcome_pass);
        iv_bj = findViewById(R.id.iv_welcome_bj);
        // Counts down once per second, then moves on unless the user already skipped or left
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With countdown starting at 3, the label is asked to show 3, 2 and 1 one second
                // apart, and the loop ends once countdown reaches 0, about three seconds in.
                while (countdown > 0) {
                    mCodeHandler.sendEmptyMessage(-1);
                    if (countdown <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    countdown--;
                }
                // Only the countdown's own completion sends -2, so a user who tapped skip or the
                // ad is not navigated twice.
                if (openAfterCountdown) {
                    mCodeHandler.sendEmptyMessage(-2);
                }
            }
        }).start();
        rl_welcome_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAfterCountdown = false;
                // Clears label updates and any -2 already queued before the flag changed; with no
                // network the tap does nothing further.
                mCodeHandler.removeCallbacksAndMessages(null);
                final String uid = SharedPreferencesUtils.getUid(WelcomeActivity.this);
                if (NetWorkUtils.isNetworkAvailable(WelcomeActivity.this)) {
                    OkHttpManager.getInstance().getRequest(Constant.getIsFirst + uid, new LoadCallBack<GetFirstBean>(WelcomeActivity.this) {
                        @Override
                        protected void onSuccess(Call call, Response response, GetFirstBean getFirstBean) {
                            // The level arrives as a string and must parse as an integer, or
                            // parseInt throws.
                            SharedPreferencesUtils.setUserLevel(WelcomeActivity.this, Integer.parseInt(
                                    getFirstBean.getRv().getLevel()));
                            if (getFirstBean.getRv().getDecoration_image() != null) {
                                SharedPreferencesUtils.setUserBadge(WelcomeActivity.this, getFirstBean.getRv().getDecoration_image());
                            }
                            // Has_plan "N" sends the user to guidance; any other value opens the
                            // main screen with the custom transition.
                            if (getFirstBean.getRv().getHas_plan().equals("N")) {
                                startActivity(new Intent(WelcomeActivity.this, GuidanceActivity.class));
                                WelcomeActivity.this.finish();
                            } else {
                                startActivity(new Intent(WelcomeActivity.this, MainTwoActivity.class));
                                overridePendingTransition(R.anim.in_anim, R.anim.out_anim);
                                WelcomeActivity.this.finish();
                            }
                        }

                        @Override
                        protected void onError(Call call, int statusCode, Exception e) {

                        }
                    }, WelcomeActivity.this);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayout() {
        return R.layout.welcome;
    }

    @SuppressLint("HandlerLeak")
    Handler mCodeHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -1) {
                tv_welcome_pass.setText("点击跳过" + countdown + " s");
            } else if (msg.what == -2 && !isFinishing()) {
                String uid = SharedPreferencesUtils.getUid(WelcomeActivity.this);
                if (NetWorkUtils.isNetworkAvailable(WelcomeActivity.this)) {
                    OkHttpManager.getInstance().getRequest(Constant.getIsFirst + uid, new LoadCallBack<GetFirstBean>(WelcomeActivity.this) {
                        @Override
                        protected void onSuccess(Call call, Response response, GetFirstBean getFirstBean) {
                            SharedPreferencesUtils.setUserLevel(WelcomeActivity.this, Integer.parseInt(
                                    getFirstBean.getRv().getLevel()));
                            if (getFirstBean.getRv().getDecoration_image() != null) {
                                SharedPreferencesUtils.setUserBadge(WelcomeActivity.this, getFirstBean.getRv().getDecoration_image());
                            }
                            if (getFirstBean.getRv().getHas_plan().equals("N")) {
                                startActivity(new Intent(WelcomeActivity.this, GuidanceActivity.class));
                                WelcomeActivity.this.finish();
                            } else {
                                startActivity(new Intent(WelcomeActivity.this, MainTwoActivity.class));
                                overridePendingTransition(R.anim.in_anim, R.anim.out_anim);
                                WelcomeActivity.this.finish();
                            }
                        }

                        @Override
                        protected void onError(Call call, int statusCode, Exception e) {

                        }
                    }, WelcomeActivity.this);
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (adverBean.getRv() == null || adverBean.getRv().isEmpty() || isDestroyed()) {
                return;
            }
            String img = adverBean.getRv().get(0).getPic();
            // Keep only the part of the URL before '!'
            int cut = img.indexOf("!");
            if (cut >= 0) {
                img = img.substring(0, cut);
            }
            Glide.with(WelcomeActivity.this).load(img).into(iv_bj);
            iv_bj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAfterCountdown = false;
                    mCodeHandler.removeCallbacksAndMessages(null);
                    Intent intent = new Intent(WelcomeActivity.this, FormClassActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCodeHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad is fetched on every resume, and the result is handed to the handler through the
        // adverBean field.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            OkHttpManager.getInstance().getRequest("http://www.learning-host.example//ad/getAd.php?path=%20{%220-2%22:%220%22}", new LoadCallBack<AdverBean>(this) {
                @Override
                protected void onSuccess(Call call, Response response, AdverBean adverBean) {
                    WelcomeActivity.this.adverBean = adverBean;
                    handler.sendEmptyMessage(0);
                }

                @Override
                protected void onError(Call call, int statusCode, Exception e) {

                }
            }, this);
        } else {
            ToastUtil.showShortToast("当前网络不可用");
        }
    }
}

/*
 * Shows the result of a finished test and reports it to the server. initData reads the score,
 * level and two topic-id lists from the launching Intent. It switches between the pass and fail
 * views at a score of 60, then sends all of these values as query parameters in one GET request
 * whose reply is ignored. Both back controls only close the screen.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.test;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetUtil;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_score)
public class ScoreActivity extends BaseActivity {
    private String TAG = "ScoreActivity";
    @ViewInject(R.id.btn_score_back)
    private Button btn_back;
    @ViewInject(R.id.iv_score_back)
    private ImageView iv_back;
    @ViewInject(R.id.tv_score_success)
    private TextView tv_success;
    @ViewInject(R.id.tv_score_fail)
    private TextView tv_fail;
    @ViewInject(R.id.iv_score_success)
    private ImageView iv_success;
    @ViewInject(R.id.iv_score_fail)
    private ImageView iv_fail;
    @ViewInject(R.id.tv_score)
    private TextView tv_score;

    @Override
    public int setLayout() {
        return R.layout.activity_score;
    }

    /**
     * Both the image and the button finish the activity, returning to whatever started it; nothing
     * is saved or sent on the way out.
     */
    @Override
    public void initView() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        btn_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing score extra falls back to 0, which lands on the fail branch below. The string
        // extras must be sent under exactly these keys; an absent one is null and is concatenated
        // into the URL as the text "null".
        int score = intent.getIntExtra("score", 0);
        String level = intent.getStringExtra("level");
        String correct_topc_ids = intent.getStringExtra("correct_topc_ids");
        String wrong_tioopic_ids = intent.getStringExtra("wrong_tioopic_ids");
        // The pass mark is 60 inclusive: 60 shows the success text and image, 59 shows the fail
        // ones. Each branch sets all four views, so no earlier visibility survives.
        if (score >= 60) {
            tv_success.setVisibility(View.VISIBLE);
            iv_success.setVisibility(View.VISIBLE);
            tv_fail.setVisibility(View.GONE);
            iv_fail.setVisibility(View.GONE);
        } else {
            tv_success.setVisibility(View.GONE);
            iv_success.setVisibility(View.GONE);
            tv_fail.setVisibility(View.VISIBLE);
            iv_fail.setVisibility(View.VISIBLE);
        }
        // Adding an empty string turns the int into text, so 75 becomes "75"; passing the int
        // alone to setText would be read as a string resource id.
        tv_score.setText(score + "");
        String uid = SharedPreferencesUtils.getUid(this);
        if (NetUtil.isNetworkAvailable(this)) {
            // The score goes out as correct_rate, and uid is appended directly after the
            // Constant.upTest prefix. The screen has already been filled in, so the result never
            // waits for this request.
            OkHttpManager.getInstance().getRequest(Constant.upTest + uid
                    + "&correct_rate=" + score + "&level=" + level + "&correct_topic_ids="
                            + correct_topc_ids + "&wrong_topic_ids=" + wrong_tioopic_ids,
                    new LoadCallBack<String>(this) {
                        // Both callbacks are empty, so neither success nor failure of the upload
                        // changes anything on screen.
                        @Override
                        protected void onSuccess(Call call, Response response, String bean) {

                        }

                        @Override
                        protected void onError(Call call, int statusCode, Exception e) {

                        }
                    }, this);
        } else {
            // Offline, the score is still shown; only the upload is skipped, and a long toast
            // reports that the network is unavailable.
            Toast.makeText(this, "当前网络不可用", Toast.LENGTH_LONG).show();
        }
    }
}

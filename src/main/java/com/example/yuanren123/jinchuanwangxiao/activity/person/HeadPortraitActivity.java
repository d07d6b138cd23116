/*
 * Lets the user choose a sex from three rows (boy, girl, unknown) and uploads the choice. onCreate
 * marks the current value from the "sex" extra, and each row's click swaps the icon pairs and sets
 * the shared sex field to "1", "2" or "0". Tapping the submit text calls upload, which posts uid
 * and sex from a background thread, sets a preference flag and finishes the activity.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.util.HttpUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 性别设置页面
 */

@ContentView(R.layout.activity_head_portrait)
public class HeadPortraitActivity extends BaseActivity{

    /**
     * Each option has a plain icon and a selected "_s" icon; every branch below shows exactly one
     * icon of each pair.
     */
    @ViewInject(R.id.iv_sex_boy)
    private ImageView iv_boy;
    @ViewInject(R.id.iv_sex_boy_s)
    private ImageView iv_boy_s;
    @ViewInject(R.id.iv_sex_girl)
    private ImageView iv_girl;
    @ViewInject(R.id.iv_sex_girl_s)
    private ImageView iv_girl_s;
    @ViewInject(R.id.iv_sex_unKnow)
    private ImageView iv_unKnow;
    @ViewInject(R.id.iv_sex_unKnow_s)
    private ImageView iv_unKnow_s;

    @ViewInject(R.id.iv_person_back)
    private ImageView iv_back;

    @ViewInject(R.id.rl_boy)
    private RelativeLayout rl_boy;
    @ViewInject(R.id.rl_girl)
    private RelativeLayout rl_girl;
    @ViewInject(R.id.rl_unknown)
    private RelativeLayout rl_unknown;

    @ViewInject(R.id.tv_sex_sub)
    private TextView tv_sub;

    /**
     * Current choice as a code: "0" unknown, "1" boy, "2" girl. It starts from the extra, changes
     * on row taps and is read by upload.
     */
    private String sex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        Intent intent = getIntent();
        sex = intent.getStringExtra("sex");

        // A String switch compares with equals; default covers "2" and every other value, so
        // anything besides "0" or "1" shows girl as selected.
        switch (sex){
            case "0":
                iv_unKnow_s.setVisibility(View.VISIBLE);
                iv_unKnow.setVisibility(View.GONE);
                iv_boy_s.setVisibility(View.GONE);
                iv_girl_s.setVisibility(View.GONE);
                iv_boy.setVisibility(View.VISIBLE);
                iv_girl.setVisibility(View.VISIBLE);
                break;

            case "1":
                iv_unKnow_s.setVisibility(View.GONE);
                iv_unKnow.setVisibility(View.VISIBLE);
                iv_boy_s.setVisibility(View.VISIBLE);
                iv_girl_s.setVisibility(View.GONE);
                iv_boy.setVisibility(View.GONE);
                iv_girl.setVisibility(View.VISIBLE);
                break;

            default:
                iv_unKnow_s.setVisibility(View.GONE);
                iv_unKnow.setVisibility(View.VISIBLE);
                iv_boy_s.setVisibility(View.GONE);
                iv_girl_s.setVisibility(View.VISIBLE);
                iv_boy.setVisibility(View.VISIBLE);
                iv_girl.setVisibility(View.GONE);
                break;
        }

        // Row taps only change the icons and the local field; nothing reaches the server until
        // submit.
        rl_boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_unKnow_s.setVisibility(View.GONE);
                iv_unKnow.setVisibility(View.VISIBLE);
                iv_boy_s.setVisibility(View.VISIBLE);
                iv_girl_s.setVisibility(View.GONE);
                iv_boy.setVisibility(View.GONE);
                iv_girl.setVisibility(View.VISIBLE);
                sex = "1";
            }
        });
        rl_girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_unKnow_s.setVisibility(View.GONE);
                iv_unKnow.setVisibility(View.VISIBLE);
                iv_boy_s.setVisibility(View.GONE);
                iv_girl_s.setVisibility(View.VISIBLE);
                iv_boy.setVisibility(View.VISIBLE);
                iv_girl.setVisibility(View.GONE);
                sex = "2";
            }
        });
        rl_unknown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_unKnow_s.setVisibility(View.VISIBLE);
                iv_unKnow.setVisibility(View.GONE);
                iv_boy_s.setVisibility(View.GONE);
                iv_girl_s.setVisibility(View.GONE);
                iv_boy.setVisibility(View.VISIBLE);
                iv_girl.setVisibility(View.VISIBLE);
                sex = "0";
            }
        });

        // Submit uses NoDoubleClickListener to filter rapid repeat taps, while the back button
        // uses a plain listener.
        tv_sub.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                upload();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_head_portrait;
    }

    //上传性别
    private void upload(){
        // Runs on a new thread and reads sex when run starts, so the last row tapped before submit
        // is the value sent.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Map<String,String> params = new HashMap<String,String>();
                JSONObject json = new JSONObject();
                String uid = SharedPreferencesUtils.getUid(HeadPortraitActivity.this);
                try {
                    json.put("uid", uid);
                    json.put("sex", sex);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.put("data",json.toString());
                // The reply from submitPostData is not read, so the steps after it run whatever
                // the server answered.
                HttpUtils.submitPostData("https://www.api.example/user/personalCenterUpdate.php", params, "utf-8");
                // Sets the flag in SharedPreferences after submitPostData returns, then closes the
                // page.
                SharedPreferencesUtils.setIsSetSex(HeadPortraitActivity.this);
                finish();
            }
        };
        Thread thread = new Thread(task);
        thread.start();
    }
}

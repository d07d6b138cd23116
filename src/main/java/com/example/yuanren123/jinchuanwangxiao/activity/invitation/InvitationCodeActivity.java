/*
 * Lets the user enter an invite code, or skip it, before moving on to WelcomeActivity. The submit
 * button trims the input, rejects an empty code, and sends the stored user id and the code in a
 * GET request. The callback stores the resulting SubCodeResultBean in a field and signals handler
 * to read it. On success handler shows a toast and opens the welcome screen; otherwise it shows
 * the server's message. Skipping, the close icon and a successful submit each start
 * WelcomeActivity and finish this activity.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.invitation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.WelcomeActivity;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.SubCodeResultBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
    This class is inherited from BaseActivity and display the invitation code
 **/
@ContentView(R.layout.activity_invitation_code)
public class InvitationCodeActivity extends BaseActivity {

    @ViewInject(R.id.iv_invitation_finish)
    private ImageView iv_finish;

    @ViewInject(R.id.tv_invite_code_jump)
    private TextView tv_jump;

    @ViewInject(R.id.btn_invitation_sub)
    private Button btn_sub;

    @ViewInject(R.id.et_code)
    private EditText et_code;

    /**
     * Holds the trimmed input of the latest submit.
     */
    private String code;
    /**
     * Written by the request callback just before the empty message is sent, then read by handler.
     */
    private SubCodeResultBean subCodeResultBean;
    /**
     * Read once in initView and reused for every submit.
     */
    private String uid;

    @Override
    public void initView() {

        //Get userId
        uid = SharedPreferencesUtils.getUid(InvitationCodeActivity.this);

        // Skipping leads to the same screen as a successful code; finish removes this page so that
        // back does not return to it.
        tv_jump.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(InvitationCodeActivity.this, WelcomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        iv_finish.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(InvitationCodeActivity.this, WelcomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        btn_sub.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Trimming makes a code made only of spaces count as empty.
                code = et_code.getText().toString().trim();
                if (code.length() != 0) {
                    if (NetWorkUtils.isNetworkAvailable(InvitationCodeActivity.this)) {
                        // Uri.encode percent-escapes the code, so spaces or an ampersand in it
                        // cannot break the query string.
                        OkHttpManager.getInstance().getRequest(Constant.subCode + uid + "&code=" + Uri.encode(code), new LoadCallBack<SubCodeResultBean>(InvitationCodeActivity.this) {
                            @Override
                            protected void onSuccess(Call call, Response response, SubCodeResultBean data) {
                                subCodeResultBean = data;
                                // Only a signal is sent; the result itself travels through the
                                // subCodeResultBean field.
                                handler.sendEmptyMessage(2);
                            }

                            @Override
                            protected void onError(Call call, int statusCode, Exception e) {

                            }
                        }, InvitationCodeActivity.this);
                    } else {
                        Toast.makeText(InvitationCodeActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(InvitationCodeActivity.this, "邀请码不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*
    Handler Message
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the exact value "success" leads on to WelcomeActivity. Any other value is the
            // server's refusal: it is shown and this page stays open.
            if (subCodeResultBean.getRv().equals("success")) {
                Toast.makeText(InvitationCodeActivity.this, "恭喜获得5元优惠券", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(InvitationCodeActivity.this, WelcomeActivity.class);
                startActivity(intent);
                finish();
            } else {
                // The rv text itself is shown as the message.
                Toast.makeText(InvitationCodeActivity.this, subCodeResultBean.getRv(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Nothing is loaded up front; the only request is made on submit.
     */
    @Override
    public void initData() {

    }

    @Override
    public int setLayout() {
        // Returns the same layout that the @ContentView annotation on the class names.
        return R.layout.activity_invitation_code;
    }

}

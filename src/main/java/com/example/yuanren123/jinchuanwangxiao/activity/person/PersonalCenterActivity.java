/*
 * Shows the signed-in user's avatar, nickname and sex, and links to screens for changing sex and
 * editing the address. onResume fetches user info for the stored uid each time the activity comes
 * to the front, so edits made in the child screens show on return. The callback stores the bean in
 * userBean and posts message 0. The handler then fills the views and updates the sex code that the
 * sex screen receives.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.person;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.UserInfoBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.squareup.picasso.Picasso;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import de.hdodenhof.circleimageview.CircleImageView;
import okhttp3.Call;
import okhttp3.Response;

/**
 * 个人资料: 头像、昵称、性别(进入性别设置)和收货地址
 */
@ContentView(R.layout.activity_personal_center)
public class PersonalCenterActivity extends BaseActivity {

    @ViewInject(R.id.iv_personal_back)
    private ImageView iv_back;
    @ViewInject(R.id.civ_personal_head)
    private CircleImageView civ_head;
    @ViewInject(R.id.tv_personal_nickname)
    private TextView tv_nickname;
    @ViewInject(R.id.tv_personal_sex)
    private TextView tv_sex;
    @ViewInject(R.id.rl_personal_sex)
    private RelativeLayout rl_sex;
    @ViewInject(R.id.rl_personal_address)
    private RelativeLayout rl_address;

    private UserInfoBean userBean;
    /**
     * Until a profile has loaded, code "0" is what the sex screen receives.
     */
    private String sex = "0";

    @Override
    public void initView() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        rl_sex.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Sends the code that the handler last set, or "0" if no profile has loaded yet.
                Intent intent = new Intent(PersonalCenterActivity.this, HeadPortraitActivity.class);
                intent.putExtra("sex", sex);
                startActivity(intent);
            }
        });
        rl_address.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(PersonalCenterActivity.this, AddressActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first start. If there is no network, the views keep
        // whatever was last loaded.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            String uid = SharedPreferencesUtils.getUid(this);
            OkHttpManager.getInstance().getRequest(Constant.userInfo + uid, new LoadCallBack<UserInfoBean>(this) {
                @Override
                protected void onSuccess(Call call, Response response, UserInfoBean bean) {
                    userBean = bean;
                    // The callback only stores the bean and posts. All view updates happen in the
                    // handler.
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

    /**
     * Built with no Looper argument, so it binds to the thread that constructs the activity, which
     * is the UI thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String pic = userBean.getRv().getAvatar();
            if (pic == null) {
                Picasso.with(PersonalCenterActivity.this).load(R.mipmap.profilepic).into(civ_head);
            } else {
                Picasso.with(PersonalCenterActivity.this).load("http://" + pic).into(civ_head);
            }
            tv_nickname.setText(userBean.getRv().getNickname());
            // A null sex becomes "0" before the switch, because switching on a null String throws
            // NullPointerException.
            sex = userBean.getRv().getSex() == null ? "0" : userBean.getRv().getSex();
            // Code "1" shows 男 and "2" shows 女. Any other code, including "0", shows 保密.
            switch (sex) {
                case "1":
                    tv_sex.setText("男");
                    break;
                case "2":
                    tv_sex.setText("女");
                    break;
                default:
                    tv_sex.setText("保密");
                    break;
            }
        }
    };

    @Override
    public int setLayout() {
        return R.layout.activity_personal_center;
    }
}

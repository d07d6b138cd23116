/*
 * Screen showing the user's membership levels as a ViewPager of level cards and a RecyclerView
 * list, plus the avatar and total energy. initData reads the stored level and starts two requests.
 * Their callbacks store the parsed beans in fields and post message 0 (level data) or 9 (energy
 * and level) to the handler, which updates the views. The pager drives the list: selecting a page
 * scrolls the list to the same position, and each message ends by moving both to the stored level.
 * Layout and views are bound through xUtils annotations.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.privilege;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.privilege.PrivilegeAdapter;
import com.example.yuanren123.jinchuanwangxiao.adapter.privilege.PrivilegeViewPagerAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.GetFirstBean;
import com.example.yuanren123.jinchuanwangxiao.model.getLevelDataBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_privilege)
public class PrivilegeActivity extends BaseActivity {

    @ViewInject(R.id.vp_privilege)
    private ViewPager viewPager;
    @ViewInject(R.id.rv_privilege)
    private RecyclerView rv_privilege;
    @ViewInject(R.id.tv_privilege_number)
    private TextView tv_number;
    @ViewInject(R.id.iv_privilege_back)
    private ImageView iv_back;
    @ViewInject(R.id.civ_privilege)
    private CircleImageView civ_head;
    private PrivilegeAdapter adapter;
    private GetFirstBean getFirstBean;
    private getLevelDataBean getLevelDataBean;
    /**
     * Seven placeholder items "0" to "6", filled in initData and passed to PrivilegeAdapter as its
     * rows.
     */
    private List<String> data = new ArrayList<>();
    /**
     * Read once from preferences in initData. The level saved by the second request does not
     * update this field, so both views follow the value read at start.
     */
    private int level = 0;

    /**
     * Created as a field while the activity is constructed, so it is bound to that thread's
     * looper. Network callbacks hand results over by message instead of touching views directly.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 means getLevelDataBean is set. The pager and list adapters are created
            // only here, so they stay empty until the level request succeeds.
            if (msg.what == 0) {
                adapter = new PrivilegeAdapter(PrivilegeActivity.this, data, level);
                rv_privilege.setAdapter(adapter);

                // The margin of 20 is in pixels. Keeping three pages on each side alive keeps
                // neighbouring cards ready while swiping.
                viewPager.setPageMargin(20);
                viewPager.setOffscreenPageLimit(3);
                viewPager.setAdapter(new PrivilegeViewPagerAdapter(PrivilegeActivity.this, getLevelDataBean.getRv(), level));
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        Log.d("myHomePageSelect", i + "");
                        // Keeps the list in step with the pager by using the page index as the
                        // list position.
                        rv_privilege.smoothScrollToPosition(i);
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
            } else {
                // Any other message, which here can only be 9, means getFirstBean is set.
                tv_number.setText(getFirstBean.getRv().getTotal_energy());
            }
            // Runs for both messages, so whichever response arrives, the views are moved to the
            // level read in initData.
            rv_privilege.smoothScrollToPosition(level);
            viewPager.setCurrentItem(level);
        }
    };

    @Override
    public void initView() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        level = SharedPreferencesUtils.getUserLevel(this);

        String uid = SharedPreferencesUtils.getUid(this);
        String pic = getIntent().getStringExtra("pic");
        if (pic == null) {
            Picasso.with(this).load(R.mipmap.profilepic).into(civ_head);
        } else {
            Picasso.with(this).load("http://" + pic).into(civ_head);
        }

        for (int i = 0; i < 7; i++) {
            data.add(i + "");
        }

        // Only the level-data request is guarded by the network check; the energy request below is
        // sent either way.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            OkHttpManager.getInstance().getRequest(Constant.getLevelData, new LoadCallBack<getLevelDataBean>(this) {
                @Override
                protected void onSuccess(Call call, Response response, getLevelDataBean bean) {
                    getLevelDataBean = bean;
                    handler.sendEmptyMessage(0);
                }

                @Override
                protected void onError(Call call, int errorCode, Exception e) {

                }
            }, this);
        } else {
            ToastUtil.showShortToast("当前网络不可用");
        }

        // The uid from preferences is appended directly to the URL.
        OkHttpManager.getInstance().getRequest(Constant.getIsFirst + uid, new LoadCallBack<GetFirstBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, GetFirstBean resultBean) {
                // The level arrives as a string; a non-numeric value makes parseInt throw
                // NumberFormatException before the bean is stored or message 9 is sent.
                SharedPreferencesUtils.setUserLevel(PrivilegeActivity.this, Integer.parseInt(resultBean.getRv().getLevel()));
                getFirstBean = resultBean;
                handler.sendEmptyMessage(9);
            }

            @Override
            protected void onError(Call call, int errorCode, Exception e) {

            }
        }, this);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_privilege;
    }
}

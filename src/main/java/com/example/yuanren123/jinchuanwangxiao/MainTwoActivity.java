/*
 * Runs the main screen: a bottom navigation bar switches four tab fragments by hiding and showing
 * them, and an unread-message badge is kept up to date. Each onResume, when the network is up,
 * fetches contact details into preferences and fetches comment messages. That starts a chain of
 * handler codes. Code 2 stores new comment ids as unread rows in LitePal on a worker thread, then
 * requests system messages. Code 6 stores those ids the same way, and code 22 counts unread rows
 * in both tables to show or hide the badge. The back key only closes the app on a second press
 * within two seconds.
 */
package com.example.yuanren123.jinchuanwangxiao;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.fragment.circle.CircleFragment;
import com.example.yuanren123.jinchuanwangxiao.fragment.classmate.FragmentClassmate;
import com.example.yuanren123.jinchuanwangxiao.fragment.home.FragmentHome;
import com.example.yuanren123.jinchuanwangxiao.fragment.home.FragmentMy;
import com.example.yuanren123.jinchuanwangxiao.model.AboutUsBean;
import com.example.yuanren123.jinchuanwangxiao.model.CommentMessageBean;
import com.example.yuanren123.jinchuanwangxiao.model.ContactBean;
import com.example.yuanren123.jinchuanwangxiao.model.SystemMessageBean;
import com.example.yuanren123.jinchuanwangxiao.model.commentMessageDatabase;
import com.example.yuanren123.jinchuanwangxiao.model.systemMessageDatabase;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetUtil;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.litepal.LitePal;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main_two)
public class MainTwoActivity extends BaseActivity {

    @ViewInject(R.id.navigation)
    private BottomNavigationView navigation;
    /**
     * Index of the visible tab, 0 to 3, matching the order of fragmentArray and the tags "0" to
     * "3". It is changed by the navigation listener and by the restore step in initFragment.
     */
    private int CurrentFragment = 0;
    /**
     * Time of the last back press that showed the exit prompt. Starting at 0 makes the first press
     * always prompt.
     */
    private long exitTime = 0;
    private Fragment[] fragmentArray;
    private String uid;
    /**
     * Latest parsed responses. Network callbacks write them and handler branches or worker threads
     * read them later, so each is read only after the message that follows its assignment.
     */
    private SystemMessageBean systemMessageBean;
    private CommentMessageBean commentMessageBean;
    private AboutUsBean aboutUsBean;
    @ViewInject(R.id.iv_home_message)
    private ImageView iv_home_message;

    // Handler异步事件处理机制
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // The handler is created with no Looper while the activity is constructed on the main
        // thread, so every branch here runs on the main thread. Codes 2 and 6 push their database
        // work to new threads. Codes 9999 and 991 are accepted and do nothing.
        @SuppressLint("SetTextI18n")
        public void handleMessage(Message msg) {
            if (msg.what == 101) {
                //网络不稳定
                ToastUtil.showShortToast("网络不稳定");
            } else if (msg.what == 9999 || msg.what == 991) {

            } else if (msg.what == 909) {
                // Sent by both error callbacks in onResume.
                ToastUtil.showShortToast("服务器错误");

            } else if (msg.what == 2) {

                // Filled by the worker thread below and saved in one batch.
                final List<commentMessageDatabase> newRows = new ArrayList<>();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int size = commentMessageBean.getRv().getIds().size();
                        for (int i = 0; i < size; i++) {
                            // A row is added only when no stored row already has this id as its
                            // tag. Repeated resumes therefore create no duplicates, and rows
                            // already marked read keep their state.
                            List<commentMessageDatabase> commentMessage = LitePal.where("tag = ?", commentMessageBean.getRv().getIds().get(i)).find(commentMessageDatabase.class);
                            if (commentMessage.size() == 0) {
                                commentMessageDatabase row = new commentMessageDatabase();
                                // "0" marks the row unread; code 22 counts rows with this value.
                                row.setIsRead("0");
                                row.setTag(commentMessageBean.getRv().getIds().get(i));
                                newRows.add(row);
                            }
                        }
                        LitePal.saveAll(newRows);

                        // System messages are requested only after the comment ids are saved. By
                        // the time code 22 runs, both tables hold the new rows.
                        if (NetWorkUtils.isNetworkAvailable(MainTwoActivity.this)) {
                            OkHttpManager.getInstance().getRequest(Constant.getSystemMessage + uid, new LoadCallBack<SystemMessageBean>(MainTwoActivity.this) {
                                @Override
                                protected void onSuccess(Call call, Response response, SystemMessageBean result) {
                                    systemMessageBean = result;
                                    handler.sendEmptyMessage(6);
                                }

                                @Override
                                protected void onError(Call call, int errorNo, Exception e) {

                                }
                            }, MainTwoActivity.this);
                        }
                    }
                }).start();

            } else if (msg.what == 6) {

                final List<systemMessageDatabase> newRows = new ArrayList<>();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Same pattern as code 2, but each item's getId() is the tag.
                        int size = systemMessageBean.getRv().size();
                        for (int i = 0; i < size; i++) {
                            List<systemMessageDatabase> systemMessage = LitePal.where("tag = ?", systemMessageBean.getRv().get(i).getId()).find(systemMessageDatabase.class);
                            if (systemMessage.size() == 0) {
                                systemMessageDatabase row = new systemMessageDatabase();
                                row.setIsRead("0");
                                row.setTag(systemMessageBean.getRv().get(i).getId());
                                newRows.add(row);
                            }
                        }
                        LitePal.saveAll(newRows);

                        // The badge must be changed on the main thread, so the worker posts code
                        // 22 back through the handler instead of touching the view itself.
                        handler.sendEmptyMessage(22);
                    }
                }).start();
            } else if (msg.what == 22) {
                List<commentMessageDatabase> commentMessage = LitePal.where("isRead = ?", "0").find(commentMessageDatabase.class);
                List<systemMessageDatabase> systemMessage = LitePal.where("isRead = ?", "0").find(systemMessageDatabase.class);
                // For example, 2 unread comment rows plus 0 unread system rows gives 2, and the
                // badge is shown; only a total of 0 hides it.
                int messageSize = commentMessage.size() + systemMessage.size();
                if (messageSize > 0) {
                    iv_home_message.setVisibility(View.VISIBLE);
                } else {
                    iv_home_message.setVisibility(View.GONE);
                }
            } else if (msg.what == 810) {
                // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
                PackageManager manager = MainTwoActivity.this.getPackageManager();
                // aboutUsBean was assigned in the initData callback just before code 810 was sent.
                aboutUsBean.getRv().getVersion();
                try {
                    PackageInfo info = manager.getPackageInfo(MainTwoActivity.this.getPackageName(), 0);
                    int versionCode = info.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }


            }
        }
    };

    /**
     * Hides the current tab and shows the next one, adding it first if needed. Fragments stay
     * alive between switches and keep their state. For example, going from 0 to 2 hides tag "0",
     * adds the circle fragment with tag "2" and shows it.
     */
    private void switchFragment(int CurrentPosition, int NextShowPosition) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(fragmentArray[CurrentPosition]);    //invisible当前Fragment

        if (!fragmentArray[NextShowPosition].isAdded()) {
            // The tag is the index, which is how initFragment finds this fragment again after the
            // activity is recreated.
            ft.add(R.id.fragment_content, fragmentArray[NextShowPosition], "" + NextShowPosition);  //add Fragment
        }
        // commitAllowingStateLoss lets the switch commit even after the activity state has been
        // saved, instead of throwing.
        ft.show(fragmentArray[NextShowPosition]).commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // Returning false without calling super keeps the default back action from closing the
            // activity; exit() decides instead.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // For example, a press at 10000 ms only prompts and sets exitTime to 10000. A press at
        // 11500 ms (1500 apart) exits. A press at 12500 ms (2500 apart) prompts again and resets
        // the timer.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtil.showShortToast("再按一次退出程序");

            exitTime = System.currentTimeMillis();

        } else {
            finish();
            // Ends the whole process, not just this activity.
            System.exit(0);
        }
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Returning true marks the item as selected. Reselecting the current tab does nothing.
            // An unknown id returns false, so the bar does not select it.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    if (CurrentFragment != 0) {
                        switchFragment(CurrentFragment, 0);
                        CurrentFragment = 0;
                    }
                    return true;
                case R.id.navigation_class:
                    if (CurrentFragment != 1) {
                        switchFragment(CurrentFragment, 1);
                        CurrentFragment = 1;
                    }
                    return true;
                case R.id.navigation_circle:
                    if (CurrentFragment != 2) {
                        switchFragment(CurrentFragment, 2);
                        CurrentFragment = 2;
                    }
                    return true;
                case R.id.navigation_more:
                    //我的界面
                    if (CurrentFragment != 3) {
                        switchFragment(CurrentFragment, 3);
                        CurrentFragment = 3;
                    }
                    return true;
            }
            return false;
        }
    };

    @Override
    public void initView() {
        // Must run before tabs can be selected, because the listener uses fragmentArray.
        initFragment();
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // A null tint list shows the menu icons in their own colours instead of tinting them.
        navigation.setItemIconTintList(null);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void initData() {
        // The uid is appended to the comment and system message URLs.
        uid = SharedPreferencesUtils.getUid(MainTwoActivity.this);
        getIntent();
        // The about-app response is kept in aboutUsBean, and code 810 is sent; errors are ignored.
        OkHttpManager.getInstance().getRequest(Constant.aboutApp, new LoadCallBack<AboutUsBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, AboutUsBean result) {
                aboutUsBean = result;
                handler.sendEmptyMessage(810);
            }

            @Override
            protected void onError(Call call, int errorNo, Exception e) {

            }
        }, this);

    }

    private void initFragment() {
        Fragment homePageFragment = new FragmentHome();
        Fragment classMateFragment = new FragmentClassmate();
        Fragment circleFragment = new CircleFragment();
        Fragment myFragment = new FragmentMy();

        // This order fixes the tab indices 0..3. Only home is added here; the others are added
        // lazily by switchFragment. Each is tagged with its index: on a recreation the system has
        // restored those already added, and they are kept, with the one that was shown as current.
        fragmentArray = new Fragment[]{homePageFragment, classMateFragment, circleFragment, myFragment};
        // On a first start, none of the tags exist and the loop changes nothing, so
        // CurrentFragment stays 0.
        for (int i = 0; i < fragmentArray.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("" + i);
            if (restored != null) {
                fragmentArray[i] = restored;
                if (!restored.isHidden()) {
                    CurrentFragment = i;
                }
            }
        }
        // Home is still the new instance only when no fragment tagged "0" was restored, so it is
        // added and shown just once.
        if (fragmentArray[0] == homePageFragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_content, homePageFragment, "0").show(homePageFragment).commit();
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_main_two;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume. The comment request leads, through codes 2, 6 and 22,
        // to the badge being refreshed.
        boolean isConnect = NetUtil.isNetworkAvailable(MainTwoActivity.this);
        // 检查网络
        if (isConnect) {
            OkHttpManager.getInstance().getRequest(Constant.contactInformation, new LoadCallBack<ContactBean>(MainTwoActivity.this) {
                @Override
                protected void onSuccess(Call call, Response response, ContactBean result) {
                    SharedPreferencesUtils.setContactMobile(MainTwoActivity.this, result.getRv().getMobile());
                    SharedPreferencesUtils.setContactQQ(MainTwoActivity.this, result.getRv().getQq());
                    SharedPreferencesUtils.setContactWx(MainTwoActivity.this, result.getRv().getWx());
                }

                @Override
                protected void onError(Call call, int errorNo, Exception e) {
                    handler.sendEmptyMessage(909);
                }
            }, MainTwoActivity.this);

            // Only page 0 of the comment messages is requested.
            OkHttpManager.getInstance().getRequest(Constant.getCommentMessage + uid + "&page=" + 0, new LoadCallBack<CommentMessageBean>(MainTwoActivity.this) {
                @Override
                protected void onSuccess(Call call, Response response, CommentMessageBean result) {
                    commentMessageBean = result;
                    handler.sendEmptyMessage(2);
                }

                @Override
                protected void onError(Call call, int errorNo, Exception e) {
                    handler.sendEmptyMessage(909);
                }
            }, MainTwoActivity.this);
        } else {
            ToastUtil.showShortToast("当前网络不可用");
        }

    }
}

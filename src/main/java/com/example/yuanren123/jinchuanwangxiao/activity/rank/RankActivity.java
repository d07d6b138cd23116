/*
 * Shows an energy leaderboard. It loads ranking data for the stored uid, fills a top-three podium
 * and the user's own row, lists the remaining entries, and offers a context menu for sharing,
 * feedback and rules. initView wires the close and menu buttons and the QQ share listener, and
 * initData sends the request and passes the result to rankHandler. rankHandler makes every view
 * update and closes the loading dialog. If the response asks for it and this season's tip is not
 * yet recorded, a winners popup appears after a delay; handler then dismisses it and records the
 * season. The award button opens the prize popup only after btn_gift has been set by that flow.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.evaluate.MakeComplaintsActivity;
import com.example.yuanren123.jinchuanwangxiao.adapter.rank.RankAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.WinningBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.view.dialog.LoadingDialog;
import com.example.yuanren123.jinchuanwangxiao.view.popwindows.PrizePopWindow;
import com.example.yuanren123.jinchuanwangxiao.view.popwindows.SharePopWindow;
import com.example.yuanren123.jinchuanwangxiao.view.popwindows.WinningListPopWindows;
import com.squareup.picasso.Picasso;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.MenuParams;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemLongClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements both menu listener interfaces so the context menu fragment reports taps back to this
 * activity; only plain clicks do anything, and long clicks are ignored.
 */
@ContentView(R.layout.activity_rank)
public class RankActivity extends BaseActivity implements OnMenuItemClickListener, OnMenuItemLongClickListener {

    @ViewInject(R.id.iv_rank_close)
    private ImageView iv_close;
    @ViewInject(R.id.iv_rank_award)
    private ImageView iv_award;
    @ViewInject(R.id.iv_rank_more)
    private ImageView iv_more;
    @ViewInject(R.id.rv_rank)
    private RecyclerView recyclerView;
    @ViewInject(R.id.ci_rank1)
    private CircleImageView ci1;
    @ViewInject(R.id.ci_rank2)
    private CircleImageView ci2;
    @ViewInject(R.id.ci_rank3)
    private CircleImageView ci3;
    @ViewInject(R.id.ci_my_rank)
    private CircleImageView ci_my;
    @ViewInject(R.id.tv_rank01_name)
    private TextView tv_name01;
    @ViewInject(R.id.tv_rank02_name)
    private TextView tv_name02;
    @ViewInject(R.id.tv_rank03_name)
    private TextView tv_name03;
    @ViewInject(R.id.tv_rank01_number)
    private TextView tv_number01;
    @ViewInject(R.id.tv_rank02_number)
    private TextView tv_number02;
    @ViewInject(R.id.tv_rank03_number)
    private TextView tv_number03;
    @ViewInject(R.id.tv_myRank_name)
    private TextView tv_myName;
    @ViewInject(R.id.tv_myRank_power)
    private TextView tv_power;
    @ViewInject(R.id.tv_myRank_number)
    private TextView tv_myNumber;
    @ViewInject(R.id.tv_rank_time)
    private TextView tv_time;

    /**
     * Created only inside the delayed runnable in rankHandler; handler dismisses it when the popup
     * sends its message.
     */
    private WinningListPopWindows mPopWindow;
    private SharePopWindow sharePopWindow;
    private PrizePopWindow prizePopWindow;
    private LoadingDialog dialog;

    /**
     * App id passed to Tencent.createInstance in initView for QQ sharing.
     */
    private static final String APPID = "YOUR_QQ_APP_ID";
    private Tencent mTencent;
    private IUiListener shareListener;


    /**
     * App id used by registerWeChat both to create the WeChat API object and to register with it.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Holds the last successful response, or null until one arrives. rankHandler, the award button
     * and the rules menu item all read it.
     */
    private WinningBean winningBean;
    /**
     * Gate for the award button. It stays false until rankHandler decides no winners popup is
     * needed or has tried to show one, so taps during the 2-second wait do nothing.
     */
    private boolean btn_gift = false;
    /**
     * Season id from the response; it keys the stored flag that getRankTips checks and setRankTips
     * writes.
     */
    private String seasonName;

    /**
     * Replaced with a fresh instance by registerWeChat each time a WeChat share runs.
     */
    public IWXAPI api;

    private FragmentManager fragmentManager;

    /**
     * Builds and registers a new IWXAPI on every call. The share code calls it from a background
     * thread right before sendReq, so api is always set before it is used.
     */
    public void registerWeChat(Context c) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(c, APP_ID, true);
        // 将应用的appId注册到微信
        api.registerApp(APP_ID);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mPopWindow.dismiss();
            SharedPreferencesUtils.setRankTips(RankActivity.this, seasonName);

        }
    };

    /**
     * Built once by initMenuFragment and reused on every tap of the more button.
     */
    private ContextMenuDialogFragment mMenuDialogFragment;

    @Override
    public void initView() {
        // Shown at once and closed by rankHandler for both message codes, or by onDestroy if the
        // activity goes away first.
        dialog = new LoadingDialog(this, "加载中");
        dialog.show();
        iv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        // The remaining ranks below the podium are listed top to bottom, one per row.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        fragmentManager = getSupportFragmentManager();
        // Must run before the more button can be tapped, because that listener shows
        // mMenuDialogFragment, which is created here.
        initMenuFragment();

        iv_more.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Looks up the fragment by its tag so a second tap while the menu is open does not
                // add another copy.
                if (fragmentManager.findFragmentByTag(ContextMenuDialogFragment.TAG) == null) {
                    mMenuDialogFragment.show(fragmentManager, ContextMenuDialogFragment.TAG);
                }
            }
        });

        // The Tencent instance is created only once and reused by each QQ share from
        // shareItemsOnClick.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(APPID, this);
        }

        // Receives the result of mTencent.shareToQQ and reports success, error or cancel as a
        // short toast.
        shareListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Toast.makeText(RankActivity.this, "分享成功！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(UiError uiError) {
                Toast.makeText(RankActivity.this, "分享失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(RankActivity.this, "取消分享！", Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Configures the context menu with the toolbar height and the items from getMenuObjects, and
     * routes clicks and long clicks back to this activity.
     */
    private void initMenuFragment() {
        MenuParams menuParams = new MenuParams();
        menuParams.setActionBarSize((int) getResources().getDimension(R.dimen.tool_bar_height));
        menuParams.setMenuObjects(getMenuObjects());
        // With this set, tapping outside the menu does not close it; the user must pick an item.
        menuParams.setClosableOutside(false);
        mMenuDialogFragment = ContextMenuDialogFragment.newInstance(menuParams);
        mMenuDialogFragment.setItemClickListener(this);
        mMenuDialogFragment.setItemLongClickListener(this);
    }

    /**
     * The order of the list sets the positions that onMenuItemClick switches on: 0 close, 1 share,
     * 2 feedback, 3 rules. The icons are set three ways (resource id, decoded bitmap, bitmap
     * drawable), which all show an image.
     */
    private List<MenuObject> getMenuObjects() {
        List<MenuObject> menuObjects = new ArrayList<>();
        MenuObject close = new MenuObject();
        close.setResource(R.mipmap.icon_close_right);

        MenuObject send = new MenuObject("分享");
        send.setResource(R.mipmap.icon_share_right);


        MenuObject feedback = new MenuObject("反馈");
        feedback.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_feedback_right));

        MenuObject rules = new MenuObject("活动规则");
        BitmapDrawable bd = new BitmapDrawable(getResources(),
                BitmapFactory.decodeResource(getResources(), R.mipmap.icon_explain_right));
        rules.setDrawable(bd);


        menuObjects.add(close);
        menuObjects.add(send);
        menuObjects.add(feedback);
        menuObjects.add(rules);
        return menuObjects;
    }

    @Override
    public void initData() {
        String uid = SharedPreferencesUtils.getUid(this);
        // With no network, no request is made; rankHandler only closes the loading dialog.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            // The uid is appended as is; for example, uid "42" gives Constant.rankList followed by
            // "42".
            String url = Constant.rankList + uid;
            OkHttpManager.getInstance().getRequest(url, new LoadCallBack<WinningBean>(this) {
                @Override
                protected void onSuccess(Call call, Response response, WinningBean bean) {
                    winningBean = bean;
                    // The update is passed through rankHandler, which was created on the thread that
                    // built the activity. This keeps every view change below on that thread.
                    rankHandler.sendEmptyMessage(1);
                }

                @Override
                protected void onError(Call call, int statusCode, Exception e) {
                    Toast.makeText(RankActivity.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                    // Message 0 makes rankHandler only close the loading dialog, leaving the page
                    // unfilled.
                    rankHandler.sendEmptyMessage(0);
                }
            }, this);
        } else {
            Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
            rankHandler.sendEmptyMessage(0);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler rankHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 1 means winningBean holds a fresh response; any other code only closes the
            // dialog.
            if (msg.what == 1) {
                // Needs at least three rank_data entries, because indexes 0 to 2 feed the podium
                // here and in the energy and avatar lines below.
                final String name1 = winningBean.getRv().getRank_data().get(0).getNickname();
                final String name2 = winningBean.getRv().getRank_data().get(1).getNickname();
                final String name3 = winningBean.getRv().getRank_data().get(2).getNickname();

                // A nickname that is empty or only whitespace, such as "  ", trims to length 0 and
                // shows "用户名未设置" instead.
                if (name1.trim().length() != 0) {
                    tv_name01.setText(name1);
                } else {
                    tv_name01.setText("用户名未设置");
                }
                if (name2.trim().length() != 0) {
                    tv_name02.setText(name2);
                } else {
                    tv_name02.setText("用户名未设置");
                }
                if (name3.trim().length() != 0) {
                    tv_name03.setText(name3);
                } else {
                    tv_name03.setText("用户名未设置");
                }

                tv_number01.setText(winningBean.getRv().getRank_data().get(0).getEnergy());
                tv_number02.setText(winningBean.getRv().getRank_data().get(1).getEnergy());
                tv_number03.setText(winningBean.getRv().getRank_data().get(2).getEnergy());
                if (winningBean.getRv().getRank_data().get(0).getAvatar() != null) {
                    Picasso.with(RankActivity.this).load("http://" + winningBean.getRv().getRank_data().get(0).getAvatar()).into(ci1);
                }
                if (winningBean.getRv().getRank_data().get(1).getAvatar() != null)
                    Picasso.with(RankActivity.this).load("http://" + winningBean.getRv().getRank_data().get(1).getAvatar()).into(ci2);
                if (winningBean.getRv().getRank_data().get(2).getAvatar() != null)
                    Picasso.with(RankActivity.this).load("http://" + winningBean.getRv().getRank_data().get(2).getAvatar()).into(ci3);
                if (winningBean.getRv().getUser_data().getNickname().trim().length() != 0)
                    tv_myName.setText(winningBean.getRv().getUser_data().getNickname());
                else {
                    tv_myName.setText("用户名未设置");
                }

                if (winningBean.getRv().getUser_data().getAvatar() != null)
                    Picasso.with(RankActivity.this).load("http://" + winningBean.getRv().getUser_data().getAvatar()).into(ci_my);
                tv_power.setText(winningBean.getRv().getUser_data().getEnergy());
                // rank_num must be a numeric string or parseInt throws. A negative value such as
                // "-1" shows "未上榜", and "5" shows 5.
                int rank_num = Integer.parseInt(winningBean.getRv().getUser_data().getRank_num());
                if (rank_num < 0) {
                    tv_myNumber.setText("未上榜");
                } else {
                    tv_myNumber.setText(rank_num + "");
                }
                String time = "本期领奖时间：" + winningBean.getRv().getEnd_time();
                tv_time.setText(time);

                // Read before the popup check below, because both getRankTips here and setRankTips
                // in handler use this id.
                seasonName = winningBean.getRv().getNow_season_data().getId();

                // The winners popup is considered only when alert_type is exactly "Y" and no tip
                // has been stored for this season; in every other branch btn_gift is set at once.
                if (winningBean.getRv().getAlert_type().equals("Y")) {
                    if (!SharedPreferencesUtils.getRankTips(RankActivity.this, seasonName)) {
                        //弹出获奖对话框
                        int type = 2;//默认不是获奖者
                        // type stays 2 unless the stored uid equals a winner uid after trimming.
                        // For example, uid "42" against winners " 42" and "7" sets type to 1 on
                        // the first match and stops.
                        int size = winningBean.getRv().getLast_award_data().size();
                        String uid = SharedPreferencesUtils.getUid(RankActivity.this);
                        for (int i = 0; i < size; i++) {
                            String winnerUid = winningBean.getRv().getLast_award_data().get(i).getUid();//获得获奖者的Uid
                            //如果相同，type改为1，表示是获奖者
                            if (uid.equals(winnerUid.trim())) {
                                type = 1;
                                break;
                            }
                        }
                        //接着弹窗
                        final int finalType = type;
                        // Shows the popup 2 seconds later on this thread's looper. It runs from
                        // rankHandler, so it runs on that same thread.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    // A fresh copy of the page layout is inflated only to serve as
                                    // the anchor for showAtLocation in the center.
                                    View contentView = LayoutInflater.from(RankActivity.this).inflate(R.layout.activity_rank, null);
                                    mPopWindow = new WinningListPopWindows(RankActivity.this, finalType, handler, winningBean.getRv().getLast_award_data());
                                    mPopWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                                    btn_gift = true;
                                } catch (Exception e) {
                                    // If building or showing the popup throws, the activity
                                    // closes; btn_gift is still set so the flag matches the other
                                    // branch.
                                    finish();
                                    btn_gift = true;
                                }
                            }
                        }, 2000);
                    } else {
                        btn_gift = true;
                    }
                } else {
                    btn_gift = true;//接口不要求弹窗，所以直接为true
                }
                // The first three entries are on the podium, so three removals at index 0 drop
                // them. A list of 10 leaves 7, starting with fourth place. This changes the list
                // held inside winningBean itself.
                List<WinningBean.RvBean.RankDataBean> dataBeanList = winningBean.getRv().getRank_data();
                dataBeanList.remove(0);
                dataBeanList.remove(0);
                dataBeanList.remove(0);
                RankAdapter adapter = new RankAdapter(RankActivity.this, dataBeanList);
                recyclerView.setAdapter(adapter);

                // The listener is attached only after a successful load, so getPrice_data is never
                // read from a null winningBean.
                iv_award.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        if (btn_gift) {
                            // A new prize popup is built from the season's price data on each
                            // allowed tap.
                            prizePopWindow = new PrizePopWindow(RankActivity.this, winningBean.getRv().getPrice_data(), seasonName);
                            prizePopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                        }
                    }
                });
                // The loading dialog opened in initView is closed only once rankHandler has run.
                if (dialog != null) {
                    dialog.close();
                }
            } else {
                // Covers both the failure and no-network paths sent from initData.
                if (dialog != null) {
                    dialog.close();
                }
            }
        }
    };

    @Override
    public int setLayout() {
        return R.layout.activity_rank;
    }

    @Override
    public void onMenuItemClick(View clickedView, int position) {
        // Position 0, the close item, has no case here, so this method does nothing for it.
        switch (position) {
            case 1:
                mMenuDialogFragment.dismiss();
                // The menu is dismissed first, then the share popup opens at the bottom; its item
                // taps go to shareItemsOnClick.
                sharePopWindow = new SharePopWindow(RankActivity.this, shareItemsOnClick, 2);
                sharePopWindow.showAtLocation(clickedView, Gravity.BOTTOM, 0, 0);
                break;
            case 2:
                mMenuDialogFragment.dismiss();
                Intent intent = new Intent(RankActivity.this, MakeComplaintsActivity.class);
                startActivity(intent);
                break;
            case 3:
                //活动规则
                if (winningBean == null) {
                    break;
                }
                Intent intent_message = new Intent(RankActivity.this, LotteryRulesActivity.class);
                // This needs winningBean from initData's response, because the rule text comes
                // from it; before it arrives, or after a failed load, the item does nothing.
                intent_message.putExtra("rule", winningBean.getRv().getRule());
                intent_message.putExtra("title", "能量排行规则");
                startActivity(intent_message);
                break;
        }
    }

    /**
     * Closes the loading dialog if the page is left before rankHandler has run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.close();
        }
    }

    /**
     * Handles taps in the share popup. It first closes the popup and sets the window alpha back to
     * 1f, then sends the chosen share: QQ friend, WeChat chat or WeChat timeline.
     */
    private View.OnClickListener shareItemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            sharePopWindow.dismiss();
            sharePopWindow.backgroundAlpha(RankActivity.this, 1f);
            switch (v.getId()) {
                // 分享给QQ好友
                case R.id.qqhaoyou:
                    Bundle params = new Bundle();
                    params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                    params.putString(QQShare.SHARE_TO_QQ_TITLE, "今川日语App");//分享的标题
                    params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "今川日语");//分享的内容摘要
                    params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://android.myapp.com/myapp/detail.htm?apkName=com.example.yuanren123.learnjanpanese&ADTAG=mobile");
                    //内容地址  整个APP下载的链接
                    params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://cdn.example/jingying/word/2017/09/14/0403d77fb4d22d5629dbec23cc64acca.png");
                    //分享的图片, 可以使网络图片的地址 ,  分享的LOGO
                    params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "今川日语App");
                    // The result is reported through shareListener, set up in initView.
                    mTencent.shareToQQ(RankActivity.this, params, shareListener);
                    break;
                case R.id.weixinghaoyou:
                    final WXWebpageObject webpage1 = new WXWebpageObject();
                    webpage1.webpageUrl = "http://android.myapp.com/myapp/detail.htm?apkName=com.example.yuanren123.learnjanpanese&ADTAG=mobile";
                    final WXMediaMessage msg1 = new WXMediaMessage(webpage1);
                    // The thumbnail is decoded and the request sent on a new thread, so bitmap
                    // decoding does not block the UI thread. The only difference from the timeline
                    // case is the scene value.
                    Thread thread2 = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            msg1.title = "快来一起学日语";
                            msg1.description = "今川日语";
                            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
                            msg1.setThumbImage(thumb);
                            SendMessageToWX.Req req1 = new SendMessageToWX.Req();
                            req1.transaction = "wxWebpageObject";
                            req1.message = msg1;
                            req1.scene = SendMessageToWX.Req.WXSceneSession;  //这里发送到好友
                            // A new API instance is registered right before each send, so api is
                            // never null when sendReq is called.
                            registerWeChat(RankActivity.this);
                            api.sendReq(req1);
                        }
                    });
                    thread2.start();
                    break;
                case R.id.pengyouquan:
                    final WXWebpageObject wxWebpageObject = new WXWebpageObject();
                    wxWebpageObject.webpageUrl = "http://android.myapp.com/myapp/detail.htm?apkName=com.example.yuanren123.learnjanpanese&ADTAG=mobile";
                    final WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
                    // Same steps as the chat share, but scene WXSceneTimeline posts to the
                    // timeline.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            msg.title = "快来一起学日语";
                            msg.description = "今川日语";
                            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
                            msg.setThumbImage(thumb);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = "wxWebpageObject";
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;  //这里发送到朋友圈
                            registerWeChat(RankActivity.this);
                            api.sendReq(req);
                        }
                    });
                    thread.start();
                    break;

            }
        }

    };


    /**
     * Long presses on menu items are received here and ignored.
     */
    @Override
    public void onMenuItemLongClick(View clickedView, int position) {

    }
}

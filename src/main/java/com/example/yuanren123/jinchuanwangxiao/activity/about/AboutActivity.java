/*
 * Builds the About screen: it shows the installed version name, fetches app info from the server,
 * and wires a row to open the market page when the server reports a newer version code. The
 * network success callback stores the bean and posts message 1 to the handler, which installs the
 * update row's click listener, so that row does nothing until the fetch succeeds. The share row
 * opens a popup whose item clicks send a WeChat chat, QQ or WeChat Moments share, each also
 * reported to the share endpoint. initView must run before any share click, since it creates the
 * QQ client and the QQ result listener.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.about;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.evaluate.EvaluateActivity;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.AboutUsBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.example.yuanren123.jinchuanwangxiao.view.popwindows.SharePopWindow;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_about)
public class AboutActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    /**
     * Set by the about-info success callback just before message 1 is posted, so the handler can
     * read it without a null check.
     */
    private AboutUsBean aboutUsBean;
    @ViewInject(R.id.tv_about_version)
    private TextView tv_version;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.rl_my_evaluate)
    private RelativeLayout rl_evaluate;
    @ViewInject(R.id.rl_my_share)
    private RelativeLayout rl_share;
    @ViewInject(R.id.rl_my_update)
    private RelativeLayout rl_update;
    /**
     * Read from preferences in initView and put into each share-record URL, for example
     * Constant.share + uid + "&category=APP&source=QQ".
     */
    private String uid;
    private SharePopWindow mPopWindow;
    private Tencent mTencent;
    private IUiListener shareListener;
    private static final String APPID = "YOUR_QQ_APP_ID";
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public IWXAPI api;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                PackageManager manager = getPackageManager();
                // Server version code, compared as an integer with the installed versionCode.
                final int remoteVersion = aboutUsBean.getRv().getVersion();
                int localVersion = 0;
                try {
                    PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                    localVersion = info.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the anonymous listener below can capture it.
                final int localCode = localVersion;
                rl_update.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // A market page opens only when the remote code is higher and the local
                        // lookup worked; for example, remote 12 and local 10 opens the market,
                        // while remote 10 and local 10 shows the latest-version toast. If the
                        // package lookup failed, localCode stays 0 and the toast shows whatever
                        // the remote value is.
                        if (remoteVersion>localCode&&localCode!=0){
                            Uri uri =Uri.parse("market://details?id=com.example.yuanren123.learnjanpanese");
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }else {
                            ToastUtil.showShortToast("您已是最新版本");
                        }
                    }
                });
            }
        }
    };

    /**
     * Creates and registers a new WeChat API object on every call and overwrites the public api
     * field; both share threads call it right before sendReq.
     */
    public void registerWeChat(Context ctx){
        api = WXAPIFactory.createWXAPI(ctx, APP_ID, true);
        api.registerApp(APP_ID);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void initView() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The action bar exists only after the toolbar is installed on the line above, so these
        // calls depend on that order.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        uid = SharedPreferencesUtils.getUid(this);
        tv_title.setText("关于");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_evaluate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(AboutActivity.this,EvaluateActivity.class);
                startActivity(intent);
            }
        });
        rl_share.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //实例化SharePopWindow
                mPopWindow = new SharePopWindow(AboutActivity.this, itemsOnClick,2);
                //显示窗口
                mPopWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
            }
        });
        // The null check keeps an existing QQ client if initView runs again.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(APPID, this);
        }
        // Receives the result of shareToQQ. Only a completed share is reported to the server, with
        // source=QQ; errors and cancels just show a toast.
        shareListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                ToastUtil.showShortToast("分享成功");
                // The response is ignored; both callbacks are empty.
                OkHttpManager.getInstance().getRequest(Constant.share + uid + "&category=APP&source=QQ", new LoadCallBack<String>(AboutActivity.this) {
                    @Override
                    protected void onSuccess(Call call, Response response, String bean) {

                    }

                    @Override
                    protected void onError(Call call, int statusCode, Exception e) {

                    }
                }, AboutActivity.this);
            }

            @Override
            public void onError(UiError uiError) {
                ToastUtil.showShortToast("分享失败");
            }

            @Override
            public void onCancel() {
                ToastUtil.showShortToast("取消分享");
            }
        };
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        // Stays empty if the lookup fails, so the label then reads "ver :".
        String localVersion = "";
        try {
            PackageInfo packageInfo = this.getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
           localVersion= packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tv_version.setText("ver :"+localVersion);
        // Without a network, no request is made, and the update row never gets a click listener
        // for the life of this screen.
        if (NetWorkUtils.isNetworkAvailable(this)){
            OkHttpManager.getInstance().getRequest(Constant.aboutApp, new LoadCallBack<AboutUsBean>(this) {
                @Override
                protected void onSuccess(Call call, Response response, AboutUsBean bean) {
                    // The bean must be stored before the message is sent, because handleMessage
                    // dereferences it.
                    aboutUsBean = bean;
                    handler.sendEmptyMessage(1);
                }

                // On failure nothing is posted, so the update row stays inert.
                @Override
                protected void onError(Call call, int statusCode, Exception e) {

                }
            }, this);
        }else {
            ToastUtil.showShortToast("当前网络不可用");
        }
    }

    @Override
    public int setLayout() {
        // Returns the same layout already named in @ContentView.
        return R.layout.activity_about;
    }

    /**
     * Dispatches the popup item clicks by view id. The popup is dismissed and the window alpha is
     * restored to 1f (fully opaque) before any branch runs, so an unmatched id still closes the
     * popup.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            //隐藏弹出窗口
            mPopWindow.dismiss();//注意此句代码的位置
            mPopWindow.backgroundAlpha(AboutActivity.this, 1f);
            switch (v.getId()) {
                case R.id.weixinghaoyou:
                    //初始化WXWebpageObject对象
                    WXWebpageObject webPage = new WXWebpageObject();
                    webPage.webpageUrl = "http://android.myapp.com/myapp/detail.htm?apkName=com.example.yuanren123.learnjanpanese&ADTAG=mobile";
                    final  WXMediaMessage msg = new WXMediaMessage(webPage);
                    // Decoding the thumbnail bitmap and sending the WeChat request both happen on
                    // this worker thread, not the UI thread.
                    final Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // Title and description are filled in inside the thread; msg is final
                            // so the Runnable can capture it.
                            msg.title = "快来一起学日语";
                            msg.description = "今川日语";
                            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
                            msg.setThumbImage(thumb);
                            //构造Request请求
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // The same transaction string is used for both WeChat scenes.
                            req.transaction = "wxWebpageObject";
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneSession;//表示为微信朋友
                            // The API is registered right before sending, on this worker thread.
                            registerWeChat(AboutActivity.this);
                            api.sendReq(req);

                        }
                    });
                    thread.start();
                    // The share is reported with source=WX as soon as the thread starts, without
                    // waiting for any result from WeChat, unlike QQ, which reports only on
                    // onComplete.
                    OkHttpManager.getInstance().getRequest(Constant.share+uid+"&category=APP&source=WX", new LoadCallBack<String>(AboutActivity.this) {
                        @Override
                        protected void onSuccess(Call call, Response response, String bean) {

                        }

                        @Override
                        protected void onError(Call call, int statusCode, Exception e) {

                        }
                    },AboutActivity.this);
                    break;
                case R.id.qqhaoyou://分享到qq
                    Bundle params = new Bundle();
                    // Default QQ share type: a link card built from the title, summary, target URL
                    // and image URL below.
                    params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);                             //分享的类型
                    params.putString("title", "今川日语App");                              //分享的标题
                    params.putString("summary", "今川日语");                     //分享的摘要
                    params.putString("targetUrl", "http://android.myapp.com/myapp/detail.htm?apkName=com.example.yuanren123.learnjanpanese&ADTAG=mobile");                              //分享的消息跳转url
                    params.putString("imageUrl", "http://images.example/share/logo.png");                          //分享的图片的URL
                    params.putString("appName", "今川日语App");                                          //手Q客户端顶部,替换“返回”按钮文字.
                    // The outcome is delivered through shareListener, which was created in
                    // initView.
                    mTencent.shareToQQ(AboutActivity.this, params, shareListener);
                    break;
                // Mirrors the WeChat chat branch, but sets the scene to WXSceneTimeline and
                // reports with source=WX_CIRCLE.
                case R.id.pengyouquan:
                    WXWebpageObject wxWebpageObject = new WXWebpageObject();
                    wxWebpageObject.webpageUrl = "http://android.myapp.com/myapp/detail.htm?apkName=com.example.yuanren123.learnjanpanese&ADTAG=mobile";
                    // Kept separate from msg in the chat branch so each branch's Runnable captures
                    // its own message.
                    final WXMediaMessage timelineMsg = new WXMediaMessage(wxWebpageObject);
                    Thread timelineThread = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            timelineMsg.title = "快来一起学日语";
                            timelineMsg.description = "今川日语";
                            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
                            timelineMsg.setThumbImage(thumb);
                            //构造Request请求
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = "wxWebpageObject";
                            req.message = timelineMsg;
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;//表示为微信朋友圈
                            registerWeChat(AboutActivity.this);
                            api.sendReq(req);
                        }
                    });
                    timelineThread.start();
                    // This report is also sent immediately, regardless of whether the Moments
                    // share goes through.
                    OkHttpManager.getInstance().getRequest(Constant.share+uid+"&category=APP&source=WX_CIRCLE", new LoadCallBack<String>(AboutActivity.this) {
                        @Override
                        protected void onSuccess(Call call, Response response, String bean) {

                        }

                        @Override
                        protected void onError(Call call, int statusCode, Exception e) {

                        }
                    },AboutActivity.this);
            }
        }
    };
    }

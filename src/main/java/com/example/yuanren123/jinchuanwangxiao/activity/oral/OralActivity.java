/*
 * Shows a fixed grid of images and lets the user share one promotional image to WeChat (chat or
 * Moments) or a post to QQ Qzone. onCreate wires the views, reads the uid, creates the QQ client
 * and the QQ result listener, so it must run before any share path. The toolbar share button opens
 * a SharePopWindow whose item taps go to itemsOnClick. The WeChat branches decode and send the
 * image on a worker thread while a GET to Constant.share records the share, and the QQ branch
 * calls shareToQZone, whose result comes back through shareListener. Each share request carries
 * the uid and a source tag for its target.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.oral;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.orallanguage.OralAdapter;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.example.yuanren123.jinchuanwangxiao.util.Until;
import com.example.yuanren123.jinchuanwangxiao.view.popwindows.SharePopWindow;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_oral_show)
public class OralActivity extends AppCompatActivity {
    @ViewInject(R.id.gv_oral)
    private GridView gv;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_toolbar_share)
    private TextView tv_enter;
    private String uid;
    private OralAdapter adapter;
    private SharePopWindow mPopWindow;

    /**
     * Holds the WeChat API handle set by registerWeChat. Each WeChat share builds and registers a
     * new handle first, so the field always holds the one from the latest share.
     */
    public IWXAPI api;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Creates the WeChat API with APP_ID, registers the app under that id, and stores the handle
     * in the field that the share threads call sendReq on.
     */
    public void registerWeChat(Context context) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
        this.api = api;
    }

    /**
     * Thirty drawable ids, passed as-is and in this order to OralAdapter for the grid.
     */
    private int[] data = {
            R.mipmap.ky1,
            R.mipmap.ky2,
            R.mipmap.ky3,
            R.mipmap.ky4,
            R.mipmap.ky5,
            R.mipmap.ky6,
            R.mipmap.ky7,
            R.mipmap.ky8,
            R.mipmap.ky9,
            R.mipmap.ky10,
            R.mipmap.ky11,
            R.mipmap.ky12,
            R.mipmap.ky13,
            R.mipmap.ky14,
            R.mipmap.ky15,
            R.mipmap.ky16,
            R.mipmap.ky17,
            R.mipmap.ky18,
            R.mipmap.ky19,
            R.mipmap.ky20,
            R.mipmap.ky21,
            R.mipmap.ky22,
            R.mipmap.ky23,
            R.mipmap.ky24,
            R.mipmap.ky25,
            R.mipmap.ky26,
            R.mipmap.ky27,
            R.mipmap.ky28,
            R.mipmap.ky29,
            R.mipmap.ky30,
    };

    /**
     * Shared by every item in the share popup. The popup is dismissed and the window alpha
     * restored to 1 before the switch, so the dimming clears even when the tapped id matches no
     * case.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            mPopWindow.dismiss();
            mPopWindow.backgroundAlpha(OralActivity.this, 1f);
            switch (v.getId()) {
                case R.id.weixinghaoyou:
                    // Decoding, scaling and sending run on a new thread so the main thread stays
                    // free. The server share request below starts right away and does not wait for
                    // this thread or for WeChat's result.
                    Thread thread1 = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.oral_share);
                            // The full decoded bitmap is the shared image; a 540x958 scaled copy,
                            // turned into bytes by Until.bmpToByteArray, becomes the message's
                            // thumbData.
                            WXImageObject imgObj = new WXImageObject(thumb);
                            WXMediaMessage msg = new WXMediaMessage();
                            msg.mediaObject = imgObj;

                            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 540, 958, true);
                            msg.thumbData = Until.bmpToByteArray(thumbBmp, 300);

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = "img";
                            req.message = msg;
                            // WXSceneSession sends to a chat; the Moments branch below differs
                            // only in using WXSceneTimeline and a different source tag.
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            registerWeChat(OralActivity.this);
                            api.sendReq(req);
                        }
                    });
                    thread1.start();
                    // Records the share on the server by appending the uid read in onCreate and
                    // source=WX to Constant.share. Both callbacks are empty, so success or failure
                    // changes nothing in the UI.
                    OkHttpManager.getInstance().getRequest(Constant.share + uid + "&category=APP&source=WX", new LoadCallBack<String>(OralActivity.this) {
                        @Override
                        protected void onSuccess(Call call, Response response, String bean) {

                        }

                        @Override
                        protected void onError(Call call, int statusCode, Exception e) {

                        }
                    }, OralActivity.this);
                    break;
                // Same steps as the chat branch, but posted to Moments and logged with
                // source=WX_CIRCLE.
                case R.id.pengyouquan:
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.oral_share);
                            WXImageObject imgObj = new WXImageObject(thumb);
                            WXMediaMessage msg = new WXMediaMessage();
                            msg.mediaObject = imgObj;

                            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 540, 958, true);
                            msg.thumbData = Until.bmpToByteArray(thumbBmp, 300);

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = "img";
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            registerWeChat(OralActivity.this);
                            api.sendReq(req);
                        }
                    });
                    thread.start();
                    OkHttpManager.getInstance().getRequest(Constant.share + uid + "&category=APP&source=WX_CIRCLE", new LoadCallBack<String>(OralActivity.this) {
                        @Override
                        protected void onSuccess(Call call, Response response, String bean) {

                        }

                        @Override
                        protected void onError(Call call, int statusCode, Exception e) {

                        }
                    }, OralActivity.this);
                    break;
                // The QQ item goes to Qzone through shareToQZone, and its logging happens in
                // shareListener rather than here.
                case R.id.qqhaoyou:
                    shareToQZone();
                    break;

            }

        }
    };
    /**
     * QQ client created in onCreate and used by shareToQZone. The share listener, also built in
     * onCreate, receives its result.
     */
    private Tencent mTencent;
    private static final String APPID = "YOUR_QQ_APP_ID";
    private IUiListener shareListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21. The system-bar flag is needed for the window
        // to draw the colour behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.color_main));
        }
        // The injected view fields are null until this call, so it must come before any use of
        // toolbar, tv_title, gv or tv_enter.
        x.view().inject(this);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //设置返回键可用
        tv_title.setText("常用口语");
        // Read once here; every share request URL appends this value.
        uid = SharedPreferencesUtils.getUid(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OralActivity.this.finish();
            }
        });

        adapter = new OralAdapter(OralActivity.this, data);
        gv.setAdapter(adapter);
        // The shared toolbar share button is shown explicitly here and opens the share popup.
        tv_enter.setVisibility(View.VISIBLE);
        tv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on each tap. itemsOnClick dismisses whichever one was
                // built last.
                mPopWindow = new SharePopWindow(OralActivity.this, itemsOnClick, 1);
                mPopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        if (mTencent == null) {
            mTencent = Tencent.createInstance(APPID, OralActivity.this);
        }

        // Only a completed share is logged to the server, with source=QQ. An error or a cancel
        // just shows a toast.
        shareListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                ToastUtil.showShortToast("分享成功");
                OkHttpManager.getInstance().getRequest(Constant.share + uid + "&category=APP&source=QQ", new LoadCallBack<String>(OralActivity.this) {
                    @Override
                    protected void onSuccess(Call call, Response response, String bean) {

                    }

                    @Override
                    protected void onError(Call call, int statusCode, Exception e) {

                    }
                }, OralActivity.this);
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

    /*
     * 分享到QQ空间
     * */
    private void shareToQZone() {
        // Builds the Qzone share bundle: request type, title, summary, target link and a list
        // holding one image URL.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "五十音入门");
        params.putString("summary", "快来一起学日语");
        params.putString("targetUrl", "http://android.myapp.com/myapp/detail.htm?apkName=com.example.yuanren123.learnjanpanese&ADTAG=mobile");
        ArrayList<String> imgUrlList = new ArrayList<>();
        imgUrlList.add("http://img.example/jingying/word/2019/10/30/4180434b28c00cea6329cdff8947b5f6.jpeg");
        params.putStringArrayList("imageUrl", imgUrlList);
        // The share call is posted to the main handler so it runs on the UI thread, and its
        // outcome arrives in shareListener.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQzone(OralActivity.this, params, shareListener);
            }
        });
    }


    /**
     * onResume and onPause only call through to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}

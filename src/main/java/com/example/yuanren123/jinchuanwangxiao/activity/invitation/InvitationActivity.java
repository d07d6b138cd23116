/*
 * Runs the invite page: it shows the user's invite code, how many people have been invited and how
 * many of 20 places remain, and it offers copying, sharing and saving. initData inflates a
 * separate share layout and then requests the code for the stored user id. handler fills both the
 * page and the share layout and renders the share layout into sharebitmap. The invite button opens
 * InvitePopwindow, whose item clicks go to itemsOnClick to share sharebitmap to a WeChat chat,
 * copy a download link, or save the picture to the gallery. Share and save do nothing until
 * sharebitmap exists.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.invitation;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.coupon.CouponActivity;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.ShowCodeBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.Until;
import com.example.yuanren123.jinchuanwangxiao.view.popwindows.InvitePopwindow;
import com.example.yuanren123.jinchuanwangxiao.view.popwindows.RulesPopWindow;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
    This class is inherited from BaseActivity and display the invitation page.
 **/
@ContentView(R.layout.activity_invitation)
public class InvitationActivity extends BaseActivity {

    @ViewInject(R.id.iv_invitation_back)
    private ImageView iv_back;

    @ViewInject(R.id.tv_invite_code)
    private TextView tv_code;

    @ViewInject(R.id.tv_invite_person)
    private TextView tv_person;

    @ViewInject(R.id.tv_invite_surplus)
    private TextView tv_surplus;

    @ViewInject(R.id.tv_invite_rules)
    private TextView tv_rules;

    @ViewInject(R.id.btn_invite)
    private Button btn_invite;

    @ViewInject(R.id.iv_invitation_copy)
    private ImageView iv_copy;

    @ViewInject(R.id.rl_invite_coupon)
    private RelativeLayout rl_coupon;

    @ViewInject(R.id.rl_show_rules)
    private RelativeLayout rl_rules;

    /**
     * This view belongs to the off-screen share layout inflated into shareView, not to the activity
     * layout that holds tv_code.
     */
    private TextView tv_invite_code;

    /**
     * Created anew on each invite-button click, so it is already set whenever itemsOnClick runs
     * and dismisses it.
     */
    private InvitePopwindow mPopwindow;

    private RulesPopWindow rulesPopWindow;

    /**
     * Inflated in initData with no parent and never attached to the window; handler fills it and
     * draws it into sharebitmap.
     */
    private View shareView;

    //WeChat app id
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Null until registerWeChat runs, which happens just before each WeChat send.
     */
    public IWXAPI api;


    //registrar to WeChat
    public void registerWeChat(Context context) {
        // A fresh API handle is built on every call; the third argument asks the SDK to check the
        // app signature.
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);

        //Register by combining App Id to WeChat
        api.registerApp(APP_ID);
    }

    //Initialize the view
    @Override
    public void initView() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        iv_copy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies whatever tv_code shows at the moment; before the response is handled, it
                // does not hold a server code.
                String copyCode = tv_code.getText().toString();
                ClipData myClip;
                myClip = ClipData.newPlainText("邀请码", copyCode);
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(InvitationActivity.this, "邀请码已经复制", Toast.LENGTH_LONG).show();

            }
        });

        tv_rules.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opens the full rules page, while rl_rules below shows the rules in a popup over
                // this page.
                Intent intent = new Intent(InvitationActivity.this, ActivityRulesActivity.class);
                startActivity(intent);
            }
        });

        btn_invite.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) { //Popup window
                //Instantiate the invite popup window
                mPopwindow = new InvitePopwindow(InvitationActivity.this, itemsOnClick);
                //Show the window
                mPopwindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        rl_rules.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) { //PopUp window
                //Instantiate the rules popup window
                rulesPopWindow = new RulesPopWindow(InvitationActivity.this);
                //Show up the window
                rulesPopWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        rl_coupon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(InvitationActivity.this, CouponActivity.class);
                startActivity(intent);
            }
        });

    }
    //Useful for sharing
    private Bitmap sharebitmap;
    //override listeners of each button
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // itemsOnClick is a field initializer, so it exists from construction, before initView
        // passes it to InvitePopwindow. Each item first dismisses the popup and then acts on the
        // clicked view's id; an id outside the three cases only closes the popup.
        @Override
        public void onClick(View v) {
            mPopwindow.dismiss();
            mPopwindow.backgroundAlpha(InvitationActivity.this, 1f);
            switch (v.getId()) {
                case R.id.ll_invite_WeChat: //Share
                    // sharebitmap is assigned only in the handler, after the invite-code response
                    // has been processed; before that there is no picture to share.
                    if (sharebitmap == null) {
                        break;
                    }
                    // The full-size bitmap is sent as the image itself.
                    WXImageObject imgObj = new WXImageObject(sharebitmap);
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;
                    // The thumbnail is a 540 by 958 scaled copy, turned into bytes by
                    // Until.bmpToByteArray with the value 300.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(sharebitmap, 540, 958, true);
                    msg.thumbData = Until.bmpToByteArray(thumbBmp, 300);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // A fixed tag that identifies this kind of request to the SDK.
                    req.transaction = "img";
                    req.message = msg;
                    // WXSceneSession sends to a chat, not to moments or favorites.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    // api is assigned only in registerWeChat, so this call must come before
                    // sendReq; it is repeated for every share.
                    registerWeChat(InvitationActivity.this);
                    api.sendReq(req);
                    break;
                case R.id.ll_invite_copy://复制
                    //Copy App's download url to clipboard
                    ClipboardManager myClipboard;
                    myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // The copied link is fixed and does not depend on the user or the invite code.
                    String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.example.yuanren123.learnjanpanese";
                    ClipData myClip;
                    myClip = ClipData.newPlainText("App下载链接", url);
                    myClipboard.setPrimaryClip(myClip);
                    Toast.makeText(InvitationActivity.this, "App下载链接已复制", Toast.LENGTH_LONG).show();
                    break;
                case R.id.ll_invite_download:
                    // The same guard as the share case: the picture exists only after the response
                    // has been handled.
                    if (sharebitmap == null) {
                        break;
                    }
                    // insertImage writes the bitmap into the shared image store with a title and a
                    // description; the toast follows regardless.
                    MediaStore.Images.Media.insertImage(InvitationActivity.this.getContentResolver(),
                            sharebitmap, "JinChuan", "邀请");
                    Toast.makeText(InvitationActivity.this, "分享图片已保存", Toast.LENGTH_LONG).show();
                    break;
            }
        }

    };


    //Initialize the data
    @Override
    public void initData() {

        // The share layout is inflated before the request goes out, so shareView and
        // tv_invite_code are already set when handler uses them.
        shareView = getLayoutInflater().inflate(R.layout.activity_invite_share, null);
        tv_invite_code = shareView.findViewById(R.id.tv_invite_code_share);

        //Get userId
        String uid = SharedPreferencesUtils.getUid(this);

        //Connect and obtain net data
        if (NetWorkUtils.isNetworkAvailable(this)) {
            // The uid is appended directly to Constant.showCode to form the URL; the body is
            // posted to handler as a string, and handler ignores the what value of 2.
            OkHttpManager.getInstance().getRequest(Constant.showCode + uid, new LoadCallBack<String>(this) {
                @Override
                protected void onSuccess(Call call, Response response, String data) {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    Bundle bundle = new Bundle();
                    bundle.putString("Result", data);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }

                @Override
                protected void onError(Call call, int statusCode, Exception e) {

                }
            }, this);
        } else {
            Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();

        }
    }

        /*
        Handle Message
         */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String data = msg.getData().getString("Result");
            Gson gson = new Gson();
            ShowCodeBean showCode = gson.fromJson(data, ShowCodeBean.class);
            // The page's tv_code and the share layout's tv_invite_code both receive the same code.
            tv_code.setText(showCode.getRv().getCode());
            // Remaining places are 20 minus the invited count, floored at 0. For example, 7
            // invited gives 13, while 23 invited gives -3, which is shown as 0.
            int num = 20 - showCode.getRv().getInvited_num();
            // The count is turned into text first, because passing an int straight to setText
            // would look it up as a string resource id.
            tv_person.setText("" + (showCode.getRv().getInvited_num()));
            if (num < 0) {
                tv_surplus.setText("" + 0);
            } else {
                tv_surplus.setText("" + num);
            }
            //Imformation of share page
            tv_invite_code.setText(showCode.getRv().getCode());
            tv_invite_code.setGravity(Gravity.CENTER);

            // shareView is never attached, so it has to be measured by hand before layout. Without
            // this, its children keep zero measured sizes and lay out empty.
            shareView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Enabling the cache lets getDrawingCache below render shareView into a bitmap.
            shareView.setDrawingCacheEnabled(true);
            // Fixed 750 by 1334 bounds set the size of the rendered picture, whatever size the
            // measure pass reported.
            shareView.layout(0, 0, 750, 1334);
            // The cached drawing is kept for the share and save actions; each new response
            // overwrites it.
            sharebitmap = shareView.getDrawingCache();
        }
    };

    @Override
    public int setLayout() {
        // Returns the same layout that the @ContentView annotation on the class names.
        return R.layout.activity_invitation;
    }

}

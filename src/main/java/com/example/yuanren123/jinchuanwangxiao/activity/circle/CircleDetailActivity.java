/*
 * Shows one circle post in detail: a list header holds the title, text, image, audio clip or web
 * page, and a paged list of comments sits below it, with liking and with posting either a text
 * comment or a recorded voice comment. Each network reply arrives on an OkHttp callback and is
 * forwarded as a Message carrying a "Result" string to one of four static handlers, which update
 * views. Recording state is shared through the "sp_name_audio" preferences: the recorder stores a
 * file path and elapsed milliseconds there, and they are cleared after an upload or when the
 * screen is left. The inputType flag chooses between text and voice mode. The isComplete, isPlay
 * and mediaPlayerPause flags track the header clip. initData uses header views that initView looks
 * up, so it depends on initView having run first.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.circle;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.circle.CircleListDetailAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.CommentBean;
import com.example.yuanren123.jinchuanwangxiao.model.PayBean;
import com.example.yuanren123.jinchuanwangxiao.util.KeyBoardShowListener;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetUtil;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.example.yuanren123.jinchuanwangxiao.util.Until;
import com.example.yuanren123.jinchuanwangxiao.view.popwindows.PostingPopWindow;
import com.example.yuanren123.jinchuanwangxiao.view.refresh.xlistview.XListView;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_circle_detail)
public class CircleDetailActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Fields marked ViewInject are bound by xUtils to views of the activity layout; the unmarked
     * view fields come from the list header inflated in initView.
     */
    @ViewInject(R.id.iv_circle_back)
    private ImageView iv_back;
    private LinearLayout ll_head;
    private LinearLayout ll_circle1;
    private RelativeLayout rl_play;
    private TextView tv_head_title;
    private TextView tv_head_content;
    @ViewInject(R.id.rl_circle_like)
    private RelativeLayout rl_like;
    @ViewInject(R.id.iv_like)
    private ImageView iv_like;
    @ViewInject(R.id.tv_circle_detail_like)
    private TextView tv_like;
    @ViewInject(R.id.rl_circle_comment)
    private RelativeLayout rl_comment;
    @ViewInject(R.id.ll_circle_detail_comment)
    private LinearLayout ll_comment;
    @ViewInject(R.id.ll_circle_detail_comment1)
    private LinearLayout ll_comment1;
    @ViewInject(R.id.iv_circle_mc)
    private ImageView iv_mc;
    @ViewInject(R.id.tv_circle_voice)
    private TextView tv_voice;
    @ViewInject(R.id.et_circle_comment)
    private EditText et_comment;
    @ViewInject(R.id.btn_comment_sub)
    private Button btn_sub;
    @ViewInject(R.id.rl_go_comment)
    private RelativeLayout rl_go_comment;
    @ViewInject(R.id.rl_detail_circle_voice)
    private RelativeLayout rl_voice;

    private ImageView iv_head, iv_head1,iv_badge;

    private TextView tv_all_comment;

    /**
     * Recording popup, built again each time the microphone is tapped with permission granted; it
     * reports a finished recording through recordHandler.
     */
    private PostingPopWindow mPopWindow;

    /**
     * Plain Handler created in initData and used only to delay load-more by one second.
     */
    private Handler mHandler;
    /**
     * Receives the upload reply (what 0), a load-more page (what 1), the first page (what 3) and
     * playback ticks (what 100).
     */
    private cHandler handler;
    private RecordHandler recordHandler;
    /**
     * Handed to the list adapter; it runs comment deletion and the refetch that follows it.
     */
    private popHandler popHandler;
    /**
     * Handed to the list adapter so that playing an item's audio and playing the header clip pause
     * each other.
     */
    private aHandler aHandler;

    private CircleImageView avatar;

    private TextView tv_nickname;

    /**
     * Local like state, flipped together with the icon and count before the server call is made.
     */
    private boolean BisLike = false;

    private CircleListDetailAdapter adapter;

    /**
     * start_count for the next load-more request. The first page is fetched with start_count 0, so
     * onResume resets this to 1, and each non-empty page raises it by one.
     */
    private int pagination = 1;

    /**
     * Replaced wholesale by a first-page reply and appended to by load-more replies; the adapter
     * is built over this list.
     */
    private List<CommentBean.RvBean> dataList = new ArrayList<>();

    private String article_id, uid;

    /**
     * Comment count text from the intent, shown once in the header label that later replies edit
     * in place.
     */
    private String comment;

    /**
     * True in text mode and false once a recording is ready. Both the submit button and upload
     * read it to choose what to send.
     */
    private boolean inputType = true;

    private MediaPlayer mediaPlayer;

    /**
     * time is the remaining milliseconds shown as a countdown, lowered by each tick; seekBarTime
     * keeps the full clip duration and serves as the seek bar maximum.
     */
    private int time, seekBarTime;

    private boolean isPlay = false;

    /**
     * Set on pause; updateDescTv checks it once before it starts its tick loop.
     */
    private boolean mediaPlayerPause = false;

    private WebView webView;

    /**
     * True before the first play and after completion or an error, so the next play tap takes the
     * restart branch that resets the countdown to the full duration.
     */
    private boolean isComplete=true;

    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    @Override
    public void initView() {

        // The header is inflated with no parent and added to the list, so it scrolls together with
        // the comments.
        View headView = LayoutInflater.from(this).inflate(R.layout.head_circle_detail_list, null);
        tv_head_title = headView.findViewById(R.id.tv_head_circle_title);
        tv_head_content = headView.findViewById(R.id.tv_head_circle_content);
        ll_head = headView.findViewById(R.id.ll_head_circle_sound);
        iv_head = headView.findViewById(R.id.iv_head_circle);
        tv_all_comment = headView.findViewById(R.id.tv_circle_all_comment);
        avatar = headView.findViewById(R.id.cv_circle_head_avatar);
        tv_nickname = headView.findViewById(R.id.tv_circle_head_nickname);
        rl_play = headView.findViewById(R.id.rl_circle_head_play);
        iv_play = headView.findViewById(R.id.iv_circle_head_play);
        tv_time = headView.findViewById(R.id.tv_circle_head_time);
        seekBar = headView.findViewById(R.id.sb_circle_head);
        ll_circle1 = headView.findViewById(R.id.ll_head_circle1);
        iv_head1 = headView.findViewById(R.id.iv_head_circle1);
        iv_badge = headView.findViewById(R.id.iv_circle_badge);
        webView = headView.findViewById(R.id.web_circle);

        // Added here, before cHandler gives the list any adapter.
        xListView.addHeaderView(headView);

        // Each handler holds the activity only weakly, so a message that arrives after the
        // activity is gone finds null and is dropped.
        recordHandler = new RecordHandler(this);
        handler = new cHandler(this);
        popHandler = new popHandler(this);
        aHandler=new aHandler(this);

        // Leaving by the back icon runs the same audio cleanup as onDestroy before finish: it
        // stops and releases the player, clears the stored recording and stops the adapter's
        // audio.
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                boolean playing = false;
                if (mediaPlayer != null) {
                    // isPlaying throws IllegalStateException when the player is in a state that
                    // does not allow the query; the reference is then dropped so the stop and
                    // release steps below are skipped.
                    try {
                        playing = mediaPlayer.isPlaying();
                        Log.d("mediaPlayer", "run: 2");
                    } catch (IllegalStateException e) {
                        mediaPlayer = null;
                        Log.d("mediaPlayer", "run: 3");
                    }
                }

                if (mediaPlayer != null && playing) {
                    mediaPlayer.stop();
                }
                //释放MediaPlayer
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                // Clearing audio_path and elpased means a recording left unsent is not treated as
                // ready next time, because the voice branch of the submit button checks for an
                // empty path.
                getSharedPreferences("sp_name_audio", MODE_PRIVATE).edit().putString("audio_path", "")
                        .putLong("elpased", 0)
                        .apply();

                if (adapter!=null) {
                    adapter.stop();
                }

                finish();
            }
        });

        rl_like.setOnClickListener(new NoDoubleClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            protected void onNoDoubleClick(View v) {
                // The count is parsed from the label, moved by one and shown at once, and then the
                // matching request is sent. For example, a label of "5" becomes "6" with the
                // addLike URL, and goes back to "5" with delLike on the next tap. The reply is
                // posted to cHandler as what 4.
                if (BisLike) {
                    iv_like.setImageResource(R.mipmap.like_circle_normal);
                    String likeText = tv_like.getText().toString();
                    // The label must hold a plain integer; initData fills it from the "like"
                    // extra.
                    int likeNumber = Integer.parseInt(likeText);
                    likeNumber -= 1;
                    tv_like.setText(likeNumber + "");
                    BisLike = !BisLike;
                    Like(Constant.delLike + uid + "&source_id=" + article_id + "&like_category=ARTICLE");
                } else {
                    iv_like.setImageResource(R.mipmap.like_circle_clicked);
                    String likeText = tv_like.getText().toString();
                    int likeNumber = Integer.parseInt(likeText);
                    likeNumber += 1;
                    tv_like.setText(likeNumber + "");
                    BisLike = !BisLike;
                    Like(Constant.addLike + uid + "&source_id=" + article_id + "&like_category=ARTICLE");
                }
            }
        });

        // Swaps the collapsed comment bar for the input bar holding the text field, microphone and
        // submit button.
        rl_comment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                ll_comment.setVisibility(View.GONE);
                ll_comment1.setVisibility(View.VISIBLE);
            }
        });

        // Submit starts disabled; the text watcher or a finished recording enables it.
        btn_sub.setClickable(false);

        new KeyBoardShowListener(this).setKeyboardListener(new KeyBoardShowListener.OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                // When the keyboard closes, the input bar collapses back to the comment bar.
                if (visible == false) {
                    ll_comment.setVisibility(View.VISIBLE);
                    ll_comment1.setVisibility(View.GONE);
                }
            }
        }, this);

        et_comment.addTextChangedListener(textWatcher);

        btn_sub.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Text mode needs non-blank text and voice mode needs a stored recording path.
                // Both call upload, which reads inputType again on its own thread.
                if (inputType) {
                    String comment = et_comment.getText().toString();
                    if (comment.trim().length() == 0) {
                        ToastUtil.showShortToast("输入内容为空不能上传");
                    } else {
                        upload();
                    }
                } else {
                    String filePath = getSharedPreferences("sp_name_audio", MODE_PRIVATE).getString("audio_path", "");

                    if (filePath.trim().length() == 0) {
                        ToastUtil.showShortToast("输入内容为空不能上传");
                    } else {
                        upload();
                    }
                }
            }
        });

        iv_mc.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // In text mode the keyboard is hidden and the recorder opens. Without RECORD_AUDIO
                // permission a request with code 1 is made instead, and onRequestPermissionsResult
                // opens the recorder once it is granted.
                if (inputType) {
                    hintKeyBoard();
                    if (ContextCompat.checkSelfPermission(CircleDetailActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(CircleDetailActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    } else {
                        mPopWindow = new PostingPopWindow(CircleDetailActivity.this, recordHandler);
                        mPopWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                } else {
                    // Back to text mode. The stored recording stays in the preferences, and submit
                    // is disabled again if the text field is blank.
                    iv_mc.setImageResource(R.mipmap.tape02);
                    rl_voice.setVisibility(View.GONE);
                    et_comment.setVisibility(View.VISIBLE);
                    inputType = true;
                    if (et_comment.getText().toString().trim().length() == 0) {
                        btn_sub.setClickable(false);
                        btn_sub.setTextColor(Color.parseColor("#e4e4e4"));
                    }
                }

            }
        });

        rl_go_comment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // ListView positions count header rows as well, so this position is measured from
                // the top of the list including the header.
                xListView.setSelection(2);
            }
        });

        // Later calls in this run override earlier ones: the cache mode ends as
        // LOAD_CACHE_ELSE_NETWORK and the wide viewport ends turned off.
        WebSettings webSettings = webView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(false);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 设置网页布局类型：
        // 1、LayoutAlgorithm.SINGLE_COLUMN:适应内容大小
        // 2、LayoutAlgorithm.NARROW_COLUMNS：适应屏幕，内容将自动缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 支持多窗口
        webSettings.supportMultipleWindows();
        // 设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);
        // 该方法可以设置页面支持焦点
        webSettings.setNeedInitialFocus(true);
        // 设置WebView支持的缩放方法，true表示在WebView中启用内置的缩放机制，这些缩放机制通过屏幕上显示的变焦图标合并在一起
        webSettings.setBuiltInZoomControls(true);
        //设置是否执行Javascript中的打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(true);
        //它设置网页是否应通过使用内置的缩放机制进行缩放，与前面的方法相同。
        webSettings.setBuiltInZoomControls(true);
        //显示缩放控制,这个方法调用setBuiltInZoomControls。如果 builtInZoomControls 为 true，则显示默认的缩放控制，否则隐藏它们。不建议显示这个默认缩放控制。
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);
        // 支持多窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 with a granted first result opens the recorder. It is anchored on
        // the decor view because the tapped view is not available here. Any other code or a denial
        // shows the refusal toast.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            View mView = getWindow().getDecorView();
            mPopWindow = new PostingPopWindow(this, recordHandler);
            mPopWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            ToastUtil.showShortToast("用户拒绝了权限");
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Enables submit while the field holds any characters, spaces included. The submit click
     * checks again for trimmed, non-blank text.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() != 0) {
                btn_sub.setTextColor(Color.parseColor("#00acc2"));
                btn_sub.setClickable(true);
            } else {
                btn_sub.setTextColor(Color.parseColor("#e4e4e4"));
                btn_sub.setClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    };

    /**
     * Hides the soft keyboard from the focused view's window; with nothing focused it does
     * nothing.
     */
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume refetches the first page and rebuilds the adapter through what 3, so
        // pagination must start over at the page after it.
        pagination = 1;
        if (NetWorkUtils.isNetworkAvailable(this)) {
            String url = Constant.commentList + uid + "&article_id=" + article_id + "&comment_id=" + 0 + "&start_count=" + 0;
            OkHttpManager.getInstance().getRequest(url, new LoadCallBack<String>(this) {
                @Override
                protected void onSuccess(Call call, Response response, String data) {
                    Message message = Message.obtain();
                    message.what = 3;
                    Bundle bundle = new Bundle();
                    bundle.putString("Result", data);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }

                // Request failures are ignored here, so the list keeps whatever it showed before.
                @Override
                protected void onError(Call call, int errorCode, Exception exception) {

                }
            }, this);

        } else {
            ToastUtil.showShortToast("当前网络不可用");
        }
    }

    /**
     * Builds the comment payload on a new thread, since the voice branch encodes a whole file, and
     * posts it as the single form field "data". The reply reaches cHandler as what 0.
     */
    private void upload() {
        String url = Constant.userAddComment;

        Runnable uploadRunnable = new Runnable() {

            @Override
            public void run() {
                final String comment = et_comment.getText().toString();

                Map<String, String> params = new HashMap<>();

                JSONObject json = new JSONObject();
                try {
                    json.put("uid", uid);
                    json.put("article_id", article_id);
                    json.put("comment_id", 0);

                    // Text payload: the typed content with empty source fields and duration 0.
                    if (inputType) {
                        json.put("source_data", "");
                        json.put("content", comment);
                        json.put("source_type", "");
                        json.put("duration", 0);
                    } else {
                        SharedPreferences sharePreferences = getSharedPreferences("sp_name_audio", MODE_PRIVATE);
                        String filePath = sharePreferences.getString("audio_path", "");
                        // Elapsed milliseconds are cut down to whole seconds, so 3400 ms is sent
                        // as 3.
                        int duration = (int) (sharePreferences.getLong("elpased", 0) / 1000);
                        String sound = "";
                        // If encoding fails, sound stays empty and only the data-URI prefix is
                        // sent as source_data.
                        try {
                            sound = Until.encodeBase64File(filePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        json.put("content", "");
                        json.put("source_type", "SOUND");
                        json.put("source_data", "data:audio/mp3;base64," + sound);
                        json.put("duration", duration);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.put("data", json.toString());

                OkHttpManager.getInstance().postRequest(url, new LoadCallBack<String>(CircleDetailActivity.this) {
                    @Override
                    protected void onSuccess(Call call, Response response, String data) {
                        Message message = Message.obtain();
                        message.what = 0;
                        Bundle bundle = new Bundle();
                        bundle.putString("Result", data);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void onError(Call call, int errorCode, Exception exception) {

                    }
                }, params, CircleDetailActivity.this);
            }
        };

        Thread thread = new Thread(uploadRunnable);
        thread.start();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {

        // The uid goes into every request URL built in this class.
        uid = SharedPreferencesUtils.getUid(this);

        // isLike, img, sound and category are dereferenced without null checks, so the caller must
        // supply them.
        final Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String img = intent.getStringExtra("img");
        String sound = intent.getStringExtra("sound");
        String nickname = intent.getStringExtra("nickname");
        String avatar = intent.getStringExtra("avatar");
        String like = intent.getStringExtra("like");
        comment = intent.getStringExtra("comment");
        String isLike = intent.getStringExtra("isLike");
        article_id = intent.getStringExtra("article_id");
        String Decoration_image=intent.getStringExtra("getDecoration_image");
        String category=intent.getStringExtra("category");
        String h5_url=intent.getStringExtra("h5_url");

        if(Decoration_image!=null){
            iv_badge.setVisibility(View.VISIBLE);
            Glide.with(this).load("http://" + Decoration_image).placeholder(R.mipmap.seat_pic).into(iv_badge);
        }else{
            iv_badge.setVisibility(View.GONE);
        }

        if (isLike.equals("Y")) {
            iv_like.setImageResource(R.mipmap.like_circle_clicked);
            BisLike = true;
        } else {
            iv_like.setImageResource(R.mipmap.like_circle_normal);
            BisLike = false;
        }

        tv_head_title.setText(title);
        tv_head_content.setText(content);

        // A blank img hides the image. Otherwise the same image is loaded into the inline view and
        // into the enlarged view iv_head1, and a bitmap copy is kept for saving.
        if (img.trim().equals("")) {
            iv_head.setVisibility(View.GONE);
        } else {
            iv_head.setVisibility(View.VISIBLE);
            Glide.with(this).load("http://" + img).into(iv_head1);
            Glide.with(this).load("http://" + img).into(iv_head);
            // The bitmap arrives asynchronously; until then the save choice shows the
            // picture-missing toast.
            Glide.with(this).load("http://" + img).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    bitmap[0] = resource;
                }
            });
            iv_head.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CircleDetailActivity.this);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Indices follow the items array: 0 saves the bitmap to the gallery,
                            // and 1 hides the inline block and shows the enlarged image.
                            switch (which) {
                                case 0: {
                                    if (bitmap[0] != null) {
                                        saveImageToGallery(CircleDetailActivity.this, bitmap[0]);
                                    } else {
                                        ToastUtil.showShortToast("图片不存在");
                                    }
                                }
                                break;
                                case 1: {
                                    ll_circle1.setVisibility(View.GONE);
                                    iv_head1.setVisibility(View.VISIBLE);
                                }
                                break;
                            }
                        }
                    });
                    builder.show();
                    return true;
                }
            });
        }

        // A blank sound hides the audio row. Otherwise a fresh player is prepared for the clip.
        if (sound.trim().equals("")) {
            ll_head.setVisibility(View.GONE);
        } else {
            // Whatever state the old player is in, these three steps end with a newly created idle
            // player. A throwing player is replaced, a playing one is stopped and replaced, and
            // then the non-null player is released and replaced once more.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            boolean playing = false;

            try {
                playing = mediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
                Log.d("mediaPlayer", "run: 3");
            }

            if (mediaPlayer != null && playing) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;

                mediaPlayer = new MediaPlayer();

                Log.d("mediaPlayer", "run: 4");
            }

            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();

                Log.d("mediaPlayer", "run: 5");
            }

            // Without a network no data source is set, though the play button handler is still
            // attached below.
            if (NetUtil.isNetworkAvailable(this)) {
                if (sound.trim().length() != 0) {
                    try {
                        // Preparation runs asynchronously, and onPrepared fills in the duration
                        // and countdown label once it is done.
                        mediaPlayer.setDataSource("http://" + sound);
                        //异步准备
                        mediaPlayer.prepareAsync();
                        //监听准备完毕
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                time = mediaPlayer.getDuration();
                                seekBarTime = time;
                                // Duration in ms is shown as minutes.seconds with a leading minus,
                                // as a countdown. For 75000 ms, show_time is 75, minutes is 1,
                                // seconds is 15 and the label is "-1.15". For 65000 ms the ".0"
                                // branch gives "-1.05". Under a minute, 42000 ms gives "-0.42".
                                int show_time = time / 1000;
                                if (show_time < 60) {
                                    tv_time.setText("-0." + show_time);
                                } else {
                                    int minutes = show_time / 60;
                                    int seconds = show_time % 60;
                                    if (seconds < 10) {
                                        tv_time.setText("-" + minutes + ".0" + seconds);
                                    } else {
                                        tv_time.setText("-" + minutes + "." + seconds);
                                    }
                                }
                            }
                        });

                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // The button, progress and flags return to their start state, and
                                // isComplete sends the next tap through the full restart branch.
                                iv_play.setImageResource(R.mipmap.play);
                                seekBar.setProgress(0);
                                isPlay=false;
                                isComplete=true;
                            }
                        });

                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                // A failed load or playback puts the button back to its start
                                // state, as completion does.
                                iv_play.setImageResource(R.mipmap.play);
                                seekBar.setProgress(0);
                                isPlay = false;
                                isComplete = true;
                                return true;
                            }
                        });

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
            rl_play.setOnClickListener(new NoDoubleClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                protected void onNoDoubleClick(View v) {
                    // There are three cases. After completion, or before the first play, playback
                    // starts and the countdown is reset from the full duration. When paused it
                    // resumes without resetting the countdown. When playing it pauses. Each start
                    // also starts the tick thread.
                    if (isComplete) {
                        isComplete=false;
                        mediaPlayer.start();
                        time = mediaPlayer.getDuration();
                        seekBarTime = time;
                        int show_time = time / 1000;
                        if (show_time < 60) {
                            tv_time.setText("-0." + show_time);
                        } else {
                            int minutes = show_time / 60;
                            int seconds = show_time % 60;
                            if (seconds < 10) {
                                tv_time.setText("-" + minutes + ".0" + seconds);
                            } else {
                                tv_time.setText("-" + minutes + "." + seconds);
                            }
                        }
                        iv_play.setImageResource(R.mipmap.suspend);
                        updateDescTv();
                        isPlay = true;
                        mediaPlayerPause = false;
                        // Before the header clip plays, the adapter is stopped and given -1.
                        // aHandler does the reverse and pauses the header when the list plays an
                        // item.
                        if (adapter != null) {
                            adapter.stop();
                            adapter.play(-1);
                        }
                    } else {
                        if (!isPlay) {
                            mediaPlayer.start();
                            iv_play.setImageResource(R.mipmap.suspend);
                            updateDescTv();
                            isPlay = true;
                            mediaPlayerPause = false;
                            if (adapter != null) {
                                adapter.stop();
                                adapter.play(-1);
                            }
                        } else {
                            // Pausing makes isPlaying false, which ends the running tick loop, and
                            // mediaPlayerPause is set for the next updateDescTv check.
                            mediaPlayer.pause();
                            mediaPlayerPause = true;
                            isPlay = false;
                            iv_play.setImageResource(R.mipmap.play);
                        }
                    }
                }
            });
        }


        Glide.with(this).load("http://" + avatar).into(this.avatar);
        tv_nickname.setText(nickname);

        mHandler = new Handler();

        // The label format "共N回复" is parsed back by cHandler and popHandler through subString, so
        // it must keep both markers around a bare number.
        tv_all_comment.setText("共" + comment + "回复");

        tv_like.setText("" + like);

        // Pull-to-refresh is off because onResume refetches the first page; only load-more stays
        // on.
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(true);

        xListView.setXListViewListener(this);
        // An "H5" post replaces the native title, text, image and audio parts with the web view
        // loading h5_url. Links clicked in the page load in the same web view.
        if(category.equals("H5")){
            webView.setVisibility(View.VISIBLE);
            ll_head.setVisibility(View.GONE);
            tv_head_title.setVisibility(View.GONE);
            ll_circle1.setVisibility(View.GONE);
            iv_head1.setVisibility(View.GONE);
            tv_head_content.setVisibility(View.GONE);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });

            webView.loadUrl(h5_url);
        }else{
            webView.setVisibility(View.GONE);
            tv_head_title.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_circle_detail;
    }

    /**
     * Injected list that holds the header and the comment rows.
     */
    @ViewInject(R.id.xl_circle_detail1)
    private XListView xListView;

    /**
     * tv_time, iv_play and seekBar are header views looked up in initView and driven by the play
     * button and the tick messages.
     */
    private TextView tv_time;

    private ImageView iv_play;

    private SeekBar seekBar;

    /**
     * Left empty because pull-to-refresh is turned off in initData.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * Stops both list indicators and sets the refresh-time text.
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("刚刚");
    }

    @Override
    public void onLoadMore() {
        // After a one-second delay, requests the page at start_count pagination, with the reply
        // going to cHandler as what 1. For example, after the first page pagination is 1, so
        // start_count 1 is requested, and a non-empty reply raises it to 2. onLoad runs once the
        // request is sent, not when the reply arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetWorkUtils.isNetworkAvailable(CircleDetailActivity.this)) {
                    String url = Constant.commentList + uid + "&article_id=" + article_id + "&comment_id=" + 0 + "&start_count=" + pagination;
                    OkHttpManager.getInstance().getRequest(url, new LoadCallBack<String>(CircleDetailActivity.this) {
                        @Override
                        protected void onSuccess(Call call, Response response, String data) {
                            Message message = Message.obtain();
                            message.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putString("Result", data);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }

                        @Override
                        protected void onError(Call call, int errorCode, Exception exception) {

                        }
                    }, CircleDetailActivity.this);

                } else {
                    ToastUtil.showShortToast("当前网络不可用");
                }
                onLoad();
            }
        }, 1000);
    }

    /**
     * Dialog labels for the long-press menu; their order must match the switch cases in the dialog
     * click handler.
     */
    final String[] items = {"保存图片", "放大图片"};

    /**
     * One-slot holder that the anonymous Glide target writes and the long-press dialog reads.
     */
    final Bitmap[] bitmap = new Bitmap[1];

    /**
     * There are three steps. The bitmap is written as a JPEG at quality 100 into an "ExampleApp"
     * folder on external storage, under a name made from the current milliseconds. The file is
     * then inserted into MediaStore, and a media-scan broadcast is sent for it. The write and
     * insert catch their own exceptions, so the steps after them still run and the success toast
     * is shown.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "ExampleApp");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = "ExampleApp" + System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Log.e("111", e.getMessage());
            e.printStackTrace();
        }
        // 其次把文件插入到系统图库
        String path = file.getAbsolutePath();
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    path, fileName, null);
        } catch (FileNotFoundException e) {
            Log.e("333", e.getMessage());
            e.printStackTrace();
        }
        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        ToastUtil.showShortToast("保存成功");
    }

    /**
     * Sends the like or unlike request when a network is available; the reply is posted to
     * cHandler as what 4.
     */
    private void Like(String url) {
        if (NetWorkUtils.isNetworkAvailable(this)) {
            OkHttpManager.getInstance().getRequest(url, new LoadCallBack<String>(CircleDetailActivity.this) {
                @Override
                protected void onSuccess(Call call, Response response, String data) {
                    Message message = Message.obtain();
                    message.what = 4;
                    Bundle bundle = new Bundle();
                    bundle.putString("Result", data);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }

                @Override
                protected void onError(Call call, int errorCode, Exception exception) {

                }
            }, this);
        } else {
            ToastUtil.showShortToast("当前网络不可用");
        }
    }

    /**
     * A background thread posts what 100 every 100 ms while the player reports playing, and
     * cHandler lowers the countdown by 100 ms per tick. For example, a 75000 ms clip played
     * through yields about 750 ticks. The loop ends on pause, on completion, or when a released
     * player throws, which the catch absorbs.
     */
    private void updateDescTv() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (!mediaPlayerPause) {
                    try {
                        while (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            handler.sendEmptyMessage(100);
                            Thread.sleep(100);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }

    @Override
    protected void onDestroy() {
        // Same player and recording cleanup as the back icon, since leaving by the system back
        // skips that handler.
        super.onDestroy();

        boolean playing = false;
        if (mediaPlayer != null) {
            try {
                playing = mediaPlayer.isPlaying();
                Log.d("mediaPlayer", "run: 2");
            } catch (IllegalStateException e) {
                mediaPlayer = null;
                Log.d("mediaPlayer", "run: 3");
            }
        }

        if (mediaPlayer != null && playing) {
            mediaPlayer.stop();
        }
        //释放MediaPlayer
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        getSharedPreferences("sp_name_audio", MODE_PRIVATE).edit().putString("audio_path", "")
                .putLong("elpased", 0)
                .apply();

        if (adapter!=null) {
            adapter.stop();
        }

        // The web view is blanked, its history cleared and it is detached from its parent before
        // destroy, and the field is nulled so the teardown runs once.
        if (webView!=null){
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Takes messages from the list adapter. what 9999 pauses the header clip if it is playing and
     * stops the adapter. Any other what is passed unchanged to adapter.play, and then the header
     * clip is paused.
     */
    private static class aHandler extends Handler{

        private WeakReference<CircleDetailActivity> activityWeakReference;

        aHandler(CircleDetailActivity activity){
            activityWeakReference=new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CircleDetailActivity activity=activityWeakReference.get();

            if (activity!=null){
                if (msg.what==9999){

                    if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                        activity.mediaPlayer.pause();
                        activity.mediaPlayerPause = true;
                        activity.isPlay = false;
                        activity.iv_play.setImageResource(R.mipmap.play);
                    }

                    activity.adapter.stop();
                }else {

                    activity.adapter.play(msg.what);
                    if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                        activity.mediaPlayer.pause();
                        activity.mediaPlayerPause = true;
                        activity.isPlay = false;
                        activity.iv_play.setImageResource(R.mipmap.play);
                    }


                }
            }
        }
    }

    /**
     * Runs on the main looper of the thread that created it in initView, so views can be changed
     * here from the network callbacks.
     */
    private static class cHandler extends Handler {

        private WeakReference<CircleDetailActivity> activityWeakReference;

        cHandler(CircleDetailActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CircleDetailActivity activity = activityWeakReference.get();

            if (activity != null) {
                // Upload reply: the input goes back to text mode, the stored recording is cleared,
                // the count label goes up by one, the server's rv text is toasted if present, and
                // the first page is fetched again.
                if (msg.what == 0) {
                    activity.et_comment.setText("");
                    activity.ll_comment.setVisibility(View.VISIBLE);
                    activity.ll_comment1.setVisibility(View.GONE);
                    activity.et_comment.setVisibility(View.VISIBLE);
                    activity.iv_mc.setImageResource(R.mipmap.tape02);
                    activity.inputType = true;
                    activity.rl_voice.setVisibility(View.GONE);
                    activity.getSharedPreferences("sp_name_audio", MODE_PRIVATE).edit().putString("audio_path", "")
                            .putLong("elpased", 0)
                            .apply();
                    // The shown count is read back from the label and raised by one: "共12回复"
                    // becomes "共13回复".
                    String s = subString(activity.tv_all_comment.getText().toString(), "共", "回复");
                    int number = Integer.parseInt(s);
                    number += 1;
                    activity.tv_all_comment.setText("共" + number + "回复");

                    String data = msg.getData().getString("Result");
                    Gson gson = new Gson();
                    PayBean bean = gson.fromJson(data, PayBean.class);
                    if (bean.getRv()!=null){
                        ToastUtil.showShortToast(bean.getRv());
                    }

                    if (NetWorkUtils.isNetworkAvailable(activity)) {
                        // The refetch goes through what 3, which rebuilds the adapter so the new
                        // comment appears.
                        String url = Constant.commentList + activity.uid + "&article_id=" + activity.article_id + "&comment_id=" + 0 + "&start_count=" + 0;
                        OkHttpManager.getInstance().getRequest(url, new LoadCallBack<String>(activity) {
                            @Override
                            protected void onSuccess(Call call, Response response, String data) {
                                Message message = Message.obtain();
                                message.what = 3;
                                Bundle bundle = new Bundle();
                                bundle.putString("Result", data);
                                message.setData(bundle);
                                activity.handler.sendMessage(message);
                            }

                            @Override
                            protected void onError(Call call, int errorCode, Exception exception) {

                            }
                        }, activity);

                    } else {
                        ToastUtil.showShortToast("当前网络不可用");
                    }
                } else if (msg.what == 3) {
                    String data = msg.getData().getString("Result");
                    Gson gson = new Gson();
                    CommentBean bean = gson.fromJson(data, CommentBean.class);

                    activity.dataList = bean.getRv();

                    if (activity.dataList.size() < 10) {
                        activity.xListView.setPullLoadEnable(false);
                    } else {
                        activity.xListView.setPullLoadEnable(true);
                    }

                    activity.adapter = new CircleListDetailAdapter(activity, activity.dataList, activity.uid,
                            activity.aHandler, activity.popHandler, activity.article_id);
                    activity.xListView.setAdapter(activity.adapter);

                } else if (msg.what == 100) {
                    // Each tick takes 100 ms off the countdown, and progress is set 100 ms further
                    // on. For seekBarTime 75000 the first tick gives time 74900, sTime 74800,
                    // progress 200 and the label "-1.14".
                    activity.time = activity.time - 100;
                    int sTime = activity.time - 100;
                    int show_time = activity.time / 1000;
                    if (show_time < 60) {
                        activity.tv_time.setText("-0." + show_time);
                    } else {
                        int minutes = show_time / 60;
                        int seconds = show_time % 60;
                        if (seconds < 10) {
                            activity.tv_time.setText("-" + minutes + ".0" + seconds);
                        } else {
                            activity.tv_time.setText("-" + minutes + "." + seconds);
                        }
                    }

                    activity.seekBar.setEnabled(true);
                    activity.seekBar.setMax(Math.abs(activity.seekBarTime));
                    activity.seekBar.setProgress(activity.seekBarTime - sTime);

                } else if (msg.what == 1) {
                    String data = msg.getData().getString("Result");
                    Gson gson = new Gson();
                    CommentBean bean = gson.fromJson(data, CommentBean.class);
                    if (bean.getRv().size() < 10) {
                        activity.xListView.setPullLoadEnable(false);
                    } else {
                        activity.xListView.setPullLoadEnable(true);
                    }
                    int size = bean.getRv().size();
                    if (size == 0) {
                        ToastUtil.showShortToast("没有更多了");
                    } else {
                        for (int i = 0; i < size; i++) {
                            activity.dataList.add(bean.getRv().get(i));
                        }
                        activity.pagination += 1;
                        activity.adapter.AddData(activity.dataList);
                    }

                }
            }
        }
    }

    /**
     * Any message from the recording popup switches the input bar to voice mode; what is not
     * checked.
     */
    private static class RecordHandler extends Handler {

        private WeakReference<CircleDetailActivity> activityWeakReference;

        RecordHandler(CircleDetailActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CircleDetailActivity activity = activityWeakReference.get();

            if (activity != null) {
                activity.rl_voice.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the text field's space in the bar while the voice chip shows.
                activity.et_comment.setVisibility(View.INVISIBLE);
                activity.ll_comment.setVisibility(View.GONE);
                activity.ll_comment1.setVisibility(View.VISIBLE);
                activity.btn_sub.setTextColor(Color.parseColor("#00acc2"));
                activity.btn_sub.setClickable(true);
                SharedPreferences sharedPreferences = activity.getSharedPreferences("sp_name_audio", MODE_PRIVATE);
                // Stored elapsed milliseconds are shown as whole seconds, so 5800 ms gives "5s".
                int time = (int) (sharedPreferences.getLong("elpased", 0) / 1000);
                activity.tv_voice.setText(time + "s");
                // An empty click handler, so tapping the voice chip does nothing.
                activity.rl_voice.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {

                    }
                });
                activity.iv_mc.setImageResource(R.mipmap.icon_keyboard);
                // From here submit sends the recording, until the microphone icon or an upload
                // reply sets text mode again.
                activity.inputType = false;
            }
        }
    }

    private static class popHandler extends Handler {

        private WeakReference<CircleDetailActivity> activityWeakReference;

        popHandler(CircleDetailActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CircleDetailActivity activity = activityWeakReference.get();

            if (activity != null) {
                // what 1 carries a comment id in Result and starts its deletion. The response
                // comes back here as what 2, which shows the server text, lowers the count after a
                // deletion and refetches page one as what 3 on cHandler.
                if (msg.what == 1) {
                    String data = msg.getData().getString("Result");
                    if (NetWorkUtils.isNetworkAvailable(activity)) {
                        String url = Constant.userDelComment + activity.uid + "&comment_id=" + data;
                        OkHttpManager.getInstance().getRequest(url, new LoadCallBack<String>(activity) {
                            @Override
                            protected void onSuccess(Call call, Response response, String data) {
                                Message message = Message.obtain();
                                message.what = 2;
                                Bundle bundle = new Bundle();
                                bundle.putString("Result", data);
                                message.setData(bundle);
                                activity.popHandler.sendMessage(message);
                            }

                            @Override
                            protected void onError(Call call, int errorCode, Exception exception) {

                            }
                        }, activity);

                    } else {
                        ToastUtil.showShortToast("当前网络不可用");
                    }

                } else if (msg.what == 2) {
                    String data = msg.getData().getString("Result");
                    Gson gson = new Gson();
                    final PayBean bean = gson.fromJson(data, PayBean.class);
                    ToastUtil.showShortToast(bean.getRv());
                    // The count label drops by one only when rc is 200, so "共13回复" becomes
                    // "共12回复". The toast and the refetch of the first page happen in both cases.
                    if (bean.getRc() == 200) {
                        int number = Integer.parseInt(subString(activity.tv_all_comment.getText().toString(), "共", "回复"));
                        activity.tv_all_comment.setText("共" + (number - 1) + "回复");
                    }
                    if (NetWorkUtils.isNetworkAvailable(activity)) {
                        String url = Constant.commentList + activity.uid + "&article_id=" + activity.article_id + "&comment_id=" + 0 + "&start_count=" + 0;
                        OkHttpManager.getInstance().getRequest(url, new LoadCallBack<String>(activity) {
                            @Override
                            protected void onSuccess(Call call, Response response, String data) {
                                Message message = Message.obtain();
                                message.what = 3;
                                Bundle bundle = new Bundle();
                                bundle.putString("Result", data);
                                message.setData(bundle);
                                activity.handler.sendMessage(message);
                            }

                            @Override
                            protected void onError(Call call, int errorCode, Exception exception) {

                            }
                        },activity);

                    } else {
                        ToastUtil.showShortToast("当前网络不可用");
                    }
                }
            }
        }
    }

    /**
     * Returns the text between the first strStart and the first strEnd. For "共12回复", 共 is at 0 and
     * 回复 at 3, substring(0, 3) is "共12", and dropping strStart's one character leaves "12". If
     * either marker is missing, an explanatory message is returned instead, which the callers'
     * Integer.parseInt rejects with NumberFormatException. If strEnd comes before strStart,
     * substring throws.
     */
    public static String subString(String str, String strStart, String strEnd) {
        /* 找出指定的2个字符在 该字符串里面的 位置 */
        int strStartIndex = str.indexOf(strStart);
        int strEndIndex = str.indexOf(strEnd);
        /* index 为负数 即表示该字符串中 没有该字符 */
        if (strStartIndex < 0) {
            return "字符串 :---->" + str + "<---- 中不存在 " + strStart + ", 无法截取目标字符串";
        }
        if (strEndIndex < 0) {
            return "字符串 :---->" + str + "<---- 中不存在 " + strEnd + ", 无法截取目标字符串";
        }
        /* 开始截取 */
        String result = str.substring(strStartIndex, strEndIndex).substring(strStart.length());
        return result;
    }
}

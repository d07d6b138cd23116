/*
 * Plays a list of numbered videos, with previous/next buttons, a two-tab pager whose first
 * fragment picks episodes through process, and a popup that shares an image to WeChat or a link to
 * QQ Zone. initData fetches the list with OkHttp and passes the body to the main-thread handler,
 * which parses it, reverses it and starts index 0. Case 1, process and both arrows play
 * ClassicSentences<index>.mp4 from external storage when it exists. Otherwise they call downFile,
 * whose what=9 message plays the saved file. playNumber is their shared cursor, and levelNumber,
 * reloaded in onResume, limits users below level 1 to indexes 0 to 2.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.video.VideoVpAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.fragment.video.VideoOneFragment;
import com.example.yuanren123.jinchuanwangxiao.fragment.video.VideoTwoFragment;
import com.example.yuanren123.jinchuanwangxiao.model.MessageEventOne;
import com.example.yuanren123.jinchuanwangxiao.model.VideoBean;
import com.example.yuanren123.jinchuanwangxiao.util.DownloadUtil;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.example.yuanren123.jinchuanwangxiao.util.Until;
import com.example.yuanren123.jinchuanwangxiao.view.popwindows.SharePopWindow;
import com.example.yuanren123.jinchuanwangxiao.view.video.CommonVideoViewTwo;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_video)
public class VideoActivity extends BaseActivity implements VideoOneFragment.FragmentInteraction {


    /**
     * Requests num=96 items. The next button's bound of 96 is the same count, so the arrows assume
     * the list has that many entries.
     */
    private static final String url = "http://www.videoserver.example/video/getVideoList.php?type=0&timer=0&dir=pull&num=96";

    @ViewInject(R.id.iv_video_up)
    private ImageView iv_up;

    @ViewInject(R.id.iv_video_down)
    private ImageView iv_down;

    @ViewInject(R.id.tv_video_time)
    private TextView tv_time;

    //当前播放的集数
    private int playNumber = 0;

    /**
     * User level, read from SharedPreferencesUtils in every onResume. Below 1, only indexes 0 to 2
     * can be played, and process and both arrows refuse higher ones with the unlock toast.
     */
    private int levelNumber;

    @ViewInject(R.id.tabLayout_video)
    private TabLayout tabLayout;


    @ViewInject(R.id.viewPager_video)
    private ViewPager viewPager;


    /**
     * Looked up with findViewById in initView rather than injected. onConfigurationChanged, the
     * handler, onPause, onResume and onDestroy all call into it, so they rely on initView having
     * run first.
     */
    private CommonVideoViewTwo videoView;

    /**
     * Written by the download success callback just before it posts what=9, and read by that case.
     * Being one shared field, it holds the path of whichever download finished last.
     */
    private String videoPlayPath;

    @ViewInject(R.id.rl_video)
    private RelativeLayout rl_video;

    @ViewInject(R.id.rl_video_title)
    private RelativeLayout rl_video_title;

    @ViewInject(R.id.iv_video_back)
    private ImageView iv_back;

    @ViewInject(R.id.tv_video_title)
    private TextView tv_title_one;

    @ViewInject(R.id.iv_video_share)
    private ImageView iv_video_share;

    @ViewInject(R.id.tv_video_share)
    private TextView tv_video_share;

    //QQ分享
    private IUiListener shareListener;

    private Tencent mTencent;

    private static final String APPID = "YOUR_QQ_APP_ID";

    //微信
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Created afresh by registerWeChat right before each WeChat send, so it stays null until the
     * first WeChat share.
     */
    public IWXAPI api;

    /**
     * A new popup replaces this on each share click, and itemsOnClick dismisses whichever one is
     * current.
     */
    private SharePopWindow mPopWindow;


    /**
     * Null until the handler's case 1 or 2 parses a list; after case 1, its rv list is in reversed
     * order. The index lookups in case 1, process and the arrows all sit inside a try, so a null
     * bean or a short list ends in the network toast there.
     */
    private VideoBean videoBean;

    /**
     * Builds the WeChat API object and registers the app id with it. Both WeChat share threads
     * call this immediately before sendReq on the same thread, so api is set whenever sendReq
     * runs.
     */
    public void registerWeChat(Context context) {
        //创建微信API
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        // 将应用注册到微信
        api.registerApp(APP_ID);
    }


    public void downFile(String url,int tag) {
        // Saves the file to the root of external storage as ClassicSentences<tag>.mp4, the same
        // name the play paths check, so a video fetched once is played from disk after that.
        // Failure is only logged, so nothing plays and the user sees no message.
        DownloadUtil.get().download(url, Environment.getExternalStorageDirectory().getAbsolutePath(), "ClassicSentences" + tag + ".mp4", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                Message message = Message.obtain();
                message.what = 9;
                Bundle bundle = new Bundle();
                bundle.putString("Result", url);
                message.setData(bundle);
                // Set before sendMessage so the handler finds the path already in place when it
                // handles what=9. The Bundle carries only the remote address.
                videoPlayPath = file.getPath();
                handler.sendMessage(message);
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(Exception e) {
                Log.d("sdaxzdadsdadads",e.toString());
            }
        });
    }

    /**
     * QQ的分享
     */
    private void shareToQZone() {
        //分享类型
        final Bundle params = new Bundle();
        // Parameters are read by mTencent.shareToQzone: a title, a summary, the target page and a
        // list holding one image address.
        params.putInt("req_type", 1);
        params.putString("title", "五十音入门");
        params.putString("summary", "快来一起学日语");
        params.putString("targetUrl","http://android.myapp.com/myapp/detail.htm?apkName=com.example.yuanren123.learnjanpanese&ADTAG=mobile");
        ArrayList<String> imgUrlList = new ArrayList<>();
        imgUrlList.add("http://img.videoserver.example/jingying/word/2019/10/30/c995cb760a745c26a6d8e8552fe4d991.jpeg");
        params.putStringArrayList("imageUrl", imgUrlList);
        // Runs the share through ThreadManager's main handler. The result comes back to
        // shareListener, and both shareListener and mTencent are set in initView, so this needs
        // initView to have run first.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQzone(VideoActivity.this, params, shareListener);
            }
        });
    }

    /**
     * 分享弹窗的点击（微信、QQ）
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // The popup is dismissed and the background alpha reset to 1.0 before the switch, so the
        // dimming goes away whichever item was tapped, the default case included.
        public void onClick(View v) {
            //隐藏掉分享对话框
            mPopWindow.dismiss();
            //还原透明度
            mPopWindow.backgroundAlpha(VideoActivity.this, 1.0f);
            switch (v.getId()) {
                //朋友圈
                case R.id.pengyouquan:
                    // Decoding, scaling and sending happen on a new thread instead of the click
                    // handler. The timeline case and the friend case below differ only in
                    // req.scene.
                    Thread thread = new Thread(new Runnable() {
                        @SuppressLint("ResourceAsColor")
                        @Override
                        public void run() {
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.video_share);
                            WXImageObject imgObj = new WXImageObject(bitmap);
                            WXMediaMessage msg  = new WXMediaMessage();
                            msg.mediaObject = imgObj;
                            //设置缩略图
                            bitmap = Bitmap.createScaledBitmap(bitmap, 540, 958, true);
                            msg.thumbData = Until.bmpToByteArray(bitmap, 300);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = "img";
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            registerWeChat(VideoActivity.this);
                            api.sendReq(req);
                        }
                    });
                    thread.start();
                    break;
                case R.id.weixinghaoyou:
                    // Same steps as the timeline case; only the scene differs.
                    Thread thread1 = new Thread(new Runnable() {
                        @SuppressLint("ResourceAsColor")
                        @Override
                        public void run() {
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.video_share);
                            WXImageObject imgObj = new WXImageObject(bitmap);
                            WXMediaMessage msg  = new WXMediaMessage();
                            msg.mediaObject = imgObj;
                            //设置缩略图
                            bitmap = Bitmap.createScaledBitmap(bitmap, 540, 958, true);
                            msg.thumbData = Until.bmpToByteArray(bitmap, 300);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = "img";
                            req.message = msg;
                            // Session scene sends to a single chat, where the case above posts to
                            // the timeline.
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            registerWeChat(VideoActivity.this);
                            api.sendReq(req);
                        }
                    });
                    thread1.start();
                    break;
                case R.id.qqhaoyou:
                    shareToQZone();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Created while the activity is constructed, so it runs on the main thread. OkHttp and
     * download callbacks post here so that view and player calls happen on that thread. The top of
     * handleMessage reads "Result" for every case, while case 3 reads its own "result" and "name"
     * keys.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle;
            bundle = msg.getData();
            String resultString = bundle.getString("Result");
            Gson gson = new Gson();
            switch (msg.what) {
                case 1:
                    //首次播放
                    // An error page, a reply that is not the list or an empty list shows the
                    // same message as a failed episode.
                    try {
                        videoBean = gson.fromJson(resultString, VideoBean.class);
                        for (int i = 0; i < videoBean.getRv().size(); i++) {
                            Log.d("cscsadsdsada", videoBean.getRv().get(i).getSummary());
                        }
                        // Reverses the list in place, so index 0, where playNumber starts and
                        // which the ClassicSentences0 file name below uses, is the last item the
                        // server sent.
                        Collections.reverse(videoBean.getRv());
                        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd");
                        // new Date(long) treats getTimer as epoch milliseconds, and the date shows
                        // as yyyy-MM-dd in the device time zone. For example, 86400000 is one day
                        // after the epoch and shows 1970-01-02 in UTC.
                        long mTime = videoBean.getRv().get(0).getTimer();
                        Date date = new Date(mTime);
                        String res = time.format(date);
                        tv_time.setText(res);

                        String summary = videoBean.getRv().get(0).getSummary();
                        // The 0 suffix matches playNumber's starting value, so a file left from an
                        // earlier run is played at once without a fetch.
                        String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "ClassicSentences" + 0 + ".mp4";
                        File file = new File(fileName);
                         if (file.exists()) {
                             Log.d("xdsasa23123213","!!!!!!"+fileName);
                            videoView.start(fileName, "http://" + summary);
                        } else {
                             Log.d("xdsasa23123213","??????"+fileName);
                             downFile("http://"+summary,0);
                        }
                    } catch (Exception e) {
                        Toast.makeText(VideoActivity.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    // Parses and stores the list without reversing it or starting playback, so
                    // indexes after this case follow server order. This case has no try, so
                    // unparseable text throws from here.
                    videoBean = gson.fromJson(resultString, VideoBean.class);
                    break;
                case 3:
                    bundle = msg.getData();
                    String result = bundle.getString("result");
                    String nameString = bundle.getString("name");
                    // Plays the address directly with no cache check, passing the same address as
                    // both arguments.
                    videoView.start("http://" + result, "http://" + result);
                    Toast.makeText(VideoActivity.this, "开始播放" + nameString, Toast.LENGTH_SHORT).show();
                    break;
                case 9:
                    //下载完成后播放本地文件
                    String videoUrl = msg.getData().getString("Result");
                    // videoPlayPath is the file downFile just saved, and videoUrl is the address
                    // it was fetched from.
                    videoView.start(videoPlayPath, videoUrl);
                    break;
            }
        }
    };


    @SuppressLint("SetTextI18n")
    @Override
    public void process(String str) {
        if (str != null) {
            int number = Integer.parseInt(str);
            // Same gate as the branches below, applied first, so a refused pick leaves the arrows'
            // cursor where it was.
            if (levelNumber >= 1 || number <= 2) playNumber = number;
            if (levelNumber >= 1) {
                try {
                    // Plays from disk or downloads, then updates the date and title. An index past
                    // the list's end throws here before anything is shown.
                    String resultString = videoBean.getRv().get(number).getSummary();
                    String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "ClassicSentences" + number + ".mp4";
                    File file = new File(fileName);
                    if (file.exists()) {
                        Log.d("xdsasa23123213","!!!!!!"+fileName);
                        videoView.start(fileName, "http://" + resultString);
                    } else {
                        Log.d("xdsasa23123213","??????"+fileName);
                        downFile("http://"+resultString,number);
                    }
                    String nameString = videoBean.getRv().get(number).getTitle();
                    SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd");
                    long mTime = videoBean.getRv().get(number).getTimer();
                    Date date = new Date(mTime);
                    String res = time.format(date);
                    tv_time.setText(res);
                    String title = videoBean.getRv().get(number).getTitle();
                    // Keeps the title from its first "第" onward; for example, "abc第12句" becomes
                    // "第12句". Without a "第", indexOf returns -1, substring throws, and the catch
                    // shows the network toast after playback has already started.
                    tv_title_one.setText("标日经典句 | " + title.substring(title.indexOf("第")));
                    Toast.makeText(VideoActivity.this, "开始播放" + nameString, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(VideoActivity.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Below level 1, only indexes 0 to 2 get the same play steps as the branch above,
                // and any higher pick just gets the unlock toast.
                if (number <= 2) {
                    try {
                        String resultString = videoBean.getRv().get(number).getSummary();
                        String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "ClassicSentences" + number + ".mp4";
                        File file = new File(fileName);
                        if (file.exists()) {
                            Log.d("xdsasa23123213","!!!!!!"+fileName);
                            videoView.start(fileName, "http://" + resultString);
                        } else {
                            Log.d("xdsasa23123213","??????"+fileName);
                            downFile("http://"+resultString,number);
                        }
                        String nameString = videoBean.getRv().get(number).getTitle();
                        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd");
                        long mTime = videoBean.getRv().get(number).getTimer();
                        Date date = new Date(mTime);
                        String res = time.format(date);
                        tv_time.setText(res);
                        String title = videoBean.getRv().get(number).getTitle();
                        tv_title_one.setText("标日经典句 | " + title.substring(title.indexOf("第")));
                        Toast.makeText(VideoActivity.this, "开始播放" + nameString, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(VideoActivity.this, "网络不稳定", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(VideoActivity.this, "等级到达1级后就可以全部解锁了", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the title bar and rl_video, sets the window's FULLSCREEN flag and
        // switches the player to full screen. Portrait shows both layouts again and calls
        // setNormalScreen(1).
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            rl_video_title.setVisibility(View.GONE);
            rl_video.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            videoView.setFullScreen();

        } else {
            rl_video_title.setVisibility(View.VISIBLE);
            rl_video.setVisibility(View.VISIBLE);
            videoView.setNormalScreen(1);
        }
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so MessageEventBus receives
        // MessageEventOne events only for the activity's lifetime.
        EventBus.getDefault().register(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoView = findViewById(R.id.common_videoView);
        // Order in the list sets tab order: VideoOneFragment, whose FragmentInteraction interface
        // this activity implements through process, then VideoTwoFragment.
        final List<Fragment> fragmentList = new ArrayList<>();
        final VideoOneFragment videoOneFragment = new VideoOneFragment();
        VideoTwoFragment videoTwoFragment = new VideoTwoFragment();
        fragmentList.add(videoOneFragment);
        fragmentList.add(videoTwoFragment);
        VideoVpAdapter adapter = new VideoVpAdapter(getSupportFragmentManager(), fragmentList, this);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Both share views build a fresh SharePopWindow wired to itemsOnClick and show it at the
        // bottom centre of the screen.
        iv_video_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //实例化SharePopWindow
                mPopWindow = new SharePopWindow(VideoActivity.this, itemsOnClick,1);
                //显示窗口
                mPopWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
            }
        });
        tv_video_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //实例化SharePopWindow
                mPopWindow = new SharePopWindow(VideoActivity.this, itemsOnClick,1);
                //显示窗口
                mPopWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
            }
        });
        // The null check keeps the QQ client from being recreated if initView runs again on the
        // same instance.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(APPID, this);
        }
        //QQ各种回调监听
        shareListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Toast.makeText(VideoActivity.this, "分享成功！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(UiError uiError) {
                Toast.makeText(VideoActivity.this, "分享失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(VideoActivity.this, "取消分享！", Toast.LENGTH_SHORT).show();
            }
        };
        // Previous button. It decrements first and adds 1 back when the move is refused. For
        // example, at index 0 it goes to -1, fails the check, returns to 0 and shows the
        // first-episode toast. At level 0 with playNumber 4, it goes to 3, exceeds 2, returns to 4
        // and shows the unlock toast.
        iv_up.setOnClickListener(new NoDoubleClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            protected void onNoDoubleClick(View v) {
                playNumber = playNumber - 1;
                // Past this check, the level splits the path: at level 1 or higher any index
                // plays, and below it only 0 to 2.
                if (playNumber >= 0) {
                    if (levelNumber >= 1) {
                        try {
                            String resultString = videoBean.getRv().get(playNumber).getSummary();
                            String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "ClassicSentences" + playNumber + ".mp4";
                            File file = new File(fileName);
                            if (file.exists()) {
                                Log.d("xdsasa23123213","!!!!!!"+fileName);
                                videoView.start(fileName, "http://" + resultString);
                            } else {
                                Log.d("xdsasa23123213","??????"+fileName);
                                downFile("http://"+resultString,playNumber);
                            }
                            String nameString = videoBean.getRv().get(playNumber).getTitle();
                            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd");
                            long mTime = videoBean.getRv().get(playNumber).getTimer();
                            Date date = new Date(mTime);
                            String res = time.format(date);
                            tv_time.setText(res);
                            String title = videoBean.getRv().get(playNumber).getTitle();
                            // Same "第" slicing as in process; a title without it throws after
                            // playback and the date are already set.
                            tv_title_one.setText("标日经典句 | " + title.substring(title.indexOf("第")));
                            ToastUtil.showShortToast("开始播放" + nameString);
                        } catch (Exception e) {
                            ToastUtil.showShortToast("网络不稳定");
                        }
                    } else {
                        if (playNumber <= 2) {
                            try {
                                String resultString = videoBean.getRv().get(playNumber).getSummary();
                                String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "ClassicSentences" + playNumber + ".mp4";
                                File file = new File(fileName);
                                if (file.exists()) {
                                    Log.d("xdsasa23123213","!!!!!!"+fileName);
                                    videoView.start(fileName, "http://" + resultString);
                                } else {
                                    Log.d("xdsasa23123213","??????"+fileName);
                                    downFile("http://"+resultString,playNumber);
                                }
                                String nameString = videoBean.getRv().get(playNumber).getTitle();
                                SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd");
                                long mTime = videoBean.getRv().get(playNumber).getTimer();
                                Date date = new Date(mTime);
                                String res = time.format(date);
                                tv_time.setText(res);
                                String title = videoBean.getRv().get(playNumber).getTitle();
                                tv_title_one.setText("标日经典句 | " + title.substring(title.indexOf("第")));
                                Toast.makeText(VideoActivity.this, "开始播放" + nameString, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                ToastUtil.showShortToast("网络不稳定");
                            }

                        } else {
                            playNumber = playNumber + 1;
                            ToastUtil.showShortToast("等级到达1级后就可以全部解锁了");
                        }
                    }
                } else {
                    playNumber = playNumber + 1;
                    ToastUtil.showShortToast("当前是第一集");
                }
            }
        });
        // Next button, mirroring the previous one. It increments, then refuses 96 and above with
        // the last-episode toast and, below level 1, anything over 2 with the unlock toast, taking
        // the increment back in both cases. For example, at level 0 and index 2, it goes to 3, is
        // refused and returns to 2.
        iv_down.setOnClickListener(new NoDoubleClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            protected void onNoDoubleClick(View v) {
                playNumber = playNumber + 1;
                // A list shorter than 96 makes get throw for the missing indexes, which the catch
                // reports as the network toast.
                if (playNumber < 96) {
                    if (levelNumber >= 1) {
                        try {
                            String resultString = videoBean.getRv().get(playNumber).getSummary();
                            String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "ClassicSentences" + playNumber + ".mp4";
                            File file = new File(fileName);
                            if (file.exists()) {
                                Log.d("xdsasa23123213","!!!!!!"+fileName);
                                videoView.start(fileName, "http://" + resultString);
                            } else {
                                Log.d("xdsasa23123213","??????"+fileName);
                                downFile("http://"+resultString,playNumber);
                            }
                            String nameString = videoBean.getRv().get(playNumber).getTitle();
                            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd");
                            long mTime = videoBean.getRv().get(playNumber).getTimer();
                            Date date = new Date(mTime);
                            String res = time.format(date);
                            tv_time.setText(res);
                            String title = videoBean.getRv().get(playNumber).getTitle();
                            tv_title_one.setText("标日经典句 | " + title.substring(title.indexOf("第")));
                            ToastUtil.showShortToast("开始播放" + nameString);
                        } catch (Exception e) {
                            ToastUtil.showShortToast("网络不稳定");
                        }
                    } else {
                        if (playNumber <= 2) {
                            try {
                                String resultString = videoBean.getRv().get(playNumber).getSummary();
                                String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "ClassicSentences" + playNumber + ".mp4";
                                File file = new File(fileName);
                                if (file.exists()) {
                                    Log.d("xdsasa23123213","!!!!!!"+fileName);
                                    videoView.start(fileName, "http://" + resultString);
                                } else {
                                    Log.d("xdsasa23123213","??????"+fileName);
                                    downFile("http://"+resultString,playNumber);
                                }
                                String nameString = videoBean.getRv().get(playNumber).getTitle();
                                SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd");
                                long mTime = videoBean.getRv().get(playNumber).getTimer();
                                Date date = new Date(mTime);
                                String res = time.format(date);
                                tv_time.setText(res);
                                String title = videoBean.getRv().get(playNumber).getTitle();
                                tv_title_one.setText("标日经典句 | " + title.substring(title.indexOf("第")));
                                Toast.makeText(VideoActivity.this, "开始播放" + nameString, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                ToastUtil.showShortToast("网络不稳定");
                            }

                        } else {
                            playNumber = playNumber - 1;
                            ToastUtil.showShortToast("等级到达1级后就可以全部解锁了");
                        }
                    }
                } else {
                    playNumber = playNumber - 1;
                    ToastUtil.showShortToast("当前是最后一集");
                }
            }
        });
    }

    @Override
    public void initData() {
        // Checks only network availability before sending. When offline it shows a toast,
        // videoBean stays null, and later play attempts end in the network toast.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            OkHttpClient mOkHttpClient = new OkHttpClient();
            final Request request = new Request.Builder()
                    .url(url)
                    .build();
            //new call
            Call call = mOkHttpClient.newCall(request);
            //请求加入调度
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {

                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    Message message = Message.obtain();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    // string() reads the whole body into memory, and OkHttp allows it only once
                    // per response.
                    bundle.putString("Result", response.body().string());
                    message.setData(bundle);
                    handler.sendMessage(message);

                }


            });
        } else {
            Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int setLayout() {
        // Returns the same layout that the @ContentView annotation on the class names.
        return R.layout.activity_video;
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageEventOne messageEventOne) {
        if (!messageEventOne.getMessage()) {
            iv_up.setVisibility(View.VISIBLE);
            iv_down.setVisibility(View.VISIBLE);
        } else {
            iv_up.setVisibility(View.GONE);
            iv_down.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and removes the EventBus registration made in initView.
        videoView.release();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses the player whenever the activity leaves the foreground.
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also pauses on resume, so playback does not continue by itself on return. The level is
        // reread here, so a level gained elsewhere unlocks episodes without restarting the
        // activity.
        videoView.pause();
        levelNumber = SharedPreferencesUtils.getUserLevel(this);
    }


}

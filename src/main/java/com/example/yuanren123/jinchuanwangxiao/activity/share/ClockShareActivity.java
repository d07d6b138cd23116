/*
 * Shows today's check-in result (days clocked in, words learned, a month calendar) and builds a
 * fixed 1080x1920 picture of it that the two buttons send to WeChat chat or timeline. onCreate
 * starts a theme request, whose result goes through handler to recolour the screen. It also starts
 * a chain of user-info, clock-time and share-image requests that fill resultData, clockData and
 * shareImageBean in that order. Only the last request posts to shareHandler, which fills an
 * off-screen layout and draws it into shareBitmap through getMagicDrawingCache. The share buttons
 * read shareBitmap, so they work only after that chain has finished, and onDestroy recycles it.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.MainTwoActivity;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.ClockBean;
import com.example.yuanren123.jinchuanwangxiao.model.InfoDrawerBean;
import com.example.yuanren123.jinchuanwangxiao.model.ShareImageBean;
import com.example.yuanren123.jinchuanwangxiao.model.ThemeBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetUtil;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.example.yuanren123.jinchuanwangxiao.util.Until;
import com.example.yuanren123.jinchuanwangxiao.view.signview.ResolutionUtil;
import com.example.yuanren123.jinchuanwangxiao.view.signview.SignAdapter;
import com.example.yuanren123.jinchuanwangxiao.view.signview.SignEntity;
import com.example.yuanren123.jinchuanwangxiao.view.signview.SignView;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 打卡分享
 */
@ContentView(R.layout.activity_clock_share)
public class ClockShareActivity extends AppCompatActivity {

    /**
     * 关闭按钮
     */
    @ViewInject(R.id.iv_clock_close)
    private ImageView iv_close;
    /**
     * 分享图中的上部图片
     */
    private ImageView ll_within;
    /**
     * 分享图中的背景图片
     */
    private ImageView ll_share;
    /**
     * 个人信息接口返回的数据
     */
    private String resultData;
    /**
     * 打卡接口返回的数据
     */
    private String clockData;
    /**
     * 分享图片的数据
     */
    private ShareImageBean shareImageBean;
    /**
     * 用户id
     */
    private String uid;
    /**
     * 微信朋友圈
     */
    @ViewInject(R.id.rl_share_one)
    private RelativeLayout rl_one;
    /**
     * 微信朋友
     */
    @ViewInject(R.id.rl_share_two)
    private RelativeLayout rl_two;
    /**
     * 背景图片
     */
    @ViewInject(R.id.iv_share_bg)
    private ImageView iv_gb;
    /**
     * 签到日历
     */
    @ViewInject(R.id.main_two_cv)
    private SignView signView;
    /**
     * 背单词天数
     */
    @ViewInject(R.id.tv_share_dayNumber)
    private TextView tv_dayNumber;
    /**
     * 单词量
     */
    @ViewInject(R.id.tv_share_wordNumber)
    private TextView tv_wordNumber;
    /**
     * 分享全部的部分
     */
    @ViewInject(R.id.rl_share_all)
    private RelativeLayout rl_all;
    /**
     * api对象
     */
    public IWXAPI api;
    /**
     * Passed to both createWXAPI and registerApp in registerWeChat, so the instance and the
     * registration always use the same id.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Created during activity construction, so handleMessage runs on that thread's looper. It
     * takes the theme JSON from the "Result" key of the message data and ignores msg.what.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        /*
        处理主题的数据
         */
            Bundle bundle = msg.getData();
            String data = bundle.getString("Result");
            Gson gson = new Gson();
            // Only the first entry of rv is read, so an empty list throws at get(0). Its attribute
            // is a hex colour without the '#': "3A8FE0" becomes "#3A8FE0", and Color.parseColor
            // accepts 6 or 8 digits.
            ThemeBean themeBean = gson.fromJson(data, ThemeBean.class);
            /*
            设置背景颜色
             */
            rl_all.setBackgroundColor(Color.parseColor("#" + themeBean.getRv().get(0).getAttribute()));
            // Glide.with(Activity) ties this load to the activity's lifecycle, so it stops when
            // the activity is destroyed.
            Glide.with(ClockShareActivity.this).load(themeBean.getRv().get(0).getImage()).into(iv_gb);
        }
    };
    /**
     * 分享的图片
     */
    private Bitmap shareBitmap;
    /**
     * Runs only at the end of the request chain in onCreate, so resultData, clockData and
     * shareImageBean are all set by then. It builds the share image off screen and fills the
     * on-screen counters and calendar.
     */
    @SuppressLint("HandlerLeak")
    Handler shareHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Inflated with a null parent, so the view is never attached or shown. It exists only
            // to be drawn into shareBitmap, and its local ll_within and ll_share shadow the fields
            // of the same names.
            View shareView = getLayoutInflater().inflate(R.layout.tank, null);
            TextView tv_day = shareView.findViewById(R.id.tv_tank_day);
            TextView tv_words = shareView.findViewById(R.id.tv_tank_words);
            ImageView ll_within = shareView.findViewById(R.id.ll_tank_within);
            ImageView ll_share = shareView.findViewById(R.id.rl_share_clock);
            TextView tv_date = shareView.findViewById(R.id.tv_tank_date);
        /*
        处理draw的数据
         */
            Gson gson = new Gson();
            // The user-info JSON supplies activeDays and wordsCount for both the picture and the
            // on-screen counters.
            InfoDrawerBean resultBean = gson.fromJson(resultData, InfoDrawerBean.class);
            /*
            根据日期选择分享的图片
             */
            Calendar cd = Calendar.getInstance();

            // Day of month, 1 to 31. It picks the artwork below and is reused as the day in the
            // printed date.
            int shareDay = cd.get(Calendar.DATE);
            String topImg = "http://" + shareImageBean.getRv().getTop_img();
            String bottomImg = "http://" + shareImageBean.getRv().getBottom_img();
            // Chooses one of three artwork pairs by day modulo 3. The 14th gives 2, which selects
            // the pic03 pair, and the 15th gives 0, which selects pic01. Every remainder 0 to 2 is
            // covered, so a pair is always set.
            switch (shareDay % 3) {
                case 0:
                    ll_within.setBackgroundResource(R.mipmap.pic01_punchtheclock);
                    ll_share.setBackgroundResource(R.mipmap.bj_pic01_punchtheclock);
                    break;
                case 1:
                    ll_within.setBackgroundResource(R.mipmap.pic02_punchtheclock);
                    ll_share.setBackgroundResource(R.mipmap.bj_pic02_punchtheclock);
                    break;
                case 2:
                    ll_within.setBackgroundResource(R.mipmap.pic03_punchtheclock);
                    ll_share.setBackgroundResource(R.mipmap.bj_pic03_punchtheclock);
                    break;
            }
            int year = cd.get(Calendar.YEAR);//获取年份
            int month = cd.get(Calendar.MONTH) + 1;//获取月份，返回数字为0-11，获取当前月份，需要+1
            // Parts are not zero-padded, so March 5th prints its month and day as 3-5.
            tv_date.setText(year + "-" + month + "-" + shareDay);
            tv_day.setText("打卡" + resultBean.getRv().getActiveDays() + "天");
            tv_day.setGravity(Gravity.CENTER);
            tv_words.setText("背单词" + resultBean.getRv().getWordsCount() + "个");
            tv_words.setGravity(Gravity.CENTER);
            // These counters are on screen, and they get the same values as the picture before the
            // calendar step. They stay filled even if the try block below fails.
            tv_dayNumber.setText(resultBean.getRv().getActiveDays() + "");
            tv_wordNumber.setText(resultBean.getRv().getWordsCount() + "");
        /*
        分享签到日历
         */
            List<Integer> days = new ArrayList<>();
            List<SignEntity> data = new ArrayList<>();
            // Everything from parsing the clock data to drawing the picture sits in this try. Any
            // exception ends the handler silently, leaving the calendar unset and shareBitmap
            // null.
            try {
                ClockBean clockBean = gson.fromJson(clockData, ClockBean.class);
                Calendar instance = Calendar.getInstance();
                int day = instance.get(Calendar.DAY_OF_MONTH);

                // If the list is empty, days stays empty and today is highlighted below. If
                // getTime() is null, this throws into the catch below, and shareBitmap is not
                // built.
                if (clockBean.getRv().getTime().size() != 0) {
            /*判断当前list有几个天数*/
                    for (int i = 0; i < clockBean.getRv().getTime().size(); i++) {
                        String times = clockBean.getRv().getTime().get(i);
                        // Keeps the text after the first '-' and parses it as a day, so "03-15"
                        // gives 15. Without a '-', indexOf returns -1 and the whole string is
                        // parsed. Any non-numeric remainder throws NumberFormatException into the
                        // catch.
                        String substring = times.substring(times.indexOf("-") + 1);
                        int date = Integer.parseInt(substring.trim());
                        days.add(date);
                    }
                }
                /*
                设置日历的日期从1-31
                 */
                if (days.size() != 0) {
                    // Always 31 cells, whatever the month's length, with cell i standing for day
                    // i+1. Type 0 marks a clocked day and type 1 an unclocked one. With days
                    // [3,5], cell 5 gets type 1 at j=0, then 0 at j=1, and the loop breaks. Today
                    // gets no highlight in this branch.
                    for (int i = 0; i < 31; i++) {
                        SignEntity entity = new SignEntity();
                /*当前集合中的天数打卡*/
                        for (int j = 0; j < days.size(); j++) {
                            int clockedDay = days.get(j);
                            if (clockedDay == i + 1) {
                                entity.setDayType(0);
                                break;
                            } else {
                                entity.setDayType(1);
                            }
                        }
                        data.add(entity);
                    }
                } else {
                    /*当前月的所有天数没打卡,判断是否是当前天高亮*/
                    for (int i = 0; i < 31; i++) {
                        SignEntity entity = new SignEntity();
                        if (day == i + 1) {
                            entity.setDayType(2);
                        } else {
                            entity.setDayType(1);
                        }
                        data.add(entity);
                    }
                }

        /*
        设置签到view
         */


                ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();

                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                resolutionUtil.formatVertical(700));
                signView.setLayoutParams(layoutParams);
                // The adapter receives the 31 entries in day order, so index 0 is day 1.
                SignAdapter signAdapter = new SignAdapter(data);
                // The adapter goes to the on-screen signView, not to the detached shareView.
                signView.setAdapter(signAdapter);

            /*
            截屏整个界面
             */
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                // UNSPECIFIED lets children size themselves. The layout call then fixes the bounds
                // at 1080x1920 whatever the screen size, so the picture always has that size.
                shareView.measure(w, h);
                shareView.layout(0, 0, 1080, 1920);
                // Drawn on its own canvas: the drawing cache refuses a view this much larger than
                // a small screen.
                viewSaveToImage(shareView);
            } catch (Exception e) {
            }
        }
    };

    /*
    微信id注册
     */
    public void registerWeChat(Context ct) {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(ct, APP_ID, true);
        //将应用的appId注册到微信
        api.registerApp(APP_ID);
    }

     /*
     使状态栏透明并且修改背景颜色
      */

    protected void setTranslucentStatus() {
        // On API 21 and up, content is laid out behind the status bar, and the window draws the
        // bar itself in a transparent colour. API 19 to 20 can only set the translucent flag.
        // Below 19 the window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any use of the @ViewInject fields. The listeners set at the end of
        // onCreate dereference iv_close, rl_one and rl_two.
        x.view().inject(this);
        // Appended to every request URL, so a null uid becomes the text "null" through string
        // concatenation.
        uid = SharedPreferencesUtils.getUid(this);
        // 透明状态栏

        setTranslucentStatus();
        // Theme loads on its own. User info, clock times and share image load one after another,
        // and only the last one triggers shareHandler. Any error stops the chain silently, and
        // shareBitmap stays null.
        if (NetUtil.isNetworkAvailable(this)) {
            //请求当前主题的信息
            OkHttpManager.getInstance().getRequest(Constant.getTheme, new LoadCallBack<String>(this) {
                @Override
                protected void onSuccess(Call call, Response response, String bean) {
                    // Hands the body to handler so the theme is applied on handler's looper. The
                    // what value is not read there.
                    Message msg = Message.obtain();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("Result", bean);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }

                @Override
                protected void onError(Call call, int errorNum, Exception e) {

                }
            }, this);
            //请求个人信息
            OkHttpManager.getInstance().getRequest(Constant.getUserInfo + uid, new LoadCallBack<String>(this) {
                @Override
                protected void onSuccess(Call call, Response response, String bean) {
                    // Stored before the next request starts, so shareHandler finds it set when the
                    // chain ends.
                    resultData = bean;

            /*
            获取打卡信息
             */

                    OkHttpManager.getInstance().getRequest(Constant.getClockTime + uid, new LoadCallBack<String>(ClockShareActivity.this) {
                        @Override
                        protected void onSuccess(Call call, Response response, String bean) {
                            clockData = bean;
                            /*
                            获取分享图片
                             */
                            OkHttpManager.getInstance().getRequest(Constant.getShareImg, new LoadCallBack<ShareImageBean>(ClockShareActivity.this) {
                                @Override
                                protected void onSuccess(Call call, Response response, ShareImageBean bean) {
                                    // The last link of the chain, and the only place that triggers
                                    // shareHandler. An error in any earlier request means this
                                    // never runs.
                                    shareImageBean = bean;
                    /*
                    处理分享的图片
                     */
                                    shareHandler.sendEmptyMessage(0);
                                }

                                @Override
                                protected void onError(Call call, int errorNum, Exception e) {

                                }
                            }, ClockShareActivity.this);
                        }

                        @Override
                        protected void onError(Call call, int errorNum, Exception e) {

                        }
                    }, ClockShareActivity.this);
                }

                @Override
                protected void onError(Call call, int errorNum, Exception e) {

                }
            }, this);
        } else {
            ToastUtil.showShortToast("当前网络不可用");
        }
        /*
        点击关闭跳转首页
         */
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new MainTwoActivity and finishes this screen, so back navigation does
                // not return here.
                Intent intent = new Intent(ClockShareActivity.this, MainTwoActivity.class);
                startActivity(intent);
                finish();
            }
        });
        /*
        分享到微信朋友圈
         */

        rl_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // shareBitmap is null until shareHandler has drawn it. createScaledBitmap then
                    // throws, and the catch shows the "finish today's task" toast instead of
                    // sharing.
                    WXImageObject imgObj = new WXImageObject(shareBitmap);

                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;

                    //设置缩略图
                    Bitmap bmp = Bitmap.createScaledBitmap(shareBitmap, 540, 958, true);
                    msg.thumbData = Until.bmpToByteArray(bmp, 300);
                    //构造一个请求
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "img";
                    req.message = msg;
                    // Timeline scene posts the image to the user's feed. The other button uses the
                    // chat scene.
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;

                    //调起微信界面
                    registerWeChat(ClockShareActivity.this);
                    // registerWeChat builds and registers a new api on every tap, so api is never
                    // null here. The boolean that sendReq returns is not checked.
                    api.sendReq(req);

                    // Reports the share with source WX_CIRCLE right after sendReq, whether or not
                    // the user finishes the share in WeChat. Both callbacks are empty.
                    OkHttpManager.getInstance().getRequest(Constant.share + uid + "&category=PUACH&source=WX_CIRCLE", new LoadCallBack<String>(ClockShareActivity.this) {
                        @Override
                        protected void onSuccess(Call call, Response response, String bean) {

                        }

                        @Override
                        protected void onError(Call call, int errorNum, Exception e) {

                        }
                    }, ClockShareActivity.this);
                } catch (Exception e) {
                    ToastUtil.showShortToast("完成今天的背单词任务就可以分享啦");
                    e.printStackTrace();
                }

            }
        });
        /*
        分享到微信好友
         */
        rl_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    WXImageObject imgObj = new WXImageObject(shareBitmap);

                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;

                    //设置缩略图
                    Bitmap bmp = Bitmap.createScaledBitmap(shareBitmap, 540, 958, true);
                    msg.thumbData = Until.bmpToByteArray(bmp, 300);
                    //构造一个请求
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "img";
                    req.message = msg;
                    // Session scene sends the image to a single chat.
                    req.scene = SendMessageToWX.Req.WXSceneSession;

                    //调起微信界面
                    registerWeChat(ClockShareActivity.this);
                    api.sendReq(req);

                    // Same report as the timeline button, with source WX.
                    OkHttpManager.getInstance().getRequest(Constant.share + uid + "&category=PUACH&source=WX", new LoadCallBack<String>(ClockShareActivity.this) {
                        @Override
                        protected void onSuccess(Call call, Response response, String bean) {

                        }

                        @Override
                        protected void onError(Call call, int errorNum, Exception e) {

                        }
                    }, ClockShareActivity.this);
                } catch (Exception e) {
                    ToastUtil.showShortToast("完成今天的背单词任务就可以分享啦");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Inflates the share layout and passes the screen's pixel width and height to layoutView,
     * together with the two image URLs and the day and word text.
     */
    public void measureSize(Activity activity, String one, String two, String clockDay, String words) {
        //一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(activity).inflate(R.layout.tank, null);
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);

        int wMeasureSpec = outMetrics.widthPixels;
        int hMeasureSpec = outMetrics.heightPixels;
        layoutView(contentView, wMeasureSpec, hMeasureSpec, one, two, clockDay, words);

    }

    /**
     * Measures with the screen width as EXACTLY and the screen height as AT_MOST. The final bounds
     * still come from layout(0, 0, 1080, 1920), so the result is 1080x1920 on any screen. It then
     * fills the texts and draws the view into shareBitmap.
     */
    public void layoutView(View view, int width, int height, String one, String two, String clockDay, String words) {
        // 指定整个View的大小 参数是左上角 和右下角 的坐标
        view.layout(0, 0, 1080, 1920);


        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);

    /*
     当然，measure完后，并不会实际改变View的尺寸，需要调用View.layout方法去进行布局。
     按示例调用layout函数后，View的大小将会变成你想要设置成的大小。
     */
        view.measure(measuredWidth, measuredHeight);
        //指定整个View的大小 参数是左上角 和右下角 的坐标
        view.layout(0, 0, 1080, 1920);
       /*
       加载
        */

        TextView tv_day = view.findViewById(R.id.tv_tank_day);
        TextView tv_words = view.findViewById(R.id.tv_tank_words);
        // Assigned to the fields rather than locals, so the Glide callbacks below can reach them.
        ll_within = view.findViewById(R.id.ll_tank_within);
        ll_share = view.findViewById(R.id.rl_share_clock);
        TextView tv_date = view.findViewById(R.id.tv_tank_date);
       /*
       判断时间
        */
        Calendar cd = Calendar.getInstance();

        int shareDay = cd.get(Calendar.DATE);
        int year = cd.get(Calendar.YEAR);//获取年份
        int month = cd.get(Calendar.MONTH) + 1;//获取月份，返回数字为0-11，获取当前月份，需要+1
        tv_date.setText(year + "-" + month + "-" + shareDay);
        tv_day.setText("打卡" + clockDay + "天");
        tv_words.setText("背单词" + words + "个");
        // Loads URL one as a bitmap into the top image and URL two into the background image. Each
        // is set on the view only when Glide calls onResourceReady.
        Glide.with(this).load(one).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                ll_within.setImageBitmap(resource);
                Log.d("cjklajdchzk", "onResourceReady: ");
            }
        });
        Glide.with(this).load(two).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                ll_share.setImageBitmap(resource);
                Log.d("cjklajdchzk", "onResourceReady: ");
            }
        });
        viewSaveToImage(view);
    }

     /*
    将view绘制到缓存在tag中的bitmap上，尺寸不变时复用该bitmap
     */

    Bitmap.Config bitmap_quality = Bitmap.Config.ARGB_8888;
    /**
     * With false, the condition below redraws on every call, even when the cached bitmap is not
     * marked dirty.
     */
    boolean quick_cache = false;

    /**
     * Keeps one bitmap per view in the cacheBitmapKey tag and reuses it while the view's size is
     * unchanged. A size change recycles the old bitmap and creates a new one. The caller gets the
     * tagged object itself, so it changes on the next call for the same view.
     */
    public Bitmap getMagicDrawingCache(View view) {
        Bitmap bitmap = (Bitmap) view.getTag(R.id.cacheBitmapKey);
        Boolean dirty = (Boolean) view.getTag(R.id.cacheBitmapDirtyKey);
        // Catches a view that was never laid out, where width plus height is 0. It measures
        // unconstrained and lays out at the measured size. A view with only one side at 0 skips
        // this, and createBitmap then throws for the zero side.
        if (view.getWidth() + view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        if (bitmap == null || bitmap.getWidth() != viewWidth || bitmap.getHeight() != viewHeight) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 view takes 1080*1920*4 = 8,294,400
            // bytes.
            bitmap = Bitmap.createBitmap(viewWidth, viewHeight, bitmap_quality);
            view.setTag(R.id.cacheBitmapKey, bitmap);
            dirty = true;
        }
        if (dirty || !quick_cache) {
            // android.R.color.transparent resolves to 0, so every pixel is cleared before drawing
            // and nothing from an earlier frame shows through.
            bitmap.eraseColor(getResources().getColor(android.R.color.transparent));
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            view.setTag(R.id.cacheBitmapDirtyKey, false);
        }
        return bitmap;
    }
    /** 生成view的bitmap图片 */

    private void viewSaveToImage(View view) {
        // shareBitmap and the view's tag now point to the same bitmap. The share buttons read it,
        // and onDestroy recycles it.
        shareBitmap = getMagicDrawingCache(view);
    }

    /**
     * 将给定的view转换成bitmap
     */

    public Bitmap viewConversionBitmap(View v) {
        // Draws at the view's current size after laying it out again at the origin. A view that
        // has not been laid out has width or height 0, and createBitmap throws.
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);

        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // shareBitmap is null if the request chain never finished. recycle then throws, and the
        // empty catch swallows it. After recycling, the bitmap must not be drawn or shared.
        try {
            shareBitmap.recycle();
        } catch (Exception e) {

        }
    }
}

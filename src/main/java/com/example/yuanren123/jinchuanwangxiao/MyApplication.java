/*
 * Sets up the process once at start: LitePal, the WeChat API, screen helpers, EventBus and Umeng
 * push. It then posts a device report (a generated mac_id, brand and version name) to
 * userPatchSignPost. On the first run a new mac_id is made from the serial number and the current
 * time and saved. Later runs reuse the stored one and regenerate it only if it is empty. A Handler
 * timer checks every 5 s whether the day of the month has changed and sends the same report again
 * when it has. The context is stored statically in the constructor so getContext works from
 * anywhere.
 */
package com.example.yuanren123.jinchuanwangxiao;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.example.yuanren123.jinchuanwangxiao.model.MessageEventTwo;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.example.yuanren123.jinchuanwangxiao.view.ScreenUtils;
import com.example.yuanren123.jinchuanwangxiao.view.signview.ResolutionUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengDownloadResourceService;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.LitePalApplication;
import org.litepal.exceptions.GlobalException;
import org.xutils.common.util.MD5;

public class MyApplication extends LitePalApplication {
    /**
     * Passed to both createWXAPI and registerApp in registerToWX.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private static MyApplication instance;
    /**
     * Public so other classes can use the API registered at start-up.
     */
    public static IWXAPI mWxApi;
    private static Context sContext;

    /**
     * Assigning the context here, not in onCreate, means getContext succeeds even for code that
     * runs before onCreate.
     */
    public MyApplication() {
        sContext = this;
    }

    //消息监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEventTwo messageEvent) {
        // EventBus calls this on the main thread whenever a MessageEventTwo is posted. It shows a
        // long toast saying the account was signed in on another device.
        ToastUtil.showLongToast("您的账号在其他端设备登录");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any LitePal query anywhere in the app.
        LitePal.initialize(this);

        registerToWX();

        ResolutionUtil.getInstance().init(this);
        // Registering makes the @Subscribe method above receive events for the life of the
        // process.
        EventBus.getDefault().register(this);
        ScreenUtils.init(sContext);

        // Sets the app key, channel, device type and push secret. It must come before PushAgent is
        // used below.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY",
                "Umeng",
                UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_MESSAGE_SECRET");

        //获取消息推送代理示例
        PushAgent mPushAgent = PushAgent.getInstance(this);
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {

            // The push registration result is only logged.
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(UmengDownloadResourceService.TAG, "注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(UmengDownloadResourceService.TAG, "注册失败：-------->  s:" + s + ",s1:" + s1);
            }
        });

        // getInstance returns null until this line has run.
        instance = this;
        String phoneBrand = Build.BRAND;
        // Stays empty if the package lookup fails, and is then sent as an empty ver.
        String localVersion = "";
        try {
            PackageInfo packageInfo = getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A false flag means no mac_id has been made yet. This branch creates one and sets the
        // flag, so every later start takes the else branch.
        if (!SharedPreferencesUtils.getIsNewUser(MyApplication.this)) {
            // 新用户login请求
            Map<String, String> params = new HashMap<>();
            JSONObject json = new JSONObject();
            //手机序列号SerialNumber
            String SerialNumber = Build.SERIAL;
            //毫秒数
            Long time = Calendar.getInstance().getTimeInMillis();
            // MD5 of the serial number joined with the current milliseconds, so two first runs on
            // the same device give different ids.
            String mac_id = MD5.md5(SerialNumber + "" + time);
            SharedPreferencesUtils.setMac_id(MyApplication.this, mac_id);
            SharedPreferencesUtils.setIsNewUser(MyApplication.this);

            try {
                json.put("mac_id", mac_id);
                json.put("category", "android");
                json.put("model", phoneBrand);
                json.put("ver", localVersion);
                json.put("mobile", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The JSON is sent as a string in a single form field named data.
            params.put("data", json.toString());
            // The response is only logged and errors are ignored, so a failed report is not
            // retried until the next day change or the next start.
            OkHttpManager.getInstance().postRequest(Constant.userPatchSignPost, new LoadCallBack<String>(MyApplication.this) {
                @Override
                protected void onSuccess(Call call, Response response, String result) {
                    Log.d("xczdsadsadsd13", result + json.toString());
                    Log.d("xczdsadsadsd13", result + json.toString());
                }

                @Override
                protected void onError(Call call, int errorNo, Exception e) {

                }
            }, params, MyApplication.this);

        } else {
            //获取保存的mac_id
            String mac_id = SharedPreferencesUtils.getMac_id(MyApplication.this);
            // A flag that is set but has an empty stored id gets a new id here, saved before the
            // report.
            if (mac_id.equals("")) {
                String SerialNumber = Build.SERIAL;
                //毫秒数
                Long time = Calendar.getInstance().getTimeInMillis();
                mac_id = MD5.md5(SerialNumber + "" + time);
                SharedPreferencesUtils.setMac_id(MyApplication.this, mac_id);
            }

            Map<String, String> params = new HashMap<>();
            JSONObject json = new JSONObject();
            try {
                json.put("mac_id", mac_id);
                json.put("category", "android");
                json.put("model", phoneBrand);
                json.put("ver", localVersion);
                json.put("mobile", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("data", json.toString());
            OkHttpManager.getInstance().postRequest(Constant.userPatchSignPost, new LoadCallBack<String>(MyApplication.this) {
                @Override
                protected void onSuccess(Call call, Response response, String result) {
                    Log.d("xczdsadsadsd15", result + json.toString());
                    Log.d("xczdsadsadsd15", result + json.toString());
                }

                @Override
                protected void onError(Call call, int errorNo, Exception e) {

                }
            }, params, MyApplication.this);
        }
        // Start-of-process day of month; the timer compares against it.
        day = Calendar.getInstance().get(Calendar.DATE);
        // The first check runs 5 s after start.
        handler.postDelayed(runnable, TIME);// 打开定时器，执行操作
    }

    /**
     * Delay between timer checks, in milliseconds.
     */
    private int TIME = 5000;
    private int day;
    /**
     * Made during construction on the main thread, so the runnable runs on the main thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself before any other work. A later exception is caught
            // below, and the timer still keeps running.
            try {
                //要做的事情，这里再次调用此Runnable对象，以实现每五秒执行一次的定时器操作
                handler.postDelayed(this, TIME);
                //新获得的天数
                int newday = Calendar.getInstance().get(Calendar.DATE);
                //出现新的一天
                if (newday != day) {
                    // Comparing only the day of the month is enough because the check runs every 5
                    // s and sees each change, for example 31 to 1. This block repeats the report
                    // from onCreate.
                    String phoneBrand = Build.BRAND;
                    String localVersion = "";
                    try {
                        PackageInfo packageInfo = getApplicationContext()
                                .getPackageManager()
                                .getPackageInfo(getPackageName(), 0);
                        localVersion = packageInfo.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (!SharedPreferencesUtils.getIsNewUser(MyApplication.this)) {
                        // 新用户login请求
                        Map<String, String> params = new HashMap<>();
                        JSONObject json = new JSONObject();
                        //手机序列号SerialNumber
                        String SerialNumber = Build.SERIAL;
                        //毫秒数
                        Long time = Calendar.getInstance().getTimeInMillis();
                        String mac_id = MD5.md5(SerialNumber + "" + time);
                        SharedPreferencesUtils.setMac_id(MyApplication.this, mac_id);
                        SharedPreferencesUtils.setIsNewUser(MyApplication.this);

                        try {
                            json.put("mac_id", mac_id);
                            json.put("category", "android");
                            json.put("model", phoneBrand);
                            json.put("ver", localVersion);
                            json.put("mobile", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        params.put("data", json.toString());
                        OkHttpManager.getInstance().postRequest(Constant.userPatchSignPost, new LoadCallBack<String>(MyApplication.this) {
                            @Override
                            protected void onSuccess(Call call, Response response, String result) {
                                Log.d("xczdsadsadsd13", result + json.toString());
                                Log.d("xczdsadsadsd13", result + json.toString());
                            }

                            @Override
                            protected void onError(Call call, int errorNo, Exception e) {

                            }
                        }, params, MyApplication.this);

                    } else {
                        //获取保存的mac_id
                        String mac_id = SharedPreferencesUtils.getMac_id(MyApplication.this);
                        if (mac_id.equals("")) {
                            String SerialNumber = Build.SERIAL;
                            //毫秒数
                            Long time = Calendar.getInstance().getTimeInMillis();
                            mac_id = MD5.md5(SerialNumber + "" + time);
                            SharedPreferencesUtils.setMac_id(MyApplication.this, mac_id);
                        }
                        Map<String, String> params = new HashMap<>();
                        JSONObject json = new JSONObject();
                        try {
                            json.put("mac_id", mac_id);
                            json.put("category", "android");
                            json.put("model", phoneBrand);
                            json.put("ver", localVersion);
                            json.put("mobile", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        params.put("data", json.toString());
                        OkHttpManager.getInstance().postRequest(Constant.userPatchSignPost, new LoadCallBack<String>(MyApplication.this) {
                            @Override
                            protected void onSuccess(Call call, Response response, String result) {
                                Log.d("xczdsadsadsd15", result + json.toString());
                                Log.d("xczdsadsadsd15", result + json.toString());
                            }

                            @Override
                            protected void onError(Call call, int errorNo, Exception e) {

                            }
                        }, params, MyApplication.this);
                    }

                    // Updated after the report is sent, so each new day sends one report.
                    day = newday;
                }
                System.out.println("do...");
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };

    /**
     * 字体缩放固定为默认值
     */
    @Override
    public Resources getResources() {
        // Called for every resource lookup through the application, so the system font-size
        // setting never scales text.
        Resources resources = super.getResources();
        /* 非默认值 */
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            // Changes the shared configuration in place so later lookups already see a scale of
            // 1.0 and skip this block.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    private void registerToWX() {
        mWxApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
        mWxApi.registerApp(APP_ID);
    }

    public static Context getContext() {
        // Null only if the constructor has not run.
        if (sContext == null) {
            throw new GlobalException("Application context is null. Maybe you neither configured your application name " +
                    "with \"org.litepal.LitePalApplication\" in your AndroidManifest.xml, nor called LitePal.initialize(Context) " +
                    "method.");
        }
        return sContext;
    }
}

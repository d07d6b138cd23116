/*
 * Shows one course's detail screen: price labels built from prices saved in preferences, a lesson
 * list fetched from the server, and rows for related classes, contact options and buying. onCreate
 * reads the title and tag group from the intent, fills the price labels and requests the course
 * detail. The network callback posts the raw JSON to handler, which parses it on the main thread
 * and binds the list. Choosing a related class goes through relClassHandler, which rewrites the
 * saved course fields and restarts this activity, so each instance reads its course from
 * preferences when it is created.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.classmate;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.classmate.CourseAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.CourseDetailBean;
import com.example.yuanren123.jinchuanwangxiao.model.CourseListBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.example.yuanren123.jinchuanwangxiao.util.Until;
import com.example.yuanren123.jinchuanwangxiao.view.popwindows.ClassSharePopWindow;
import com.example.yuanren123.jinchuanwangxiao.view.popwindows.RelClassPopWindow;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 今川课堂课程详情页
 */
@ContentView(R.layout.activity_course)
public class CourseActivity extends BaseActivity {
    /**
     * Replaced each time handler receives detail JSON.
     */
    private CourseAdapter adapter;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_price_now)
    private TextView tv_price_now;
    @ViewInject(R.id.tv_price_before)
    private TextView tv_price_before;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.rl_course)
    private RelativeLayout rl_course;
    @ViewInject(R.id.rl_pay)
    private RelativeLayout rl_pay;
    @ViewInject(R.id.rl_course_rlClass)
    private RelativeLayout rl_rlClass;

    /**
     * Rebuilt on every tap of the related-class row.
     */
    private RelClassPopWindow popWindow;

    /**
     * Tag group this course belongs to, taken from the "relClass" extra. The related-class popup
     * lists its data, and relClassHandler indexes into it.
     */
    private CourseListBean.RvBean rlClass;
    /**
     * Share/contact popup. itemsOnClick dismisses it, so it has to be created by the rl_course tap
     * before any of its items can be clicked.
     */
    private ClassSharePopWindow mPopwindow;


    /**
     * Course title from the intent. It is shown in the toolbar label and passed on as "titleName"
     * to the purchase screen.
     */
    private String title;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields from the @ContentView layout. Every view field used below
        // is null until this runs.
        x.view().inject(this);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Strikethrough marks the original price as crossed out.
        tv_price_before.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        title = getIntent().getStringExtra("title");
        tv_title.setText(title);
        rlClass = (CourseListBean.RvBean) getIntent().getSerializableExtra("relClass");
        // Prices are stored as integers in hundredths of a yuan and divided by 100 for display.
        int oldPrice = SharedPreferencesUtils.getCourseOPrice(this);
        int discountPrice = SharedPreferencesUtils.getCourseDPrice(this);
        // When the discount is lower, the original price is shown crossed out and oldPrice is
        // overwritten with the discount, so the code below formats the lower of the two. Example:
        // oprice 2000 and dprice 1500 give "原价￥ 20元" and "￥ 15元".
        if (discountPrice < oldPrice) {
            tv_price_before.setVisibility(View.VISIBLE);
            tv_price_before.setText("原价￥ " + (oldPrice % 100 == 0 ? oldPrice / 100 + "" : (double) oldPrice / 100 + "") +"元");
            oldPrice = discountPrice;
        } else {
            tv_price_before.setVisibility(View.GONE);
        }
        // Whole amounts print without decimals. Others go through double division, e.g. 1990
        // becomes "￥ 19.9元".
        if (oldPrice % 100 == 0) {
            tv_price_now.setText("￥ " + oldPrice / 100 + "元");
        } else {
            double price = (double)oldPrice / 100;
            tv_price_now.setText("￥ " + price + "元");
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The course id comes from preferences, not the intent. The list screen and relClassHandler save
        // it before starting this activity.
        int lid = SharedPreferencesUtils.getLid(this);
        if (NetWorkUtils.isNetworkAvailable(this)) {
            // The lid is appended directly to the detail URL. The response string reaches handler
            // in a Message with what=1 under the "Result" key. onError does nothing, so the list
            // gets no adapter.
            OkHttpManager.getInstance().getRequest(Constant.getCourseDetail + lid, new LoadCallBack<String>(this) {
                @Override
                protected void onSuccess(Call call, Response response, String bean) {
                    Message message=Message.obtain();
                    message.what=1;
                    Bundle bundleData=new Bundle();
                    bundleData.putString("Result",bean);
                    message.setData(bundleData);
                    handler.sendMessage(message);
                }

                @Override
                protected void onError(Call call, int statusCode, Exception error) {
                }
            }, CourseActivity.this);
        }else{
            // With no network only the detail request is skipped; the price labels and click
            // handlers below are still set up.
            ToastUtil.showShortToast("当前网络不可用");
        }

        rl_rlClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // relClassHandler is passed to the popup. It expects msg.what to be the index of the
                // chosen entry in rlClass.getData().
                popWindow = new RelClassPopWindow(CourseActivity.this, rlClass,relClassHandler);
                popWindow.showAtLocation(view,
                        Gravity.CENTER, 0, 0);
            }
        });
        rl_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // itemsOnClick receives clicks on the popup's phone, QQ and WeChat items.
                mPopwindow = new ClassSharePopWindow(CourseActivity.this, itemsOnClick);
                mPopwindow.showAtLocation(view,
                        Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
            }
        });
        // Buying hands the title to BuyCourseActivity and finishes this screen, so going back from
        // the purchase screen does not return here.
        rl_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CourseActivity.this,BuyCourseActivity.class);
                intent.putExtra("titleName",title);
                startActivity(intent);
                finish();
            }
        });
    }
    /**
     * Created while the activity is constructed, so it runs on the main thread. It parses the
     * "Result" JSON into CourseDetailBean and binds its rv list to lv_course.
     */
    @SuppressLint("HandlerLeak")
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result=msg.getData().getString("Result");
            Gson gson=new Gson();
            CourseDetailBean bean=gson.fromJson(result,CourseDetailBean.class);
            adapter=new CourseAdapter(CourseActivity.this,bean.getRv());
            lv_course.setAdapter(adapter);

        }
    };
    /**
     * Switches to a related class. It stores the chosen entry's lid, prices and name in
     * preferences, which the new instance's onCreate reads back. It then starts a fresh
     * CourseActivity with the same tag group and finishes this one, so switching does not pile up
     * course screens.
     */
    @SuppressLint("HandlerLeak")
    Handler relClassHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int position = msg.what;
            SharedPreferencesUtils.saveLid(CourseActivity.this,rlClass.getData().get(position).getLid());
            SharedPreferencesUtils.saveCourseOPrice(CourseActivity.this,rlClass.getData().get(position).getOprice());
            SharedPreferencesUtils.saveCourseDPrice(CourseActivity.this,rlClass.getData().get(position).getDprice());
            SharedPreferencesUtils.saveCourseName(CourseActivity.this,rlClass.getData().get(position).getTitle());
            SharedPreferencesUtils.saveLid(CourseActivity.this,rlClass.getData().get(position).getLid());
            Intent intent = new Intent(CourseActivity.this,CourseActivity.class);
            intent.putExtra("title",rlClass.getData().get(position).getTitle());
            intent.putExtra("relClass",rlClass);
            startActivity(intent);
            finish();
        }
    };
    /**
     * Declared after the handlers but injected in onCreate with the other views, before the detail
     * request is sent.
     */
    @ViewInject(R.id.lv_course)
    private ListView lv_course;

    /**
     * 底部点击分享弹出popWindow
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every item first closes the popup and resets the window dimming to full opacity.
            mPopwindow.dismiss();
            mPopwindow.backgroundAlpha(CourseActivity.this, 1f);
            switch (v.getId()) {
                case R.id.phone:
                    String mobile = SharedPreferencesUtils.getContactMobile(CourseActivity.this);
                    Log.d("cxzcsdadweqweq",mobile);
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + mobile));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                case R.id.qq:
                    String QQ = SharedPreferencesUtils.getContactQQ(CourseActivity.this);
                    Log.d("cxzcsdadweqweq",QQ);
                    try {
                        // If no installed app handles this scheme, startActivity throws and the
                        // catch shows the install hint.
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + QQ;//uin是发送过去的qq号码
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(CourseActivity.this, "请检查是否安装QQ", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.weixin:
                    String wx = SharedPreferencesUtils.getContactWx(CourseActivity.this);
                    // The WeChat id is copied to the clipboard before WeChat's main screen is
                    // launched, so the user can paste it. Without WeChat only a toast is shown.
                    if (Until.isWeixinAvilible(CourseActivity.this)) {
                        ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData myClip = ClipData.newPlainText("微信", wx);
                        myClipboard.setPrimaryClip(myClip);
                        Toast.makeText(CourseActivity.this, "微信号已经复制", Toast.LENGTH_LONG).show();
                        Intent intent1 = new Intent();
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent1.setAction(Intent.ACTION_MAIN);
                        intent1.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent1.setComponent(cmp);
                        startActivity(intent1);
                        break;
                    } else {
                        Toast.makeText(CourseActivity.this, "您尚未安装微信", Toast.LENGTH_LONG).show();
                        break;
                    }
            }
        }
    };
    /**
     * Setup happens in onCreate; these hooks are left empty.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_course;
    }
}

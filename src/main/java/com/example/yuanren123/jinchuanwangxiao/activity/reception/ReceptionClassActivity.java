/*
 * Runs the "study together" screen: a list of random classes under a header that shows up to three
 * classes the user has joined, with buttons to create a class, join one by code, fetch a new batch
 * and open a banner. Each network reply is packed into a Message under the "Result" key and posted
 * to one of three Handlers, which parse it with Gson and update the views. handler fills the
 * header cards (what 1) or rebuilds the list adapter (what 2). joinByCodeHandler sends a
 * join-by-code request and reads its reply. joinByIdHandler shows the outcome reported by list
 * rows. The joined list is fetched again on every onResume and after each successful join.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.reception;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.reception.ReceptionClassAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.MyClassBean;
import com.example.yuanren123.jinchuanwangxiao.model.PayBean;
import com.example.yuanren123.jinchuanwangxiao.model.RandomClassBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.example.yuanren123.jinchuanwangxiao.util.Until;
import com.example.yuanren123.jinchuanwangxiao.view.popwindows.JoinPopWindow;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_reception_class)
public class ReceptionClassActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.lv_reception)
    private ListView listView;
    /**
     * Replaced by a new instance each time a random-class reply arrives; it is never updated in
     * place.
     */
    private ReceptionClassAdapter adapter;
    /**
     * Set only when the join button is clicked; the what 2 branch of joinByCodeHandler dismisses
     * it, so that branch relies on a popup having been created first.
     */
    private JoinPopWindow popWindow;
    /**
     * Header inflated in initView that holds the joined-class cards; initData adds it to listView.
     */
    private View view_head;
    /**
     * rl1 is the placeholder shown when the user has joined no class; rl2, rl3 and rl4 are the
     * cards for the first, second and third joined class.
     */
    private RelativeLayout rl1, rl2, rl3, rl4;
    /**
     * Cover images iv1 to iv3 and their badges iv1_v to iv3_v map to the cards rl2 to rl4, in that
     * order.
     */
    private ImageView iv1, iv2, iv3, iv1_v, iv2_v, iv3_v;
    /**
     * The numbering differs between groups: tv1, tv_content1 and tv_rate1 belong to the first
     * card, but so does tv_person, with tv_person1 and tv_person2 on the second and third cards.
     */
    private TextView tv_person, tv_person1, tv_person2, tv1, tv2, tv3, tv_content1, tv_content2, tv_content3, tv_rate1, tv_rate2, tv_rate3;

    @Override
    public void initView() {
        // An empty toolbar title keeps the action bar from showing its own title next to the
        // centred tv_title.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just passed to setSupportActionBar, so it is not
        // null here and the up arrow can be enabled.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_title.setText("一起学");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow closes this screen rather than navigating to a parent activity.
                finish();
            }
        });
        // Inflated with no parent, because the view is attached later as a ListView header, not to
        // a layout here.
        view_head = View.inflate(this, R.layout.head_reception_class, null);
        LinearLayout ll_create = view_head.findViewById(R.id.rl_head_reception_create);
        LinearLayout ll_join = view_head.findViewById(R.id.ll_join_class);
        RelativeLayout rl_refresh = view_head.findViewById(R.id.rl_reception_refresh);
        ImageView iv_class_banner = view_head.findViewById(R.id.iv_banner_class);

        rl1 = view_head.findViewById(R.id.rl_reception_1);
        rl2 = view_head.findViewById(R.id.rl_reception_2);
        rl3 = view_head.findViewById(R.id.rl_reception_3);
        rl4 = view_head.findViewById(R.id.rl_reception_4);

        iv1 = view_head.findViewById(R.id.iv_reception_item);
        iv2 = view_head.findViewById(R.id.iv_reception_item1);
        iv3 = view_head.findViewById(R.id.iv_reception_item2);

        tv1 = view_head.findViewById(R.id.tv_reception_title);
        tv2 = view_head.findViewById(R.id.tv_reception_title1);
        tv3 = view_head.findViewById(R.id.tv_reception_title2);

        tv_content1 = view_head.findViewById(R.id.tv_reception_content);
        tv_content2 = view_head.findViewById(R.id.tv_reception_content2);
        tv_content3 = view_head.findViewById(R.id.tv_reception_content3);

        tv_rate1 = view_head.findViewById(R.id.tv_reception_rate);
        tv_rate2 = view_head.findViewById(R.id.tv_reception_rate1);
        tv_rate3 = view_head.findViewById(R.id.tv_reception_rate2);

        tv_person = view_head.findViewById(R.id.tv_reception_person);
        tv_person1 = view_head.findViewById(R.id.tv_reception_person1);
        tv_person2 = view_head.findViewById(R.id.tv_reception_person2);

        iv1_v = view_head.findViewById(R.id.iv_reception_v);
        iv2_v = view_head.findViewById(R.id.iv_reception_v1);
        iv3_v = view_head.findViewById(R.id.iv_reception_v2);

        //小班创建的点击事件
        ll_create.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // When the user returns, onResume fetches the joined-class list again, so the
                // header reflects any class created there.
                Intent intent = new Intent(ReceptionClassActivity.this, CreateClassActivity.class);
                startActivity(intent);
            }
        });
        ll_join.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                WindowManager manager = getWindowManager();
                Display display = manager.getDefaultDisplay();
                Point point = new Point();
                display.getSize(point);
                // The popup is given half the screen height; on a display 1920 px tall this is
                // 960.0f.
                float height = point.y / 2.0f;
                // The popup is handed joinByCodeHandler, whose what 1 branch reads the entered
                // code from the "Result" key.
                popWindow = new JoinPopWindow(ReceptionClassActivity.this, joinByCodeHandler, height);
                popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });
        //换一批
        rl_refresh.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Fetches a new random batch; the reply replaces the adapter, so the previous rows
                // are dropped, not appended.
                addData();
            }
        });

        //点击广告banner，复制微信号并跳转到微信
        iv_class_banner.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The clipboard copy and launch only run when the app is installed; otherwise a
                // toast is the only result.
                if (Until.isWeixinAvilible(ReceptionClassActivity.this)) {
                    ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    String text = "example_wechat";
                    //创建ClipData对象
                    ClipData myClip = ClipData.newPlainText("微信", text);
                    // The account text goes on the clipboard first, so it is still there for
                    // pasting once the other app opens.
                    myClipboard.setPrimaryClip(myClip);
                    Toast.makeText(ReceptionClassActivity.this, "微信号已经复制", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    // The launcher activity is named by an explicit component, and
                    // FLAG_ACTIVITY_NEW_TASK starts it in its own task instead of this app's
                    // stack.
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                } else {
                    Toast.makeText(ReceptionClassActivity.this, "您尚未安装微信", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Created on the thread that builds the activity, so its messages are handled there; network
     * callbacks post to it instead of touching views themselves.
     */
    @SuppressLint("HandlerLeak")
    Handler joinByCodeHandler = new Handler() {
        //加入一起学小班的路由
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 carries the entered code. The URL is the prefix plus uid plus "&code=" plus
            // the code, so for uid 42 and code AB12 it ends in "42&code=AB12"; the constant must
            // therefore end with a parameter waiting for the uid.
            if (msg.what == 1) {
                String result = msg.getData().getString("Result");
                String uid = SharedPreferencesUtils.getUid(ReceptionClassActivity.this);
                if (NetWorkUtils.isNetworkAvailable(ReceptionClassActivity.this)) {
                    OkHttpManager.getInstance().getRequest(Constant.userJoinClassByCode + uid + "&code=" + result, new LoadCallBack<String>(ReceptionClassActivity.this) {
                        @Override
                        protected void onSuccess(Call call, Response response, String bean) {
                            // The raw reply is sent back to this same handler as what 2, so
                            // parsing happens in one place.
                            Message message = Message.obtain();
                            message.what = 2;
                            Bundle bundle = new Bundle();
                            bundle.putString("Result", bean);
                            message.setData(bundle);
                            joinByCodeHandler.sendMessage(message);

                        }

                        @Override
                        protected void onError(Call call, int code, Exception e) {

                        }
                    }, ReceptionClassActivity.this);
                } else {
                    ToastUtil.showShortToast("当前网络不可用");
                }
            } else if (msg.what == 2) {
                // The popup is closed before the reply is parsed, so it closes for every reply,
                // whatever its status.
                popWindow.dismiss();
                String result = msg.getData().getString("Result");
                Gson gson = new Gson();
                PayBean bean = gson.fromJson(result, PayBean.class);
                String type = bean.getRv();
                // Without this check a null rv would reach the switch, and switching on a null
                // String throws NullPointerException.
                if (bean.getRv() != null) {
                    switch (type) {
                        //一次只能加入三个小班
                        case "TOO_MORE_CLASS":
                            ToastUtil.showShortToast("最多可以加入三个小班");
                            break;
                        //满员的消息提示
                        case "TOO_MORE_CLASS_USER":
                            ToastUtil.showShortToast("该小班人数已经达到上线，请加入别的小班");
                            break;
                        //不存在这样的班级
                        case "CLASS_NOT_EXIST":
                            ToastUtil.showShortToast("该班级不存在");
                            break;
                        //在同一个班级进入了多次
                        case "IS_IN_CLASS":
                            ToastUtil.showShortToast("已经在这个班级当中了");
                            break;
                        // After a successful join the user's class list is fetched again and
                        // posted to handler as what 1, so the new class appears in a header card.
                        case "SUCCESS":
                            ToastUtil.showShortToast("加入小班成功");
                            String uid = SharedPreferencesUtils.getUid(ReceptionClassActivity.this);
                            if (NetWorkUtils.isNetworkAvailable(ReceptionClassActivity.this)) {
                                OkHttpManager.getInstance().getRequest(Constant.userClassList + uid, new LoadCallBack<String>(ReceptionClassActivity.this) {
                                    @Override
                                    protected void onSuccess(Call call, Response response, String bean) {
                                        Message message = Message.obtain();
                                        message.what = 1;
                                        Bundle bundle = new Bundle();
                                        bundle.putString("Result", bean);
                                        message.setData(bundle);
                                        handler.sendMessage(message);
                                    }

                                    @Override
                                    protected void onError(Call call, int code, Exception e) {

                                    }
                                }, ReceptionClassActivity.this);
                            } else {
                                ToastUtil.showShortToast("当前网络不可用");
                            }
                            break;
                        // Any status not listed above is ignored with no message.
                        default:
                            break;

                    }
                }
            }
        }
    };

    /**
     * Handles what 1, the user's joined classes, which fill the header cards, and what 2, a random
     * batch, which becomes a new list adapter.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String result = msg.getData().getString("Result");
                // Logs the raw reply under a fixed debug tag before parsing.
                Log.d("cxsd23dsadsad", result);
                final Gson gson = new Gson();
                MyClassBean bean = gson.fromJson(result, MyClassBean.class);
                // The cards and V badges are hidden first, so a shorter list than the last refresh
                // leaves none of the old ones showing. The cases fall through on purpose: a list
                // of 3 fills cards rl4, rl3 and rl2; 2 fills rl3 and rl2; 1 fills only rl2 and
                // hides the empty placeholder rl1. A size of 0 shows only the placeholder, and a
                // size above 3 matches no case, so no card shows.
                rl2.setVisibility(View.GONE);
                rl3.setVisibility(View.GONE);
                rl4.setVisibility(View.GONE);
                iv1_v.setVisibility(View.GONE);
                iv2_v.setVisibility(View.GONE);
                iv3_v.setVisibility(View.GONE);
                switch (bean.getRv().size()) {
                    case 3:
                        rl4.setVisibility(View.VISIBLE);
                        Picasso.with(ReceptionClassActivity.this).load("http://" + bean.getRv().get(2).getImg()).into(iv3);
                        tv3.setText(bean.getRv().get(2).getName());
                        tv_content3.setText(bean.getRv().get(2).getDescription());
                        tv_rate3.setText("完成率 " + bean.getRv().get(2).getTotal_rate());
                        tv_person2.setText(bean.getRv().get(2).getUser_count() + "人");
                        // Only the exact value "Y" shows the badge; any other value leaves it
                        // hidden from the reset above.
                        if (bean.getRv().get(2).getIs_vip().equals("Y")) {
                            iv3_v.setVisibility(View.VISIBLE);
                        }
                    case 2:
                        rl3.setVisibility(View.VISIBLE);
                        Picasso.with(ReceptionClassActivity.this).load("http://" + bean.getRv().get(1).getImg()).into(iv2);
                        tv2.setText(bean.getRv().get(1).getName());
                        tv_content2.setText(bean.getRv().get(1).getDescription());
                        tv_rate2.setText("完成率 " + bean.getRv().get(1).getTotal_rate());
                        tv_person1.setText(bean.getRv().get(1).getUser_count() + "人");
                        if (bean.getRv().get(1).getIs_vip().equals("Y")) {
                            iv2_v.setVisibility(View.VISIBLE);
                        }
                    case 1:
                        rl2.setVisibility(View.VISIBLE);
                        // rl1, the placeholder, is hidden once a class fills a card.
                        rl1.setVisibility(View.GONE);
                        Picasso.with(ReceptionClassActivity.this).load("http://" + bean.getRv().get(0).getImg()).into(iv1);
                        tv1.setText(bean.getRv().get(0).getName());
                        tv_content1.setText(bean.getRv().get(0).getDescription());
                        tv_rate1.setText("完成率 " + bean.getRv().get(0).getTotal_rate());
                        tv_person.setText(bean.getRv().get(0).getUser_count() + "人");
                        if (bean.getRv().get(0).getIs_vip().equals("Y")) {
                            iv1_v.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 0:
                        rl1.setVisibility(View.VISIBLE);
                        break;
                }
                // The listeners are set again on every reply and capture this bean, so a click
                // opens the class at that position in the latest list. A card that stays GONE
                // takes no clicks, so its get(n) never runs. The activity finishes after starting
                // the detail screen.
                rl2.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        Intent intent = new Intent(ReceptionClassActivity.this, ClassDetailActivity.class);
                        intent.putExtra("class_id", bean.getRv().get(0).getClass_id());
                        startActivity(intent);
                        finish();
                    }
                });
                rl3.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        Intent intent = new Intent(ReceptionClassActivity.this, ClassDetailActivity.class);
                        intent.putExtra("class_id", bean.getRv().get(1).getClass_id());
                        startActivity(intent);
                        finish();
                    }
                });
                rl4.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        Intent intent = new Intent(ReceptionClassActivity.this, ClassDetailActivity.class);
                        intent.putExtra("class_id", bean.getRv().get(2).getClass_id());
                        startActivity(intent);
                        finish();
                    }
                });
            } else if (msg.what == 2) {
                String result = msg.getData().getString("Result");
                Gson gson = new Gson();
                RandomClassBean bean = gson.fromJson(result, RandomClassBean.class);
                // Each adapter gets joinByIdHandler, so list rows report join outcomes to it.
                adapter = new ReceptionClassAdapter(ReceptionClassActivity.this, bean.getRv(), joinByIdHandler);
                listView.setAdapter(adapter);
            }
        }
    };

    /**
     * what 1 means the three-class limit was hit, 2 that the user is already in the class and 4
     * that it is full. Any other value closes this screen.
     */
    @SuppressLint("HandlerLeak")
    Handler joinByIdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ToastUtil.showShortToast("最多可以加入三个小班");
            } else if (msg.what == 2) {
                ToastUtil.showShortToast("已经加入了这个小班");
            } else if (msg.what == 4) {
                ToastUtil.showShortToast("该小班人数已经达到上线，请加入别的小班");
            } else {
                finish();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first display, so the header is
        // rebuilt after the create and detail screens.
        String uid = SharedPreferencesUtils.getUid(this);
        if (NetWorkUtils.isNetworkAvailable(this)) {
            OkHttpManager.getInstance().getRequest(Constant.userClassList + uid, new LoadCallBack<String>(this) {
                @Override
                protected void onSuccess(Call call, Response response, String bean) {
                    Message message = Message.obtain();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("Result", bean);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }

                @Override
                protected void onError(Call call, int code, Exception e) {

                }
            }, this);
        } else {
            ToastUtil.showShortToast("当前网络不可用");
        }
    }

    /**
     * Fetches a random class batch for the user with its own OkHttpClient instead of
     * OkHttpManager. onResponse runs on an OkHttp worker thread, so the body is read there and
     * only the string is posted to handler as what 2, which touches the views. body().string()
     * reads the whole body once.
     */
    private void addData() {
        String uid = SharedPreferencesUtils.getUid(this);
        if (NetWorkUtils.isNetworkAvailable(this)){
            OkHttpClient mOkHttpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(Constant.randomClassList + uid)
                    .build();
            Call call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {

                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    Message message = Message.obtain();
                    message.what = 2;
                    Bundle bundle = new Bundle();
                    bundle.putString("Result", response.body().string());
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            });
        }else {
            ToastUtil.showShortToast("当前网络不可用");
        }
    }

    @Override
    public void initData() {
        // addData is asynchronous, so addHeaderView below runs before the reply calls setAdapter,
        // keeping the header added ahead of any adapter.
        addData();
        listView.addHeaderView(view_head);
    }

    @Override
    public int setLayout() {
        // Returns the same layout that @ContentView names on the class.
        return R.layout.activity_reception_class;
    }
}

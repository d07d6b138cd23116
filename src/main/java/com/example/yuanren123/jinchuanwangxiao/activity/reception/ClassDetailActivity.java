/*
 * Shows one small class's home page: the class header, the current user's own row, the member list
 * and the class announcement. initData keeps the class_id from the launching Intent. Each onResume
 * shows a loading dialog and requests the class detail for the stored uid and that class_id. The
 * network callback hands the raw JSON string to handler as a message, and handler parses it into
 * bean, binds the views, closes the dialog and may schedule the announcement popup. The click
 * listeners read the shared class_id, data and bean fields, so the detail and notice actions
 * depend on a response having arrived.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.reception;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.reception.RecycleClassAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.ClassDetailBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.example.yuanren123.jinchuanwangxiao.view.dialog.LoadingDialog;
import com.example.yuanren123.jinchuanwangxiao.view.popwindows.NoticePopWindow;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_class_detail)
public class ClassDetailActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.civ_class_detail)
    private CircleImageView civ_class;

    @ViewInject(R.id.tv_class_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_class_words_number)
    private TextView tv_number;
    @ViewInject(R.id.tv_complete_time)
    private TextView tv_complete;

    @ViewInject(R.id.iv_reception_item2)
    private ImageView iv_class_head;
    @ViewInject(R.id.tv_reception_title2)
    private TextView tv_class_title;
    @ViewInject(R.id.tv_reception_rate2)
    private TextView tv_rate;
    @ViewInject(R.id.tv_reception_person2)
    private TextView tv_person;
    @ViewInject(R.id.iv_reception_v2)
    private ImageView iv_v;

    @ViewInject(R.id.iv_class_badge)
    private ImageView iv_badge;

    @ViewInject(R.id.iv_class_detail)
    private ImageView iv_detail;
    @ViewInject(R.id.iv_class_notice)
    private ImageView iv_notice;
    @ViewInject(R.id.rl_to_detail_class)
    private RelativeLayout rl_to_detail;
    @ViewInject(R.id.rv_class_detail)
    private RecyclerView recyclerView;

    private RecycleClassAdapter adapter;
    private NoticePopWindow popWindow;

    /**
     * Raw JSON of the last class-detail response, forwarded unchanged to DetailClassActivity; null
     * until handler receives a response.
     */
    private String data;
    /**
     * Read from the launching Intent's class_id extra in initData. It is used in the request URL,
     * in the navigation extras and as the key for the per-class notice flag.
     */
    private String class_id;
    /**
     * Parsed form of data; it stays null until a response has been parsed, and the notice click
     * relies on its catch to cover that case.
     */
    private ClassDetailBean bean;
    private LoadingDialog dialog;
    @Override
    public void initView() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_title.setText("小班主页");

        // Up navigation explicitly starts ReceptionClassActivity and finishes this screen instead
        // of simply returning to the previous one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ClassDetailActivity.this,ReceptionClassActivity.class);
                startActivity(intent);
                finish();
            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Each navigation action below also finishes this screen, so it is not kept on the back
        // stack behind the page it opens.
        iv_detail.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent=new Intent(ClassDetailActivity.this,DetailClassActivity.class);
                intent.putExtra("class_id",class_id);
                // data is the raw response JSON, or null if the detail request has not completed
                // yet.
                intent.putExtra("data",data);
                startActivity(intent);
                finish();
            }
        });

        rl_to_detail.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent=new Intent(ClassDetailActivity.this,RankClassActivity.class);
                intent.putExtra("class_id",class_id);
                startActivity(intent);
                finish();
            }
        });
        iv_notice.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Any failure here, such as bean still being null before the first response or
                // class_data being absent, is reported as a toast saying the class has no
                // announcement.
                try{
                        popWindow=new NoticePopWindow(ClassDetailActivity.this,bean.getRv().getClass_data().getAnnouncement());
                        popWindow.showAtLocation(v, Gravity.CENTER,0,0);
                }catch (Exception e){
                    ToastUtil.showShortToast("该小班暂无公告");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A failure while creating the dialog is swallowed, which can leave dialog null, so every
        // close below checks for null first.
        try{
            dialog=new LoadingDialog(this,"加载中");
            dialog.show();
        }catch (Exception e){

        }
        String uid = SharedPreferencesUtils.getUid(this);
        if(NetWorkUtils.isNetworkAvailable(this)){
            // uid is appended straight onto Constant.classDetail, and class_id follows as a
            // further query parameter. Because this runs in onResume, the detail is fetched again
            // whenever the screen returns to the foreground.
            OkHttpManager.getInstance().getRequest(Constant.classDetail+uid+"&class_id="+class_id,new LoadCallBack<String>(this){
                @Override
                protected void onSuccess(Call call, Response response, String bean) {
                    // The body is passed through handler with what=1, so parsing and view updates
                    // run in handleMessage rather than inside the callback.
                    Message message=Message.obtain();
                    message.what=1;
                    Bundle bundleData=new Bundle();
                    bundleData.putString("Result",bean);
                    message.setData(bundleData);
                    handler.sendMessage(message);
                }

                @Override
                protected void onError(Call call, int statusCode, Exception e) {
                    // On a failed request the dialog closes and a network-unstable toast appears,
                    // while data and bean keep their previous values.
                    if (dialog!=null){
                        dialog.close();
                    }
                    ToastUtil.showShortToast("网络不稳定");
                }
            },this);
        }else{
            if (dialog!=null){
                dialog.close();
            }
            ToastUtil.showShortToast("当前网络不可用");
        }
    }
    @SuppressLint("HandlerLeak")
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==99){
                ToastUtil.showShortToast("该小班暂无公告");
            }else{
                // Any other what, including the 1 sent from onResume, is treated as a detail
                // response carrying the body under the Result key.
                Bundle result = msg.getData();
                data = result.getString("Result");
                Gson gson=new Gson();
                // Every parse and binding step sits inside this one try. A malformed body or any
                // missing nested field throws and jumps to the catch, which closes the dialog and
                // shows the server-error toast, leaving any views already bound as they are.
                try {
                    bean = gson.fromJson(data, ClassDetailBean.class);
                    adapter=new RecycleClassAdapter(ClassDetailActivity.this,bean.getRv().getStudent_data());
                    recyclerView.setAdapter(adapter);

                    Picasso.with(ClassDetailActivity.this).load("http://"+bean.getRv().getClass_data().getImg()).into(iv_class_head);
                    tv_class_title.setText(bean.getRv().getClass_data().getName());
                    tv_rate.setText("完成率"+bean.getRv().getClass_data().getTotal_rate());
                    tv_person.setText(bean.getRv().getClass_data().getUser_count()+"人");
                    // Only an is_vip of exactly "Y" shows the V mark, and any other value leaves
                    // its visibility unchanged. A null is_vip throws and lands in the catch.
                    if(bean.getRv().getClass_data().getIs_vip().equals("Y")){
                        iv_v.setVisibility(View.VISIBLE);
                    }

                    // A null decoration image hides the badge; otherwise the badge is loaded with
                    // seat_pic as its placeholder.
                    if(bean.getRv().getUser_data().getDecoration_image()!=null){
                        iv_badge.setVisibility(View.VISIBLE);
                        Glide.with(ClassDetailActivity.this).load("http://"+bean.getRv().getUser_data().getDecoration_image()).placeholder(R.mipmap.seat_pic).into(iv_badge);
                    }else{
                        iv_badge.setVisibility(View.GONE);
                    }
                    Picasso.with(ClassDetailActivity.this).load("http://"+bean.getRv().getUser_data().getAvatar()).into(civ_class);
                    tv_name.setText(bean.getRv().getUser_data().getNickname());
                    tv_number.setText(bean.getRv().getUser_data().getWord_count());
                    // A null completion time counts as not finished and shows the not-completed
                    // text.
                    if(bean.getRv().getUser_data().getCompelte_time()==null){
                        tv_complete.setText("未完成");
                    }else{
                        tv_complete.setText(bean.getRv().getUser_data().getCompelte_time());
                    }
                    if (dialog!=null){
                        dialog.close();
                    }
                    // Show the class announcement automatically only once per class
                    if(SharedPreferencesUtils.getNoticeShow(ClassDetailActivity.this,class_id)){
                            // The popup appears 2000 ms after binding. The flag is cleared only
                            // after showAtLocation returns, so if showing fails the popup is tried
                            // again on the next load.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        // A freshly inflated, detached copy of this layout serves
                                        // only as the anchor view passed to showAtLocation.
                                        View contentView = LayoutInflater.from(ClassDetailActivity.this).inflate(R.layout.activity_class_detail,null);
                                        popWindow=new NoticePopWindow(ClassDetailActivity.this,bean.getRv().getClass_data().getAnnouncement());
                                        popWindow.showAtLocation(contentView, Gravity.CENTER,0,0);
                                        SharedPreferencesUtils.setNoticeShow(ClassDetailActivity.this,class_id,false);
                                    }catch (Exception e){

                                    }
                                }
                            },2000);
                    }

                } catch (Exception e) {
                    // A parse or binding failure closes the dialog and shows a server-error toast.
                    if (dialog!=null){
                        dialog.close();
                    }
                    ToastUtil.showShortToast("服务器错误");
                }
            }
        }
    };
    @Override
    public void initData() {
        // If the extra is missing, class_id stays null, and the string concatenation in onResume
        // turns it into the text "null".
        class_id = getIntent().getStringExtra("class_id");

    }


    @Override
    public int setLayout() {
        return R.layout.activity_class_detail;
    }
}

/*
 * Shows a class ranking list and the current user's own rank card. class_id is read from the
 * intent in initData. Each onResume shows a loading dialog and sends a GET request with the stored
 * uid and class_id. The success callback hands the raw response string to the handler in a Bundle
 * under "Result", and handleMessage parses it into RankClassBean, fills the list, rank, name, day
 * counts, completion rate and optional badge, then closes the dialog. Errors and an unavailable
 * network close the dialog and show a toast.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.reception;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.reception.RecycleClassRankAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.RankClassBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.example.yuanren123.jinchuanwangxiao.view.dialog.LoadingDialog;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_rank_class)
public class RankClassActivity extends BaseActivity{

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.rv_rank_class)
    private RecyclerView recyclerView;
    @ViewInject(R.id.civ_rank_class)
    private CircleImageView circleImageView;
    @ViewInject(R.id.tv_rank_class_number1)
    private TextView tv_number;
    @ViewInject(R.id.tv_rank_class_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_rank_class_day)
    private TextView tv_day;
    @ViewInject(R.id.tv_rank_class_complete)
    private TextView tv_complete;
    @ViewInject(R.id.iv_rank_badge)
    private ImageView iv_badge;

    /**
     * A new dialog is made on every onResume; this field holds the latest one so the handler and
     * the error path close the one that is showing.
     */
    private LoadingDialog dialog;
    private String class_id;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An answer that arrives after the screen is gone is dropped.
            if (isDestroyed()) {
                return;
            }
            // The key must match the one used in onSuccess.
            String data = msg.getData().getString("Result");
            Gson gson = new Gson();
            RankClassBean bean = gson.fromJson(data, RankClassBean.class);
            RecycleClassRankAdapter adapter = new RecycleClassRankAdapter(RankClassActivity.this, bean.getRv().getStudent_data());
            recyclerView.setAdapter(adapter);
            // Adding "" turns the number into text, because setText with an int would treat it as
            // a string resource id.
            tv_number.setText(bean.getRv().getUser_data().getRank_num() + "");
            Picasso.with(RankClassActivity.this).load("http://" + bean.getRv().getUser_data().getAvatar()).into(circleImageView);
            tv_name.setText(bean.getRv().getUser_data().getNickname());
            // Shows learned days over joined days, so 12 and 30 display as "12/30".
            tv_day.setText(bean.getRv().getUser_data().getLearned_day_count() + "/" + bean.getRv().getUser_data().getJoin_day_count());
            tv_complete.setText(bean.getRv().getUser_data().getComplete_rate());

            // The badge is shown only when a decoration image exists, and the placeholder appears
            // while Glide loads it.
            if (bean.getRv().getUser_data().getDecoration_image() != null){
                iv_badge.setVisibility(View.VISIBLE);
                Glide.with(RankClassActivity.this)
                        .load("http://" + bean.getRv().getUser_data().getDecoration_image())
                        .placeholder(R.mipmap.seat_pic)
                        .into(iv_badge);
            }else iv_badge.setVisibility(View.GONE);

            if (dialog != null) {
                dialog.close();
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void initView() {
        //显示返回箭头
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true); //设置返回键可用
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_title.setText("班级排名");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {   //返回监听
            @Override
            public void onClick(View v) {
                // The back arrow reopens ClassDetailActivity with this class id and then finishes
                // this screen.
                Intent intent = new Intent(RankClassActivity.this, ClassDetailActivity.class);
                intent.putExtra("class_id", class_id);
                startActivity(intent);
                finish();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initData() {
        // Used by the request in onResume and by the back arrow.
        class_id = getIntent().getStringExtra("class_id");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The request runs in onResume, so the ranking is reloaded each time the screen returns to
        // the foreground.
        dialog = new LoadingDialog(this, "加载中");
        dialog.show();

        String uid = SharedPreferencesUtils.getUid(this);

        if (NetWorkUtils.isNetworkAvailable(this)) {
            OkHttpManager.getInstance().getRequest(Constant.classRankDetail + uid + "&class_id=" + class_id,
                    new LoadCallBack<String>(this) {
                        @Override
                        protected void onSuccess(Call call, Response response, String bean) {
                            // handleMessage does not check what and reads only the bundle.
                            Message message = Message.obtain();
                            message.what = 1;
                            Bundle bundleData = new Bundle();
                            bundleData.putString("Result", bean);
                            message.setData(bundleData);
                            handler.sendMessage(message);
                       }

                        @Override
                        protected void onError(Call call, int statusCode, Exception e) {
                            // Closing the dialog here keeps the loading spinner from staying on
                            // screen after a failed request.
                            dialog.close();
                            ToastUtil.showShortToast("网络不稳定");
                        }
                    }, RankClassActivity.this);
        }else {
            dialog.close();
            ToastUtil.showShortToast("当前网络不可用");
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_rank_class;
    }
}

/*
 * Lets the user create a small class from a name, a description, an announcement and a chosen head
 * image. initData requests the available class images, and imagesHandler parses them, shows the
 * first one as the default head and keeps the raw JSON in data. Tapping the head area opens
 * HeadPortraitClassActivity with that JSON, and onActivityResult takes back the picked path and
 * number. The create button posts the form as one JSON string from a worker thread and stores the
 * reply in result. handler then turns the reply's rv code into a toast and closes the screen on
 * success.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.reception;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.HeadPicBean;
import com.example.yuanren123.jinchuanwangxiao.model.PayBean;
import com.example.yuanren123.jinchuanwangxiao.util.HttpUtils;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_create_class)
public class CreateClassActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.et_create_name)
    private EditText et_name;
    @ViewInject(R.id.et_create_description)
    private EditText et_description;
    @ViewInject(R.id.et_create_announcement)
    private EditText et_announcement;
    @ViewInject(R.id.rl_go_head)
    private RelativeLayout rl_head;
    @ViewInject(R.id.iv_create_head)
    private ImageView iv_head;
    @ViewInject(R.id.btn_to_create)
    private Button btn_create;

    /**
     * Path of the head image currently shown, without a scheme. It is set from the image list's
     * first entry or from the picker's select extra.
     */
    private String selectResult;
    /**
     * Sent as image_id on creation. It starts at 0, matching the first image that imagesHandler
     * shows by default, and is replaced by the picker's selectNumber.
     */
    private int selectNumber=0;
    /**
     * Raw JSON of the image-list response, handed to the picker; null until imagesHandler has run.
     */
    private String data;
    /**
     * Server reply to the create request. The worker thread writes it, and handler reads it after
     * sendEmptyMessage passes control to the main thread.
     */
    private String result;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void initView() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_title.setText("创建小班");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_head.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent=new Intent(CreateClassActivity.this,HeadPortraitClassActivity.class);
                intent.putExtra("data",data);
                startActivityForResult(intent,12);
            }
        });

        btn_create.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String name=et_name.getText().toString();
                String description=et_description.getText().toString();
                String announcement=et_announcement.getText().toString();
                // A name that is empty or only whitespace is rejected with a toast and nothing is
                // sent. When it passes, the untrimmed name is what gets sent, and description and
                // announcement may be empty.
                if(!name.trim().equals("")){
                    // The POST runs on a new thread because HttpUtils.submitPostData returns the
                    // reply directly. Each tap that passes the double-click guard starts another
                    // request.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String,String> params=new HashMap<>();
                            // All fields go into one JSON object sent as the single form parameter
                            // data. A JSONException only prints its stack trace, and the partly
                            // filled object is still sent.
                            JSONObject json=new JSONObject();
                            String uid= SharedPreferencesUtils.getUid(CreateClassActivity.this);
                            try {
                                json.put("uid",uid);
                                json.put("name",name);
                                json.put("image_id",selectNumber);
                                json.put("description",description);
                                json.put("announcement",announcement);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            params.put("data",json.toString());
                            result=HttpUtils.submitPostData(Constant.createClass,params,"utf-8");
                            // An empty message is enough because the reply travels through the
                            // result field, not through the message.
                            handler.sendEmptyMessage(0);
                        }
                    }).start();
                }else{

                    ToastUtil.showShortToast("小班名称不能为空");
                }


            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result is read as a picked image regardless of requestCode, and
        // selectNumber falls back to 0 when that extra is absent. A cancelled pick keeps the
        // previous choice.
        if(resultCode==RESULT_OK){
            Bundle bundle=data.getExtras();
            selectResult=bundle.getString("select");
            selectNumber=bundle.getInt("selectNumber",0);
            Picasso.with(this).load("http://"+selectResult).into(iv_head);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Gson gson=new Gson();
            // Gson returns null for a null result, and the guard in the switch turns that into the
            // empty string.
            PayBean bean = gson.fromJson(result, PayBean.class);
            // Only these three codes give feedback, and only SUCCESS closes the form. Any other rv,
            // or none (no answer), leaves the screen unchanged.
            switch (bean == null || bean.getRv() == null ? "" : bean.getRv()){
                case "SUCCESS":
                    ToastUtil.showShortToast("创建小班成功");
                    finish();
                    break;
                case "MONEY_NOT_ENOUGH":
                    ToastUtil.showShortToast("创建小班所需金币不足");
                    break;
                case "TOO_MORE_CLASS":
                    ToastUtil.showShortToast("最多可以加入三个小班");
                    break;
            }
        }
    };
    @Override
    public void initData() {
        if(NetWorkUtils.isNetworkAvailable(this)){
            // The image list is requested only here. The callback forwards the body to
            // imagesHandler, while a failed request gives no feedback and leaves data null.
            OkHttpManager.getInstance().getRequest(Constant.getClassImages,new LoadCallBack<String>(this){

                @Override
                protected void onSuccess(Call call, Response response, String bean) {

                    Message message=Message.obtain();
                    message.what=1;
                    Bundle bundleData=new Bundle();
                    bundleData.putString("Result",bean);
                    message.setData(bundleData);
                    imagesHandler.sendMessage(message);

                }

                @Override
                protected void onError(Call call, int statusCode, Exception e) {

                }
            },this);
        }else{
            ToastUtil.showShortToast("当前网络不可用");
        }
    }

    @SuppressLint("HandlerLeak")
    Handler imagesHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle result = msg.getData();
            data = result.getString("Result");
            Gson gson=new Gson();
            HeadPicBean bean = gson.fromJson(data, HeadPicBean.class);
            // The first available image is the default class head
            Picasso.with(CreateClassActivity.this).load("http://"+bean.getRv().get(0)).into(iv_head);
            // Storing this same first path pairs the default head with selectNumber's initial
            // value of 0.
            selectResult=bean.getRv().get(0);
        }
    };

    @Override
    public int setLayout() {
        return R.layout.activity_create_class;
    }

}

/*
 * Lists classes with their title, description, member count, completion rate, picture and a VIP
 * badge, each row with a join button. Tapping join sends a GET request through OkHttp built from
 * the stored uid and the row's class id, then parses the JSON reply into PayBean. The reply code
 * decides the next step: success opens the class detail screen, and each other known code becomes
 * a numbered message for the Handler. The uid is read from shared preferences once, in the
 * constructor, and is reused for every request.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.reception;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.reception.ClassDetailActivity;
import com.example.yuanren123.jinchuanwangxiao.model.PayBean;
import com.example.yuanren123.jinchuanwangxiao.model.RandomClassBean;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ReceptionClassAdapter extends BaseAdapter {
    private Context context;
    private List<RandomClassBean.RvBean> data;
    /**
     * Receives result codes from join requests: 1 too many classes, 2 already in the class, 3
     * joined successfully, 4 class full.
     */
    private Handler handler;
    /**
     * Read once in the constructor; a uid that changes later is not seen by this adapter instance.
     */
    private String uid;

    public ReceptionClassAdapter(Context context, List<RandomClassBean.RvBean> data, Handler handler) {
        this.context = context;
        this.data = data;
        this.handler = handler;
        uid = SharedPreferencesUtils.getUid(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Views are inflated and looked up only for a new row; recycled rows get their holder back
        // from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            //    加载布局
            view = LayoutInflater.from(context).inflate(R.layout.item_reception_class, null);
            //    获取控件
            viewHolder.tv_title = view.findViewById(R.id.tv_reception_title);
            viewHolder.tv_content = view.findViewById(R.id.tv_reception_content);
            viewHolder.tv_person = view.findViewById(R.id.tv_reception_person);
            viewHolder.tv_rate = view.findViewById(R.id.tv_reception_rate);
            viewHolder.iv_v = view.findViewById(R.id.iv_reception_v);
            viewHolder.iv_pic = view.findViewById(R.id.iv_reception_item);
            viewHolder.btn = view.findViewById(R.id.btn_reception_add);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        //    设置值
        viewHolder.tv_title.setText(data.get(i).getNAME());
        viewHolder.tv_content.setText(data.get(i).getDescription());
        // The member count is followed by the "people" suffix; for example, 12 becomes "12人".
        viewHolder.tv_person.setText(data.get(i).getUser_count() + "人");
        viewHolder.tv_rate.setText("完成率 " + data.get(i).getTotal_rate());
        Picasso.with(context).load("http://" + data.get(i).getImg()).into(viewHolder.iv_pic);
        // Only the exact value "Y" shows the VIP badge; any other value hides it with GONE.
        if (data.get(i).getIs_vip().equals("Y")) {
            viewHolder.iv_v.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_v.setVisibility(View.GONE);
        }
        //    加入按钮点击跳转
        viewHolder.btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // A new OkHttpClient is created for each tap, and the request is queued
                // asynchronously, so the UI thread does not wait for the reply.
                OkHttpClient mOkHttpClient = new OkHttpClient();
                final Request request = new Request.Builder()
                        .url(Constant.userJoinClassById + uid + "&class_id=" + data.get(i).getId())
                        .build();
                Call call = mOkHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        String result = response.body().string();
                        Gson gson = new Gson();
                        PayBean bean = gson.fromJson(result, PayBean.class);
                        // Each reply code is compared in turn; a code outside these four sends no
                        // message and opens nothing.
                        if (bean.getRv().equals("SUCCESS")) {
                            Intent intent = new Intent(context, ClassDetailActivity.class);
                            // The detail screen receives the class id under the "class_id" extra;
                            // message 3 is sent after the activity is started.
                            intent.putExtra("class_id", data.get(i).getId());
                            context.startActivity(intent);
                            handler.sendEmptyMessage(3);
                        } else if (bean.getRv().equals("TOO_MORE_CLASS")) {
                            //  班级过多
                            handler.sendEmptyMessage(1);
                        } else if (bean.getRv().equals("IS_IN_CLASS")) {
                            //  已在班级中
                            handler.sendEmptyMessage(2);
                        } else if (bean.getRv().equals("TOO_MORE_CLASS_USER")) {
                            //  班级人数满
                            handler.sendEmptyMessage(4);
                        }
                    }
                });
            }
        });
        return view;
    }

    //   控件
    class ViewHolder {
        private TextView tv_title;
        private TextView tv_content;
        private TextView tv_person;
        private TextView tv_rate;
        private ImageView iv_v;
        private ImageView iv_pic;
        private Button btn;
    }
}

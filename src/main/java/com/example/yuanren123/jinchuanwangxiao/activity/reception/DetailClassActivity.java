/*
 * Shows one small class from a JSON string passed in the "data" extra: header image, class name,
 * description, a nickname and a horizontal strip of members followed by one extra cell for the
 * invitation code. initData parses the JSON with Gson and fills the views, while initView wires
 * the toolbar, the quit button and the link to the full member list. The raw JSON and class_id are
 * kept in fields so the back arrow can reopen ClassDetailActivity with the class id and the "more"
 * link can forward the same JSON to MoreMembersActivity. Quitting sends a GET request with the
 * stored uid and class_id, and on success it returns to ReceptionClassActivity.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.reception;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.reception.RecycleHClassAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.AboutUsBean;
import com.example.yuanren123.jinchuanwangxiao.model.ClassDetailBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_detail_class)
public class DetailClassActivity extends BaseActivity{

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.iv_detail_class_head)
    private ImageView iv_head;
    @ViewInject(R.id.tv_detail_classname)
    private TextView tv_classname;
    @ViewInject(R.id.tv_detail_class_connect)
    private TextView tv_connect;
    @ViewInject(R.id.tv_detail_class_name)
    private TextView tv_name;
    @ViewInject(R.id.rv_detail_class)
    private RecyclerView rv;
    @ViewInject(R.id.btn_to_exit)
    private Button btn_exit;
    @ViewInject(R.id.tv_detail_to_more)
    private TextView tv_to_more;

    /**
     * Entries for the strip: at most four members, then one more entry that fills the
     * invitation-code cell.
     */
    private List<ClassDetailBean.RvBean.StudentDataBean> dataList = new ArrayList<>();

    /**
     * Raw JSON from the intent, kept unparsed so it can be forwarded unchanged to
     * MoreMembersActivity.
     */
    private String data;
    /**
     * Set from the intent in initData and read later by the back arrow and the quit request.
     */
    private String class_id;

    @Override
    public void initView() {
        //显示返回箭头
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true); //设置返回键可用
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_title.setText("小班详情");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {   //返回监听
            @Override
            public void onClick(View v) {
                // Rather than just finishing, the back arrow explicitly opens ClassDetailActivity
                // with this class id and then closes this screen.
                Intent intent = new Intent(DetailClassActivity.this, ClassDetailActivity.class);
                intent.putExtra("class_id", class_id);
                startActivity(intent);
                finish();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // A horizontal layout puts the members and the code cell in a single row that scrolls
        // sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(linearLayoutManager);

        //退出小班
        btn_exit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String uid = SharedPreferencesUtils.getUid(DetailClassActivity.this);

                if (NetWorkUtils.isNetworkAvailable(DetailClassActivity.this)) {
                    // The uid is appended directly to Constant.userQuitClass, so that constant
                    // must already end with the uid parameter name; class_id follows as a second
                    // query parameter.
                    OkHttpManager.getInstance().getRequest(Constant.userQuitClass + uid + "&class_id=" + class_id,
                            new LoadCallBack<AboutUsBean>(DetailClassActivity.this) {
                                @Override
                                protected void onSuccess(Call call, Response response, AboutUsBean bean) {
                                    // Before leaving, stores true under this class id through
                                    // setNoticeShow.
                                    SharedPreferencesUtils.setNoticeShow(DetailClassActivity.this, class_id, true);
                                    Intent intent = new Intent(DetailClassActivity.this, ReceptionClassActivity.class);
                                    startActivity(intent);
                                    // Finishing here keeps the class that was just left out of the
                                    // back stack behind the class list.
                                    finish();

                                }

                                @Override
                                protected void onError(Call call, int statusCode, Exception e) {

                                }
                            },DetailClassActivity.this);
                }else ToastUtil.showShortToast("当前网络不可用");
            }
        });

        tv_to_more.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The whole JSON is passed on, so the next screen can show every member and not
                // only the first four.
                Intent intent = new Intent(DetailClassActivity.this, MoreMembersActivity.class);
                intent.putExtra("data", data);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        data = intent.getStringExtra("data");
        class_id = intent.getStringExtra("class_id");
        Log.d("cxdsadsadad",data);
        Gson gson = new Gson();
        ClassDetailBean bean = gson.fromJson(data, ClassDetailBean.class);
        int size = bean.getRv().getStudent_data().size();

        //只显示小班成员前4个和邀请码
        if (size > 4){
            for (int i=0;i<4;i++){
                dataList.add(bean.getRv().getStudent_data().get(i));
            }
        }else if (size > 0){
            for (int i=0;i<size;i++){
                dataList.add(bean.getRv().getStudent_data().get(i));
            }
        }

        //邀请码在adapter特殊处理
        dataList.add(bean.getRv().getStudent_data().get(0));

        // Defaults to an empty string so the adapter never receives a null code.
        String code = "";
        if (bean.getRv().getClass_data().getInvitation_code() != null) {
            code = bean.getRv().getClass_data().getInvitation_code();
        }
        RecycleHClassAdapter adapter = new RecycleHClassAdapter(this, dataList, code);
        rv.setAdapter(adapter);

        Picasso.with(this).load("http://" + bean.getRv().getClass_data().getImg()).into(iv_head);
        tv_classname.setText(bean.getRv().getClass_data().getName());

        // If the description is null, the layout's own text is left in place.
        if (bean.getRv().getClass_data().getDescription() != null) {
            tv_connect.setText(bean.getRv().getClass_data().getDescription());
        }

        tv_name.setText(bean.getRv().getUser_data().getNickname());
    }

    @Override
    public int setLayout() {
        return R.layout.activity_detail_class;
    }
}

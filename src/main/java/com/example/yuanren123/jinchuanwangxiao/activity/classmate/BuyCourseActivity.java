/*
 * Confirms an order for one course before payment. initView shows the course name from the
 * "titleName" extra and the stored price. When the network is up, the buy button posts uid, lid
 * and that name as one JSON string under the "data" form field. A reply with rc 200 saves the
 * returned order id through saveOid, opens PayCourseActivity and closes this screen; any other
 * code, or a request error, only shows a toast.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.classmate;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.TitleBackActivity;
import com.example.yuanren123.jinchuanwangxiao.model.PayBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 确认订单: 生成订单后进入支付页面
 */
@ContentView(R.layout.activity_buy_course)
public class BuyCourseActivity extends TitleBackActivity {
    @ViewInject(R.id.tv_buy_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_buy_price)
    private TextView tv_price;
    @ViewInject(R.id.btn_buy)
    private Button btn_buy;

    public BuyCourseActivity() {
        super("确认订单");
    }

    @Override
    public void initView() {
        // Must run first so the inherited title and back arrow are set up.
        super.initView();
        final String title = getIntent().getStringExtra("titleName");
        tv_name.setText(title);
        // The cast applies before the division, so the fraction is kept: a stored 9950 shows as "￥
        // 99.5" and 9900 as "￥ 99.0".
        tv_price.setText("￥ " + (double) SharedPreferencesUtils.getCourseDPrice(this) / 100);
        btn_buy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (NetWorkUtils.isNetworkAvailable(BuyCourseActivity.this)) {
                    order(title);
                } else {
                    ToastUtil.showShortToast("当前网络不可用");
                }
            }
        });
    }

    /**
     * title is the same name shown on screen, and it is sent with the order.
     */
    private void order(String title) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", SharedPreferencesUtils.getUid(this));
            json.put("lid", SharedPreferencesUtils.getLid(this));
            json.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("data", json.toString());
        OkHttpManager.getInstance().postRequest(Constant.order, new LoadCallBack<PayBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, PayBean bean) {
                // rc is the server's own status inside the body, so reaching onSuccess alone does
                // not mean the order was created.
                if (bean.getRc() == 200) {
                    SharedPreferencesUtils.saveOid(BuyCourseActivity.this, bean.getRv());
                    startActivity(new Intent(BuyCourseActivity.this, PayCourseActivity.class));
                    // Finishing removes this confirmation from the back stack once the pay screen
                    // opens.
                    finish();
                } else {
                    ToastUtil.showShortToast("下单失败");
                }
            }

            @Override
            protected void onError(Call call, int statusCode, Exception e) {
                ToastUtil.showShortToast("服务器错误");
            }
        }, params, this);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_buy_course;
    }
}

/*
 * Confirmation popup for an exchange. It shows the price and, on confirm, posts JSON with the user
 * id, price, item id and a pay type to the shop endpoint. The server's reply goes to the caller's
 * handler as message what 2, with the body under Result, while a failed request only shows a
 * toast. The network check runs first, and the popup closes as soon as the request is sent, before
 * any reply arrives.
 */
package com.example.yuanren123.jinchuanwangxiao.view.popwindows;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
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

/**
 * 兑换确认弹窗: 确认后用今币兑换, 结果以 what 2 (Bundle "Result") 交给调用方的 handler
 */
public class ShopPopWindow extends BasePopWindow {

    public ShopPopWindow(final Activity context, final String price, final String id, final Handler handler) {
        super(context, R.layout.popupwindow_shop, true);
        TextView tv_price = mView.findViewById(R.id.tv_pop_shop_price);
        // The price is shown exactly as received and sent unchanged in the request below.
        tv_price.setText("确认花费" + price + "今币兑换吗？");
        dismissOn(R.id.btn_pop_shop_cancel);
        mView.findViewById(R.id.btn_pop_shop_sure).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // With no network, the popup stays open and no request is made.
                if (!NetWorkUtils.isNetworkAvailable(context)) {
                    ToastUtil.showShortToast("当前网络不可用");
                    return;
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("uid", SharedPreferencesUtils.getUid(context));
                    json.put("price", price);
                    json.put("shop_id", id);
                    // pay_type is always the string -1 here.
                    json.put("pay_type", "-1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, String> params = new HashMap<>();
                // The whole JSON object is passed as one string under the key data, not as
                // separate parameters.
                params.put("data", json.toString());
                OkHttpManager.getInstance().postRequest(Constant.shopPay, new LoadCallBack<String>(context) {
                    @Override
                    protected void onSuccess(Call call, Response response, String bean) {
                        // Message.obtain takes a message from the shared pool. The handler
                        // processes it on the thread its Looper belongs to.
                        Message message = Message.obtain();
                        message.what = 2;
                        Bundle bundleData = new Bundle();
                        bundleData.putString("Result", bean);
                        message.setData(bundleData);
                        handler.sendMessage(message);
                    }

                    @Override
                    protected void onError(Call call, int statusCode, Exception e) {
                        ToastUtil.showShortToast("网络不稳定");
                    }
                }, params, context);
                // Closing right after sending means the popup does not wait for the reply. Results
                // arrive only through the handler or the error toast.
                dismiss();
            }
        });
    }
}

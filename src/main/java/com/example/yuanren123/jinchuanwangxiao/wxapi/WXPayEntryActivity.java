/*
 * Receives the WeChat SDK's callback intents and turns a payment response into a local broadcast:
 * "paySuccess" when the error code is ERR_OK and "payFail" otherwise, for any screen registered
 * with LocalBroadcastManager. onCreate and onNewIntent both hand their intent to the IWXAPI, which
 * calls back onResp. The activity then closes itself.
 */
package com.example.yuanren123.jinchuanwangxiao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调: 把结果以 paySuccess / payFail 广播给支付页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this delivery rather than
        // the one that created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String action = resp.errCode == BaseResp.ErrCode.ERR_OK ? "paySuccess" : "payFail";
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
        }
        // Finishes after every response type, so a response that is not a payment closes the
        // screen without sending a broadcast.
        finish();
    }
}

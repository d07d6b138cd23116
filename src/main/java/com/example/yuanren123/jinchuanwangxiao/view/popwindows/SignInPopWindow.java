/*
 * Shows the sign-in popup and, when its confirm button is tapped, sends a sign-in request for the
 * stored user id and reports the outcome to the caller's Handler. The network check runs first, so
 * no request is made while offline. Any parsed reply posts one of two message codes and closes the
 * popup. A failed request only shows a toast and leaves the popup open for another try. The cancel
 * button is wired through the base class.
 */
package com.example.yuanren123.jinchuanwangxiao.view.popwindows;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.PayBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 签到弹窗 (我的页面只声明了这个字段, 没有创建它; 任务列表的签到任务打开它):
 * 签到成功发 999911 刷新, 已签到发 9911
 */
public class SignInPopWindow extends BasePopWindow {

    public SignInPopWindow(final Activity context, final Handler handler) {
        super(context, R.layout.popupwindow_sign_in, false);
        mView.findViewById(R.id.btn_pop_sign_in).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (!NetWorkUtils.isNetworkAvailable(context)) {
                    ToastUtil.showShortToast("当前网络不可用");
                    return;
                }
                String uid = SharedPreferencesUtils.getUid(context);
                // The uid is appended to the userSign address as it is, and the reply is parsed
                // into a PayBean.
                OkHttpManager.getInstance().getRequest(Constant.userSign + uid, new LoadCallBack<PayBean>(context) {
                    @Override
                    protected void onSuccess(Call call, Response response, PayBean bean) {
                        // Any rc other than 200 sends 9911, not only a reply meaning the user
                        // already signed in.
                        if (bean.getRc() == 200) {
                            ToastUtil.showShortToast("签到成功");
                            handler.sendEmptyMessage(999911);
                        } else {
                            handler.sendEmptyMessage(9911);
                        }
                        // This dismiss runs after either branch, so every parsed reply closes the
                        // popup.
                        dismiss();
                    }

                    @Override
                    protected void onError(Call call, int statusCode, Exception e) {
                        // There is no dismiss here, so the popup stays up and the user can tap
                        // sign-in again.
                        ToastUtil.showShortToast("网络不稳定");
                    }
                }, context);
            }
        });
        dismissOn(R.id.btn_pop_sign_cancel);
    }
}

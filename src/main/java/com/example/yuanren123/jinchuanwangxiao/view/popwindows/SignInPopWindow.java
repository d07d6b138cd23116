package com.example.yuanren123.jinchuanwangxiao.view.popwindows;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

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
public class SignInPopWindow extends PopupWindow {

    public SignInPopWindow() {
    }

    @SuppressLint("InflateParams")
    public SignInPopWindow(final Activity context, final Handler handler) {
        super(context);
        View mView = LayoutInflater.from(context).inflate(R.layout.popupwindow_sign_in, null);
        Button btn_sign = mView.findViewById(R.id.btn_pop_sign_in);
        Button btn_cancel = mView.findViewById(R.id.btn_pop_sign_cancel);
        btn_sign.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (!NetWorkUtils.isNetworkAvailable(context)) {
                    ToastUtil.showShortToast("当前网络不可用");
                    return;
                }
                String uid = SharedPreferencesUtils.getUid(context);
                OkHttpManager.getInstance().getRequest(Constant.userSign + uid, new LoadCallBack<PayBean>(context) {
                    @Override
                    protected void onSuccess(Call call, Response response, PayBean bean) {
                        if (bean.getRc() == 200) {
                            ToastUtil.showShortToast("签到成功");
                            handler.sendEmptyMessage(999911);
                        } else {
                            handler.sendEmptyMessage(9911);
                        }
                        dismiss();
                    }

                    @Override
                    protected void onError(Call call, int statusCode, Exception e) {
                        ToastUtil.showShortToast("网络不稳定");
                    }
                }, context);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}

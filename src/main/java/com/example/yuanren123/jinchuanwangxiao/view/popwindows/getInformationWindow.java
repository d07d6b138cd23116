/*
 * A popup that asks for a phone number and a verification code. The send button requests a code
 * with a GET that carries the number, an MD5 signature and a tag derived from the device brand.
 * The submit button posts the encoded number, a description line, a phone model label, a fixed
 * type and the typed code. When the reply has rc 200, the window saves a login flag, notifies the
 * caller's handler with what 0, and closes itself while restoring the host window's alpha. Any
 * other rc shows an error toast and leaves the popup open.
 */
package com.example.yuanren123.jinchuanwangxiao.view.popwindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.CodeBean;
import com.example.yuanren123.jinchuanwangxiao.model.PostResultBean;
import com.example.yuanren123.jinchuanwangxiao.util.IDEncode;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.common.util.MD5;

public class getInformationWindow extends PopupWindow {
    public getInformationWindow(Activity context, Handler handler) {
        super(context);
        initView(context,handler);
    }

    /**
     * Views are held as locals captured by the listeners, so the popup keeps no fields.
     */
    private void initView(Activity context, Handler handler) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.popupwindow_get_information, null);
         EditText et_mobile=mView.findViewById(R.id.et_pop_mobile);
         EditText et_code=mView.findViewById(R.id.et_pop_code);
         Button btn_pop_send_code=mView.findViewById(R.id.btn_pop_send_code);
         Button btn_sub=mView.findViewById(R.id.btn_pop_login);
        btn_pop_send_code.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The number is only trimmed for the emptiness check; the untrimmed text is what
                // gets sent.
                String number = et_mobile.getText().toString();
                if (number.trim().length() != 0) {
                    // The button is disabled and relabelled before any reply arrives, and nothing
                    // in this window re-enables it.
                    btn_pop_send_code.setClickable(false);
                    btn_pop_send_code.setText("验证码已发送");
                    // The signature is the MD5 of the number followed by a fixed suffix.
                    String md5= MD5.md5(number + "YOUR_SIGN_SALT");
                   String brandTag;
                    // The brand matching is case-sensitive. Three brand strings share one tag,
                    // three others each get their own, and anything else falls to "ANDROID".
                    switch (Build.BRAND){
                        case "HUAWEI":
                            //华为手机
                            brandTag = "HW";
                            break;
                        case "Honor":
                            //华为手机
                            brandTag = "HW";
                            break;
                        case "HONOR":
                            //华为手机
                            brandTag = "HW";
                            break;
                        case "xiaomi":
                            brandTag = "MI";
                            break;
                        case "OPPO":
                            brandTag = "OPPO";
                            break;
                        case "vivo":
                            brandTag = "VIVO";
                            break;
                        default:
                            brandTag = "ANDROID";
                    }
                    // The tag is wrapped in fixed text, for example "ZY-ANDROID-JCRY-LQZL" on an
                    // unlisted brand. Both callbacks are empty, so the user sees no result of this
                    // request.
                    OkHttpManager.getInstance().getRequest(Constant.getCode + number+"&sign="+md5+"&tag=ZY-"+brandTag+"-JCRY-LQZL", new LoadCallBack<CodeBean>(context) {
                        @Override
                        protected void onSuccess(Call call, Response response, CodeBean codeBean) {
                        }

                        @Override
                        protected void onError(Call call, int errorCode, Exception e) {

                        }
                    },context);
                } else {
                    // Shown for empty or whitespace-only input.
                    ToastUtil.showShortToast("请输入手机号");
                }
            }
        });
        btn_sub.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Only the code field is checked here; the mobile field may be empty.
                if (et_code.getText().toString().trim().length() != 0){
                    // The number sent as `contact` is the `IDEncode` form of the raw text, not the
                    // plain number.
                    String number=IDEncode.IDEncode(et_mobile.getText().toString());
                    // Today's date as yyyy-MM-dd in the device's default time zone, used in the
                    // `content` line.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date curDate = new Date(System.currentTimeMillis());
                    String today = formatter.format(curDate);
                    Map<String, String> params = new HashMap<>();
                    params.put("contact", number);
                    // The raw brand string, fixed text and the date are joined without separators.
                    params.put("content", Build.BRAND+"示例应用安卓app登录领取资料"+today+"中国");
                    String phoneBrand;
                    // Uses the same brand keys as the tag switch above, but maps them to readable
                    // model labels instead.
                    switch (Build.BRAND){
                        case "HUAWEI":
                            //华为手机
                             phoneBrand="华为手机";
                            break;
                        case "Honor":
                            //华为手机
                            phoneBrand="华为手机";
                            break;
                            case "HONOR":
                                   phoneBrand="华为手机";
                                break;
                            case "xiaomi":
                                phoneBrand = "小米手机";
                                break;
                            case "OPPO":
                                phoneBrand = "oppo手机";
                                break;
                            case "vivo":
                                phoneBrand = "vivo手机";
                                break;
                            default:
                                phoneBrand = "其他手机";
                    }
                    params.put("phone_model", phoneBrand);
                    // Every submission from this window sends type "2".
                    params.put("type", "2");
                    // The server checks the typed code against the one it sent to this number.
                    params.put("code", et_code.getText().toString().trim());
                    // This endpoint is written out here, while the code request takes its URL from
                    // `Constant`.
                    String strUrlPath = "http://www.feedback.example/more/feedback.php";
                    OkHttpManager.getInstance().postRequest(strUrlPath, new LoadCallBack<PostResultBean>(context) {
                        @Override
                        protected void onSuccess(Call call, Response response, PostResultBean result) {
                            // Any rc other than 200 is reported as a wrong code, and the popup
                            // stays open for another try.
                            if (result.getRc() != 200) {
                                ToastUtil.showShortToast("验证码错误");
                                return;
                            }
                            // Order on success: store the flag, notify the caller, close, then
                            // restore alpha. Dismissing also fires the dismiss listener, which
                            // sets alpha 1 again.
                            SharedPreferencesUtils.setInformationLogin(context);
                            handler.sendEmptyMessage(0);
                            getInformationWindow.this.dismiss();
                            getInformationWindow.this.backgroundAlpha(context, 1f);
                        }

                        @Override
                        protected void onError(Call call, int errorCode, Exception e) {

                        }
                    },params,context);
                }else{
                    // An empty code shows the same toast as a rejected code.
                    ToastUtil.showShortToast("验证码错误");
                }
            }
        });
        //设置弹出窗体的View
        this.setContentView(mView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(dp2px(context,330));
        //设置背景透明
        backgroundAlpha(context, 0.5f);
        // Restores full alpha however the popup closes, including outside touches.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
        //设置弹出窗体可点击
        this.setFocusable(true);
        this.setTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Together with the non-null background, this lets a touch outside the popup close it.
        this.setOutsideTouchable(true);
        this.update();
    }
    /**
     * Rounds to the nearest pixel. Example: density 2.0 and 330dp give 660.5, which becomes 660.
     */
    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Sets the host window's alpha (0.5 dims, 1 restores) and adds the dim flag on every call.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}

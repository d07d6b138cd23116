/*
 * Implements a login screen that signs in with a phone number and an SMS code. The send button
 * asks the server for a code and starts a background countdown that posts ticks to mCodeHandler.
 * The login button is shown only while the code field holds exactly 4 characters. Login runs as a
 * chain of messages through mCodeHandler: 0 starts LoginThread, a successful login posts 5, and 5
 * starts FeedbackThread. FeedbackThread submits a form, then queries a first-login endpoint and
 * returns the body as message 7, which picks the next screen. Failures end in 8, 109 or the
 * default branch, and these close the loading dialog.
 */
package com.example.yuanren123.jinchuanwangxiao.fragment.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.WelcomeActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.invitation.InvitationCodeActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.login.CountryActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.web.WebAgreement;
import com.example.yuanren123.jinchuanwangxiao.activity.web.WebAgreementTwo;
import com.example.yuanren123.jinchuanwangxiao.base.BaseFragment;
import com.example.yuanren123.jinchuanwangxiao.model.CodeBean;
import com.example.yuanren123.jinchuanwangxiao.model.GetFirstBean;
import com.example.yuanren123.jinchuanwangxiao.model.LoginBean;
import com.example.yuanren123.jinchuanwangxiao.util.IDEncode;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetUtil;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.example.yuanren123.jinchuanwangxiao.view.dialog.LoadingDialog;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.common.util.MD5;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout and every ViewInject field are bound through xUtils annotations by view id, not by
 * findViewById calls in this class.
 */
@ContentView(value = R.layout.fragment_one_click_login)
public class CodeLoginFragment extends BaseFragment {
    /**
     * btn_login and btn_login_inactive share one spot, and MyTextWatcher keeps exactly one of them
     * visible depending on the code's length.
     */
    @ViewInject(R.id.btn_reg_tijiao)
    private Button btn_login;
    @ViewInject(R.id.btn_reg_tijiao1)
    private Button btn_login_inactive;
    /**
     * Disabled for the whole countdown; only handler message -2 makes it clickable again.
     */
    @ViewInject(R.id.btn_reg_send)
    private Button btn_send;
    @ViewInject(R.id.shoujihao)
    private EditText shoujihao;
    /**
     * Holds the dialing prefix, such as "+86". Both the send and login code branch on it, and
     * onActivityResult replaces it.
     */
    @ViewInject(R.id.tv_country_number)
    private TextView tv_country_number;
    /**
     * Country name shown beside the prefix; FeedbackThread also puts it in the feedback content.
     */
    @ViewInject(R.id.tv_country)
    private TextView tv_country;
    @ViewInject(R.id.rl_country)
    private RelativeLayout rl_country;
    /**
     * The typed SMS code, which LoginThread appends as is to the login URL's code parameter.
     */
    @ViewInject(R.id.yanzhengma)
    private EditText yanzhengma;
    @ViewInject(R.id.login_agreement)
    private TextView tv_login_agreement;
    @ViewInject(R.id.login_privacy_agreement)
    private TextView tv_privacy_agreement;
    //验证码的倒计时时间秒
    private int countdownSeconds;
    /**
     * A new dialog is created for each login attempt, and the handler's result branches close it.
     */
    private LoadingDialog dialog;
    /**
     * Filled in three places: by the login click with spaces removed, then by LoginThread (encoded
     * for +86, raw otherwise), and finally read by FeedbackThread as the contact value.
     */
    private String numberPhone = "";
    /**
     * Re-entry guard for login. The click clears it, and it is set back to true by message 8, by
     * the default branch and by the catch blocks in LoginThread.
     */
    private Boolean canLogin = true;
    /**
     * Created with no Looper argument, so it is tied to the Looper of the thread that builds the
     * fragment. The background threads and network callbacks talk to the UI only through what
     * codes.
     */
    @SuppressLint("HandlerLeak")
    Handler mCodeHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Countdown tick. With countdownSeconds at 60 the button reads "60 s", and each later
            // tick shows one second less.
            if (msg.what == -1) {
                btn_send.setTextColor(Color.parseColor("#ffffff"));
                btn_send.setText(countdownSeconds + " s");
            } else if (msg.what == -2) {
                btn_send.setText("重新发送");
                btn_send.setTextColor(Color.parseColor("#ffffff"));
                btn_send.setClickable(true);
                countdownSeconds = 60;
            } else if (msg.what == 0) {
                new LoginThread().start();
            } else if (msg.what == 5) {
                new FeedbackThread().start();

            } else if (msg.what == 7) {
                if (dialog != null) {
                    dialog.close();
                }
                // The "Result" key matches the Bundle that FeedbackThread fills with the
                // first-login response body.
                String data = msg.getData().getString("Result");
                Gson gson = new Gson();
                GetFirstBean firstBean = gson.fromJson(data, GetFirstBean.class);
                // A body with no rv or no is_old is treated as a failure and reposted as 9, which
                // falls into the default branch.
                if (firstBean.getRv() == null || firstBean.getRv().getIs_old() == null) {
                    mCodeHandler.sendEmptyMessage(9);
                } else if (firstBean.getRv().getIs_old().equals("Y")) {
                    Intent intent = new Intent(getActivity(), WelcomeActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    SharedPreferencesUtils.goFirst(getActivity(), "0");
                    Intent intent = new Intent(getActivity(), InvitationCodeActivity.class);
                    intent.putExtra("isFirst", 2);
                    startActivity(intent);
                    getActivity().finish();
                }

            } else if (msg.what == 8) {
                if (dialog != null) {
                    dialog.close();
                }
                canLogin = true;
                ToastUtil.showShortToast("验证码错误");
            } else if (msg.what == 109) {
                ToastUtil.showShortToast("请检查输入的手机号是否正确");
                if (dialog != null) {
                    dialog.close();

                }
            } else {
                if (dialog != null) {

                    dialog.close();
                }
                canLogin = true;
                ToastUtil.showShortToast("登陆失败，请检查输入的手机号是否正确");
            }
        }

    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Start value of the countdown. Message -2 puts it back to 60 after each run.
        countdownSeconds = 60;
        // Request code 12 is the one onActivityResult checks to accept the picked country.
        rl_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CountryActivity.class);
                startActivityForResult(intent, 12);
            }
        });
        //下划线
        tv_login_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_login_agreement.getPaint().setAntiAlias(true);
        tv_login_agreement.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), WebAgreement.class);
                startActivity(intent);
            }
        });
        //下划线
        tv_privacy_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_privacy_agreement.getPaint().setAntiAlias(true);
        tv_privacy_agreement.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), WebAgreementTwo.class);
                startActivity(intent);
            }
        });
        // Sends a code request and starts the 60-second countdown on the send button.
        btn_send.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                // The button is disabled before the network check. If no network is found the
                // activity is finished, so the button is never re-enabled.
                btn_send.setClickable(false);
                if (NetUtil.isNetworkAvailable(getActivity())) {
                    String number = shoujihao.getText().toString();
                    String country = tv_country_number.getText().toString();
                    String phoneBrand;
                    // Maps Build.BRAND to a short code used in the request's tag parameter. A
                    // string switch is case-sensitive, so different casings of one brand get
                    // separate cases. Brands that match no case become "ANDROID".
                    String brand = android.os.Build.BRAND;
                    switch (brand) {
                        case "xiaomi":
                            phoneBrand = "MI";
                            break;
                        case "Xiaomi":
                            phoneBrand = "MI";
                            break;
                        case "OPPO":
                            phoneBrand = "OPPO";
                            break;
                        case "HUAWEI":
                            phoneBrand = "HW";
                            break;
                        case "HONOR":
                            phoneBrand = "HW";
                            break;
                        case "Honor":
                            phoneBrand = "HW";
                            break;
                        case "vivo":
                            phoneBrand = "VIVO";
                            break;
                        default:
                            phoneBrand = "ANDROID";
                            break;
                    }

                    // For +86 the sign is MD5 of the number plus a fixed suffix, and the URL
                    // carries the bare number with an extra channel suffix on the tag.
                    if (country.equals("+86")) {
                        String md5 = MD5.md5(number + "YOUR_SIGN_SALT");
                        // Posts -1, sleeps one second, then decrements. Starting from 60 this
                        // posts ticks for 60 down to 1, and -2 arrives about 60 seconds later.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (countdownSeconds > 0) {
                                    mCodeHandler.sendEmptyMessage(-1);
                                    if (countdownSeconds <= 0) {
                                        break;
                                    }
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    countdownSeconds--;
                                }
                                mCodeHandler.sendEmptyMessage(-2);
                            }
                        }).start();
                        // Greys the button and shows a code-sent toast before the request is made.
                        // The toast does not depend on the result, because both callbacks below
                        // ignore the response.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btn_send.setTextColor(Color.LTGRAY);
                                ToastUtil.showShortToast("验证码已发送");
                            }
                        });
                        OkHttpManager.getInstance().getRequest
                                (Constant.getCode + number + "&sign=" + md5+"&tag=ZY-"+phoneBrand+"-JCRY-ZC-QDXIAOMI",
                                        new LoadCallBack<CodeBean>(getActivity()) {
                                            @Override
                                            protected void onSuccess(Call call, Response response, CodeBean codeBean) {
                                            }
                                            @Override
                                            protected void onError(Call call, int statusCode, Exception e) {

                                            }
                                        }, getActivity());
                    } else {
                        // For any other prefix the '+' is dropped and the country digits go in
                        // front of the number in both the sign and the URL. For example, "+81" and
                        // "9012345678" give "819012345678".
                        String NewCountry = country.replace("+", "");
                        String md5 = MD5.md5(NewCountry + number + "YOUR_SIGN_SALT");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (countdownSeconds > 0) {
                                    mCodeHandler.sendEmptyMessage(-1);
                                    if (countdownSeconds <= 0) {
                                        break;
                                    }
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    countdownSeconds--;
                                }
                                mCodeHandler.sendEmptyMessage(-2);
                            }
                        }).start();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btn_send.setTextColor(Color.LTGRAY);
                                ToastUtil.showShortToast("验证码已发送");
                            }
                        });
                        OkHttpManager.getInstance().getRequest
                                (Constant.getCode + NewCountry + number + "&sign=" + md5+"&tag=ZY-"+phoneBrand+"-JCRY-ZC",
                                        new LoadCallBack<CodeBean>(getActivity()) {
                                            @Override
                                            protected void onSuccess(Call call, Response response, CodeBean codeBean) {
                                                Log.d("czdsadsadasd", "onSuccess");
                                            }

                                            @Override
                                            protected void onError(Call call, int statusCode, Exception e) {

                                            }
                                        }, getActivity());
                    }
                } else {
                    // Without a network the host activity is closed outright, not just left on
                    // this screen.
                    ToastUtil.showShortToast("当前网络不可用");
                    getActivity().finish();
                }
            }
        });

        // Switches between the active and inactive login buttons as the code is typed.
        yanzhengma.addTextChangedListener(new MyTextWatcher());
        // Shows the loading dialog and hands off to the handler. canLogin stops a second attempt
        // while one is still pending.
        btn_login.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (NetUtil.isNetworkAvailable(getActivity())) {
                    if (canLogin) {
                        canLogin = false;
                        dialog = new LoadingDialog(getActivity(), "登陆中");
                        dialog.show();
                        // Spaces are stripped here, but LoginThread overwrites this value before
                        // it is sent.
                        numberPhone = shoujihao.getText().toString().replace(" ", "");
                        // The server checks the typed code with the login request.
                        mCodeHandler.sendEmptyMessage(0);
                    }
                } else {
                    ToastUtil.showShortToast("当前网络不可用");
                }
            }
        });

    }

    /**
     * Takes countryName and countryNumber from the extras sent back by the country picker, only
     * for request 12 with RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String countryName = bundle.getString("countryName");
            String countryNumber = bundle.getString("countryNumber");
            tv_country_number.setText(countryNumber);
            tv_country.setText(countryName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the login URL from a device id, the phone number and the code, then maps the response
     * to handler codes. It reads the text fields from its own thread, not from the UI thread.
     */
    private class LoginThread extends Thread {
        @Override
        public void run() {
            String country = tv_country_number.getText().toString();
            double wd;
            double jd;
            String phoneBrand;
            String brand = android.os.Build.BRAND;
            switch (brand) {
                case "xiaomi":
                    phoneBrand = "MI";
                    break;
                case "Xiaomi":
                    phoneBrand = "MI";
                    break;
                case "OPPO":
                    phoneBrand = "OPPO";
                    break;
                case "HUAWEI":
                    phoneBrand = "HW";
                    break;
                case "HONOR":
                    phoneBrand = "HW";
                    break;
                case "Honor":
                    phoneBrand = "HW";
                    break;
                case "vivo":
                    phoneBrand = "VIVO";
                    break;
                default:
                    phoneBrand = "ANDROID";
                    break;
            }
            // Both branches send -1 for jd and wd; they differ only in how the mobile parameter is
            // formed.
            if (country.equals("+86")) {
                wd = -1;
                jd = -1;
                // On the first login, MD5 of Build.SERIAL plus the current time in milliseconds is
                // stored and sent unchanged. On later logins the stored value is hashed again
                // before use, so the id sent is MD5 of the stored id.
                String macId = SharedPreferencesUtils.getMac_id(getActivity());
                if (macId.equals("")) {
                    String longCode = android.os.Build.SERIAL;

                    Long longTime = Calendar.getInstance().getTimeInMillis();
                    Log.d("cscdsadsdas", macId + longTime);
                    macId = MD5.md5(longCode + longTime);
                    SharedPreferencesUtils.setMac_id(getActivity(), macId);
                } else {
                    macId = MD5.md5(macId);
                }
                // This timestamp is only written to the log.
                Long longTime = Calendar.getInstance().getTimeInMillis();
                Log.d("cscdsadsdas", macId + longTime);
                // For +86 the number is passed through IDEncode, using the raw field text, which
                // still has any spaces in it.
                numberPhone = IDEncode.IDEncode(shoujihao.getText().toString());
                String uid = macId;
                // uid gets the same value as the device id. The code is appended to the URL
                // without any encoding.
                String url = Constant.loginUrl + macId + "&uid=" + uid + "&mobile=" + numberPhone + "&source=1&jd=" + jd + "&wd=" + wd+"&tag=ZY-"+phoneBrand+"-JCRY-ZC&code="+yanzhengma.getText().toString();
                Log.d("czdsadsadasd", url);
                OkHttpManager.getInstance().getRequest(url,
                        new LoadCallBack<LoginBean>(getActivity()) {
                            @Override
                            protected void onSuccess(Call call, Response response, LoginBean data) {
                                try {
                                    // rc 200 saves the returned uid and moves on to FeedbackThread
                                    // through 5. rc 400 posts 8, and any other rc posts 9.
                                    if (data.getRc() == 200) {
                                        SharedPreferencesUtils.setUid(getActivity(), data.getRv().getUid());
                                        mCodeHandler.sendEmptyMessage(5);
                                    } else {
                                        mCodeHandler.sendEmptyMessage(data.getRc() == 400 ? 8 : 9);
                                    }
                                } catch (Exception e) {
                                    canLogin = true;
                                    mCodeHandler.sendEmptyMessage(109);
                                }
                            }

                            @Override
                            protected void onError(Call call, int statusCode, Exception e) {
                                // A transport failure posts 9, which takes the default failure
                                // branch.
                                mCodeHandler.sendEmptyMessage(9);
                            }
                        }, getActivity());
            } else {
                wd = -1;
                jd = -1;
                String macId = SharedPreferencesUtils.getMac_id(getActivity());
                if (macId.equals("")) {
                    String longCode = android.os.Build.SERIAL;
                    Long longTime = Calendar.getInstance().getTimeInMillis();
                    macId = MD5.md5(longCode + longTime);
                    SharedPreferencesUtils.setMac_id(getActivity(), macId);
                } else {
                    macId = MD5.md5(macId);
                }
                // The country digits without '+' are joined to the raw field text to form the
                // mobile parameter.
                String countryNum = tv_country_number.getText().toString().replace("+", "");
                String uid = macId;
                numberPhone = shoujihao.getText().toString();
                String url = Constant.loginUrl + macId + "&uid=" + uid + "&mobile=" + countryNum + numberPhone + "&source=1&jd=" + jd + "&wd=" + wd+"&tag=ZY-"+phoneBrand+"-JCRY-ZC&code="+yanzhengma.getText().toString();
                Log.d("czdsadsadasd", url);
                OkHttpManager.getInstance().getRequest(url,
                        new LoadCallBack<LoginBean>(getActivity()) {
                            @Override
                            protected void onSuccess(Call call, Response response, LoginBean data) {
                                try {
                                    if (data.getRc() == 200) {
                                        SharedPreferencesUtils.setUid(getActivity(), data.getRv().getUid());
                                        mCodeHandler.sendEmptyMessage(5);
                                    } else {
                                        mCodeHandler.sendEmptyMessage(data.getRc() == 400 ? 8 : 9);
                                    }
                                } catch (Exception e) {
                                    canLogin = true;
                                    mCodeHandler.sendEmptyMessage(109);
                                }
                            }

                            @Override
                            protected void onError(Call call, int statusCode, Exception e) {
                                mCodeHandler.sendEmptyMessage(9);
                            }
                        }, getActivity());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears queued handler messages when the fragment is destroyed, so pending countdown
        // ticks and login results are dropped.
        mCodeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Posts a feedback form about the device and login, and only after that succeeds asks the
     * server whether this uid is logging in for the first time.
     */
    private class FeedbackThread extends Thread {
        @Override
        public void run() {
            // Formats the current day at day precision for the feedback content.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
            String today = formatter.format(curDate);
            //调用接口
            Map<String, String> params = new HashMap<>();
            // numberPhone holds whatever LoginThread last stored: the IDEncode form for +86, or
            // the raw number otherwise.
            params.put("contact", numberPhone);
            String country = tv_country.getText().toString();
            String brand = android.os.Build.BRAND;
            // The content is the raw brand, a fixed label, today's date and the selected country
            // name, joined with no separators.
            params.put("content", brand + "今川日语安卓" + today + country);
            String strUrlPath = "http://www.feedback.example/more/feedback.php";
            String phoneBrand;
            // Same case-sensitive brand matching as the tag codes, but it produces Chinese labels
            // for the phone_model field. Unmatched brands get the generic label.
            switch (brand) {
                case "xiaomi":
                    phoneBrand = "小米手机";
                    break;
                case "Xiaomi":
                    phoneBrand = "小米手机";
                    break;
                case "OPPO":
                    phoneBrand = "oppo手机";
                    break;
                case "HUAWEI":
                    phoneBrand = "华为手机";
                    break;
                case "HONOR":
                    phoneBrand = "华为手机";
                    break;
                case "Honor":
                    phoneBrand = "华为手机";
                    break;
                case "vivo":
                    phoneBrand = "vivo手机";
                    break;
                default:
                    phoneBrand = "其他手机";
                    break;
            }
            params.put("phone_model", phoneBrand);
            params.put("type", "2");


            // The first-login query runs only if this post succeeds. A failure in either request
            // posts 9, which closes the dialog and allows a retry.
            OkHttpManager.getInstance().postRequest(strUrlPath,
                    new LoadCallBack<String>(getActivity()) {
                        @Override
                        protected void onSuccess(Call call, Response response, String s) {
                            String uid = SharedPreferencesUtils.getUid(getActivity());
                            // The uid comes from preferences, where LoginThread saved it before
                            // posting 5.
                            OkHttpManager.getInstance().getRequest(Constant.getIsFirst + uid,
                                    new LoadCallBack<String>(getActivity()) {
                                        @Override
                                        protected void onSuccess(Call call, Response response, String s) {
                                            // The raw response text is passed to the handler in a
                                            // Bundle under "Result" and parsed there as message 7.
                                            Message message = Message.obtain();
                                            message.what = 7;
                                            Bundle bundleData = new Bundle();
                                            bundleData.putString("Result", s);
                                            message.setData(bundleData);
                                            mCodeHandler.sendMessage(message);
                                        }

                                        @Override
                                        protected void onError(Call call, int statusCode, Exception e) {
                                            mCodeHandler.sendEmptyMessage(9);
                                        }
                                    }, getActivity());
                        }

                        @Override
                        protected void onError(Call call, int statusCode, Exception e) {
                            mCodeHandler.sendEmptyMessage(9);
                        }
                    }, params, getActivity());

        }

    }

    /**
     * Watches the code field and switches between the two login buttons.
     */
    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field itself rather than s. Typing "123" keeps the inactive button, "1234"
            // shows the active one, and a fifth character hides it again.
            String number = yanzhengma.getText().toString();
            if (number.length() == 4) {
                btn_login.setVisibility(View.VISIBLE);
                btn_login_inactive.setVisibility(View.GONE);
            } else {
                btn_login.setVisibility(View.GONE);
                btn_login_inactive.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}

/*
 * A popup that lists the words of one review entry, each with a checkbox, plus a select-all box, a
 * live count of checked words and a button that sends the checked words to the server as marks.
 * All three paths share the `checkData` flags, which have one entry per word id. Row toggles
 * arrive on `handler` and select-all clicks update the flags directly; both then recount from
 * scratch. The sign button builds the request on a worker thread and passes the raw response to
 * `markHandler` on the UI thread. Building the window dims the host activity, and any dismissal
 * restores it.
 */
package com.example.yuanren123.jinchuanwangxiao.view.popwindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.statistics.StatisticsAdapter;
import com.example.yuanren123.jinchuanwangxiao.model.CharBean;
import com.example.yuanren123.jinchuanwangxiao.model.PostResultBean;
import com.example.yuanren123.jinchuanwangxiao.util.HttpUtils;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.view.signview.ResolutionUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsPopWindow extends PopupWindow {
    /**
     * Source of the word ids. Its `getWid()` list sets `num` and gives the `wid` sent for each
     * checked row.
     */
    private CharBean.RvBean.ReviewBean data;
    private View mView;
    private StatisticsAdapter adapter;
    /**
     * Flags indexed the same way as `data.getWid()`. The select-all listener replaces this list
     * with a new one, so code that writes through the field after that writes to the new list.
     */
    private List<Boolean> checkData;
    private int wordsNumber = 0;
    private TextView tv_number;
    /**
     * `num` is fixed once in `initView`. `percent` is only handed on to the adapter.
     */
    private int num, percent;
    private Context context;
    private String uid, bid;

    /**
     * Everything is built here, including dimming the host window; the caller still has to show
     * the popup.
     */
    public StatisticsPopWindow(Activity context, CharBean.RvBean.ReviewBean data, int percent) {
        super(context);
        this.data = data;
        this.context = context;
        this.percent = percent;
        initView(context);
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the window. It expects `what` to be a row index and the new checked state under "Result".
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean checked = msg.getData().getBoolean("Result");
            // `what` must lie in 0..num-1, or `set` throws.
            checkData.set(msg.what, checked);
            // The count is rebuilt from every flag rather than adjusted, so repeated messages for
            // one row never drift. Example: rows 0 and 2 checked and then row 2 unchecked gives 1.
            wordsNumber = 0;
            for (int i = 0; i < num; i++) {
                if (checkData.get(i)) {
                    wordsNumber = wordsNumber + 1;
                }
            }
            tv_number.setText("共：" + wordsNumber + "个");
        }
    };

    private void initView(Activity context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.popupwindow_statistics, null);
        RecyclerView recyclerView = mView.findViewById(R.id.rv_statistics_item);
        CheckBox ck = mView.findViewById(R.id.check_statistics_all);
        Button cancelBtn = mView.findViewById(R.id.btn_statistics_cancel);
        tv_number = mView.findViewById(R.id.tv_pop_wordsNumber);
        Button btnSign = mView.findViewById(R.id.btn_pop_sign);
        uid = SharedPreferencesUtils.getUid(context);
        bid = SharedPreferencesUtils.getSBid(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // An empty id list gives `num` 0, a count that stays 0, and a sign request carrying "[]".
        num = data.getWid().size();
        checkData = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            checkData.add(i, false);
        }
        // The adapter receives this list instance and `handler`, which is how row toggles reach
        // the count.
        adapter = new StatisticsAdapter(context, data, checkData, handler, percent);
        recyclerView.setAdapter(adapter);
        ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wordsNumber = 0;
                if (ck.isChecked()) {
                    // A fresh list is built for either state and pushed to the adapter through
                    // `check`, so afterwards the count is either `num` or 0.
                    checkData = new ArrayList<>();
                    for (int i = 0; i < num; i++) {
                        checkData.add(i, true);
                    }
                    adapter.check(checkData);
                } else {
                    checkData = new ArrayList<>();
                    for (int i = 0; i < num; i++) {
                        checkData.add(i, false);
                    }
                    adapter.check(checkData);
                }
                for (int i = 0; i < num; i++) {
                    if (checkData.get(i)) {
                        wordsNumber = wordsNumber + 1;
                    }
                }
                tv_number.setText("共：" + wordsNumber + "个");
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                backgroundAlpha(context, 1f);
            }
        });
        //设置弹出窗体的View
        this.setContentView(mView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ResolutionUtil.getInstance().formatVertical(1000));
        //设置背景透明
        backgroundAlpha(context, 0.5f);
        // Covers every way of closing, including outside touches, which are enabled below.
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
        this.setOutsideTouchable(true);
        this.update();
        btnSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the network call off the UI thread. It reads `checkData` at send time, so
                // toggles made after the tap are not included.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> params = new HashMap<>();
                        JSONArray json = new JSONArray();
                        for (int i = 0; i < data.getWid().size(); i++) {
                            if (checkData.get(i)) {
                                try {
                                    JSONObject mark = new JSONObject();
                                    mark.put("uid", uid);
                                    mark.put("bid", bid);
                                    mark.put("wid", data.getWid().get(i));
                                    // Every mark carries type 1.
                                    mark.put("type", 1);
                                    json.put(mark);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The whole batch goes as one form field, for example
                        // data=[{"uid":..,"bid":..,"wid":..,"type":1}].
                        params.put("data", json.toString());
                        String result = HttpUtils.submitPostData(Constant.wordMark, params, "utf-8");
                        Message message = Message.obtain();
                        Bundle bundleData = new Bundle();
                        bundleData.putString("Result", result);
                        message.setData(bundleData);
                        // The response goes back through a Handler because the toast in
                        // `markHandler` must run on the UI thread.
                        markHandler.sendMessage(message);
                    }
                }).start();
            }
        });
    }

    /**
     * Parses the server reply. Only rc 200 produces visible feedback; any other code does nothing.
     */
    Handler markHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String data = msg.getData().getString("Result");
            Gson gson = new Gson();
            PostResultBean resultBean = gson.fromJson(data, PostResultBean.class);
            if (resultBean.getRc() == 200) {
                Toast.makeText(context, "标记成功", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Sets the host activity window's alpha: 0.5 dims it while the popup is open and 1 restores
     * it. The dim flag is added again on every call.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}

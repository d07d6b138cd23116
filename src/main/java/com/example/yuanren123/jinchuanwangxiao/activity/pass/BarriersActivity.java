/*
 * Runs a timed multiple-choice quiz ("barriers") for one question set, and reports each answer to
 * a server. initData fetches the set by the "id" extra and hands the JSON to handler. Its what=1
 * branch parses it and shows question 0, and its what=2 branch moves to the next question. Option
 * taps reach optionHandler, which marks the rows, plays a right or wrong sound and waits one
 * second. It then posts the answer on a worker thread and asks handler to advance. After the last
 * question it posts the totals, opens BarriersResultActivity and broadcasts "barriersComplete".
 * Listening questions (list_type 3) play audio through the player, cached on external storage by
 * Play and downloadFile.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.pass;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.evaluate.MakeComplaintsActivity;
import com.example.yuanren123.jinchuanwangxiao.adapter.selective.BarriersRecycleAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.kt.video.video.listener.VideoListener;
import com.example.yuanren123.jinchuanwangxiao.kt.video.video.widget.CusIjkPlayer;
import com.example.yuanren123.jinchuanwangxiao.model.BarriersDetailBean;
import com.example.yuanren123.jinchuanwangxiao.model.chooseShowBean;
import com.example.yuanren123.jinchuanwangxiao.service.VideoService;
import com.example.yuanren123.jinchuanwangxiao.util.DownloadUtil;
import com.example.yuanren123.jinchuanwangxiao.util.HttpUtils;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.StringToHtmlUtil;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 类描述:闯关界面
 */
@ContentView(R.layout.activity_barriers)
public class BarriersActivity extends BaseActivity implements VideoListener {

    @ViewInject(R.id.iv_barriers_back)
    private ImageView iv_back;

    @ViewInject(R.id.tv_barriers_title)
    private TextView tv_title;

    @ViewInject(R.id.tv_barriers_all_number)
    private TextView tv_all_number;

    @ViewInject(R.id.tv_barriers_question)
    private TextView tv_question;

    @ViewInject(R.id.rv_barriers)
    private RecyclerView rv;

    @ViewInject(R.id.ll_barriers_error)
    private LinearLayout ll_error;

    @ViewInject(R.id.player)
    private CusIjkPlayer player;//自定义视频控件

    /**
     * Shown as the replay button for listening questions. It swaps visibility with iv_play_gif,
     * which is visible while audio plays (onPrepared shows the gif, onCompletion shows the button
     * again).
     */
    @ViewInject(R.id.iv_barriers_play)
    private ImageView iv_play;

    @ViewInject(R.id.iv_barriers_play_gif)
    private ImageView iv_play_gif;

    /**
     * The whole parsed question set, assigned once in handler's what=1 branch. It stays null until
     * the request succeeds, and both handlers and rowLetters read getRv().get(number) from it.
     */
    private BarriersDetailBean GsonData;

    private String bid;//闯关id
    private String uid;//用户id
    private String titleTo;//标题
    private int number = 0;//当前问题序列号
    /**
     * Row index of the correct option within adapterData, not the letter. optionHandler compares
     * it with the tapped row, so it must be set whenever a question is shown.
     */
    private int rightNumber = 0;
    /**
     * Both lists are question ids joined as "id," by appending. Only the last-question branch
     * trims the trailing comma, and only that branch sends them.
     */
    private String wrongList = "";
    private String rightList = "";
    private int rightAnswerNumber = 0;//答对的题数
    /**
     * Gives two decimal places for a fractional grade: 66.666… formats as "66.67".
     */
    private DecimalFormat gradeFormat=new DecimalFormat("######0.00");
    /**
     * The grade text sent to the server and passed to the result screen. It is set only when the
     * last question is answered.
     */
    private String gradeS = "";
    /**
     * One entry per answered question in answer order: 1 for right, 0 for wrong. It is passed to
     * BarriersResultActivity as "answer".
     */
    private ArrayList<Integer> integerList=new ArrayList<>();
    private boolean chooseBoolean = true;//是否可以选择标识
    private List<chooseShowBean> adapterData;//适配器数据
    private BarriersRecycleAdapter adapter;
    /**
     * Created during activity construction, so its messages run on the main thread. That lets the
     * worker threads below touch views only through it.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // First load: parse the response and show the question at index number, which is 0
            // here because only what=2 advances it.
            if (msg.what == 1) {
                String data = msg.getData().getString("Result");
                Gson gson = new Gson();
                // Parsed on the main thread. Every later step reads GsonData, so nothing here may
                // run before this line.
                GsonData = gson.fromJson(data, BarriersDetailBean.class);


                // Listening questions always get four rows, and an empty option becomes the digit
                // placeholder "1" to "4". Row index and letter then match directly: A=0 up to D=3.
                if (GsonData.getRv().get(number).getList_type() == 3) {
                    iv_play.setVisibility(View.VISIBLE);
                    Log.d("cxdsadsadsdasd","http://" + GsonData.getRv().get(number).getListen_url());
                    Play("http://" + GsonData.getRv().get(number).getListen_url());
                    if (!GsonData.getRv().get(number).getOption_a().equals("")) {
                        chooseShowBean bean = new chooseShowBean();
                        bean.setName(GsonData.getRv().get(number).getOption_a());
                        bean.setType(0);
                        adapterData.add(bean);
                    } else {
                        chooseShowBean bean = new chooseShowBean();
                        bean.setName("1");
                        bean.setType(0);
                        adapterData.add(bean);
                    }

                    if (!GsonData.getRv().get(number).getOption_b().equals("")) {
                        chooseShowBean bean = new chooseShowBean();
                        bean.setName(GsonData.getRv().get(number).getOption_b());
                        bean.setType(0);
                        adapterData.add(bean);
                    } else {
                        chooseShowBean bean = new chooseShowBean();
                        bean.setName("2");
                        bean.setType(0);
                        adapterData.add(bean);
                    }

                    if (!GsonData.getRv().get(number).getOption_c().equals("")) {
                        chooseShowBean bean = new chooseShowBean();
                        bean.setName(GsonData.getRv().get(number).getOption_c());
                        bean.setType(0);
                        adapterData.add(bean);
                    } else {
                        chooseShowBean bean = new chooseShowBean();
                        bean.setName("3");
                        bean.setType(0);
                        adapterData.add(bean);
                    }
                    if (!GsonData.getRv().get(number).getOption_d().equals("")) {
                        chooseShowBean bean = new chooseShowBean();
                        bean.setName(GsonData.getRv().get(number).getOption_d());
                        bean.setType(0);
                        adapterData.add(bean);
                    } else {
                        chooseShowBean bean = new chooseShowBean();
                        bean.setName("4");
                        bean.setType(0);
                        adapterData.add(bean);
                    }
                    // Maps the answer letter to a row index, A=0 to D=3. optionHandler compares this
                    // index with the position of the tapped row.
                    switch (GsonData.getRv().get(number).getRight_option()) {


                        case "A":
                            rightNumber = 0;
                            break;
                        case "B":
                            rightNumber = 1;
                            break;
                        case "C":
                            rightNumber = 2;
                            break;
                        case "D":
                            rightNumber = 3;
                            break;
                    }
                    // A new adapter is built for each question. The adapter gets optionHandler, so a
                    // tap on an option arrives there with the row position in msg.what.
                    adapter = new BarriersRecycleAdapter(BarriersActivity.this, adapterData, optionHandler);
                    rv.setLayoutManager(new LinearLayoutManager(BarriersActivity.this, LinearLayoutManager.VERTICAL, false));
                    rv.setAdapter(adapter);

                    // Listening titles are shown as plain text, while the other branch runs the
                    // title through StringToHtmlUtil and Html.fromHtml.
                    String question = GsonData.getRv().get(number).getTitle();
                    tv_question.setText((number + 1) + "、" + question);
                    tv_all_number.setText("总题量：" + GsonData.getRv().size() + "道");
                    // Reopens optionHandler's gate, which it closes on the first tap, once the
                    // rows are on screen.
                    chooseBoolean = true;

                } else {
                    // Non-listening questions add only non-empty options, so the row count can be
                    // below four and rows can skip letters.
                    iv_play.setVisibility(View.GONE);
                    if (!GsonData.getRv().get(number).getOption_a().equals("")) {
                        chooseShowBean bean = new chooseShowBean();
                        bean.setName(GsonData.getRv().get(number).getOption_a());
                        bean.setType(0);
                        adapterData.add(bean);
                    }

                    if (!GsonData.getRv().get(number).getOption_b().equals("")) {
                        chooseShowBean bean = new chooseShowBean();
                        bean.setName(GsonData.getRv().get(number).getOption_b());
                        bean.setType(0);
                        adapterData.add(bean);
                    }

                    if (!GsonData.getRv().get(number).getOption_c().equals("")) {
                        chooseShowBean bean = new chooseShowBean();
                        bean.setName(GsonData.getRv().get(number).getOption_c());
                        bean.setType(0);
                        adapterData.add(bean);
                    }
                    if (!GsonData.getRv().get(number).getOption_d().equals("")) {
                        chooseShowBean bean = new chooseShowBean();
                        bean.setName(GsonData.getRv().get(number).getOption_d());
                        bean.setType(0);
                        adapterData.add(bean);
                    }
                    switch (GsonData.getRv().get(number).getRight_option()) {


                        case "A":
                            rightNumber = 0;
                            break;
                        case "B":
                            rightNumber = 1;
                            break;
                        case "C":
                            rightNumber = 2;
                            break;
                        case "D":
                            rightNumber = 3;
                            break;
                    }
                    // This line sets rightNumber for the screen. Because empty options are
                    // skipped, the row index can differ from the letter. Example: options "x", "",
                    // "y", "z" give rowLetters [A, C, D], so a right option of "C" yields
                    // rightNumber 1, the second row.
                    rightNumber = rowLetters().indexOf(GsonData.getRv().get(number).getRight_option());
                    adapter = new BarriersRecycleAdapter(BarriersActivity.this, adapterData, optionHandler);
                    rv.setLayoutManager(new LinearLayoutManager(BarriersActivity.this, LinearLayoutManager.VERTICAL, false));
                    rv.setAdapter(adapter);
                    tv_all_number.setText("总题量：" + GsonData.getRv().size() + "道");

                    // The title passes through StringToHtmlUtil and then Html.fromHtml, so markup
                    // in it is rendered rather than shown as text.
                    String question = StringToHtmlUtil.StringToHtml(GsonData.getRv().get(number).getTitle());

                    tv_question.setText(Html.fromHtml((number + 1) + "、" + question));
                    chooseBoolean = true;

                }


            } else if (msg.what == 2) {
                // Advance to the next question. It is sent only by optionHandler's non-last
                // branches, so number+1 stays within getRv().
                number += 1;
                // Empties the list the previous adapter holds, then starts a fresh list for the
                // new adapter built below.
                adapterData.removeAll(adapterData);
                adapterData = new ArrayList<>();
                if (GsonData.getRv().get(number).getList_type() == 3) {

                    iv_play.setVisibility(View.VISIBLE);
                    Log.d("cxdsadsadsdasd","http://" + GsonData.getRv().get(number).getListen_url());
                    Play("http://" + GsonData.getRv().get(number).getListen_url());
                    if (!GsonData.getRv().get(number).getOption_a().equals("")) {
                        chooseShowBean bean = new chooseShowBean();
                        bean.setName(GsonData.getRv().get(number).getOption_a());
                        bean.setType(0);
                        adapterData.add(bean);
                    } else {
                        chooseShowBean bean = new chooseShowBean();
                        bean.setName("1");
                        bean.setType(0);
                        adapterData.add(bean);
                    }

                    if (!GsonData.getRv().get(number).getOption_b().equals("")) {
                        chooseShowBean bean = new chooseShowBean();
                        bean.setName(GsonData.getRv().get(number).getOption_b());
                        bean.setType(0);
                        adapterData.add(bean);
                    } else {
                        chooseShowBean bean = new chooseShowBean();
                        bean.setName("2");
                        bean.setType(0);
                        adapterData.add(bean);
                    }

                    if (!GsonData.getRv().get(number).getOption_c().equals("")) {
                        chooseShowBean bean = new chooseShowBean();
                        bean.setName(GsonData.getRv().get(number).getOption_c());
                        bean.setType(0);
                        adapterData.add(bean);
                    } else {
                        chooseShowBean bean = new chooseShowBean();
                        bean.setName("3");
                        bean.setType(0);
                        adapterData.add(bean);
                    }
                    if (!GsonData.getRv().get(number).getOption_d().equals("")) {
                        chooseShowBean bean = new chooseShowBean();
                        bean.setName(GsonData.getRv().get(number).getOption_d());
                        bean.setType(0);
                        adapterData.add(bean);
                    } else {
                        chooseShowBean bean = new chooseShowBean();
                        bean.setName("4");
                        bean.setType(0);
                        adapterData.add(bean);
                    }
                    switch (GsonData.getRv().get(number).getRight_option()) {


                        case "A":
                            rightNumber = 0;
                            break;
                        case "B":
                            rightNumber = 1;
                            break;
                        case "C":
                            rightNumber = 2;
                            break;
                        case "D":
                            rightNumber = 3;
                            break;
                    }
                    adapter = new BarriersRecycleAdapter(BarriersActivity.this, adapterData, optionHandler);
                    rv.setLayoutManager(new LinearLayoutManager(BarriersActivity.this, LinearLayoutManager.VERTICAL, false));
                    rv.setAdapter(adapter);


                    String question = GsonData.getRv().get(number).getTitle();
                    tv_question.setText((number + 1) + "、" + question);
                    chooseBoolean = true;
                } else {
                    // Leaving a listening question stops its audio and hides both playback icons,
                    // so no sound carries over onto a text question.
                    iv_play.setVisibility(View.GONE);
                    iv_play_gif.setVisibility(View.GONE);
                    player.stop();
                    if (!GsonData.getRv().get(number).getOption_a().equals("")) {
                        chooseShowBean bean = new chooseShowBean();
                        bean.setName(GsonData.getRv().get(number).getOption_a());
                        bean.setType(0);
                        adapterData.add(bean);
                    }

                    if (!GsonData.getRv().get(number).getOption_b().equals("")) {
                        chooseShowBean bean = new chooseShowBean();
                        bean.setName(GsonData.getRv().get(number).getOption_b());
                        bean.setType(0);
                        adapterData.add(bean);
                    }

                    if (!GsonData.getRv().get(number).getOption_c().equals("")) {
                        chooseShowBean bean = new chooseShowBean();
                        bean.setName(GsonData.getRv().get(number).getOption_c());
                        bean.setType(0);
                        adapterData.add(bean);
                    }
                    if (!GsonData.getRv().get(number).getOption_d().equals("")) {
                        chooseShowBean bean = new chooseShowBean();
                        bean.setName(GsonData.getRv().get(number).getOption_d());
                        bean.setType(0);
                        adapterData.add(bean);
                    }
                    switch (GsonData.getRv().get(number).getRight_option()) {


                        case "A":
                            rightNumber = 0;
                            break;
                        case "B":
                            rightNumber = 1;
                            break;
                        case "C":
                            rightNumber = 2;
                            break;
                        case "D":
                            rightNumber = 3;
                            break;
                    }
                    // Same letter-to-row lookup as in the first-load branch, because this branch
                    // also drops empty options.
                    rightNumber = rowLetters().indexOf(GsonData.getRv().get(number).getRight_option());

                    adapter = new BarriersRecycleAdapter(BarriersActivity.this, adapterData, optionHandler);

                    rv.setLayoutManager(new LinearLayoutManager(BarriersActivity.this, LinearLayoutManager.VERTICAL, false));
                    rv.setAdapter(adapter);
                    String question = StringToHtmlUtil.StringToHtml(GsonData.getRv().get(number).getTitle());
                    tv_question.setText(Html.fromHtml((number + 1) + "、" + question));
                    chooseBoolean = true;
                }
            } else if (msg.what == 3) {
                // what=3 shows the play button and what=4 the playing gif. These are the same
                // swaps onCompletion and onPrepared make.
                iv_play_gif.setVisibility(View.GONE);
                iv_play.setVisibility(View.VISIBLE);
            } else if (msg.what == 4) {
                iv_play_gif.setVisibility(View.VISIBLE);
                iv_play.setVisibility(View.GONE);
            }

        }
    };
    /**
     * Receives option taps from the adapter. msg.what is the tapped row (0 to 3); rowLetters gives
     * the letter sent as "option".
     */
    @SuppressLint("HandlerLeak")
    Handler optionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Accepts only the first tap per question. The gate closes here and reopens only when
            // handler shows the next question, so taps during the one-second delay are ignored.
            if (chooseBoolean) {
                chooseBoolean = false;
                // The last question takes a different path: it sends the totals and ends the
                // screen instead of advancing.
                if (number == GsonData.getRv().size() - 1) {

                    String right_flag;
                    String option = null;
                    switch (msg.what) {
                        case 0:
                            option = "A";
                            break;
                        case 1:
                            option = "B";
                            break;
                        case 2:
                            option = "C";
                            break;
                        case 3:
                            option = "D";
                            break;
                    }
                    // Converts the tapped row to its letter through rowLetters, so skipped empty
                    // options are accounted for.
                    option = rowLetters().get(msg.what);
                    String finalOption = option;
                    // msg.what is the tapped row position, as sent by BarriersRecycleAdapter.
                    if (rightNumber == msg.what) {
                        integerList.add(1);
                        rightAnswerNumber += 1;
                        // Row type 0 is unanswered, 1 marks the correct row and 2 the wrongly
                        // tapped row. The adapter draws from these after Refresh.
                        adapterData.get(msg.what).setType(1);
                        // VideoService is started with a raw sound id under "musicId": R.raw.right
                        // here, R.raw.wrong on a miss.
                        Intent intent = new Intent(BarriersActivity.this, VideoService.class);
                        intent.putExtra("musicId", R.raw.right);
                        startService(intent);
                        right_flag = "Y";

                        rightList += GsonData.getRv().get(number).getId() + ",";
                    } else {
                        integerList.add(0);
                        wrongList += GsonData.getRv().get(number).getId() + ",";
                        adapterData.get(msg.what).setType(2);
                        // A wrong tap marks both rows, the tapped one as 2 and the correct one as
                        // 1, so the right answer is shown.
                        adapterData.get(rightNumber).setType(1);
                        Intent intent = new Intent(BarriersActivity.this, VideoService.class);
                        intent.putExtra("musicId", R.raw.wrong);
                        startService(intent);
                        right_flag = "N";
                    }
                    adapter.Refresh(adapterData);

                    // Score as a percentage of all questions. For example, 3 right out of 4 gives
                    // 0.75 × 100 = 75.0.
                    double grade = ((double) rightAnswerNumber * 1.0 / (double) GsonData.getRv().size()) * 100;
                    // Casting to int drops the fraction, so the difference is zero only for a
                    // whole number. 75.0 becomes "75". 87.5 goes through gradeFormat and becomes
                    // "87.50", and 200/3 becomes "66.67".
                    boolean isWhole = (double) ((int) grade) - grade == 0;
                    if (isWhole) {

                        int gradsI = (int) grade;
                        gradeS = gradsI + "";
                    } else {
                        gradeS = gradeFormat.format(grade);
                    }
                    // Drops the trailing comma: "12,34," becomes "12,34". An empty list stays
                    // empty.
                    if (rightList.length() >= 2) {
                        rightList = rightList.substring(0, rightList.length() - 1);
                    }
                    if (wrongList.length() >= 2) {
                        wrongList = wrongList.substring(0, wrongList.length() - 1);
                    }
                    String finalRight_flag = right_flag;
                    // Waits one second so the marked rows and sound are seen and heard before the
                    // request and screen change.
                    new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            // HttpUtils.submitPostData returns the response body directly, so it
                            // runs on a new thread rather than on the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, String> params = new HashMap<>();
                                    JSONObject json = new JSONObject();
                                    try {
                                        json.put("uid", uid);
                                        json.put("bid", bid);
                                        json.put("qid", GsonData.getRv().get(number).getId());
                                        // type 2 marks the final submission, which alone carries
                                        // the id lists and grade. Per-question posts use type 1.
                                        json.put("type", 2);
                                        json.put("right_flag", finalRight_flag);
                                        json.put("option", finalOption);
                                        json.put("right_question_ids", rightList);
                                        json.put("error_question_ids", wrongList);
                                        json.put("grade", gradeS);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    params.put("data", json.toString());


                                    String result = HttpUtils.submitPostData(Constant.uplodQuestions, params, "utf-8");

                                    // The result screen receives the grade, the raw server
                                    // response, the per-question 1/0 list, the set id and the
                                    // title.
                                    Intent intent = new Intent(BarriersActivity.this, BarriersResultActivity.class);
                                    intent.putExtra("grade", gradeS);
                                    intent.putExtra("data", result);
                                    intent.putIntegerArrayListExtra("answer", integerList);
                                    intent.putExtra("bid", bid);
                                    intent.putExtra("title", titleTo);
                                    startActivity(intent);
                                    // Broadcasts "barriersComplete" locally before this screen
                                    // closes, so registered receivers learn that the set is
                                    // finished.
                                    sendBroadcast();
                                    finish();


                                }
                            }).start();
                        }
                    }.start();

                } else {
                    // Not the last question: post this one answer, then move on through handler's
                    // what=2.
                    String option = null;
                    switch (msg.what) {
                        case 0:
                            option = "A";
                            break;
                        case 1:
                            option = "B";
                            break;
                        case 2:
                            option = "C";
                            break;
                        case 3:
                            option = "D";
                            break;
                    }
                    option = rowLetters().get(msg.what);
                    if (rightNumber == msg.what) {
                        rightAnswerNumber += 1;
                        integerList.add(1);
                        adapterData.get(msg.what).setType(1);
                        Intent intent = new Intent(BarriersActivity.this, VideoService.class);
                        intent.putExtra("musicId", R.raw.right);
                        startService(intent);
                        String finalOption1 = option;

                        rightList += GsonData.getRv().get(number).getId() + ",";
                        // One second of delay before posting and advancing, while the marked rows
                        // stay on screen.
                        new CountDownTimer(1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Map<String, String> params = new HashMap<>();
                                        JSONObject json = new JSONObject();
                                        try {
                                            json.put("uid", uid);
                                            json.put("bid", bid);
                                            json.put("qid", GsonData.getRv().get(number).getId());
                                            // A per-question record: only uid, bid, qid, type 1,
                                            // right_flag and the chosen letter.
                                            json.put("type", 1);
                                            json.put("right_flag", "Y");
                                            json.put("option", finalOption1);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        params.put("data", json.toString());


                                        String result = HttpUtils.submitPostData(Constant.uplodQuestions, params, "utf-8");
                                        Log.d("dsadczcxzc", result + json.toString());

                                        // Advances from the worker thread by messaging handler.
                                        // The next question is built on the main thread only after
                                        // the post returns.
                                        Message message = new Message();
                                        message.what = 2;
                                        handler.sendMessage(message);


                                    }
                                }).start();
                            }
                        }.start();


                    } else {
                        integerList.add(0);
                        wrongList += GsonData.getRv().get(number).getId() + ",";
                        adapterData.get(msg.what).setType(2);
                        adapterData.get(rightNumber).setType(1);
                        Intent intent = new Intent(BarriersActivity.this, VideoService.class);
                        intent.putExtra("musicId", R.raw.wrong);
                        startService(intent);
                        String finalOption = option;
                        new CountDownTimer(1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Map<String, String> params = new HashMap<>();
                                        JSONObject json = new JSONObject();
                                        try {
                                            json.put("uid", uid);
                                            json.put("bid", bid);
                                            json.put("qid", GsonData.getRv().get(number).getId());
                                            json.put("type", 1);
                                            json.put("right_flag", "N");
                                            json.put("option", finalOption);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        params.put("data", json.toString());


                                        String result = HttpUtils.submitPostData(Constant.uplodQuestions, params, "utf-8");
                                        Log.d("dsadczcxzc", result + json.toString());

                                        Message message = new Message();
                                        message.what = 2;
                                        handler.sendMessage(message);


                                    }
                                }).start();
                            }
                        }.start();
                    }
                    // Runs at once, before the timer fires, so the right/wrong colouring appears
                    // immediately.
                    adapter.Refresh(adapterData);
                }
            }
        }


    };

    @Override
    public int setLayout() {
        return R.layout.activity_barriers;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mediaPlayer, int i) {

    }

    @Override
    public void onCompletion(IMediaPlayer mediaPlayer) {
        iv_play_gif.setVisibility(View.GONE);
        iv_play.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onError(IMediaPlayer mediaPlayer, int i, int i1) {
        // Both return false and take no action for errors or info events.
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mediaPlayer) {
        // Playback starts only once the player reports it is prepared, which follows player.load()
        // in Play or downloadFile.
        player.start();
        iv_play_gif.setVisibility(View.VISIBLE);
        iv_play.setVisibility(View.GONE);
    }

    @Override
    public void onSeekComplete(IMediaPlayer mediaPlayer) {

    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mediaPlayer, int i, int i1, int i2, int i3) {

    }

    @Override
    public void initView() {
        // NoDoubleClickListener wraps these clicks. Back simply closes the quiz with no
        // submission.
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        // Glide loads the bighorn drawable into the gif view, which onPrepared shows while audio
        // plays.
        Glide.with(this).load(R.drawable.bighorn).into(iv_play_gif);
        iv_play.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Replays the current question's audio, using the cache when today's file exists.
                // It reads GsonData, so it relies on the set being loaded.
                Play("http://" + GsonData.getRv().get(number).getListen_url());
            }
        });
    }

    /** The option letter of each row: a listening question has all four, other types skip empty options. */
    private List<String> rowLetters() {
        BarriersDetailBean.RvBean q = GsonData.getRv().get(number);
        String[] options = {q.getOption_a(), q.getOption_b(), q.getOption_c(), q.getOption_d()};
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            // For example, options "x", "", "y", "z" give [A, C, D] for a non-listening question
            // and [A, B, C, D] for list_type 3. The list index equals the adapter row index in
            // both handlers.
            if (q.getList_type() == 3 || !options[i].equals("")) {
                letters.add("ABCD".substring(i, i + 1));
            }
        }
        return letters;
    }

    @Override
    public void initData() {
        // Reads the set id and title from the launching intent, and the user id from
        // SharedPreferencesUtils, before any request is made.
        Intent intent = getIntent();
        bid = intent.getStringExtra("id");
        titleTo = intent.getStringExtra("title");
        uid = SharedPreferencesUtils.getUid(BarriersActivity.this);
        tv_title.setText(titleTo);
        adapterData = new ArrayList<>();
        // Without a network only a toast appears. No request is made, and GsonData stays null.
        if (NetWorkUtils.isNetworkAvailable(BarriersActivity.this)) {
            OkHttpManager.getInstance().getRequest(Constant.barriersById + bid, new LoadCallBack<String>(this) {
                @Override
                protected void onSuccess(Call call, Response response, String bean) {
                    Message message = Message.obtain();
                    message.what = 1;
                    Bundle bundleData = new Bundle();
                    bundleData.putString("Result", bean);
                    message.setData(bundleData);
                    // The response body goes to handler under "Result". Its what=1 branch parses
                    // it and shows the first question.
                    handler.sendMessage(message);
                }

                @Override
                protected void onError(Call call, int code, Exception e) {

                }
            }, BarriersActivity.this);
        } else {
            ToastUtil.showShortToast("当前网络不可用");
        }


        // The error row opens MakeComplaintsActivity with no extras.
        ll_error.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                Intent intent = new Intent(BarriersActivity.this, MakeComplaintsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Downloads url to the external storage root as "ClassicSentences" + fileTag + ".mp4", the
     * name Play checks for, then loads it into the player.
     */
    public void downFile(String url,String fileTag) {
        Log.d("csadkczdsad","下载");
            DownloadUtil.get().download(url, Environment.getExternalStorageDirectory().getAbsolutePath(), "ClassicSentences"+fileTag+".mp4", new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {

                    Log.d("csadkczdsad","下载成功");
                    // On success the player loads the local copy, and a load exception shows the
                    // "播放失败" toast.
                    player.setPath(file.getPath());
                    try {
                        player.load();
                    } catch (Exception e) {


                        ToastUtil.showShortToast("播放失败");
                    }
                }

                @Override
                public void onDownloading(int progress) {

                }

                @Override
                public void onDownloadFailed(Exception e) {

                    Log.d("csadkczdsad","下载失败");
                    // If the download fails, the player streams the remote url directly instead.
                    player.setPath(url);
                    try {
                        player.load();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }

                }
            });

    }


    /**
     * Plays url from a per-day cache file when present, otherwise downloads it first. Both routes
     * end in player.load(), and onPrepared then starts playback.
     */
    public void Play(String url) {

        // Today's date is part of the file name, so a cached file is reused only on the same day;
        // the next day it is downloaded again.
        SimpleDateFormat formatter   =   new SimpleDateFormat("yyyy-MM-dd");
        Date     curDate   =   new Date(System.currentTimeMillis());//获取当前时间
        String time    =   formatter.format(curDate);
        // Registers this activity for the player callbacks (onPrepared, onCompletion and the
        // others) before anything loads.
        player.setVideoListener(this);
       String fileTag =  url.substring(url.length()-10,url.length()-4)+time;
        Log.d("csadkczdsad",fileTag);
       String fileName =Environment.getExternalStorageDirectory().getAbsolutePath() + "/ClassicSentences"+fileTag+ ".mp4";

       File file = new File(fileName);
       // The file name is built the same way as in downloadFile, so a successful download earlier
       // today is found here.
       if (file.exists()){
            player.setPath(file.getPath());
           Log.d("csadkczdsad","存在");
            try {
                player.load();
            } catch (Exception e) {


                ToastUtil.showShortToast("播放失败");
            }
       }else {
            downFile(url,fileTag);
       }


    }

    @Override
    protected void onDestroy() {
        // Stops and releases the player so its native resources are freed with the screen.
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    /**
     * Uses LocalBroadcastManager, so only receivers in this app registered for "barriersComplete"
     * get it.
     */
    public void sendBroadcast(){
        Intent intent = new Intent("barriersComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}

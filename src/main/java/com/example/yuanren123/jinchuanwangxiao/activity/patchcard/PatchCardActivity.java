/*
 * Shows the current month as a seven-column calendar grid that marks the user's signed-in days,
 * along with how many make-up sign-ins remain. initData fetches the user's sign record and posts
 * message 99 to the handler. The handler then turns the sign dates into day numbers, pads the grid
 * with blank cells up to the first weekday and builds the adapter. Message 0 empties both lists
 * and fetches again, which ends in a fresh 99 and a rebuilt grid. The handler is also given to the
 * adapter, so messages the adapter posts reach this same handler.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.patchcard;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.patchcard.PatchCardAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.SignCalendarBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 补签界面。
 */

@ContentView(R.layout.activity_patch_card)
public class PatchCardActivity extends BaseActivity
{
    @ViewInject(R.id.iv_patch_card_back)
    private ImageView iv_back;
    @ViewInject(R.id.rv_patch_card)
    private RecyclerView recyclerView;
    @ViewInject(R.id.tv_patch_card_date)
    private TextView tv_date;
    @ViewInject(R.id.tv_patch_sign)
    private TextView tv_patch_sign;

    private PatchCardAdapter adapter;
    private List<String> data = new ArrayList<>();//日历格子中显示的day，"0"为空白格
    private List<String> dates = new ArrayList<>();//用来承载已签到的day
    private int days;//当月天数
    /**
     * Set from getDay() each time message 99 builds the grid, and passed to the adapter.
     */
    private int today;
    private SignCalendarBean signCalendarBean;
    private String uid;
    /**
     * Month names in kana, with January at index 0, so the title indexes them with getMonth() - 1.
     */
    private String[] showMonth = new String[]{"いちがつ", "にがつ", "さんがつ", "しがつ", "ごがつ", "ろくがつ",
            "しちがつ", "はちがつ", "くがつ", "じゅうがつ", "じゅういちがつ", "じゅうにがつ"};

    @Override
    public void initView()
    {
        // Computed once when the view is set up, so the grid always covers the month that was
        // current when the screen opened.
        days = getCurrentMonthLastDay();
        // Seven columns, one per weekday, so the blank cells added before day 1 push it into its
        // weekday column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 7);
        recyclerView.setLayoutManager(layoutManager);

        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData()
    {
        uid = SharedPreferencesUtils.getUid(this);
        //拿到当前用户的签到记录
        OkHttpManager.getInstance().getRequest(Constant.UserSignCalendarList + uid, new LoadCallBack<SignCalendarBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, SignCalendarBean bean) {
                signCalendarBean = bean;
                // Only stores the bean here; message 99 does the parsing and grid building in
                // handleMessage.
                handler.sendEmptyMessage(99);
            }
            @Override
            protected void onError(Call call, int statusCode, Exception e) {

            }
        }, this);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 99)
            {
                //处理好signDate 将它的day部分保存
                int size = signCalendarBean.getRv().getSign_data().size();
                for (int i = 0; i < size; i++) {
                    String signDate = signCalendarBean.getRv().getSign_data().get(i);
                    // Only the last two characters of each sign date are parsed as an int, so a
                    // date ending in "05" becomes "5", the same form as the labels in data, which
                    // carry no leading zero.
                    int day = Integer.parseInt(signDate.substring(signDate.length() - 2));
                    dates.add(day + "");
                }
                // With no make-up sign-ins left the label is hidden; otherwise it shows the
                // remaining count.
                if(signCalendarBean.getRv().getLast_patch_count() <= 0)
                {
                    tv_patch_sign.setVisibility(View.GONE);
                }else
                {
                    tv_patch_sign.setText("补签：剩余" + signCalendarBean.getRv().getLast_patch_count() + "次");
                }

                String nowDate;
                // The month is zero-padded so the string fits the yyyy-MM-dd pattern that
                // getDayofWeek parses; March gives the year followed by "-03-01".
                if(getMonth()<10)
                {
                    nowDate = getYear() + "-0" + getMonth() + "-01";
                }else
                {
                    nowDate = getYear() + "-" + getMonth() + "-01";
                }
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
                int week = getDayofWeek(nowDate);

                // A month starting on Wednesday (4) gets 3 blank "0" cells, so day 1 lands in the
                // fourth column; a month starting on Sunday (1) gets none.
                if (week >= 2)
                {
                    for (int i = 0; i < week - 1; i++) {
                        data.add("0");
                    }
                }
                for (int i = 0; i < days; i++)
                {
                    int dayNumber = i + 1;
                    data.add(dayNumber + "");
                }

                today = getDay();
                // The adapter gets the handler along with both lists and today.
                adapter = new PatchCardAdapter(PatchCardActivity.this, data, dates, today, handler);
                recyclerView.setAdapter(adapter);
        // Year followed by the kana month name; getMonth() is 1 to 12, hence the -1.
        tv_date.setText(getYear() + showMonth[getMonth()-1]);
            }
            if(msg.what == 0)
            {
                // Both lists are emptied and replaced so the refetch rebuilds the grid from
                // scratch; without this, the next message 99 would append a second set of blank
                // cells and days after the first.
                dates.removeAll(dates);
                data.removeAll(data);
                dates = new ArrayList<>();
                data = new ArrayList<>();

                // Same request as in initData, ending in message 99 on success.
                uid = SharedPreferencesUtils.getUid(PatchCardActivity.this);
                OkHttpManager.getInstance().getRequest(Constant.UserSignCalendarList + uid, new LoadCallBack<SignCalendarBean>(PatchCardActivity.this) {
                    @Override
                    protected void onSuccess(Call call, Response response, SignCalendarBean bean) {
                        signCalendarBean = bean;
                        handler.sendEmptyMessage(99);
                    }
                    // On failure nothing is posted, so the lists cleared above stay empty.
                    @Override
                    protected void onError(Call call, int statusCode, Exception e) {

                    }
                }, PatchCardActivity.this);
            }
        }
    };


    public static int getDay()
    {
        // Each of these helpers reads a fresh Calendar, so every call reflects the current time.
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    // 获取当前年份
    public static int getYear()
    {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    // 获取当前月份
    public static int getMonth()
    {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0 for January, so 1 is added to give 1 to 12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    @Override
    public int setLayout()
    {
        return R.layout.activity_patch_card;
    }

    /**
     * 获取日期的星期几
     */
    private int getDayofWeek(String dateTime)
    {
        Calendar cal = Calendar.getInstance();
        // An empty string means today; otherwise the text is parsed. If parsing fails, the
        // Calendar keeps the current time and today's weekday is returned.
        if(dateTime.equals(""))
        {
            cal.setTime(new Date(System.currentTimeMillis()));
        }else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = null;
            try {
                date = sdf.parse(dateTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                cal.setTime(new Date(date.getTime()));
            }
        }
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 计算出当前月的最大天数
     */
    public static int getCurrentMonthLastDay()
    {
        // roll changes only the day field, so stepping back from day 1 wraps to the month's last
        // day without entering the previous month; in a 30-day month the result is 30.
        Calendar calendar = Calendar.getInstance();// 获得当前日期对象
        calendar.set(Calendar.DATE, 1);// 把日期设置为当月第一天
        calendar.roll(Calendar.DATE, -1);// 日期回滚一天，也就是最后一天
        return calendar.get(Calendar.DATE);// 获得最大天数
    }

}

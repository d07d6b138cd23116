/*
 * Renders a sign-in calendar grid in which each cell string is either a day of the month or "0"
 * for a blank cell. Binding compares the day with today and with the list of signed days. From
 * that it shows a today marker, a signed icon, a make-up sign button, or only the number for later
 * days. Tapping make-up builds a yyyy-MM-dd date from the current Calendar year and month plus the
 * cell's day, then sends a GET request with the stored uid. On rc 200 it sends empty message 0 to
 * the handler so its owner can reload the records.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.patchcard;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.PayBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;

import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PatchCardAdapter extends RecyclerView.Adapter<PatchCardAdapter.ViewHolder> {
    /**
     * One string per grid cell. Any entry other than "0" must parse as an integer, because
     * onBindViewHolder and the make-up handler call Integer.parseInt on it.
     */
    private List<String> data;
    private Context context;
    /**
     * Signed days, matched against data entries by string equality, so the formats must agree
     * exactly ("5" does not match "05").
     */
    private List<String> dates;
    /**
     * Day of month treated as today. Cells with a larger number are future days and get no
     * markers.
     */
    private int today;
    private Handler handler;


    //数据及上下文
    public PatchCardAdapter(Context context, List<String> data, List<String> dates, int today, Handler handler) {
        // Only references are stored, so a list changed by the caller is seen on the next bind.
        this.data = data;
        this.dates = dates;
        this.context = context;
        this.today = today;
        this.handler = handler;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with a null root, so the root's layout params in the item layout are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_patch_card, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The text is set before the "0" check; for blank cells the TextView is hidden right
        // after.
        holder.tv.setText(data.get(position));
        //"0"为空白格子
        if (!data.get(position).equals("0")) {
            holder.tv.setVisibility(View.VISIBLE);

            //若此处为今天
            if (Integer.parseInt(data.get(position)) == today) {
                // Today shows only the today marker. Neither the signed icon nor the make-up
                // button appears, even if the day is in dates.
                holder.iv_today.setVisibility(View.VISIBLE);
                holder.iv.setVisibility(View.GONE);
                holder.tv_sign.setVisibility(View.GONE);
            } else {
                // Equality was handled above, so this branch covers only strictly earlier days.
                if (Integer.parseInt(data.get(position)) <= today) {
                    //今天以前
                    holder.iv_today.setVisibility(View.GONE);
                    boolean isSign = false;
                    //判断这天是否已签到
                    for (int i = 0; i < dates.size(); i++) {
                        // A linear scan over dates on every bind, so binding cost grows with the
                        // size of that list.
                        if (data.get(position).equals(dates.get(i))) {
                            isSign = true;
                            break;
                        }
                    }
                    if (isSign) {
                        holder.iv.setVisibility(View.VISIBLE);
                        holder.tv_sign.setVisibility(View.GONE);
                    } else {//补签状态
                        holder.iv.setVisibility(View.GONE);
                        holder.tv_sign.setVisibility(View.VISIBLE);
                        // The listener is attached only in this branch. In every other state
                        // tv_sign is GONE, so a listener left on a recycled holder cannot be
                        // tapped.
                        holder.tv_sign.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                int month = PatchCardAdapter.getMonth();
                                String mon;
                                // Zero-pads the month: 3 becomes "03", while 11 stays "11".
                                if (month < 10) {
                                    mon = "0" + month;
                                } else {
                                    mon = month + "";
                                }
                                int dayOfMonth = Integer.parseInt(data.get(position));
                                String day;
                                if (dayOfMonth < 10) {
                                    day = "0" + dayOfMonth;
                                } else {
                                    day = dayOfMonth + "";
                                }
                                // For the 7th cell in March this gives the year followed by
                                // "-03-07". The year and month come from the clock at tap time,
                                // not from the grid.
                                String time = PatchCardAdapter.getYear() + "-" + mon + "-" + day;

                                final String uid = SharedPreferencesUtils.getUid(context);

                                // The uid and day are appended to the query built from
                                // Constant.userPatchSign, and the reply is parsed into a PayBean.
                                OkHttpManager.getInstance().getRequest(Constant.userPatchSign + uid + "&sign_day=" + time, new LoadCallBack<PayBean>(context) {
                                    @Override
                                    protected void onSuccess(Call call, Response response, PayBean bean) {

                                        // Any rc other than 200 is reported to the user as having
                                        // no make-up chances left.
                                        if (bean.getRc() == 200) {
                                            ToastUtil.showShortToast("补签成功");
                                            //刷新记录
                                            handler.sendEmptyMessage(0);
                                        } else {
                                            ToastUtil.showShortToast("补签次数不足");
                                        }
                                    }

                                    @Override
                                    protected void onError(Call call, int errorCode, Exception e) {

                                    }
                                }, context);

                            }
                        });
                    }
                } else {
                    // Future days show only their number.
                    holder.iv.setVisibility(View.GONE);
                    holder.iv_today.setVisibility(View.GONE);
                    holder.tv_sign.setVisibility(View.GONE);
                }

            }
        } else {//空白格子全部隐藏
            holder.tv_sign.setVisibility(View.GONE);
            holder.tv.setVisibility(View.GONE);
            holder.iv.setVisibility(View.GONE);
            holder.iv_today.setVisibility(View.GONE);
        }

    }

    public static int getDay() {

        //获取当前的日
        Calendar calendar = Calendar.getInstance();
        // Each of these helpers creates a new Calendar in the default time zone and locale.
        return calendar.get(Calendar.DAY_OF_MONTH);//获取当前日

    }

    public static int getYear() {

        //获取当前的年
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);//获取当前年

    }

    public static int getMonth() {

        //获取当前的月
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding 1 gives 1–12.
        return calendar.get(Calendar.MONTH) + 1;//获取当前月

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Caches the four cell views. Their visibilities are reset on every bind because holders are
     * reused across cells.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        private ImageView iv;
        private ImageView iv_today;
        private TextView tv_sign;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_item_patch_card);
            iv = itemView.findViewById(R.id.iv_item_patch_card);
            iv_today = itemView.findViewById(R.id.iv_item_patch_today);
            tv_sign = itemView.findViewById(R.id.iv_item_patch_sign);

        }
    }
}

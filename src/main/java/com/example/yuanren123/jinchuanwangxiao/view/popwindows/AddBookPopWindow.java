/*
 * A popup that shows one book's cover, name, word count, learner count and introduction, with a
 * confirm button that adds the book to the user's plan. The confirm button sends a GET request
 * built from the stored uid and the book id. On success it posts message 9 to the handler the
 * caller passed in, and the caller decides what happens next. While the popup exists, the host
 * activity window is dimmed to half alpha, and the dismiss listener restores full alpha.
 */
package com.example.yuanren123.jinchuanwangxiao.view.popwindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.addBookPlanBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetUtil;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.example.yuanren123.jinchuanwangxiao.view.signview.ResolutionUtil;
import com.squareup.picasso.Picasso;

import okhttp3.Call;
import okhttp3.Response;

public class AddBookPopWindow extends PopupWindow {
    private View mView;

    /**
     * @param context
     * @param data
     * @param handler
     */
    public AddBookPopWindow(final Activity context, addBookPlanBean.RvBean.RowsBean data, Handler handler) {
        super(context);
        initView(context, data,handler);
    }

    private void initView(final Activity context, final addBookPlanBean.RvBean.RowsBean data, final Handler handler) {
        mView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popupwindow_add_book, null);
        TextView tv_introduce = mView.findViewById(R.id.tv_introduce);
        TextView tv_pop_add_book_name = mView.findViewById(R.id.tv_pop_add_book_name);
        TextView tv_pop_add_book_number = mView.findViewById(R.id.tv_pop_add_book_number);
        TextView tv_pop_add_book_person = mView.findViewById(R.id.tv_pop_add_book_person);
        ImageView iv = mView.findViewById(R.id.iv_pop_add_book);
        Button btn_add_book_sure=mView.findViewById(R.id.btn_add_book_sure);
        Picasso.with(context).load("http://"+data.getImage()).into(iv);
        tv_pop_add_book_person.setText(data.getLearned_user_count()+"人在学");
        tv_pop_add_book_number.setText(data.getWcount()+"词");
        tv_pop_add_book_name.setText(data.getName());
        tv_introduce.setText(data.getIntrodution());
        btn_add_book_sure.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The URL is Constant.addBookPlan with the uid appended directly, then &bid= and
                // the book id. With uid 42 and book id 7 the URL ends in 42&bid=7.
                String uid = SharedPreferencesUtils.getUid(context);
                if (NetUtil.isNetworkAvailable(context)) {
                    Log.d("xcscsdadsadsad",Constant.addBookPlan + uid + "&bid=" + data.getId());
                    OkHttpManager.getInstance().getRequest(Constant.addBookPlan + uid + "&bid=" + data.getId(), new LoadCallBack<String>(context) {

                        // Only success is reported back, as message 9 on the caller's handler. The
                        // popup itself is not dismissed here.
                        @Override
                        protected void onSuccess(Call call, Response response, String bean) {
                            handler.sendEmptyMessage(9);
                        }

                        @Override
                        protected void onError(Call call, int statusCode, Exception e) {

                        }

                    }, context);
                } else {
                    // When offline, no request is sent and only a toast saying the network is
                    // unavailable is shown.
                    ToastUtil.showShortToast("当前网络不可用");
                }
            }
        });
        setContentView(mView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        ResolutionUtil.getInstance();
        // Height is fixed at 470 dp converted to pixels, while the width fills the screen.
        setHeight(dp2px(context,470));
        // The dimming is applied as soon as the popup is built, before it is shown. onDismiss
        // below undoes it.
        backgroundAlpha(context, 0.5f);//0.0-1.0
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
        // 设置点击弹窗外隐藏自身
        setFocusable(true);
        setTouchable(true);
        // Setting a non-null background together with outside touchable lets a tap outside dismiss
        // the popup. The transparent colour keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // 刷新状态
        this.update();

    }
    /**
     * Rounds to the nearest pixel. At density 1.5, 470 dp gives 705 + 0.5 = 705.5, which the cast
     * truncates to 705. At density 3.0 it gives 1410.
     */
    private int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 设置窗口的透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Reads the window attributes, changes alpha and writes them back with setAttributes so
        // the change takes effect on the whole activity window. FLAG_DIM_BEHIND is added on every
        // call.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//加背景阴影
        context.getWindow().setAttributes(lp);
    }
}

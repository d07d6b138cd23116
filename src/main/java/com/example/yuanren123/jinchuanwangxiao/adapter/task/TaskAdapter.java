/*
 * Lists tasks with their title, reward and completion state. Only rows whose type is "SIGN" react
 * to taps. If the task is complete or the sign list has is_sign "Y", message 9911 goes to the
 * handler. Otherwise a SignInPopWindow opens in the center of the window and is given the same
 * handler.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.task;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.TaskBean;
import com.example.yuanren123.jinchuanwangxiao.model.signListBean;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.view.popwindows.SignInPopWindow;

/**
 * 学习任务列表; 签到任务: 已签到发 9911, 未签到弹出签到窗口(签到后发 999911 刷新)
 */
public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.ViewHolder> {

    private Context context;
    private TaskBean.RvBean data;
    /**
     * May be null or have a null rv; the tap check treats either case as not signed.
     */
    private signListBean signList;
    private Handler handler;

    public TaskAdapter(Context context, TaskBean.RvBean data, signListBean signList, Handler handler) {
        this.context = context;
        this.data = data;
        this.signList = signList;
        this.handler = handler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_task, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TaskBean.RvBean.TaskListBean bean = data.getTask_list().get(position);
        holder.tv_title.setText(bean.getTitle());
        // Gold 10 and energy 5 read "+10今币  +5能量".
        holder.tv_reward.setText("+" + bean.getGold() + "今币  +" + bean.getEnergy() + "能量");
        // Only "Y" counts as complete; any other value, including null, shows 未完成.
        final boolean complete = "Y".equals(bean.getIs_complete());
        holder.tv_state.setText(complete ? "已完成" : "未完成");
        // ARGB literals give gray for complete and red otherwise. Both are set on every bind
        // because holders are reused.
        holder.tv_state.setTextColor(complete ? 0xff999999 : 0xffff7676);
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (!"SIGN".equals(bean.getType())) {
                    return;
                }
                // complete is fixed at bind time, so a sign-in made later counts only through
                // signList or after the row is bound again.
                boolean signed = complete || (signList != null && signList.getRv() != null && "Y".equals(signList.getRv().getIs_sign()));
                if (signed) {
                    handler.sendEmptyMessage(9911);
                } else {
                    // The cast requires the adapter to be built with an Activity; the window's
                    // decor view is the parent the popup is shown over.
                    Activity activity = (Activity) context;
                    new SignInPopWindow(activity, handler).showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null task list yields zero rows instead of an exception.
        return data.getTask_list() == null ? 0 : data.getTask_list().size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_reward, tv_state;

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_item_task_title);
            tv_reward = itemView.findViewById(R.id.tv_item_task_reward);
            tv_state = itemView.findViewById(R.id.tv_item_task_state);
        }
    }
}

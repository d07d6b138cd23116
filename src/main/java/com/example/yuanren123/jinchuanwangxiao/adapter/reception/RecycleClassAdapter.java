package com.example.yuanren123.jinchuanwangxiao.adapter.reception;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.ClassDetailBean;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

//接待-班级界面排行榜recycleview适配器
public class RecycleClassAdapter extends RecyclerView.Adapter<RecycleClassAdapter.ViewHolder> {
    private Context context;
    private List<ClassDetailBean.RvBean.StudentDataBean> data;

    public RecycleClassAdapter(Context context, List<ClassDetailBean.RvBean.StudentDataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //新建一个item布局
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_class, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //接收数据,设置值
        holder.tv_name.setText(data.get(position).getNickname());
        Picasso.with(context).load("http://" + data.get(position).getAvatar()).into(holder.civ);
        // The word count is passed to setText exactly as the student entry returns it.
        holder.tv_number.setText(data.get(position).getWord_count());
        // A null completion time means the student has not finished, so a fixed "not completed"
        // text is shown.
        if (data.get(position).getCompelte_time() == null) {
            holder.tv_time.setText("未完成");
        } else {
            holder.tv_time.setText(data.get(position).getCompelte_time());
        }
        // Visibility is set in both branches, so a recycled row never keeps the badge of a student
        // it showed earlier.
        if (data.get(position).getDecoration_image()!=null) {
            holder.iv_badge.setVisibility(View.VISIBLE);
            // Glide shows seat_pic while the badge downloads, so the badge slot is not left blank.
            Glide.with(context).load("http://" + data.get(position).getDecoration_image())
                    .placeholder(R.mipmap.seat_pic)
                    .into(holder.iv_badge);
        }else {
            holder.iv_badge.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the five row views found once at creation; fields are package-private and read
     * directly in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //获取组件
        CircleImageView civ;//头像
        TextView tv_name,tv_number,tv_time;//名字
        ImageView iv_badge;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_item_class_name);
            civ=itemView.findViewById(R.id.civ_item_head);
            tv_number=itemView.findViewById(R.id.tv_item_number);
            tv_time=itemView.findViewById(R.id.tv_item_time);
            iv_badge=itemView.findViewById(R.id.iv_class_badge);
        }
    }
}

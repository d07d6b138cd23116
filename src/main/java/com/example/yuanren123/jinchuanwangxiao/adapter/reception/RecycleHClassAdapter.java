/*
 * Binds class members into a RecyclerView using the item_class_member layout. Every position
 * except the last shows a nickname and a Picasso-loaded avatar. The final position shows the label
 * 邀请码 and the code given to the constructor in place of a member.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.reception;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.ClassDetailBean;
import com.squareup.picasso.Picasso;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

//小班详情横向成员列表，最后一项显示邀请码
public class RecycleHClassAdapter extends RecyclerView.Adapter<RecycleHClassAdapter.ViewHolder> {
    private Context context;
    private List<ClassDetailBean.RvBean.StudentDataBean> data;
    /**
     * The text shown in the last item.
     */
    private String code;

    public RecycleHClassAdapter(Context context, List<ClassDetailBean.RvBean.StudentDataBean> data, String code) {
        this.context = context;
        this.data = data;
        this.code = code;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_class_member, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the final index becomes the code item, so a list of three shows two members
        // followed by the code.
        if (position == data.size() - 1) {
            holder.tv_code.setVisibility(View.VISIBLE);
            holder.tv_code.setText(code);
            holder.tv_name.setText("邀请码");
        } else {
            // Reset for member items because holders move between positions and one may have shown
            // the code.
            holder.tv_code.setVisibility(View.GONE);
            holder.tv_name.setText(data.get(position).getNickname());
            Picasso.with(context).load("http://" + data.get(position).getAvatar()).into(holder.civ);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the avatar and both text views of one item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView civ;
        TextView tv_name, tv_code;

        public ViewHolder(View itemView) {
            super(itemView);
            civ = itemView.findViewById(R.id.civ_item_member);
            tv_name = itemView.findViewById(R.id.tv_item_member_name);
            tv_code = itemView.findViewById(R.id.tv_item_member_code);
        }
    }
}

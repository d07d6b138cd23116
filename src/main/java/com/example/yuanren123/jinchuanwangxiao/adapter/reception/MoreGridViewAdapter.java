/*
 * Fills a grid of class members, each cell showing a round avatar loaded with Picasso and a
 * nickname. The cell for the last entry in data is not drawn as a member. It shows the label 邀请码
 * with the code passed to the constructor, and the data in that entry is not read. Views are
 * cached in a holder kept in the view's tag.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.reception;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.ClassDetailBean;
import com.squareup.picasso.Picasso;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

//小班全部成员的gridview适配器，最后一格显示邀请码
public class MoreGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<ClassDetailBean.RvBean.StudentDataBean> data;
    /**
     * The text shown in the last cell.
     */
    private String code;

    public MoreGridViewAdapter(Context context, List<ClassDetailBean.RvBean.StudentDataBean> data, String code) {
        this.context = context;
        this.data = data;
        this.code = code;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // On first use the cell is inflated and its views are stored in a holder via setTag; later
        // calls get that holder back via getTag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_class_member, viewGroup, false);
            holder = new ViewHolder();
            holder.civ = view.findViewById(R.id.civ_item_member);
            holder.tv_name = view.findViewById(R.id.tv_item_member_name);
            holder.tv_code = view.findViewById(R.id.tv_item_member_code);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // With 5 entries, index 4 becomes the code cell and indexes 0 to 3 show members. With a
        // single entry, the only cell is the code cell.
        if (i == data.size() - 1) {
            holder.tv_code.setVisibility(View.VISIBLE);
            holder.tv_code.setText(code);
            holder.tv_name.setText("邀请码");
        } else {
            // Hidden again for member cells because a recycled view may have been the code cell
            // before.
            holder.tv_code.setVisibility(View.GONE);
            holder.tv_name.setText(data.get(i).getNickname());
            Picasso.with(context).load("http://" + data.get(i).getAvatar()).into(holder.civ);
        }
        return view;
    }

    class ViewHolder {
        CircleImageView civ;
        TextView tv_name, tv_code;
    }
}

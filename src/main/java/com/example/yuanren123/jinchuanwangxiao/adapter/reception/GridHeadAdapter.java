/*
 * Feeds a GridView of selectable avatar pictures, where each cell shows the picture and a
 * selection overlay. The Handler passed in at construction receives every tap. The adapter keeps
 * no selection logic of its own: a tap sends the cell index as the message what, and the caller
 * builds a new flag list and passes it back through select to redraw. Cells reuse their views
 * through a ViewHolder stored as the view tag.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.reception;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.HeadPicBean;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

//接待-创建班级时头像的gridview适配器
public class GridHeadAdapter extends BaseAdapter{
    //声明参数
    private Context context;
    private HeadPicBean data;
    /**
     * selected holds one selection flag per avatar, at the same index as data.getRv(). It must be at
     * least as long as that list.
     */
    private List<Boolean> selected;
    /**
     * Receives one empty message per tap, with what set to the index of the tapped avatar.
     */
    private Handler handler;
    public GridHeadAdapter(Context context,HeadPicBean data,List<Boolean> selected,Handler handler){
        this.context=context;
        this.data=data;
        this.selected=selected;
        this.handler=handler;
    }
    //选择时重新赋值和刷新
    public void select(List<Boolean> selected){
        this.selected=selected;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // The number of cells comes from the avatar list, not from selected, which is why selected
        // must be at least this long.
        return data.getRv().size();
    }

    @Override
    public Object getItem(int i) {
        return data.getRv().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates the cell only when GridView has no recycled view; otherwise it takes the cached
        // holder from the view's tag.
        if (view == null){
            viewHolder=new ViewHolder();
            //    加载布局
            view= LayoutInflater.from(context).inflate(R.layout.item_grid_head,null);
            //    获取控件
            viewHolder.rl_select= view.findViewById(R.id.rl_item_select);
            viewHolder.iv= view.findViewById(R.id.iv_item_select);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }
        // Both branches set visibility, so a recycled cell never keeps the overlay state of the
        // index it showed before.
        if (selected.get(i)) {
            viewHolder.rl_select.setVisibility(View.VISIBLE);
        }else {
            viewHolder.rl_select.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind, so a recycled cell reports its current index i
        // and not an earlier one.
        viewHolder.iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                handler.sendEmptyMessage(i);
            }
        });
        Picasso.with(context).load("http://" + data.getRv().get(i)).into(viewHolder.iv);

        return view;
    }
    //   控件
    class  ViewHolder{
        private ImageView iv;
        private RelativeLayout rl_select;
    }
}

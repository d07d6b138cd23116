/*
 * Fills a ListView with one row per ReciteWordsBean.RvBean, showing its vid text, its icon loaded
 * by Glide with rounded corners, and its timer formatted as a date. The adapter keeps the list
 * passed to the constructor, and Add appends to that same list before asking the view to refresh.
 * Tapping a row's frame opens WebViewTwoActivity with the item's summary as the url, plus its
 * title and icon, and NoDoubleClickListener filters out repeated taps.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.yuanren123.jinchuanwangxiao.MyApplication;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.web.WebViewTwoActivity;
import com.example.yuanren123.jinchuanwangxiao.model.ReciteWordsBean;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class XListViewThreeAdapter extends BaseAdapter {

    private Context context;
    private List<ReciteWordsBean.RvBean> datas;

    public XListViewThreeAdapter(Context context, List<ReciteWordsBean.RvBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Items are appended in order to the adapter's own list, so the list given to the constructor
     * must support add. notifyDataSetChanged runs once, after every item is added, so the ListView
     * redraws with the new count.
     */
    public void Add(List<ReciteWordsBean.RvBean> datas){
        for (int i =0;i<datas.size();i++){
            this.datas.add(datas.get(i));
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when the list order changes.
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means there is no recycled row to reuse, so the layout is inflated and its
        // child views are cached in the tag. Rows that scroll back into view then skip
        // findViewById.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.list_item, null);
            viewHolder.tv = view.findViewById(R.id.tv_item_two);
            viewHolder.iv = view.findViewById(R.id.iv_item_two);
            viewHolder.ll = view.findViewById(R.id.ll_item_two);
            viewHolder.tv_time=view.findViewById(R.id.tv_item_date);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv.setText(datas.get(i).getVid());
        String img =datas.get(i).getIcon();
        // strip the image-style suffix that follows "!", if present
        int bang = img.indexOf("!");
        if (bang >= 0) {
            img  = img.substring(0,bang);
        }
        // The anonymous target can only capture a final local, so the holder is copied here.
        final ViewHolder finalViewHolder = viewHolder;
        Glide.with(context)
                .load(img)
                .asBitmap()
                .placeholder(R.mipmap.seat_pic)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(finalViewHolder.iv){
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The super call first shows the plain bitmap, which is then replaced by a
                        // drawable with a corner radius of 30 pixels.
                        super.setResource(resource);
                        RoundedBitmapDrawable  circularBitmapDrawable = RoundedBitmapDrawableFactory.create(MyApplication.getContext().getResources(),  resource);
                        circularBitmapDrawable.setCornerRadius(30);//圆角角度
                        finalViewHolder.iv.setImageDrawable(circularBitmapDrawable);
                    }
                });
        // Each bind sets a new listener, replacing the one left on a recycled row, so a click
        // reads the item at the current position i.
        viewHolder.ll.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                Intent intent =new Intent(context, WebViewTwoActivity.class);
                intent.putExtra("url",datas.get(i).getSummary());
                intent.putExtra("title","每日语法");
                intent.putExtra("head",datas.get(i).getTitle());
                intent.putExtra("pic",datas.get(i).getIcon());
                context.startActivity(intent);
            }
        });
        // The timer is read as epoch milliseconds and formatted in the device's default time zone.
        // For example, 0 shows as 1970-01-01 at UTC or east of it, and as 1969-12-31 west of UTC.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long lt = datas.get(i).getTimer();
        Date date = new Date(lt);
        String res = simpleDateFormat.format(date);
        viewHolder.tv_time.setText(res);
        return view;
    }

    class ViewHolder {
        private TextView tv;
        private ImageView iv;
        private FrameLayout ll;
        private TextView tv_time;
    }
}

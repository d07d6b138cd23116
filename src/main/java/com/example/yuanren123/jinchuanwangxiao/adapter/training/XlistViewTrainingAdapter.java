/*
 * Fills a ListView of training entries, each row showing one title line and a rounded icon, and
 * opens the entry in WebViewTwoActivity on tap. Add appends more entries to the same list handed
 * to the constructor, so the caller's list grows too, then redraws. Each getView reuses the row's
 * ViewHolder and shows only the part of the title after its first "|". It also loads the icon, cut
 * at its first "!", through Glide into a bitmap target that swaps in a rounded drawable.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.training;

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

import java.util.List;

public class XlistViewTrainingAdapter extends BaseAdapter{
    private Context context;
    private List<ReciteWordsBean.RvBean> datas;

    public XlistViewTrainingAdapter(Context context, List<ReciteWordsBean.RvBean> datas) {
        this.context = context;
        this.datas = datas;
    }
    /**
     * Copies items in order; duplicates are kept, and an empty list still triggers a redraw.
     */
    public void Add( List<ReciteWordsBean.RvBean> datas) {
        for (int i=0;i<datas.size();i++){
            this.datas.add(datas.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view==null){
            viewHolder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.list_training_item,null);
            viewHolder.tv= view.findViewById(R.id.tv_item_one);
            viewHolder.iv= view.findViewById(R.id.iv_item_one);
            viewHolder.rl= view.findViewById(R.id.ll_item_two);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }

        final String title1=datas.get(i).getTitle();
        String title2="";
        StringBuilder title1No=new StringBuilder();
        // Only the text after the first bar is shown, so "Unit|Topic" gives "Topic"; with no bar
        // the row text is empty.
        if (title1.contains("|")){
            title1No.append(title1.substring(0,title1.indexOf("|"))) ;
            title2=title1.substring(title1.indexOf("|")+1,title1.length());
        }
       viewHolder.tv.setText(title2);
        String img=datas.get(i).getIcon();
        // The text before the first "!"; an icon without "!" is kept whole.
        if (img.contains("!")){
            img=img.substring(0,img.indexOf("!"));
        }
        final String finalTitle = title2;
        viewHolder.rl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent=new Intent(context, WebViewTwoActivity.class);
                // Extras are the same as in the RecyclerView card: url is the summary, title the
                // full title, head the text after the bar and pic the icon before trimming.
                intent.putExtra("url",datas.get(i).getSummary());
                intent.putExtra("title",title1);
                intent.putExtra("head", finalTitle);
                intent.putExtra("pic",datas.get(i).getIcon());
                context.startActivity(intent);
            }
        });
        // Final copy so the Glide target can reach this row's image view.
        final ViewHolder finalViewHolder = viewHolder;
        // The placeholder shows until the load ends; DiskCacheStrategy.ALL keeps both the source
        // image and the transformed result in Glide's disk cache.
        Glide.with(context)
                .load(img)
                .asBitmap()//强制Glide返回一个Bitmap对象
                .placeholder(R.mipmap.seat_pic)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(viewHolder.iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The superclass first puts the plain bitmap into the view; the rounded
                        // drawable built from that bitmap then replaces it.
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(MyApplication.getContext().getResources(), resource);
                        // The radius is in pixels of the bitmap drawable.
                        circularBitmapDrawable.setCornerRadius(30);
                        finalViewHolder.iv.setImageDrawable(circularBitmapDrawable);
                    }
                });
        return view;
    }

  class ViewHolder{
      private ImageView iv;
      private TextView tv;
      private FrameLayout rl;
  }
}

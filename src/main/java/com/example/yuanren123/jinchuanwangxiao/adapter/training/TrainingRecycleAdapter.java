/*
 * Binds training entries to RecyclerView cards and opens each entry in WebViewTwoActivity on tap.
 * For each position the title is split at its first "|" into a main line and a second line, and
 * the icon URL is cut at its first "!" and loaded with Picasso. The click listener passes the
 * entry's summary as the url, along with the full title, the second line and the untrimmed icon.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.training;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.web.WebViewTwoActivity;
import com.example.yuanren123.jinchuanwangxiao.model.ReciteWordsBean;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TrainingRecycleAdapter extends RecyclerView.Adapter<TrainingRecycleAdapter.ViewHolder>{
    private Context context;
    private  List<ReciteWordsBean.RvBean> data;

    public TrainingRecycleAdapter(Context context, List<ReciteWordsBean.RvBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public TrainingRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //步骤1：加载view布局
        View view = LayoutInflater.from(context).inflate(R.layout.item_grammar_learning, parent,false);
        //步骤2：实例化itemView,并返回
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        //步骤3：获取控件，给控件setvalue
        final String title1=data.get(position).getTitle();
        String title2="";
        StringBuilder title1No=new StringBuilder();
        // Splits at the first bar only: "A|B|C" shows "A" and "B|C". A title with no bar leaves
        // both text views empty.
        if (title1.contains("|")){
            title1No.append(title1.substring(0,title1.indexOf("|"))) ;
            title2=title1.substring(title1.indexOf("|")+1,title1.length());
        }
        holder.tv.setText(title1No);
        holder.tv1.setText(title2);
        String img=data.get(position).getIcon();
        // Keeps the text before the first "!", e.g. "x.jpg!small" gives "x.jpg". An icon without
        // "!" is kept whole.
        if (img.contains("!")){
            img=img.substring(0,img.indexOf("!"));
        }
        Picasso.with(context)
                .load(img)
                .into(holder.iv);
        // Final copy of the text after the bar, for use inside the listener.
        final String finalTitle = title2;
        holder.rl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent=new Intent(context, WebViewTwoActivity.class);
                // The listener reads data by the position captured at bind time; url carries the
                // summary field, and pic carries the icon from before the "!" cut.
                intent.putExtra("url",data.get(position).getSummary());
                intent.putExtra("title",title1);
                intent.putExtra("head", finalTitle);
                intent.putExtra("pic",data.get(position).getIcon());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the card's image, its two title lines and its clickable container once per inflated
     * view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv;
        private TextView tv;
        private TextView tv1;
        private RelativeLayout rl;

        public ViewHolder(final View itemView) {
            super(itemView);
            //步骤1 获取控件
            iv= itemView.findViewById(R.id.iv_training);
            tv= itemView.findViewById(R.id.tv_training_title);
            tv1= itemView.findViewById(R.id.tv_training_title11);
            rl= itemView.findViewById(R.id.rl_training01);
        }
    }

}

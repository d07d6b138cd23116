/*
 * Builds the three swipeable home pages, one each for the N3, N2 and N1 past-exam challenges. Each
 * page is inflated on demand, given its title, banner and tip badge, and wired with click
 * handlers. Those handlers turn the page position into a level and open SelectiveClearanceActivity
 * with a "level" and a "cid" extra; one entry opens ErrorBookActivity instead. All handlers on all
 * pages share the single level field.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.pass;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.pass.ErrorBookActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.pass.SelectiveClearanceActivity;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;

/****
 * 首页ViewPager的数据适配器
 */

public class PassPagerHomeAdapter extends PagerAdapter {
    private Context context;
    /**
     * Page titles. The array length sets the page count, and its order matches the level mapping
     * in the click handlers (index 0 is N3, 1 is N2, 2 is N1).
     */
    private String []name= {"N3真题闯关","N2真题闯关","N1真题闯关"};
    /**
     * Scratch value shared by every page's listeners. Each handler rewrites it from its own
     * position just before putting it into the Intent, so an older value never reaches an extra.
     */
    private String level="N3";
    /**
     * Indexed by page position, so this array and pic_tip must each hold at least as many entries
     * as name.
     */
    private int []pic_home={ R.drawable.home_viewpager_one,R.drawable.home_viewpager_two,R.drawable.home_viewpager_three};
    private int []pic_tip={R.mipmap.tag_01_index,R.mipmap.tag_02_index,R.mipmap.tag_03_index};

    public PassPagerHomeAdapter(Context context){
        this.context=context;
    }

    @Override
    public int getCount() {
        return name.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the inflated page view itself as the key, so an identity
        // comparison is enough to match them.
        return view==o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflated without a parent because it is attached to the container at the end of this
        // method.
        View view=View.inflate(context,R.layout.item_home_training,null);

        TextView tv=view.findViewById(R.id.tv_home_item_training);
        LinearLayout tv1=view.findViewById(R.id.tv_item_training1);
        LinearLayout tv2=view.findViewById(R.id.tv_item_training2);
        LinearLayout tv3=view.findViewById(R.id.tv_item_training3);
        LinearLayout tv4=view.findViewById(R.id.tv_item_training4);
        ImageView iv=view.findViewById(R.id.iv_training_home);
        ImageView iv_tip=view.findViewById(R.id.iv_training_tip);
        ImageView iv_go=view.findViewById(R.id.iv_item_training);

        tv.setText(name[position]);
        tv1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Maps page position to level by remainder: 0 gives N3, 1 gives N2 and 2 gives N1.
                // For example, the second page (position 1) sends "N2".
                if(position%3==0){//通过位置求余获取等级
                    level="N3";
                } else if(position%3==1){
                    level="N2";
                }else {
                    level="N1";
                }
                Intent intent=new Intent(context, SelectiveClearanceActivity.class);
                intent.putExtra("level",level);
                // tv1 sends cid 2, tv2 and iv_go send cid 1, and tv3 sends cid 3. The target
                // activity receives this together with the level.
                intent.putExtra("cid",2);
                context.startActivity(intent);
            }
        });
        tv2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(position%3==0){//通过位置求余获取等级
                    level="N3";
                } else if(position%3==1){
                    level="N2";
                }else {
                    level="N1";
                }
                Intent intent=new Intent(context, SelectiveClearanceActivity.class);
                intent.putExtra("level",level);
                intent.putExtra("cid",1);
                context.startActivity(intent);
            }
        });
        tv3.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(position%3==0){//通过位置求余获取等级
                    level="N3";
                } else if(position%3==1){
                    level="N2";
                }else {
                    level="N1";
                }
                Intent intent=new Intent(context, SelectiveClearanceActivity.class);
                intent.putExtra("level",level);
                intent.putExtra("cid",3);
                context.startActivity(intent);
            }
        });
        tv4.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The only entry that ignores the page position: it opens the error book with no
                // extras.
                Intent intent=new Intent(context, ErrorBookActivity.class);
                context.startActivity(intent);
            }
        });
        iv.setBackgroundResource(pic_home[position]);
        // Glide is given a drawable resource id here, not a URL.
        Glide.with(context).load(pic_tip[position]).into(iv_tip);
       iv_go.setOnClickListener(new NoDoubleClickListener() {
           @Override
           protected void onNoDoubleClick(View v) {
               if(position%3==0){//通过位置求余获取等级
                   level="N3";
               } else if(position%3==1){
                   level="N2";
               }else {
                   level="N1";
               }
               Intent intent=new Intent(context, SelectiveClearanceActivity.class);
               intent.putExtra("level",level);
               intent.putExtra("cid",1);
               context.startActivity(intent);
           }
       });


        // The view must be added before it is returned. destroyItem later removes this same view
        // by casting the key back to View.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

}

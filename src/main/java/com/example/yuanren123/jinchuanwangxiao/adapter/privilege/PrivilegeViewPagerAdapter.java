/*
 * Builds one page per level entry for a ViewPager, filling each page's title, experience text and
 * level image from the list given at construction. The page whose position equals nowLevel is
 * treated as the current level. Each page view is inflated and added to the container in
 * instantiateItem and then returned as the page key. That is why isViewFromObject compares by
 * identity and destroyItem removes the same object.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.privilege;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.getLevelDataBean;

import java.util.List;

//viewpager的适配器
public class PrivilegeViewPagerAdapter extends PagerAdapter {
    private List<getLevelDataBean.RvBean> data;
    private Context mContext;
    /**
     * Zero-based index of the current level, compared directly with page positions; it is fixed
     * for the adapter's lifetime.
     */
    private int nowLevel=0;

    public PrivilegeViewPagerAdapter(Context context, List<getLevelDataBean.RvBean> data,int nowLevel) {
        this.mContext = context;
        this.data = data;
        this.nowLevel=nowLevel;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.view_vp_item, null);
        ImageView iv = view.findViewById(R.id.iv_item_viewpager_bj);
        ImageView iv_now_level = view.findViewById(R.id.iv_item_now_level);
        TextView tv = view.findViewById(R.id.tv_vp_exp);
        TextView tv_title = view.findViewById(R.id.tv_vp_title);
        // Only the page at exactly nowLevel shows the current-level marker; every other page hides
        // it with GONE.
        if (nowLevel==position) {
            iv_now_level.setVisibility(View.VISIBLE);
        }else {
            iv_now_level.setVisibility(View.GONE);
        }
        // With nowLevel 2, pages 0, 1 and 2 say the experience is reached, while page 3 says how
        // much experience the upgrade needs.
        if (position<=nowLevel) {
            tv.setText(data.get(position).getEnergy()+"点经验已达成");
        }else {
            tv.setText("升级所需"+data.get(position).getEnergy()+"点经验");
        }
        tv_title.setText(data.get(position).getContent());
        Glide.with(mContext).load("http://" + data.get(position).getLevel_img()).into(iv);
        // The view must be attached to the container here, because the pager does not add the
        // returned object itself.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}

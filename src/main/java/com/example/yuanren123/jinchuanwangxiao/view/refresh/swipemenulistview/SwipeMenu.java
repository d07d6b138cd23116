/*
 * Holds the ordered items of one swipe menu together with the Context they were made with. A
 * SwipeMenuCreator fills it, and the swipe list reads the items back by index to build the
 * buttons.
 */
package com.example.yuanren123.jinchuanwangxiao.view.refresh.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表一行左滑后露出的菜单, 按加入顺序排列
 */
public class SwipeMenu {

    private Context mContext;
    private List<SwipeMenuItem> mItems = new ArrayList<>();

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    /**
     * Returns the backing list itself, so later additions show up in a list obtained earlier.
     */
    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }

    /**
     * The index must be below the number of added items, or ArrayList throws.
     */
    public SwipeMenuItem getMenuItem(int index) {
        return mItems.get(index);
    }
}

/*
 * Callback that fills a fresh SwipeMenu with items; XListViewSwipe calls it once for each row view
 * it builds.
 */
package com.example.yuanren123.jinchuanwangxiao.view.refresh.swipemenulistview;

/**
 * 为每一行创建侧滑菜单项
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}

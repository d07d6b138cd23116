/*
 * A ListView that adds a pull-down refresh header and a load-more footer, both built in code, and
 * reports triggers through IXListViewListener. onTouchEvent grows the header while the finger
 * drags down at the top, and counts upward drag at the bottom. On release it fires onRefresh or
 * onLoadMore if the pull passed a threshold. The mRefreshing and mLoading flags block repeat
 * triggers until the owner calls stopRefresh or stopLoadMore. The footer is attached in setAdapter
 * and is visible only after setPullLoadEnable(true).
 */
package com.example.yuanren123.jinchuanwangxiao.view.refresh.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉(或点击底部)加载更多的ListView
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener mListener;
    private LinearLayout mHeader, mFooter;
    private TextView mHeaderText, mHeaderTime, mFooterText;
    /**
     * Refresh works by default, but load-more stays off until setPullLoadEnable(true) is called.
     */
    private boolean mRefreshEnable = true, mLoadEnable, mRefreshing, mLoading, mFooterAdded;
    /**
     * -1 marks that no drag position has been recorded for the current gesture.
     */
    private float mLastY = -1;
    private int mPullHeight, mFooterPull;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // This is the 60 dp pull threshold; at density 2 it is 120 px, which is also the height
        // the header holds while refreshing.
        mPullHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = new LinearLayout(context);
        mHeader.setOrientation(LinearLayout.VERTICAL);
        mHeader.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // At density 2 this is 120 / 6 = 20 px of space under the header text.
        mHeader.setPadding(0, 0, 0, mPullHeight / 6);
        mHeaderText = new TextView(context);
        mHeaderText.setText("下拉刷新");
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextSize(12);
        mHeader.addView(mHeaderText);
        mHeader.addView(mHeaderTime);
        // A list row of height 0 would wrap its content, so the pulled height sits one level in.
        LinearLayout header = new LinearLayout(context);
        header.addView(mHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        mFooter = new LinearLayout(context);
        mFooterText = new TextView(context);
        mFooterText.setGravity(Gravity.CENTER);
        // At density 2 this is 120 / 4 = 30 px above and below the footer text.
        mFooterText.setPadding(0, mPullHeight / 4, 0, mPullHeight / 4);
        mFooterText.setText("查看更多");
        mFooterText.setVisibility(GONE);
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        mFooter.addView(mFooterText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The flag stops the footer from being added a second time when the adapter is replaced.
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooter, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
        // Collapses a header that is already open so it does not stay visible.
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mLoadEnable = enable;
        // Also clears a pending load and its label, so turning load-more off or back on never
        // leaves the footer stuck on the loading text.
        mLoading = false;
        mFooterText.setText("查看更多");
        mFooterText.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText("最近更新：" + time);
    }

    public void stopRefresh() {
        // The guard makes extra calls do nothing, so the header is not reset while no refresh is
        // running.
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderText.setText("下拉刷新");
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mLoading) {
            mLoading = false;
            mFooterText.setText("查看更多");
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        // Upward drags add negative amounts, so the height is clamped at 0.
        lp.height = Math.max(0, height);
        mHeader.setLayoutParams(lp);
    }

    private void startLoadMore() {
        // Both the footer click and a release past the threshold end up here. The guard stops a
        // second onLoadMore while one is still pending.
        if (mLoadEnable && !mLoading) {
            mLoading = true;
            mFooterText.setText("正在加载...");
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose first event delivered here is not ACTION_DOWN, so dy is not
        // measured from -1.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                // Upward drag toward load-more is counted fresh for each gesture.
                mFooterPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is positive when the finger moves down the screen.
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int height = mHeader.getLayoutParams().height;
                // The header changes only while the first row is visible and the header is already
                // open or the finger moves down. This lets an open header shrink again without
                // starting to open it on an upward drag.
                if (mRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
                    // Dragging is damped: a 90 px finger move grows the header by 50 px.
                    setHeaderHeight((int) (height + dy / 1.8f));
                    mHeaderText.setText(height > mPullHeight ? "松开刷新数据" : "下拉刷新");
                    // Keeps the list pinned to its first row while the header height changes.
                    setSelection(0);
                } else if (mLoadEnable && !mLoading && getLastVisiblePosition() == getCount() - 1 && dy < 0) {
                    // dy is negative here, so subtracting adds: two moves of -40 give 80.
                    mFooterPull -= dy;
                    mFooterText.setText(mFooterPull > mPullHeight ? "松开载入更多" : "查看更多");
                }
                break;
            default:
                // Every action other than DOWN and MOVE, including UP and CANCEL, ends the
                // gesture.
                mLastY = -1;
                // A release past the threshold starts the refresh and holds the header open at
                // exactly mPullHeight until stopRefresh is called.
                if (mRefreshEnable && !mRefreshing && mHeader.getLayoutParams().height > mPullHeight) {
                    mRefreshing = true;
                    mHeaderText.setText("正在刷新...");
                    setHeaderHeight(mPullHeight);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else if (!mRefreshing) {
                    setHeaderHeight(0);
                }
                // Uses the same threshold as the header: at density 2, 130 px of upward drag
                // triggers a load and 100 px does not.
                if (mFooterPull > mPullHeight) {
                    startLoadMore();
                } else if (!mLoading) {
                    mFooterText.setText("查看更多");
                }
                mFooterPull = 0;
                break;
        }
        // Always passes the event on, so normal ListView scrolling, flinging and clicks keep
        // working.
        return super.onTouchEvent(ev);
    }
}

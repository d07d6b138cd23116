/*
 * Extends the refreshable list so each row can be dragged left to reveal buttons built by a
 * SwipeMenuCreator. setAdapter wraps the given adapter so each row view sits inside a SwipeRow
 * that holds the content and the menu. dispatchTouchEvent decides for each gesture whether a drag
 * is a horizontal swipe, scrolls the touched row itself, and snaps it open or shut on release.
 * mOpenRow remembers the row left open, which is closed when another row is touched or a button is
 * clicked. setMenuCreator must be called before setAdapter, or rows are shown without menus.
 */
package com.example.yuanren123.jinchuanwangxiao.view.refresh.xlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.view.refresh.swipemenulistview.SwipeMenu;
import com.example.yuanren123.jinchuanwangxiao.view.refresh.swipemenulistview.SwipeMenuCreator;
import com.example.yuanren123.jinchuanwangxiao.view.refresh.swipemenulistview.SwipeMenuItem;

/**
 * 可左滑露出菜单的XListView, 点击菜单项回调 (行位置, 菜单, 菜单项序号)
 */
public class XListViewSwipe extends XListView {

    public interface OnMenuItemClickXlistListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mCreator;
    private OnMenuItemClickXlistListener mListener;
    /**
     * mTouchRow is the row under the current gesture; mOpenRow is the row left open by the last
     * swipe.
     */
    private SwipeRow mTouchRow, mOpenRow;
    private float mDownX, mDownY;
    /**
     * The row's scroll when the gesture starts, so dragging an open row continues from where it
     * sits.
     */
    private int mStartScroll;
    private boolean mSwiping;
    private int mSlop;

    public XListViewSwipe(Context context) {
        super(context);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public XListViewSwipe(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickXlistListener listener) {
        mListener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // Without a creator, or with a null adapter, the adapter is passed through unwrapped.
        if (mCreator == null || adapter == null) {
            super.setAdapter(adapter);
            return;
        }
        super.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            // Observers are forwarded, so notifyDataSetChanged on the original adapter still
            // reaches the list.
            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled SwipeRow hands its content view back to the original adapter as the
                // convertView.
                SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
                View content = adapter.getView(position, row == null ? null : row.getChildAt(0), parent);
                // If the adapter returns a different view, a new SwipeRow is built, and the
                // creator runs again for it.
                if (row == null || content != row.getChildAt(0)) {
                    row = new SwipeRow(getContext(), content);
                }
                // Updated on every bind, so a reused row's buttons report the row it now shows.
                row.position = position;
                // Resets the scroll so a recycled row never appears already open.
                row.scrollTo(0, 0);
                return row;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                // Where no row lies under the finger, the position is -1 and getChildAt gets a
                // negative index and returns null. Header and footer views are not SwipeRows
                // either, so in all these cases mTouchRow is null and no swipe happens.
                int position = pointToPosition((int) mDownX, (int) mDownY);
                View child = getChildAt(position - getFirstVisiblePosition());
                mTouchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
                // Touching anywhere except the open row closes it. Touching the open row itself
                // keeps it open, so the user can drag it back or tap a button.
                if (mOpenRow != null && mOpenRow != mTouchRow) {
                    mOpenRow.scrollTo(0, 0);
                    mOpenRow = null;
                }
                mStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchRow == null) {
                    break;
                }
                // dx is positive when the finger moves left.
                float dx = mDownX - ev.getX();
                // With a slop of 16 px, dx 20 and dy 5 starts a swipe, while dx 20 and dy 30 is
                // left to the list as a vertical scroll.
                if (!mSwiping && Math.abs(dx) > mSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                    // A CANCEL copy makes the ListView drop its pressed state, pending click and
                    // own scrolling for the rest of the gesture; the copy is recycled afterward.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // The scroll is clamped: for a 200 px menu starting at 0, dx 150 gives 150, dx
                    // 260 gives 200, and dragging right past closed gives 0.
                    mTouchRow.scrollTo(Math.max(0, Math.min((int) (mStartScroll + dx), mTouchRow.menuWidth())), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // The row snaps at half the menu width: at 120 of 200 it opens fully, and at
                    // 80 it closes.
                    boolean open = mTouchRow.getScrollX() > mTouchRow.menuWidth() / 2;
                    mTouchRow.scrollTo(open ? mTouchRow.menuWidth() : 0, 0);
                    mOpenRow = open ? mTouchRow : null;
                    // The release is not passed on, so no item click fires after a swipe.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 一行: 内容占满宽度, 菜单排在右侧屏幕外, 横向滚动露出
     */
    private class SwipeRow extends FrameLayout {
        /**
         * Set by getView and read when a button is clicked.
         */
        int position;
        private LinearLayout menuView;

        SwipeRow(Context context, View content) {
            super(context);
            addView(content);
            final SwipeMenu menu = new SwipeMenu(context);
            // Each SwipeRow gets its own SwipeMenu, and that same menu is passed back in click
            // callbacks.
            mCreator.create(menu);
            menuView = new LinearLayout(context);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItem(i);
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setText(item.getTitle());
                tv.setTextColor(item.getTitleColor());
                tv.setTextSize(item.getTitleSize());
                tv.setBackground(item.getBackground());
                final int index = i;
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the row and clears mOpenRow before reporting the click.
                        scrollTo(0, 0);
                        mOpenRow = null;
                        if (mListener != null) {
                            mListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                // Each button takes the item's pixel width and the full row height.
                menuView.addView(tv, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            addView(menuView);
        }

        int menuWidth() {
            // This is the sum of the item widths. It is 0 before the row is first measured, so the
            // row cannot be opened until then.
            return menuView.getMeasuredWidth();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View content = getChildAt(0);
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            // An unspecified width lets the menu take the total width of its items; its height is
            // forced to match the content.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY));
            // The row takes only the content's size, so the menu lies past the right edge until
            // the row is scrolled.
            setMeasuredDimension(content.getMeasuredWidth(), content.getMeasuredHeight());
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            View content = getChildAt(0);
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
            // The menu starts at the content's right edge, so scrolling by menuWidth brings
            // exactly the whole menu into view.
            menuView.layout(content.getMeasuredWidth(), 0, content.getMeasuredWidth() + menuView.getMeasuredWidth(), content.getMeasuredHeight());
        }
    }
}

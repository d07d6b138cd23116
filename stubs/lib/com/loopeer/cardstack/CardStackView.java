// Stand-in for the card stack library (not served by Maven Central): a scrolling vertical stack of cards, each
// overlapping the one before so only its top shows. Tapping a card opens it at the top with up to
// setNumBottomShow(n) of the others as strips along the bottom; tapping it again closes it.
package com.loopeer.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class CardStackView extends ScrollView {

    public static final int HEADER_DP = 64;
    private static final int STRIP_DP = 20;

    public interface ItemExpendListener {
        void onItemExpend(boolean expend);
    }

    private final Stack stack;
    private StackAdapter<?> adapter;
    private ItemExpendListener itemExpendListener;
    private int numBottomShow = 3;
    private int selected = -1;

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        stack = new Stack(context);
        addView(stack, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setItemExpendListener(ItemExpendListener listener) {
        itemExpendListener = listener;
    }

    public void setNumBottomShow(int numBottomShow) {
        this.numBottomShow = numBottomShow;
        stack.requestLayout();
    }

    public void setAdapter(StackAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setStackView(this);
        dataChanged();
    }

    void dataChanged() {
        stack.removeAllViews();
        selected = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View card = card(adapter, i);
            final int position = i;
            card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In this stub, opening and closing a card jump straight to the new layout;
                    // the library animates the cards into place.
                    selected = selected == position ? -1 : position;
                    scrollTo(0, 0);
                    stack.requestLayout();
                    if (itemExpendListener != null) {
                        itemExpendListener.onItemExpend(selected >= 0);
                    }
                }
            });
            stack.addView(card);
        }
    }

    private <T> View card(StackAdapter<T> adapter, int position) {
        return adapter.getView(adapter.getItem(position), position, stack);
    }

    private class Stack extends ViewGroup {

        Stack(Context context) {
            super(context);
            setChildrenDrawingOrderEnabled(true);
        }

        /** An open card lies under the strips of the others. */
        @Override
        protected int getChildDrawingOrder(int childCount, int i) {
            if (selected < 0 || selected >= childCount) {
                return i;
            }
            return i == 0 ? selected : i <= selected ? i - 1 : i;
        }

        private int dp(int dp) {
            return (int) (dp * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height += i == getChildCount() - 1 ? child.getMeasuredHeight() : Math.min(child.getMeasuredHeight(), dp(HEADER_DP));
            }
            // An open card fills the view (fillViewport stretches this to the visible height).
            setMeasuredDimension(width, resolveSize(selected >= 0 ? 0 : height, heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            int y = 0;
            int strip = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int top;
                if (selected < 0) {
                    top = y;
                    y += Math.min(child.getMeasuredHeight(), dp(HEADER_DP));
                } else if (i == selected) {
                    top = 0;
                } else if (strip < numBottomShow) {
                    top = height - (Math.min(numBottomShow, getChildCount() - 1) - strip) * dp(STRIP_DP);
                    strip++;
                } else {
                    top = height;
                }
                child.layout(0, top, width, top + child.getMeasuredHeight());
            }
        }
    }
}

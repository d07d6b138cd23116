/*
 * Detects the soft keyboard by checking the visible frame of the activity's content view on each
 * layout pass, and reports only changes. The constructor keeps nothing, so only the activity given
 * to setKeyboardListener is watched.
 */
package com.example.yuanren123.jinchuanwangxiao.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的显示与隐藏
 */
public class KeyBoardShowListener {

    public KeyBoardShowListener(Activity activity) {
    }

    public void setKeyboardListener(final OnKeyboardVisibilityListener listener, Activity activity) {
        final View root = activity.findViewById(android.R.id.content);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                int height = root.getRootView().getHeight();
                // Counts as shown when more than a quarter of the root height lies below the
                // visible frame: on a 2000-pixel root, a bottom at 1400 hides 600, which is above
                // 500.
                boolean isShown = height - rect.bottom > height / 4;
                if (isShown != shown) {
                    shown = isShown;
                    listener.onVisibilityChanged(isShown);
                }
            }
        });
    }

    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean isKeyboardShown);
    }
}

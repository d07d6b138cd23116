// Stand-in for the context menu library (not served by Maven Central): told which menu row was long-clicked.
package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

public interface OnMenuItemLongClickListener {
    void onMenuItemLongClick(View clickedView, int position);
}

// Stand-in for the context menu library (not served by Maven Central): a dialog at the top right listing the
// menu rows (title and icon) one under another; a click or long click closes it and reports the row's position.
package com.yalantis.contextmenu.lib;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemLongClickListener;

public class ContextMenuDialogFragment extends DialogFragment {

    public static final String TAG = ContextMenuDialogFragment.class.getSimpleName();

    private MenuParams menuParams = new MenuParams();
    private OnMenuItemClickListener itemClickListener;
    private OnMenuItemLongClickListener itemLongClickListener;

    public static ContextMenuDialogFragment newInstance(MenuParams menuParams) {
        ContextMenuDialogFragment fragment = new ContextMenuDialogFragment();
        fragment.menuParams = menuParams;
        return fragment;
    }

    public void setItemClickListener(OnMenuItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemLongClickListener(OnMenuItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        int size = menuParams.actionBarSize > 0 ? menuParams.actionBarSize : (int) (56 * density);
        int pad = (int) (12 * density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // In this stub the rows all appear at once; the library unfolds them one after another
        // with an animation and folds them back before the menu closes.
        for (int i = 0; i < menuParams.menuObjects.size(); i++) {
            MenuObject item = menuParams.menuObjects.get(i);
            final int position = i;
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            row.setPadding(pad, 0, pad, 0);
            if (item.title != null) {
                TextView title = new TextView(getContext());
                title.setText(item.title);
                title.setTextColor(Color.DKGRAY);
                title.setTextSize(15);
                title.setPadding(0, 0, pad, 0);
                row.addView(title);
            }
            ImageView icon = new ImageView(getContext());
            if (item.drawable != null) {
                icon.setImageDrawable(item.drawable);
            } else if (item.bitmap != null) {
                icon.setImageBitmap(item.bitmap);
            } else if (item.resource != 0) {
                icon.setImageResource(item.resource);
            }
            row.addView(icon, new LinearLayout.LayoutParams(size / 2, size / 2));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onMenuItemClick(v, position);
                    }
                    dismiss();
                }
            });
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onMenuItemLongClick(v, position);
                    }
                    dismiss();
                    return true;
                }
            });
            root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(menuParams.closableOutside);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.TOP | Gravity.END);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

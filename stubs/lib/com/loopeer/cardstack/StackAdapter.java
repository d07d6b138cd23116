// Stand-in for the card stack library (not served by Maven Central): hands CardStackView its data and one
// view per card. While the cards are stacked each shows only its top CardStackView.HEADER_DP dp, so a card
// puts its title there. The stack takes the card view's own click (open/close); its inner views keep theirs.
package com.loopeer.cardstack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class StackAdapter<T> {

    private final Context context;
    private final LayoutInflater layoutInflater;
    private final List<T> data = new ArrayList<>();
    private CardStackView stackView;

    public StackAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    public void updateData(List<T> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        if (stackView != null) {
            stackView.dataChanged();
        }
    }

    public int getItemCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** Makes the view of the card at position (not yet added to parent). */
    public abstract View getView(T item, int position, ViewGroup parent);

    void setStackView(CardStackView stackView) {
        this.stackView = stackView;
    }
}

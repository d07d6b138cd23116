/*
 * Shows the spoken-language cards as a grid of images taken from an int array of drawable resource
 * ids. Tapping the card at position n opens OralLanguageActivity with the extra "choose" set to n.
 * The array order therefore decides which topic each card opens.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.orallanguage;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.oral.OralLanguageActivity;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;

/**
 * 常用口语的卡片网格, 点击第 n 张打开 OralLanguageActivity(choose = n)
 */
public class OralAdapter extends BaseAdapter {

    private Context context;
    /**
     * Each entry is a drawable resource id. Its index is also the value sent as "choose".
     */
    private int[] data;

    public OralAdapter(Context context, int[] data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the resource id boxed as an Integer.
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_oral, parent, false);
        }
        ImageView iv = convertView.findViewById(R.id.iv_item_oral);
        // The image is set again on every call, so a recycled cell shows its new card.
        iv.setImageResource(data[position]);
        // The listener is replaced on each call, so a recycled cell reports its current position,
        // not the one it first held.
        iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, OralLanguageActivity.class);
                // Positions start at 0, so the first card sends choose = 0.
                intent.putExtra("choose", position);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}

/*
 * Renders spelling choices as item_spell text buttons and reports taps through a Handler. Each
 * bind recomputes a row's look from the selected list and from the string's marker rule. Each tap
 * posts the adapter position as the message's what value and repaints that row as chosen, swapping
 * the marker for its selected variant. The tap neither changes selected nor notifies the adapter.
 * A later rebind of the row therefore shows the selected style only if selected then contains the
 * string.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.spell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Builds one spelling button per string in data. Strings also in selected start highlighted, and
 * six kana get a marker image.
 */
public class SpellAdapter extends RecyclerView.Adapter<SpellAdapter.ViewHolder>{

    private List<String> data;
    private Context context;
    private Handler handler;
    /**
     * Holds the strings to highlight on bind, matched against data with equals; the adapter only
     * reads this list.
     */
    private List<String> selected;

    public SpellAdapter(List<String> data, Context context, Handler handler, List<String> selected) {
        this.data = data;
        this.selected = selected;
        this.context = context;
        this.handler = handler;
    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_spell,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder,@SuppressLint("RecyclerView") final int position) {
        // A recycled row starts again from the layout's style and a shown marker. An empty selected
        // list skips the check and leaves every button in that style. A duplicate in selected only repeats
        // the same highlight.
        holder.tv.setTextColor(Color.parseColor("#333333"));
        holder.tv.setBackgroundResource(R.drawable.bg_card);
        holder.iv.setVisibility(View.VISIBLE);
        // Every entry is compared, with no early exit. For example, data "ベ" with selected ["か",
        // "ベ"] matches on the second entry and gets white text on the selected background.
        if(selected.size()!=0){
            for (int i=0;i<selected.size();i++){
                if(selected.get(i).equals(data.get(position)))
                {
                    holder.tv.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.tv.setBackgroundResource(R.mipmap.bj_selected_spelling);
                }
            }
        }
        // A switch on a String calls hashCode, so a null entry in data throws NullPointerException
        // here. The hiragana へ, べ and ぺ get the bj_ping_spelling marker, and the katakana ヘ, ベ and
        // ペ get bj_pian_spelling; any other string hides the marker.
        switch(data.get(position)){
            case "へ":
                Picasso.with(context).load(R.mipmap.bj_ping_spelling).into(holder.iv);
                break;
            case "ヘ":
                Picasso.with(context).load(R.mipmap.bj_pian_spelling).into(holder.iv);
                break;
            case "べ":
                Picasso.with(context).load(R.mipmap.bj_ping_spelling).into(holder.iv);
                break;
            case "ベ":
                Picasso.with(context).load(R.mipmap.bj_pian_spelling).into(holder.iv);
                break;
            case "ぺ":
                Picasso.with(context).load(R.mipmap.bj_ping_spelling).into(holder.iv);
                break;
            case "ペ":
                Picasso.with(context).load(R.mipmap.bj_pian_spelling).into(holder.iv);
                break;
            default:
                holder.iv.setVisibility(View.GONE);
        }
        holder.tv.setText(data.get(position));
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message carries only the position, as its what value, not the string. The
                // repaint below happens regardless of how the Handler reacts.
                handler.sendEmptyMessage(position);
                holder.tv.setTextColor(Color.parseColor("#FFFFFF"));
                holder.tv.setBackgroundResource(R.mipmap.bj_selected_spelling);
                // Uses the same mapping as binding, but with the _selected marker images. For a
                // string outside the six, binding has already hidden the marker, so hiding it
                // again changes nothing.
                switch(data.get(position)){
                    case "へ":
                        Picasso.with(context).load(R.mipmap.bj_ping_spelling_selected).into(holder.iv);
                        break;
                    case "ヘ":
                        Picasso.with(context).load(R.mipmap.bj_pian_spelling_selected).into(holder.iv);
                        break;
                    case "べ":
                        Picasso.with(context).load(R.mipmap.bj_ping_spelling_selected).into(holder.iv);
                        break;
                    case "ベ":
                        Picasso.with(context).load(R.mipmap.bj_pian_spelling_selected).into(holder.iv);
                        break;
                    case "ぺ":
                        Picasso.with(context).load(R.mipmap.bj_ping_spelling_selected).into(holder.iv);
                        break;
                    case "ペ":
                        Picasso.with(context).load(R.mipmap.bj_pian_spelling_selected).into(holder.iv);
                        break;
                    default:
                        holder.iv.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the button text from btn_spell and the marker image from iv_spell_sign, looked up once
     * per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv;
        ImageView iv;
        public ViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.btn_spell);
            iv = itemView.findViewById(R.id.iv_spell_sign);
        }
    }

}

/*
 * Renders each word card in a card-stack view. The card header shows the card's tag and word. The
 * body shows part of speech, meaning, an optional picture and an example sentence. The two speaker
 * icons do no audio work here. Each one sends an empty message whose what field is the card
 * position, and the Activity's handlers do the playing.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.card;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.CardBean;
import com.loopeer.cardstack.StackAdapter;

/**
 * 单词卡片: 卡头是序号和单词, 打开后显示词性、释义、图片和例句; 点击喇叭由 handler 播放(what 为卡片位置)
 */
public class TestStackAdapter extends StackAdapter<CardBean> {

    /**
     * Receives the sentence-audio taps, with the card position as msg.what.
     */
    private Handler sentenceHandler;
    /**
     * Receives the word-audio taps, with the card position as msg.what.
     */
    private Handler wordHandler;

    public TestStackAdapter(Context context, Handler sentenceHandler, Handler wordHandler) {
        super(context);
        this.sentenceHandler = sentenceHandler;
        this.wordHandler = wordHandler;
    }

    @Override
    public View getView(CardBean data, final int position, ViewGroup parent) {
        // A fresh view is inflated on every call and no old view is reused, so no state from an
        // earlier card can leak in.
        View view = getLayoutInflater().inflate(R.layout.item_card_stack, parent, false);
        // getColor() holds a color resource id, which ContextCompat turns into the actual color
        // value.
        view.setBackgroundColor(ContextCompat.getColor(getContext(), data.getColor()));
        ((TextView) view.findViewById(R.id.tv_card_tag)).setText(data.getTag());
        ((TextView) view.findViewById(R.id.tv_card_ja)).setText(data.getJa());
        ((TextView) view.findViewById(R.id.tv_card_cx)).setText(data.getCx());
        ((TextView) view.findViewById(R.id.tv_card_ch)).setText(data.getCh());
        ((TextView) view.findViewById(R.id.tv_card_je)).setText(data.getJe());
        ((TextView) view.findViewById(R.id.tv_card_ce)).setText(data.getCe());
        ImageView iv_pic = view.findViewById(R.id.iv_card_pic);
        // A card with an empty or null picture URL hides the image entirely rather than leaving a
        // blank area.
        if (TextUtils.isEmpty(data.getPic())) {
            iv_pic.setVisibility(View.GONE);
        } else {
            Glide.with(getContext()).load(data.getPic()).into(iv_pic);
        }
        view.findViewById(R.id.iv_card_word_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured as final, so each card reports its own index.
                wordHandler.sendEmptyMessage(position);
            }
        });
        view.findViewById(R.id.iv_card_sentence_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same scheme as the word icon, but sent to the sentence handler.
                sentenceHandler.sendEmptyMessage(position);
            }
        });
        return view;
    }
}

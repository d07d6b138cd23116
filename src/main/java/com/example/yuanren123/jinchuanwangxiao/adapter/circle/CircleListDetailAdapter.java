/*
 * Shows an article's comments in a ListView and plays voice comments through one MediaPlayer owned
 * by this adapter. Rows only report taps. A voice tap sends aHandler either 9999, when that row is
 * the one playing, or the row position. A delete tap sends popHandler a message with what 1 and
 * the comment id under "Result". The handlers then call play(position) or stop(). The playing
 * field ties the two sides together: play() and stop() set it and refresh the list, and getView
 * reads it to pick each row's play or pause icon.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.circle;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.model.CommentBean;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 文章评论列表: 文字或语音评论, 语音由 aHandler 协调播放(9999 停止, 否则为要播放的行),
 * 自己的评论可删除(popHandler what 1, "Result" = 评论 id)
 */
public class CircleListDetailAdapter extends BaseAdapter {

    private Context context;
    private List<CommentBean.RvBean> data;
    /**
     * The signed-in user's id. Only comments whose uid equals it get a delete button, and a null
     * uid shows none.
     */
    private String uid;
    private Handler aHandler;
    private Handler popHandler;
    /**
     * Stored when the adapter is created.
     */
    private String article_id;
    /**
     * At most one player exists at a time, because play() always calls stop() first, which
     * releases any previous player.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The row index whose voice is playing, or -1 when none is. It decides which row shows the
     * pause icon.
     */
    private int playing = -1;

    public CircleListDetailAdapter(Context context, List<CommentBean.RvBean> data, String uid,
                                   Handler aHandler, Handler popHandler, String article_id) {
        this.context = context;
        this.data = data;
        this.uid = uid;
        this.aHandler = aHandler;
        this.popHandler = popHandler;
        this.article_id = article_id;
    }

    /**
     * Replaces the list reference rather than appending to it, then redraws.
     */
    public void AddData(List<CommentBean.RvBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    // position -1: no comment plays (the article's own audio starts)
    public void play(int position) {
        // Stopping first means a second tap on another row ends the current clip before the new
        // one starts.
        stop();
        if (position < 0) {
            return;
        }
        String url = data.get(position).getSource_data();
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        // Set before preparing, so the row shows the pause icon while the audio is still loading.
        playing = position;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // When the clip ends, stop() releases the player and resets the icon to play.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            // Prepares in the background. Playback starts in onPrepared rather than here.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // If setting up fails, the half-built player is released and playing goes back to -1,
            // so no row stays marked as playing.
            stop();
            return;
        }
        // Redraws the rows so the new playing row shows the pause icon.
        notifyDataSetChanged();
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                // stop() throws IllegalStateException if the player is not yet prepared. That case
                // is ignored so release() below still runs.
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playing = -1;
        // Redraws even when no player existed, which clears any stale pause icon.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_circle_detail_comment, parent, false);
        }
        CircleImageView avatar = convertView.findViewById(R.id.cv_item_comment_avatar);
        TextView tv_nickname = convertView.findViewById(R.id.tv_item_comment_nickname);
        TextView tv_time = convertView.findViewById(R.id.tv_item_comment_time);
        TextView tv_content = convertView.findViewById(R.id.tv_item_comment_content);
        LinearLayout ll_voice = convertView.findViewById(R.id.ll_item_comment_voice);
        ImageView iv_voice = convertView.findViewById(R.id.iv_item_comment_voice);
        TextView tv_duration = convertView.findViewById(R.id.tv_item_comment_duration);
        TextView tv_delete = convertView.findViewById(R.id.tv_item_comment_delete);

        final CommentBean.RvBean bean = data.get(position);
        Glide.with(context).load("http://" + bean.getAvatar()).dontAnimate().into(avatar);
        tv_nickname.setText(bean.getNickname());
        tv_time.setText(bean.getTime());
        if ("SOUND".equals(bean.getSource_type())) {
            tv_content.setVisibility(View.GONE);
            ll_voice.setVisibility(View.VISIBLE);
            tv_duration.setText(bean.getDuration() + "s");
            // Only the row whose position equals playing shows the pause icon. Every other voice
            // row shows play.
            iv_voice.setImageResource(position == playing ? R.mipmap.suspend : R.mipmap.play);
            ll_voice.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // A tap on the playing row sends 9999, meaning stop. Any other row sends its
                    // own position, meaning play that row.
                    aHandler.sendEmptyMessage(position == playing ? 9999 : position);
                }
            });
        } else {
            // Text comments hide the voice bar and show the content, so a recycled row that held a
            // voice comment does not keep it.
            ll_voice.setVisibility(View.GONE);
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(bean.getContent());
        }
        // The delete button is shown or hidden on every bind, because rows are recycled between
        // comments.
        if (uid != null && uid.equals(bean.getUid())) {
            tv_delete.setVisibility(View.VISIBLE);
            tv_delete.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    Message message = Message.obtain();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    // Only the comment id travels with the message. The handler must do the actual
                    // delete.
                    bundle.putString("Result", bean.getId());
                    message.setData(bundle);
                    popHandler.sendMessage(message);
                }
            });
        } else {
            tv_delete.setVisibility(View.GONE);
        }
        return convertView;
    }
}

/*
 * Lists comment notifications in a RecyclerView, showing the commenter's avatar, nickname, content
 * and time. Tapping a row opens MessageCircleActivity for the article that was commented on.
 * addData() appends further pages to the same list given to the constructor. That list must
 * therefore accept additions, and it is shared with the caller.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.message;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.message.MessageCircleActivity;
import com.example.yuanren123.jinchuanwangxiao.model.CommentMessageBean;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 评论消息列表, 点击打开该文章的评论详情
 */
public class RecyclerMessageCommentAdapter extends RecyclerView.Adapter<RecyclerMessageCommentAdapter.ViewHolder> {

    private Context context;
    private List<CommentMessageBean.RvBean.MessageDataBean> data;

    public RecyclerMessageCommentAdapter(Context context, List<CommentMessageBean.RvBean.MessageDataBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Appends rather than replaces, with no check for entries already present. The list passed in
     * must support addAll.
     */
    public void addData(List<CommentMessageBean.RvBean.MessageDataBean> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView tv_nickname, tv_content, tv_time;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.cv_item_message_avatar);
            tv_nickname = itemView.findViewById(R.id.tv_item_message_nickname);
            tv_content = itemView.findViewById(R.id.tv_item_message_content);
            tv_time = itemView.findViewById(R.id.tv_item_message_time);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener can read this row's message.
        final CommentMessageBean.RvBean.MessageDataBean bean = data.get(position);
        Glide.with(context).load("http://" + bean.getAvatar()).dontAnimate().into(holder.avatar);
        holder.tv_nickname.setText(bean.getNickname());
        holder.tv_content.setText(bean.getContent());
        holder.tv_time.setText(bean.getTime());
        // Set again on every bind, so a recycled row opens the article of the message it now
        // shows.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, MessageCircleActivity.class);
                // Only the article id is passed. The target screen has to load everything else
                // itself.
                intent.putExtra("article_id", bean.getArticle_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

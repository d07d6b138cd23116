/*
 * Lists the articles of one circle. Each row shows the title, body text, author nickname and a
 * like/comment count line. Tapping a row starts CircleDetailActivity and passes the whole article
 * as Intent extras, so the detail screen gets all its data from those extras. Some string fields
 * are replaced with defaults before sending.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.circle;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.circle.CircleDetailActivity;
import com.example.yuanren123.jinchuanwangxiao.model.CircleArticleBean;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;

import java.util.List;

/**
 * 圈子里的文章, 点击打开文章详情
 */
public class CircleArticleAdapter extends RecyclerView.Adapter<CircleArticleAdapter.ViewHolder> {

    private Context context;
    private List<CircleArticleBean.RvBean> data;

    public CircleArticleAdapter(Context context, List<CircleArticleBean.RvBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_circle_article, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener can read the article bound to this row.
        final CircleArticleBean.RvBean bean = data.get(position);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_content.setText(bean.getContent());
        holder.tv_nickname.setText(bean.getNickname());
        // For example, like 3 and comment 5 give "赞 3  评论 5", with two spaces between the parts.
        holder.tv_count.setText("赞 " + bean.getLike() + "  评论 " + bean.getComment());
        // Set again on every bind, so a recycled row opens the article it now shows.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The extras keys form the contract with CircleDetailActivity, so renaming one
                // here must be matched there.
                Intent intent = new Intent(context, CircleDetailActivity.class);
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("content", bean.getContent());
                // A null image or sound becomes an empty string, so the receiver gets a String
                // either way.
                intent.putExtra("img", bean.getImg() == null ? "" : bean.getImg());
                intent.putExtra("sound", bean.getSound() == null ? "" : bean.getSound());
                intent.putExtra("nickname", bean.getNickname());
                intent.putExtra("avatar", bean.getAvatar());
                intent.putExtra("like", bean.getLike());
                intent.putExtra("comment", bean.getComment());
                // A missing like state is sent as "N".
                intent.putExtra("isLike", bean.getIsLike() == null ? "N" : bean.getIsLike());
                intent.putExtra("article_id", bean.getArticle_id());
                // The key name differs from the field name and is used as written here.
                intent.putExtra("getDecoration_image", bean.getDecoration_image());
                // A null category is also sent as an empty string. title, content, nickname,
                // avatar, article_id and h5_url are passed as they are, nulls included.
                intent.putExtra("category", bean.getCategory() == null ? "" : bean.getCategory());
                intent.putExtra("h5_url", bean.getH5_url());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_content, tv_nickname, tv_count;

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_item_article_title);
            tv_content = itemView.findViewById(R.id.tv_item_article_content);
            tv_nickname = itemView.findViewById(R.id.tv_item_article_nickname);
            tv_count = itemView.findViewById(R.id.tv_item_article_count);
        }
    }
}

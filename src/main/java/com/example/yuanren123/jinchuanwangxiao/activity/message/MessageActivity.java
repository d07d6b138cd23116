package com.example.yuanren123.jinchuanwangxiao.activity.message;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.commentMessageDatabase;
import com.example.yuanren123.jinchuanwangxiao.model.systemMessageDatabase;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;

import java.util.List;

import org.litepal.LitePal;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message)
public class MessageActivity extends BaseActivity {

    @ViewInject(R.id.iv_message_back)
    private ImageView iv_back;
    @ViewInject(R.id.rl_message_comment)
    private RelativeLayout rl_comment;
    @ViewInject(R.id.rl_message_system)
    private RelativeLayout rl_system;
    @ViewInject(R.id.tv_item_message_number)
    private TextView tv_number;
    @ViewInject(R.id.tv_item_message_number1)
    private TextView tv_number1;
    @ViewInject(R.id.btn_message_clear_all)
    private Button btn_message_clear_all;

    @Override
    public int setLayout() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {

        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        rl_comment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(MessageActivity.this,MessageCommentActivity.class);
                startActivity(intent);
            }
        });

        rl_system.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(MessageActivity.this,MessageSystemActivity.class);
                startActivity(intent);
            }
        });

        btn_message_clear_all.setOnClickListener(new NoDoubleClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            protected void onNoDoubleClick(View v) {

                // 将所有消息标记为已读，并刷新未读数
                ContentValues values = new ContentValues();
                // Every row in both tables is marked read, and the stored value is the string "1".
                // The badges are then recounted from the database, not simply cleared.
                values.put("isRead","1");
                LitePal.updateAll(commentMessageDatabase.class,values);
                LitePal.updateAll(systemMessageDatabase.class,values);
                // The same query and badge rule as in onResume, run again after the bulk update.
                List<commentMessageDatabase> commentMessageDatabases = LitePal.where("isRead = ?","0").find(commentMessageDatabase.class);
                int size = commentMessageDatabases.size();
                // Badge rule: 100 or more shows "99+", 1 to 99 shows the count, and 0 hides the
                // badge. For example, 7 shows "7" and 150 shows "99+".
                if (size >= 100){
                    tv_number.setText("99+");
                }else if (size>0){
                    tv_number.setText(size+"");
                }else {
                    tv_number.setVisibility(View.GONE);
                }

                List<systemMessageDatabase> systemMessageDatabases = LitePal.where("isRead = ?","0").find(systemMessageDatabase.class);
                int size1 = systemMessageDatabases.size();
                if (size1 >= 100){
                    tv_number1.setText("99+");
                }else if (size1>0){
                    tv_number1.setText(size1+"");
                }else {
                    tv_number1.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onResume() {
        // The counts are taken again on every resume, so rows marked read by the comment or system
        // screens show up after returning, and a badge hidden at 0 shows again for rows saved
        // since. Unread rows are those whose isRead is "0".
        super.onResume();

        List<commentMessageDatabase> commentMessageDatabases = LitePal.where("isRead = ?","0").find(commentMessageDatabase.class);
        int size = commentMessageDatabases.size();
        Log.d("xczsadsadsad", "onResume: "+size);
        tv_number.setVisibility(View.VISIBLE);
        if (size >= 100){
            tv_number.setText("99+");
        }else if (size>0){
            tv_number.setText(size+"");
        }else {
            tv_number.setVisibility(View.GONE);
        }

        List<systemMessageDatabase> systemMessageDatabases = LitePal.where("isRead = ?","0").find(systemMessageDatabase.class);
        int size1 = systemMessageDatabases.size();
        Log.d("xczsadsadsad", "onResume: "+size1);
        tv_number1.setVisibility(View.VISIBLE);
        if (size1 >= 100){
            tv_number1.setText("99+");
        }else if (size1>0){
            tv_number1.setText(size1+"");
        }else {
            tv_number1.setVisibility(View.GONE);
        }
    }
}

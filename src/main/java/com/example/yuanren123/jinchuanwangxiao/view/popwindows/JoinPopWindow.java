/*
 * Popup with a code field and a confirm button. Confirming sends the trimmed code to the caller's
 * handler as message what 1, with the code under the key Result. The popup stays open after
 * sending, and its height comes from the caller instead of wrapping the content.
 */
package com.example.yuanren123.jinchuanwangxiao.view.popwindows;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;

/**
 * 输入邀请码加入小班: 确定后把邀请码放在 "Result" 里发 what 1 给 handler
 */
public class JoinPopWindow extends BasePopWindow {

    public JoinPopWindow(final Activity context, final Handler handler, float height) {
        super(context, R.layout.popupwindow_join, false);
        final EditText et_code = mView.findViewById(R.id.et_join_code);
        Button btn_join = mView.findViewById(R.id.btn_join_sure);
        btn_join.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Trimmed text can be empty and is sent anyway, so the handler must check it.
                String code = et_code.getText().toString().trim();
                Message message = Message.obtain();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("Result", code);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
        // The cast truncates, so 412.7f becomes 412. This replaces the wrap-content height set by
        // the base class.
        setHeight((int) height);
    }
}

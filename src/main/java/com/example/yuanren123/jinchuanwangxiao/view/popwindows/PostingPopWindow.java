package com.example.yuanren123.jinchuanwangxiao.view.popwindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;

import java.io.File;

/**
 * 录音弹窗: 录完把路径和时长(毫秒)存入 "sp_name_audio"(audio_path, elpased), 再通知 handler
 */
public class PostingPopWindow extends PopupWindow {

    private MediaRecorder recorder;
    private String path;
    private long start;

    public PostingPopWindow(final Activity context, final Handler handler) {
        super(context);
        View mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popupwindow_posting, null);
        final TextView tv_state = mView.findViewById(R.id.tv_posting_state);
        final Button btn_record = mView.findViewById(R.id.btn_posting_record);
        btn_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    path = new File(context.getCacheDir(), "posting" + System.currentTimeMillis() + ".mp3").getPath();
                    try {
                        recorder = new MediaRecorder();
                        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        recorder.setOutputFile(path);
                        recorder.prepare();
                        recorder.start();
                    } catch (Exception e) {
                        recorder = null;
                        ToastUtil.showShortToast("录音失败");
                        return;
                    }
                    start = System.currentTimeMillis();
                    tv_state.setText("正在录音…");
                    btn_record.setText("完成");
                } else {
                    long elpased = System.currentTimeMillis() - start;
                    release();
                    context.getSharedPreferences("sp_name_audio", Context.MODE_PRIVATE).edit()
                            .putString("audio_path", path)
                            .putLong("elpased", elpased)
                            .apply();
                    dismiss();
                    handler.sendEmptyMessage(2);
                }
            }
        });
        mView.findViewById(R.id.btn_posting_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                release();
            }
        });
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    private void release() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
            recorder.release();
            recorder = null;
        }
    }
}

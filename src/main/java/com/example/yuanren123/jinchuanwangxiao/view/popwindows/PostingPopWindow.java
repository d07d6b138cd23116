/*
 * Popup that records audio from the microphone, using one button to start and finish. The first
 * tap creates and starts a MediaRecorder writing to a new cache file. The second tap stops it,
 * saves the path and the elapsed milliseconds to shared preferences, closes the popup and sends
 * empty message 2 to the handler. A non-null recorder marks a recording in progress, and release,
 * which also runs on every dismiss, stops and frees it.
 */
package com.example.yuanren123.jinchuanwangxiao.view.popwindows;

import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;

import java.io.File;

/**
 * 录音弹窗: 录完把路径和时长(毫秒)存入 "sp_name_audio"(audio_path, elpased), 再通知 handler
 */
public class PostingPopWindow extends BasePopWindow {

    /**
     * Non-null only while recording; the click handler checks it to choose between starting and
     * finishing.
     */
    private MediaRecorder recorder;
    private String path;
    private long start;

    public PostingPopWindow(final Activity context, final Handler handler) {
        super(context, R.layout.popupwindow_posting, false);
        final TextView tv_state = mView.findViewById(R.id.tv_posting_state);
        final Button btn_record = mView.findViewById(R.id.btn_posting_record);
        btn_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    // The current time in the name gives each recording its own file.
                    path = new File(context.getCacheDir(), "posting" + System.currentTimeMillis() + ".mp3").getPath();
                    try {
                        // The setters must run in this order (source, output format, encoder,
                        // file), then prepare and start, or MediaRecorder throws
                        // IllegalStateException.
                        recorder = new MediaRecorder();
                        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        recorder.setOutputFile(path);
                        recorder.prepare();
                        recorder.start();
                    } catch (Exception e) {
                        // Clearing the field on failure lets the next tap try a fresh start.
                        recorder = null;
                        ToastUtil.showShortToast("录音失败");
                        return;
                    }
                    // The start time is taken after start succeeds, so elapsed time covers only
                    // actual recording.
                    start = System.currentTimeMillis();
                    tv_state.setText("正在录音…");
                    btn_record.setText("完成");
                } else {
                    // Measured before release, so the time spent stopping is not counted. A start
                    // at 10000 and a tap at 13500 stores 3500.
                    long elpased = System.currentTimeMillis() - start;
                    release();
                    // apply writes to disk in the background, but the new values are visible at
                    // once to readers of the same preferences.
                    context.getSharedPreferences("sp_name_audio", Context.MODE_PRIVATE).edit()
                            .putString("audio_path", path)
                            .putLong("elpased", elpased)
                            .apply();
                    // Dismiss runs release again, which does nothing because recorder is already
                    // null.
                    dismiss();
                    handler.sendEmptyMessage(2);
                }
            }
        });
        dismissOn(R.id.btn_posting_cancel);
        // Closing by cancel or by an outside tap also stops an unfinished recording, and no path
        // is saved in that case.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                release();
            }
        });
    }

    private void release() {
        if (recorder != null) {
            try {
                // stop throws if nothing has been recorded yet, for example after a very quick
                // finish. The exception is ignored so that release still runs.
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
            recorder.release();
            recorder = null;
        }
    }
}

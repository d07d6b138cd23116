/*
 * Shows one circle article with its comments, and lets the user like it, post a text or
 * recorded-voice comment, and delete comments. Data flows through cHandler: onResume fetches the
 * first comment page, whose reply (what 3) builds a fresh adapter and then fetches the article
 * itself (what 9) to fill the list header. Posting a comment (what 0) and deleting one (popHandler
 * what 1, then 2) both end by refetching the first page, so the same 3-then-9 chain redraws the
 * screen. Network callbacks only package the reply into a Message, and all view work runs in
 * static handlers that reach the activity through a WeakReference and do nothing once it is gone.
 * The SharedPreferences file sp_name_audio holds the recorded clip's path and length, which are
 * read by upload and RecordHandler and cleared after a post and on teardown.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.message;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.circle.CircleListDetailAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.CircleArticleBean;
import com.example.yuanren123.jinchuanwangxiao.model.CommentBean;
import com.example.yuanren123.jinchuanwangxiao.model.PayBean;
import com.example.yuanren123.jinchuanwangxiao.util.HttpUtils;
import com.example.yuanren123.jinchuanwangxiao.util.KeyBoardShowListener;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.example.yuanren123.jinchuanwangxiao.util.Until;
import com.example.yuanren123.jinchuanwangxiao.view.popwindows.PostingPopWindow;
import com.example.yuanren123.jinchuanwangxiao.view.refresh.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//消息详情
@ContentView(R.layout.activity_circle_detail)
public class MessageCircleActivity extends BaseActivity implements XListView.IXListViewListener {


    /**
     * User id read in initData. It is appended to every request URL and sent in the comment JSON.
     */
    private String uid;
    /**
     * Article id from the launching intent's article_id extra. Together with uid it selects the
     * comments, the article and the like target, and it is sent with each new comment.
     */
    private String article_id;
    /**
     * Whether the user has liked the article. It is set from the article reply (isLike equal to
     * "Y") and flipped at once on each like click, before any server reply.
     */
    private boolean BisLike = false;
    @ViewInject(R.id.xl_circle_detail1)
    private XListView xListView;
    @ViewInject(R.id.iv_like)
    private ImageView iv_like;
    @ViewInject(R.id.rl_circle_like)
    private RelativeLayout rl_like;
    @ViewInject(R.id.tv_circle_detail_like)
    private TextView tv_like;
    @ViewInject(R.id.iv_circle_back)
    private ImageView iv_back;

    /**
     * Next start_count for onLoadMore. onResume resets it to 1 because the first page is always
     * fetched with start_count=0, and it rises by one only after a non-empty extra page arrives.
     */
    private int pagination = 1;
    /**
     * Views inside the list header, found in initView. The cHandler what 9 branch fills them from
     * the article reply.
     */
    private TextView tv_head_title;
    private TextView tv_head_content;
    private LinearLayout ll_head;
    private ImageView iv_head;
    private ImageView iv_head1;
    @ViewInject(R.id.rl_go_comment)
    private RelativeLayout rl_go_comment;
    @ViewInject(R.id.rl_circle_comment)
    private RelativeLayout rl_comment;
    @ViewInject(R.id.ll_circle_detail_comment)
    private LinearLayout ll_comment;
    @ViewInject(R.id.ll_circle_detail_comment1)
    private LinearLayout ll_comment1;
    @ViewInject(R.id.iv_circle_mc)
    private ImageView iv_mc;
    @ViewInject(R.id.et_circle_comment)
    private EditText et_comment;
    @ViewInject(R.id.btn_comment_sub)
    private Button btn_sub;
    @ViewInject(R.id.rl_detail_circle_voice)
    private RelativeLayout rl_voice;
    @ViewInject(R.id.tv_circle_voice)
    private TextView tv_voice;
    private RelativeLayout rl_play;

    private TextView tv_all_comment;
    /**
     * Created anew in each onResume and used only to delay load-more requests.
     */
    private Handler mHandler;
    /**
     * The article's comment count, "0" (as the label starts) until the article's reply, what 9.
     */
    private String comment = "0";
    /**
     * Comment rows shown by the adapter. Each first-page reply replaces the list, and each further
     * page extends it.
     */
    private List<CommentBean.RvBean> dataList = new ArrayList<>();

    /**
     * Rebuilt on every first-page reply, so the list and its playback state start over each time
     * comments reload.
     */
    private CircleListDetailAdapter adapter;
    private CircleImageView avatar;
    private TextView tv_nickname;
    private TextView tv_time;
    private PostingPopWindow mPopWindow;
    private SeekBar seekBar;
    /**
     * Four handlers are built in initView. recordHandler hears from the recording popup, handler
     * carries replies and ticks, popHandler handles comment deletion and aHandler coordinates
     * playback. The adapter is given the last two.
     */
    private RecordHandler recordHandler;
    private cHandler handler;
    private popHandler popHandler;
    /**
     * Remaining playback time in milliseconds, lowered by 100 on each what 100 tick.
     */
    private int time;
    private LinearLayout ll_circle1;
    private ImageView iv_play;
    /**
     * Total playback length. The tick uses it as the seek bar's range and sets progress from it
     * and the remaining time.
     */
    private int seekBarTime;
    private aHandler aHandler;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        // Inflated without a parent because addHeaderView attaches it. The row holds the article
        // title, body, image, author, play controls and comment count.
        View view = LayoutInflater.from(this).inflate(R.layout.head_circle_detail_list, null);
        tv_head_title = view.findViewById(R.id.tv_head_circle_title);
        tv_head_content = view.findViewById(R.id.tv_head_circle_content);
        ll_head = view.findViewById(R.id.ll_head_circle_sound);
        iv_head = view.findViewById(R.id.iv_head_circle);
        tv_all_comment = view.findViewById(R.id.tv_circle_all_comment);
        avatar = view.findViewById(R.id.cv_circle_head_avatar);
        tv_nickname = view.findViewById(R.id.tv_circle_head_nickname);
        rl_play = view.findViewById(R.id.rl_circle_head_play);
        iv_play = view.findViewById(R.id.iv_circle_head_play);
        tv_time = view.findViewById(R.id.tv_circle_head_time);
        seekBar = view.findViewById(R.id.sb_circle_head);
        ll_circle1 = view.findViewById(R.id.ll_head_circle1);
        iv_head1 = view.findViewById(R.id.iv_head_circle1);

        // The header is added here, before what 3 sets any adapter, and stays in place across each
        // adapter built later.
        xListView.addHeaderView(view);
        recordHandler = new RecordHandler(this);
        handler = new cHandler(this);
        popHandler = new popHandler(this);
        aHandler = new aHandler(this);


        // Releases the header player, clears the stored clip and stops adapter playback before
        // finishing, so no audio outlives the screen.
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // isPlaying throws IllegalStateException when the player's state does not allow
                // the query. In that case the reference is dropped instead of stopped or released.
                boolean playing = false;
                if (mediaPlayer != null) {
                    try {
                        playing = mediaPlayer.isPlaying();
                        Log.d("mediaPlayer", "run: 2");
                    } catch (IllegalStateException e) {
                        mediaPlayer = null;
                        Log.d("mediaPlayer", "run: 3");
                    }
                }

                if (mediaPlayer != null && playing){
                    mediaPlayer.stop();
                }
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                // Blanks the stored clip path and length so a later screen starts with no pending
                // recording. apply writes in the background.
                getSharedPreferences("sp_name_audio", MODE_PRIVATE).edit()
                        .putString("audio_path", "")
                        .putLong("elpased", 0)
                        .apply();
                // adapter stays null until the first comment page arrives as what 3.
                if (adapter != null)
                adapter.stop();
                finish();
            }
        });
        rl_like.setOnClickListener(new NoDoubleClickListener() {

            @Override
            @SuppressLint("SetTextI18n")
            protected void onNoDoubleClick(View v) {
                // The count on screen changes at once from its own text, and then the matching
                // remove or add request is sent. For example, a label of 12 becomes 11 on unlike
                // and 13 on like. cHandler has no branch for the what 4 reply, so the reply does
                // not touch the label.
                if (BisLike) {
                    iv_like.setImageResource(R.mipmap.like_circle_normal);
                    String likeText = tv_like.getText().toString();
                    int likeNumber = Integer.parseInt(likeText);
                    likeNumber = likeNumber - 1;
                    tv_like.setText("" + likeNumber);
                    BisLike = !BisLike;
                    Like(Constant.delLike + uid + "&source_id=" + article_id + "&like_category=ARTICLE");

                } else {
                    iv_like.setImageResource(R.mipmap.like_circle_clicked);
                    String likeText = tv_like.getText().toString();
                    int likeNumber = Integer.parseInt(likeText);
                    likeNumber = likeNumber + 1;
                    tv_like.setText("" + likeNumber);
                    BisLike = !BisLike;
                    Like(Constant.addLike + uid + "&source_id=" + article_id + "&like_category=ARTICLE");
                }
            }
        });
        // Swaps the collapsed bar for the input bar. The keyboard listener below swaps them back.
        rl_comment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                ll_comment.setVisibility(View.GONE);
                ll_comment1.setVisibility(View.VISIBLE);
            }
        });
        // Submit starts disabled. textWatcher and RecordHandler enable it, and the mic button
        // disables it again when it returns to blank text mode.
        btn_sub.setClickable(false);
        new KeyBoardShowListener(this).setKeyboardListener(new
                                                         KeyBoardShowListener.OnKeyboardVisibilityListener() {
                                                             @Override
                                                             public void onVisibilityChanged(boolean isKeyboardShown) {
                                                                 // Showing the keyboard changes nothing. Only hiding
                                                                 // it collapses the input bar.
                                                                 if (!isKeyboardShown) {
                                                                     ll_comment.setVisibility(View.VISIBLE);
                                                                     ll_comment1.setVisibility(View.GONE);
                                                                 }
                                                             }
                                                         }, this);
        et_comment.addTextChangedListener(textWatcher);

        btn_sub.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Text mode needs non-blank input, and voice mode needs a stored clip path. Both
                // refusals show the same empty-input toast.
                if (inputType) {
                    String comment = et_comment.getText().toString();
                    if (comment.trim().length() == 0) {
                        ToastUtil.showShortToast("输入内容为空不能上传");
                        return;
                    } else {
                        upload();
                    }
                } else {
                    String filePath = getSharedPreferences("sp_name_audio", MODE_PRIVATE).getString("audio_path", "");
                    if (filePath.trim().length() == 0) {
                        ToastUtil.showShortToast("输入内容为空不能上传");
                        return;
                    } else {
                        upload();
                    }
                }

            }
        });
        iv_mc.setOnClickListener(new NoDoubleClickListener() {

            @Override
            protected void onNoDoubleClick(View v) {
                // In text mode the mic button hides the keyboard and opens the recording popup. If
                // RECORD_AUDIO is not yet granted, it first asks with request code 1, and
                // onRequestPermissionsResult then opens the popup. In voice mode the button
                // returns to text entry.
                if (inputType) {
                    hintKeyBoard();
                    if (ContextCompat.checkSelfPermission(MessageCircleActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(MessageCircleActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    } else {
                        mPopWindow = new PostingPopWindow(MessageCircleActivity.this, recordHandler);
                        mPopWindow.showAtLocation(v,
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                } else {
                    iv_mc.setImageResource(R.mipmap.tape02);
                    rl_voice.setVisibility(View.GONE);
                    et_comment.setVisibility(View.VISIBLE);
                    inputType = true;

                    // Leaving voice mode keeps the stored clip. Only the button is reset, and only
                    // when the text field is blank.
                    if (et_comment.getText().toString().trim().length() == 0) {
                        btn_sub.setClickable(false);
                        btn_sub.setTextColor(Color.parseColor("#e4e4e4"));
                    }

                }
            }
        });
        rl_go_comment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Jumps so the comments come into view. List positions count header views, and the
                // article header is one of them.
                xListView.setSelection(2);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 is handled, the RECORD_AUDIO request made by the mic button, and
        // only the first result is read. The popup reports to recordHandler, as on the mic
        // button path.
        if (requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A freshly inflated, unattached layout root is passed as the popup's anchor view.
            View rootview = LayoutInflater.from(this).inflate(
                    R.layout.activity_circle_detail, null);
            mPopWindow = new PostingPopWindow(MessageCircleActivity.this, recordHandler);
            mPopWindow.showAtLocation(rootview,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        } else {
            ToastUtil.showShortToast("用户拒绝了权限");
        }
        // The super call runs after the popup or the toast, whatever the request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Hides the soft keyboard for whichever view has focus. It does nothing when no view is
     * focused or the focused view has no window token.
     */
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen restarts paging: load-more is on, pull-refresh is off, and the
        // first page is requested with start_count=0. Its reply arrives as what 3.
        pagination = 1;
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        mHandler = new Handler();

        if (NetWorkUtils.isNetworkAvailable(this)) {
            Log.d("csahkjcxhasda", Constant.commentList + uid + "&article_id=" + article_id + "&comment_id=0&start_count=0");
            OkHttpManager.getInstance().getRequest(Constant.commentList + uid + "&article_id=" + article_id + "&comment_id=0&start_count=0", new LoadCallBack<String>(this) {
                @Override
                protected void onSuccess(Call call, Response response, String bean) {

                    Message message = Message.obtain();
                    message.what = 3;
                    Bundle bundle = new Bundle();
                    bundle.putString("Result", bean);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }

                // onError is empty, so a failed request leaves the list as it was with no message.
                @Override
                protected void onError(Call call, int errorCode, Exception e) {

                }
            }, this);
        } else {
            ToastUtil.showShortToast("当前网络不可用");
        }
    }

    /**
     * Starts in text mode. The mic button, recordHandler and a successful post switch this flag.
     */
    private boolean inputType = true;

    /**
     * Enables and colors submit only while the text is non-empty. Text made only of spaces still
     * counts as non-empty here, and the submit click then refuses it as blank.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() != 0) {
                btn_sub.setTextColor(Color.parseColor("#00acc2"));
                btn_sub.setClickable(true);
            } else {
                btn_sub.setTextColor(Color.parseColor("#e4e4e4"));
                btn_sub.setClickable(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Builds and posts the comment on a new thread because submitPostData returns the reply
     * directly. The result goes back to the main thread through handler as what 0.
     */
    private void upload() {
        String url = Constant.userAddComment;
        Runnable uploadRunnable = new Runnable() {
            @Override
            public void run() {
                String comment = et_comment.getText().toString();
                Map<String, String> params = new HashMap<>();
                JSONObject json = new JSONObject();
                try {
                    json.put("uid", uid);
                    json.put("article_id", article_id);
                    json.put("comment_id", 0);
                    // Text comments send empty source fields and duration 0. Voice comments send
                    // empty content, type SOUND, the clip as a base64 data URI and its length in
                    // whole seconds.
                    if (inputType) {
                        json.put("source_data", "");
                        json.put("content", comment);
                        json.put("source_type", "");
                        json.put("duration", 0);
                    } else {
                        String filePath = "";
                        String sound = "";
                        int duration;

                        SharedPreferences sharePreferences = getSharedPreferences("sp_name_audio", MODE_PRIVATE);
                        filePath = sharePreferences.getString("audio_path", "");
                        // The length is stored in milliseconds and truncated to seconds, so 4500
                        // ms gives 4.
                        duration = (int) (sharePreferences.getLong("elpased", 0) / 1000);
                        try {
                            // If encoding fails, sound stays "" and only the data URI prefix is
                            // sent.
                            sound = Until.encodeBase64File(filePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        json.put("content", "");
                        json.put("source_type", "SOUND");
                        json.put("source_data", "data:audio/mp3;base64," + sound);
                        json.put("duration", duration);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The whole JSON is sent as a single form field named data, encoded as utf-8.
                params.put("data", json.toString());
                String result = HttpUtils.submitPostData(url, params, "utf-8");
                Message message = Message.obtain();
                message.what = 0;
                Bundle bundle = new Bundle();
                bundle.putString("Result", result);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        };
        Thread thread = new Thread(uploadRunnable);
        thread.start();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initData() {
        // uid comes from the app's stored preferences, and article_id from the intent extra of the
        // same name.
        uid = SharedPreferencesUtils.getUid(this);
        article_id =  getIntent().getStringExtra("article_id");
    }

    /**
     * Writes the bitmap as a full-quality JPEG in a StudyApp folder on external storage, named
     * with the current time in milliseconds. It then inserts the file into the MediaStore and
     * broadcasts a media scan for it. Write and insert errors are only logged, and the broadcast
     * and the success toast follow in every case.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "StudyApp");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = "StudyApp" + System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Log.e("111", e.getMessage());
            e.printStackTrace();
        }

        // 其次把文件插入到系统图库
        String path = file.getAbsolutePath();
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), path, fileName, null);

        } catch (FileNotFoundException e) {
            Log.e("333", e.getMessage());
            e.printStackTrace();
        }
        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        ToastUtil.showShortToast("保存成功");
    }

    final String[] items = new String[]{"保存图片", "放大图片"};
    final Bitmap[] bitmap = new Bitmap[1];


    /**
     * Plays the header voice clip and is checked for null at each use. aHandler pauses it whenever
     * a comment starts playing.
     */
    private MediaPlayer mediaPlayer;
    private boolean isPlay = false;
    /**
     * Set when aHandler pauses the header clip. While it is true, updateDescTv sends no ticks.
     */
    private boolean mediaPlayerPause = false;
    private boolean isComplete = true;

    /**
     * Starts a thread that posts a what 100 tick every 100 ms while the player is playing, so
     * cHandler can count the remaining time down. The loop ends when playback stops or the player
     * is cleared. The pause flag is read only once, when the thread starts.
     */
    private void updateDescTv() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (!mediaPlayerPause) {
                    try {
                        while (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            handler.sendEmptyMessage(100);
                            Thread.sleep(100);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }


    @Override
    public int setLayout() {
        return R.layout.activity_circle_detail;
    }

    /**
     * Empty because onResume turns pull-to-refresh off. The list reloads instead on onResume and
     * after a post or a delete.
     */
    @Override
    public void onRefresh() {

    }


    /**
     * Closes the list's refresh and load-more indicators and sets the refresh label.
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("刚刚");
    }


    /**
     * 截取两个字符串之间的字符串
     *
     * @param str      待截取目标字符串
     * @param strStart 目标字符串开始位置的字符串标志
     * @param strEnd   目标字符串结束位置的字符串标志
     * @return
     */
    public static String subString(String str, String strStart, String strEnd) {
        /* 找出指定的2个字符在 该字符串里面的 位置 */
        int strStartIndex = str.indexOf(strStart);
        int strEndIndex = str.indexOf(strEnd);

        /* index 为负数 即表示该字符串中 没有该字符 */
        if (strStartIndex < 0) {
            // A marker that is not found returns a message string instead of throwing.
            return "字符串 :---->" + str + "<---- 中不存在 " + strStart + ", 无法截取目标字符串";
        }
        if (strEndIndex < 0) {
            return "字符串 :---->" + str + "<---- 中不存在 " + strEnd + ", 无法截取目标字符串";
        }
        /* 开始截取 */
        String result = str.substring(strStartIndex, strEndIndex).substring(strStart.length());
        return result;
    }

    @Override
    public void onLoadMore() {
        // Waits one second, then asks for the page at start_count=pagination, which is 1 on the
        // first load-more after onResume. onLoad runs right after the request is issued, not when
        // the reply arrives, and the reply comes back as what 1.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                if (NetWorkUtils.isNetworkAvailable(MessageCircleActivity.this)) {
                    OkHttpManager.getInstance().getRequest(Constant.commentList + uid + "&article_id=" + article_id + "&comment_id=0&start_count=" + pagination, new LoadCallBack<String>(MessageCircleActivity.this) {
                        @Override
                        protected void onSuccess(Call call, Response response, String bean) {

                            Message message = Message.obtain();
                            message.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putString("Result", bean);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }

                        @Override
                        protected void onError(Call call, int errorCode, Exception e) {

                        }
                    }, MessageCircleActivity.this);
                } else {
                    ToastUtil.showShortToast("当前网络不可用");
                }
                onLoad();
            }
        }, 1000);

    }


    //点赞
    private void Like(String url) {
        // Sends the like or unlike URL built by the click handler, and posts its reply as what 4.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            OkHttpManager.getInstance().getRequest(url, new LoadCallBack<String>(this) {
                @Override
                protected void onSuccess(Call call, Response response, String bean) {
                    Message message = Message.obtain();
                    message.what = 4;
                    Bundle bundle = new Bundle();
                    bundle.putString("Result", bean);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }

                @Override
                protected void onError(Call call, int errorCode, Exception e) {

                }
            }, this);
        } else {
            ToastUtil.showShortToast("当前网络不可用");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same teardown as the back button.
        boolean playing = false;
        if (mediaPlayer != null) {
            try {
                playing = mediaPlayer.isPlaying();
                Log.d("mediaPlayer", "run: 2");
            } catch (IllegalStateException e) {
                mediaPlayer = null;
                Log.d("mediaPlayer", "run: 3");
            }
        }

        if (mediaPlayer != null && playing){
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        getSharedPreferences("sp_name_audio", MODE_PRIVATE).edit()
                .putString("audio_path", "")
                .putLong("elpased", 0)
                .apply();
        if (adapter != null)
        adapter.stop();
    }

    /**
     * Coordinates comment playback in the adapter with the header player. what 9999 stops the
     * adapter. Any other what is passed to adapter.play, and the header player is paused, so only
     * one source plays.
     */
    private static class aHandler extends Handler {
        private WeakReference<MessageCircleActivity> activityWeakReference;

        aHandler(MessageCircleActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MessageCircleActivity activity = activityWeakReference.get();
            if (activity != null) {
                if (msg.what == 9999){
                    // Pausing instead of releasing keeps the header clip resumable. The flags and
                    // the play icon record that it is paused.
                    if(activity.mediaPlayer!=null&&activity.mediaPlayer.isPlaying()){
                        activity.mediaPlayer.pause();
                        activity.mediaPlayerPause = true;
                        activity.isPlay = false;
                        activity.iv_play.setImageResource(R.mipmap.play);
                    }
                    // adapter.stop runs even when the header player was idle.
                    activity.adapter.stop();
                } else {
                    // adapter must exist here. These messages come only through the aHandler
                    // given to the adapter.
                    activity.adapter.play(msg.what);

                    if(activity.mediaPlayer!=null&&activity.mediaPlayer.isPlaying()){
                        activity.mediaPlayer.pause();
                        activity.mediaPlayerPause = true;
                        activity.isPlay = false;
                        activity.iv_play.setImageResource(R.mipmap.play);
                    }
                }
            }
        }
    }

    /**
     * Carries network replies and playback ticks. what 0 is the result of posting a comment, 3 the
     * first comment page, 1 a further page, 9 the article and 100 the playback tick.
     */
    private static class cHandler extends android.os.Handler {
        private WeakReference<MessageCircleActivity> activityWeakReference;

        cHandler(MessageCircleActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            MessageCircleActivity activity = activityWeakReference.get();
            if (activity != null) {
                if (msg.what == 0) {
                    // A failed post (submitPostData gives "") keeps the input for another try.
                    if (msg.getData().getString("Result").isEmpty()) {
                        ToastUtil.showShortToast("当前网络不可用");
                        return;
                    }
                    // On success the text is cleared and both bars and the mic icon go back to
                    // text mode, as on a fresh open.
                    activity.et_comment.setText("");
                    activity.ll_comment.setVisibility(View.VISIBLE);
                    activity.ll_comment1.setVisibility(View.GONE);
                    activity.et_comment.setVisibility(View.VISIBLE);
                    activity.iv_mc.setImageResource(R.mipmap.tape02);
                    activity.inputType = true;
                    activity.rl_voice.setVisibility(View.GONE);
                    activity.getSharedPreferences("sp_name_audio", MODE_PRIVATE).edit()
                            .putString("audio_path", "")
                            .putLong("elpased", 0)
                            .apply();

                    // The label is rebuilt from comment, the value from the last article reply,
                    // and parsed back to add one. For comment "5": "共5回复", then 5 + 1 = 6, shown
                    // as "共6回复".
                    activity.tv_all_comment.setText("共" + activity.comment + "回复");
                    int number = Integer.parseInt(subString(activity.tv_all_comment.getText().toString(), "共", "回复")) + 1;
                    activity.tv_all_comment.setText("共" + number + "回复");
                    String data = msg.getData().getString("Result");
                    Gson gson = new Gson();
                    PayBean resultBean = gson.fromJson(data, PayBean.class);
                    // The reply's rv text is shown as a toast when present.
                    if (resultBean.getRv() != null) {
                        ToastUtil.showShortToast(resultBean.getRv());
                    }
                    // Reloads the first page so the new comment appears. That reply runs the what
                    // 3 then what 9 chain, and what 9 sets the count from the server's value.
                    if (NetWorkUtils.isNetworkAvailable(activity)) {
                        OkHttpManager.getInstance().getRequest(Constant.commentList + activity.uid + "&article_id=" + activity.article_id + "&comment_id=0&start_count=0", new LoadCallBack<String>(activity) {
                            @Override
                            protected void onSuccess(Call call, Response response, String bean) {

                                Message message = Message.obtain();
                                message.what = 3;
                                Bundle bundle = new Bundle();
                                bundle.putString("Result", bean);
                                message.setData(bundle);
                                activity.handler.sendMessage(message);
                            }

                            @Override
                            protected void onError(Call call, int errorCode, Exception e) {

                            }
                        }, activity);
                    } else {
                        ToastUtil.showShortToast("当前网络不可用");
                    }

                } else if (msg.what == 3) {
                    String data = msg.getData().getString("Result");
                    Gson gson = new Gson();
                    CommentBean commentBean = gson.fromJson(data, CommentBean.class);
                    // Each first page replaces dataList and builds a new adapter with both
                    // handlers, so extra pages loaded earlier are dropped from view.
                    activity.dataList = commentBean.getRv();
                    activity.adapter = new CircleListDetailAdapter(activity, activity.dataList, activity.uid,activity.aHandler,activity.popHandler,activity.article_id);

                    activity.xListView.setAdapter(activity.adapter);
                    // The article is fetched only after the comment page, so the header fills
                    // after the comments load.
                    if (NetWorkUtils.isNetworkAvailable(activity)) {
                        Log.d("dsadcdasdweqwe", "http://www.circle-app.example/circle/articleDetail.php?uid=" + activity.uid + "&article_id=" + activity.article_id);
                        OkHttpManager.getInstance().getRequest("http://www.circle-app.example/circle/articleDetail.php?uid=" + activity.uid + "&article_id=" + activity.article_id, new LoadCallBack<String>(activity) {
                            @Override
                            protected void onSuccess(Call call, Response response, String bean) {

                                Message message = Message.obtain();
                                message.what = 9;
                                Bundle bundle = new Bundle();
                                bundle.putString("Result", bean);
                                message.setData(bundle);
                                activity.handler.sendMessage(message);
                            }

                            @Override
                            protected void onError(Call call, int errorCode, Exception e) {

                            }
                        }, activity);
                    } else {
                        ToastUtil.showShortToast("当前网络不可用");
                    }

                } else if (msg.what == 9) {
                    // The article itself: header, like state and counts.
                    CircleArticleBean.RvBean article = new Gson().fromJson(JsonParser.parseString(msg.getData().getString("Result")).getAsJsonObject().get("rv"), CircleArticleBean.RvBean.class);
                    activity.tv_head_title.setText(article.getTitle());
                    activity.tv_head_content.setText(article.getContent());
                    activity.tv_nickname.setText(article.getNickname());
                    Glide.with(activity).load("http://" + article.getAvatar()).into(activity.avatar);
                    if (article.getImg() != null && !article.getImg().isEmpty()) {
                        activity.iv_head.setVisibility(View.VISIBLE);
                        Glide.with(activity).load("http://" + article.getImg()).into(activity.iv_head);
                    }
                    // Takes the like state from the server, replacing any toggle made on screen,
                    // and stores the comment count that what 0 adds to.
                    activity.BisLike = "Y".equals(article.getIsLike());
                    activity.iv_like.setImageResource(activity.BisLike ? R.mipmap.like_circle_clicked : R.mipmap.like_circle_normal);
                    activity.tv_like.setText(article.getLike());
                    activity.comment = article.getComment();
                    activity.tv_all_comment.setText("共" + activity.comment + "回复");
                }else if (msg.what==100){
                    // Each tick takes 100 ms off time, and sTime is another 100 ms lower. The bar
                    // shows elapsed time against seekBarTime: with seekBarTime 10000 and time 7000
                    // after the tick, sTime is 6900 and progress is 3100.
                    activity.time = activity.time - 100;
                    int sTime = activity.time - 100;
                    // Whole seconds, shown as a countdown. Under a minute, 42 s gives "-0.42".
                    // Otherwise 75 s gives minutes 1 and seconds 15, "-1.15"; 65 s pads the
                    // seconds to "-1.05".
                    int show_time = activity.time/1000;
                    if (show_time < 60 ){
                        activity.tv_time.setText("-0."+show_time);
                    }else{
                        int minutes = show_time/60;
                        int seconds = show_time%60;
                        if (seconds < 10 ){
                            activity.tv_time.setText("-"+minutes+".0"+seconds);
                        }else{
                            activity.tv_time.setText("-"+minutes+"."+seconds);
                        }
                    }
                    activity.seekBar.setEnabled(true);
                    // setMax uses the absolute value, so a negative seekBarTime still gives a
                    // positive range.
                    activity.seekBar.setMax(Math.abs(activity.seekBarTime));
                    activity.seekBar.setProgress(activity.seekBarTime - sTime);

                } else if (msg.what == 1){
                    String data = msg.getData().getString("Result");
                    Gson gson = new Gson();
                    CommentBean commentBean = gson.fromJson(data, CommentBean.class);
                    // An empty page shows the no-more toast and leaves pagination as it is, so the
                    // next load-more asks for the same start_count again. Otherwise the rows are
                    // appended, pagination goes up, and the full list is handed to AddData.
                    int size = commentBean.getRv().size();
                    if (size == 0) {
                        ToastUtil.showShortToast("没有更多了");
                    } else {
                        for (int i=0;i<size;i++){
                            activity.dataList.add(commentBean.getRv().get(i));
                        }
                        activity.pagination = activity.pagination + 1;
                        activity.adapter.AddData(activity.dataList);
                    }
                }
            }
        }
    }


    /**
     * Switches the comment bar into voice mode when the recording popup reports back, for any
     * message, since msg.what and its data are not read. The text field becomes INVISIBLE and
     * keeps its space. The voice chip shows the stored length in whole seconds, so 7300 ms shows
     * as 7s. Submit is enabled because the clip alone can be posted.
     */
    private static class RecordHandler extends Handler {
        private WeakReference<MessageCircleActivity> activityWeakReference;

        RecordHandler(MessageCircleActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MessageCircleActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.rl_voice.setVisibility(View.VISIBLE);
                activity.et_comment.setVisibility(View.INVISIBLE);
                activity.ll_comment.setVisibility(View.GONE);
                activity.ll_comment1.setVisibility(View.VISIBLE);
                activity.btn_sub.setTextColor(Color.parseColor("#00acc2"));
                activity.btn_sub.setClickable(true);
                int time = (int) (activity.getSharedPreferences("sp_name_audio", MODE_PRIVATE).getLong("elpased", 0) / 1000);
                activity.tv_voice.setText(time + "s");
                activity.rl_voice.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {

                    }
                });
                activity.iv_mc.setImageResource(R.mipmap.icon_keyboard);
                activity.inputType = false;
            }
        }
    }

    /**
     * Deletes a comment in two steps. what 1 carries the comment id under Result and sends the
     * delete request, and its reply comes back here as what 2. That step toasts the server's rv
     * text and reloads the first page into cHandler as what 3.
     */
    private static class popHandler extends android.os.Handler {
        private WeakReference<MessageCircleActivity> activityWeakReference;

        popHandler(MessageCircleActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            MessageCircleActivity activity = activityWeakReference.get();
            if (activity != null) {
                if (msg.what == 1) {
                    String data = msg.getData().getString("Result");
                    Log.d("cxzcxsdas", Constant.userDelComment + activity.uid + "&comment_id=" + data);

                    if (NetWorkUtils.isNetworkAvailable(activity)) {
                        OkHttpManager.getInstance().getRequest(Constant.userDelComment + activity.uid + "&comment_id=" + data, new LoadCallBack<String>(activity) {
                            @Override
                            protected void onSuccess(Call call, Response response, String bean) {
                                Message message = Message.obtain();
                                message.what = 2;
                                Bundle bundle = new Bundle();
                                bundle.putString("Result", bean);
                                message.setData(bundle);
                                activity.popHandler.sendMessage(message);
                            }

                            // As with the other requests, an error reply is dropped silently and
                            // the list is left unchanged.
                            @Override
                            protected void onError(Call call, int errorCode, Exception e) {

                            }
                        }, activity);
                    } else {
                        ToastUtil.showShortToast("当前网络不可用");
                    }
                } else if (msg.what == 2) {
                    String data = msg.getData().getString("Result");
                    Gson gson = new Gson();
                    PayBean resultBean = gson.fromJson(data, PayBean.class);
                    ToastUtil.showShortToast(resultBean.getRv());
                    if (NetWorkUtils.isNetworkAvailable(activity)) {
                        OkHttpManager.getInstance().getRequest(Constant.commentList + activity.uid + "&article_id=" + activity.article_id + "&comment_id=0&start_count=0", new LoadCallBack<String>(activity) {
                            @Override
                            protected void onSuccess(Call call, Response response, String bean) {

                                Message message = Message.obtain();
                                message.what = 3;
                                Bundle bundle = new Bundle();
                                bundle.putString("Result", bean);
                                message.setData(bundle);
                                activity.handler.sendMessage(message);
                            }

                            @Override
                            protected void onError(Call call, int errorCode, Exception e) {

                            }
                        }, activity);
                    } else {
                        ToastUtil.showShortToast("当前网络不可用");
                    }

                }
            }
        }
    }


}

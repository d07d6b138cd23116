/*
 * Shows the home screen of a vocabulary-learning app and opens the other screens from it. Each
 * time the fragment resumes, and one second after a pull-to-refresh, requestData sends three GET
 * requests. Each success callback stores its parsed bean in a field, then sends message 0, 2 or 3
 * to the handler, which fills the study-plan card, the three music entries or the article carousel
 * on the handler's thread. onViewCreated runs before onResume, so uid, which the plan URL ends
 * with, is read before the first request. Some entries first check the storage permission on
 * Android 6.0 and later, using request code 321 for the permission prompt and 123 for the settings
 * screen.
 */
package com.example.yuanren123.jinchuanwangxiao.fragment.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.MyApplication;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.AtEightThirtyActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.MusicLearnActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.card.CardActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.circle.CircleListHomeActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.clock.ClockWordActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.fifty.FiftyToneActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.form.FormTeacherActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.information.InformationCollectionActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.knowledge.KnowledgePointsActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.oral.OralActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.plan.PlanActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.rank.RankActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.reception.ReceptionClassActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.review.HomeReviewActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.search.SearchActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.update.NewUpdateActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.update.NewUpdateSWordActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.web.WebViewTwoActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.wordbook.UpWordBookActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.wordbook.UpWordBookTwoActivity;
import com.example.yuanren123.jinchuanwangxiao.adapter.AlphaPageTransformer;
import com.example.yuanren123.jinchuanwangxiao.adapter.pass.PassPagerHomeAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseFragment;
import com.example.yuanren123.jinchuanwangxiao.kt.video.VideoStudyActivity;
import com.example.yuanren123.jinchuanwangxiao.model.PlanBean;
import com.example.yuanren123.jinchuanwangxiao.model.ReciteWordsBean;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.example.yuanren123.jinchuanwangxiao.view.DecoratorViewPager;
import com.example.yuanren123.jinchuanwangxiao.view.VerticalScrollView;
import com.example.yuanren123.jinchuanwangxiao.view.VerticalSwipeRefreshLayout;
import com.tencent.open.utils.Global;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//首页
@ContentView(R.layout.fragment_home_page)
public class FragmentHome extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IOnSearchClickListener {


    //轮播图
    @ViewInject(R.id.vp_home)
    private DecoratorViewPager viewPager;
    /**
     * Pull-to-refresh container; initView makes this fragment its listener, so a pull calls
     * onRefresh.
     */
    @ViewInject(R.id.sl_home)
    private VerticalSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Passed to the refresh layout's setScrollUpChild in initView, so the layout is told which
     * scrolling child to check.
     */
    @ViewInject(R.id.nsv_home)
    private VerticalScrollView nestedScrollView;
    @ViewInject(R.id.tv_frag_home_book_name)
    private TextView tv_book_name;
    @ViewInject(R.id.tv_frag_home_day)
    private TextView tv_day;
    /**
     * The handler writes the plan button's label and colour through this field.
     */
    @ViewInject(R.id.btn_home_start)
    private Button btn_go;
    /**
     * Takes the whole-number percentage the handler works out from checked words over total words.
     */
    @ViewInject(R.id.progressBar_home)
    private ProgressBar progressBar;
    @ViewInject(R.id.tv_words_number)
    private TextView tv_word_number;
    @ViewInject(R.id.tv_home_have_study)
    private TextView tv_have_study;
    @ViewInject(R.id.tv_home_all_word)
    private TextView tv_all_word;
    @ViewInject(R.id.tv_progress_home)
    private TextView tv_progress;
    //更换计划
    @ViewInject(R.id.iv_change_plan)
    private TextView iv_change_plan;
    //搜索框
    @ViewInject(R.id.rl_home_search)
    private RelativeLayout rl_search;
    //排行榜
    @ViewInject(R.id.iv_home_rank)
    private ImageView iv_rank;
    //听音认词
    @ViewInject(R.id.tv_fifty_tone)
    private TextView tv_fifty_tone;
    //读音认词
    @ViewInject(R.id.iv_home_go_fifty)
    private ImageView iv_go_fifty;
    //跟读训练
    @ViewInject(R.id.tv_word_book)
    private TextView tv_word_book;
    //看字出声
    @ViewInject(R.id.tv_clock_word)
    private TextView tv_clock_word;
    //词卡学习
    @ViewInject(R.id.tv_card_study)
    private TextView tv_card_study;
    //精彩视频
    @ViewInject(R.id.tv_brilliant_video)
    private TextView tv_brilliant_video;
    /**
     * Injected from the same id as btn_go, so both fields refer to one button: the handler labels
     * it through btn_go and initView attaches its click through this field.
     */
    @ViewInject(R.id.btn_home_start)
    private Button btn_start;
    //复习
    @ViewInject(R.id.btn_home_review)
    private Button btn_review;
    //早读交流
    @ViewInject(R.id.fl_home_early_reading)
    private FrameLayout fl_early_reading;
    //小班学
    @ViewInject(R.id.rl_small_class_study)
    private RelativeLayout rl_small_class;
    //在线预订
    @ViewInject(R.id.rl_home_appointment)
    private RelativeLayout rl_order;
    /**
     * Clicking this view opens VideoStudyActivity after the storage-permission check, not the
     * eight-thirty screen.
     */
    @ViewInject(R.id.tv_at_eight_thirty)
    private TextView tv_at_eight_thirty;
    /*
     * 语音学习
     * */
    @ViewInject(R.id.rl_home_music)
    private RelativeLayout rl_home_music;
    @ViewInject(R.id.rl_home_music1)
    private RelativeLayout rl_home_music1;
    @ViewInject(R.id.rl_home_music2)
    private RelativeLayout rl_home_music2;
    @ViewInject(R.id.iv_home_read)
    private ImageView iv_read;
    @ViewInject(R.id.iv_home_read1)
    private ImageView iv_read1;
    @ViewInject(R.id.iv_home_read2)
    private ImageView iv_read2;
    @ViewInject(R.id.tv_home_music_name)
    private TextView tv_music;
    @ViewInject(R.id.tv_home_music_name1)
    private TextView tv_music1;
    @ViewInject(R.id.tv_home_music_name2)
    private TextView tv_music2;
    /**
     * Clicking this view opens AtEightThirtyActivity.
     */
    @ViewInject(R.id.tv_talk)
    private TextView tv_talk;
    //综合训练
    @ViewInject(R.id.tv_pass_through)
    private TextView tv_training;
    //全部课程
    @ViewInject(R.id.rl_home_all)
    private RelativeLayout rl_all;
    //词卡
    @ViewInject(R.id.btn_home_card)
    private Button btn_home_card;
    //词书
    @ViewInject(R.id.btn_home_word_book)
    private Button btn_home_word_book;
    /**
     * Clicking this title opens UpWordBookTwoActivity, the longer word-book list.
     */
    @ViewInject(R.id.tv_home_frag_title1)
    private TextView tv_frag_title1;
    //滚动广告语
    @ViewInject(R.id.tv_home_adv_name)
    private TextView tv_home_name;
    //关卡
    @ViewInject(R.id.vp_home_pass)
    private ViewPager vp_pass;
    //计划
    private PlanBean planBean;
    //听音乐学日语
    private ReciteWordsBean reciteWordsBean;
    //精品文章
    private ReciteWordsBean articlesBean;
    //获取uid
    private String uid;
    //bid
    private String bid;
    /*
    * 6.0权限有关
    * */
    //权限
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Kept in a field so onActivityResult can dismiss the settings dialog once the permission has
     * been granted.
     */
    private AlertDialog dialog;
    //搜索框
    private SearchFragment searchFragment;

    /**
     * The Handler built without a Looper uses the looper of the thread that creates the fragment,
     * so handleMessage runs there whichever thread delivers the network callbacks. Each message
     * only says which bean field has just been filled.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressLint("SetTextI18n")
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its screen has nothing to show on.
            if (getActivity() == null) {
                return;
            }
            // Message 0 comes from the plan request; planBean was assigned just before the message
            // was sent.
            if (msg.what == 0) {
                // rc 200 counts as success; any other value only shows a server-error toast, and
                // the card keeps whatever it showed before.
                if (planBean.getRc() == 200) {
                    // Only the first plan with isset == 1 is shown: the return inside the branch
                    // ends the loop. If no plan has the flag, nothing on the card changes and bid
                    // keeps the saved value.
                    for (int i = 0; i < planBean.getRv().size(); i++) {
                        if (planBean.getRv().get(i).getIsset() == 1) {
                            String name = planBean.getRv().get(i).getName();
                            int num = planBean.getRv().get(i).getCount();
                            int numAll = planBean.getRv().get(i).getWords();
                            int progress = planBean.getRv().get(i).getCheckCount();
                            // Days left is the number of words not yet checked, divided by the
                            // daily count, in integer division. For example 1000 words, 250
                            // checked and 50 a day give 750 / 50 = 15.
                            int day = (numAll - progress) / num;
                            tv_book_name.setText(name);
                            tv_word_number.setText(num + "");
                            // The result is negative only when checked words exceed the total by
                            // at least one day's count, e.g. (1000 − 1100) / 50 = −2, and that
                            // case is shown as 0. A smaller overshoot, such as −20 / 50, already
                            // truncates to 0.
                            if (day < 0) {
                                tv_day.setText("0");
                            } else {
                                tv_day.setText(day + "");
                            }
                            tv_have_study.setText(progress + "");
                            tv_all_word.setText(numAll + "");
                            // Integer percentage, rounded down: 250 × 100 / 1000 = 25, and 333 ×
                            // 100 / 1000 = 33. Multiplying first keeps the fraction from
                            // truncating to 0.
                            int percent = (progress * 100 / numAll);
                            progressBar.setProgress(percent);
                            tv_progress.setText(progress + "/" + numAll);
                            // A finished plan (iscomplete == 1) labels the button with another
                            // round of the daily count, e.g. 再来50个. Otherwise it shows the start
                            // label. Both branches set the text white.
                            if (planBean.getRv().get(i).getIscomplete() == 1) {
                                btn_go.setText("再来" + num + "个");
                                btn_go.setTextColor(getResources().getColor(R.color.white));
                            } else {
                                btn_go.setText("开始背单词");
                                btn_go.setTextColor(getResources().getColor(R.color.white));
                            }
                            // The start button reads bid from the field, so the field follows
                            // the book this card shows.
                            bid = planBean.getRv().get(i).getBid();
                            // Saving the bid lets the next requestData start from this book before
                            // the plan reply arrives.
                            SharedPreferencesUtils.SaveBid(getActivity(), bid);
                            return;
                        }
                    }
                } else {
                    ToastUtil.showShortToast("服务器错误");
                }
            } else if (msg.what == 2) {
                // Message 2 fills the three music rows from entries 0, 1 and 2 of reciteWordsBean.
                // Each icon is loaded as a bitmap, with seat_pic shown until it arrives.
                Glide.with(getActivity()).load(reciteWordsBean.getRv().get(0).getIcon()).asBitmap().placeholder(R.mipmap.seat_pic).diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(iv_read) {
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        // Once Glide hands over the bitmap, it is wrapped in a drawable with a
                        // 20-pixel corner radius that replaces the plain image.
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(20);
                        iv_read.setImageDrawable(circularBitmapDrawable);
                    }
                });
                Glide.with(getActivity()).load(reciteWordsBean.getRv().get(1).getIcon()).asBitmap().placeholder(R.mipmap.seat_pic).diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(iv_read1) {
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(20);
                        iv_read1.setImageDrawable(circularBitmapDrawable);
                    }
                });
                Glide.with(getActivity()).load(reciteWordsBean.getRv().get(2).getIcon()).asBitmap().placeholder(R.mipmap.seat_pic).diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(iv_read2) {
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(20);
                        iv_read2.setImageDrawable(circularBitmapDrawable);
                    }
                });

                // Titles are set in the same order as the icons, so row n shows entry n.
                tv_music.setText(reciteWordsBean.getRv().get(0).getTitle());
                tv_music1.setText(reciteWordsBean.getRv().get(1).getTitle());
                tv_music2.setText(reciteWordsBean.getRv().get(2).getTitle());
                // The listeners are attached again on every reply and read reciteWordsBean when
                // clicked, so a tap opens the entry from the newest reply.
                rl_home_music.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        Intent intent = new Intent(getActivity(), WebViewTwoActivity.class);
                        // The entry's summary field is what WebViewTwoActivity receives as its url
                        // extra; head and pic carry the title and icon.
                        intent.putExtra("url", reciteWordsBean.getRv().get(0).getSummary());
                        intent.putExtra("title", "听音乐学日语");
                        intent.putExtra("head", reciteWordsBean.getRv().get(0).getTitle());
                        intent.putExtra("pic", reciteWordsBean.getRv().get(0).getIcon());
                        startActivity(intent);
                    }
                });
                rl_home_music1.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        Intent intent = new Intent(getActivity(), WebViewTwoActivity.class);
                        intent.putExtra("url", reciteWordsBean.getRv().get(1).getSummary());
                        intent.putExtra("title", "听音乐学日语");
                        intent.putExtra("head", reciteWordsBean.getRv().get(1).getTitle());
                        intent.putExtra("pic", reciteWordsBean.getRv().get(1).getIcon());
                        startActivity(intent);
                    }
                });
                rl_home_music2.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        Intent intent = new Intent(getActivity(), WebViewTwoActivity.class);
                        intent.putExtra("url", reciteWordsBean.getRv().get(2).getSummary());
                        intent.putExtra("title", "听音乐学日语");
                        intent.putExtra("head", reciteWordsBean.getRv().get(2).getTitle());
                        intent.putExtra("pic", reciteWordsBean.getRv().get(2).getIcon());
                        startActivity(intent);
                    }
                });
            } else if (msg.what == 3) {
                //轮播图
                final int[] selectedIndex = {0};
                // Message 3 builds the article carousel. The page margin, offscreen limit and a
                // 0.7f AlphaPageTransformer are set again on every reply, with the same values
                // each time.
                viewPager.setPageMargin(3);
                viewPager.setOffscreenPageLimit(3);
                viewPager.setPageTransformer(false,new AlphaPageTransformer(0.7f));
                // The caption starts at entry 0 because a new adapter opens on its first page.
                tv_home_name.setText(articlesBean.getRv().get(selectedIndex[0]).getTitle());
                //轮播图图片:实例化
                final List<ImageView> imgList = new ArrayList<>();
                // Exactly three pages are built, from entries 0 to 2 of articlesBean.
                for (int i = 0; i < 3; i++) {
                    String img = articlesBean.getRv().get(i).getIcon();
                    // Each icon URL is cut at its first "!" and only the part before it is loaded;
                    // an icon without "!" is loaded whole. The click below still passes the uncut icon.
                    if (img.contains("!")) {
                        img = img.substring(0, img.indexOf("!"));
                    }
                    // A fresh ImageView is made for each page on every reply, and the adapter
                    // holds these views directly.
                    final ImageView imageView = new ImageView(getActivity());
                    Glide.with(getActivity()).load(img).asBitmap().placeholder(R.mipmap.seat_pic).diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(imageView) {
                        protected void setResource(Bitmap resource) {
                            super.setResource(resource);
                            // Uses the application context for resources, unlike the music rows,
                            // which use the activity.
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(MyApplication.getContext().getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(20);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
                    //查看详细信息
                    imageView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            Intent intent = new Intent(getActivity(), WebViewTwoActivity.class);
                            // Every page reads selectedIndex rather than its own loop index, so a
                            // tap opens the article of the page selected at that moment, passing
                            // its summary as url plus title, icon and id.
                            intent.putExtra("url", articlesBean.getRv().get(selectedIndex[0]).getSummary());
                            intent.putExtra("title", "精品文章");
                            intent.putExtra("head", articlesBean.getRv().get(selectedIndex[0]).getTitle());
                            intent.putExtra("pic", articlesBean.getRv().get(selectedIndex[0]).getIcon());
                            intent.putExtra("id", articlesBean.getRv().get(selectedIndex[0]).getId());
                            startActivity(intent);
                        }
                    });

                    // The list order gives the page order: page i shows entry i.
                    imgList.add(imageView);

                }
                //设置viewPager的Adapter
                viewPager.setAdapter(new ViewPagerAdapter(imgList));
                // onPageSelected keeps selectedIndex and the caption in step with the visible
                // page; the other two callbacks do nothing.
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Writing into the one-element array is what lets this anonymous listener
                        // change a value the page click listeners also read.
                        selectedIndex[0] = position;
                        tv_home_name.setText(articlesBean.getRv().get(selectedIndex[0]).getTitle());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            requestData();
        }
    }

    /*
     * 联网获取数据
     * */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void requestData() {
        // The saved bid until the plan response sets the shown book's one.
        bid = SharedPreferencesUtils.getSBid(getActivity());
        //获取计划
        OkHttpManager.getInstance().getRequest(Constant.getPlanningUrl + uid, new LoadCallBack<PlanBean>(getActivity()) {
            @Override
            protected void onSuccess(Call call, Response response, PlanBean bean) {
                // The bean is stored before the message is sent because the handler reads only the
                // field.
                planBean = bean;
                handler.sendEmptyMessage(0);
            }

            // A failed request sends no message, so the views keep what the last successful reply
            // put there.
            @Override
            protected void onError(Call call, int statusCode, Exception e) {

            }
        }, getActivity());

        //听音乐学日语
        String urlMusic = "http://www.learning-site.example/news/getNewsList.php?type=4&timer=0&dir=pull&num=3";
        // Music request; its reply is handled by handler message 2. The three requests are
        // independent and their messages may arrive in any order, and each branch touches only its
        // own views.
        OkHttpManager.getInstance().getRequest(urlMusic, new LoadCallBack<ReciteWordsBean>(getActivity()) {
            @Override
            protected void onSuccess(Call call, Response response, ReciteWordsBean bean) {
                reciteWordsBean = bean;
                handler.sendEmptyMessage(2);
            }

            @Override
            protected void onError(Call call, int statusCode, Exception e) {

            }
        }, getActivity());
        //文章精品
        String urlArt = "http://www.learning-site.example/video/getVideoList.php?type=4&timer=0&dir=pull&num=3";
        OkHttpManager.getInstance().getRequest(urlArt, new LoadCallBack<ReciteWordsBean>(getActivity()) {
            @Override
            protected void onSuccess(Call call, Response response, ReciteWordsBean bean) {
                // Article request; the stored bean is read by handler message 3 and later by the
                // carousel's click and page listeners.
                articlesBean = bean;
                handler.sendEmptyMessage(3);
            }

            @Override
            protected void onError(Call call, int statusCode, Exception e) {

            }
        }, getActivity());

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Click wiring and uid loading run once per view creation, before the first onResume sends
        // the requests.
        if (getActivity() != null) {
            initView();
            initData();

        }
    }

    //获取uid
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initData() {
        // uid is read only here, not again on resume, so the plan URL uses the uid saved when the
        // view was created.
        uid = SharedPreferencesUtils.getUid(getActivity());


    }

    /*
     *
     * 控件初始化
     *
     * */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initView() {
        //关卡的模式
        vp_pass.setPageMargin(-1);
        // The level pager uses a −1 margin, so neighbouring pages overlap by a pixel, and keeps
        // three pages on each side alive.
        vp_pass.setOffscreenPageLimit(3);
        // The level pager uses the same AlphaPageTransformer class with 1.0f, where the carousel
        // uses 0.7f.
        vp_pass.setPageTransformer(false,new AlphaPageTransformer(1.0f));
        vp_pass.setAdapter(new PassPagerHomeAdapter(getActivity()));
        // Opens on the second level page rather than the first.
        vp_pass.setCurrentItem(1);

        //下拉刷新和滚动
        swipeRefreshLayout.setScrollUpChild(nestedScrollView);
        // Three colours for the refresh spinner.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        //修改计划的跳转
        iv_change_plan.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), PlanActivity.class);
                startActivity(intent);
            }
        });
        //听音认词
        tv_fifty_tone.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Below Android 6.0 the activity opens straight away. From 6.0 on, a missing grant
                // only starts the permission request, and the user must tap again after granting,
                // because onRequestPermissionsResult only shows a toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {                 //android6.0以后的检查权限的normal权限不需要检查权限
                    int permissionState = ContextCompat.checkSelfPermission(getActivity(), permissions[0]);//没有权限是-1的

                    if (permissionState != PackageManager.PERMISSION_GRANTED) {        //检查当前权限

                        startRequestPermission();
                    } else {
                        Intent intent = new Intent(getActivity(), FiftyToneActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), FiftyToneActivity.class);
                    startActivity(intent);
                }

            }
        });
        //点击跳转
        iv_go_fifty.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {                 //android6.0以后的检查权限的normal权限不需要检查权限
                    int permissionState = ContextCompat.checkSelfPermission(getActivity(), permissions[0]);//没有权限是-1的

                    if (permissionState != PackageManager.PERMISSION_GRANTED) {        //检查当前权限

                        startRequestPermission();
                    } else {
                        Intent intent = new Intent(getActivity(), FiftyToneActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), FiftyToneActivity.class);
                    startActivity(intent);
                }
            }
        });
        //跟读学习
        tv_word_book.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), InformationCollectionActivity.class);
                startActivity(intent);
            }
        });
        //词卡学习
        tv_card_study.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), ClockWordActivity.class);
                startActivity(intent);
            }
        });
        //精彩视频
        tv_brilliant_video.setOnClickListener(new NoDoubleClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), OralActivity.class);
                startActivity(intent);
            }
        });
        //在线预订
        rl_order.setOnClickListener(new View.OnClickListener() {
            // Uses a plain View.OnClickListener, unlike the NoDoubleClickListener used by the
            // other entries.
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), FormTeacherActivity.class);
                // Passes from = 1 to FormTeacherActivity.
                intent.putExtra("from",1);
                startActivity(intent);
            }
        });
        //小班学
        rl_small_class.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //跳转到小班预约
                Intent intent = new Intent(getActivity(), ReceptionClassActivity.class);
                startActivity(intent);
            }
        });
        //早读
        fl_early_reading.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), CircleListHomeActivity.class);
                // The circle id is passed as the string "1", not as an int.
                intent.putExtra("id", "1");
                startActivity(intent);
            }
        });
        //复习
        btn_review.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //跳转到复习的界面
                Intent intent = new Intent(getActivity(), HomeReviewActivity.class);
                startActivity(intent);
            }
        });
        //开始背单词
        btn_start.setOnClickListener(new NoDoubleClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            protected void onNoDoubleClick(View v) {
                //判断这一组单词是否掌握
                boolean isCompleteWords = SharedPreferencesUtils.getIsCompleteWords(getActivity(), bid);
                // The completion flag is looked up by bid: the saved value, or the book the plan
                // card shows once its reply has arrived.
                if (isCompleteWords) {
                    //已掌握(更新本书单词后进入加强版)
                    Intent intent = new Intent(getActivity(), NewUpdateSWordActivity.class);
                    startActivity(intent);
                } else {
                    // Before a new round, wordsNum in the "words" preferences is reset to 0. apply
                    // writes in the background, but readers of the same preferences in this
                    // process see the new value at once.
                    SharedPreferences preferences = getActivity().getSharedPreferences("words", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putInt("wordsNum", 0);
                    edit.apply();
                    Intent intent = new Intent(getActivity(), NewUpdateActivity.class);
                    startActivity(intent);
                }
            }
        });
        //搜索页
        searchFragment = SearchFragment.newInstance();
        // One SearchFragment is created per view and reused on every tap; this fragment is its
        // search listener, so OnSearchClick receives the keyword.
        searchFragment.setOnSearchClickListener(this);
        rl_search.setOnClickListener(new NoDoubleClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            protected void onNoDoubleClick(View v) {
                // Shown through the activity's support fragment manager under the tag
                // "SearchFragment".
                searchFragment.showFragment(getActivity().getSupportFragmentManager(), "SearchFragment");
            }
        });
        //排行榜
        iv_rank.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), RankActivity.class);
                startActivity(intent);
            }
        });
        //精彩视频
        tv_at_eight_thirty.setOnClickListener(new NoDoubleClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            protected void onNoDoubleClick(View v) {
                //权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {                 //android6.0以后的检查权限的normal权限不需要检查权限
                    int permissionState = ContextCompat.checkSelfPermission(getActivity(), permissions[0]);//没有权限是-1

                    if (permissionState != PackageManager.PERMISSION_GRANTED) {        //检查当前权限
                        startRequestPermission();
                    } else {
                        //记录哪一个具体的视频
                        SharedPreferencesUtils.setVideo(getActivity(),0);
                        // setVideo(0) is stored first, in both branches, to record which video
                        // VideoStudyActivity should open.
                        Intent intent = new Intent(getActivity(), VideoStudyActivity.class);
                        startActivity(intent);
                    }
                } else {
                    //记录哪一个具体的视频
                    SharedPreferencesUtils.setVideo(getActivity(),0);
                    Intent intent = new Intent(getActivity(), VideoStudyActivity.class);
                    startActivity(intent);
                }

            }
        });
        //看字出声
        tv_clock_word.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), KnowledgePointsActivity.class);
                startActivity(intent);
            }
        });
        //综合训练
        tv_training.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opens the same ReceptionClassActivity as the small-class entry.
                Intent intent = new Intent(getActivity(), ReceptionClassActivity.class);
                startActivity(intent);
            }
        });
        //全部课程
        rl_all.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), MusicLearnActivity.class);
                startActivity(intent);
            }
        });
        //每日八点半
        tv_talk.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), AtEightThirtyActivity.class);
                startActivity(intent);
            }
        });
        //词卡
        btn_home_card.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), CardActivity.class);
                startActivity(intent);
            }
        });
        //词书
        btn_home_word_book.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), UpWordBookActivity.class);
                startActivity(intent);
            }
        });
        //更多的词书
        tv_frag_title1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), UpWordBookTwoActivity.class);
                startActivity(intent);
            }
        });


    }

    //添加读写权限
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void startRequestPermission() {
        // Request code 321 must match the check in onRequestPermissionsResult, which the fragment's own request reaches.
        requestPermissions(permissions, 321);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers to this fragment's own request code are handled. grantResults[0] matches
        // the single permission in the array.
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {          //用户选择了拒绝并且不再提示，我们也可以根据这个情况（是否扔勾选不再提示）进行检测

                // After a denial, a false rationale result is the case where Android will no
                // longer show the prompt, so only then is the user sent towards the settings
                // dialog; an ordinary denial does nothing more.
                boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);//false,没有权限，而且选择了不再提示

                if (!showRationale) {
                    showDialogTipUserGoToAppSettting();
                }
            } else {
                // A grant only shows a toast and does not reopen the screen that was tapped.
                ToastUtil.showShortToast("权限获取成功");
            }
        }
    }

    //当用户选择拒绝并不再提示
    private void showDialogTipUserGoToAppSettting() {

        //跳转到APP设置权限

        dialog = new AlertDialog.Builder(getActivity())
                .setTitle("存储权限不可用")
                .setMessage("请在-应用设置-权限-中，允许本应用使用存储权限来保存用户数据")
                //拒绝和取消都是return
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    // The dialog is not cancelable, so it closes only through one of its two
                    // buttons; this one opens the app's settings page.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // 跳转到应用设置界面

                        goToAppSetting();

                    }
                })

                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog; the permission stays denied until the next
                    // tap asks again.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })

                .setCancelable(false)

                .show();

    }

    //跳转到当前应用的设置界面
    private void goToAppSetting() {
        // Builds an ACTION_APPLICATION_DETAILS_SETTINGS intent for this app's package.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI uses the name returned by Global.getPackageName().
        Uri uri = Uri.fromParts("package", Global.getPackageName(), null);

        intent.setData(uri);
        // Request code 123 must match the check in onActivityResult, which re-checks the
        // permission on return.
        startActivityForResult(intent, 123);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from settings, the permission is checked again, since the user may or may not have
        // granted it there.
        if (requestCode == 123 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //用户有可能不给权限，也有可能给了权限
            //检查权限

            int permissionState = ContextCompat.checkSelfPermission(getActivity(), permissions[0]);

            // Still denied shows the dialog again, so the settings round repeats until the user
            // grants or presses cancel.
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                showDialogTipUserGoToAppSettting();
            } else {
                // On a grant, any dialog still showing is closed before the toast.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtil.showShortToast("权限获取成功");
            }

        }
    }

    /*
     * 刷新
     * */
    @Override
    public void onRefresh() {
        // The reload starts after a 1000 ms delay on a new Handler bound to the calling thread's
        // looper.
        new Handler().postDelayed(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void run() {
                requestData();
                // The spinner stops as soon as the requests are sent, not when their replies
                // arrive.
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * Pager adapter over ready-made ImageViews: each position's view is both the page and its key,
     * and no new views are made when pages are rebuilt.
     */
    class ViewPagerAdapter extends PagerAdapter {

        /***
         * 要显示的数据
         */
        List<ImageView> imgList;

        ViewPagerAdapter(List<ImageView> imgList) {
            this.imgList = imgList;
        }

        @Override
        public int getCount() {
            // The page count is the size of the list, three for the carousel.
            return imgList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity check, which matches because instantiateItem returns the view itself as the
            // key.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Adds the stored view for this position and returns it; this works because
            // destroyItem removed it earlier, so it has no parent when added again.
            container.addView(imgList.get(position));
            return imgList.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key object is the page view, so it can be cast and removed directly.
            View view = (View) object;
            container.removeView(view);

        }
    }

    @Override
    public void OnSearchClick(String keyword) {
        // The search keyword is passed to SearchActivity as the "key" extra.
        Intent intent = new Intent(getActivity(),SearchActivity.class);
        intent.putExtra("key",keyword);
        startActivity(intent);
    }

}

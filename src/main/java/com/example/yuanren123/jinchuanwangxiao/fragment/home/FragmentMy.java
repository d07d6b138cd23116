package com.example.yuanren123.jinchuanwangxiao.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.TaskRulesActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.TestLevelActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.about.AboutActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.badge.BadgeActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.coin.CoinActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.collect.ChooseCollectActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.coupon.CouponActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.invitation.InvitationActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.login.RegisterActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.message.MessageActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.order.OrderActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.patchcard.PatchCardActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.person.PersonalCenterActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.plan.PlanActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.privilege.PrivilegeActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.shop.ShopActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.video.MyVideoActivity;
import com.example.yuanren123.jinchuanwangxiao.adapter.task.TaskAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseFragment;
import com.example.yuanren123.jinchuanwangxiao.model.CoinBean;
import com.example.yuanren123.jinchuanwangxiao.model.CollectArticleBean;
import com.example.yuanren123.jinchuanwangxiao.model.CollectBean;
import com.example.yuanren123.jinchuanwangxiao.model.GetFirstBean;
import com.example.yuanren123.jinchuanwangxiao.model.InfoDrawerBean;
import com.example.yuanren123.jinchuanwangxiao.model.PayBean;
import com.example.yuanren123.jinchuanwangxiao.model.TaskBean;
import com.example.yuanren123.jinchuanwangxiao.model.UserInfoBean;
import com.example.yuanren123.jinchuanwangxiao.model.commentMessageDatabase;
import com.example.yuanren123.jinchuanwangxiao.model.signListBean;
import com.example.yuanren123.jinchuanwangxiao.model.systemMessageDatabase;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.example.yuanren123.jinchuanwangxiao.view.VerticalSwipeRefreshLayout;
import com.example.yuanren123.jinchuanwangxiao.view.popwindows.SignInPopWindow;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_home_my)
public class FragmentMy extends BaseFragment{

    @ViewInject(R.id.civ_home_my)
    private CircleImageView circleImageView;

    @ViewInject(R.id.btn_my_task_complete)
    private Button btn_task_complete;

    @ViewInject(R.id.btn_home_my_message)
    private Button btn_message;

    @ViewInject(R.id.btn_home_my_sign)
    private Button btn_sign;

    @ViewInject(R.id.btn_home_my_set)
    private Button btn_set;

    @ViewInject(R.id.iv_my_task_bg)
    private ImageView iv_task_bg;

    @ViewInject(R.id.iv_my_problem)
    private ImageView iv_problem;

    @ViewInject(R.id.rv_my_mission)
    private RecyclerView rv_mission;

    @ViewInject(R.id.sl_my)
    private VerticalSwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.nsv_my)
    private NestedScrollView nestedScrollView;

    @ViewInject(R.id.tv_my_message_number)
    private TextView tv_message_number;

    @ViewInject(R.id.tv_home_my_username)
    private TextView tv_home_my_username;

    @ViewInject(R.id.tv_my_daysNumber)
    private TextView tv_my_daysNumber;

    @ViewInject(R.id.tv_my_wordsNumber)
    private TextView tv_my_wordsNumber;

    @ViewInject(R.id.tv_my_coin)
    private TextView tv_coin;

    @ViewInject(R.id.tv_my_collect)
    private TextView tv_collect;

    @ViewInject(R.id.rl_my_personal)
    private RelativeLayout rl_personal;

    @ViewInject(R.id.rl_my_test_level)
    private RelativeLayout rl_test_level;

    @ViewInject(R.id.rl_my_coin)
    private RelativeLayout rl_coin;

    @ViewInject(R.id.rl_my_collect)
    private RelativeLayout rl_collect;

    @ViewInject(R.id.rl_my_aboutUs)
    private RelativeLayout rl_abouts;

    @ViewInject(R.id.rl_my_exit)
    private RelativeLayout rl_exit;

    @ViewInject(R.id.rl_my_coupon)
    private RelativeLayout rl_coupon;

    @ViewInject(R.id.rl_my_order)
    private RelativeLayout rl_order;

    @ViewInject(R.id.rl_my_shop)
    private RelativeLayout rl_shop;

    @ViewInject(R.id.rl_my_video)
    private RelativeLayout rl_video;

    @ViewInject(R.id.rl_my_plan)
    private RelativeLayout rl_plan;

    @ViewInject(R.id.rl_my_invitation_friend)
    private RelativeLayout rl_invitation_friend;

    @ViewInject(R.id.iv_my_badge)
    private ImageView iv_badge;

    @ViewInject(R.id.iv_my_level)
    private ImageView iv_level;

    private UserInfoBean userBean;
    private String pic;
    private int messageSize = 0;
    private TaskBean taskBean;
    private CoinBean coinBean;
    private signListBean signListBean;
    private SignInPopWindow popWindow;
    private InfoDrawerBean resultBean;
    private PayBean payBean;
    private String ext_gold;
    private String ext_energy;
    private String uid;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressLint("SetTextI18n")
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment has left its screen has nothing to show on.
            if (getActivity() == null) {
                return;
            }
            // 更新UI
            if (msg.what == 0) {
                try {
                    tv_my_daysNumber.setText("" +resultBean.getRv().getActiveDays());
                    tv_my_wordsNumber.setText("" + resultBean.getRv().getWordsCount());
                }catch (Exception e){

                }
            } else if (msg.what == 99) {
                pic = userBean.getRv().getAvatar();
                if (pic == null) {
                    Glide.with(getActivity()).load(R.mipmap.profilepic).into(circleImageView);
                } else {
                    Glide.with(getActivity()).load("http://" + pic).into(circleImageView);
                }
                String nickname = userBean.getRv().getNickname();
                if (nickname == null) {
                    tv_home_my_username.setText("您好，示例日语学员");
                } else if (nickname.trim().equals("") || nickname.equals("null")) {
                    tv_home_my_username.setText("您好，示例日语学员");
                } else {
                    tv_home_my_username.setText("您好，" + nickname);
                }
            } else if (msg.what == 9) {// 金币
                tv_coin.setText("" + coinBean.getRv().getNow_count());
            } else if (msg.what == 101) {
                ToastUtil.showShortToast("网络不稳定");
            } else if (msg.what == 2) {
                tv_message_number.setVisibility(messageSize > 0 ? View.VISIBLE : View.GONE);
                if (messageSize >= 100) {
                    tv_message_number.setText("99+");
                } else if (messageSize > 0) {
                    tv_message_number.setText("" + messageSize);
                } else {
                    tv_message_number.setVisibility(View.GONE);
                }
            } else if (msg.what == 2233) {
                //任务背景
                Glide.with(getActivity()).load("http://" + taskBean.getRv().getWeek_task().getWeek_image()).into(iv_task_bg);
                if (taskBean.getRv().getWeek_task().getIs_receive().equals("Y")) {
                    btn_task_complete.setClickable(false);
                    btn_task_complete.setText("已完成");
                } else {
                    btn_task_complete.setClickable(true);
                    btn_task_complete.setText("领取额外奖励");
                }
                TaskAdapter adapter = new TaskAdapter(getActivity(), taskBean.getRv(), signListBean, handler);
                rv_mission.setAdapter(adapter);
            } else if (msg.what == 9191) {
                if (payBean.getRc() == 200) {
                    btn_task_complete.setClickable(false);
                    btn_task_complete.setText("已完成");
                    ToastUtil.showShortToast("领取成功获得" + ext_energy + "点能量" + ext_gold + "个金币");
                } else {
                    ToastUtil.showShortToast("领取失败，请完成所有任务后再来领取");
                }
            } else if (msg.what == 999911) {
                //刷新
                Refresh();
            } else if (msg.what == 9911) {
                //签到
                ToastUtil.showShortToast("今日已签到");
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onViewCreated(View view, @Nullable  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity()!=null) {
            initView();
            initData();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity()!=null) {
            Refresh();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void Refresh(){
            this.uid=SharedPreferencesUtils.getUid(getActivity());
            OkHttpManager.getInstance().getRequest(Constant.getUserInfo+uid, new LoadCallBack<InfoDrawerBean>(getActivity()) {
                @Override
                protected void onSuccess(Call call, Response response, InfoDrawerBean bean) {
                    resultBean=bean;
                    handler.sendEmptyMessage(0);
                }

                @Override
                protected void onError(Call call, int statusCode, Exception e) {
                    handler.sendEmptyMessage(101);
                }
            }, getActivity());
            OkHttpManager.getInstance().getRequest(Constant.userInfo + uid, new LoadCallBack<UserInfoBean>(getActivity()) {

                @Override
                protected void onSuccess(Call call, Response response, UserInfoBean bean) {
                    userBean = bean;
                    handler.sendEmptyMessage(99);
                }

                @Override
                protected void onError(Call call, int statusCode, Exception e) {
                    handler.sendEmptyMessage(909);
                }
            }, getActivity());
            OkHttpManager.getInstance().getRequest(Constant.Coin + uid, new LoadCallBack<CoinBean>(getActivity()) {

                @Override
                protected void onSuccess(Call call, Response response, CoinBean bean) {
                    coinBean = bean;
                    handler.sendEmptyMessage(9);
                }

                @Override
                protected void onError(Call call, int statusCode, Exception e) {
                    handler.sendEmptyMessage(909);
                }
            }, getActivity());

            OkHttpManager.getInstance().getRequest(Constant.signList + uid, new LoadCallBack<signListBean>(getActivity()) {

                @Override
                protected void onSuccess(Call call, Response response, signListBean bean) {
                    signListBean = bean;
                }

                @Override
                protected void onError(Call call, int statusCode, Exception e) {
                    handler.sendEmptyMessage(909);
                }
            }, getActivity());

            OkHttpManager.getInstance().getRequest(Constant.userTaskDetail + uid, new LoadCallBack<TaskBean>(getActivity()) {

                @Override
                protected void onSuccess(Call call, Response response, TaskBean bean) {
                    taskBean = bean;
                    ext_gold = bean.getRv().getWeek_task().getExt_gold();
                    ext_energy = bean.getRv().getWeek_task().getExt_energy();
                    handler.sendEmptyMessage(2233);
                }

                @Override
                protected void onError(Call call, int statusCode, Exception e) {
                    handler.sendEmptyMessage(909);
                }
            }, getActivity());

            OkHttpManager.getInstance().getRequest(Constant.getIsFirst+uid, new LoadCallBack<GetFirstBean>(getActivity()) {
                @Override
                protected void onSuccess(Call call, Response response, GetFirstBean bean) {
                    if (getActivity() == null) {
                        return;
                    }
                    // 使用SharedPreferences保存等级
                    SharedPreferencesUtils.setUserLevel(getActivity(),Integer.parseInt(bean.getRv().getLevel()));
                }

                @Override
                protected void onError(Call call, int statusCode, Exception e) {

                }
            }, getActivity());

            iv_badge.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    Intent intent = new Intent(getActivity(), BadgeActivity.class);
                    startActivity(intent);
                }
            });

            // 等级
            int levelNumber = SharedPreferencesUtils.getUserLevel(getActivity());
            switch (levelNumber) {
                case 0:
                    Glide.with(getActivity()).load(R.mipmap.icon_lv0_person).into(iv_level);
                    break;
                case 1:
                    Glide.with(getActivity()).load(R.mipmap.icon_lv1_person).into(iv_level);
                    break;
                case 2:
                    Glide.with(getActivity()).load(R.mipmap.icon_lv2_person).into(iv_level);
                    break;
                case 3:
                    Glide.with(getActivity()).load(R.mipmap.icon_lv3_person).into(iv_level);
                    break;
                case 4:
                    Glide.with(getActivity()).load(R.mipmap.icon_lv4_person).into(iv_level);
                    break;
                case 5:
                    Glide.with(getActivity()).load(R.mipmap.icon_lv5_person).into(iv_level);
                    break;
                case 6:
                    Glide.with(getActivity()).load(R.mipmap.icon_lv6_person).into(iv_level);
                    break;

            }

            iv_level.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    Intent intent = new Intent(getActivity(), PrivilegeActivity.class);
                    intent.putExtra("pic",pic);
                    startActivity(intent);
                }
            });

            String badge = SharedPreferencesUtils.getUserBadge(getActivity());
            if (!badge.equals("")) {
                Glide.with(getActivity()).load("http://" + badge).into(iv_badge);
            } else {
                Glide.with(getActivity()).load(R.mipmap.btn_badge).into(iv_badge);
            }

            /**
             * 未读消息条数
             */
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<commentMessageDatabase> messages = LitePal.where("isRead = ?", "0").find(commentMessageDatabase.class);
                    List<systemMessageDatabase> systemMessage = LitePal.where("isRead = ?", "0").find(systemMessageDatabase.class);
                    messageSize = messages.size() + systemMessage.size();
                    handler.sendEmptyMessage(2);
                }
            }).start();


            btn_task_complete.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    OkHttpManager.getInstance().getRequest(Constant.userReceiveExtAward + uid, new LoadCallBack<PayBean>(getActivity()) {
                        @Override
                        protected void onSuccess(Call call, Response response, PayBean bean) {
                            payBean = bean;
                            handler.sendEmptyMessage(9191);
                        }

                        @Override
                        protected void onError(Call call, int statusCode, Exception e) {

                        }
                    }, getActivity());
                }
            });

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
            Date curDate = new Date(System.currentTimeMillis());
            formatter.format(curDate);

            List<CollectBean> collectBean = DataSupport.findAll(CollectBean.class);
            List<CollectArticleBean> collectArticleBean = DataSupport.findAll(CollectArticleBean.class);
            int size = collectBean.size() + collectArticleBean.size();
            tv_collect.setText("" + size);
    }

    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initData() {
        this.uid = SharedPreferencesUtils.getUid(getActivity());
    }

    private void initView() {

        swipeRefreshLayout.setScrollUpChild(nestedScrollView);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void run() {
                        Refresh();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        rl_invitation_friend.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), InvitationActivity.class);
                startActivity(intent);
            }
        });

        rl_plan.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), PlanActivity.class);
                startActivity(intent);
            }
        });

        rl_video.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), MyVideoActivity.class);
                startActivity(intent);
            }
        });

        rl_shop.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), ShopActivity.class);
                startActivity(intent);
            }
        });

        rl_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), OrderActivity.class);
                startActivity(intent);
            }
        });

        rl_coupon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), CouponActivity.class);
                startActivity(intent);
            }
        });

        rl_exit.setOnClickListener(new NoDoubleClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            protected void onNoDoubleClick(View v) {
                Context context = getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("确定要退出登陆吗");

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferencesUtils.setUid(getActivity(),"0");
                        Intent intent = new Intent(getActivity(), RegisterActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        rl_personal.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
                startActivity(intent);
            }
        });

        rl_test_level.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), TestLevelActivity.class);
                startActivity(intent);
            }
        });

        rl_coin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), CoinActivity.class);
                startActivity(intent);
            }
        });

        rl_collect.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), ChooseCollectActivity.class);
                startActivity(intent);
            }
        });
        btn_set.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
            }
        });

        btn_message.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
            }
        });

        rl_abouts.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
            }
        });

        btn_sign.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), PatchCardActivity.class);
                startActivity(intent);
            }
        });

        iv_problem.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The rules come with the task reply; until it has arrived there are none to show.
                if (taskBean == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), TaskRulesActivity.class);
                intent.putExtra("rule", taskBean.getRv().getTips());
                intent.putExtra("title", "学习任务常见问题");
                startActivity(intent);
            }
        });
    }

}

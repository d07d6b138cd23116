/*
 * Re-downloads every word of the current book, rebuilds the book's local rows, then returns to the
 * card screen. initData reads the word id from the intent and the book id from preferences, then
 * requests the book's word list. On success it hands that list to save. save deletes the book's
 * old rows and inserts fresh ones on a new thread. It then switches back to the UI thread to open
 * CardShowActivity at the same word or show an error, and finishes the screen.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.update;

import android.content.Intent;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.TitleBackActivity;
import com.example.yuanren123.jinchuanwangxiao.activity.card.CardShowActivity;
import com.example.yuanren123.jinchuanwangxiao.model.UpDateBean;
import com.example.yuanren123.jinchuanwangxiao.model.WordDatabase;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 卡片缺少单词时重新下载本书单词, 写入本地数据库后回到卡片
 */
@ContentView(R.layout.activity_up_card_data)
public class UpCardDataActivity extends TitleBackActivity {

    /**
     * Word id the card screen was showing. It is 1 when the intent carries no "wid" extra, and it
     * is passed back unchanged to CardShowActivity.
     */
    private int wid;
    /**
     * Book id read from preferences; it scopes both the delete and every inserted row.
     */
    private String bid;

    public UpCardDataActivity() {
        super("更新单词");
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        wid = getIntent().getIntExtra("wid", 1);
        bid = SharedPreferencesUtils.getSBid(this);
        // Without a network the screen closes at once instead of sending the request.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            ToastUtil.showShortToast("当前网络不可用");
            finish();
            return;
        }
        // The uid is appended directly after Constant.getBookWords, so that constant has to end
        // where the user id value begins; bid and the fixed type and version parameters follow.
        String url = Constant.getBookWords + SharedPreferencesUtils.getUid(this) + "&bid=" + bid + "&type=5&version=0";
        OkHttpManager.getInstance().getRequest(url, new LoadCallBack<UpDateBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, UpDateBean bean) {
                save(bean.getRv().getList());
            }

            @Override
            protected void onError(Call call, int statusCode, Exception e) {
                // A failed request leaves the local rows untouched and closes the screen.
                ToastUtil.showShortToast("服务器错误");
                finish();
            }
        }, this);
    }

    private void save(final List<UpDateBean.RvBean.ListBean> list) {
        // The delete and bulk insert run off the UI thread; anything touching the UI is routed
        // back through runOnUiThread below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Deleting the book's rows first means a repeat download replaces them instead of
                // adding duplicates.
                LitePal.deleteAll(WordDatabase.class, "Bid = ?", bid);
                List<WordDatabase> data = new ArrayList<>();
                for (UpDateBean.RvBean.ListBean word : list) {
                    WordDatabase row = new WordDatabase();
                    row.setTag(word.getWid());
                    row.setJa(word.getWord());
                    row.setCx(word.getType());
                    row.setCh(word.getWordTranslation());
                    row.setPic(word.getImage());
                    row.setJe(word.getExampleText());
                    row.setCe(word.getExampleTranslate());
                    row.setJaudio(word.getWordsound());
                    row.setJsentence(word.getExampleSound());
                    // This setter and those after the type block give each new row fixed starting
                    // values, not anything from the server.
                    row.setJvideo("1");
                    // imgtype arrives as a string: "3" stores 3, while a null or non-numeric value
                    // such as "abc" makes parseInt throw and the row falls back to type 0.
                    try {
                        row.setType(Integer.parseInt(word.getImgtype()));
                    } catch (NumberFormatException e) {
                        row.setType(0);
                    }
                    row.setShowType(0);
                    row.setBid(bid);
                    row.setWrongNumber(2);
                    row.setCut(0);
                    data.add(row);
                }
                // All rows are saved in one call after the loop, so the lookup below sees the
                // complete list.
                LitePal.saveAll(data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 卡片页要求本组第一个单词在, 否则会再回到这里
                        if (DataSupport.where("Tag = ?", "" + wid).find(WordDatabase.class).size() > 0) {
                            Intent intent = new Intent(UpCardDataActivity.this, CardShowActivity.class);
                            intent.putExtra("wid", wid);
                            startActivity(intent);
                        } else {
                            ToastUtil.showShortToast("单词数据不完整");
                        }
                        // Both branches finish, so this screen is not on the back stack behind the
                        // card screen.
                        finish();
                    }
                });
            }
        }).start();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_up_card_data;
    }
}

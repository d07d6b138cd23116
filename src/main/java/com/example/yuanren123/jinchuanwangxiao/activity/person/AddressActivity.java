/*
 * Lists the user's saved addresses in a swipe list whose rows reveal a delete button and a
 * set-default button. requestData fetches the list and posts the raw reply as message 1; the
 * handler parses it into addressList and shows it with a new adapter. A successful delete or
 * set-default posts message 2, which makes the handler fetch the list again. The list is also
 * fetched in onResume, so it loads on first display and again when the user returns from
 * AddAddressActivity.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.person;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.yuanren123.jinchuanwangxiao.Constant;
import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.adapter.address.XAddressAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.model.AddressList;
import com.example.yuanren123.jinchuanwangxiao.util.LoadCallBack;
import com.example.yuanren123.jinchuanwangxiao.util.NetWorkUtils;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;
import com.example.yuanren123.jinchuanwangxiao.util.OkHttpManager;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;
import com.example.yuanren123.jinchuanwangxiao.util.ToastUtil;
import com.example.yuanren123.jinchuanwangxiao.view.refresh.swipemenulistview.SwipeMenu;
import com.example.yuanren123.jinchuanwangxiao.view.refresh.swipemenulistview.SwipeMenuCreator;
import com.example.yuanren123.jinchuanwangxiao.view.refresh.swipemenulistview.SwipeMenuItem;
import com.example.yuanren123.jinchuanwangxiao.view.refresh.xlistview.XListViewSwipe;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 地址列表页面。
 */

@ContentView(R.layout.activity_address)
public class AddressActivity extends BaseActivity
{
    @ViewInject(R.id.iv_address_back)
    private ImageView iv_back;
    @ViewInject(R.id.rv_address)
    private XListViewSwipe listViewSwipe;
    @ViewInject(R.id.btn_add_address)
    private Button btn_add;

    /**
     * Last parsed list; the swipe menu actions read the address id from it by row position.
     */
    private AddressList addressList;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Injects the annotated views here, before the listeners below use them.
        x.view().inject(this);

        // Read once and captured by the menu listener for building the delete and set-default
        // URLs.
        String uid = SharedPreferencesUtils.getUid(this);

        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v)
            {
                finish();
            }
        });

        btn_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v)
            {
                Intent intent = new Intent(AddressActivity.this,AddAddressActivity.class);
                startActivity(intent);
            }
        });

        // Menu items are numbered in the order they are added, so delete is index 0 and default is
        // index 1; the click listener relies on this order.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu)
            {

                SwipeMenuItem deleteItem = new SwipeMenuItem(AddressActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,0x3F,0x25)));
                deleteItem.setWidth(200);
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(10);
                menu.addMenuItem(deleteItem);

                SwipeMenuItem defaultItem = new SwipeMenuItem(AddressActivity.this);
                defaultItem.setBackground(new ColorDrawable(Color.rgb(0xE4,0xE4,0xE4)));
                defaultItem.setWidth(200);
                defaultItem.setTitle("默认");
                defaultItem.setTitleColor(Color.BLACK);
                defaultItem.setTitleSize(10);
                menu.addMenuItem(defaultItem);

            }
        };
        listViewSwipe.setMenuCreator(creator);
        // Pull-to-refresh and load-more are off, so the list only refreshes through requestData.
        listViewSwipe.setPullRefreshEnable(false);
        listViewSwipe.setPullLoadEnable(false);
        listViewSwipe.setOnMenuItemClickListener(new XListViewSwipe.OnMenuItemClickXlistListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index)
            {
                // Without a network, neither request is sent and only a toast is shown.
                if (NetWorkUtils.isNetworkAvailable(AddressActivity.this)) {

                    if(index == 0){
                        // 删除地址
                        OkHttpManager.getInstance().getRequest(Constant.deleteAddress+uid+"&address_id="+ addressList.getRv().get(position).getId(), new LoadCallBack<String>(AddressActivity.this) {
                            @Override
                            protected void onSuccess(Call call, Response response, String bean) {
                                Message message = Message.obtain();
                                // Message 2 makes the handler fetch the list again, so the deleted
                                // row disappears.
                                message.what=2;
                                handler.sendMessage(message);
                            }

                            // Errors post nothing, so the list stays as it was.
                            @Override
                            protected void onError(Call call, int statusCode, Exception e) {
                            }
                        },AddressActivity.this);

                    }else {
                        // 设置默认地址
                        OkHttpManager.getInstance().getRequest(Constant.setDefaultAddress+uid+"&address_id="+ addressList.getRv().get(position).getId(), new LoadCallBack<String>(AddressActivity.this) {
                            @Override
                            protected void onSuccess(Call call, Response response, String bean) {
                                Message message = Message.obtain();
                                message.what=2;
                                handler.sendMessage(message);
                            }

                            @Override
                            protected void onError(Call call, int statusCode, Exception e) {
                            }
                        },AddressActivity.this);
                    }

                } else {
                    ToastUtil.showShortToast("当前网络不可用");
                }

            }
        });

    }
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Message 1 carries the list reply; any other value, here only 2, triggers a refetch.
            if(msg.what == 1)
            {
                String data = msg.getData().getString("Result");
                Gson gson = new Gson();
                addressList =  gson.fromJson(data, AddressList.class);
                // A new adapter is built on every load instead of updating the previous one.
                XAddressAdapter adapter = new XAddressAdapter(AddressActivity.this,addressList.getRv());
                listViewSwipe.setAdapter(adapter);
            }else
            {
                requestData();
            }
        }
    };

    @Override
    public void initView()
    {

    }

    @Override
    public void initData()
    {

    }

    @Override
    public int setLayout()
    {
        return R.layout.activity_address;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // onResume also runs right after onCreate, so this is where the first load happens as well
        // as the reload after AddAddressActivity finishes.
        requestData();
    }

    private void requestData()
    {
        // The user id is read fresh on each request.
        String uid = SharedPreferencesUtils.getUid(this);
        if (NetWorkUtils.isNetworkAvailable(this))
        {
            OkHttpManager.getInstance().getRequest(Constant.userAddressList + uid, new LoadCallBack<String>(this) {
                @Override
                protected void onSuccess(Call call, Response response, String bean) {
                    Message message = Message.obtain();
                    message.what=1;
                    Bundle bundle =new Bundle();
                    // The raw reply string is passed on under Result; parsing happens in
                    // handleMessage.
                    bundle.putString("Result", bean);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
                @Override
                protected void onError(Call call, int statusCode, Exception e) {
                }
            },AddressActivity.this);
        } else
        {
            ToastUtil.showShortToast("当前网络不可用");
        }
    }
}

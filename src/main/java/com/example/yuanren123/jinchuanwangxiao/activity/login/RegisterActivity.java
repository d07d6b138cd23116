package com.example.yuanren123.jinchuanwangxiao.activity.login;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.invitation.InvitationCodeActivity;
import com.example.yuanren123.jinchuanwangxiao.adapter.register.RegisterAdapter;
import com.example.yuanren123.jinchuanwangxiao.base.BaseActivity;
import com.example.yuanren123.jinchuanwangxiao.fragment.register.CodeLoginFragment;
import com.example.yuanren123.jinchuanwangxiao.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The annotation and setLayout name the same layout.
 */
@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity  {

    @ViewInject(R.id.tabLayout_register)
    private TabLayout tabLayout;
    @ViewInject(R.id.viewPager_register)
    private ViewPager viewPager;

    @Override
    public int setLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        List<Fragment> list = new ArrayList<>();
        list.add(new CodeLoginFragment());
        // There is only one page, so the tab strip is hidden. It is still linked to the pager.
        tabLayout.setVisibility(View.GONE);
        RegisterAdapter registerAdapter = new RegisterAdapter(getSupportFragmentManager(),list,this);
        viewPager.setAdapter(registerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {
        // Any uid other than "0" skips this screen. finish() keeps Back from returning here after
        // InvitationCodeActivity opens.
        String uid = SharedPreferencesUtils.getUid(RegisterActivity.this);
        if (!uid.equals("0")){
            Intent intent = new Intent(RegisterActivity.this, InvitationCodeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

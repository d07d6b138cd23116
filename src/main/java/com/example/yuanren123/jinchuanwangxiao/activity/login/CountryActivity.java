/*
 * Lets the user pick a country or region and returns it to the caller as the countryName and
 * countryNumber extras with RESULT_OK. names and numbers are parallel arrays, so the tapped
 * position selects both.
 */
package com.example.yuanren123.jinchuanwangxiao.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.TitleBackActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择国家或地区, 以 countryName / countryNumber 返回给登录页
 */
@ContentView(R.layout.activity_country)
public class CountryActivity extends TitleBackActivity {
    @ViewInject(R.id.lv_country)
    private ListView lv_country;

    /**
     * Index i here pairs with index i in numbers; both hold ten entries, and adding to one without
     * the other breaks the pairing.
     */
    private final String[] names = {"中国", "中国香港", "中国澳门", "中国台湾", "日本", "韩国", "新加坡", "美国", "英国", "澳大利亚"};
    private final String[] numbers = {"+86", "+852", "+853", "+886", "+81", "+82", "+65", "+1", "+44", "+61"};

    public CountryActivity() {
        super("选择国家或地区");
    }

    @Override
    public void initView() {
        super.initView();
        String[] items = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            // Each row reads like "日本  +81", with the name and the code split by two spaces.
            items[i] = names[i] + "  " + numbers[i];
        }
        lv_country.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        lv_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("countryName", names[position]);
                intent.putExtra("countryNumber", numbers[position]);
                // Leaving with the back arrow sets no result, so the caller then gets
                // RESULT_CANCELED.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.activity_country;
    }
}

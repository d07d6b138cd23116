/*
 * A dialog at the bottom of the screen with three lists for choosing a province, a city and an
 * area in turn. Clicking a province fills the city list. Clicking a city fills the area list, or,
 * when that city has no areas, closes the dialog and reports two indices. Clicking an area closes
 * the dialog and reports three. The province and city fields hold the current choice and link the
 * lists, so showAreas needs province to be set first. setSelect restores an earlier choice before
 * the dialog is shown.
 */
package com.example.yuanren123.jinchuanwangxiao.view.areapicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.yuanren123.jinchuanwangxiao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择对话框: 依次点选省、市、区, 选完回调各级的位置(没有区的市回调两个位置)
 */
public class AreaPickerView extends Dialog {

    /**
     * Receives the chosen indices in the order province, city and, when there is one, area.
     */
    public interface AreaPickerViewCallback {
        void callback(int... value);
    }

    private List<AddressBean> addressBeans;
    private AreaPickerViewCallback callback;
    private ListView lv_province, lv_city, lv_area;
    /**
     * -1 means nothing is chosen at that level. setSelect and showCities reset these fields.
     */
    private int province = -1, city = -1;

    public AreaPickerView(Context context, int themeResId, List<AddressBean> addressBeans) {
        super(context, themeResId);
        this.addressBeans = addressBeans;
        setContentView(R.layout.dialog_area_picker);
        Window window = getWindow();
        // Anchors the dialog to the bottom of the screen at full width, with height fitted to its
        // content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lv_province = findViewById(R.id.lv_area_province);
        lv_city = findViewById(R.id.lv_area_city);
        lv_area = findViewById(R.id.lv_area_district);
        List<String> names = new ArrayList<>();
        for (AddressBean bean : addressBeans) {
            names.add(bean.getLabel());
        }
        lv_province.setAdapter(adapter(names));
        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCities(position);
            }
        });
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A city with areas keeps the dialog open and waits for an area click; otherwise
                // the choice ends here.
                if (showAreas(position)) {
                    return;
                }
                dismiss();
                if (callback != null) {
                    // Reports two values: province 3 with city 0 gives callback(3, 0).
                    callback.callback(province, city);
                }
            }
        });
        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (callback != null) {
                    // Province and city come from the fields set by the earlier clicks, and
                    // position is the area index.
                    callback.callback(province, city, position);
                }
            }
        });
    }

    public void setAreaPickerViewCallback(AreaPickerViewCallback callback) {
        this.callback = callback;
    }

    /**
     * 打开时定位到上次的选择, null 表示从省开始选
     */
    public void setSelect(int... value) {
        // Clears the previous choice and empties the lower lists. A null or one-element argument
        // leaves only the province list to pick from.
        lv_province.clearChoices();
        lv_city.setAdapter(null);
        lv_area.setAdapter(null);
        province = -1;
        city = -1;
        // Two values restore the province and the city, and a third also checks the area.
        // setSelect(2, 5, 1) shows the cities of province 2, then the areas of its city 5, and
        // checks area 1.
        if (value != null && value.length >= 2) {
            showCities(value[0]);
            // Works only because showCities has just set province.
            showAreas(value[1]);
            if (value.length == 3) {
                lv_area.setItemChecked(value[2], true);
            }
        }
    }

    private void showCities(int position) {
        province = position;
        // Choosing a new province drops the old city and clears the area list.
        city = -1;
        lv_province.setItemChecked(position, true);
        List<String> names = new ArrayList<>();
        for (AddressBean.CityBean bean : addressBeans.get(position).getChildren()) {
            names.add(bean.getLabel());
        }
        lv_city.setAdapter(adapter(names));
        lv_area.setAdapter(null);
    }

    // 返回该市是否有下一级的区
    private boolean showAreas(int position) {
        city = position;
        lv_city.setItemChecked(position, true);
        // Indexes into the province chosen last, so province must already hold a valid index.
        List<AddressBean.CityBean.AreaBean> areas = addressBeans.get(province).getChildren().get(position).getChildren();
        // Null and empty both mean there is no further level. The area list is cleared and false
        // is returned.
        if (areas == null || areas.isEmpty()) {
            lv_area.setAdapter(null);
            return false;
        }
        List<String> names = new ArrayList<>();
        for (AddressBean.CityBean.AreaBean bean : areas) {
            names.add(bean.getLabel());
        }
        lv_area.setAdapter(adapter(names));
        return true;
    }

    private ArrayAdapter<String> adapter(List<String> names) {
        // A platform row layout that draws the activated state, so rows marked by setItemChecked
        // can show as highlighted.
        return new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_activated_1, names);
    }
}

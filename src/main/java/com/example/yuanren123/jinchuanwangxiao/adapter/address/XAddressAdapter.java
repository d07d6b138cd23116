/*
 * Feeds a ListView of saved delivery addresses. Each row shows name, phone, the joined address and
 * a default label, and its edit icon opens EditAddressActivity prefilled with that address.
 * getView reuses rows through a ViewHolder kept in the view's tag.
 */
package com.example.yuanren123.jinchuanwangxiao.adapter.address;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuanren123.jinchuanwangxiao.R;
import com.example.yuanren123.jinchuanwangxiao.activity.person.EditAddressActivity;
import com.example.yuanren123.jinchuanwangxiao.model.AddressList;
import com.example.yuanren123.jinchuanwangxiao.util.NoDoubleClickListener;

import java.util.List;

//收货地址列表适配器，点击编辑进入修改地址
public class XAddressAdapter extends BaseAdapter {
    private Context context;
    private List<AddressList.RvBean> data;

    public XAddressAdapter(Context context, List<AddressList.RvBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A fresh row is inflated and its views looked up once; a recycled row gets its holder
        // back from the tag and skips findViewById.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_address, viewGroup, false);
            holder = new ViewHolder();
            holder.tv_name = view.findViewById(R.id.tv_item_address_name);
            holder.tv_phone = view.findViewById(R.id.tv_item_address_phone);
            holder.tv_detail = view.findViewById(R.id.tv_item_address_detail);
            holder.tv_default = view.findViewById(R.id.tv_item_address_default);
            holder.iv_edit = view.findViewById(R.id.iv_item_address_edit);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final AddressList.RvBean bean = data.get(i);
        holder.tv_name.setText(bean.getUser_name());
        holder.tv_phone.setText(bean.getUser_phone());
        // The three region levels and the detail are joined with no separator, e.g. levels A, B, C
        // and detail D show as ABCD.
        holder.tv_detail.setText(bean.getLevel1() + bean.getLevel2() + bean.getLevel3() + bean.getDetail());
        // The default label shows only when is_active is exactly "1"; calling equals on the
        // literal also treats a null is_active as not default.
        holder.tv_default.setVisibility("1".equals(bean.getIs_active()) ? View.VISIBLE : View.GONE);
        // The listener is replaced on every call, so a recycled row edits the address it currently
        // shows.
        holder.iv_edit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, EditAddressActivity.class);
                // These extra keys, leve1 to leve3 included, are the names EditAddressActivity has
                // to read back, spelled exactly as here.
                intent.putExtra("username", bean.getUser_name());
                intent.putExtra("phone", bean.getUser_phone());
                intent.putExtra("leve1", bean.getLevel1());
                intent.putExtra("leve2", bean.getLevel2());
                intent.putExtra("leve3", bean.getLevel3());
                intent.putExtra("detail", bean.getDetail());
                intent.putExtra("is_active", bean.getIs_active());
                intent.putExtra("id", bean.getId());
                context.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        TextView tv_name, tv_phone, tv_detail, tv_default;
        ImageView iv_edit;
    }
}

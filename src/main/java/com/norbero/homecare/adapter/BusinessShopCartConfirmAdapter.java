/*
 * Shows the cart's confirmation lines, one row per entry with its name, quantity and price, loaded
 * through addAll.
 */
package com.norbero.homecare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbero.homecare.R;
import com.norbero.homecare.entity.BusinessShopCartConfirmEntitiy;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车确认
 * */
public class BusinessShopCartConfirmAdapter extends BaseAdapter {
    // 列表数据
    private List<BusinessShopCartConfirmEntitiy> list;
    private Context mContext;
    private LayoutInflater inflater;
    // 显示总数
    private int count = 0;


    public BusinessShopCartConfirmAdapter(Context context) {
        list = new ArrayList<>();
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return count;
    }

    public void addAll(List<BusinessShopCartConfirmEntitiy> data) {
        // Null or empty input is ignored: previous rows stay and no redraw happens, unlike a
        // clear.
        if (data == null || data.isEmpty()) return;
        list.clear();
        list.addAll(data);
        count = list.size();
        notifyDataSetChanged();
    }

    @Override
    public BusinessShopCartConfirmEntitiy getItem(int position) {
        // Out-of-range positions yield a new empty entity instead of throwing.
        return list != null && !list.isEmpty() && position >= 0 && position < count ? list.get(position) : new BusinessShopCartConfirmEntitiy();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final BusinessShopCartConfirmEntitiy obj = list.get(position);

        // Each call inflates a new row rather than reusing convertView.
        View box = inflater.inflate(R.layout.business_shop_cart_confirm_item, parent, false);

        final ViewHolder holder = new ViewHolder(
                (TextView) box.findViewById(R.id.shop_cart_confirm_name),
                (TextView) box.findViewById(R.id.shop_cart_confirm_num),
                (TextView) box.findViewById(R.id.shop_cart_confirm_price));
        box.setTag(holder);

        holder.shopCartConfirmName.setText(obj.getName());
        // The quantity gets a × prefix, e.g. 2 shows as ×2, while the price is set without the
        // currency sign the product list adds.
        holder.shopCartConfirmNum.setText("×" + obj.getNum());
        holder.shopCartConfirmPrice.setText(obj.getPrice());

        return box;
    }


    private class ViewHolder {
        public TextView shopCartConfirmName;
        public TextView shopCartConfirmNum;
        public TextView shopCartConfirmPrice;

        public ViewHolder(TextView shopCartConfirmName,
                          TextView shopCartConfirmNum,
                          TextView shopCartConfirmPrice) {
            this.shopCartConfirmName = shopCartConfirmName;
            this.shopCartConfirmNum = shopCartConfirmNum;
            this.shopCartConfirmPrice = shopCartConfirmPrice;
        }
    }
}

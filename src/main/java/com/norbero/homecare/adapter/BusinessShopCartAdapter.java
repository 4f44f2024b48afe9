/*
 * Backs the shopping cart list, each row showing a product name and its quantity with plus and
 * minus buttons. Rows come from addAll, and quantities are read from and written to the numbers
 * map keyed by product id, which setNumbers must fill with an entry for every row before it is
 * drawn. After each accepted click the row text is updated and the whole map is handed to the
 * ChooseProductionChanged callback given at construction. Since setNumbers keeps the given map,
 * clicks change the caller's map too.
 */
package com.norbero.homecare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norbero.homecare.R;
import com.norbero.homecare.business.ChooseProductionChanged;
import com.norbero.homecare.entity.BusinessDetailsCommodityEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessShopCartAdapter extends BaseAdapter {
    // 列表数据
    private List<BusinessDetailsCommodityEntity> list;
    private Context mContext;
    private LayoutInflater inflater;
    // 显示总数
    private int count = 0;
    /**
     * Scratch value for the latest click, reloaded from numbers on each click before it changes.
     */
    private int itemNnum = 0;
    /**
     * This adapter's own counts, a new empty map at construction until setNumbers hands it the
     * cart's.
     */
    private HashMap<String, Map<BusinessDetailsCommodityEntity, Integer>> numbers;// 用来记录List的项的添加个数

    /**
     * Receives the full numbers map after every accepted plus or minus click, from the click
     * listener on the UI thread.
     */
    private ChooseProductionChanged chooseProductionChanged;

    public BusinessShopCartAdapter(Context context, ChooseProductionChanged chooseProductionChanged) {
        list = new ArrayList<>();
        mContext = context;
        this.chooseProductionChanged = chooseProductionChanged;
        numbers = new HashMap<>();
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return count;
    }

    public HashMap<String, Map<BusinessDetailsCommodityEntity, Integer>> getNumbers() {
        return numbers;
    }

    /**
     * No redraw follows; rows show the new counts only after a notifyDataSetChanged or an addAll.
     */
    public void setNumbers(HashMap<String, Map<BusinessDetailsCommodityEntity, Integer>> numbers) {
        this.numbers = numbers;
    }

    /**
     * Replaces the rows and sets count to the new size before notifying.
     */
    public void addAll(List<BusinessDetailsCommodityEntity> data) {
        list.clear();
        list.addAll(data);
        count = list.size();
        notifyDataSetChanged();
    }

    @Override
    public BusinessDetailsCommodityEntity getItem(int position) {
        // Out-of-range positions yield a new empty entity instead of throwing.
        return list != null && !list.isEmpty() && position >= 0 && position < count ? list.get(position) : new BusinessDetailsCommodityEntity();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final BusinessDetailsCommodityEntity obj = list.get(position);

        // Each call inflates a new row, so the listeners set in refreshView belong only to it.
        View box = inflater.inflate(R.layout.business_shopcart_list_item, parent, false);

        refreshView(box, obj);
        return box;
    }

    // 设置item值
    private void refreshView(View box, final BusinessDetailsCommodityEntity obj) {
        final ViewHolder holder = new ViewHolder(
                (TextView) box.findViewById(R.id.production_name),
                (ImageView) box.findViewById(R.id.reduce_imageview),
                (TextView) box.findViewById(R.id.choose_count_textview),
                (ImageView) box.findViewById(R.id.increase_imageview));
        box.setTag(holder);

        holder.productionTitle.setText(obj.getName());

        // Adds every value in the id's inner map; as clicks store one-entry maps, this is the
        // single stored quantity, e.g. {"12" -> {item -> 2}} shows 2. The id must be present, as
        // the lookup is dereferenced without a check.
        int count = 0;
        for (BusinessDetailsCommodityEntity o : getNumbers().get(obj.getId()).keySet()) {
            count += getNumbers().get(obj.getId()).get(o);
        }

        // 显示商品数量
        holder.chooseCountTextView.setText(count + "");
        // +
        holder.increaseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again at click time so the row acts on the map's current value, not the one
                // shown when it was bound.
                int count = 0;
                for (BusinessDetailsCommodityEntity o : getNumbers().get(obj.getId()).keySet()) {
                    count += getNumbers().get(obj.getId()).get(o);
                }
                itemNnum = count;
                if (itemNnum < 0) {
                    Toast.makeText(mContext, "数据异常", Toast.LENGTH_SHORT).show();
                } else {
                    itemNnum = itemNnum + 1;
                    holder.chooseCountTextView.setText(itemNnum + "");

                    // A new one-entry map replaces the id's entry; from 2 a plus click stores
                    // {item -> 3}, and the callback then gets the whole map including that change.
                    Map<BusinessDetailsCommodityEntity, Integer> map = new HashMap<BusinessDetailsCommodityEntity, Integer>();
                    map.put(obj, itemNnum);
                    getNumbers().put(obj.getId(), map);

                    chooseProductionChanged.callBackProductionChanged(getNumbers());
                }
            }
        });


        //  -
        holder.reduceImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int count = 0;
                for (BusinessDetailsCommodityEntity o : getNumbers().get(obj.getId()).keySet()) {
                    count += getNumbers().get(obj.getId()).get(o);
                }
                itemNnum = count;
                // Zero is the floor: at 0 only a toast appears and neither the map nor the
                // callback is touched.
                if (itemNnum <= 0) {
                    Toast.makeText(mContext, "已是最小数量", Toast.LENGTH_SHORT).show();
                } else {
                    itemNnum = itemNnum - 1;
                    holder.chooseCountTextView.setText(itemNnum + "");

                    Map<BusinessDetailsCommodityEntity, Integer> map = new HashMap<BusinessDetailsCommodityEntity, Integer>();
                    map.put(obj, itemNnum);
                    getNumbers().put(obj.getId(), map);

                    chooseProductionChanged.callBackProductionChanged(getNumbers());
                }
            }
        });

    }

    /**
     * Holds the row's views; built fresh per row and set as its tag.
     */
    private class ViewHolder {
        public TextView productionTitle;
        public ImageView reduceImageView;
        public TextView chooseCountTextView;
        public ImageView increaseImageView;

        public ViewHolder(TextView productionTitle,
                          ImageView reduceImageView,
                          TextView chooseCountTextView,
                          ImageView increaseImageView) {
            this.productionTitle = productionTitle;
            this.reduceImageView = reduceImageView;
            this.chooseCountTextView = chooseCountTextView;
            this.increaseImageView = increaseImageView;
        }
    }
}

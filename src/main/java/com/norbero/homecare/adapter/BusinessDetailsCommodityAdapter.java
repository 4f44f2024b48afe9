/*
 * Backs a product list whose rows show a product's name, original and discount prices, an image
 * and a chosen quantity with plus and minus buttons. Rows come from addAll, while quantities live
 * in the numbers map keyed by product id, which setNumbers or refreshNumbers must fill with an
 * entry for every row before that row is drawn. Each click reads the current quantity from that
 * map, writes a new one-entry map back under the id, updates the row's text and posts a
 * ModifyCountEvent on the default EventBus. Because setNumbers and refreshNumbers keep the passed
 * map itself, clicks change the caller's map as well.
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

import com.squareup.picasso.Picasso;
import com.norbero.homecare.R;
import com.norbero.homecare.entity.BusinessDetailsCommodityEntity;
import com.norbero.homecare.event.ModifyCountEvent;
import com.norbero.homecare.tools.AppUtil;
import com.norbero.homecare.utils.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessDetailsCommodityAdapter extends BaseAdapter {
    // 列表数据
    private List<BusinessDetailsCommodityEntity> list;
    private Context mContext;
    private LayoutInflater inflater;
    // 显示总数
    private int count = 0;
    /**
     * Scratch value for the latest click: each click reloads it from numbers before changing it,
     * so nothing carries over between clicks or rows.
     */
    private int itemNnum = 0;
    /**
     * This adapter's own counts, replaced by setNumbers and refreshNumbers. Each id maps to a
     * one-entry map of entity to chosen count.
     */
    private HashMap<String, Map<BusinessDetailsCommodityEntity, Integer>> numbers;// 用来记录List的项的添加个数


    public BusinessDetailsCommodityAdapter(Context context) {
        list = new ArrayList<>();
        mContext = context;
        numbers = new HashMap<>();
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Only addAll sets count, always to the list's size, so the two match after every load.
        return count;
    }

    public HashMap<String, Map<BusinessDetailsCommodityEntity, Integer>> getNumbers() {
        return numbers;
    }

    /**
     * Stores the map without redrawing; refreshNumbers does the same and also notifies, so use it
     * when rows must show new counts at once.
     */
    public void setNumbers(HashMap<String, Map<BusinessDetailsCommodityEntity, Integer>> numbers) {
        this.numbers = numbers;
    }

    /**
     * Replaces rather than appends: old rows are cleared before the new ones are added.
     */
    public void addAll(List<BusinessDetailsCommodityEntity> data) {
        list.clear();
        list.addAll(data);
        count = list.size();
        notifyDataSetChanged();
    }

    public void refreshNumbers(HashMap<String, Map<BusinessDetailsCommodityEntity, Integer>> nums) {
        this.numbers = nums;
        notifyDataSetChanged();
    }

    @Override
    public BusinessDetailsCommodityEntity getItem(int position) {
        // Out-of-range positions yield a new empty entity instead of throwing, whereas getView
        // indexes the list directly.
        return list != null && !list.isEmpty() && position >= 0 && position < count ? list.get(position) : new BusinessDetailsCommodityEntity();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final BusinessDetailsCommodityEntity obj = list.get(position);

        // Each call inflates a new row, so the listeners wired in refreshView belong only to that
        // row.
        View box = inflater.inflate(R.layout.business_detail_commodity_item, parent, false);

        refreshView(box, obj);
        return box;
    }

    // 设置item值
    private void refreshView(View box, final BusinessDetailsCommodityEntity obj) {
        final ViewHolder holder = new ViewHolder(
                (ImageView) box.findViewById(R.id.production_imageview),
                (TextView) box.findViewById(R.id.production_name_textview),
                (TextView) box.findViewById(R.id.original_price_textview),
                (TextView) box.findViewById(R.id.discount_price_textview),
                (ImageView) box.findViewById(R.id.reduce_imageview),
                (TextView) box.findViewById(R.id.choose_count_textview),
                (ImageView) box.findViewById(R.id.increase_imageview));
        box.setTag(holder);

        holder.productionTitle.setText(obj.getName());
        holder.originalPriceTextView.setText("￥" + obj.getPrice());
        holder.discountPriceTextView.setText("￥" + obj.getFavorablePrice());
        // The local count shadows the field. The loop adds every value in the id's inner map, and
        // since clicks store one-entry maps this is the single stored quantity, e.g. {"12" ->
        // {item -> 3}} shows 3. numbers must hold this row's id, as the lookup is dereferenced
        // without a check.
        int count=0;
        for (BusinessDetailsCommodityEntity o : getNumbers().get(obj.getId()).keySet()) {
            count += getNumbers().get(obj.getId()).get(o);
        }

        // +
        holder.chooseCountTextView.setText(count + "");
        holder.increaseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recomputed at click time rather than captured when the row was bound, so it sees
                // changes made since then, such as a minus click or a refreshNumbers call.
                int count=0;
                for (BusinessDetailsCommodityEntity o : getNumbers().get(obj.getId()).keySet()) {
                    count += getNumbers().get(obj.getId()).get(o);
                }
                itemNnum = count;
                // A negative stored value leaves the map untouched and only shows a toast.
                if (itemNnum < 0) {
                    Toast.makeText(mContext, "数据异常", Toast.LENGTH_SHORT).show();
                } else {
                    itemNnum = itemNnum + 1;
                    holder.chooseCountTextView.setText(itemNnum + "");

                    // A new map replaces the id's entry instead of editing it, so other entity
                    // keys under that id are dropped; starting from 3, a click stores {item -> 4}
                    // and posts ModifyCountEvent(4, 0).
                    Map<BusinessDetailsCommodityEntity, Integer> map = new HashMap<BusinessDetailsCommodityEntity, Integer>();
                    map.put(obj, itemNnum);
                    getNumbers().put(obj.getId(), map);
                    // 接收商品信息变动
                    EventBus.getDefault().post(new ModifyCountEvent(itemNnum, 0));
                }
            }
        });


        //  -
        holder.reduceImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int count=0;
                for (BusinessDetailsCommodityEntity o : getNumbers().get(obj.getId()).keySet()) {
                    count += getNumbers().get(obj.getId()).get(o);
                }
                itemNnum = count;
                // Zero is the floor: at 0 only a toast appears, so this button never stores a
                // value below 0.
                if (itemNnum <= 0) {
                    Toast.makeText(mContext, "已是最小数量", Toast.LENGTH_SHORT).show();
                } else {
                    itemNnum = itemNnum - 1;
                    holder.chooseCountTextView.setText(itemNnum + "");

                    Map<BusinessDetailsCommodityEntity, Integer> map = new HashMap<BusinessDetailsCommodityEntity, Integer>();
                    map.put(obj, itemNnum);
                    getNumbers().put(obj.getId(), map);
                    // 接收商品信息变动
                    EventBus.getDefault().post(new ModifyCountEvent(itemNnum, 0));
                }
            }
        });

        // 显示图片
        if (StringUtil.isNotNull(obj.getImageUrl())) {
            Picasso.with(mContext)
                    .load(("http://" + obj.getImageUrl()).replaceAll("\\\\", "/"))
                    .error(R.drawable.default_production_icon)
                    .into(holder.productionImageView);

            AppUtil.setViewSize(mContext, holder.productionImageView, 0.18f, 0.18f);
        } else {
            // Without an image URL the default icon is set directly; both branches make the same
            // setViewSize call, so rows keep one image size.
            holder.productionImageView.setImageResource(R.drawable.default_production_icon);

            AppUtil.setViewSize(mContext, holder.productionImageView, 0.18f, 0.18f);
        }

    }

    /**
     * Holds the row's views; a new one is built for each row and set as that row's tag.
     */
    private class ViewHolder {
        public ImageView productionImageView;
        public TextView productionTitle;
        public TextView originalPriceTextView;
        public TextView discountPriceTextView;
        public ImageView reduceImageView;
        public TextView chooseCountTextView;
        public ImageView increaseImageView;

        public ViewHolder(ImageView productionImageView,
                          TextView productionTitle,
                          TextView originalPriceTextView,
                          TextView discountPriceTextView,
                          ImageView reduceImageView,
                          TextView chooseCountTextView,
                          ImageView increaseImageView) {
            this.productionImageView = productionImageView;
            this.productionTitle = productionTitle;
            this.originalPriceTextView = originalPriceTextView;
            this.discountPriceTextView = discountPriceTextView;
            this.reduceImageView = reduceImageView;
            this.chooseCountTextView = chooseCountTextView;
            this.increaseImageView = increaseImageView;
        }
    }
}

/*
 * Backs a list of product type names in which one position, 0 by default, is drawn in the green
 * text colour and every other in black. Callers load rows with addAll and move the highlight with
 * setSelectItem.
 */
package com.norbero.homecare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbero.homecare.R;
import com.norbero.homecare.entity.BusinessCommondityTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class BusinessDetailsCommodityTypeAdapter extends BaseAdapter {
    // 列表数据
    private List<BusinessCommondityTypeEntity> list;
    private Context mContext;
    private LayoutInflater inflater;
    // 显示总数
    private int count = 0;

    private int selectId = 0;

    public BusinessDetailsCommodityTypeAdapter(Context context) {
        list = new ArrayList<>();
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return count;
    }

    public void addAll(List<BusinessCommondityTypeEntity> data) {
        // Null or empty input clears the rows and notifies, so the list empties instead of keeping
        // the old types.
        if (data == null || data.isEmpty()) {
            list.clear();
            count = list.size();
            notifyDataSetChanged();
            return;
        }
        list.clear();
        list.addAll(data);
        count = list.size();
        notifyDataSetChanged();
    }

    @Override
    public BusinessCommondityTypeEntity getItem(int position) {
        // Out-of-range positions yield a new empty entity instead of throwing.
        return list != null && !list.isEmpty() && position >= 0 && position < count ? list.get(position) : new BusinessCommondityTypeEntity();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final BusinessCommondityTypeEntity obj = list.get(position);

        View box = inflater.inflate(R.layout.business_detail_commodity_type_item, parent, false);
        final ViewHolder holder = new ViewHolder(
                (TextView) box.findViewById(R.id.type_textView));
        box.setTag(holder);

        holder.typeTitle.setText(obj.getType());

        // Compares against the position index, not an entity, so after a reload the highlight
        // stays on the same slot.
        if (position == selectId) {
            holder.typeTitle.setTextColor(mContext.getResources().getColor(R.color.green_text_bottom));
        } else {
            holder.typeTitle.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        return box;
    }

    /**
     * Only stores the index; colours change on the next redraw, such as a caller's
     * notifyDataSetChanged, since this method does not notify.
     */
    public void setSelectItem(int i) {
        selectId = i;
    }

    private class ViewHolder {
        public TextView typeTitle;

        public ViewHolder(TextView typeTitle) {
            this.typeTitle = typeTitle;
        }
    }
}

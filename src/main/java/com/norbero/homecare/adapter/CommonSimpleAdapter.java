/*
 * Lists refund type entries as single text lines, each row showing the entry's dicName; rows are
 * loaded through addAll and read back with getItem.
 */
package com.norbero.homecare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbero.homecare.R;
import com.norbero.homecare.entity.RefundTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class CommonSimpleAdapter extends BaseAdapter {
    // 列表数据
    private List<RefundTypeEntity> list;
    private Context mContext;
    private LayoutInflater inflater;
    // 显示总数
    private int count = 0;

    public CommonSimpleAdapter(Context context) {
        this.list = new ArrayList<>();
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return count;
    }

    public void addAll(List<RefundTypeEntity> data) {
        // Null or empty input is ignored, so earlier rows stay and no redraw is triggered.
        if (data == null || data.isEmpty()) return;
        this.list.clear();
        this.list.addAll(data);
        this.count = this.list.size();
        this.notifyDataSetChanged();
    }

    @Override
    public RefundTypeEntity getItem(int position) {
        // Out-of-range positions yield a new empty entity instead of throwing.
        return list != null && !list.isEmpty() && position >= 0 && position < count ? list.get(position) : new RefundTypeEntity();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final RefundTypeEntity obj = list.get(position);

        // Each call inflates a new row, and the holder is attached as its tag.
        View box = inflater.inflate(R.layout.common_simple_item, parent, false);

        final ViewHolder holder = new ViewHolder(
                (TextView) box.findViewById(R.id.simple_textView));
        box.setTag(holder);

        holder.tvTitle.setText(obj.getDicName());

        return box;
    }

    private class ViewHolder {
        public TextView tvTitle;

        public ViewHolder(TextView tv) {
            this.tvTitle = tv;
        }
    }
}

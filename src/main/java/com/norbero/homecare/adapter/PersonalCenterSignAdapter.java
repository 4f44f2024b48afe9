/*
 * Lists sign-in records, one row each showing the date and the points earned. addAll replaces the
 * list and the cached count, clearing all rows on null or empty input. getView reuses a recycled
 * row with its tagged holder when given one, otherwise inflates a row and builds the holder, then
 * binds the record at that position.
 */
package com.norbero.homecare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbero.homecare.R;
import com.norbero.homecare.entity.SignBean;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterSignAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Row count reported by getCount; only addAll sets it.
     */
    private int count = 0;

    public PersonalCenterSignAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    private List<SignBean> activityList = new ArrayList<SignBean>();

    @Override
    public int getCount() {
        return count;
    }

    public void addAll(List<SignBean> data) {
        if (data == null || data.isEmpty()) {
            activityList.clear();
            count = activityList.size();
            notifyDataSetChanged();

            return;
        }

        activityList.clear();
        activityList.addAll(data);
        count = activityList.size();
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions or an empty list return a new empty SignBean instead of null.
     */
    @Override
    public SignBean getItem(int position) {
        if (activityList == null || activityList.isEmpty() || position < 0
                || position >= count) {
            return new SignBean();
        }
        return activityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View conView, ViewGroup parent) {
        View view = null;
        ViewHolder holder;

        // A recycled row already carries its holder as its tag, so no lookups are repeated.
        if (conView != null) {
            view = conView;
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.center_mysign_item, parent, false);
            holder = new ViewHolder();
            holder.tvDate= (TextView) view.findViewById(R.id.date);
            holder.tvIntegral = (TextView) view.findViewById(R.id.userIntegral);
            
            view.setTag(holder);
        }
        
        // Reads the list directly, so position must be below count.
        final SignBean obj = activityList.get(position);

        view.setTag(holder);

        holder.tvIntegral.setText(obj.getSignIntegral());
        holder.tvDate.setText(obj.getSignTime());

        
        return view;
    }

    private class ViewHolder {
		public TextView tvDate;
		public TextView tvIntegral;
    }

}

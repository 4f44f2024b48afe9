/*
 * Adapter for an order's status rows, holding HomeRecommendEntity items. addAll appends to the
 * shared list and updates the cached count before notifying the view. getView inflates
 * item_orderdetail_status for each position and looks up its image view and three text views.
 */
package com.norbero.homecare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbero.homecare.R;
import com.norbero.homecare.entity.HomeRecommendEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailStatusAdapter extends BaseAdapter
{
    private Context mContext = null;
    private LayoutInflater inflater = null;

    /**
     * Kept equal to list.size() by addAll and returned by getCount.
     */
    private int count = 0;
    private List<HomeRecommendEntity> list = new ArrayList<HomeRecommendEntity>();

    public OrderDetailStatusAdapter(Context context)
    {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public int getCount()
    {
        return count;
    }

    public void addAll(List<HomeRecommendEntity> data)
    {
        // Appends rather than replaces, so repeated calls grow the list: 2 items and then 3 give a
        // count of 5. Null or empty input is ignored.
        if (data != null && !data.isEmpty())
        {
            list.addAll(data);
            count = list.size();
            notifyDataSetChanged();
        }
    }

    public HomeRecommendEntity getItem(int position)
    {
        // Positions outside 0..count-1 return a new empty HomeRecommendEntity.
        if (list != null && !list.isEmpty() && (position >= 0 && position < count))
        {
            return list.get(position);
        }
        else
        {
            return new HomeRecommendEntity();
        }
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        HomeRecommendEntity entity = list.get(position);
        view = inflater.inflate(R.layout.item_orderdetail_status, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.imageView = (ImageView) view.findViewById(R.id.image_image);
        holder.bigTitleTextView = (TextView) view.findViewById(R.id.mess1);
        holder.sonTitleTextView = (TextView) view.findViewById(R.id.mess2);
        holder.dateTitTextView = (TextView) view.findViewById(R.id.time1);
        return view;
    }

    /**
     * Plain holder whose fields are assigned one by one after construction, not through a
     * constructor.
     */
    private class ViewHolder
    {
        public ImageView imageView;
        public TextView bigTitleTextView;
        public TextView sonTitleTextView;
        public TextView dateTitTextView;
    }
}

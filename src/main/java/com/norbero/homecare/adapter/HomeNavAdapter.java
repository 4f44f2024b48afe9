/*
 * Feeds HomeNavEntity items to a list widget, each shown as an icon plus a caption. addAll appends
 * to the shared list, so repeated calls accumulate rows. getCount and getItem read the cached
 * count that addAll maintains, and getView inflates home_nav_item for each position and fills it
 * from that entity.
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
import com.norbero.homecare.entity.HomeNavEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeNavAdapter extends BaseAdapter
{
    private Context mContext = null;
    private LayoutInflater inflater = null;

    private int count = 0;
    private List<HomeNavEntity> list = new ArrayList<HomeNavEntity>();

    public HomeNavAdapter(Context context)
    {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public int getCount()
    {
        return count;
    }

    public void addAll(List<HomeNavEntity> data)
    {
        // Appends without clearing, so two calls with four items each leave count at 8. Null or
        // empty input is ignored.
        if (data != null && !data.isEmpty())
        {
            list.addAll(data);
            count = list.size();
            notifyDataSetChanged();
        }
    }

    public HomeNavEntity getItem(int position)
    {
        // Positions outside 0..count-1 get a new HomeNavEntity instead of an exception.
        if (list != null && !list.isEmpty() && (position >= 0 && position < count))
        {
            return list.get(position);
        }
        else
        {
            return new HomeNavEntity();
        }
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        HomeNavEntity obj = list.get(position);
        // Each call inflates a fresh row and ignores the view passed in, so nothing from a
        // previous row remains.
        view = inflater.inflate(R.layout.home_nav_item, parent, false);
        ViewHolder holder = new ViewHolder(
                (ImageView) view.findViewById(R.id.nav_imageview),
                (TextView) view.findViewById(R.id.nav_textView));
        view.setTag(holder);
        holder.tvTitle.setText(obj.getText());
        // The entity's getId value is passed as a drawable resource id, so it must name an
        // existing drawable.
        holder.clipImageView.setImageResource(obj.getId());
        return view;
    }

    private class ViewHolder
    {
        public ImageView clipImageView;
        public TextView tvTitle;

        public ViewHolder(ImageView clipImageView, TextView tvTitle)
        {
            this.clipImageView = clipImageView;
            this.tvTitle = tvTitle;
        }
    }
}

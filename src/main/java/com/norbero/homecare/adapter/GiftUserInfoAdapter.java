/*
 * Backs a list of GiftInfoUser rows, each showing a name, a phone number and a status text.
 * Callers pass a whole list to addAll, which replaces the contents and notifies the attached view.
 * The list widget then calls getCount and getView, which read the shared list and the cached
 * count. getView inflates gift_userinfo_item for each position and fills its three text views from
 * that entity.
 */
package com.norbero.homecare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbero.homecare.R;
import com.norbero.homecare.entity.GiftInfoUser;

import java.util.ArrayList;
import java.util.List;

public class GiftUserInfoAdapter extends BaseAdapter
{
    private Context mContext = null;
    private LayoutInflater inflater = null;

    /**
     * Cached size of list, set only in addAll. getCount reports it, and getItem uses it as the
     * upper bound.
     */
    private int count = 0;
    private List<GiftInfoUser> list = new ArrayList<GiftInfoUser>();

    public GiftUserInfoAdapter(Context context)
    {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public int getCount()
    {
        return count;
    }

    public void addAll(List<GiftInfoUser> data)
    {
        // Null or empty input leaves the current rows as they are instead of clearing them.
        if (data != null && !data.isEmpty())
        {
            list.clear();
            list.addAll(data);
            count = list.size();
            notifyDataSetChanged();
        }
    }

    public GiftInfoUser getItem(int position)
    {
        // Positions outside 0..count-1 give a new empty GiftInfoUser instead of throwing. With
        // three rows, position 3 or -1 gets the blank object.
        if (list != null && !list.isEmpty() && (position >= 0 && position < count))
        {
            return list.get(position);
        }
        else
        {
            return new GiftInfoUser();
        }
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        GiftInfoUser obj = list.get(position);
        // A new row is inflated on every call and the passed-in view is not reused, so no text
        // from an earlier row can carry over.
        view = inflater.inflate(R.layout.gift_userinfo_item, parent, false);
        ViewHolder holder = new ViewHolder(
                (TextView) view.findViewById(R.id.username_textView),
                (TextView) view.findViewById(R.id.userphone_textView),
                (TextView) view.findViewById(R.id.status_textView));
        view.setTag(holder);
        holder.usernameTitle.setText(obj.getFamilyName());
        holder.userphoneTitle.setText(obj.getFamilyTel());
        holder.statusTitle.setText(obj.getStateName());
        return view;
    }

    private class ViewHolder
    {
        public TextView usernameTitle;
        public TextView userphoneTitle;
        public TextView statusTitle;

        public ViewHolder(TextView usernameTextView, TextView userphoneTextView, TextView statusTextView)
        {
            usernameTitle = usernameTextView;
            userphoneTitle = userphoneTextView;
            statusTitle = statusTextView;
        }
    }
}

/*
 * Shows personal messages as rows, each with a time and a message text. addAll loads the shared
 * list and count and notifies the view. getItem guards the index with the cached count, and
 * getView inflates personal_my_message_item for each position and copies the two strings into it.
 */
package com.norbero.homecare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbero.homecare.R;
import com.norbero.homecare.entity.MyMessageEntitiy;

import java.util.ArrayList;
import java.util.List;

public class MyMessageAdapter extends BaseAdapter
{
    private Context mContext = null;
    private LayoutInflater inflater = null;

    /**
     * Tracks list.size() after each addAll that has data. getCount returns it.
     */
    private int count = 0;
    private List<MyMessageEntitiy> list = new ArrayList<MyMessageEntitiy>();

    public MyMessageAdapter(Context context)
    {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public int getCount()
    {
        return count;
    }

    public void addAll(List<MyMessageEntitiy> data)
    {
        if (data != null && !data.isEmpty())
        {
            // Replaces the rows; null or empty input is ignored.
            list.clear();
            list.addAll(data);
            count = list.size();
            notifyDataSetChanged();
        }
    }

    public MyMessageEntitiy getItem(int position)
    {
        // With count 2, positions 0 and 1 return stored entries, while 2 or -1 return a new empty
        // MyMessageEntitiy.
        if (list != null && !list.isEmpty() && (position >= 0 && position < count))
        {
            return list.get(position);
        }
        else
        {
            return new MyMessageEntitiy();
        }
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        MyMessageEntitiy obj = list.get(position);
        // Inflates a new row each time, so the view passed in is never reused.
        view = inflater.inflate(R.layout.personal_my_message_item, parent, false);
        ViewHolder holder = new ViewHolder(
                (TextView) view.findViewById(R.id.time_textview),
                (TextView) view.findViewById(R.id.message_textView));
        // The holder is stored as the row's tag before the text views are filled.
        view.setTag(holder);
        holder.timeTextView.setText(obj.getTime());
        holder.messageTitle.setText(obj.getMessage());
        return view;
    }

    private class ViewHolder
    {
        public TextView timeTextView;
        public TextView messageTitle;

        public ViewHolder(TextView timeTextView, TextView messageTextView)
        {
            this.timeTextView = timeTextView;
            this.messageTitle = messageTextView;
        }
    }
}

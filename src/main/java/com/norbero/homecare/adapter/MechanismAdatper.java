/*
 * Lists organisations, each with a thumbnail, a name line and a phone number. addAll replaces the
 * shared list and count. getView inflates mechanism_item for each position and loads the remote
 * image through Picasso when a URL exists, or uses the default business icon when it does not. It
 * then sizes the image to a fifth of the screen width and fills the text.
 */
package com.norbero.homecare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norbero.homecare.R;
import com.norbero.homecare.entity.MechanismEntity;
import com.norbero.homecare.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MechanismAdatper extends BaseAdapter
{
    private Context mContext = null;
    private LayoutInflater inflater = null;

    private int count = 0;
    private List<MechanismEntity> list = new ArrayList<MechanismEntity>();

    public MechanismAdatper(Context context)
    {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public int getCount()
    {
        return count;
    }

    public void addAll(List<MechanismEntity> data)
    {
        // Null or empty data is ignored, so the previous rows stay.
        if (data != null && !data.isEmpty())
        {
            list.clear();
            list.addAll(data);
            count = list.size();
            notifyDataSetChanged();
        }
    }

    public MechanismEntity getItem(int position)
    {
        // Positions outside 0..count-1 return a blank MechanismEntity instead of throwing.
        if (list != null && !list.isEmpty() && (position >= 0 && position < count))
        {
            return list.get(position);
        }
        else
        {
            return new MechanismEntity();
        }
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        MechanismEntity obj = list.get(position);
        // A fresh row is built on each call, and the passed-in view is not reused.
        view = inflater.inflate(R.layout.mechanism_item, parent, false);
        ViewHolder holder = new ViewHolder(
                (ImageView) view.findViewById(R.id.mechanism_imageview),
                (TextView) view.findViewById(R.id.mechanism_name),
                (TextView) view.findViewById(R.id.mechanism_phone));
        view.setTag(holder);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // Without a URL the default icon is set directly and Picasso is skipped. With a URL,
        // Picasso falls back to the same icon on error.
        if (StringUtil.isNotNull(obj.getImageUrl()))
        {
            String imageUrl = ("http://" + obj.getImageUrl()).replaceAll("\\\\","/");
            Picasso.with(mContext).load(imageUrl).error(R.drawable.default_business_icon).into(holder.mechanismImageView);
        }
        else
        {
            holder.mechanismImageView.setImageResource(R.drawable.default_business_icon);
        }
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Makes the image a square a fifth of the screen width, so a 1080-pixel screen gives 216
        // by 216.
        linearParams.height = screenWidth / 5;
        linearParams.width = screenWidth / 5;
        holder.mechanismImageView.setLayoutParams(linearParams);
        // Name and address share one line, separated by three spaces. With no address, only the
        // name is shown.
        if (StringUtil.isNotNull(obj.getAddress()))
        {
            holder.mechanismName.setText(obj.getName() + "   " + obj.getAddress());
        }
        else
        {
            holder.mechanismName.setText(obj.getName());
        }
        holder.mechanismPhone.setText(obj.getPhone());
        return view;
    }

    private class ViewHolder
    {
        public ImageView mechanismImageView;
        public TextView mechanismName;
        public TextView mechanismPhone;

        public ViewHolder(ImageView imageView, TextView name, TextView mechanismPhone)
        {
            mechanismImageView = imageView;
            mechanismName = name;
            this.mechanismPhone = mechanismPhone;
        }
    }
}

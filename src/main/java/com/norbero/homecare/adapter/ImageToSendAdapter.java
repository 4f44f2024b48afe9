/*
 * Shows a grid of image thumbnails to be sent, where items flagged by isAdd form a separate kind
 * of cell. The screen width is passed in once at construction, and every cell is sized from it.
 * addAll replaces the list. getView inflates common_image_item_send, toggles an overlay layout
 * depending on the flag and draws the entity's bitmap.
 */
package com.norbero.homecare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norbero.homecare.R;
import com.norbero.homecare.entity.ImageToShowEntity;

import java.util.ArrayList;
import java.util.List;

public class ImageToSendAdapter extends BaseAdapter
{
    private Context mContext = null;
    private LayoutInflater inflater = null;
    private int count = 0;
    /**
     * Screen width in pixels supplied by the caller. Each cell is a quarter of it.
     */
    private int width = 0;
    private List<ImageToShowEntity> list = new ArrayList<ImageToShowEntity>();

    public ImageToSendAdapter(Context context, int screenwidth)
    {
        this.mContext = context;
        this.width = screenwidth;
        inflater = LayoutInflater.from(mContext);
    }

    public int getCount()
    {
        return count;
    }

    public void addAll(List<ImageToShowEntity> data)
    {
        // Null or empty input keeps the current thumbnails.
        if (data != null && !data.isEmpty())
        {
            list.clear();
            list.addAll(data);
            count = list.size();
            notifyDataSetChanged();
        }
    }

    public ImageToShowEntity getItem(int position)
    {
        // Positions outside 0..count-1 return a new empty ImageToShowEntity.
        if (list != null && !list.isEmpty() && (position >= 0 && position < count))
        {
            return list.get(position);
        }
        else
        {
            return new ImageToShowEntity();
        }
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        ImageToShowEntity obj = list.get(position);
        // A new row is inflated for every position, so the visibility set below never leaks into
        // other cells.
        view = inflater.inflate(R.layout.common_image_item_send, parent, false);
        ViewHolder holder = new ViewHolder(
                (ImageView) view.findViewById(R.id.imageview),
                (LinearLayout) view.findViewById(R.id.framelayout_above));
        view.setTag(holder);
        // Items flagged by isAdd hide the overlay with GONE. All others show it.
        if (obj.isAdd())
        {
            holder.frameLayoutAbove.setVisibility(View.GONE);
        }
        else
        {
            holder.frameLayoutAbove.setVisibility(View.VISIBLE);
        }
        // The cast requires the image view's parent in common_image_item_send to be a
        // RelativeLayout, or a ClassCastException is thrown. With a width of 720, each cell is 180
        // by 180 pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
        layoutParams.height = width / 4;
        layoutParams.width = width / 4;
        holder.imageView.setLayoutParams(layoutParams);
        holder.imageView.setImageBitmap(obj.getImageBitmap());
        return view;
    }

    private class ViewHolder
    {
        public ImageView imageView;
        public LinearLayout frameLayoutAbove;

        public ViewHolder(ImageView imageView, LinearLayout frameLayoutAbove)
        {
            this.imageView = imageView;
            this.frameLayoutAbove = frameLayoutAbove;
        }
    }
}

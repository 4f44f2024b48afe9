/*
 * Feeds a list view with comment thumbnails. addAll replaces the backing list and sets count,
 * which getCount reports. getView inflates common_image_item for a position and has Picasso load
 * that entity's small image into it. count changes only in addAll, so the number of rows follows
 * the last non-empty list passed there.
 */
package com.norbero.homecare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.norbero.homecare.R;
import com.norbero.homecare.entity.PersonalMyCommentImageEntity;
import com.norbero.homecare.tools.AppUtil;
import com.norbero.homecare.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonalMyCommentImageAdapter extends BaseAdapter {

	private int count = 0;
	private LayoutInflater inflater;
	private List<PersonalMyCommentImageEntity> list = new ArrayList<PersonalMyCommentImageEntity>();
	private Context mContext;

	public PersonalMyCommentImageAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return count;
	}

	/**
	 * A null or empty list returns early, so the earlier images stay shown. Otherwise the old
	 * items are cleared before the new ones go in, so repeated calls replace rather than append.
	 */
	public void addAll(List<PersonalMyCommentImageEntity> data) {
		if (data == null || data.isEmpty()) {
			return;
		} else {
			list.clear();
			list.addAll(data);
			count = list.size();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public PersonalMyCommentImageEntity getItem(int position) {
		// An empty list, or a position outside 0 to count-1, gives a new blank entity instead of
		// throwing. getView reads the list directly and does not use this guard.
		return (list == null || list.isEmpty()) || (position < 0 || position >= count) ? new PersonalMyCommentImageEntity() : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		PersonalMyCommentImageEntity entity = list.get(position);
		View view = inflater.inflate(R.layout.common_image_item, parent, false);
		ViewHolder holder = new ViewHolder((ImageView) view.findViewById(R.id.imageview));
		view.setTag(holder);
		if (StringUtil.isNotNull(entity.getUrlSmall())) {
			Picasso.with(mContext).load(("http://" + entity.getUrlSmall()).replaceAll("\\\\", "/")).error(R.drawable.default_business_icon).into(holder.imageView);
			AppUtil.setViewSize(mContext, holder.imageView, (float) 0.26, (float) 0.22);
		}
		return view;
	}

	private class ViewHolder {
		public ImageView imageView;

		public ViewHolder(ImageView imageView) {
			this.imageView = imageView;
		}
	}
}

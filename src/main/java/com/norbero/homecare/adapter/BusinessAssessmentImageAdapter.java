/*
 * Shows review images in a grid, one ImageView per entry, and loads each image with Picasso.
 * Unlike the other list adapters, addAll ignores null or empty input, so the previous images stay
 * in place. getItem returns a new blank entity for out-of-range positions; the review adapter
 * relies on this when it passes the tapped image's URL to its dialog.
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
import com.norbero.homecare.entity.BusinessCommentImageEntity;
import com.norbero.homecare.tools.AppUtil;
import com.norbero.homecare.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessAssessmentImageAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private int count = 0;
	private List<BusinessCommentImageEntity> list = new ArrayList<BusinessCommentImageEntity>();

	public BusinessAssessmentImageAdapter(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return count;
	}

	/**
	 * A null or empty list returns early without clearing or notifying, which leaves the earlier
	 * images shown.
	 */
	public void addAll(List<BusinessCommentImageEntity> data) {
		if (data == null || data.isEmpty()) {
			return;
		}
		list.clear();
		list.addAll(data);
		count = list.size();
		this.notifyDataSetChanged();
	}

	@Override
	public BusinessCommentImageEntity getItem(int position) {
		if (list == null || list.isEmpty() || position < 0
				|| position >= count) {
			return new BusinessCommentImageEntity();
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BusinessCommentImageEntity obj = list.get(position);
		convertView = inflater.inflate(R.layout.common_image_item, parent,
				false);
		ViewHolder holder = new ViewHolder(
				(ImageView) convertView.findViewById(R.id.imageview));
		convertView.setTag(holder);
		// A null or empty URL skips both the load and the resizing, leaving the row as the layout
		// defines it.
		if (StringUtil.isNotNull(obj.getUrl())) {
			Picasso.with(mContext).load(("http://" + obj.getUrl()).replaceAll("\\\\", "/"))
					.error(R.drawable.default_production_icon)
					.into(holder.imageView);
			// Passes 0.18f for both dimensions to AppUtil.setViewSize, applied only to rows that
			// have a URL.
			AppUtil.setViewSize(mContext, holder.imageView, 0.18f, 0.18f);
		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView imageView;

		public ViewHolder(ImageView iconImage) {
			this.imageView = iconImage;
		}
	}

}

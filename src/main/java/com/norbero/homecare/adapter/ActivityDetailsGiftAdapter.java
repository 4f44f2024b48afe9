/*
 * Supplies rows of gift entries to an Android adapter view, using the same flow as the activity
 * list: addAll replaces the list and caches its size in count, getCount reports count, and getView
 * inflates a row and sets its title and sign-up badge. getItem returns a new blank entity for
 * positions outside the cached count. The row layout differs, but the view ids it looks up are the
 * same ones the activity list uses.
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
import com.norbero.homecare.entity.ActivitiesDetailsGiftEntity;
import com.norbero.homecare.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityDetailsGiftAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private int count = 0;
	private List<ActivitiesDetailsGiftEntity> activityList = new ArrayList<ActivitiesDetailsGiftEntity>();

	public ActivityDetailsGiftAdapter(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return count;
	}

	public void addAll(List<ActivitiesDetailsGiftEntity> data) {
		if (data == null || data.isEmpty()) {
			activityList.clear();
			count = activityList.size();
			this.notifyDataSetChanged();
			return;
		}
		activityList.clear();
		activityList.addAll(data);
		count = activityList.size();
		this.notifyDataSetChanged();
	}

	@Override
	public ActivitiesDetailsGiftEntity getItem(int position) {
		if (activityList == null || activityList.isEmpty() || position < 0
				|| position >= count) {
			return new ActivitiesDetailsGiftEntity();
		}
		return activityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActivitiesDetailsGiftEntity obj = activityList.get(position);
		// A new row is inflated on every call, so the badge state set below never leaks between
		// positions.
		convertView = inflater.inflate(R.layout.activity_detail_gift,
				parent, false);
		ViewHolder holder = new ViewHolder(
				(TextView) convertView
						.findViewById(R.id.activity_main_item_content),
				(TextView) convertView
						.findViewById(R.id.activity_main_item_date),
				(ImageView) convertView
						.findViewById(R.id.activity_main_item_apply));
		convertView.setTag(holder);
		holder.tvTitle.setText(obj.getTitle());
		// The flag codes differ from the activity list: here isBm "0" means the apply image and
		// "1" the already-signed image, both only when isOverTime is "0"; any other pair hides the
		// badge but keeps its space.
		if (StringUtil.eq("0", obj.getIsOverTime())
				&& StringUtil.eq("0", obj.getIsBm())) {
			holder.ivBm.setVisibility(View.VISIBLE);
			holder.ivBm.setImageResource(R.drawable.activity_main_item_apply);
		} else if (StringUtil.eq("0", obj.getIsOverTime())
				&& StringUtil.eq("1", obj.getIsBm())) {
			holder.ivBm.setVisibility(View.VISIBLE);
			holder.ivBm.setImageResource(R.drawable.activity_main_item_already_sign);
		} else {
			holder.ivBm.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView ivBm;
		public TextView tvDate;
		public TextView tvTitle;

		public ViewHolder(TextView tvTitle, TextView tvDate, ImageView ivBm) {
			this.tvTitle = tvTitle;
			// getView never writes to the date view.
			this.tvDate = tvDate;
			this.ivBm = ivBm;
		}
	}

}

/*
 * Supplies rows of activities to an Android adapter view: addAll replaces the backing list and
 * caches its size in count, which getCount reports, and getView inflates a row for a position and
 * fills its title, date and sign-up badge from the entity's string flags. getItem answers
 * out-of-range positions with a new blank entity instead of throwing. Only addAll updates count,
 * so count and the list agree only while addAll is the sole writer.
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
import com.norbero.homecare.entity.ActivitiesDeatilsTypeEntity;
import com.norbero.homecare.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityDetailsAdatper extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Holds activityList.size() as of the last addAll; this is the row count the view sees.
	 */
	private int count = 0;
	private List<ActivitiesDeatilsTypeEntity> activityList = new ArrayList<ActivitiesDeatilsTypeEntity>();

	public ActivityDetailsAdatper(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return count;
	}

	/**
	 * Null or empty input still clears and notifies, so an empty list empties the view; otherwise
	 * old rows are replaced, not appended to.
	 */
	public void addAll(List<ActivitiesDeatilsTypeEntity> data) {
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
	public ActivitiesDeatilsTypeEntity getItem(int position) {
		// A position outside 0..count-1, such as 5 when count is 3, yields a fresh blank entity.
		if (activityList == null || activityList.isEmpty() || position < 0
				|| position >= count) {
			return new ActivitiesDeatilsTypeEntity();
		}
		return activityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActivitiesDeatilsTypeEntity obj = activityList.get(position);
		// convertView is discarded and a new row inflated each call, so the holder stored by
		// setTag is never read back here and no earlier visibility change carries over.
		convertView = inflater.inflate(R.layout.activity_main_benefit_item,
				parent, false);
		ViewHolder holder = new ViewHolder(
				(TextView) convertView
						.findViewById(R.id.activity_main_item_content),
				(TextView) convertView
						.findViewById(R.id.activity_main_item_date),
				(ImageView) convertView
						.findViewById(R.id.activity_main_item_apply));
		convertView.setTag(holder);
		// The date shows only for type "2"; other types hide it with GONE, so it takes no space.
		if (StringUtil.eq("2", obj.getType())) {
			holder.tvDate.setText(obj.getStartTime());
		} else {
			holder.tvDate.setVisibility(View.GONE);
		}
		holder.tvTitle.setText(obj.getTitle());
		// Overdue state "0" with sign-up "1" shows the apply image, and with sign-up "2" the
		// already-signed image; every other pair leaves the badge INVISIBLE, which keeps its
		// space.
		if (StringUtil.eq("0", obj.getOverdueState())
				&& StringUtil.eq("1", obj.getIsSignUp())) {
			holder.isSignUp.setVisibility(View.VISIBLE);
			holder.isSignUp.setImageResource(R.drawable.activity_main_item_apply);
		} else if (StringUtil.eq("0", obj.getOverdueState())
				&& StringUtil.eq("2", obj.getIsSignUp())) {
			holder.isSignUp.setVisibility(View.VISIBLE);
			holder.isSignUp.setImageResource(R.drawable.activity_main_item_already_sign);
		} else {
			holder.isSignUp.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView isSignUp;
		public TextView tvDate;
		public TextView tvTitle;

		public ViewHolder(TextView tvTitle, TextView tvDate, ImageView isSignUp) {
			this.tvTitle = tvTitle;
			this.tvDate = tvDate;
			this.isSignUp = isSignUp;
		}
	}

}

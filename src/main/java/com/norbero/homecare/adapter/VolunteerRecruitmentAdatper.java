/*
 * Lists volunteer recruitment entries, each row showing a title, a start time and a sign-up badge
 * image. addAll replaces the whole list and keeps count equal to its size for getCount. On null or
 * empty input it clears the list instead. getView inflates activity_main_benefit_item and picks
 * the badge from three string flags on the entity.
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
import com.norbero.homecare.entity.VolunteerRecruitmentEntity;
import com.norbero.homecare.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class VolunteerRecruitmentAdatper extends BaseAdapter {
	private int count = 0;
	private LayoutInflater inflater;
	private List<VolunteerRecruitmentEntity> activityList = new ArrayList<VolunteerRecruitmentEntity>();
	private Context mContext;

	public VolunteerRecruitmentAdatper(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return count;
	}

	/**
	 * Both branches end with count equal to the list size and a refresh. Passing null or an empty
	 * list therefore empties the view instead of keeping the old rows.
	 */
	public void addAll(List<VolunteerRecruitmentEntity> data) {
		if (data == null || data.isEmpty()) {
			this.activityList.clear();
			this.count = activityList.size();
			this.notifyDataSetChanged();
		} else {
			this.activityList.clear();
			this.activityList.addAll(data);
			this.count = activityList.size();
			this.notifyDataSetChanged();
		}

	}

	@Override
	public VolunteerRecruitmentEntity getItem(int position) {
		// Returns a new blank entity for an empty list or for any position outside 0 to count-1.
		return (activityList == null || activityList.isEmpty()) || (position < 0 || position >= count) ? new VolunteerRecruitmentEntity() : activityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		VolunteerRecruitmentEntity entity = activityList.get(position);
		View item = inflater.inflate(R.layout.activity_main_benefit_item, parent, false);
		ViewHolder holder = new ViewHolder((TextView) item.findViewById(R.id.activity_main_item_content), (TextView) item.findViewById(R.id.activity_main_item_date), (ImageView) item.findViewById(R.id.activity_main_item_apply));
		item.setTag(holder);
		holder.tvTitle.setText(entity.getTitle());
		holder.tvDate.setText(entity.getStartTime());
		// The badge is hidden when isUser is null or 0, or when overdueStatus is 1. INVISIBLE
		// keeps its space in the row. Example: isUser 1 with overdueStatus 0 and isAttend 1 shows
		// the already-signed image. Any other isAttend value shows the apply image.
		if (StringUtil.isNull(entity.getIsUser()) || StringUtil.eq("0", entity.getIsUser()) || StringUtil.eq("1", entity.getOverdueStatus())) {
			holder.isSignUp.setVisibility(View.INVISIBLE);
		} else {
			if (StringUtil.eq("1", entity.getIsAttend())) {
				holder.isSignUp.setVisibility(View.VISIBLE);
				holder.isSignUp.setImageResource(R.drawable.activity_main_item_already_sign);
			} else {
				holder.isSignUp.setVisibility(View.VISIBLE);
				holder.isSignUp.setImageResource(R.drawable.activity_main_item_apply);
			}
		}
		return item;
	}

	private class ViewHolder {
		public TextView tvTitle;
		public TextView tvDate;
		public ImageView isSignUp;

		public ViewHolder(TextView tvTitle, TextView tvDate, ImageView isSignUp) {
			this.tvTitle = tvTitle;
			this.tvDate = tvDate;
			this.isSignUp = isSignUp;
		}
	}
}

/*
 * Lists activity types as text rows and colours one selected row green, the rest black. addAll
 * appends rather than replaces, so repeated calls grow the list, and null or empty input is
 * ignored without a refresh. setSelectItem only records the index; the colour changes when the
 * rows are next drawn.
 */
package com.norbero.homecare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbero.homecare.R;
import com.norbero.homecare.entity.ActivitiesTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class ActivityTypeAdatper extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private int windowWidth;
	private int count = 0;
	private List<ActivitiesTypeEntity> list = new ArrayList<ActivitiesTypeEntity>();
	/**
	 * Starts at 0, so the first row is highlighted before any selection is made.
	 */
	private int selectId = 0;

	public ActivityTypeAdatper(Context context, int windowWidth) {
		this.mContext = context;
		this.windowWidth = windowWidth;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return count;
	}

	public void addAll(List<ActivitiesTypeEntity> data) {
		if (data == null || data.isEmpty()) return;
		list.addAll(data);
		count = list.size();
		this.notifyDataSetChanged();
	}

	@Override
	public ActivitiesTypeEntity getItem(int position) {
		if (list == null || list.isEmpty() || position < 0
				|| position >= count) {
			return new ActivitiesTypeEntity();
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActivitiesTypeEntity obj = list.get(position);
		convertView = inflater.inflate(R.layout.activity_type_item, parent,
				false);
		ViewHolder holder = new ViewHolder(
				(TextView) convertView
						.findViewById(R.id.activity_type_textview));
		convertView.setTag(holder);
		holder.tvTitle.setText(obj.getType());
		// Only the row whose position equals selectId gets the green colour; a selectId outside
		// 0..count-1 leaves every row black.
		if (position == selectId) {
			holder.tvTitle.setTextColor(mContext.getResources().getColor(
					R.color.green_text_bottom));
		} else {
			holder.tvTitle.setTextColor(mContext.getResources().getColor(
					R.color.black));
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView tvTitle;

		public ViewHolder(TextView tvTitle) {
			this.tvTitle = tvTitle;
		}
	}

	/**
	 * No notifyDataSetChanged here; the caller has to refresh the view for the new highlight to
	 * appear.
	 */
	public void setSelectItem(int selectItem) {
		selectId = selectItem;
	}

}

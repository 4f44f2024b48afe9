/*
 * Shows a list of areas as single text rows, each labelled with the area's getSsqjName value.
 * addAll always replaces the contents and notifies, and getItem returns a new blank Area for
 * positions outside the cached count.
 */
package com.norbero.homecare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbero.homecare.R;
import com.norbero.homecare.entity.Area;

import java.util.ArrayList;
import java.util.List;

public class AreaChooseAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private int count = 0;
	private List<Area> list = new ArrayList<Area>();

	public AreaChooseAdapter(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return count;
	}

	public void addAll(List<Area> data) {
		// The clear runs before the null check, so every call, even with null, drops the previous
		// rows.
		list.clear();
		if (data == null || data.isEmpty()) {
			count = list.size();
			this.notifyDataSetChanged();
			return;
		}
		list.addAll(data);
		count = list.size();
		this.notifyDataSetChanged();
	}

	@Override
	public Area getItem(int position) {
		if (list == null || list.isEmpty() || position < 0
				|| position >= count) {
			return new Area();
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Area obj = list.get(position);
		convertView = inflater.inflate(R.layout.common_simple_item, parent,
				false);
		ViewHolder holder = new ViewHolder(
				(TextView) convertView.findViewById(R.id.simple_textView));
		convertView.setTag(holder);
		// A new row is inflated per call, so the text set here is the only state each row carries.
		holder.tvTitle.setText(obj.getSsqjName());
		return convertView;
	}

	private class ViewHolder {
		public TextView tvTitle;

		public ViewHolder(TextView tvTitle) {
			this.tvTitle = tvTitle;
		}
	}

}

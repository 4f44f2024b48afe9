/*
 * Shows the products of an order as rows of name, quantity and price. addAll appends to the
 * backing list and updates count, which getCount reports. getView reads list.get(position) and
 * fills a freshly inflated personal_order_details_production_item row. Nothing here clears the
 * list, so the adapter keeps every batch passed to it.
 */
package com.norbero.homecare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbero.homecare.R;
import com.norbero.homecare.entity.PersonalMyOrderDetialsProductionEntity;
import com.norbero.homecare.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonalOrderDetailsProductionAdapter extends BaseAdapter {

	private int count = 0;
	private LayoutInflater inflater;
	private List<PersonalMyOrderDetialsProductionEntity> list = new ArrayList<PersonalMyOrderDetialsProductionEntity>();
	private Context mContext;

	public PersonalOrderDetailsProductionAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return count;
	}

	/**
	 * This method appends instead of replacing: two items followed by a batch of three leaves
	 * count at 5. Null or empty input changes nothing and triggers no refresh.
	 */
	public void addAll(List<PersonalMyOrderDetialsProductionEntity> data) {
		if (data == null || data.isEmpty()) {
			return;
		} else {
			list.addAll(data);
			count = list.size();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public PersonalMyOrderDetialsProductionEntity getItem(int position) {
		// Out-of-range positions or an empty list yield a new blank entity rather than an
		// exception. getView indexes the list directly instead.
		return (list == null || list.isEmpty()) || (position < 0 || position >= count) ? new PersonalMyOrderDetialsProductionEntity() : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		PersonalMyOrderDetialsProductionEntity entity = list.get(position);
		View view = inflater.inflate(R.layout.personal_order_details_production_item, parent, false);
		ViewHolder holder = new ViewHolder((TextView) view.findViewById(R.id.production_name), (TextView) view.findViewById(R.id.production_number), (TextView) view.findViewById(R.id.production_price));
		view.setTag(holder);
		holder.productionNameTextView.setText(entity.getName());
		// Quantity is shown as × followed by the raw goods number, e.g. × 3. Price is prefixed
		// with ￥ and formatted by stringToPriceString, with 0.00 as its second argument.
		holder.productionNumTextView.setText("× " + entity.getGoodsNum());
		holder.productionPriceTextView.setText("￥" + StringUtil.stringToPriceString(entity.getJg(), "0.00"));
		return view;
	}

	private class ViewHolder {
		public TextView productionNameTextView;
		public TextView productionNumTextView;
		public TextView productionPriceTextView;

		public ViewHolder(TextView productionNameTextView, TextView productionNumTextView, TextView productionPriceTextView) {
			this.productionNameTextView = productionNameTextView;
			this.productionNumTextView = productionNumTextView;
			this.productionPriceTextView = productionPriceTextView;
		}
	}

}

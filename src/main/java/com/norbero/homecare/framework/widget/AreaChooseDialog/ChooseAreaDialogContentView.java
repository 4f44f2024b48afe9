/*
 * Builds the area dialog's content from three wheels that are filled one level at a time. Each
 * load runs on a new thread and posts its result to the main handler. There show fills the level
 * only if its parent is still selected, clears the levels below, and on a non-empty result chains
 * a load for that level's first item. Scrolling a wheel clears and reloads the levels beneath it.
 */
package com.norbero.homecare.framework.widget.AreaChooseDialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.norbero.homecare.R;
import com.norbero.homecare.adapter.AreaChooseAdapter;
import com.norbero.homecare.entity.Area;
import com.norbero.homecare.framework.widget.WheelView.OnWheelChangedListener;
import com.norbero.homecare.framework.widget.WheelView.WheelAdapter;
import com.norbero.homecare.framework.widget.WheelView.WheelView;

import java.util.Arrays;
import java.util.List;

/**
 * Province / city / district wheels, each level loaded from the server under the item chosen above it
 * (provinces under code ""); the confirm button hands the deepest chosen area to the callback.
 */
public class ChooseAreaDialogContentView implements OnWheelChangedListener {
	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Indexes 0, 1 and 2 are province, city and district. Once show has run for a level,
	 * mWheels[i] displays mAdapters[i] through names().
	 */
	private final WheelView[] mWheels = new WheelView[3];
	private final AreaChooseAdapter[] mAdapters = new AreaChooseAdapter[3];

	private ChooseAreaDialogContentView(Context context) {
		mContext = context;
	}

	public static ChooseAreaDialogContentView getInstance(Context context) {
		return new ChooseAreaDialogContentView(context);
	}

	public View getAreaContentView(final AreaMessageCallback callback) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.area_choose_dialog_content, null);
		int[] ids = { R.id.id_province, R.id.id_city, R.id.id_district };
		for (int i = 0; i < 3; i++) {
			mWheels[i] = (WheelView) view.findViewById(ids[i]);
			mAdapters[i] = new AreaChooseAdapter(mContext);
			mWheels[i].addChangingListener(this);
		}
		view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm(callback);
			}
		});
		load(0, "");
		return view;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The wheel's index in mWheels is its level. A change on the district wheel (2) has
		// nothing below it to reload.
		int level = Arrays.asList(mWheels).indexOf(wheel);
		if (level < 2) {
			// Clearing with a null list first blanks the lower wheels at once, so stale entries
			// are not shown while the request is in flight.
			show(level + 1, selected(level).getSsqjCode(), null);
			load(level + 1, selected(level).getSsqjCode());
		}
	}

	private Area selected(int level) {
		return mAdapters[level].getItem(mWheels[level].getCurrentItem());
	}

	private void load(final int level, final String code) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<Area> list = AreaChooseHttpManager.getInstance().getAreaData(code).getShsList();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (show(level, code, list) && level < 2)
							load(level + 1, selected(level).getSsqjCode());
					}
				});
			}
		}).start();
	}

	/** Puts the areas under code into a level (emptying the levels below); false if code is no longer chosen above, or list is empty. */
	private boolean show(int level, String code, List<Area> list) {
		// This drops a late reply. If the user scrolled from province A to B, the city list
		// fetched for A no longer matches B's code and is discarded.
		if (level > 0 && !TextUtils.equals(code, selected(level - 1).getSsqjCode()))
			return false;
		for (int i = level; i < 3; i++) {
			mAdapters[i].addAll(i == level ? list : null);
			mWheels[i].setAdapter(names(mAdapters[i]));
		}
		return mAdapters[level].getCount() > 0;
	}

	private static WheelAdapter names(final AreaChooseAdapter adapter) {
		return new WheelAdapter() {
			public int getItemsCount() {
				return adapter.getCount();
			}

			public String getItem(int index) {
				return adapter.getItem(index).getSsqjName();
			}

			public int getMaximumLength() {
				return -1;
			}
		};
	}

	private void confirm(AreaMessageCallback callback) {
		int deepest = -1;
		// Walks down while the next level has items. With provinces and cities loaded but no
		// districts, deepest ends at 1, and the chosen city is returned along with its province
		// name.
		while (deepest < 2 && mAdapters[deepest + 1].getCount() > 0)
			deepest++;
		if (deepest < 0)
			return;
		Area area = new Area();
		area.setSsqjCode(selected(deepest).getSsqjCode());
		area.setSsqjName(selected(deepest).getSsqjName());
		// Names of levels above the chosen one are filled and the rest are left as empty strings,
		// so a chosen province gives empty province and city names.
		area.setmCurrentProviceName(deepest > 0 ? selected(0).getSsqjName() : "");
		area.setmCurrentCityName(deepest > 1 ? selected(1).getSsqjName() : "");
		callback.callBackChooseArea(area);
	}
}

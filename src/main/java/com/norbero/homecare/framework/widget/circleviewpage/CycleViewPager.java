/*
 * Fragment that shows a paged banner of image views with one dot indicator per ad, and can wrap
 * around and advance on its own. setData stores the pages and wires their clicks. showData then
 * installs an adapter over those pages and builds the dots; it runs from onCreateView, or at once
 * if the view already exists. onPageSelected highlights the dot and, when cycling, moves from an
 * edge copy to the real page it copies. A runnable on a handler moves one page forward every time
 * milliseconds while wheel is on and the fragment is resumed. Set cycle before setData, because
 * setData reads it to compute each page's ad index.
 */
package com.norbero.homecare.framework.widget.circleviewpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norbero.homecare.R;
import com.norbero.homecare.entity.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of images with point indicators. When cycling, the views list holds the last image first and
 * the first image last, and the pager jumps from those copies to the real pages.
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

	/**
	 * Receives the clicked ad, the position computed in setData, and the clicked view.
	 */
	public static interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}

	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private List<ImageView> indicators = new ArrayList<ImageView>();
	/**
	 * cycle selects the edge-copy layout and wheel turns auto-advance on. indicatorCenter is kept
	 * so that a later showData centers the dots again.
	 */
	private boolean cycle, wheel, indicatorCenter;
	/**
	 * Auto-advance delay in milliseconds, passed to postDelayed.
	 */
	private int time = 5000;
	private CycleViewPagerHandler handler;
	private final Runnable wheelRunnable = new Runnable() {
		@Override
		public void run() {
			// Moves one page forward with animation. Without cycling, the modulo wraps the last
			// page to 0; with 3 pages, 2 goes to 0. With cycling, reaching the trailing copy lets
			// onPageSelected jump back to page 1.
			if (viewPager != null && views.size() > 1)
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size(), true);
			// Reposts even when nothing moved, so the loop runs until onPause or a schedule call
			// with wheel off ends it.
			schedule();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_view_cycle_viewpager_contet, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		viewPager.setOnPageChangeListener(this);
		// Shows any data that setData stored before the view existed.
		showData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		schedule();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops auto-advance while paused; onResume posts it again.
		if (handler != null)
			handler.removeCallbacks(wheelRunnable);
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public boolean isCycle() {
		return cycle;
	}

	/** A click passes the page's ad and its pager position (the ad's index + 1 when cycling). */
	public void setData(List<ImageView> views, final List<ADInfo> infos, final ImageCycleViewListener listener) {
		// Copied, so later changes to the caller's list don't reach this pager.
		this.views = new ArrayList<ImageView>(views);
		this.infos = infos;
		int n = infos.size();
		for (int i = 0; i < this.views.size(); i++) {
			// Maps a pager position to an ad index. With n = 3 and cycling, positions 0 to 4 give
			// 2, 0, 1, 2, 0, so both edge copies point at the ad they duplicate.
			final int real = cycle ? (i + n - 1) % n : i;
			this.views.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When cycling, reports real + 1, which is the real page's pager index: with 3
					// ads, ad 2 is page 3.
					listener.onImageClick(infos.get(real), cycle ? real + 1 : real, v);
				}
			});
		}
		if (viewPager != null)
			showData();
	}

	private void showData() {
		// Captured so the adapter keeps serving this list even if setData later replaces the
		// field.
		final List<ImageView> pages = views;
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		indicatorLayout.removeAllViews();
		indicators.clear();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// One dot per ad, not per page, so edge copies add no dots.
		for (int i = 0; i < infos.size(); i++) {
			View v = inflater.inflate(R.layout.home_view_cycle_viewpager_indicator, indicatorLayout, false);
			indicators.add((ImageView) v.findViewById(R.id.image_indicator));
			indicatorLayout.addView(v);
		}
		if (indicatorCenter)
			indicatorLayout.setGravity(Gravity.CENTER);
		if (pages.size() > 0) {
			// Starts on page 1, the first real image, when edge copies are present; otherwise
			// starts on page 0.
			int first = cycle && pages.size() > 1 ? 1 : 0;
			viewPager.setCurrentItem(first, false);
			// Called directly so the dot is highlighted here and does not depend on the pager
			// reporting a selection.
			onPageSelected(first);
		}
	}

	public void setWheel(boolean wheel) {
		this.wheel = wheel;
		schedule();
	}

	public void setTime(int time) {
		this.time = time;
		schedule();
	}

	public void setIndicatorCenter() {
		indicatorCenter = true;
		if (indicatorLayout != null)
			indicatorLayout.setGravity(Gravity.CENTER);
	}

	private void schedule() {
		// Created on first use and then reused, so removeCallbacks always targets the handler the
		// runnable was posted to.
		if (handler == null)
			handler = new CycleViewPagerHandler(getActivity());
		// Clearing first keeps at most one advance pending, so repeated setWheel or setTime calls
		// don't stack timers.
		handler.removeCallbacks(wheelRunnable);
		// Posts only while resumed; for calls made earlier, onResume does the posting.
		if (wheel && isResumed())
			handler.postDelayed(wheelRunnable, time);
	}

	@Override
	public void onPageSelected(int position) {
		int n = infos.size();
		final int last = views.size() - 1;
		// Jumps only when edge copies exist, which needs at least three pages. With 5 pages,
		// position 0 goes to 3 and position 4 goes to 1.
		if (cycle && last > 1 && (position == 0 || position == last)) {
			// 到达首尾的副本时，跳到对应的真实页
			final int target = position == 0 ? last - 1 : 1;
			// Posted so the jump runs after this callback returns, not inside the pager's own
			// selection dispatch.
			viewPager.post(new Runnable() {
				@Override
				public void run() {
					viewPager.setCurrentItem(target, false);
				}
			});
		}
		// Same index mapping as setData: with 5 pages and n = 3, position 4 lights dot 0.
		int real = cycle && last > 1 ? (position + n - 1) % n : position;
		for (int i = 0; i < indicators.size(); i++)
			indicators.get(i).setImageResource(i == real ? R.drawable.icon_point_pre : R.drawable.icon_point);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

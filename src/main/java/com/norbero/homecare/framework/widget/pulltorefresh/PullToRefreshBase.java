/*
 * Vertical LinearLayout holding a hidden hint line and, below it, a scrollable view that a
 * subclass creates. Every touch passes through track(), which decides once per gesture whether the
 * finger is pulling past the top or bottom of that view; during such a pull this layout takes over
 * the gesture. A long enough pull runs refresh(), which shows the hint on that side, records the
 * direction and calls the listener. onRefreshComplete hides the hint.
 */
package com.norbero.homecare.framework.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a scrollable view; a pull past a threshold at its top or bottom calls the refresh listener.
 * Children declared in XML go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final TextView mHintView;
	private final int mTouchSlop, mThreshold;
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private Mode mDragMode; // 正在拉动的方向，未拉动时为null
	private OnRefreshListener<T> mOnRefreshListener;
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Required pull distance, 60 dp in pixels. At density 2 it is 120 px, and the hint's
		// quarter padding is 30 px.
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mHintView = new TextView(context);
		mHintView.setGravity(Gravity.CENTER);
		mHintView.setPadding(0, mThreshold / 4, 0, mThreshold / 4);
		mHintView.setVisibility(GONE);
		// super.addView bypasses the override below, which would otherwise put these views inside
		// the refreshable view.
		super.addView(mHintView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mRefreshableView = createRefreshableView(context, attrs);
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * ViewGroup's other addView overloads end in this one, so every added child, from XML or from
	 * code, lands in the refreshable view.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public Mode getCurrentMode() {
		return mCurrentMode;
	}

	/**
	 * Hides the hint but leaves it on the side where refresh() placed it.
	 */
	public void onRefreshComplete() {
		mHintView.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		return true;
	}

	/** Children (e.g. a ScrollView still flinging) may not stop a pull at the start or end. */
	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallow) {
		// Passes the request up the tree but never sets this layout's own flag, so it keeps seeing
		// moves and can still take over a pull.
		if (getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(disallow);
	}

	/** Follows a vertical drag; true once it is a pull at the start or end of the refreshable view. */
	private boolean track(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mDragMode = null;
			break;
		case MotionEvent.ACTION_MOVE:
			// Direction is decided once per gesture, after the touch slop. Moving down with the
			// view at its top is a start pull, moving up at its bottom is an end pull, and
			// anything else is left to the child.
			if (mDragMode == null && Math.abs(dy) > mTouchSlop) {
				if (dy > 0 && !mRefreshableView.canScrollVertically(-1))
					mDragMode = Mode.PULL_FROM_START;
				else if (dy < 0 && !mRefreshableView.canScrollVertically(1))
					mDragMode = Mode.PULL_FROM_END;
				if (mDragMode != null)
					mDownY = ev.getY(); // 拉动距离从到达顶部/底部时算起
			}
			break;
		case MotionEvent.ACTION_UP:
			// Refreshes only if the finger ends at least the threshold away in the pull's
			// direction. With 120 px, moving down 130 and back to 40 gives no refresh.
			if (mDragMode != null && Math.abs(dy) >= mThreshold && (dy > 0) == (mDragMode == Mode.PULL_FROM_START))
				refresh(mDragMode);
			mDragMode = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			mDragMode = null;
		}
		// Non-null only during a recognised pull, so interception starts then and ends at UP or
		// CANCEL.
		return mDragMode != null;
	}

	private void refresh(Mode mode) {
		mCurrentMode = mode;
		boolean start = mode == Mode.PULL_FROM_START;
		// Removed and re-added on the pulled side. Index 0 is above the refreshable view; index 1,
		// counted after the removal, is below it.
		removeView(mHintView);
		mHintView.setText(start ? "正在刷新..." : "正在加载...");
		mHintView.setVisibility(VISIBLE);
		super.addView(mHintView, start ? 0 : 1, mHintView.getLayoutParams());
		if (mOnRefreshListener != null)
			mOnRefreshListener.onRefresh(this);
	}
}

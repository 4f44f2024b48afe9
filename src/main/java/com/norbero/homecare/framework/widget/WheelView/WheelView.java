/*
 * A custom vertical wheel. onDraw paints rows around the current item shifted by the drag offset,
 * over a grey band, and touch tracking steps mCurrentItem one row at a time within the adapter's
 * range. setAdapter resets to item 0 without notifying anyone.
 */
package com.norbero.homecare.framework.widget.WheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing five items of a WheelAdapter with the current one in the middle; a drag
 * moves it by whole items and the changing listeners hear of the change when the finger lifts.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mItemHeight;
	private final List<OnWheelChangedListener> mListeners = new ArrayList<OnWheelChangedListener>();
	private WheelAdapter mAdapter;
	private int mCurrentItem, mDownItem;
	private float mLastY, mOffset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mPaint.setTextSize(14 * density);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mItemHeight = (int) (36 * density);
	}

	/** Shows the adapter's items from the first one, without telling the listeners. */
	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		mCurrentItem = 0;
		mOffset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mListeners.add(listener);
	}

	private void notifyChanged(int oldValue) {
		for (OnWheelChangedListener listener : mListeners)
			listener.onChanged(this, oldValue, mCurrentItem);
	}

	private int count() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float center = getHeight() / 2f;
		mPaint.setColor(0xFFEEEEEE);
		canvas.drawRect(0, center - mItemHeight / 2f, getWidth(), center + mItemHeight / 2f, mPaint);
		// For VISIBLE_ITEMS 5, i runs from -3 to 3, one row more than visible on each side, so a
		// row sliding in during a drag is already drawn. Indexes outside the adapter are skipped.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = mCurrentItem + i;
			String text = index < 0 || index >= count() ? null : mAdapter.getItem(index);
			if (text == null)
				continue;
			mPaint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
			// Subtracting (descent + ascent) / 2 centres the glyphs vertically on the row line
			// instead of resting them on the baseline.
			canvas.drawText(text, getWidth() / 2f,
					center + i * mItemHeight + mOffset - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a scrolling parent from taking over vertical drags inside the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			mDownItem = mCurrentItem;
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mOffset += event.getY() - mLastY;
			mLastY = event.getY();
			float half = mItemHeight / 2f;
			// Dragging down more than half a row steps to the previous item. With 36-pixel rows,
			// an offset of 50 becomes item - 1 with offset 14.
			while (mOffset > half && mCurrentItem > 0) {
				mCurrentItem--;
				mOffset -= mItemHeight;
			}
			while (mOffset < -half && mCurrentItem < count() - 1) {
				mCurrentItem++;
				mOffset += mItemHeight;
			}
			// At either end the loops stop early, so this clamp keeps the text from sliding more
			// than half a row past the first or last item.
			mOffset = Math.max(-half, Math.min(half, mOffset));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The offset snaps back to zero, and a drag that ends on the item it started from
			// notifies no listener.
			mOffset = 0;
			if (mCurrentItem != mDownItem)
				notifyChanged(mDownItem);
		}
		invalidate();
		return true;
	}
}

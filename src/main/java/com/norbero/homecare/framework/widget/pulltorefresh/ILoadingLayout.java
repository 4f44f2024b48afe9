/*
 * Declares the setters of a pull-to-refresh loading layout, which let callers change its typeface,
 * icon, last-refresh text and the label for each pull state.
 */
package com.norbero.homecare.framework.widget.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
	public void setTextTypeface(Typeface tf);

	public void setPull_refresh_time(String date);

	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

}

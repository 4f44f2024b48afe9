package com.norbero.homecare.framework.widget.internal;

import android.view.View;

/**
 * Exposes empty view method results so that inheriting views can correctly handle the EmptyView and
 * SetEmptyView methods.
 */
public interface EmptyViewMethodAccessor {

    /**
     * Calls PullToRefreshBase's setEmptyView() method to make it display the
     * given View
     * 
     * @param newEmptyView - The View to display
     */
    public void setEmptyViewInternal(View newEmptyView);

    /**
     * Set the View which will be used as the Empty View returned by
     * EmptyViewMethodAccessor.getEmptyView(). This view will not be called
     * setEmptyView() on the View.
     * 
     * @param newEmptyView - Empty View instance
     */
    public void setEmptyView(View newEmptyView);

}

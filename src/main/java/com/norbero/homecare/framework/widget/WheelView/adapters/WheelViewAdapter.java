package com.norbero.homecare.framework.widget.WheelView.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Widget Wheel View adapter interface.
 */
public interface WheelViewAdapter {

    /**
     * Gets count of items in wheel view
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Gets view item related to wheel item
     * @param index the index item in wheel
     * @param convertView the old view item
     * @param parent the parent view
     * @return the item view
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Gets view if wheel item section is empty
     * @param convertView the old view item
     * @param parent the parent view
     * @return the empty section view
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter (like dataset changes)
     * @param observer the observer
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer
     * @param observer the observer
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}

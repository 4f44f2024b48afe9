/*
 * Callback pair that is told when something is shown and when it is hidden.
 */
package com.norbero.homecare.framework.widget.view;

public interface PopupButtonListener {
	void onShow();

	void onHide();
}

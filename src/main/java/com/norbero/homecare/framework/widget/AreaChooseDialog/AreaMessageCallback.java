/*
 * Receives a chosen Area through a single callback method.
 */
package com.norbero.homecare.framework.widget.AreaChooseDialog;

import com.norbero.homecare.entity.Area;

public interface AreaMessageCallback {

	public void callBackChooseArea(Area area);
	 
}

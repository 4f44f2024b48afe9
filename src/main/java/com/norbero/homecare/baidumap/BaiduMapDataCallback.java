/*
 * Callback through which a located BDLocation is handed back to the caller.
 */
package com.norbero.homecare.baidumap;

import com.baidu.location.BDLocation;

public interface BaiduMapDataCallback {
	public void callBackLocationArea(BDLocation bdlocation);
}

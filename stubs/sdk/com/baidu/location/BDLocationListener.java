// Stand-in for the Baidu Location SDK (not served by any registry): a device that knows no city unless a test sets one.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}

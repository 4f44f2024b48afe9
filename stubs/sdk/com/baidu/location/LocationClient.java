// Stand-in for the Baidu Location SDK (not served by any registry): a device that knows no city unless a test sets one.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static String testCity;
	private static String testDistrict;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	/** Test-only hook: the city and district every later location reports (null: no city). */
	public static void setTestLocation(String city, String district) {
		testCity = city;
		testDistrict = district;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/** Reports one location to the listeners, on the calling thread. */
	public void start() {
		// The real client locates in the background and reports later. Here the listeners run
		// before start() returns.
		started = true;
		BDLocation location = new BDLocation();
		location.city = testCity;
		location.district = testDistrict;
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			if (started) listener.onReceiveLocation(location);
		}
	}

	public void stop() {
		started = false;
	}
}

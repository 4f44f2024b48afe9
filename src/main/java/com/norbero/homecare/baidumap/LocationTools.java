/*
 * Starts a Baidu LocationClient on the application context, stops it on the first fix and posts
 * that BDLocation to the callback on the main looper.
 */
package com.norbero.homecare.baidumap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 定位一次，在主线程把结果交给回调
 */
public class LocationTools {

	public void getLocationData(Context context, final BaiduMapDataCallback callback) {
		final LocationClient client = new LocationClient(context.getApplicationContext());
		client.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(final BDLocation location) {
				// Stopping at the first fix keeps it to a single fix. Each call builds its own
				// client and listener.
				client.stop();
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						callback.callBackLocationArea(location);
					}
				});
			}
		});
		client.start();
	}
}

/*
 * A started service that takes one Baidu location fix per start command, logs the "userphone"
 * extra with the city and district, then stops itself.
 */
package com.norbero.homecare.baidumap;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 登录后启动（extra "userphone"），定位一次
 */
public class MapService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String userphone = intent.getStringExtra("userphone");
		final LocationClient client = new LocationClient(getApplicationContext());
		client.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				client.stop();
				Log.i("MapService", userphone + " " + location.getCity() + " " + location.getDistrict());
				// stopSelf(startId) stops the service only if no later start arrived in the
				// meantime. START_NOT_STICKY keeps the system from restarting it after it is
				// killed.
				stopSelf(startId);
			}
		});
		client.start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

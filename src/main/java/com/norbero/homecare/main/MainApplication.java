/*
 * Application subclass that exposes its one instance through a static getter.
 */
package com.norbero.homecare.main;

import android.app.Application;

public class MainApplication extends Application {

	private static MainApplication application;

	/**
	 * 当前应用实例，onCreate之前为null
	 */
	public static MainApplication getApplication() {
		return application;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set when the process creates the application.
		application = this;
	}
}

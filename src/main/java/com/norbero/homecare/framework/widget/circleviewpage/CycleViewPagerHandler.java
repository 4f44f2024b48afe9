/*
 * Android Handler subclass that only stores the Context it is given and overrides no message
 * handling.
 */
package com.norbero.homecare.framework.widget.circleviewpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

@SuppressLint("HandlerLeak")
public  class CycleViewPagerHandler extends Handler {
	Context context;
	public CycleViewPagerHandler(Context context){
		this.context = context;
	}
	
}

/*
 * Fades a view in from fully transparent to fully opaque over 500 milliseconds.
 */
package com.norbero.homecare.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 控件出现动画
 */
public class SwitchAnimationUtil {

	public static enum AnimationType {
		ALPHA
	}

	public void startAnimation(View view, AnimationType type) {
		AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(500);
		view.startAnimation(animation);
	}
}

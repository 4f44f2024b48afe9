// Stand-in for the Baidu Mobile Statistics SDK (not served by any registry): statistics are not collected.
package com.baidu.mobstat;

import android.content.Context;

/**
 * Every method here is empty, so no setting takes effect. The real service applies them.
 */
public class StatService {

	public static void setSessionTimeOut(int seconds) {
	}

	public static void setLogSenderDelayed(int seconds) {
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval, boolean wifiOnly) {
	}

	public static void setDebugOn(boolean debug) {
	}
}

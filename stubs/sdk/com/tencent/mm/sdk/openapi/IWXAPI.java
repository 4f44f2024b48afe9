// Stand-in for the WeChat Open SDK (not served by any registry); only what the app calls.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	/** Hands the handler the response the intent carries (extras _wxapi_baseresp_errcode/_errstr); false if none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

// Stand-in for the WeChat Open SDK (not served by any registry); only what the app calls.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}

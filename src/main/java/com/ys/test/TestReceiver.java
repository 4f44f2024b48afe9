/*
 * On each broadcast it receives, it reads the access token from the EZOpenSDK singleton, saves the
 * token string in the static TestApplication.mytokenString, and shows it in a toast.
 */
package com.ys.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZAccessToken;

public class TestReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("test..............r", "r////////////");
        EZOpenSDK ezOpenSDK = EZOpenSDK.getInstance();
        EZAccessToken accessToken = ezOpenSDK.getEZAccessToken();
        // The field is static, so each broadcast overwrites the value that other code reading it
        // will see.
        TestApplication.mytokenString = accessToken.getAccessToken();
        Toast.makeText(context, TestApplication.mytokenString, 5000 ).show();
    }
}

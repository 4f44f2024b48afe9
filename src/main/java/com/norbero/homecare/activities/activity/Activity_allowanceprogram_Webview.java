/*
 * Shows an activity notice in a web view from the Intent's "title" and "id" extras, with no
 * sign-up. Tapping the call text opens a confirm dialog whose OK button starts a phone call to a
 * fixed customer-service number.
 */
package com.norbero.homecare.activities.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.norbero.homecare.R;
import com.norbero.homecare.framework.widget.dialog.CustomDialog;
import com.norbero.homecare.main.BaseActivity;
import com.norbero.homecare.netApi.NetApi;

/**
 * 活动通知页（不可报名），底部可拨打客服电话
 */
public class Activity_allowanceprogram_Webview extends BaseActivity {

	/**
	 * showCallPhoneDilaog sets this field before show, so both button handlers dismiss the dialog
	 * on screen. Each tap on the call text builds a new dialog.
	 */
	private CustomDialog mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allowanceprogram_webview);
		showWebPage(getIntent().getStringExtra("title"), R.id.allowanceprogramwebview, NetApi.COMMON_MAIN + "jjyl/notice.jsp?id=" + getIntent().getStringExtra("id"));
		findViewById(R.id.call_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCallPhoneDilaog();
			}
		});
	}

	private void showCallPhoneDilaog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("客服电话");
		builder.setMessage("是否确定拨打客服电话？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_CALL places the call directly instead of opening the dialer, and needs
				// the CALL_PHONE permission.
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:010000000000")));
				mDialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mDialog.dismiss();
			}
		});
		mDialog = builder.create();
		mDialog.show();
	}
}

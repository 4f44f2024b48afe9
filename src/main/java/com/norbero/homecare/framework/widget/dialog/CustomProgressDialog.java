/*
 * Progress dialog with its own style and layout. startProgressDialog shows it and
 * stopProgressDialog dismisses it.
 */
package com.norbero.homecare.framework.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.norbero.homecare.R;

/**
 * "加载中..." dialog shown while a request runs.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.customprogressdialog);
		// Touching outside the dialog doesn't close it.
		setCanceledOnTouchOutside(false);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}

	public void startProgressDialog() {
		show();
	}

	public void stopProgressDialog() {
		// Dismisses only while showing, so a second stop call does nothing.
		if (isShowing())
			dismiss();
	}
}

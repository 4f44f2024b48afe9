/*
 * Shows the about-us page with a title bar and a customer service phone line. Tapping the phone
 * text opens a confirm dialog, and only the confirm button places the call. Either button then
 * dismisses the dialog through the mDialog field.
 */
package com.norbero.homecare.personalcenter.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbero.homecare.R;
import com.norbero.homecare.framework.widget.dialog.CustomDialog;
import com.norbero.homecare.main.BaseFragment;

/**
 * 关于我们
 * 
 * 
 */
public class AboutUsFragment extends BaseFragment {

	private TextView callPhoneTextView;
	private View view;
	private CustomDialog mDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.about_us, container,false);
		initTitleBar(view,"关于我们");
		callPhoneTextView = (TextView)view.findViewById(R.id.about_us_phone);
		callPhoneTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCallPhoneDilaog();
			}
		});
		return view;
	}

	/**
	 * Builds a new dialog on each tap. mDialog is assigned before show, so the button listeners
	 * that read it always find the current dialog.
	 */
	public void showCallPhoneDilaog(){
			CustomDialog.Builder builder = new CustomDialog.Builder(this.getActivity());
			builder.setTitle("客服电话");
			builder.setMessage("是否确定拨打客服电话？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The call is started first and the dialog is dismissed afterwards.
					callPhone();
					mDialog.dismiss();
				}
			});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mDialog.dismiss();
						}
					});
			mDialog = builder.create();
			mDialog.show();
		}

	private void callPhone() {
		// ACTION_CALL places the call directly to the fixed service number instead of opening the
		// dialer.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:010000000000"));
		getActivity().startActivity(intent);
	}

}

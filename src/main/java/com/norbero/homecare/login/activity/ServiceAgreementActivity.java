/*
 * Displays the service terms from a static layout and wires a title bar whose back arrow simply
 * finishes the activity.
 */
package com.norbero.homecare.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbero.homecare.R;
import com.norbero.homecare.main.BaseActivity;

/**
 *
 * 服务条款
 *
 */
public class ServiceAgreementActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serviceagreement);
		initTitleBar("服务条款");
	}
	
	/**
	 * Looks up the title and back-arrow views in the content set by setContentView, so it must run
	 * after that call; the text passed in becomes the bar title.
	 */
	private void initTitleBar(String title) {
		TextView tv_title = (TextView) super.findViewById(R.id.titleText);
		ImageView leftBackImageView = (ImageView) super.findViewById(R.id.left_back_imageview);
		leftBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ServiceAgreementActivity.this.finish();
			}
		});
		tv_title.setText(title);
	}
}

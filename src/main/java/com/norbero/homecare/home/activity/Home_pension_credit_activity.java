/*
 * Shows the pension credit screen by inflating its layout and then filling the title bar, which
 * has to come after setContentView so the lookups find the layout's views.
 */
package com.norbero.homecare.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbero.homecare.R;

public class Home_pension_credit_activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_main_home_activity_pension_credit);
		initTitleBar();
	}

	/**
	 * 设置标题栏
	 * 
	 */
	public void initTitleBar() {
		TextView tv_title = (TextView) super.findViewById(R.id.titleText);

		ImageView leftBackImageView = (ImageView) super
				.findViewById(R.id.left_back_imageview);
		// Tapping the back arrow finishes this activity and returns to whatever screen opened it.
		leftBackImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 添加页面标题
		tv_title.setText("养老机构补贴");
	}
}

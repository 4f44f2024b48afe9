/*
 * Shows the community information screen by inflating its layout and then filling the title bar,
 * which has to come after setContentView so the lookups find the layout's views.
 */
package com.norbero.homecare.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbero.homecare.R;

public class Home_community_information extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_community_information);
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
		tv_title.setText("社区信息");
	}
}

/*
 * Shows the order list screen with a tab layout, a title bar and a back arrow that finishes the
 * activity. The starting tab comes from an "index" int inside a Bundle extra that is also named
 * "index", and it is handed to MyOrder_TabChange_Listener together with this activity.
 */
package com.norbero.homecare.personalcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbero.homecare.R;
import com.norbero.homecare.main.BaseActivity;
import com.norbero.homecare.personalcenter.listener.MyOrder_TabChange_Listener;
import com.norbero.homecare.tools.ActivityTools;

/***
 * 我的订单
 * 
 * 
 */

public class MyOrderActivity extends BaseActivity {

	/**
	 * Key under which this activity registers itself with ActivityTools.
	 */
	public static String MyOrder = "MYORDER";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_myorder_tab);
		ActivityTools.addDestoryActivity(this, MyOrder);
		this.initTitleBar("我的订单");

		Intent intent = getIntent();
		// The caller must supply a Bundle extra named "index"; if that bundle has no "index" int,
		// getInt returns 0.
		Bundle bundle = intent.getBundleExtra("index");
		int index = bundle.getInt("index");

		// The listener is given the activity and the starting tab index, and no reference to it is
		// kept here.
		new MyOrder_TabChange_Listener(this, index);

	}

	/**
	 * Sets the title text and makes the back arrow close this screen; the layout must already be
	 * set so both views can be found.
	 */
	public void initTitleBar(String title) {

		TextView tv_title = (TextView) findViewById(R.id.titleText);
		ImageView leftBackImageView = (ImageView) this.findViewById(R.id.left_back_imageview);
		leftBackImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		tv_title.setText(title);
	}

}

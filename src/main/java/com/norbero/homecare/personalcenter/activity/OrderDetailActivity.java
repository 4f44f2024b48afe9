/*
 * Order detail screen: sets the tab layout and passes this activity to
 * OrderDetail_TabChange_Listener.
 */
package com.norbero.homecare.personalcenter.activity;

import android.os.Bundle;

import com.norbero.homecare.R;
import com.norbero.homecare.main.BaseActivity;
import com.norbero.homecare.personalcenter.listener.OrderDetail_TabChange_Listener;

/**
 * 订单详情：订单状态、订单详情两个选项卡
 *
 */
public class OrderDetailActivity extends BaseActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_orderdetail_tab);
		// The listener object is not kept in a field here.
		new OrderDetail_TabChange_Listener(this);
	}

}

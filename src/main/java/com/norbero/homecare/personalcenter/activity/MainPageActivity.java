package com.norbero.homecare.personalcenter.activity;

import android.os.Bundle;

import com.norbero.homecare.main.BaseActivity;

/**
 * Has no layout, so the screen shows nothing.
 */
public class MainPageActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}

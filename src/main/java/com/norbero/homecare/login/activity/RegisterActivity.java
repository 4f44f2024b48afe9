/*
 * Shows the registration screen by putting one RegisterFragment into the common container layout;
 * the activity itself holds no other state or logic.
 */
package com.norbero.homecare.login.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norbero.homecare.R;
import com.norbero.homecare.login.fragment.RegisterFragment;
import com.norbero.homecare.main.BaseActivity;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
	RegisterFragment registerFragment = new RegisterFragment();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_fragment_content);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Skipping the add when savedInstanceState exists avoids a duplicate fragment after a
		// configuration change restores the first one.
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.fragment_content, registerFragment);
			fragmentTransaction.commit();
		}
	}
}

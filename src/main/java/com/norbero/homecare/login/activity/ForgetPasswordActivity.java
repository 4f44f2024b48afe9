/*
 * Hosts the reset-password screen by inflating a layout with a single container and placing one
 * ForgetPasswordFragment in it, which does all the work.
 */
package com.norbero.homecare.login.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norbero.homecare.R;
import com.norbero.homecare.login.fragment.ForgetPasswordFragment;
import com.norbero.homecare.main.BaseActivity;

/**
 *
 * 忘记密码
 *
 */
public class ForgetPasswordActivity extends BaseActivity {
	ForgetPasswordFragment forgetPasswordFragment = new ForgetPasswordFragment();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.common_fragment_content);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Adding only when there is no saved state stops a second copy from being stacked on the
		// fragment the system restores after recreation.
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.fragment_content, forgetPasswordFragment);
			fragmentTransaction.commit();
		}
	}
}

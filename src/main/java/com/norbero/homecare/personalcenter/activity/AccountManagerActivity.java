/*
 * Account-management screen: sets the shared container layout and puts an AccountManagerFragment
 * into fragment_content.
 */
package com.norbero.homecare.personalcenter.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norbero.homecare.R;
import com.norbero.homecare.main.BaseActivity;
import com.norbero.homecare.personalcenter.fragment.AccountManagerFragment;

/**
 * 账户管理
 *
 */
public class AccountManagerActivity extends BaseActivity{
	
	AccountManagerFragment accountManagerFragment = new AccountManagerFragment();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_fragment_content);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Skipped when restoring, since the fragment manager then puts back the fragment it saved,
		// and a second add would duplicate it.
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.fragment_content, accountManagerFragment);
			fragmentTransaction.commit();
		}
	}
		

}

package com.norbero.homecare.personalcenter.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norbero.homecare.R;
import com.norbero.homecare.main.BaseActivity;
import com.norbero.homecare.personalcenter.fragment.ModifyUserGenderFragment;

/**
 * 个人信息
 */
public class ModifyUserGenderActivity extends BaseActivity{
	
	ModifyUserGenderFragment modifyUserGenderFragment = new ModifyUserGenderFragment();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_fragment_content);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// The add runs on every onCreate, so recreation with saved state stacks another fragment
		// into the container.
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.fragment_content, modifyUserGenderFragment);
		fragmentTransaction.commit();
	}
}

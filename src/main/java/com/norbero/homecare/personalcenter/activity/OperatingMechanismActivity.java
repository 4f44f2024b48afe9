/*
 * Shows the signed service organization screen by adding one OperatingMechanismFragment to the
 * fragment_content container of the shared layout. The add happens only on a fresh start, so a
 * recreated activity keeps its restored fragment.
 */
package com.norbero.homecare.personalcenter.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norbero.homecare.R;
import com.norbero.homecare.main.BaseActivity;
import com.norbero.homecare.personalcenter.fragment.OperatingMechanismFragment;

/**
 * 签约服务机构
 * 
 */
public class OperatingMechanismActivity extends BaseActivity {

	OperatingMechanismFragment operatingMechanismFragment = new OperatingMechanismFragment();
	FragmentManager fragmentManager = getSupportFragmentManager();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_fragment_content);
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.fragment_content, operatingMechanismFragment);
			fragmentTransaction.commit();
		}

	}

}

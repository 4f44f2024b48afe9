/*
 * Address screen: sets the shared container layout and adds a MyAddressFragment_Add into
 * fragment_content on first creation.
 */
package com.norbero.homecare.personalcenter.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norbero.homecare.R;
import com.norbero.homecare.main.BaseActivity;
import com.norbero.homecare.personalcenter.fragment.MyAddressFragment_Add;

/**
 * 我的地址
 *
 */
public class MyAddressActivity extends BaseActivity{
	
	MyAddressFragment_Add myAddressFragment = new MyAddressFragment_Add();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_fragment_content);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// After recreation the restored fragment is already present, so adding here again would
		// put a second one on screen.
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.fragment_content, myAddressFragment);
			fragmentTransaction.commit();
		}
	}
		

}

/*
 * Order-review screen: sets the shared container layout and puts a MyOrderFragment_Appraise_Add
 * into fragment_content when first created.
 */
package com.norbero.homecare.personalcenter.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norbero.homecare.R;
import com.norbero.homecare.main.BaseActivity;
import com.norbero.homecare.personalcenter.fragment.MyOrderFragment_Appraise_Add;

/**
 * 订单评价
 *
 */
public class MyOrderFragment_Appraise_AddActivity extends BaseActivity{
	
	MyOrderFragment_Appraise_Add appraiseAddFragment = new MyOrderFragment_Appraise_Add();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_fragment_content);
		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// Uses add rather than replace, so this fragment is added to whatever the container
			// already holds; running it only once keeps a single copy.
			fragmentTransaction.add(R.id.fragment_content, appraiseAddFragment);
			fragmentTransaction.commit();
		}
	}
		

}

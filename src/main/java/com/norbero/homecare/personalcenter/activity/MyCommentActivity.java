/*
 * Review-list screen: sets the shared container layout and adds a MyCommentFragment into
 * fragment_content.
 */
package com.norbero.homecare.personalcenter.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norbero.homecare.R;
import com.norbero.homecare.main.BaseActivity;
import com.norbero.homecare.personalcenter.fragment.MyCommentFragment;

/**
 * 我的评价
 *
 */
public class MyCommentActivity extends BaseActivity{
	
	MyCommentFragment myCommentFragment = new MyCommentFragment();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_fragment_content);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Runs only on first creation; the fragment manager restores the saved fragment itself,
		// and adding again would show two.
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.fragment_content, myCommentFragment);
			fragmentTransaction.commit();
		}
	}
		

}

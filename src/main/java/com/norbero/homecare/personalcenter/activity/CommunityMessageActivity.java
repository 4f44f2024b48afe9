/*
 * Hosts the community message screen by putting one CommunityMessageFragment into the
 * fragment_content container of the shared single-container layout. The activity supplies only the
 * container; the fragment provides the screen's content.
 */
package com.norbero.homecare.personalcenter.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norbero.homecare.R;
import com.norbero.homecare.main.BaseActivity;
import com.norbero.homecare.personalcenter.fragment.CommunityMessageFragment;

/**
 * 小区信息界面
 *
 */
public class CommunityMessageActivity extends BaseActivity{
	
	CommunityMessageFragment communityMessageFragment = new CommunityMessageFragment();
	FragmentManager fragmentManager = getSupportFragmentManager();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_fragment_content);
		// The fragment is added only on a fresh start, because after recreation the fragment
		// manager restores the earlier one and adding again would stack two.
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.fragment_content, communityMessageFragment);
			fragmentTransaction.commit();
		}
		
	}
}

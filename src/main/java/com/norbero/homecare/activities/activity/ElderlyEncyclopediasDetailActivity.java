/*
 * Hosts ElderlyEncyclopediasDetailFragment in the shared common_fragment_content container and
 * passes nothing to it itself.
 */
package com.norbero.homecare.activities.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norbero.homecare.R;
import com.norbero.homecare.main.BaseActivity;
import com.norbero.homecare.activities.fragment.ElderlyEncyclopediasDetailFragment;

/**
 * 送礼活动详情
 *
 */
public class ElderlyEncyclopediasDetailActivity extends BaseActivity{
	
	ElderlyEncyclopediasDetailFragment elderlyEncyclopediasDetailFragment = new ElderlyEncyclopediasDetailFragment();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_fragment_content);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// A null bundle means a fresh start. On recreation the FragmentManager has already
		// restored the fragment, so a second add would duplicate it.
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.fragment_content, elderlyEncyclopediasDetailFragment);
			fragmentTransaction.commit();
		}
	}
		

}

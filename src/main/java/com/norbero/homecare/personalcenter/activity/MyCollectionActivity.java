/*
 * Shows the collection screen by adding one MyCollectionFragment to the fragment_content container
 * of the shared layout. The add happens only when there is no saved state, so a recreated activity
 * keeps its restored fragment.
 */
package com.norbero.homecare.personalcenter.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norbero.homecare.R;
import com.norbero.homecare.main.BaseActivity;
import com.norbero.homecare.personalcenter.fragment.MyCollectionFragment;

/**
 * 我的收藏
 * 
 */
public class MyCollectionActivity extends BaseActivity {

	MyCollectionFragment myCollectionFragment = new MyCollectionFragment();
	/**
	 * Obtained while the activity object is being constructed, before onCreate runs.
	 */
	FragmentManager mycollectmanager = getSupportFragmentManager();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_fragment_content);
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = mycollectmanager.beginTransaction();
			fragmentTransaction.add(R.id.fragment_content, myCollectionFragment);
			fragmentTransaction.commit();
		}

	}

}

/*
 * Hosts ElderlyEncyclopediasFragment in the container of the common_fragment_content layout.
 */
package com.norbero.homecare.activities.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norbero.homecare.R;
import com.norbero.homecare.main.BaseActivity;
import com.norbero.homecare.activities.fragment.ElderlyEncyclopediasFragment;

/**
 * 长者百科
 *
 */
public class ElderlyEncyclopediasActivity extends BaseActivity{
	
	ElderlyEncyclopediasFragment elderlyEncyclopediasFragment = new ElderlyEncyclopediasFragment();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_fragment_content);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// The fragment is added only on a fresh start. After recreation the FragmentManager
		// restores the earlier fragment, and adding again would stack a second copy in the
		// container.
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.fragment_content, elderlyEncyclopediasFragment);
			fragmentTransaction.commit();
		}
	}
		

}

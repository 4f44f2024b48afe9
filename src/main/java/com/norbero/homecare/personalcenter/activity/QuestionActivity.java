/*
 * Shows the ask-a-question screen by adding one QuestionFragment to the fragment_content container
 * of the shared layout. The fragment is added only when there is no saved state, so after
 * recreation the restored one is reused.
 */
package com.norbero.homecare.personalcenter.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norbero.homecare.R;
import com.norbero.homecare.main.BaseActivity;
import com.norbero.homecare.personalcenter.fragment.QuestionFragment;

/**
 * 我要提问
 * 
 * 
 */

public class QuestionActivity extends BaseActivity {

	QuestionFragment questionFragment = new QuestionFragment();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_fragment_content);
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.fragment_content, questionFragment);
			fragmentTransaction.commit();
		}
	}

}

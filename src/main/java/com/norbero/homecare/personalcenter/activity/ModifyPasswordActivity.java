/*
 * Shows the password change screen by placing a ModifyPasswordFragment into the fragment_content
 * container of the shared layout. setContentView must run before the transaction so the container
 * exists when the fragment is attached.
 */
package com.norbero.homecare.personalcenter.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norbero.homecare.R;
import com.norbero.homecare.main.BaseActivity;
import com.norbero.homecare.personalcenter.fragment.ModifyPasswordFragment;

/**
 * 修改密码
 *
 */
public class ModifyPasswordActivity extends BaseActivity{
	
	/**
	 * Created with every instance, but on recreation this object is never attached and the
	 * restored fragment is used instead.
	 */
	ModifyPasswordFragment modifyPasswordFragment = new ModifyPasswordFragment();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_fragment_content);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.fragment_content, modifyPasswordFragment);
			fragmentTransaction.commit();
		}
	}
		

}

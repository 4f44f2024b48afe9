/*
 * Shows the business details screen. onCreate inflates the shared single-container layout and adds
 * a BusinessDetailsFragment into it with one transaction, discarding any saved state.
 */
package com.norbero.homecare.business.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norbero.homecare.R;
import com.norbero.homecare.business.fragment.BusinessDetailsFragment;
import com.norbero.homecare.main.BaseActivity;

/**
 * 商铺详情信息
 */
public class BusinessDetailsActivity extends BaseActivity {

    //Tag
    public static String BUSINESSDETAILSACTIVITY = "BUSINESSDETAILSACTIVITY";
    /**
     * Created together with the activity object, so a recreated activity adds a brand-new fragment
     * rather than reusing an old one.
     */
    BusinessDetailsFragment businessDetailsFragment = new BusinessDetailsFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The details fragment adds its tabs from its own fields: restored copies would stand
        // beside them.
        super.onCreate(null);
        // 在Activity中使用Fragment
        setContentView(R.layout.common_fragment_content);
        // The fragment_content container exists only after setContentView, so this transaction
        // must come after it.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fragment_content,businessDetailsFragment);
        transaction.commit();
    }


}

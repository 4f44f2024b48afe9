package com.norbero.homecare.business.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norbero.homecare.R;
import com.norbero.homecare.business.fragment.BusinessPurchaseFragment;
import com.norbero.homecare.main.BaseActivity;

/**
 * 提交订单
 */
public class BusinessPurchaseActivity extends BaseActivity {
    BusinessPurchaseFragment businessPurchaseFragment = new BusinessPurchaseFragment();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在Activity中使用Fragment
        setContentView(R.layout.common_fragment_content);
        // The fragment_content container exists only after setContentView, so the order of these
        // calls matters.
        // The purchase fragment is added into the shared container layout once; a recreated
        // activity gets its restored copy back.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fragment_content,businessPurchaseFragment);
            transaction.commit();
        }
    }

}

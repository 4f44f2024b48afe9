/*
 * Fragment subclass with one view field and no behaviour.
 */
package com.norbero.homecare.business.fragment;

import android.view.View;

import com.norbero.homecare.main.BaseFragment;

public class PaymentFragment extends BaseFragment {
	private View view ;

}

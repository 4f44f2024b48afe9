/*
 * Base fragment that keeps its host activity in mActivity and offers a title-bar helper.
 */
package com.norbero.homecare.main;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.norbero.homecare.R;

/**
 * 所有Fragment的基类
 */
public class BaseFragment extends Fragment {

	/**
	 * Set in onAttach, so null before the fragment is attached.
	 */
	protected Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	/**
	 * 初始化标题栏：设置标题，返回键关闭当前界面
	 */
	public void initTitleBar(View view, String title) {
		((TextView) view.findViewById(R.id.titleText)).setText(title);
		view.findViewById(R.id.left_back_imageview).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses getActivity() at click time, meaning the current host, not the stored
				// mActivity.
				getActivity().finish();
			}
		});
	}
}

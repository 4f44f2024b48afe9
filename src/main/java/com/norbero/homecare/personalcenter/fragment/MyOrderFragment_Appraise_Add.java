package com.norbero.homecare.personalcenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norbero.homecare.R;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.personalcenter.PersonalCenterHttpManager;

/** 我的订单增加评价 */
public class MyOrderFragment_Appraise_Add extends BaseFragment{
	/**
	 * Text field for the review; it also carries the click listener that sends it.
	 */
	private EditText editText;
	private boolean isAlive=false;
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.center_myorder_appraise_add, container, false);
		init();
		return view;
	}
	/**
	 * Clicking the text field submits its current text together with the "code" extra taken from
	 * the hosting activity's intent.
	 */
	private void init() {
		editText=(EditText)view.findViewById(R.id.center_comment_edit);
		editText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new manager is created here instead of using getInstance as the list fragments
				// do.
				PersonalCenterHttpManager pchm=new PersonalCenterHttpManager();
				Intent intent=getActivity().getIntent();
				// Null when the launching intent carries no "code" extra.
				String code=intent.getStringExtra("code");
				String text=editText.getText().toString();
				pchm.sendCommentCode(code, text);
				
			}
		});
		
	}
}

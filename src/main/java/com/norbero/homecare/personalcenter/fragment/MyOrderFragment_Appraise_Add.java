/*
 * Shows a review form for one order, with a text field and three rating bars, and submits it when
 * center_button is pressed. The click handler reads every input on the UI thread and then sends
 * the review on a new thread. If the send succeeds while the views still exist, it finishes the
 * hosting activity. The order identifiers come from the activity's intent extras, so the form is
 * filled for whichever order that activity was started with.
 */
package com.norbero.homecare.personalcenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.personalcenter.PersonalCenterHttpManager;

/** 我的订单增加评价 */
public class MyOrderFragment_Appraise_Add extends BaseFragment{
	/**
	 * Text field for the review; center_button sends it with the three ratings.
	 */
	private EditText editText;
	/**
	 * Checked by the submit thread so that finish is only posted while this fragment's views
	 * exist; onDestroyView clears it.
	 */
	private boolean isAlive=false;
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.center_myorder_appraise_add, container, false);
		isAlive=true;
		init();
		return view;
	}
	/**
	 * The button sends the review, off the UI thread, with the order's extras from the hosting
	 * activity's intent; no photos are uploaded, so the image list goes empty.
	 */
	private void init() {
		initTitleBar(view, "评价");
		editText=(EditText)view.findViewById(R.id.center_comment_edit);
		final RatingBar deliverBar=(RatingBar)view.findViewById(R.id.distribution_serviceBar);
		final RatingBar qualityBar=(RatingBar)view.findViewById(R.id.commercial_qualityBar);
		final RatingBar ministryBar=(RatingBar)view.findViewById(R.id.service_attitudeBar);
		view.findViewById(R.id.center_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final PersonalCenterHttpManager pchm=PersonalCenterHttpManager.getInstance(getActivity());
				final Intent intent=getActivity().getIntent();
				// All inputs are read here, before the thread starts, so the worker never touches
				// a view.
				final String text=editText.getText().toString();
				// The rating is cut to a whole number and sent as text; for example, 3.5 stars
				// becomes (int)3.5 = 3, sent as "3".
				final String deliver=(int)deliverBar.getRating()+"";
				final String quality=(int)qualityBar.getRating()+"";
				final String ministry=(int)ministryBar.getRating()+"";
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Blocking call that returns whether the server accepted the review; the
						// three ratings follow the order identifiers, then the text.
						boolean success=pchm.sendMyOrderAppraiseData(Account.userbean.getUserId(),
								Account.userbean.getUserCode(), intent.getStringExtra("orgCode"),
								intent.getStringExtra("operIndentId"), intent.getStringExtra("workOrderCode"),
								deliver, quality, ministry, text, null);
						// On failure nothing is shown and the form stays open, so the user can
						// press the button again.
						if(success&&isAlive){
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									getActivity().finish();
								}
							});
						}
					}
				}).start();
			}
		});
		
	}

	@Override
	public void onResume() {
		super.onResume();
		isAlive=true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isAlive=false;
	}
}

/*
 * Shows the details of one activity passed in the hosting activity's intent as the serializable
 * extra "obj", with the title taken from the "name" extra. onCreateView binds the views, and
 * onActivityCreated fills them from the entity and chooses the sign-up button's mode from the
 * entity's over-time and sign-up flags. A tap sends a sign-up or cancel request on a worker thread
 * using signType. On success, the UI thread flips the button text, ableSignUp and signType so the
 * next tap does the opposite. A call button asks for confirmation in a dialog before placing a
 * phone call.
 */
package com.norbero.homecare.activities.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.activities.ActivityHttpManager;
import com.norbero.homecare.adapter.GiftUserInfoAdapter;
import com.norbero.homecare.entity.ActivitiesDetailsGiftEntity;
import com.norbero.homecare.framework.widget.dialog.CustomDialog;
import com.norbero.homecare.login.activity.LoginActivity;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.utils.StringUtil;

public class ElderlyEncyclopediasDetailFragment extends BaseFragment {
	private View view = null;
	private TextView activetheme, standard, activetime, havegift, activecontent,
			giftnum, signUpTextview, callTextview;
	private TextView finishNumTextview, finishDateTextview, activityRankingTextview,
	stateNameTextview, updateDateTextview;
	private LinearLayout afterSignLinearLayout, giftInfoLayout;
	private CustomDialog mDialog;
	/**
	 * Set in onActivityCreated and onResume and cleared in onDestroyView; a sign-up response that
	 * arrives after the views are gone is dropped.
	 */
	private boolean isAlive = false;
	private ActivitiesDetailsGiftEntity adge;
	private ActivityHttpManager activityHttpManager;
	/**
	 * True while the next successful request counts as a sign-up. Only the open-sign-up branch
	 * sets it, so in the cancel mode it stays false and the first success is handled as a
	 * cancellation.
	 */
	private boolean ableSignUp;
	private GiftUserInfoAdapter giftUserInfoAdapter;
	/**
	 * Sent as the request's type argument: "1" to sign up and "0" to cancel. It is kept in step
	 * with ableSignUp.
	 */
	private String signType = "1";
	private ListView giftUserInfoListView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_gift_detail, container, false);
		activetheme = (TextView) view
				.findViewById(R.id.active_theme_text);
		standard = (TextView) view.findViewById(R.id.standard_text);
		activetime = (TextView) view.findViewById(R.id.active_time_text);
		havegift = (TextView) view.findViewById(R.id.have_gift_time_text);
		activecontent = (TextView) view
				.findViewById(R.id.active_content_text);
		giftnum = (TextView) view.findViewById(R.id.gift_num_text);
		signUpTextview = (TextView) view.findViewById(R.id.sign_up_textview);
		callTextview = (TextView) view.findViewById(R.id.call_textview);
		afterSignLinearLayout = (LinearLayout)view.findViewById(R.id.after_sign_linearlayout);
		finishNumTextview = (TextView)view.findViewById(R.id.finishNum_textview);
		finishDateTextview = (TextView)view.findViewById(R.id.finishDate_textview);
		activityRankingTextview = (TextView)view.findViewById(R.id.activityRanking_textview);
		stateNameTextview = (TextView)view.findViewById(R.id.stateName_textview);
		updateDateTextview = (TextView)view.findViewById(R.id.updateDate_textview);
		giftInfoLayout = (LinearLayout)view.findViewById(R.id.gift_info_layout);
		giftUserInfoListView = (ListView)view.findViewById(R.id.giftinfo_listview);
		initTitleBar(view, getActivity().getIntent().getStringExtra("name"));
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isAlive = true;
		giftUserInfoAdapter = new GiftUserInfoAdapter(getActivity());
		// Every view below is filled from this entity, so the intent must carry it.
		adge = (ActivitiesDetailsGiftEntity) getActivity().getIntent()
				.getSerializableExtra("obj");
		activetheme.setText(adge.getTitle());
		standard.setText(adge.getStandardConditions());
		// Start and end times are joined with a run of dashes, giving text of the form "A------B".
		activetime.setText(adge.getActivityStartTime() + "------"
				+ adge.getActivityEndTime());
		havegift.setText(adge.getGiftStartTime() + "------"
				+ adge.getGiftEndTime());
		activecontent.setText(adge.getContent());
		// Appending an empty string makes the value a String, so setText shows it as text whatever
		// type getNum returns.
		giftnum.setText(adge.getNum() + "");
		callTextview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCallPhoneDilaog();

			}
		});
		
		// Both flags are compared as strings. Over-time "0" with sign-up "0" allows signing up,
		// over-time "0" with sign-up "1" allows cancelling, and any other combination hides the
		// button.
		if(StringUtil.eq("0", adge.getIsOverTime()) && StringUtil.eq("0", adge.getIsBm())){
			//可以报名
			signType = "1";
			ableSignUp = true;
			signUpTextview.setText("报名");
			signUpTextview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A guest is sent to the login screen instead of sending the request, which
					// needs the user id.
					if (Account.userbean == null) {
						jumpToLogin();
					} else {
						singUpThisActivity();
					}
				}
			});
		}else if(StringUtil.eq("0", adge.getIsOverTime()) && StringUtil.eq("1", adge.getIsBm())){
			//可以取消报名
			signType = "0";
			signUpTextview.setText("取消报名");
			// Same handler as the sign-up branch; which request is sent depends only on signType
			// at the moment of the tap.
			signUpTextview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (Account.userbean == null) {
						jumpToLogin();
					} else {
						singUpThisActivity();
					}
		
				}
			});
		}else{
			//已经过期
			signUpTextview.setVisibility(View.GONE);
		}
		
		
		// The progress fields are shown only to a signed-in user.
		if(Account.userbean != null){
			afterSignLinearLayout.setVisibility(View.VISIBLE);
			finishNumTextview.setText(adge.getFinishNum());
			finishDateTextview.setText(adge.getFinishDate());
			activityRankingTextview.setText(adge.getActivityRanking());
			stateNameTextview.setText(adge.getStateName());
			updateDateTextview.setText(adge.getUpdateDate());
		}else{
			//如果没有登陆
			afterSignLinearLayout.setVisibility(View.GONE);
		}
		
		giftUserInfoListView.setAdapter(giftUserInfoAdapter);
		// The user list goes into the adapter only when StringUtil.isNotNull accepts it; otherwise
		// the whole gift info section is hidden.
		if(StringUtil.isNotNull(adge.getUserList())){
			giftUserInfoAdapter.addAll(adge.getUserList());
		}else{
			giftInfoLayout.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * The dialog is kept in mDialog so both button handlers can dismiss it. The positive button
	 * places the call before dismissing.
	 */
	public void showCallPhoneDilaog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setTitle("客服电话");
		builder.setMessage("是否确定拨打客服电话？");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						callPhone();
						mDialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDialog.dismiss();
					}
				});
		mDialog = builder.create();
		mDialog.show();
	}

	/**
	 * ACTION_CALL places the call at once instead of opening the dialer, which Android allows only
	 * with the CALL_PHONE permission.
	 */
	private void callPhone() {
		Intent intent = new Intent("android.intent.action.CALL",
				Uri.parse("tel:01234567890"));
		startActivity(intent);
	}
	
	private void singUpThisActivity() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The user id is read on the worker thread; both click handlers call this method
				// only when Account.userbean is non-null.
				activityHttpManager = ActivityHttpManager.getInstance(getActivity());
				final boolean isSuccess = activityHttpManager.giftSignUp(
						Account.userbean.getUserId(), adge.getId(),signType);
				// A request that completes after the views are gone changes nothing here.
				if (isAlive) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A failed request leaves the button, ableSignUp and signType
							// unchanged and shows no message.
							if (isSuccess) {
								// All three values flip together, so the next tap sends the
								// opposite type. For example, after a successful sign-up signType
								// becomes "0", and the next tap cancels.
								if (ableSignUp) {
									Toast.makeText(getActivity(), "报名成功", Toast.LENGTH_SHORT)
											.show();
									ableSignUp = false;
									signUpTextview.setText("取消报名");
									signType = "0";
								} else {
									Toast.makeText(getActivity(), "取消报名成功", Toast.LENGTH_SHORT)
											.show();
									ableSignUp = true;
									signUpTextview.setText("报名");
									signType = "1";
								}
							}

						}
					});
				}
			}
		}).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		isAlive = true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isAlive = false;
	}
	
	private void jumpToLogin() {
		Intent it = new Intent();
		it.setClass(getActivity(), LoginActivity.class);
		startActivity(it);
	}

}

/*
 * Shows a list of activities for the fixed code "22". The list view and its adapter are created in
 * onCreateView, and onActivityCreated starts one background request whose rows are handed to the
 * adapter on the UI thread. A progress dialog covers the load, and the isAlive flag, toggled by
 * the view lifecycle, decides whether the result reaches the views at all.
 */
package com.norbero.homecare.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.activities.ActivityHttpManager;
import com.norbero.homecare.adapter.ActivityDetailsAdatper;
import com.norbero.homecare.entity.ActivitiesDeatilsTypeEntity;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.main.BaseFragment;

import java.util.List;

public class ElderlyActivitiesFragment extends BaseFragment {
	private CustomProgressDialog progressDialog = null;
	/**
	 * Set in onCreateView and onResume, cleared in onDestroyView; a response that arrives after
	 * the views are gone is dropped.
	 */
	private boolean isAlive = false;
	private ActivityDetailsAdatper detailsAdatper;
	private ActivityHttpManager activityHttpManager;
	/**
	 * Fixed first argument to getElderlyActivitiesList; nothing in this class changes it.
	 */
	private String ssqjCodeString = "22";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_common_elder_layout,container, false);
		
		ListView listView = (ListView) view.findViewById(R.id.common_activities_listvew);
		detailsAdatper = new ActivityDetailsAdatper(getActivity());
		listView.setAdapter(detailsAdatper);
		isAlive = true;
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getDetailsList();
	}
	
	/**
	 * Runs once per onActivityCreated; this fragment has no refresh path that calls it again.
	 */
	private void getDetailsList() {
		activityHttpManager = ActivityHttpManager.getInstance(getActivity());
		progressDialog = CustomProgressDialog.createDialog(mActivity);
		progressDialog.startProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {		
				// An empty user id is sent when no one is signed in, so guests still get the
				// request.
				String userId = "";
				if(Account.userbean != null){
					userId = Account.userbean.getUserId();
				}
				final List<ActivitiesDeatilsTypeEntity> listdetails = activityHttpManager.getElderlyActivitiesList(ssqjCodeString, "10", "1", userId);
				// Once the views are gone, the UI update is skipped entirely.
				if (isAlive) {
					// The progress dialog is stopped only inside this block, so when isAlive is
					// false the dialog is not stopped here.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressDialog.stopProgressDialog();
							// The adapter replaces its rows with the results.
							detailsAdatper.addAll(listdetails);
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
}

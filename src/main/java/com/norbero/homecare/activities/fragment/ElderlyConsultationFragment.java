/*
 * Loads a list of activities for the fixed code "22" into a ListView inside a pull-to-refresh
 * scroll view. The fetch runs on a worker thread and the rows are posted to the adapter on the UI
 * thread. The first load starts in onActivityCreated, and each pull starts the same load again.
 * The isAlive flag is set with the view and cleared in onDestroyView, which keeps a late response
 * from touching the views.
 */
package com.norbero.homecare.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.activities.ActivityHttpManager;
import com.norbero.homecare.adapter.ActivityDetailsAdatper;
import com.norbero.homecare.entity.ActivitiesDeatilsTypeEntity;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.framework.widget.pulltorefresh.PullToRefreshBase;
import com.norbero.homecare.framework.widget.pulltorefresh.PullToRefreshScrollView;
import com.norbero.homecare.main.BaseFragment;

import java.util.List;

public class ElderlyConsultationFragment extends BaseFragment {
	/**
	 * Kept in a field so onActivityCreated can look up the scroll view after onCreateView has
	 * returned.
	 */
	private View view ;
	private PullToRefreshScrollView project_scrollview;
	private CustomProgressDialog progressDialog = null;
	private ActivityHttpManager activityHttpManager;
	private ActivityDetailsAdatper detailsAdatper;
	/**
	 * Same fixed code as the activities fragment; the request's third argument here is "4" rather
	 * than "1".
	 */
	private String ssqjCodeString = "22";
	private boolean isAlive = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_common_elder_layout,container, false);
		
		ListView listView = (ListView) view.findViewById(R.id.common_activities_listvew);
		detailsAdatper = new ActivityDetailsAdatper(getActivity());
		listView.setAdapter(detailsAdatper);
		isAlive = true;
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The scroll view must be found before getDetailsList runs, because that method calls
		// onRefreshComplete on it first. Swapping these two lines would dereference a null field.
		project_scrollview = (PullToRefreshScrollView)view.findViewById(R.id.activities_scrollview);
		getDetailsList();
		pullToRefresh();
	}
	/**
	 * The null check only guards the listener setup; with no scroll view in the layout, pulling is
	 * simply not wired.
	 */
	private void pullToRefresh() {
		if (project_scrollview != null) {
			project_scrollview
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ScrollView> refreshView) {
							getDetailsList();
						}
					});
		}
	}
	
	private void getDetailsList() {
		// Ends the pull indicator as soon as a load starts rather than when data arrives, so the
		// progress dialog is what shows the load is in progress.
		project_scrollview.onRefreshComplete();
		activityHttpManager = ActivityHttpManager.getInstance(getActivity());
		// Each refresh creates and shows a new dialog and keeps only the latest one in the field,
		// which is the one the UI-thread block stops.
		progressDialog = CustomProgressDialog.createDialog(mActivity);
		progressDialog.startProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {		
				String userId = "";
				if(Account.userbean != null){
					userId = Account.userbean.getUserId();
				}
				
				// Page size stays "10" and page "1"-style arguments are not changed on refresh;
				// addAll replaces the rows, so every refresh shows the same first page once.
				final List<ActivitiesDeatilsTypeEntity> listdetails = activityHttpManager
						.getElderlyActivitiesList(ssqjCodeString, "10","4",userId);
				// As in the activities fragment, a result that arrives after the views are gone is
				// discarded.
				if (isAlive) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressDialog.stopProgressDialog();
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

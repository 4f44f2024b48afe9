/*
 * Lists the signed-in user's orders fetched with the filter argument "3", in a
 * PersonalCenterOrderAdapter-backed list that can be reloaded by pulling down. onCreateView sets
 * up the list and adapter. onActivityCreated binds the pull-to-refresh scroll view and triggers
 * the first load. getMyOrderList shows a progress dialog and queries on a background thread. It
 * passes the result to the UI thread only while the isAlive flag, kept by the view lifecycle
 * callbacks, is true.
 */
package com.norbero.homecare.personalcenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.adapter.PersonalCenterOrderAdapter;
import com.norbero.homecare.entity.PersonalMyOrderEntity;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.framework.widget.pulltorefresh.PullToRefreshBase;
import com.norbero.homecare.framework.widget.pulltorefresh.PullToRefreshScrollView;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.personalcenter.PersonalCenterHttpManager;

import java.util.List;

/** 我的订单 */
public class MyOrderFragment_Pay extends BaseFragment {
	private View view;
	private PullToRefreshScrollView project_scrollview;
	private PersonalCenterOrderAdapter personalCenterOrderAdapter;
	private CustomProgressDialog progressDialog = null;
	private PersonalCenterHttpManager personalCenterHttpManager;
	/**
	 * Set true on view creation and resume, false when the views are destroyed; the loader thread
	 * checks it before posting results back.
	 */
	private boolean isAlive = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.center_myorder_pay, container, false);
		ListView listView = (ListView)view.findViewById(R.id.list_pay);
		personalCenterOrderAdapter = new PersonalCenterOrderAdapter(getActivity());
		listView.setAdapter(personalCenterOrderAdapter);
		isAlive = true;
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Assigned before getMyOrderList, which calls onRefreshComplete on this field with no null
		// check.
		project_scrollview = (PullToRefreshScrollView)view.findViewById(R.id.pay_scrollview);
		pullToRefresh();
		getMyOrderList();
	}
	
	/**
	 * Each pull-to-refresh reruns getMyOrderList; nothing is registered if the scroll view is
	 * missing from the layout.
	 */
	private void pullToRefresh() {
		if(project_scrollview != null) {
			project_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
					getMyOrderList();
				}
			});
		}
	}
	
	/**
	 * Marks the fragment alive again after it returns to the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		isAlive = true;
	}
	
	private void getMyOrderList() {
		// Builds a new dialog per call and stores it in the field; the callback later stops
		// whichever dialog the field holds.
		progressDialog = CustomProgressDialog.createDialog(mActivity);
		// Stops the pull indicator right away so only the progress dialog signals the load.
		project_scrollview.onRefreshComplete();
		progressDialog.startProgressDialog();
		personalCenterHttpManager = PersonalCenterHttpManager.getInstance(getActivity());
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocking call, run off the UI thread; only this literal distinguishes the
				// fragment from its sibling order lists.
				final List<PersonalMyOrderEntity> myOrderList = personalCenterHttpManager.getPersonalOrder(Account.userbean.getUserId(), "3");
				// A result that arrives after the views are gone is discarded.
				if(isAlive) {
					// The hand-off keeps dialog and adapter changes on the UI thread.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressDialog.stopProgressDialog();
							// The adapter replaces its rows with the fetched list.
							personalCenterOrderAdapter.addAll(myOrderList);
						}
					});
				}
			}
		}).start();
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isAlive = false;
	}
}

/*
 * Shows the sign list for the user held in Account.userbean. onCreateView inflates the layout and
 * binds a PersonalCenterSignAdapter to its list. onActivityCreated then finds the pull-to-refresh
 * scroll view, hooks its listener and runs the first load. Each load, whether first or pulled,
 * shows a progress dialog and fetches the list through HomeHttpManager on a new background thread.
 * A non-empty result is handed to the adapter on the UI thread, and the isAlive flag is the only
 * state the lifecycle callbacks share with that thread.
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
import com.norbero.homecare.adapter.PersonalCenterSignAdapter;
import com.norbero.homecare.entity.SignBean;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.framework.widget.pulltorefresh.PullToRefreshBase;
import com.norbero.homecare.framework.widget.pulltorefresh.PullToRefreshScrollView;
import com.norbero.homecare.home.HomeHttpManager;
import com.norbero.homecare.main.BaseFragment;

import java.util.List;

public class MySignFragment extends BaseFragment {
	
	
	private PersonalCenterSignAdapter personalCenterSignAdapter;
	private CustomProgressDialog progressDialog = null;
	private HomeHttpManager homeHttpManager;
	private PullToRefreshScrollView project_scrollview;
	private View view;
	/**
	 * Set true in onCreateView and onResume, false in onDestroyView; the worker thread posts results
	 * to the UI only while this is true.
	 */
	private boolean isAlive = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//init view
		view = inflater.inflate(R.layout.center_mysign, container, false);
		ListView listView = (ListView)view.findViewById(R.id.list_mysign);
		personalCenterSignAdapter = new PersonalCenterSignAdapter(getActivity());
		listView.setAdapter(personalCenterSignAdapter);
		isAlive = true;
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Looked up here rather than in onCreateView, so it must be assigned before pullToRefresh
		// and getMySignList run; getMySignList calls onRefreshComplete on it without a null check.
		project_scrollview  = (PullToRefreshScrollView  )view. findViewById(R.id.mysign_scrollview);
		pullToRefresh();
		getMySignList();
	}
	
	/**
	 * 下拉刷新
	 */
	private void pullToRefresh() {
		// Without this view no refresh listener is set, so pulling never reloads; only the first
		// load from onActivityCreated happens.
		if (project_scrollview!=null) {
			project_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
					getMySignList();
				}
			});
		}
	}
	/**
	 * Each call builds a fresh dialog into progressDialog and starts its own thread, so the UI
	 * callback stops whichever dialog the field holds when that callback runs.
	 */
	private void getMySignList() {
		progressDialog = CustomProgressDialog.createDialog(mActivity);
		// Ends the pull animation at once, before the request starts; from here on the progress
		// dialog shows that loading is under way.
		project_scrollview.onRefreshComplete();
		progressDialog.startProgressDialog();
		homeHttpManager = HomeHttpManager.getInstance(getActivity());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network call runs off the UI thread, and the user id is read from the static
				// Account.userbean when the thread runs.
				final List<SignBean> signList = homeHttpManager.getUserDetailIntegral(Account.userbean.getUserId());
				// If the fragment's views went meanwhile, the result is dropped.
				if(isAlive){
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressDialog.stopProgressDialog();
								// An empty result only dismisses the dialog and leaves the rows
								// already shown in place.
								if(signList.size()>0){
									// The adapter replaces its rows with the results.
									personalCenterSignAdapter.addAll(signList);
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
		// Sets the flag again when the fragment returns to the foreground while its view still
		// exists.
		isAlive = true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isAlive = false;
	}

}

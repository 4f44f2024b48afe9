/*
 * Shows the user's refund orders in a ListView inside a pull-to-refresh scroll view. The list
 * reloads on every onResume and on every pull. Each load closes the pull indicator, shows a shared
 * progress dialog and fetches on a worker thread. It then hands a non-empty result to the adapter
 * if the views still exist. The scroll view is looked up in onActivityCreated, which runs before
 * onResume, so it is set by the time the first load uses it.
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

public class MyBackMoneyFragment extends BaseFragment {
	private View view;
	private PullToRefreshScrollView project_scrollview;
	private PersonalCenterHttpManager personalCenterHttpManager;
	private PersonalCenterOrderAdapter personalCenterOrderAdapter;
	/**
	 * Created on the first load and reused for every later refresh.
	 */
	private CustomProgressDialog progressDialog = null;
	private boolean isAlive = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.personal_my_backmoney_fragment_layout,
				container, false);
		ListView listView = (ListView) view.findViewById(R.id.refund_listview);
		personalCenterOrderAdapter = new PersonalCenterOrderAdapter(
				getActivity());
		listView.setAdapter(personalCenterOrderAdapter);

		initTitleBar(view, "我的退款");
		isAlive = true;
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Must be assigned before getMyOrderList runs, because that method calls onRefreshComplete
		// on it without a null check.
		project_scrollview = (PullToRefreshScrollView) view
				.findViewById(R.id.refund_scrollview);

		pullToRefresh();
	}

	private void pullToRefresh() {
		// The listener is attached only when the layout actually contains the scroll view.
		if (project_scrollview != null) {
			project_scrollview
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ScrollView> refreshView) {
							getMyOrderList();
						}
					});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isAlive = true;
		// Reloads each time the screen becomes visible, including when the user returns from
		// another screen.
		getMyOrderList();
	}

	private void getMyOrderList() {
		// The pull indicator is closed at once, and the progress dialog shows the loading state in
		// its place.
		project_scrollview.onRefreshComplete();
		if (progressDialog == null) progressDialog = CustomProgressDialog
				.createDialog(mActivity);
		progressDialog.startProgressDialog();
		personalCenterHttpManager = PersonalCenterHttpManager
				.getInstance(getActivity());
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The request is keyed by the logged-in user's id from the cached account.
				final List<PersonalMyOrderEntity> myOrderList = personalCenterHttpManager
						.getPersonalBackOrder(Account.userbean
								.getUserId());

				// A list arriving after the views are gone is dropped.
				if (isAlive) {
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// The dialog is stopped whether or not any rows came back.
							progressDialog.stopProgressDialog();
							// The adapter replaces its rows with the results; an empty list leaves
							// existing rows in place.
							if (myOrderList.size() > 0) {
								personalCenterOrderAdapter.addAll(myOrderList);
							}
						}
					});
				}
			}
		}).start();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so a fetch still in flight does not touch the adapter or the dialog.
		isAlive = false;
	}
}

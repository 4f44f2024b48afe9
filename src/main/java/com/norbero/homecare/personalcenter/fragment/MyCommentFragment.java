/*
 * Lists the reviews the user has written, inside a pull-to-refresh scroll view. The list reloads
 * on every onResume and every pull. Each load shows a shared progress dialog, closes the pull
 * indicator and fetches on a worker thread. A non-empty result goes to the adapter only while
 * isAlive holds. The scroll view is found in onActivityCreated, which precedes the first load from
 * onResume.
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
import com.norbero.homecare.adapter.PersonalCenterCommentAdapter;
import com.norbero.homecare.entity.PersonalMyCommentEntity;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.framework.widget.pulltorefresh.PullToRefreshBase;
import com.norbero.homecare.framework.widget.pulltorefresh.PullToRefreshScrollView;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.personalcenter.PersonalCenterHttpManager;

import java.util.List;

public class MyCommentFragment extends BaseFragment {
	private View view;
	private PullToRefreshScrollView project_scrollview;
	private PersonalCenterHttpManager personalCenterHttpManager;
	private PersonalCenterCommentAdapter personalCenterCommentAdapter;
	/**
	 * Created on first use and reused by every later refresh.
	 */
	private CustomProgressDialog progressDialog = null;
	private boolean isAlive = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.center_mycomment, container, false);
		ListView listView = (ListView) view.findViewById(R.id.listview_mycomment);
		personalCenterCommentAdapter = new PersonalCenterCommentAdapter(
				getActivity());
		listView.setAdapter(personalCenterCommentAdapter);

		initTitleBar(view, "我的评价");
		isAlive = true;
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Needed before getMyCommentList runs, because that method uses the scroll view without a
		// null check.
		project_scrollview = (PullToRefreshScrollView) view
				.findViewById(R.id.mycomment_scrollview);

		pullToRefresh();
	}

	private void pullToRefresh() {
		if (project_scrollview != null) {
			project_scrollview
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ScrollView> refreshView) {
							getMyCommentList();
						}
					});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isAlive = true;
		// Each return to the foreground reloads the reviews.
		getMyCommentList();
	}

	private void getMyCommentList() {
		if (progressDialog == null) progressDialog = CustomProgressDialog
				.createDialog(mActivity);
		// The pull indicator closes right away, and the progress dialog signals the ongoing load
		// instead.
		project_scrollview.onRefreshComplete();
		progressDialog.startProgressDialog();
		personalCenterHttpManager = PersonalCenterHttpManager
				.getInstance(getActivity());
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A blocking request keyed by the cached user's id.
				final List<PersonalMyCommentEntity> myCommentList = personalCenterHttpManager
						.getMyCommentList(Account.userbean.getUserId());

				// A result that comes after the views are gone is dropped.
				if (isAlive) {
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Stopped on every result; an empty list changes nothing else.
							progressDialog.stopProgressDialog();
							if (myCommentList.size() > 0) {
								personalCenterCommentAdapter
										.addAll(myCommentList);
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
		// Cleared so a late response does not reach the adapter or the dialog.
		isAlive = false;
	}

}

/*
 * Lists the operating organisations for the user in Account.userbean under the title bar "运营机构".
 * onCreateView inflates the layout and binds a MechanismAdatper to the list. onActivityCreated
 * finds the pull-to-refresh scroll view, attaches a listener that reloads, and makes the first
 * call to getMechanismMessageList. Each load shows a progress dialog and fetches through
 * PersonalCenterHttpManager on a new thread. A non-empty list is posted to the adapter on the UI
 * thread only while isAlive is true.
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
import com.norbero.homecare.adapter.MechanismAdatper;
import com.norbero.homecare.entity.MechanismEntity;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.framework.widget.pulltorefresh.PullToRefreshBase;
import com.norbero.homecare.framework.widget.pulltorefresh.PullToRefreshScrollView;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.personalcenter.PersonalCenterHttpManager;

import java.util.List;

/**
 * 运营机构
 */
public class OperatingMechanismFragment extends BaseFragment {

	private ListView communityMessageListView;
	private PersonalCenterHttpManager personalCenterHttpManager;
	private MechanismAdatper mechanismAdatper;
    private CustomProgressDialog progressDialog = null;
	private View view;
	private PullToRefreshScrollView project_scrollview;
	/**
	 * Gate for the UI post: true from onCreateView and onResume, false in onDestroyView.
	 */
	private boolean isAlive = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isAlive = true;
		view = inflater.inflate(R.layout.center_operating_mechanism_message, container, false);
		communityMessageListView = (ListView)view.findViewById(R.id.listview_community_message);
		mechanismAdatper = new MechanismAdatper(getActivity());
		communityMessageListView.setAdapter(mechanismAdatper);
		// initTitleBar is inherited rather than defined here; it is given the inflated view and
		// the title text, so it must run after inflate.
		initTitleBar(view, "运营机构");
		isAlive = true;
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onCreateView has already stored the inflated view, so the lookup goes through that
		// field; pullToRefresh and getMechanismMessageList both need this assignment first.
		project_scrollview = (PullToRefreshScrollView)view.findViewById(R.id.community_message_scrollview);
		pullToRefresh();
		getMechanismMessageList();
	}
	
	/**
	 * 下拉刷新
	 */
	private void pullToRefresh() {
		if (project_scrollview!=null) {
			project_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
					getMechanismMessageList();
				}
			});
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Sets the flag again on each return to the foreground, matching the value onCreateView
		// set.
		isAlive = true;
	}
	
	/**
	 * 获取机构详情列表
	 */
	private void getMechanismMessageList() {
		// The pull animation is ended before the dialog is created, so the dialog alone shows that
		// the request is running.
		project_scrollview.onRefreshComplete();
		progressDialog = CustomProgressDialog.createDialog(mActivity);
		progressDialog.startProgressDialog();
		// The manager is fetched through getInstance on every load and kept in the field the
		// worker thread reads.
		personalCenterHttpManager = PersonalCenterHttpManager.getInstance(getActivity());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread; the user id comes from the static Account.userbean when
				// the thread runs.
				final List<MechanismEntity> operatingMechanismList = personalCenterHttpManager.getOperatingMechangismEntity(Account.userbean.getUserId());
				// Skips the UI update once the fragment's views are gone.
				if(isAlive){
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressDialog.stopProgressDialog();
							// An empty list only closes the dialog and keeps any rows from an
							// earlier load.
							if (operatingMechanismList.size()>0) {
								// The adapter replaces its rows with the results.
								mechanismAdatper.addAll(operatingMechanismList);
								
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
		isAlive = false;
	}

}

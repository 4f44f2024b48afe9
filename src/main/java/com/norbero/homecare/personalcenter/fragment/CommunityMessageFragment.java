/*
 * Shows the community list for the user's area in a pull-to-refresh scroll view. The first load
 * starts once the activity exists, and each pull triggers the same load. The load runs the request
 * on a worker thread with the area code from Account.area, falling back to the last code used.
 * While isAlive holds, the result is posted to the adapter on the UI thread.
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

public class CommunityMessageFragment extends BaseFragment{

	private View view;
	private MechanismAdatper mechanismAdatper;
	private ListView communityMessageListView;
	private PullToRefreshScrollView project_scrollview;
	private CustomProgressDialog progressDialog = null;
	private PersonalCenterHttpManager personalCenterHttpManager;
	private boolean isAlive = false;
	/**
	 * Area code sent to getCommunityList when Account.area is null. Each load that finds an area
	 * overwrites it, so later loads without an area reuse the last code seen rather than "22".
	 */
	private String ssqj = "22";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isAlive = true;
		view = inflater.inflate(R.layout.center_community_message, container,false);
		communityMessageListView = (ListView) view.findViewById(R.id.listview_community_message);
		mechanismAdatper = new MechanismAdatper(getActivity());
		communityMessageListView.setAdapter(mechanismAdatper);
		initTitleBar(view,"社区信息");
		isAlive = true;
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Looked up here, after onCreateView; it must be set before getCommunityMessageList runs,
		// since that method calls onRefreshComplete on it.
		project_scrollview = (PullToRefreshScrollView)view.findViewById(R.id.community_message_scrollview);
		pullToRefresh();
		getCommunityMessageList();
	}
	
	private void pullToRefresh() {
		if (project_scrollview!=null) {
				project_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
				@Override
				public void onRefresh(
						PullToRefreshBase<ScrollView> refreshView) {
					getCommunityMessageList();
				}
			});
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		isAlive = true;
	}
	
    private void getCommunityMessageList() {
        progressDialog = CustomProgressDialog.createDialog(mActivity);
        // The pull indicator is ended as soon as a load starts; the progress dialog shows the wait
        // instead, until the worker's UI post stops it.
        project_scrollview.onRefreshComplete();
        progressDialog.startProgressDialog();
        personalCenterHttpManager = PersonalCenterHttpManager.getInstance(getActivity());
    	new Thread(new Runnable() {
			@Override
			public void run() {
				// Account.area is read on the worker thread at every load, so a change of area is
				// picked up by the next pull.
				if (Account.area != null) {
					ssqj = Account.area.getSsqjCode();
				}
    			final List<MechanismEntity> mechanismList = personalCenterHttpManager.getCommunityList(ssqj);
    			if (isAlive) {
    				getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
                            progressDialog.stopProgressDialog();
							// An empty result keeps the old rows; a non-empty one replaces them.
							if (mechanismList.size()>0) {
								mechanismAdatper.addAll(mechanismList);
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

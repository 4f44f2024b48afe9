package com.norbero.homecare.personalcenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.adapter.MyMessageAdapter;
import com.norbero.homecare.entity.MyMessageEntitiy;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.personalcenter.PersonalCenterHttpManager;

import java.util.List;

/** 我的消息Fragment */
public class MyMessageFragment extends BaseFragment {
	/**
	 * Root view inflated in onCreateView; initView looks up the list inside it, so it must be set
	 * before initView runs.
	 */
	private View view;
	private ListView myMessageListView;
	private MyMessageAdapter myMessageAdapter;
	private CustomProgressDialog progressDialog = null;
	
	private PersonalCenterHttpManager personalCenterHttpManager;
	/**
	 * Set true on view creation and resume, false when the views are destroyed; the worker thread
	 * reads it to decide whether to post results to the UI thread.
	 */
	private boolean isAlive = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.center_mymessage, container, false);
		myMessageAdapter = new MyMessageAdapter(getActivity());
		personalCenterHttpManager = PersonalCenterHttpManager.getInstance(getActivity());
		initTitleBar(view,"我的消息");
		initView();
		isAlive = true;
		return view;
	}
	private void initView() {
		myMessageListView = (ListView)view.findViewById(R.id.my_message_listview);
		myMessageListView.setAdapter(myMessageAdapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		isAlive = true;
		getMyMessageData();
	}
	
	/**
	 * Starts a progress dialog on the UI thread, then fetches messages for the current user on a
	 * background thread so the network call does not block the UI.
	 */
	private void getMyMessageData() {
		if (progressDialog == null) progressDialog = CustomProgressDialog.createDialog(mActivity);
		progressDialog.startProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<MyMessageEntitiy> myMessageList = personalCenterHttpManager.getMyMessageData(Account.userbean.getUserId());
				// When the fragment's views went while the request ran, the result is dropped.
				if(isAlive) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressDialog.stopProgressDialog();
							// An empty result leaves the adapter untouched; a non-empty one
							// replaces its rows through addAll.
							if(myMessageList.size() > 0) {
								myMessageAdapter.addAll(myMessageList);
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

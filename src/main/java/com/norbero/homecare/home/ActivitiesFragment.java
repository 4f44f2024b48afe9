/*
 * Shows the activities list for the user's area. Rows are fetched on a worker thread through
 * ActivityHttpManager and handed to the list adapter on the UI thread. Tapping a row opens one of
 * two web view screens, chosen by the row's overdue and sign-up state. Loads run once in
 * onActivityCreated, on pull-to-refresh, and on resume or un-hide when Account.areaCode differs
 * from the last code or the static needRefresh is set. The fragment posts HomePageChangeEvent with
 * true when shown and false when paused or hidden, so HomeActivity can restyle its tab button.
 */
package com.norbero.homecare.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.activities.ActivityHttpManager;
import com.norbero.homecare.activities.activity.Activity_allowanceprogram_Webview;
import com.norbero.homecare.activities.activity.Activity_benefit_Webview;
import com.norbero.homecare.adapter.ActivityDetailsAdatper;
import com.norbero.homecare.entity.ActivitiesDeatilsTypeEntity;
import com.norbero.homecare.event.HomePageChangeEvent;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.framework.widget.pulltorefresh.PullToRefreshBase;
import com.norbero.homecare.framework.widget.pulltorefresh.PullToRefreshScrollView;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.utils.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 活动
 */
public class ActivitiesFragment extends BaseFragment {
	/**
	 * Set true in onCreateView, onResume and on un-hide, false in onDestroyView; the worker
	 * thread reads it to decide whether to post its result back to the UI thread.
	 */
	private ActivityHttpManager activityHttpManager;
	private boolean isAlive = false;
	private View view;
	/**
	 * Used as the key for HomeActivity.changePage and as the action carried by
	 * HomePageChangeEvent.
	 */
	public static String ACTIVITIES = "ACTIVITIES";// fragment name
	private ActivityDetailsAdatper detailsAdatper;
	private PullToRefreshScrollView project_scrollview;
	
	private CustomProgressDialog progressDialog=null;
	
	
	/**
	 * Static, so it is shared by every instance; getDetailsList clears it, and setting it true
	 * makes the next resume or un-hide reload.
	 */
	public static boolean needRefresh=false;//是否需要刷新列表
	/**
	 * Area code of the last request; the starting value is replaced in onCreateView and may be
	 * replaced by Account.area's code on the worker thread.
	 */
	private String ssqjCodeString="2201";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		view = inflater.inflate(
				R.layout.activity_common_elder_layout, container,
				false);
		isAlive = true;
		// Recording the code here keeps the check in onResume from finding a difference unless the
		// area changes later.
		ssqjCodeString=Account.areaCode;
		initTitleBar("活动");

		ListView listView = (ListView) view.findViewById(R.id.common_activities_listvew);

		detailsAdatper = new ActivityDetailsAdatper(getActivity());
		listView.setAdapter(detailsAdatper);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent();
				// Picks the benefit web view only when the overdue state is "0" and the sign-up
				// status is "1" or "2"; for example, overdue "1" with status "1" opens the
				// allowance program view.
				if (StringUtil.eq("0", detailsAdatper.getItem(position).getOverdueState())
						&&(StringUtil.eq("1", detailsAdatper.getItem(position).getIsSignUp())||
						StringUtil.eq("2", detailsAdatper.getItem(position).getIsSignUp()))) {
					intent.setClass(getActivity(), Activity_benefit_Webview.class);
				}else {
					intent.setClass(getActivity(), Activity_allowanceprogram_Webview.class);
				}

				// The same three extras go to whichever screen was chosen; the status is passed
				// through unchanged.
				intent.putExtra("id",detailsAdatper.getItem(position).getId());
				intent.putExtra("title","活动");
				intent.putExtra("status",detailsAdatper.getItem(position).getIsSignUp());

				getActivity().startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * 初始化标题
	 */
	public void initTitleBar(String title) {
		TextView tv_title = (TextView) view.findViewById(R.id.titleText);
		ImageView leftImageView = (ImageView) view
				.findViewById(R.id.left_back_imageview);
		// The back arrow is hidden because the fragment sits as a tab inside HomeActivity.
		leftImageView.setVisibility(View.INVISIBLE);
		tv_title.setText(title);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Both are fetched here, after onCreateView has inflated view; getDetailsList dereferences
		// them, so it must not run before this method.
		activityHttpManager = ActivityHttpManager.getInstance(getActivity());
		project_scrollview = (PullToRefreshScrollView)view.findViewById(R.id.activities_scrollview);
		pullToRefresh();
		getDetailsList();
	}

	/**
	 * 下拉刷新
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

	/**
	 *  活动列表 按区域编号查询
	 */
	private void getDetailsList() {
		// Ends the pull-to-refresh state at once; the dialog shows progress until the result
		// arrives.
		project_scrollview.onRefreshComplete();
		// The dialog is created on first use and reused by every later load.
		if (progressDialog == null) progressDialog=CustomProgressDialog.createDialog(mActivity);
		progressDialog.startProgressDialog();

		// Cleared before the request starts, so a flag set while the request is running still
		// causes another reload.
		needRefresh =false;

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays empty when no user bean is stored.
				String idNo="";
				if (Account.userbean!=null){
					idNo=Account.userbean.getUserId();
				}
				// When an area object exists, its code replaces the stored one, and onResume
				// compares against this value.
				if (Account.area!=null) {
					ssqjCodeString = Account.area.getSsqjCode();
				}
				// A blocking network call, which is why it runs on this worker thread.
				List<ActivitiesDeatilsTypeEntity> listdetails = activityHttpManager.getElderlyActivitiesList( ssqjCodeString, "10", "2",idNo);

				// Skips the UI update once the fragment's views are gone.
				if (isAlive) {
					// The dialog and adapter are view objects, so the result is applied on the UI
					// thread.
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
		// Announces that this tab is visible so HomeActivity restyles its button.
		EventBus.getDefault().post(
				new HomePageChangeEvent(ACTIVITIES, true));
		// Reloads when the stored area code differs from the one last used, or when needRefresh
		// was set elsewhere.
		if (!StringUtil.eq(Account.areaCode, ssqjCodeString)||needRefresh) {
			// The code is updated before loading so the same difference does not trigger again.
			ssqjCodeString=Account.areaCode;
			getDetailsList();
		}
	}
	@Override
	public void onHiddenChanged(boolean hidd) {
		// Tabs switched by hide and show get this callback instead of onResume, so the un-hide
		// branch repeats the resume logic.
		if (hidd) {
			EventBus.getDefault().post(
					new HomePageChangeEvent(ACTIVITIES, false));
		} else {
			isAlive = true;
			EventBus.getDefault().post(
					new HomePageChangeEvent(ACTIVITIES, true));
			if (!StringUtil.eq(Account.areaCode, ssqjCodeString)||needRefresh) {
				ssqjCodeString=Account.areaCode;
				getDetailsList();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Tells HomeActivity to recheck this tab's button while the fragment is paused.
		EventBus.getDefault().post(
				new HomePageChangeEvent(ACTIVITIES, false));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isAlive = false;
	}
}

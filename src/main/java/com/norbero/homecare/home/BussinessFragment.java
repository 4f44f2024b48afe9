/*
 * Lists businesses for the user's area, filtered by the search box text, in pages of five fetched
 * on a worker thread through HomeHttpManager. A pull from the start or the search button reloads
 * from offset 0, and a pull from the end asks for the next page. The adapter receives a reload
 * flag with each result. The fields ssqjcode and searchTextString keep the area and text of the
 * last request, and a change in either resets the offset to 0. Tapping a row opens
 * BusinessDetailsActivity with that row's fields as extras, and show, hide and pause post
 * HomePageChangeEvent for HomeActivity's tab buttons.
 */
package com.norbero.homecare.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.adapter.HomeRecommendAdatper;
import com.norbero.homecare.business.activity.BusinessDetailsActivity;
import com.norbero.homecare.entity.HomeRecommendEntity;
import com.norbero.homecare.event.HomePageChangeEvent;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.framework.widget.pulltorefresh.PullToRefreshBase;
import com.norbero.homecare.framework.widget.pulltorefresh.PullToRefreshScrollView;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.utils.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 *  商家
 */
public class BussinessFragment extends BaseFragment {
	private View view;
	private ListView bussinessListvew;
	private HomeRecommendAdatper businessAdapter;
	private HomeHttpManager mainHomeHttpManager;
	/**
	 * Read by the worker thread before posting its result; set true in onResume and on un-hide,
	 * false in onDestroyView.
	 */
	private boolean isAlive = false;
	private Button bussinessSearchButton;
	private EditText bussinessSearchEditText;
	public static String BUSSINESS = "BUSSINESS";// fragment name
	/**
	 * Area code of the last request; it is replaced by Account.areaCode whenever the two differ.
	 */
	protected String ssqjcode = "2201";
	
	/**
	 * Search text of the last request; a different text restarts paging at 0.
	 */
	private String searchTextString = "";
	private PullToRefreshScrollView project_scrollview;
	private CustomProgressDialog progressDialog=null;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.business_main_view, container, false);
		// Created before initView, which attaches it to the list.
		businessAdapter = new HomeRecommendAdatper(getActivity());
		initTitleBar("商家");
		initView();
		return view;
	}

	/**
	 * 初始化标题
	 */
	public void initTitleBar(String title) {
		TextView tv_title = (TextView) view.findViewById(R.id.titleText);
		ImageView leftImageView = (ImageView) view
				.findViewById(R.id.left_back_imageview);
		leftImageView.setVisibility(View.INVISIBLE);
		tv_title.setText(title);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fetched here, after onCreateView; getBusinessData dereferences it.
		project_scrollview = (PullToRefreshScrollView) view
				.findViewById(R.id.business_scrollview);
		pullToRefresh();
		mainHomeHttpManager = HomeHttpManager.getInstance(getActivity());
		getBusinessData(false);
	}

	/**
	 * 下拉刷新分页
	 */
	private void pullToRefresh() {
		if (project_scrollview != null) {
			project_scrollview
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ScrollView> refreshView) {
							// The pull direction picks the load: from the start reloads, from the
							// end appends; any other mode loads nothing.
							if (project_scrollview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
								getBusinessData(true);
							} else if (project_scrollview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
								getBusinessData(false);
							}
						}
					});
		}
	}

	private void initView() {
		bussinessSearchEditText = (EditText)view.findViewById(R.id.search_name_edittext);
		bussinessSearchButton = (Button)view.findViewById(R.id.search_name_button);
		bussinessSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A search always starts again from the first row.
				getBusinessData(true);
			}
		});
		bussinessListvew = (ListView) view
				.findViewById(R.id.bussiness_listvew);
		bussinessListvew.setAdapter(businessAdapter);
		bussinessListvew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
									long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(),
						BusinessDetailsActivity.class);
				// Extras are keyed by these exact strings, so the receiving screen must read the
				// same spellings.
				intent.putExtra("ID", businessAdapter.getItem(position)
						.getId());
				intent.putExtra("Name", businessAdapter.getItem(position)
						.getName());
				intent.putExtra("ImageUrl",
						businessAdapter.getItem(position).getImageUrl());
				intent.putExtra("StartingPrice", businessAdapter
						.getItem(position).getStartingPrice());
				intent.putExtra("DeilveryMoney", businessAdapter
						.getItem(position).getDeilveryMoney());
				intent.putExtra("StartTime", businessAdapter.getItem(position)
						.getStartTime());
				intent.putExtra("EndTime", businessAdapter.getItem(position)
						.getEndTime());
				intent.putExtra("DeilveryTime", businessAdapter
						.getItem(position).getDeilveryTime());
				intent.putExtra("AllianceCode", businessAdapter.getItem(position).getAllianceCode());
				getActivity().startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		isAlive = true;
		EventBus.getDefault().post(
				new HomePageChangeEvent(BUSSINESS, false));
	}

	/**
	 * 区域+商家名称  查询
	 * 
	 * @param isFromTop 当前列表顶部或底部  true是顶部
	 */
	private void getBusinessData(final boolean isFromTop) {
		// Ends the pull state at once; the dialog shows progress instead.
		project_scrollview.onRefreshComplete();
		if (progressDialog == null) progressDialog=CustomProgressDialog.createDialog(mActivity);
		progressDialog.startProgressDialog();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				String inputString;
				String startNumString;
				// A pull-down, or a load after the area changed, starts at the first row and replaces the rows.
				final boolean reload = isFromTop || !StringUtil.eq(Account.areaCode, ssqjcode);
				// Empty input is sent as "", meaning no name filter.
				if (StringUtil.isNull(bussinessSearchEditText.getText().toString())) {
					inputString = "";
				}else {
					inputString = bussinessSearchEditText.getText().toString();
				}
				
				 // Computes the paging offset from the current item count with a page size of 5.
				 // For example, a count of 10 gives "10", and a count of 7 gives "12".
				 if (StringUtil.eq(Account.areaCode, ssqjcode)) {
					 if (StringUtil.eq(businessAdapter.getCount()%5,0)) {
						startNumString = businessAdapter.getCount()+"";
					}else {
						startNumString = businessAdapter.getCount()+5+"";
					}
				 }else {
					// Adopting the new area here makes the request use it; reload is already true
					// in this case, so the offset ends up "0".
					ssqjcode = Account.areaCode;
				}
				
				 // A changed search text restarts at 0, as does a reload.
				 if (searchTextString.equals(inputString)) {
					 if (StringUtil.eq(businessAdapter.getCount()%5,0)) {
						startNumString = businessAdapter.getCount()+"";
					}else {
						startNumString = businessAdapter.getCount()+5+"";
					}
				}else {
					startNumString = "0";
				}
				 
				 // Worked example: area and text unchanged with 10 rows, a pull from the end sends
				 // "10" and a pull from the start sends "0".
				 if (reload) {
					 startNumString = "0";
				}
				// Saved so the next call can tell whether the text changed.
				searchTextString = inputString;
				// The page size "5" matches the modulus used for the offset; changing one needs
				// the other changed too.
				final List<HomeRecommendEntity> recommendList = mainHomeHttpManager.getBusinessData(ssqjcode, "5", startNumString, searchTextString);

				if (isAlive) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressDialog.stopProgressDialog();
							// reload is forwarded so the adapter can tell a top reload apart
							// from appending a page.
							businessAdapter.addAll(recommendList,reload);
						}
					});
				}
			}
		}).start();
	}

	@Override
	public void onHiddenChanged(boolean hidd) {
		if (hidd) {
			// Hiding ends any pull in progress and unmarks the tab button.
			project_scrollview.onRefreshComplete();
			EventBus.getDefault().post(
					new HomePageChangeEvent(BUSSINESS, false));
		} else {
			// Unlike the activities tab, showing again does not reload.
			isAlive = true;
			EventBus.getDefault().post(
					new HomePageChangeEvent(BUSSINESS, true));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing also ends any pull in progress.
		project_scrollview.onRefreshComplete();
		EventBus.getDefault().post(
				new HomePageChangeEvent(BUSSINESS, false));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isAlive = false;
	}


}

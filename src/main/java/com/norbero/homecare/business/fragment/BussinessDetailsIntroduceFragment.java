/*
 * Shows a merchant's profile: rating, monthly sales, delivery time, address, phone, delivery area
 * and description. The profile is fetched on a background thread each time the fragment resumes.
 * onCreateView binds the labels, onActivityCreated reads the merchant id and the HTTP manager, and
 * onResume starts the load. The reply is posted to the UI thread, where setBusinessIntroduceData
 * fills the labels. Delivery time comes from the host intent extra "DeilveryTime", not from the
 * fetched entity.
 */
package com.norbero.homecare.business.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbero.homecare.R;
import com.norbero.homecare.business.BusinessHttpManager;
import com.norbero.homecare.entity.BusinessIntroduceEntity;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.utils.StringUtil;

public class BussinessDetailsIntroduceFragment extends BaseFragment {
	private View view;
	
	private TextView producetionQualityTextView; // 商家评分
	private TextView monthSalesVolumeTextView; // 月销量
	private TextView startAndEndTimeTextView; // 服务时间
	private TextView businessAddressTextView; // 商家地址
	private TextView telephoneNumberTextView; // 联系方式
	private TextView deliveryAreaTextView; // 配送区域
	private TextView businessIntroduceTextView; // 商家介绍
	
	private String ID; // 商家id
	private BusinessHttpManager businessHttpManager;
	
	/**
	 * True from onResume until onDestroyView. The worker thread checks it before posting to the UI
	 * thread.
	 */
	private boolean isAlive = false;
	/**
	 * Created on the first load and reused on later resumes.
	 */
	private CustomProgressDialog progressDialog = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.business_details_introduce_fragment, container, false);
		initView();
		return view;
	}	

	private void initView() {
		producetionQualityTextView = (TextView) view.findViewById(R.id.producetion_quality_textview);
		monthSalesVolumeTextView = (TextView) view.findViewById(R.id.month_sales_volume_textview);
		startAndEndTimeTextView = (TextView) view.findViewById(R.id.start_and_end_time_textview);
		businessAddressTextView = (TextView) view.findViewById(R.id.business_address_textview);
		telephoneNumberTextView = (TextView) view.findViewById(R.id.telephone_number_textview);
		deliveryAreaTextView = (TextView) view.findViewById(R.id.delivery_area_textview);
		businessIntroduceTextView = (TextView) view.findViewById(R.id.business_introduce_textview);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ID = getActivity().getIntent().getStringExtra("ID");
		businessHttpManager = BusinessHttpManager.getInstance(getActivity());
	}	
	
	/**
	 * An empty field shows its label with a blank value, or "0" for rating and sales. The rating
	 * is passed through stringToRateString with "5.0" as its second argument.
	 */
	private void setBusinessIntroduceData(BusinessIntroduceEntity businessIntroduceEntity) {
		if (StringUtil.isNull(businessIntroduceEntity.getAvg())) {
			producetionQualityTextView.setText("商家评分：0");			
		} else {
			producetionQualityTextView.setText("商家评分：" + StringUtil.stringToRateString(businessIntroduceEntity.getAvg(), "5.0"));
		}	
		if (StringUtil.isNull(businessIntroduceEntity.getMonthSales())) {
			monthSalesVolumeTextView.setText("销量：0");		
		} else {
			monthSalesVolumeTextView.setText("销量：" + businessIntroduceEntity.getMonthSales());		
		}
		
		if (StringUtil.isNull(getActivity().getIntent().getStringExtra("DeilveryTime"))) {
			startAndEndTimeTextView.setText("服务时间：  ");			
		} else {
			startAndEndTimeTextView.setText("服务时间：  " + getActivity().getIntent().getStringExtra("DeilveryTime") + "分钟送达");			
		}	
		if (StringUtil.isNull(businessIntroduceEntity.getAddress())) {
			businessAddressTextView.setText("商家地址：  ");			
		} else {
			businessAddressTextView.setText("商家地址：  " + businessIntroduceEntity.getAddress());			
		}	
		if (StringUtil.isNull(businessIntroduceEntity.getPhone())) {
			telephoneNumberTextView.setText("联系方式：  ");			
		} else {
			telephoneNumberTextView.setText("联系方式：  " + businessIntroduceEntity.getPhone());			
		}	
		if (StringUtil.isNull(businessIntroduceEntity.getScope())) {
			deliveryAreaTextView.setText("配送范围：  ");			
		} else {
			deliveryAreaTextView.setText("配送范围：  " + businessIntroduceEntity.getScope());			
		}	
		if (StringUtil.isNull(businessIntroduceEntity.getRemark())) {
			businessIntroduceTextView.setText("商家详情：  ");			
		} else {
			businessIntroduceTextView.setText("商家详情：  " + businessIntroduceEntity.getRemark());			
		}	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		isAlive = true;
		// Every resume refetches, so returning to the screen reloads the profile.
		getBusinessIntroduceInfo();
	}
	
	private void getBusinessIntroduceInfo() {
		if (progressDialog == null) progressDialog = CustomProgressDialog.createDialog(mActivity);
		progressDialog.startProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// ID is set in onActivityCreated, which runs before onResume starts this thread.
				final BusinessIntroduceEntity businessIntroduceEntity = businessHttpManager.getBusinessIntroduce(ID);
				// Skips the UI update once the fragment's views are gone; a null result only stops
				// the progress dialog, and the labels keep their text.
				if (isAlive) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressDialog.stopProgressDialog();
							if (businessIntroduceEntity != null) setBusinessIntroduceData(businessIntroduceEntity);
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

/*
 * Shows one order's details for the workOrderId that the hosting activity's intent carries.
 * onCreateView inflates the layout, and initView looks up every field view and binds the product
 * adapter. The method then sets the title "订单详情" and reads the id. onActivityCreated starts
 * getOrderDeatilData, which fetches the order through PersonalCenterHttpManager on a new thread.
 * When the result is non-null and isAlive is set, the UI thread fills the product list and calls
 * setData to write the text fields. isAlive is set only in onResume and cleared in onDestroyView,
 * so a response that arrives before the fragment resumes is dropped.
 */
package com.norbero.homecare.personalcenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbero.homecare.R;
import com.norbero.homecare.adapter.PersonalOrderDetailsProductionAdapter;
import com.norbero.homecare.entity.PersonalMyOrderDetailsEntity;
import com.norbero.homecare.entity.PersonalMyOrderDetialsProductionEntity;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.personalcenter.PersonalCenterHttpManager;
import com.norbero.homecare.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailFragment_Detail extends BaseFragment {

	private View view;

	private TextView businessNameTextView;
	private TextView deliveryMoneyTextView;
	private TextView priceTextView;
	private TextView discountTextView;
	private TextView paidtTextView;
	private TextView arriveTimeTextView;
	private TextView userAddressTextView;
	private TextView orderIdTextView;
	private TextView orderTimeTextView;
	private TextView paidTypeTextView;
	private TextView remarksTextView;
	/**
	 * Read from the activity's intent in onCreateView and passed unchanged to getOrderDeatils; it
	 * is null if the intent has no "workOrderId" extra.
	 */
	private String workOrderId;
	private RelativeLayout dealcauseLayout;
	private RelativeLayout dealformatLayout;
	private RelativeLayout refundRemarkLayout;

	private TextView dealcauseTextView;
	private TextView dealformatTextView;
	private TextView refundRemarkTextview;
	private ListView shopCartListView;
    /**
     * Starts as an empty list and is replaced by the entity's own list only when that list has at
     * least one item.
     */
    private List<PersonalMyOrderDetialsProductionEntity> mProductionEntities = new ArrayList<PersonalMyOrderDetialsProductionEntity>();
    private PersonalOrderDetailsProductionAdapter personalOrderDetailsProductionAdapter;
    private PersonalCenterHttpManager personalCenterHttpManager;
	/**
	 * True only between onResume and onDestroyView; the worker thread checks it before posting to
	 * the UI.
	 */
	private boolean isAlive = false;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.center_orderdetail_detail, container, false);
		// initView reads the view field, so it must come after the inflate on the line above.
		initView();
		initTitleBar(view, "订单详情");
		// Stored before onActivityCreated starts the request that uses it.
		workOrderId = this.getActivity().getIntent().getStringExtra("workOrderId");
		return view;
	}

	private void initView() {
		personalOrderDetailsProductionAdapter = new PersonalOrderDetailsProductionAdapter(getActivity());
		
		businessNameTextView = (TextView) view.findViewById(R.id.business_name_textview);
		deliveryMoneyTextView = (TextView) view.findViewById(R.id.delivery_money_textview);
		priceTextView = (TextView) view.findViewById(R.id.price_textview);
		discountTextView = (TextView) view.findViewById(R.id.discount_textview);
		paidtTextView = (TextView) view.findViewById(R.id.paid_textview);
		arriveTimeTextView = (TextView) view.findViewById(R.id.arrive_time_textview);
		userAddressTextView = (TextView) view.findViewById(R.id.user_address_textview);
		orderIdTextView = (TextView) view.findViewById(R.id.order_id_textview);
		orderTimeTextView = (TextView) view.findViewById(R.id.order_time_textview);
		paidTypeTextView = (TextView) view.findViewById(R.id.paid_type_textview);
		remarksTextView = (TextView) view.findViewById(R.id.remarks_textview);
		dealcauseLayout = (RelativeLayout)view.findViewById(R.id.dealcause_layout);
		dealformatLayout = (RelativeLayout)view.findViewById(R.id.dealformat_layout);
		refundRemarkLayout = (RelativeLayout)view.findViewById(R.id.refund_remark_layout);
		dealcauseTextView = (TextView) view.findViewById(R.id.dealcause_textview);
		dealformatTextView = (TextView) view.findViewById(R.id.dealformat_textview);
		refundRemarkTextview = (TextView) view.findViewById(R.id.refund_remark_textview);
		
		shopCartListView = (ListView) view.findViewById(R.id.shop_cart_listView);
		// The adapter is bound while still empty; rows appear only when getOrderDeatilData passes
		// it the product list.
		shopCartListView.setAdapter(personalOrderDetailsProductionAdapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getOrderDeatilData();
	}

	@Override
	public void onResume() {
		super.onResume();
		isAlive = true;
	}
	
	/**
	 * 订单详情
	 */
	private void getOrderDeatilData() {
		personalCenterHttpManager = PersonalCenterHttpManager.getInstance(getActivity());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final PersonalMyOrderDetailsEntity personalMyOrderDetailsEntity = personalCenterHttpManager.getOrderDeatils(workOrderId);
				// A null entity leads to no UI post at all, so every field keeps the text and
				// visibility the layout gives it.
				if(personalMyOrderDetailsEntity!=null&&isAlive){
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The product list goes to the adapter only when it is non-empty, and
							// setData runs in either case.
							if(personalMyOrderDetailsEntity.getList().size()>0){
								mProductionEntities = personalMyOrderDetailsEntity.getList();
								personalOrderDetailsProductionAdapter.addAll(mProductionEntities);
							}
							setData(personalMyOrderDetailsEntity);
						}
					});
				}
			}
		}).start();
	}
	/**
	 * 设置数据
	 */
	private void setData(PersonalMyOrderDetailsEntity mEntity) {
		businessNameTextView.setText(mEntity.getSjm());
		// A fee that fails StringUtil.isNotNull is replaced by the int 0; string concatenation
		// turns either branch into text, so such a fee shows as "￥0".
		deliveryMoneyTextView.setText("￥"+(StringUtil.isNotNull(mEntity.getPsf())?mEntity.getPsf():0));
		// The order line shows the total (getZj()), the paid line the paid amount (getSf());
		// stringToPriceString is given "0.00" as the fallback.
		priceTextView.setText("订单：￥"+ StringUtil.stringToPriceString(mEntity.getZj()+"", "0.00"));
		// Appending "" turns the value into a string for stringToPriceString, with "0.00" given as
		// the fallback, as for the other two amounts.
		discountTextView.setText("优惠：￥"+ StringUtil.stringToPriceString(mEntity.getYh()+"", "0.00"));
		paidtTextView.setText("实付：￥"+ StringUtil.stringToPriceString(mEntity.getSf()+"", "0.00"));
		// These fields are set from the entity as they are, without formatting.
		arriveTimeTextView.setText(mEntity.getSdsj());
		userAddressTextView.setText(mEntity.getPsdz());
		orderIdTextView.setText(mEntity.getDdh());
		orderTimeTextView.setText(mEntity.getOpreateDate());
		paidTypeTextView.setText(mEntity.getZffs());
		remarksTextView.setText(mEntity.getBz());
		// The three optional rows are only ever made visible here, never hidden, so for an order
		// without these values the rows keep the layout's visibility.
		if(StringUtil.isNotNull(mEntity.getDealCause())){
			dealcauseLayout.setVisibility(View.VISIBLE);
			dealcauseTextView.setText(mEntity.getDealCause());
		}
		if(StringUtil.isNotNull(mEntity.getDealFormat())){
			dealformatLayout.setVisibility(View.VISIBLE);
			dealformatTextView.setText(mEntity.getDealFormat());
		}
		if(StringUtil.isNotNull(mEntity.getRemark())){
			refundRemarkLayout.setVisibility(View.VISIBLE);
			refundRemarkTextview.setText(mEntity.getRemark());
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isAlive = false;
	}

}

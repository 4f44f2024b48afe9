/*
 * Builds the order-confirmation screen for one merchant's cart and submits the order. initData
 * turns the shared cart map Account.shopCartNumbers into one display row and one send row per
 * goods key. initView reads prices, merchant data and service hours from the host activity's
 * intent and fills the totals. It also sets a default delivery date and time and wires the
 * pickers, the payment radio group and the confirm button. On confirm the order is saved on a
 * worker thread, and the UI then opens a pay or order-list screen depending on payType. The
 * delivery-time fields are shared by both pickers and by the order sent, and isAlive gates the UI
 * callback.
 */
package com.norbero.homecare.business.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.adapter.BusinessShopCartConfirmAdapter;
import com.norbero.homecare.business.BusinessHttpManager;
import com.norbero.homecare.business.activity.BusinessDetailsActivity;
import com.norbero.homecare.entity.BusinessDetailsCommodityEntity;
import com.norbero.homecare.entity.BusinessShopCartConfirmEntitiy;
import com.norbero.homecare.entity.BusinessShopCartForSendEntitiy;
import com.norbero.homecare.framework.widget.TimeChoose.ChooseDateInterface;
import com.norbero.homecare.framework.widget.TimeChoose.CostTimePicker;
import com.norbero.homecare.framework.widget.TimeChoose.DateTimePickDialogUtil;
import com.norbero.homecare.framework.widget.dialog.CustomDialog;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.personalcenter.activity.MyOrderActivity;
import com.norbero.homecare.tools.ActivityTools;
import com.norbero.homecare.utils.StringUtil;
import com.norbero.homecare.wxapi.OrderPayActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessPurchaseFragment extends BaseFragment{
	private View view;
	private BusinessHttpManager businessHttpManager;
	//收货人
	private TextView userNameTextview;
	//收货人电话
	private TextView userTelephoneTextview;
	//收货人地址
	private TextView userAddressTextview;
	//到货日期
	private TextView arriveDateTextView;
	//到货时间
	private TextView arriveTimeTextView;
	//配送费
	private TextView deilveryMoneyTextView;
	//店铺名称
	private TextView businessNameTextView;
	//合计
	private TextView totalTextView;
	//优惠
	private TextView discountTextView;
	//支付方式
	private RadioGroup purchaseTypeRadiogroup;
	//确认支付
	private TextView certainPayTextview; 
	//商品列表
	private ListView shopCartListView;
	//购买适配器
	private BusinessShopCartConfirmAdapter businessShopCartConfirmAdapter; 
	//备注输入框
	private EditText remarksEditText;
	//日期选择对话框
	private DateTimePickDialogUtil dateTimePicKDialog;
	//购买数量
	private HashMap<String, Map<BusinessDetailsCommodityEntity, Integer>> numbers = Account.shopCartNumbers;
	//配送费
	private String deilveryMoney;
	//起送价
	private String startingPrice;
	//商户Name
	private String businessName;
	//商户Code
	private String orgCode;
	//实付金额
	private String payMoney;
	//总金额（不带优惠）
	private String totalMoney;
	//购物车实体类
	private List<BusinessShopCartConfirmEntitiy> shopCartList = new ArrayList<BusinessShopCartConfirmEntitiy>();
	/**
	 * Built in step with shopCartList and sent to the server; each row carries a commodity id and
	 * the summed count for one cart key.
	 */
	private List<BusinessShopCartForSendEntitiy> shopCartForSendList = new ArrayList<BusinessShopCartForSendEntitiy>();
	//当前时间与用户预定时间
	private int currentYear,currentMonth,currentDay,currentHour,currentMinute;
	/**
	 * current* hold the moment initDate ran and are never refreshed; choose* hold the delivery
	 * date and time the order is sent with.
	 */
	private int chooseYear,chooseMonth,chooseDay,chooseHour,chooseMinute;
	/**
	 * "0", "1" or "2", set by the radio group listener; it starts as "1", so an order placed
	 * without touching the group goes down the OrderPayActivity branch.
	 */
	private String payType = "1";
	private CustomProgressDialog progressDialog = null;
	/**
	 * True between view creation or resume and onDestroyView; the worker thread checks it before
	 * touching the activity.
	 */
	private boolean isAlive =  false;
	//每天的服务时间
	private int  endServiceHour = 23,endServiceMinute = 59,startServiceHour = 0,startServiceMinute = 0;
	//选择到货时间的控件
	private CostTimePicker costTimePicker;
	//选择到货时间的对话框
	private CustomDialog mDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.business_purchase_activity, container, false);	
		// The adapter must exist before initView attaches it to the list and before initData fills
		// it.
		businessShopCartConfirmAdapter = new BusinessShopCartConfirmAdapter(getActivity());
		initTitleBar(view,"确认订单");
		initView();
		isAlive = true;
		initData();
		return view;
	}
	//初始化数据
	private void initData(){
		// Both lists are emptied first, so each call rebuilds them from the current cart.
		shopCartList.clear();
		shopCartForSendList.clear();
    	// Each outer key yields at most one row, whose count sums every commodity stored under it.
    	for(String key:numbers.keySet()){
    		BusinessShopCartConfirmEntitiy businessShopCartEntitiy = new BusinessShopCartConfirmEntitiy();
    		BusinessShopCartForSendEntitiy businessShopCartForSendEntitiy = new BusinessShopCartForSendEntitiy();
    		int itemCount = 0;
    		for (BusinessDetailsCommodityEntity itemKey:numbers.get(key).keySet()){
    			// Zero or negative counts are skipped. For example, entries A→2 and B→0 give
    			// itemCount 2, with name, price and id taken from A. With several positive
    			// entries, the last one visited wins.
    			if(numbers.get(key).get(itemKey)>0){
    				itemCount+=numbers.get(key).get(itemKey);
    				businessShopCartEntitiy.setGoodsId(key);
    				businessShopCartEntitiy.setName(itemKey.getName());
    				businessShopCartEntitiy.setPrice(itemKey.getFavorablePrice());
    				// The send row uses the commodity's own id, while the display row above uses
    				// the outer map key.
    				businessShopCartForSendEntitiy.setGoodsId(itemKey.getId());
    			}
    		}
    		// Keys whose counts are all non-positive add no row to either list.
    		if(itemCount>0){
				businessShopCartEntitiy.setNum(itemCount);
				shopCartList.add(businessShopCartEntitiy);
				businessShopCartForSendEntitiy.setCount(itemCount);
				shopCartForSendList.add(businessShopCartForSendEntitiy);
    		}
    	}
    	businessShopCartConfirmAdapter.addAll(shopCartList);
	}
	private void initView() {
		businessHttpManager = BusinessHttpManager.getInstance(getActivity());
		userNameTextview = (TextView)view.findViewById(R.id.user_name_textview);
		userTelephoneTextview = (TextView)view.findViewById(R.id.user_telephone_textview);
		userAddressTextview = (TextView)view.findViewById(R.id.user_address_textview);
		deilveryMoneyTextView = (TextView)view.findViewById(R.id.delivery_cost);
		// initDate must run before the afterEndTime checks below, because it sets the current time
		// and the service hours they compare.
		initDate();
		arriveDateTextView = (TextView)view.findViewById(R.id.arrive_date_textview);
		// Past closing time, the next day is chosen, and the order is sent with what is shown.
		if(afterEndTime()){
			Calendar nextDay = Calendar.getInstance();
			nextDay.add(Calendar.DAY_OF_MONTH, 1);
			chooseYear = nextDay.get(Calendar.YEAR);
			chooseMonth = nextDay.get(Calendar.MONTH)+1;
			chooseDay = nextDay.get(Calendar.DAY_OF_MONTH);
		}
		// chooseMonth is already 1-based here (Calendar.MONTH + 1).
		arriveDateTextView.setText(chooseYear+"年" + chooseMonth+"月" + chooseDay + "日");
		
		arriveDateTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showChooseDateDilaog();
				
			}
		});
		arriveTimeTextView = (TextView)view.findViewById(R.id.arrive_time_textview);
		// Past closing time, the opening time is chosen.
		if(afterEndTime()){
			chooseHour = startServiceHour;
			chooseMinute = startServiceMinute;
		}
		arriveTimeTextView.setText(StringUtil.format(chooseHour) + ":" + StringUtil.format(chooseMinute));
		arriveTimeTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showChooseTimeDilaog();
				
			}
		});
		businessNameTextView = (TextView)view.findViewById(R.id.business_name);
		totalTextView = (TextView)view.findViewById(R.id.total_textview);
		discountTextView = (TextView)view.findViewById(R.id.discount_textview);
		remarksEditText = (EditText)view.findViewById(R.id.remarks_edittext);
		userNameTextview.setText(Account.userbean.getUserNickName());
		userTelephoneTextview.setText(Account.userbean.getPhone());
		userAddressTextview.setText(Account.userbean.getAddress());
		// Every price and merchant value comes from the host activity's intent as a string, so
		// each later use parses it.
		Intent intent = getActivity().getIntent();
		orgCode = intent.getStringExtra("AllianceCode");
		payMoney = intent.getStringExtra("payMoney");
		totalMoney = intent.getStringExtra("totalMoney");
		deilveryMoney = intent.getStringExtra("DeilveryMoney");
		startingPrice = intent.getStringExtra("StartingPrice");
		businessName = intent.getStringExtra("Name");
		businessNameTextView.setText(businessName);
		deilveryMoneyTextView.setText("￥" + deilveryMoney);
		try{
			// The shown total is what is paid plus delivery, e.g. payMoney "30" and DeilveryMoney
			// "5" give 35.0 formatted with "0.00".
			totalTextView.setText("合计：￥" + StringUtil.stringToPriceString(Float.parseFloat(payMoney)+Float.parseFloat(deilveryMoney) + "", "0.00"));
		}catch(Exception e){
			// If either extra is missing or not numeric, the raw payMoney text is shown instead.
			totalTextView.setText(payMoney);
		}
		String discountMoney = "0";
		try{
			// The discount is totalMoney − payMoney, e.g. 40 − 30 = 10; on any parse failure it
			// stays "0".
			discountMoney = StringUtil.stringToPriceString(Float.parseFloat(totalMoney)-Float.parseFloat(payMoney)+"", "0.00");
		}catch(Exception e){
			
		}
		
		discountTextView.setText("已优惠 ：￥" + discountMoney);
		certainPayTextview = (TextView)view.findViewById(R.id.certain_pay_textview);
		certainPayTextview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					// The minimum-order check uses totalMoney, the amount before discount and
					// without delivery. For example, 40 against a StartingPrice of 20 proceeds to
					// sendPurchaseData.
					if(Float.parseFloat(totalMoney)>=Float.parseFloat(startingPrice)){
						sendPurchaseData();
					}else{
						Toast.makeText(getActivity(), "未达到起送价，不能下单!", Toast.LENGTH_LONG).show();
							}
				}catch(Exception e){
					// A missing or non-numeric totalMoney or StartingPrice lands here and no order
					// is sent.
					Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_LONG).show();
				}
				
			}
		});
		shopCartListView = (ListView)view.findViewById(R.id.shop_cart_listview);
		shopCartListView.setAdapter(businessShopCartConfirmAdapter);
		purchaseTypeRadiogroup = (RadioGroup)view.findViewById(R.id.purchase_type_radiogroup);
		purchaseTypeRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// WeChat maps to "0" and Alipay to "1"; any other checked button maps to "2",
				// which the send step treats as cash.
				if(checkedId==R.id.weixin){
					payType = "0";
				}else if(checkedId==R.id.alipey){
					payType="1";
				}else{
					payType = "2";
				}
			}
		});
	}
	//初始化日期
	private void initDate(){
		// StartTime and EndTime are expected as "hour:minute" strings.
		Intent intent = getActivity().getIntent();
		String startTime = intent.getStringExtra("StartTime");
		String endTime = intent.getStringExtra("EndTime");
		try{
			// Str2int's second argument is its default. A null string or one with fewer than two
			// parts throws, and the catch falls back to 0:00.
			startServiceHour = StringUtil.Str2int(StringUtil.Str2Strs(startTime, ":")[0],0);
			startServiceMinute = StringUtil.Str2int(StringUtil.Str2Strs(startTime, ":")[1],0);
		}catch(Exception e){
			startServiceHour = 0;
			startServiceMinute = 0;
		}
		try{
			// The same parsing for the closing time, falling back to 23:59.
			endServiceHour = StringUtil.Str2int(StringUtil.Str2Strs(endTime, ":")[0],23);
			endServiceMinute = StringUtil.Str2int(StringUtil.Str2Strs(endTime, ":")[1],59);
		}catch(Exception e){
			endServiceHour = 23;
			endServiceMinute = 59;
		}
		// Current and chosen fields are all read from this one Calendar, so the default delivery
		// time is exactly now.
		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth =calendar.get(Calendar.MONTH)+1;
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		currentMinute = calendar.get(Calendar.MINUTE);
		chooseYear = calendar.get(Calendar.YEAR);
		chooseMonth =calendar.get(Calendar.MONTH)+1;
		chooseDay = calendar.get(Calendar.DAY_OF_MONTH);
		chooseHour = calendar.get(Calendar.HOUR_OF_DAY);
		chooseMinute = calendar.get(Calendar.MINUTE);
	}
	//发送订单的方法
	private void sendPurchaseData(){
		// The progress dialog is shown here on the UI thread; it is stopped only inside the
		// runOnUiThread block below.
		progressDialog = CustomProgressDialog.createDialog(mActivity);
		progressDialog.startProgressDialog();
		// The network call runs off the UI thread, and its result is posted back with
		// runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Delivery is added to both amounts, payMoney as the amount paid and totalMoney as
				// the full amount. The delivery time is sent as year-month-day hour:minute, with
				// the month, day, hour and minute passed through StringUtil.format.
				final String orderCode = businessHttpManager.saveOrder(Account.userbean.getUserId(), 
															Account.userbean.getUserNickName(), 
															Account.userbean.getPhone(), 
															Account.userbean.getAddress(), 
															payType, 
															(Float.parseFloat(payMoney)+Float.parseFloat(deilveryMoney))+"", 
															(Float.parseFloat(totalMoney)+Float.parseFloat(deilveryMoney))+"", 
															remarksEditText.getText().toString(),
															orgCode,
															Account.userbean.getUserCode(),
															chooseYear+"-"+ StringUtil.format(chooseMonth)+"-"+StringUtil.format(chooseDay)+" " + StringUtil.format(chooseHour)+":"+StringUtil.format(chooseMinute),
															shopCartForSendList);
						// Once the views are gone, no result is posted to the UI, since getActivity()
						// may no longer be usable.
						if(isAlive){
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									progressDialog.stopProgressDialog();
									// When no order code comes back, the dialog closes and the
									// user stays on this screen to retry.
									if(!StringUtil.isNull(orderCode)){
										Intent intent = new Intent();
										// WeChat ("0") only shows a toast and opens the order
										// list, passing a bundle with index 0 and the order code.
										if(StringUtil.eq(payType, "0")){
											Toast.makeText(getActivity(), "微信支付功能正在努力开发中。", Toast.LENGTH_LONG).show();
											Bundle bundle = new Bundle();
											bundle.putInt("index", 0);
											intent.putExtra("index", bundle);
											intent.setClass(getActivity(), MyOrderActivity.class);
											intent.putExtra("workOrderCode", orderCode);
											getActivity().startActivity(intent);
										}else if(StringUtil.eq(payType, "1")){
											intent.setClass(getActivity(), OrderPayActivity.class);
											intent.putExtra("payMoney", (Float.parseFloat(payMoney)+Float.parseFloat(deilveryMoney))+"");
											intent.putExtra("businessName", businessName);
											intent.putExtra("workOrderCode", orderCode);
											getActivity().startActivity(intent);
										}else{
											Toast.makeText(getActivity(), "您已选择现金支付，稍后卖家会与您联系，请保持手机畅通", Toast.LENGTH_LONG).show();
											Bundle bundle = new Bundle();
											bundle.putInt("index", 0);
											intent.putExtra("index", bundle);
											intent.setClass(getActivity(), MyOrderActivity.class);
											intent.putExtra("workOrderCode", orderCode);
											getActivity().startActivity(intent);
										}
										// After a successful order, the host activity finishes and
										// ActivityTools is asked to close the activity registered
										// under BusinessDetailsActivity's key.
										getActivity().finish();
										ActivityTools.destoryActivity(BusinessDetailsActivity.BUSINESSDETAILSACTIVITY);
										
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
		// Re-arms the flag on resume.
		isAlive =  true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared when the views go, so a later network result does not touch the UI.
		isAlive = false;
	}
	//显示日期选择框
	public void showChooseDateDilaog(){
		// Today, or past closing time the next day (after a month's last day, the next month's first).
		Calendar firstDay = Calendar.getInstance();
		firstDay.set(currentYear, currentMonth-1, currentDay);
		if(afterEndTime()){
			firstDay.add(Calendar.DAY_OF_MONTH, 1);
		}
		// The day comes from firstDay, so the dialog's minimum and initial day match the first
		// allowed day.
		int day = firstDay.get(Calendar.DAY_OF_MONTH);
		// The dialog is given the first selectable year, month and day, plus the label it starts
		// with.
		dateTimePicKDialog = new DateTimePickDialogUtil(getActivity(), firstDay.get(Calendar.YEAR), firstDay.get(Calendar.MONTH)+1, day, chooseYear+"年" + chooseMonth+"月" + day + "日", new ChooseDateInterface() {
			
			@Override
			public void callBackDate(int chooseyear, int choosemonth, int chooseday) {
				chooseYear = chooseyear;
				chooseMonth = choosemonth;
				chooseDay = chooseday;
				arriveDateTextView.setText(chooseYear+"年" + chooseMonth+"月" + chooseDay + "日");
				// isOtherDay compares the chosen day at 01:01:01 with today at 23:59:59. When it
				// reports the same day, the time resets to the moment captured in initDate, so a
				// time picked for another day is not kept for today.
				if(!StringUtil.isOtherDay(chooseYear+StringUtil.format(chooseMonth)+StringUtil.format(chooseDay)+"010101", currentYear+StringUtil.format(currentMonth)+StringUtil.format(currentDay)+"235959")){
					chooseHour = currentHour;
					chooseMinute = currentMinute;
					arriveTimeTextView.setText(chooseHour+":"+ chooseMinute);
				}
				
			}
		});
		dateTimePicKDialog.dateTimePicKDialog();
	}
	//显示时间选择框
		public void showChooseTimeDilaog(){
			CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
			
			// For a later day, the picker spans the whole service window.
			if(StringUtil.isOtherDay(chooseYear+StringUtil.format(chooseMonth)+StringUtil.format(chooseDay)+"010101", currentYear+StringUtil.format(currentMonth)+StringUtil.format(currentDay)+"235959")){
				costTimePicker = new CostTimePicker(getActivity(), startServiceHour, startServiceMinute,endServiceHour,endServiceMinute);
			}else{
				// For today before opening, the window also starts at opening time.
				if(beforeStartTime()){
					costTimePicker = new CostTimePicker(getActivity(), startServiceHour, startServiceMinute,endServiceHour,endServiceMinute);
				}else{
					// For today after opening, the earliest choice is the time captured in
					// initDate, so no past time can be picked.
					costTimePicker = new CostTimePicker(getActivity(), currentHour, currentMinute,endServiceHour,endServiceMinute);
				}
			}
			builder.setTitle("请选择时间");
			builder.setContentView(costTimePicker.getView());
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The picked values become the delivery time sent with the order.
					chooseHour = costTimePicker.getHours();
					chooseMinute = costTimePicker.getMinutes();
					arriveTimeTextView.setText(StringUtil.format(costTimePicker.getHours()) + ":" + StringUtil.format(costTimePicker.getMinutes()));
					mDialog.dismiss();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mDialog.dismiss();
				}
			});
			// mDialog is assigned here, before either button can fire, so the listeners above can
			// dismiss it.
			mDialog = builder.create();
			mDialog.show();
		}
	//当前是否还在开始时间前面
	private boolean beforeStartTime(){
		// True unless the current time is strictly after opening. With opening at 8:00, 7:59 and
		// 8:00 give true and 8:01 gives false.
		boolean b = true;
		if(currentHour>=startServiceHour){
			if(currentHour==startServiceHour){
				if(currentMinute>startServiceMinute){
					b = false;
				}
			}else{
				b = false;
			}
		}
		return b;
	}
	//当前是否还在结束时间后面
	private boolean afterEndTime(){
		// True unless the current time is strictly before closing. With closing at 22:00, 21:59
		// gives false and 22:00 gives true. Both checks use the time captured in initDate, not a
		// fresh clock reading.
		boolean b =true;
		if(currentHour<=endServiceHour){
			if(currentHour==endServiceHour){
				if(currentMinute<endServiceMinute){
					b = false;
				}
			}else{
				b = false;
			}
		}
		return b;
	}
}

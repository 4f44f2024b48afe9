/*
 * Loads one merchant's products on a background thread and shows them as a category list on the
 * left and that category's products on the right, with a shopping-cart bar that shows item count,
 * original total and discounted total. The per-product quantity map `numbers` is shared with the
 * product adapter, the cart popup and Account.shopCartNumbers. Each ModifyCountEvent or popup
 * change recomputes the totals from it. The order of calls is fixed: onCreateView creates the map,
 * onActivityCreated binds the views and starts the load, setCommondityData seeds every quantity at
 * zero, and only then do count events update the bar. Settlement sends the totals and merchant
 * extras to the purchase screen, or opens login when no user is signed in.
 */
package com.norbero.homecare.business.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.adapter.BusinessDetailsCommodityAdapter;
import com.norbero.homecare.adapter.BusinessDetailsCommodityTypeAdapter;
import com.norbero.homecare.business.BusinessHttpManager;
import com.norbero.homecare.business.ChooseProductionChanged;
import com.norbero.homecare.business.activity.BusinessDetailsActivity;
import com.norbero.homecare.business.activity.BusinessPurchaseActivity;
import com.norbero.homecare.business.widget.ShoppingCartListPopwindow;
import com.norbero.homecare.entity.BusinessCommondityTypeEntity;
import com.norbero.homecare.entity.BusinessDetailsCommodityEntity;
import com.norbero.homecare.event.ModifyCountEvent;
import com.norbero.homecare.framework.widget.dialog.CustomDialog;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.login.activity.LoginActivity;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.tools.ActivityTools;
import com.norbero.homecare.utils.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BussinessDetailsCommodityFragment extends BaseFragment {
	private ListView productionTypeListview;
	private ListView productionListview;
	private View view;
	private List<BusinessDetailsCommodityEntity> businessDetailsCommodityList = new ArrayList<BusinessDetailsCommodityEntity>();// 当前显示的商品列表
	private List<BusinessCommondityTypeEntity> businessCommondityTypeList = new ArrayList<BusinessCommondityTypeEntity>();// 商品类型集合
	/**
	 * Keyed by category name. It stays null until the background request in getProductInfo
	 * returns, and it is assigned on that worker thread.
	 */
	private Map<String, List<BusinessDetailsCommodityEntity>> productionMap; // 所有商品信息

	private BusinessDetailsCommodityTypeAdapter businessDetailsCommodityTypeAdapter;
	private BusinessDetailsCommodityAdapter businessDetailsCommodityAdapter;
	private TextView shoppingCartTextview;
	private TextView priceSumTextview;
	private TextView originalPriceSumTextview;
	private TextView discountSumTextview;
	private TextView settlementTextview;
	private TextView productionTypeTextView;
	private RelativeLayout shoppingCartLayout;
	private View tableLine;// 用来定位popuwindow的参数

	private BusinessCommondityTypeEntity showEntityType; // 右边商品详情listview显示的商品类别

	private BusinessHttpManager businessHttpManager;

	private CustomDialog mDialog; // 清空购物车dialog

	/**
	 * Set by changeShopCartData and reset by cleanShopCart. The cart-bar click and the settlement
	 * button both do nothing useful while it is zero.
	 */
	private int shoppingSum = 0; // 总数量

	/**
	 * 记录每件商品的选购数量，String是商品id，Map（商品，商品数量）
	 */
	private HashMap<String, Map<BusinessDetailsCommodityEntity, Integer>> numbers;

	private String ID; // 传送过来的商家id
	/**
	 * True from onActivityCreated (the reply may come before onResume) until onDestroyView; the
	 * background load checks it so that it does not touch the UI once the views are gone.
	 */
	private boolean isAlive = false;
	private CustomProgressDialog progressDialog = null;

	/**
	 * Both sums are rebuilt from zero on every recomputation. The discount shown to the user is
	 * original minus discounted.
	 */
	private double originalPriceSum; // 原价总和
	private double discountPriceSum; // 优惠价总和

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(
				R.layout.business_details_commodity_fragment_layout, container,
				false);
		view.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		// Created here and not in onActivityCreated, because initData writes into it while loading
		// and it must exist before that.
		numbers = new HashMap<String, Map<BusinessDetailsCommodityEntity, Integer>>();

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The merchant id comes from the host activity's intent, so every fragment of that
		// activity reads the same value.
		ID = getActivity().getIntent().getStringExtra("ID");
		businessDetailsCommodityTypeAdapter = new BusinessDetailsCommodityTypeAdapter(
				getActivity());
		businessDetailsCommodityAdapter = new BusinessDetailsCommodityAdapter(
				getActivity());
		businessHttpManager = BusinessHttpManager.getInstance(getActivity());
		shoppingCartLayout = (RelativeLayout) view
				.findViewById(R.id.shopping_cart_layout);
		shoppingCartLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty cart opens no popup.
				if (shoppingSum > 0) {
					showCartShoppingList();
				}
			}
		});
		productionTypeListview = (ListView) view
				.findViewById(R.id.production_type_listview);
		productionTypeListview.setAdapter(businessDetailsCommodityTypeAdapter);
		productionTypeListview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Tapping a category swaps the right-hand list to that category's products
						// and updates the title. It also marks the row as selected so the type
						// adapter can highlight it.
						showEntityType = businessDetailsCommodityTypeAdapter
								.getItem(position);
						productionTypeTextView.setText(showEntityType.getType());
						businessDetailsCommodityAdapter
								.addAll(productionMap.get(showEntityType
										.getType()));
						businessDetailsCommodityTypeAdapter
								.setSelectItem(position); // 记录被选中的位置
						businessDetailsCommodityTypeAdapter
								.notifyDataSetChanged();
					}
				});

		productionListview = (ListView) view
				.findViewById(R.id.production_listview);
		productionListview.setAdapter(businessDetailsCommodityAdapter);
		shoppingCartTextview = (TextView) view
				.findViewById(R.id.shopping_cart_textview);
		settlementTextview = (TextView) view
				.findViewById(R.id.settlement_textview);
		settlementTextview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null userbean means no one is logged in; the cart is kept and the login screen
				// opens instead.
				if (Account.userbean == null) {
					Intent it = new Intent();
					it.setClass(getActivity(), LoginActivity.class);
					getActivity().startActivity(it);
				} else {
					if (shoppingSum > 0) {
						Intent it = new Intent();
						it.setClass(getActivity(), BusinessPurchaseActivity.class);
						// The merchant fields are copied unchanged from the host intent under the
						// same keys.
						it.putExtra(
								"AllianceCode",
								getActivity().getIntent().getStringExtra(
										"AllianceCode"));
						it.putExtra(
								"Name",
								getActivity().getIntent()
										.getStringExtra("Name"));
						it.putExtra(
								"DeilveryMoney",
								getActivity().getIntent().getStringExtra(
										"DeilveryMoney"));
						it.putExtra(
								"StartingPrice",
								getActivity().getIntent().getStringExtra(
										"StartingPrice"));
						it.putExtra(
								"StartTime",
								getActivity().getIntent().getStringExtra(
										"StartTime"));
						it.putExtra(
								"EndTime",
								getActivity().getIntent().getStringExtra(
										"EndTime"));
						// The purchase screen gets amounts formatted with the "0.00" pattern,
						// while the on-screen labels use "0".
						it.putExtra(
								"totalMoney",
								StringUtil.stringToPriceString(
										originalPriceSum + "", "0.00"));
						it.putExtra(
								"payMoney",
								StringUtil.stringToPriceString(
										discountPriceSum + "", "0.00"));						
						getActivity().startActivity(it);
						// Registers the host activity with ActivityTools under the
						// BusinessDetailsActivity key after the purchase screen starts.
						ActivityTools
								.addDestoryActivity(
										getActivity(),
										BusinessDetailsActivity.BUSINESSDETAILSACTIVITY);

					} else {
						Toast.makeText(getActivity(), "您没有购买任何商品", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});
		tableLine = view.findViewById(R.id.table_line);
		priceSumTextview = (TextView) view.findViewById(R.id.price_sum);
		productionTypeTextView = (TextView) view
				.findViewById(R.id.production_type_textview);
		originalPriceSumTextview = (TextView) view
				.findViewById(R.id.original_price_sum);
		discountSumTextview = (TextView) view.findViewById(R.id.discount_sum);
		isAlive = true;
		getProductInfo();
	}

	@Override
	public void onResume() {
		super.onResume();
		isAlive = true;
		// Registration is paired with unregister in onPause, so count events reach this fragment
		// only while it is resumed.
		EventBus.getDefault().register(this);
	}

	private void getProductInfo() {
		// mActivity comes from BaseFragment. The dialog is stopped only inside the UI-thread
		// runnable, so it stays up if the views are destroyed first.
		progressDialog = CustomProgressDialog.createDialog(mActivity);
		progressDialog.startProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This is a blocking network call on the worker thread. The result is read later
				// on the UI thread through the same field.
				productionMap = businessHttpManager
						.getBusinessProduction(ID);

				// Once the fragment's views are gone, the result is dropped.
				if (isAlive) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressDialog.stopProgressDialog();
							// An empty result, or null from a refused request, leaves both lists
							// empty.
							if (productionMap != null && !productionMap.isEmpty()) {
								setCommondityData();
							}
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 按类别整理商品数据并显示，推荐商品排在最前
	 */
	private void setCommondityData() {
		// Clearing first keeps a repeated call from listing categories twice.
		businessCommondityTypeList.clear();
		// The "推荐商品" category is put first when present, and the loop below skips that key. For
		// example, keys {A, 推荐商品, B} give 推荐商品 first, then A and B in the map's iteration order.
		if (StringUtil.isNotNull(productionMap.get("推荐商品"))) {
			BusinessCommondityTypeEntity businessCommondityTypeEntity = new BusinessCommondityTypeEntity();
			businessCommondityTypeEntity.setType("推荐商品");
			businessCommondityTypeEntity.setProduction(productionMap
					.get("推荐商品"));
			businessCommondityTypeList.add(businessCommondityTypeEntity);
			initData(productionMap.get("推荐商品"));
		}
		for (String key : productionMap.keySet()) {
			if (!StringUtil.eq(key, "推荐商品")) {
				BusinessCommondityTypeEntity businessCommondityTypeEntity = new BusinessCommondityTypeEntity();
				System.out.println("key= " + key + " and value= "
						+ productionMap.get(key));
				businessCommondityTypeEntity.setType(key);
				businessCommondityTypeEntity.setProduction(productionMap
						.get(key));
				businessCommondityTypeList.add(businessCommondityTypeEntity);
				initData(productionMap.get(key));
			}

		}
		// The first category in the list is shown by default; with no categories both lists stay
		// empty.
		if (businessCommondityTypeList.size() >= 1) {
			businessDetailsCommodityTypeAdapter
					.addAll(businessCommondityTypeList);
			showEntityType = businessCommondityTypeList.get(0);
			productionTypeTextView.setText(showEntityType.getType());
			businessDetailsCommodityAdapter.addAll(productionMap
					.get(showEntityType.getType()));
		}
	}

	/**
	 * 初始话商品数量为0
	 * 
	 * @param data
	 *            传入某一类型的商品信息
	 */
	private void initData(List<BusinessDetailsCommodityEntity> data) {
		// Each product id maps to a single-entry map {product → 0}. An id that appears in two
		// categories is overwritten by the later one, so each id keeps one entry.
		for (BusinessDetailsCommodityEntity obj : data) {
			Map<BusinessDetailsCommodityEntity, Integer> iteMap = new HashMap<BusinessDetailsCommodityEntity, Integer>();
			iteMap.put(obj, 0);
			numbers.put(obj.getId(), iteMap);
		}
		// The adapter receives this same map object, so quantities it changes are visible here.
		businessDetailsCommodityAdapter.setNumbers(numbers);
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isAlive = false;
	}

	/**
	 * 监听点击 +-事件
	 * 
	 * @param event
	 */
	public void onEventMainThread(ModifyCountEvent event) {
		// Totals are recomputed before the map is published to Account, so other screens see the
		// counts that match the bar.
		changeShopCartData();
		Account.shopCartNumbers = numbers;
	}

	/** 当改变商品的数量的时候，更改购物车信息 */
	private void changeShopCartData() {
		// The totals are summed afresh from every entry rather than adjusted by the change.
		// Example: price "10", favorable price "8", count 3 gives original 30, discounted 24 and a
		// discount label of 6.
		int count = 0;
		originalPriceSum = 0;
		discountPriceSum = 0;
		// The field is replaced by the adapter's map, so the popup and settlement use the counts
		// the adapter holds.
		numbers = businessDetailsCommodityAdapter.getNumbers();
		for (String key : numbers.keySet()) {
			String eachPrice = "0";
			String favorablePrice = "0";
			int itemCount = 0;
			// Inner maps hold one entry per id after initData. If one held several, the prices of
			// the last entry iterated would apply to the summed count.
			for (BusinessDetailsCommodityEntity itemKey : numbers.get(key)
					.keySet()) {
				eachPrice = itemKey.getPrice();
				favorablePrice = itemKey.getFavorablePrice();
				itemCount += numbers.get(key).get(itemKey);
			}
			// Prices are strings. A price that is not a number makes parseDouble throw
			// NumberFormatException.
			originalPriceSum += itemCount * Double.parseDouble(eachPrice);
			discountPriceSum += itemCount * Double.parseDouble(favorablePrice);
			count += itemCount;
		}
		priceSumTextview.setText("合计：￥" + StringUtil.stringToPriceString(
				discountPriceSum + "", "0"));
		originalPriceSumTextview.setText("原价：￥"
				+ StringUtil.stringToPriceString(originalPriceSum + "", "0"));
		discountSumTextview.setText("优惠：￥"
				+ StringUtil.stringToPriceString(originalPriceSum
						- discountPriceSum + "", "0"));
		// The item count used to gate the popup and settlement is updated here, together with the
		// badge.
		shoppingSum = count;
		shoppingCartTextview.setText(count + "");
	}

	/** 弹出购物车列表 */
	ShoppingCartListPopwindow menuWindow; // 购物车列表显示

	/**
	 * A new popup is built on each open. Its callback stores the popup's map in `numbers` and in
	 * Account, then recomputes the totals, which re-reads `numbers` from the adapter. After that
	 * it refreshes the adapter and pushes the new totals back into the popup.
	 */
	private void showCartShoppingList() {
		menuWindow = new ShoppingCartListPopwindow(getActivity(),
				itemsOnClick, new ChooseProductionChanged() {

					@Override
					public void callBackProductionChanged(
							HashMap<String, Map<BusinessDetailsCommodityEntity, Integer>> ShopCartNumbers) {
						numbers = ShopCartNumbers;
						Account.shopCartNumbers = numbers;
						menuWindow.setData(numbers);
						changeShopCartData();
						businessDetailsCommodityAdapter
								.refreshNumbers(numbers);
						menuWindow
								.setOrderSumData(
										StringUtil
												.stringToPriceString(
														discountPriceSum + "",
														"0"),
										StringUtil
												.stringToPriceString(
														originalPriceSum + "",
														"0"),
										StringUtil.stringToPriceString(
												originalPriceSum
														- discountPriceSum + "",
												"0"), shoppingSum);
					}
				});
		menuWindow.setOrderSumData(
				StringUtil.stringToPriceString(discountPriceSum + "", "0"),
				StringUtil.stringToPriceString(originalPriceSum + "", "0"),
				StringUtil.stringToPriceString(originalPriceSum
						- discountPriceSum + "", "0"), shoppingSum);
		menuWindow.setData(numbers);
		// 显示窗口
		int[] location = new int[2];
		// The popup's bottom edge is placed on the divider line: y is the line's screen y minus
		// the popup's measured height. For example, a line at 1500 and a popup 600 high gives y =
		// 900.
		tableLine.getLocationOnScreen(location);
		menuWindow.showAtLocation(tableLine, Gravity.NO_GRAVITY, location[0],
				location[1] - menuWindow.getContentView().getMeasuredHeight());
	}

	/**
	 * Clicks inside the popup: only the settlement_textview id opens the clear-cart confirmation,
	 * and every other id is ignored.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.settlement_textview:
				showCleanShopCartDilaog();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Both buttons dismiss mDialog. The confirm button clears the cart before dismissing.
	 */
	public void showCleanShopCartDilaog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setTitle("清空购物车");
		builder.setMessage("是否确定清空购物车？");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						cleanShopCart();
						mDialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mDialog.dismiss();
					}
				});
		mDialog = builder.create();
		mDialog.show();
	}

	/**
	 * Every quantity is set to zero inside the existing inner maps, so ids and products stay as
	 * keys. The totals and labels are reset directly rather than recomputed.
	 */
	private void cleanShopCart() {
		if (!productionMap.isEmpty()) {
			Toast.makeText(getActivity(), "购物车已清空", Toast.LENGTH_SHORT).show();
			for (String key : numbers.keySet()) {
				for (BusinessDetailsCommodityEntity mBusinessDetailsCommodityEntity : numbers
						.get(key).keySet()) {
					numbers.get(key).put(mBusinessDetailsCommodityEntity, 0);
				}
			}
			businessDetailsCommodityAdapter.refreshNumbers(numbers);
			originalPriceSum = 0;
			discountPriceSum = 0;
			shoppingSum = 0;
			priceSumTextview.setText("合计：￥0");
			originalPriceSumTextview.setText("原价：￥0");
			discountSumTextview.setText("优惠：￥0");
			shoppingCartTextview.setText("0");
		}
		// The popup is dismissed in both branches; this method is reached only from a button
		// inside it.
		menuWindow.dismiss();
	}
}

/*
 * Shows the shopping cart as a pop-up anchored to the bottom of the screen. The constructor
 * inflates the layout, binds the list to a BusinessShopCartAdapter and forwards settlement clicks
 * to the caller's listener. setData must be called to fill the window: it flattens the per-key
 * quantity map into a list of items with a positive count and hands both the map and the list to
 * the adapter. It then sizes the ListView to fit its rows or to half the screen, whichever is
 * smaller. setOrderSumData fills the total, original price, discount and item count labels on its
 * own, and a touch above the content panel dismisses the window.
 */
package com.norbero.homecare.business.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbero.homecare.R;
import com.norbero.homecare.adapter.BusinessShopCartAdapter;
import com.norbero.homecare.business.ChooseProductionChanged;
import com.norbero.homecare.entity.BusinessDetailsCommodityEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCartListPopwindow extends PopupWindow {
	private View mMenuView;
	private TextView settlement_textview;
	private ListView shopCartListView;
	private BusinessShopCartAdapter businessShopCartAdapter;

	private TextView priceSumTextview, originalPriceSumTextview,
			discountSumTextview, shoppingCartSumTextview;

	/**
	 * Read once in the constructor and used only to cap the list height at half the screen.
	 */
	private int screenWidth, screenHight;

	/**
	 * Reused buffer that is cleared and refilled on every setData call.
	 */
	private List<BusinessDetailsCommodityEntity> businessDetailsCommodityList = new ArrayList<BusinessDetailsCommodityEntity>();

	/**
	 * The outer key groups items, and each inner map gives an item's quantity; only entries above
	 * zero are shown.
	 */
	private HashMap<String, Map<BusinessDetailsCommodityEntity, Integer>> shopCartNumbers;

	@SuppressWarnings("deprecation")
	public ShoppingCartListPopwindow(Activity context,
			View.OnClickListener itemsOnClick,
			ChooseProductionChanged chooseProductionChanged) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(
				R.layout.shopping_cart_list_popwindow, null);
		// Measures with an unspecified size so the view has dimensions before it is attached to a
		// window.
		mMenuView.measure(0, 0);

		settlement_textview = (TextView) mMenuView
				.findViewById(R.id.settlement_textview);

		shopCartListView = (ListView) mMenuView
				.findViewById(R.id.shopcart_listview);

		shoppingCartSumTextview = (TextView) mMenuView
				.findViewById(R.id.shopping_cart_sum_textview);

		priceSumTextview = (TextView) mMenuView.findViewById(R.id.price_sum);
		originalPriceSumTextview = (TextView) mMenuView
				.findViewById(R.id.original_price_sum);
		discountSumTextview = (TextView) mMenuView
				.findViewById(R.id.discount_sum);

		businessShopCartAdapter = new BusinessShopCartAdapter(context,
				chooseProductionChanged);

		shopCartListView.setAdapter(businessShopCartAdapter);

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		screenHight = wm.getDefaultDisplay().getHeight();
		screenWidth = wm.getDefaultDisplay().getWidth();

		settlement_textview.setOnClickListener(itemsOnClick);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.anim.slide_in_from_bottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// 点击弹出布局上方区域时关闭窗体
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// This is the panel's top edge inside the root view, and y uses the same
				// coordinates, so a release with y below this value falls in the shaded area above
				// the panel.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, not only the touches that
				// dismiss the window.
				return true;
			}
		});

	}

	private void setShopCartData() {
		int count = 0;
		businessDetailsCommodityList.clear();
		for (String key : shopCartNumbers.keySet()) {
			for (BusinessDetailsCommodityEntity itemKey : shopCartNumbers.get(
					key).keySet()) {
				if(shopCartNumbers.get(key).get(itemKey) > 0){
					businessDetailsCommodityList.add(itemKey);
					count ++;
				}
			}
		}

		// When nothing is left in the cart, the window closes instead of showing an empty list.
		if (businessDetailsCommodityList.size() == 0) {
			dismiss();
		} else {

			businessShopCartAdapter.setNumbers(shopCartNumbers);

			businessShopCartAdapter.addAll(businessDetailsCommodityList);

			// The list height is the row height times the item count, capped at half the screen.
			// With 120 px rows and 5 items this gives 600, which is under 960 on a 1920 px screen;
			// 10 items give 1200, so the height becomes 960.
			if (getListViewHight() * count > (screenHight / 2)) {
				ViewGroup.LayoutParams linearParams = shopCartListView
						.getLayoutParams();
				linearParams.width = screenWidth;
				linearParams.height = screenHight / 2;
				shopCartListView.setLayoutParams(linearParams);
			} else {
				ViewGroup.LayoutParams linearParams = shopCartListView
						.getLayoutParams();
				linearParams.width = screenWidth;
				linearParams.height = getListViewHight() * count;
				shopCartListView.setLayoutParams(linearParams);
			}
		}
	}

	/**
	 * 设置购物车事物数据
	 * */
	public void setData(
			HashMap<String, Map<BusinessDetailsCommodityEntity, Integer>> numbers) {
		// Replaces the stored map and rebuilds the list at once, so setData alone drives the
		// refresh.
		shopCartNumbers = numbers;
		setShopCartData();
	}

	/***
	 * 获取ListView实际高度
	 * */
	public int getListViewHight() {
		// Measures with an unspecified spec; callers multiply the result by the item count,
		// treating it as the height of one row.
		shopCartListView.measure(0, 0);
		return shopCartListView.getMeasuredHeight();
	}

	/********
	 * 设置订单总花费
	 * **********/
	public void setOrderSumData(String payMoney, String originalPriceSum,
			String discountSum, int orderNumber) {
		// Values are shown as given, prefixed with a label and the yuan sign, and orderNumber is
		// turned into text by string concatenation.
		priceSumTextview.setText("合计："+"￥" + payMoney);
		originalPriceSumTextview.setText("原价："+"￥" + originalPriceSum);
		discountSumTextview.setText("优惠："+"￥" + discountSum);
		shoppingCartSumTextview.setText(orderNumber + "");
	}
}

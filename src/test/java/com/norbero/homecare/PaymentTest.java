/*
 * Checks payment for orders, reusing OrdersTest's static helpers to log in, check out and pop
 * started intents. The Alipay path sets what PayTask answers, taps the pay button, and then opens
 * ZfbResultActivity from the intent that tap starts. The helper result checks the resultStatus
 * handed on and returns the result text. The WeChat path builds WXPayEntryActivity from intents
 * that carry a response code, and feeds later codes in through newIntent.
 */
package com.norbero.homecare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.norbero.homecare.wxapi.OrderPayActivity;
import com.norbero.homecare.wxapi.WXPayEntryActivity;
import com.norbero.homecare.wxapi.ZfbResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Paying an order with Alipay, the Alipay result page, the WeChat result callback. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	/**
	 * Each test starts from a reset state, and the user and orders it needs are made anew.
	 */
	@Before
	public void setUp() {
		AppTest.reset();
	}

	@After
	public void tearDown() {
		AppTest.reset();
	}

	@Test
	public void payingAfterCheckoutShowsTheResultPage() {
		OrdersTest.user();
		// Checking out with Alipay starts OrderPayActivity straight away, with no list in between.
		Intent i = OrdersTest.checkout(1, R.id.alipey);
		String code = OrdersTest.lastOrder().get("workOrderCode").toString();
		assertEquals(OrderPayActivity.class.getName(), i.getComponent().getClassName());
		Activity pay = Robolectric.buildActivity(OrderPayActivity.class, i).setup().get();
		AppTest.settle();
		String t = AppTest.texts(pay.getWindow().getDecorView());
		// ￥30.0 is one portion at 25 plus the 5 delivery fee.
		assertTrue(t, t.contains("付款") && t.contains("老张家常菜") && t.contains("￥30.0") && t.contains(code) && t.contains("支付宝支付"));
		// With no raw answer the status handed on is 0, and the result page shows failure in red.
		assertEquals("支付失败", result(pay, null, "0"));
		// Status 8000 is also shown as success, but the pay screen stays open.
		assertEquals("支付成功", result(pay, "resultStatus={8000};memo={处理中};result={}", "8000"));
		assertFalse(pay.isFinishing());
		// Status 9000, with the order's code as out_trade_no, shows success and finishes the pay
		// screen.
		assertEquals("支付成功", result(pay, "resultStatus={9000};memo={};result={out_trade_no=\"" + code + "\"}", "9000"));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void payButtonOfOrderListPaysServerAmountWhileUnpaid() {
		OrdersTest.user();
		OrdersTest.checkout(2, R.id.alipey);
		Map<String, Object> o = OrdersTest.lastOrder();
		Activity list = OrdersTest.orders(1);
		OrdersTest.row(list, 0).findViewById(R.id.buttom_right_button).performClick();
		Intent i = OrdersTest.next();
		Activity pay = Robolectric.buildActivity(OrderPayActivity.class, i).setup().get();
		AppTest.settle();
		String t = AppTest.texts(pay.getWindow().getDecorView());
		// Two portions at 25 plus 5 delivery come to ￥55.00, and the pay screen shows this amount
		// as the server holds it.
		assertTrue(t, t.contains("￥55.00") && t.contains(o.get("workOrderCode").toString()));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.certain_pay_button).getVisibility());
		// After the server marks the order 0, reopening the same intent is refused with a toast
		// and the pay button is hidden.
		AppTest.server().setOrderState(o.get("workOrderCode").toString(), "0");
		Activity paid = Robolectric.buildActivity(OrderPayActivity.class, i).setup().get();
		AppTest.settle();
		assertEquals("该订单不可支付", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, paid.findViewById(R.id.certain_pay_button).getVisibility());
	}

	@Test
	public void wechatCallbackShowsSuccessFailureOrCancel() {
		ActivityController<WXPayEntryActivity> c = Robolectric.buildActivity(WXPayEntryActivity.class, wx(0)).setup();
		TextView v = (TextView) c.get().findViewById(R.id.pay_success_pic);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("支付成功", v.getText().toString());
		assertTrue(AppTest.texts(c.get().getWindow().getDecorView()).contains("支付结果"));
		// newIntent reuses the same screen, so the TextView v fetched once shows each new result.
		// Code -1 shows failure in red and -2 shows cancel in green.
		c.newIntent(wx(-1));
		assertEquals("支付失败", v.getText().toString());
		assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.red), v.getCurrentTextColor());
		c.newIntent(wx(-2));
		assertEquals("取消支付", v.getText().toString());
		assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.green), v.getCurrentTextColor());
	}

	/** Taps the pay button with the stand-in answering raw (null: its default), checks the status handed on, returns the page's text. */
	private static String result(Activity pay, String raw, String status) {
		// Sets the answer PayTask gives before tapping, so one pay screen can be tried with
		// several results in turn.
		PayTask.setResult(raw);
		pay.findViewById(R.id.certain_pay_button).performClick();
		AppTest.settle();
		Intent i = OrdersTest.next();
		assertEquals(status, i.getStringExtra("resultStatus"));
		Activity r = Robolectric.buildActivity(ZfbResultActivity.class, i).setup().get();
		assertTrue(AppTest.texts(r.getWindow().getDecorView()).contains("支付结果"));
		TextView v = (TextView) r.findViewById(R.id.pay_success_pic);
		// The red colour is checked only for the failure status "0".
		if (status.equals("0")) assertEquals(r.getColor(R.color.red), v.getCurrentTextColor());
		return v.getText().toString();
	}

	private static Intent wx(int errCode) {
		// Carries the response code and an empty error string as the extras the WeChat result
		// screen reads.
		return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtra("_wxapi_baseresp_errcode", errCode)
				.putExtra("_wxapi_baseresp_errstr", "");
	}
}

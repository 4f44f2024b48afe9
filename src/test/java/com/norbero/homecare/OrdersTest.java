/*
 * Drives the order screens end to end under Robolectric. Each test logs in a fresh user, places
 * orders through the purchase screen with checkout, and moves them on the test server with
 * setOrderState. It then opens the list, detail, refund, review and my-refunds screens with the
 * intents the previous screen started. next pops those intents in order, so each test reads one
 * right after the tap that starts it. Assertions read the rendered views through rows and
 * AppTest.texts, and the server's order rows through lastOrder. The static helpers at the end are
 * also called from PaymentTest.
 */
package com.norbero.homecare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.business.activity.BusinessPurchaseActivity;
import com.norbero.homecare.entity.BusinessDetailsCommodityEntity;
import com.norbero.homecare.personalcenter.activity.ApplyRefundActivity;
import com.norbero.homecare.personalcenter.activity.MyBackMoneyActivity;
import com.norbero.homecare.personalcenter.activity.MyOrderActivity;
import com.norbero.homecare.personalcenter.activity.MyOrderFragment_Appraise_AddActivity;
import com.norbero.homecare.personalcenter.activity.OrderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** My orders by status, an order's detail, cancel/refund, agree to the merchant's refund, review, my refunds. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/**
	 * reset runs both before and after each test, so every test starts from and leaves the same
	 * reset state.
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
	public void eachTabListsItsOrdersWithTheirButtons() {
		user();
		// pay and state pair by index, and order i+1 holds i+1 portions. The last order (6
		// portions, state 102) is therefore the newest.
		int[] pay = { R.id.cash, R.id.weixin, R.id.alipey, R.id.alipey, R.id.alipey, R.id.alipey };
		String[] state = { "3", "3", "0", "4", "5", "102" };
		for (int i = 0; i < pay.length; i++) {
			checkout(i + 1, pay[i]);
			AppTest.server().setOrderState(lastOrder().get("workOrderCode").toString(), state[i]);
		}
		Activity a = orders(0);
		// Rows come newest first: the state-102 order heads the list and the cash order in state 3
		// is last. Of the two state-3 orders, only the WeChat one shows 付款, so that button depends
		// on the pay method as well as the state. The pay label keeps its trailing space because
		// rows does not trim the right button.
		assertEquals(Arrays.asList("商家申请退单:,同意退单", "待评价:,评价", "派单中:,退单", "待派单:取消订单,", "待付款:取消订单,付款 ", "待付款:取消订单,"), rows(a));
		String first = AppTest.texts(row(a, 0));
		// Row 0 is the newest order, so its text must carry ×6 and the same payMoney that
		// lastOrder reads from the server.
		assertTrue(first, first.contains("老张家常菜") && first.contains("红烧肉×6") && first.contains("￥" + lastOrder().get("payMoney")));
		tab(a, R.id.button_pay);
		// The pay tab keeps only the two state-3 orders, still newest first.
		assertEquals(Arrays.asList("待付款:取消订单,付款 ", "待付款:取消订单,"), rows(a));
		// Row 0 here is the WeChat order. Its pay button answers with a toast instead of starting
		// a screen.
		row(a, 0).findViewById(R.id.buttom_right_button).performClick();
		assertEquals("微信支付功能暂未开启", ShadowToast.getTextOfLatestToast());
		tab(a, R.id.button_not_send);
		assertEquals(Arrays.asList("待派单:取消订单,"), rows(a));
		tab(a, R.id.button_send);
		assertEquals(Arrays.asList("派单中:,退单"), rows(a));
		tab(a, R.id.button_appraise);
		assertEquals(Arrays.asList("待评价:,评价"), rows(a));
	}

	@Test
	public void detailShowsMerchantAmountsAndItems() {
		user();
		checkout(2, R.id.alipey);
		Activity list = orders(0);
		row(list, 0).findViewById(R.id.order_title_layout).performClick();
		// The title tap queued the detail intent, and next pops it to build the detail screen.
		Activity d = Robolectric.buildActivity(OrderDetailActivity.class, next()).setup().get();
		tab(d, R.id.button_detail);
		String t = AppTest.texts(d.getWindow().getDecorView());
		// With n = 2 the purchase sent totalMoney 56.00 and payMoney 50.00. Adding the ￥5.00
		// delivery fee gives 订单 ￥61.00 and 实付 ￥55.00, and their difference is the 优惠 ￥6.00.
		for (String s : new String[] { "老张家常菜", "￥5.00", "订单：￥61.00", "优惠：￥6.00", "实付：￥55.00", "支付宝", "红烧肉",
				lastOrder().get("workOrderCode").toString(), Account.userbean.getAddress() })
			assertTrue(s + " in " + t, t.contains(s));
		// The selected detail tab is marked by this background colour.
		assertEquals(0xff8ec21f, ((ColorDrawable) d.findViewById(R.id.button_detail).getBackground()).getColor());
	}

	@Test
	public void cancellingNeedsReasonAndTextThenShowsUnderMyRefunds() {
		user();
		checkout(1, R.id.alipey);
		Map<String, Object> o = lastOrder();
		// Tab 1 lists unpaid orders. On it the fresh Alipay order's left button is the cancel
		// entry that opens the refund form.
		Activity list = orders(1);
		row(list, 0).findViewById(R.id.buttom_left_button).performClick();
		Intent i = next();
		assertEquals(o.get("workOrderCode"), i.getStringExtra("orderCode"));
		Activity r = Robolectric.buildActivity(ApplyRefundActivity.class, i).setup().get();
		AppTest.settle();
		// The first tap has no reason picked, and the second has a three-character note. Together
		// they show the reason check runs before the five-character minimum.
		r.findViewById(R.id.certain_button).performClick();
		assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
		reason(r, "不想要了");
		((EditText) r.findViewById(R.id.details_reason_edittext)).setText("买多了");
		r.findViewById(R.id.certain_button).performClick();
		assertEquals("说明不能少于5个字", ShadowToast.getTextOfLatestToast());
		((EditText) r.findViewById(R.id.details_reason_edittext)).setText("买多了，不要了");
		r.findViewById(R.id.certain_button).performClick();
		AppTest.settle();
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		// o is the live server row, so the cancel shows up in it directly: state 100, the picked
		// reason and refund kind as the codes in dealCause and dealFormat, and the note as typed.
		assertEquals(Arrays.asList("100", "3", "1", "买多了，不要了"), Arrays.asList(o.get("workOrderState"), o.get("dealCause"), o.get("dealFormat"), o.get("backRemark")));
		// Success finishes both the form and the list under it, then starts my refunds, which next
		// pops below.
		assertTrue(list.isFinishing() && r.isFinishing());
		Activity m = Robolectric.buildActivity(MyBackMoneyActivity.class, next()).setup().get();
		AppTest.settle();
		assertTrue(AppTest.texts(m.getWindow().getDecorView()).contains("我的退款"));
		assertEquals(Arrays.asList("订单已取消:,"), rows(m));
	}

	@Test
	public void refundOfSentOrderIsListedUnderMyRefundsWithItsReason() {
		user();
		checkout(1, R.id.alipey);
		Map<String, Object> o = lastOrder();
		// State 4 puts the order on tab 3, where the right button is 退单.
		AppTest.server().setOrderState(o.get("workOrderCode").toString(), "4");
		Activity list = orders(3);
		row(list, 0).findViewById(R.id.buttom_right_button).performClick();
		Activity r = Robolectric.buildActivity(ApplyRefundActivity.class, next()).setup().get();
		AppTest.settle();
		reason(r, "送餐太慢");
		// This refund-kind choice is what the detail tab later shows as 退款退货.
		r.findViewById(R.id.refund_money_and_goods).performClick();
		((EditText) r.findViewById(R.id.details_reason_edittext)).setText("等了两个小时");
		r.findViewById(R.id.certain_button).performClick();
		AppTest.settle();
		// A sent order gets a different toast from a cancel, and its refund row reads 申请退单中.
		assertEquals("退单申请已提交", ShadowToast.getTextOfLatestToast());
		Activity m = Robolectric.buildActivity(MyBackMoneyActivity.class, next()).setup().get();
		AppTest.settle();
		assertEquals(Arrays.asList("申请退单中:,"), rows(m));
		// Tapping a refund row's data area opens that order's detail screen.
		row(m, 0).findViewById(R.id.order_data_layout).performClick();
		Activity d = Robolectric.buildActivity(OrderDetailActivity.class, next()).setup().get();
		tab(d, R.id.button_detail);
		String t = AppTest.texts(d.getWindow().getDecorView());
		assertTrue(t, t.contains("送餐太慢") && t.contains("退款退货") && t.contains("等了两个小时"));
	}

	@Test
	public void agreeingToMerchantRefundMovesTheOrder() {
		user();
		checkout(1, R.id.alipey);
		Map<String, Object> o = lastOrder();
		// State 102 gives the row the 同意退单 button, which opens a confirm dialog instead of a
		// screen.
		AppTest.server().setOrderState(o.get("workOrderCode").toString(), "102");
		Activity list = orders(0);
		row(list, 0).findViewById(R.id.buttom_right_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		String t = AppTest.texts(dialog.getWindow().getDecorView());
		assertTrue(t, t.contains("同意商家退单") && t.contains("是否同意商家退单？"));
		// Declining only closes the dialog, and the server row stays at 102.
		dialog.findViewById(R.id.negativeButton).performClick();
		AppTest.settle();
		assertFalse(dialog.isShowing());
		assertEquals("102", o.get("workOrderState"));
		row(list, 0).findViewById(R.id.buttom_right_button).performClick();
		// Confirming moves the order to 103, finishes the list and starts a fresh order list,
		// where the row reads 退款中.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		AppTest.settle();
		assertEquals("103", o.get("workOrderState"));
		assertTrue(list.isFinishing());
		Activity again = Robolectric.buildActivity(MyOrderActivity.class, next()).setup().get();
		AppTest.settle();
		assertEquals(Arrays.asList("退款中:,"), rows(again));
	}

	@Test
	public void reviewOfFinishedOrderReachesServerOnce() {
		user();
		checkout(1, R.id.alipey);
		Map<String, Object> o = lastOrder();
		// State 5 places the order on tab 4, where the right button opens the review form.
		AppTest.server().setOrderState(o.get("workOrderCode").toString(), "5");
		Activity list = orders(4);
		row(list, 0).findViewById(R.id.buttom_right_button).performClick();
		Intent i = next();
		Activity r = Robolectric.buildActivity(MyOrderFragment_Appraise_AddActivity.class, i).setup().get();
		((RatingBar) r.findViewById(R.id.commercial_qualityBar)).setRating(5);
		((RatingBar) r.findViewById(R.id.service_attitudeBar)).setRating(4);
		((RatingBar) r.findViewById(R.id.distribution_serviceBar)).setRating(3);
		((EditText) r.findViewById(R.id.center_comment_edit)).setText("饭菜可口，送得也快");
		synchronized (AppTest.server()) { // the server waits: a send on the UI thread would hang the tap and time out
			r.findViewById(R.id.center_button).performClick();
		}
		AppTest.settle();
		assertTrue(r.isFinishing());
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		// A stored review moves the order to state 6.
		assertEquals("6", o.get("workOrderState"));
		Map<String, Object> c = null;
		// The review is matched to the order through operIndentId. If several match, the last one
		// wins.
		for (Map<String, Object> x : AppTest.server().table("comments"))
			if (o.get("id").equals(x.get("operIndentId"))) c = x;
		assertEquals(Arrays.asList(o.get("orgCode"), "5", "4", "3", "饭菜可口，送得也快"),
				Arrays.asList(c.get("orgCode"), c.get("quality"), c.get("ministry"), c.get("deliver"), c.get("evaluate")));
		// The form is rebuilt from the same intent. With the order now in state 6, submitting is
		// refused and the screen stays open.
		Activity twice = Robolectric.buildActivity(MyOrderFragment_Appraise_AddActivity.class, i).setup().get();
		twice.findViewById(R.id.center_button).performClick();
		AppTest.settle();
		assertEquals("该订单不可评价", ShadowToast.getTextOfLatestToast());
		assertFalse(twice.isFinishing());
	}

	@Test
	public void orderScreensLeftWhileTheyLoadStillShowWhatArrives() {
		user();
		checkout(1, R.id.alipey);
		Map<String, Object> o = lastOrder();
		String code = o.get("workOrderCode").toString();
		// each tab of my orders is left while its list loads, then the user comes back
		String[] state = { "3", "3", "0", "4", "5" };
		// i serves as both the tab index and the state index. States 3, 3, 0, 4 and 5 are what
		// tabs 0 to 4 list, so each tab must show exactly this one order.
		for (int i = 0; i < state.length; i++) {
			AppTest.server().setOrderState(code, state[i]);
			Bundle b = new Bundle();
			b.putInt("index", i);
			ActivityController<MyOrderActivity> c = Robolectric.buildActivity(MyOrderActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("index", b));
			// Set up and paused inside holding, the screen is left before its list answer arrives.
			// After resume it must show that answer with no progress dialog left behind.
			AppTest.holding(() -> c.setup().pause());
			c.resume();
			assertFalse(AppTest.dialogShowing());
			assertEquals("tab " + i, 1, rows(c.get()).size());
		}
		// the detail tab of an order
		row(orders(0), 0).findViewById(R.id.order_title_layout).performClick();
		ActivityController<OrderDetailActivity> d = Robolectric.buildActivity(OrderDetailActivity.class, next()).setup();
		AppTest.tapAndLeave(d, R.id.button_detail);
		d.resume();
		assertTrue(AppTest.texts(d.get().getWindow().getDecorView()).contains(code));
		// the refund form, while its reasons load and while it sends
		AppTest.server().setOrderState(code, "3");
		row(orders(1), 0).findViewById(R.id.buttom_left_button).performClick();
		ActivityController<ApplyRefundActivity> r = Robolectric.buildActivity(ApplyRefundActivity.class, next());
		AppTest.holding(() -> r.setup().pause());
		r.resume();
		assertFalse(AppTest.dialogShowing());
		reason(r.get(), "不想要了");
		((EditText) r.get().findViewById(R.id.details_reason_edittext)).setText("买多了，不要了");
		AppTest.tapAndLeave(r, R.id.certain_button);
		assertFalse(AppTest.dialogShowing());
		// A send made while the form was left still finishes the form.
		assertTrue(r.get().isFinishing());
		// my refunds, left and resumed while its list loads: it loads again on resume
		ActivityController<MyBackMoneyActivity> m = Robolectric.buildActivity(MyBackMoneyActivity.class, next());
		// The pause and resume both run inside holding, so the reload on resume overlaps the first
		// load. The list must still hold exactly one row.
		AppTest.holding(() -> m.setup().pause().resume());
		assertFalse(AppTest.dialogShowing());
		assertEquals(Arrays.asList("订单已取消:,"), rows(m.get()));
		// the review, left while it sends
		AppTest.server().setOrderState(code, "5");
		row(orders(4), 0).findViewById(R.id.buttom_right_button).performClick();
		ActivityController<MyOrderFragment_Appraise_AddActivity> a = Robolectric.buildActivity(MyOrderFragment_Appraise_AddActivity.class, next()).setup();
		AppTest.tapAndLeave(a, R.id.center_button);
		assertTrue(a.get().isFinishing());
		assertEquals("6", o.get("workOrderState"));
	}

	@Test
	public void recreatedOrderScreensHoldOneFormEach() {
		user();
		for (Class<? extends Activity> k : Arrays.asList(ApplyRefundActivity.class, MyBackMoneyActivity.class, MyOrderFragment_Appraise_AddActivity.class)) {
			// fragmentsAfterRecreation counts the screen's fragments after a recreation. Each of
			// these screens must still hold exactly one.
			assertEquals(k.getSimpleName(), 1, AppTest.fragmentsAfterRecreation(Robolectric.buildActivity(k).setup()));
		}
	}

	// ---- steps shared with PaymentTest ----

	/** A fresh user on the server, logged in. */
	static void user() {
		AppTest.logIn(AppTest.newUser());
	}

	/** Checks out n×红烧肉 of 老张家常菜 with the given pay radio; returns the screen it opens next. */
	static Intent checkout(int n, int payRadio) {
		// Gson's default parsing is lenient, which is why this literal with unquoted keys and
		// single quotes is accepted. Each portion is priced 28, or 25 after the discount.
		BusinessDetailsCommodityEntity p = new Gson().fromJson("{id:'1',name:'红烧肉',price:'28',favorablePrice:'25'}", BusinessDetailsCommodityEntity.class);
		Map<BusinessDetailsCommodityEntity, Integer> m = new HashMap<BusinessDetailsCommodityEntity, Integer>();
		m.put(p, n);
		// The cart is replaced rather than added to, so only these n portions are bought whatever
		// an earlier test left.
		Account.shopCartNumbers = new HashMap<String, Map<BusinessDetailsCommodityEntity, Integer>>();
		Account.shopCartNumbers.put("1", m);
		// 28 * n is computed before the string is joined, so n = 2 gives "56.00" and payMoney
		// "50.00".
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BusinessPurchaseActivity.class).putExtra("AllianceCode", "JMS0001")
				.putExtra("Name", "老张家常菜").putExtra("DeilveryMoney", "5").putExtra("StartingPrice", "15").putExtra("StartTime", "08:00")
				.putExtra("EndTime", "21:00").putExtra("totalMoney", 28 * n + ".00").putExtra("payMoney", 25 * n + ".00");
		Activity a = Robolectric.buildActivity(BusinessPurchaseActivity.class, i).setup().get();
		a.findViewById(payRadio).performClick();
		a.findViewById(R.id.certain_pay_textview).performClick();
		AppTest.settle();
		// The intent returned is whatever the confirm tap started; for Alipay, PaymentTest expects
		// it to be the pay screen.
		return next();
	}

	/** The user's newest order, as the server holds it (a live row). */
	static Map<String, Object> lastOrder() {
		// Scans every order row and keeps the last one that belongs to the current user, taking
		// table order as creation order. Returns null if the user has no order.
		Map<String, Object> last = null;
		for (Map<String, Object> o : AppTest.server().table("orders"))
			if (Account.userbean.getUserId().equals(o.get("userId"))) last = o;
		return last;
	}

	static Intent next() {
		// getNextStartedActivity removes the intent it returns from the queue. Each call therefore
		// yields the next started screen, or null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** My orders on the given tab (0 all … 4 to review), as the personal centre opens it. */
	static Activity orders(int index) {
		// The tab index travels inside a Bundle under "index", which is itself put into the intent
		// under "index".
		Bundle b = new Bundle();
		b.putInt("index", index);
		Activity a = Robolectric.buildActivity(MyOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("index", b)).setup().get();
		AppTest.settle();
		return a;
	}

	static View row(Activity a, int i) {
		ListView lv = shownList(a.getWindow().getDecorView());
		// Each call builds a fresh row from the shown list's adapter with no recycled view. Taps
		// on the result reach the listeners that getView sets up.
		return lv.getAdapter().getView(i, null, lv);
	}

	private static void tab(Activity a, int id) {
		a.findViewById(id).performClick();
		AppTest.settle();
	}

	/** Each shown row as "state:left button,right button" (hidden buttons empty). */
	private static List<String> rows(Activity a) {
		List<String> out = new ArrayList<String>();
		ListAdapter ad = shownList(a.getWindow().getDecorView()).getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			View r = row(a, i);
			// The left button text is trimmed and the right one only loses its line breaks. A
			// trailing space, as in "付款 ", stays part of the row string.
			out.add(((TextView) r.findViewById(R.id.order_status_textview)).getText() + ":" + AppTest.texts(r.findViewById(R.id.buttom_left_button)).trim()
					+ "," + AppTest.texts(r.findViewById(R.id.buttom_right_button)).replace("\n", ""));
		}
		return out;
	}

	private static ListView shownList(View v) {
		// Searches depth first and returns the first ListView that is on screen, so lists on
		// hidden tabs are skipped. Returns null when none is shown.
		if (v instanceof ListView && v.isShown()) return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = shownList(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		return null;
	}

	/** Picks a refund reason in the "选择退单原因" dialog. */
	private static void reason(Activity r, String name) {
		r.findViewById(R.id.refund_reason_textview).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(AppTest.texts(d.getWindow().getDecorView()).contains("选择退单原因"));
		ListView lv = shownList(d.getWindow().getDecorView());
		// Every item whose text contains name is clicked, so if name matches several items the
		// later one is picked. The check below confirms the form took it.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (AppTest.texts(lv.getAdapter().getView(i, null, lv)).contains(name)) lv.performItemClick(null, i, i);
		assertEquals(name, ((TextView) r.findViewById(R.id.refund_reason_textview)).getText().toString());
	}
}

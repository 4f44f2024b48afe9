/*
 * Robolectric tests that drive the merchant screens through their views and check what they show
 * and what the test server stored. Each step taps a view, then calls AppTest.settle or idles the
 * main looper before asserting on texts, toasts, dialogs or rows of AppTest.server() tables.
 * Robolectric only records started intents, so a test follows a navigation by reading the next
 * started intent from the application's shadow and building that activity itself. The helpers at
 * the end find list rows, dialogs and price totals by their visible text, and every test is
 * bracketed by AppTest.reset.
 */
package com.norbero.homecare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.business.activity.BusinessDetailsActivity;
import com.norbero.homecare.business.activity.BusinessPurchaseActivity;
import com.norbero.homecare.framework.widget.pulltorefresh.PullToRefreshScrollView;
import com.norbero.homecare.entity.HomeRecommendEntity;
import com.norbero.homecare.home.HomeActivity;
import com.norbero.homecare.login.domain.LoginBean;
import com.norbero.homecare.netApi.NetApi;
import com.norbero.homecare.personalcenter.activity.MyOrderActivity;
import com.norbero.homecare.wxapi.OrderPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Merchants tab: the merchant list, a merchant's page, collecting, the cart and checkout; and the tap on a recommended merchant. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MerchantsTest {

	/**
	 * Set before each test; its shadow yields started intents and popups, and merchant uses it as
	 * the intent's context.
	 */
	private Application app;

	@Before
	public void setUp() {
		// Called again in tearDown, so each test starts from, and leaves behind, the same AppTest
		// state.
		AppTest.reset();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		AppTest.reset();
	}

	/** The area's merchants, pull up for the next page, pull down to reload, a pull-up after an area change, a name search; tap opens the merchant. */
	@Test
	public void browseAndSearchMerchants() {
		LocationClient.setTestLocation("长春市", "南关区");
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AppTest.settle();
		home.findViewById(R.id.bussiness_button).performClick();
		AppTest.settle();
		ListView list = home.findViewById(R.id.bussiness_listvew);
		// First page of the area's list: 5 rows; a pull-up adds the next 5.
		assertEquals(5, list.getAdapter().getCount());
		assertTrue(AppTest.texts(list).contains("老张家常菜\n"));
		assertTrue(AppTest.texts(list).contains("起送价：15元"));
		PullToRefreshScrollView scroll = home.findViewById(R.id.business_scrollview);
		pull(scroll, false);
		assertEquals(10, list.getAdapter().getCount());
		// Row 7 can only come from the second page, so this proves the pull-up appended rather
		// than replaced.
		assertEquals("老味道饺子馆", ((HomeRecommendEntity) list.getAdapter().getItem(7)).getName());
		pull(scroll, true);
		assertEquals(5, list.getAdapter().getCount());
		// After an area change on the home tab, a pull-up loads the new area (南关区) from its first row.
		home.findViewById(R.id.main_home_button).performClick();
		AppTest.settle();
		HomeTabTest.chooseArea((HomeActivity) home, 0, 0);
		home.findViewById(R.id.bussiness_button).performClick();
		AppTest.settle();
		pull(scroll, false);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("安康理疗", ((HomeRecommendEntity) list.getAdapter().getItem(2)).getName());
		((EditText) home.findViewById(R.id.search_name_edittext)).setText("家常");
		home.findViewById(R.id.search_name_button).performClick();
		AppTest.settle();
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent it = shadowOf(app).getNextStartedActivity();
		assertEquals(BusinessDetailsActivity.class.getName(), it.getComponent().getClassName());
		// The extras come from the row that was tapped, here merchant 1.
		assertEquals("1", it.getStringExtra("ID"));
		assertEquals("JMS0001", it.getStringExtra("AllianceCode"));
		assertEquals("08:00", it.getStringExtra("StartTime"));
	}

	/** A recommended merchant opens its page; products, reviews (each filter), shop info. */
	@Test
	public void recommendedMerchantShowsProductsReviewsAndInfo() {
		LocationClient.setTestLocation("长春市", "南关区");
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AppTest.settle();
		ListView rec = home.findViewById(R.id.recommend_bussiness_listvew);
		assertTrue(AppTest.texts(rec).contains("老张家常菜"));
		rec.performItemClick(rec.getChildAt(0), 0, 0);
		// The tap only records its intent, so the details page is built from it here.
		Activity a = Robolectric.buildActivity(BusinessDetailsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		AppTest.settle();
		String head = AppTest.texts(a.getWindow().getDecorView());
		assertTrue(head, head.contains("老张家常菜\n") && head.contains("起送价￥15") && head.contains("派送费￥5") && head.contains("服务时间：08:00--21:00"));
		ListView types = a.findViewById(R.id.production_type_listview);
		assertEquals("推荐商品\n", AppTest.texts(types.getChildAt(0)));
		// The type list has 3 entries, and the first is the recommended-goods category.
		assertEquals(3, types.getAdapter().getCount());
		String goods = AppTest.texts(a.findViewById(R.id.production_listview));
		assertTrue(goods, goods.contains("红烧肉\n￥28\n￥25") && goods.contains("小米粥"));
		type(a, "饮品");
		assertTrue(AppTest.texts(a.findViewById(R.id.production_listview)).contains("豆浆"));

		a.findViewById(R.id.table_assessment_textview).performClick();
		AppTest.settle();
		String pj = texts(a);
		assertTrue(pj, pj.contains("全部(3)") && pj.contains("好评(2)") && pj.contains("差评(1)") && pj.contains("有图(2)"));
		assertTrue(pj, pj.contains("张**") && pj.contains("李**") && pj.contains("菜有点凉了"));
		// The three arrays are read by the same index: the filter to tap, a review that must then
		// show, and one that must not. For example, index 1 taps the bad-review filter and expects
		// 菜有点凉了 without 味道很好.
		int[] ids = {R.id.good_assessment_choose_textview, R.id.bad_assessment_choose_textview, R.id.hasimg_assessment_choose_textview};
		String[] only = {"味道很好", "菜有点凉了", "小米粥很软糯"};
		String[] not = {"菜有点凉了", "味道很好", "味道很好"};
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			AppTest.settle();
			String t = AppTest.texts(a.findViewById(R.id.bussiness_listvew));
			assertTrue(t, t.contains(only[i]) && !t.contains(not[i]));
		}

		a.findViewById(R.id.table_introduce_textview).performClick();
		AppTest.settle();
		String info = texts(a);
		assertTrue(info, info.contains("商家地址：  南关区人民大街100号") && info.contains("联系方式：  0431-88880001")
				&& info.contains("配送范围：  南关区3公里内") && info.contains("服务时间：  30分钟送达") && info.contains("商家评分："));
	}

	/** The star is shown only when logged in; a tap collects, the next uncollects, on the server. */
	@Test
	public void collectAndUncollect() {
		Activity a = detail("2");
		// While logged out the star is GONE.
		assertEquals(View.GONE, a.findViewById(R.id.right_right_imageview).getVisibility());
		LoginBean u = login();
		// After login a new page is built; the page created while logged out is not reused.
		a = detail("2");
		ImageView star = a.findViewById(R.id.right_right_imageview);
		assertEquals(View.VISIBLE, star.getVisibility());
		tapStar(star);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// collections counts only this user's rows for merchant 2.
		assertEquals(1, collections(u).size());
		star = a.findViewById(R.id.right_right_imageview);
		// The star's drawable must now come from the collected-state resource.
		assertEquals(R.drawable.business_titlebar_collected, shadowOf(star.getDrawable()).getCreatedFromResId());
		tapStar(star);
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, collections(u).size());
		// without a network the tap only says so
		NetApi.setCommonMain("http://127.0.0.1:1/");
		tapStar(a.findViewById(R.id.right_right_imageview));
		assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
	}

	/** +/- change the totals, the cart popup edits them, clearing empties the cart. */
	@Test
	public void cartAddEditAndClear() {
		Activity a = detail("1");
		plus(a, "红烧肉", R.id.reduce_imageview);
		// Reducing a product that is not in the cart only shows this toast.
		assertEquals("已是最小数量", ShadowToast.getTextOfLatestToast());
		plus(a, "红烧肉", R.id.increase_imageview);
		plus(a, "红烧肉", R.id.increase_imageview);
		type(a, "主食");
		plus(a, "米饭", R.id.increase_imageview);
		// Worked totals: 红烧肉 costs 25 (28 before discount), so two make 50 (56). The remaining 2
		// (2) is the 米饭, giving 52, 58 and a discount of 6.
		assertEquals("合计：￥52\n原价：￥58\n优惠：￥6\n", totals(a.findViewById(R.id.price_sum).getParent().getParent()));
		assertEquals("3", ((TextView) a.findViewById(R.id.shopping_cart_textview)).getText().toString());
		// The static cart map has entries under keys "1" and "3", and their first counts must add
		// up to the badge's 3.
		assertEquals(3, (int) Account.shopCartNumbers.get("1").values().iterator().next() + Account.shopCartNumbers.get("3").values().iterator().next());

		a.findViewById(R.id.shopping_cart_layout).performClick();
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		View pv = pop.getContentView();
		// Idling lets the popup's list lay out its rows before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		String pt = AppTest.texts(pv);
		assertTrue(pt, pt.contains("红烧肉\n2") && pt.contains("米饭\n1") && pt.contains("合计：￥52"));
		row((ListView) pv.findViewById(R.id.shopcart_listview), "红烧肉", R.id.production_name).findViewById(R.id.reduce_imageview).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppTest.texts(pv).contains("合计：￥27"));
		// With one 红烧肉 left: 25+2=27, 28+2=30, discount 3. Both the popup and the page's bar must
		// agree.
		assertEquals("合计：￥27\n原价：￥30\n优惠：￥3\n", totals(a.findViewById(R.id.price_sum).getParent().getParent()));

		pv.findViewById(R.id.settlement_textview).performClick();
		Dialog d = dialog("清空购物车");
		assertTrue(AppTest.texts(d.getWindow().getDecorView()).contains("是否确定清空购物车？"));
		d.findViewById(R.id.positiveButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("购物车已清空", ShadowToast.getTextOfLatestToast());
		// Confirming the clear also dismisses the cart popup.
		assertFalse(pop.isShowing());
		assertEquals("合计：￥0\n原价：￥0\n优惠：￥0\n", totals(a.findViewById(R.id.price_sum).getParent().getParent()));
		assertEquals("0", ((TextView) a.findViewById(R.id.shopping_cart_textview)).getText().toString());
	}

	/** Checkout with cash: two product types, picked date and time, remark; the order is on the server and the order list opens. */
	@Test
	public void checkoutWithCash() {
		LoginBean u = login();
		Activity a = detail("1");
		plus(a, "红烧肉", R.id.increase_imageview);
		type(a, "主食");
		plus(a, "米饭", R.id.increase_imageview);
		plus(a, "米饭", R.id.increase_imageview);
		Activity p = settle(a);
		String t = texts(p);
		// Worked total: one 红烧肉 at 25 plus two 米饭 at 2 is 29, and the merchant's delivery fee of 5
		// makes 34.00. The 3.00 saving is 28-25.
		assertTrue(t, t.contains("确认订单") && t.contains(u.getUserNickName()) && t.contains(u.getPhone()) && t.contains("老张家常菜")
				&& t.contains("红烧肉") && t.contains("米饭") && t.contains("合计：￥34.00") && t.contains("已优惠 ：￥3.00"));

		// This is the same day that timeDialogInThreeDays picks, kept here to check serviceDate.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 3);
		Dialog d = timeDialogInThreeDays(p);
		NumberPicker hours = d.findViewById(R.id.numpicker_hours);
		// With service hours 08:00 to 21:00, the hour picker spans 8 to 20.
		assertEquals(8, hours.getMinValue());
		assertEquals(20, hours.getMaxValue());
		hours.setValue(10);
		((NumberPicker) d.findViewById(R.id.numpicker_minutes)).setValue(30);
		d.findViewById(R.id.positiveButton).performClick();
		assertEquals("10:30", ((TextView) p.findViewById(R.id.arrive_time_textview)).getText().toString());
		((EditText) p.findViewById(R.id.remarks_edittext)).setText("少放盐");
		p.findViewById(R.id.cash).performClick();
		p.findViewById(R.id.certain_pay_textview).performClick();
		AppTest.settle();

		assertTrue(ShadowToast.showedToast("您已选择现金支付，稍后卖家会与您联系，请保持手机畅通"));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
		Map<String, Object> o = order(next.getStringExtra("workOrderCode"));
		assertEquals(u.getUserId(), o.get("userId"));
		// Cash is stored as payType "2"; the Alipay test expects "1".
		assertEquals("2", o.get("payType"));
		assertEquals("3", o.get("workOrderState"));
		assertEquals("少放盐", o.get("remark"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(day.getTime()) + " 10:30", o.get("serviceDate"));
		assertEquals("34.00", o.get("payMoney"));
		// lines sorts the entries, so the server's line order does not matter.
		assertEquals("[米饭 2, 红烧肉 1]", lines(o));
		// A successful checkout finishes both the confirmation page and the merchant page.
		assertTrue(p.isFinishing() && a.isFinishing());
	}

	/** The checkout's time picker on another day, for a merchant open 08:15 to 20:30: the minutes follow the hour. */
	@Test
	public void timePickerKeepsToTheServiceHours() {
		login();
		Activity a = Robolectric.buildActivity(BusinessDetailsActivity.class, merchant("1").putExtra("StartTime", "08:15").putExtra("EndTime", "20:30")).setup().get();
		AppTest.settle();
		plus(a, "红烧肉", R.id.increase_imageview);
		Activity p = settle(a);
		Dialog d = timeDialogInThreeDays(p);
		NumberPicker hours = d.findViewById(R.id.numpicker_hours);
		NumberPicker minutes = d.findViewById(R.id.numpicker_minutes);
		// Opening hour 8 with a 08:15 start limits the minutes to 15–59.
		assertEquals("8 15-59", hours.getValue() + " " + minutes.getMinValue() + "-" + minutes.getMaxValue());
		hours.setValue(19);
		// NumberPicker.setValue does not notify the value-change listener. The click on the
		// picker's own increment button moves 19 to 20 and lets the minutes follow, here limited
		// to 0–30 by the 20:30 close.
		hours.getChildAt(0).performClick(); // the picker's + button
		assertEquals("20 0-30", hours.getValue() + " " + minutes.getMinValue() + "-" + minutes.getMaxValue());
	}

	/** Checkout with Alipay (the default): the order is created and the payment page opens with its code. */
	@Test
	public void checkoutWithAlipayLeadsToPayment() {
		login();
		Activity a = detail("2");
		plus(a, "营养套餐", R.id.increase_imageview);
		type(a, "汤");
		plus(a, "紫菜蛋花汤", R.id.increase_imageview);
		Activity p = settle(a);
		p.findViewById(R.id.certain_pay_textview).performClick();
		AppTest.settle();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("康乐养老餐厅", next.getStringExtra("businessName"));
		// The payment page receives the amount as a string in this form.
		assertEquals("26.0", next.getStringExtra("payMoney"));
		Map<String, Object> o = order(next.getStringExtra("workOrderCode"));
		assertEquals("1", o.get("payType"));
		assertEquals("[紫菜蛋花汤 1, 营养套餐 1]", lines(o));
	}

	/** Checkout needs login and goods; below the minimum order is refused; past closing time tomorrow at opening time is sent. */
	@Test
	public void checkoutRules() {
		Activity a = detail("1");
		a.findViewById(R.id.settlement_textview).performClick();
		// Checking out while logged out opens the login screen instead.
		assertEquals("com.norbero.homecare.login.activity.LoginActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		login();
		a.findViewById(R.id.settlement_textview).performClick();
		assertEquals("您没有购买任何商品", ShadowToast.getTextOfLatestToast());
		type(a, "主食");
		plus(a, "馒头", R.id.increase_imageview);
		Activity p = settle(a);
		// The table size is taken before and after the refused order, which shows that no order
		// reached the server.
		int orders = AppTest.server().table("orders").size();
		p.findViewById(R.id.certain_pay_textview).performClick();
		AppTest.settle();
		assertEquals("未达到起送价，不能下单!", ShadowToast.getTextOfLatestToast());
		assertEquals(orders, AppTest.server().table("orders").size());

		// An end time of "00:00" is tested here. The test expects tomorrow's date at the 08:00
		// opening whatever the clock reads, and hours up to 23.
		Intent it = merchant("1").putExtra("StartTime", "08:00").putExtra("EndTime", "00:00");
		a = Robolectric.buildActivity(BusinessDetailsActivity.class, it).setup().get();
		AppTest.settle();
		plus(a, "红烧肉", R.id.increase_imageview);
		p = settle(a);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 1);
		// This date format has no zero padding, unlike the yyyy-MM-dd that the server stores.
		assertEquals(new SimpleDateFormat("yyyy年M月d日", Locale.ROOT).format(day.getTime()),
				((TextView) p.findViewById(R.id.arrive_date_textview)).getText().toString());
		assertEquals("08:00", ((TextView) p.findViewById(R.id.arrive_time_textview)).getText().toString());
		// open until midnight: the time picker runs to 23:59
		p.findViewById(R.id.arrive_time_textview).performClick();
		NumberPicker hours = dialog("请选择时间").findViewById(R.id.numpicker_hours);
		assertEquals("8-23", hours.getMinValue() + "-" + hours.getMaxValue());
		// Cancelling the time dialog leaves 08:00 in place for the order.
		dialog("请选择时间").findViewById(R.id.negativeButton).performClick();
		p.findViewById(R.id.cash).performClick();
		p.findViewById(R.id.certain_pay_textview).performClick();
		AppTest.settle();
		Map<String, Object> o = order(shadowOf(app).getNextStartedActivity().getStringExtra("workOrderCode"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(day.getTime()) + " 08:00", o.get("serviceDate"));
	}

	/** Merchant and checkout screens left while they load: what arrives meanwhile still shows, and the progress circle goes. */
	@Test
	public void leavingMerchantPagesWhileTheyLoadKeepsTheResult() {
		ActivityController<BusinessDetailsActivity> c = Robolectric.buildActivity(BusinessDetailsActivity.class, merchant("1"));
		// The page is created and then paused inside AppTest.holding, and is resumed and settled
		// only afterwards. Its type list must still get its 3 rows, and no progress dialog may
		// stay.
		AppTest.holding(() -> c.setup().pause());
		c.resume();
		AppTest.settle();
		assertFalse(AppTest.dialogShowing());
		assertEquals(3, ((ListView) c.get().findViewById(R.id.production_type_listview)).getAdapter().getCount());
		AppTest.tapAndLeave(c, R.id.table_assessment_textview);
		c.resume();
		AppTest.settle();
		assertFalse(AppTest.dialogShowing());
		assertEquals(3, ((ListView) c.get().findViewById(R.id.bussiness_listvew)).getAdapter().getCount());
		// the shop info tab reloads on each resume: left before its reply, then left and back twice while it reloads
		AppTest.tapAndLeave(c, R.id.table_introduce_textview);
		c.resume();
		AppTest.settle();
		assertFalse(AppTest.dialogShowing());
		// Two pause/resume rounds inside holding, each resume starting another reload; afterwards
		// no progress dialog may be left and the address must show.
		AppTest.holding(() -> c.pause().resume().pause().resume());
		assertFalse(AppTest.dialogShowing());
		assertTrue(texts(c.get()).contains("商家地址：  南关区人民大街100号"));
		// a merchant the server no longer knows
		Activity gone = Robolectric.buildActivity(BusinessDetailsActivity.class, merchant("1").putExtra("ID", "0")).setup().get();
		AppTest.settle();
		gone.findViewById(R.id.table_introduce_textview).performClick();
		AppTest.settle();
		assertEquals("商家不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(AppTest.dialogShowing());

		login();
		Activity a = detail("1");
		plus(a, "红烧肉", R.id.increase_imageview);
		a.findViewById(R.id.settlement_textview).performClick();
		ActivityController<BusinessPurchaseActivity> p = Robolectric.buildActivity(BusinessPurchaseActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		AppTest.settle();
		// Cash checkout is tapped and the page paused before the reply is handled; the order list
		// must still open and the page finish.
		AppTest.holding(() -> {
			p.get().findViewById(R.id.cash).performClick();
			p.get().findViewById(R.id.certain_pay_textview).performClick();
			p.pause();
		});
		assertFalse(AppTest.dialogShowing());
		assertEquals(MyOrderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(p.get().isFinishing());
	}

	/** Merchant and checkout screens recreated (a rotation) hold one of each page. */
	@Test
	public void recreatedMerchantPagesHoldOneOfEachPage() {
		login();
		ActivityController<BusinessDetailsActivity> c = Robolectric.buildActivity(BusinessDetailsActivity.class, merchant("1")).setup();
		AppTest.settle();
		plus(c.get(), "红烧肉", R.id.increase_imageview);
		c.get().findViewById(R.id.settlement_textview).performClick();
		// The intent is read before recreating, so the confirmation page can be built from it
		// afterwards.
		Intent it = shadowOf(app).getNextStartedActivity();
		c.recreate();
		AppTest.settle();
		// Each fragment container must hold exactly one child after the recreation.
		assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.fragment_content)).getChildCount());
		assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.bussiness_details_fragment_content)).getChildCount());
		ActivityController<BusinessPurchaseActivity> p = Robolectric.buildActivity(BusinessPurchaseActivity.class, it).setup();
		AppTest.settle();
		p.recreate();
		AppTest.settle();
		assertEquals(1, ((ViewGroup) p.get().findViewById(R.id.fragment_content)).getChildCount());
	}

	// ---- helpers ----

	/** On the purchase page p: picks the day three days from now, then opens the time dialog and gives it. */
	private static Dialog timeDialogInThreeDays(Activity p) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 3);
		p.findViewById(R.id.arrive_date_textview).performClick();
		// null accepts any titled dialog, which here is the date dialog just opened. Calendar's
		// zero-based month matches what DatePicker.updateDate expects.
		Dialog d = dialog(null);
		((DatePicker) d.findViewById(R.id.datepicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		d.findViewById(R.id.positiveButton).performClick();
		p.findViewById(R.id.arrive_time_textview).performClick();
		return dialog("请选择时间");
	}

	/** A fresh user on the server, logged in. */
	private LoginBean login() {
		// The server gets a new user, who is then logged in, so each test has its own collections
		// and orders.
		return AppTest.logIn(AppTest.newUser());
	}

	/** The 9 extras a merchant list puts, from the server's merchant row. */
	private Intent merchant(String id) {
		Map<String, Object> m = null;
		// The last row with a matching id wins; with none, m stays null and the next line throws
		// NullPointerException. Every field is cast to String, and the extra keys are used exactly
		// as spelled.
		for (Map<String, Object> r : AppTest.server().table("merchants")) if (id.equals(r.get("id"))) m = r;
		return new Intent(app, BusinessDetailsActivity.class).putExtra("ID", id).putExtra("Name", (String) m.get("name"))
				.putExtra("ImageUrl", (String) m.get("imageUrl")).putExtra("StartingPrice", (String) m.get("startingPrice"))
				.putExtra("DeilveryMoney", (String) m.get("deilveryMoney")).putExtra("StartTime", (String) m.get("startTime"))
				.putExtra("EndTime", (String) m.get("endTime")).putExtra("DeilveryTime", (String) m.get("deilveryTime"))
				.putExtra("AllianceCode", (String) m.get("allianceCode"));
	}

	private Activity detail(String id) {
		Activity a = Robolectric.buildActivity(BusinessDetailsActivity.class, merchant(id)).setup().get();
		AppTest.settle();
		return a;
	}

	/** Taps the settle button and opens the confirmation page it starts. */
	private Activity settle(Activity detail) {
		detail.findViewById(R.id.settlement_textview).performClick();
		Intent it = shadowOf(app).getNextStartedActivity();
		// The class is asserted before building, so a refused settlement fails here instead of
		// building the wrong page.
		assertEquals(BusinessPurchaseActivity.class.getName(), it.getComponent().getClassName());
		Activity p = Robolectric.buildActivity(BusinessPurchaseActivity.class, it).setup().get();
		AppTest.settle();
		return p;
	}

	private void type(Activity a, String name) {
		ListView types = a.findViewById(R.id.production_type_listview);
		View r = row(types, name, R.id.type_textView);
		// The child index is passed as the adapter position, which matches only while the list
		// shows its first row at the top.
		types.performItemClick(r, types.indexOfChild(r), 0);
		// Idling lets the product list switch to the chosen type before rows are searched.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void plus(Activity a, String name, int button) {
		// button is either the row's increase or reduce view.
		row((ListView) a.findViewById(R.id.production_listview), name, R.id.production_name_textview).findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View row(ListView list, String name, int nameId) {
		// Idling first finishes pending list updates. Only rows currently laid out as children are
		// searched, so a row scrolled out of view is reported missing.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getChildCount(); i++)
			if (name.equals(((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString())) return list.getChildAt(i);
		throw new AssertionError("no row " + name + " in " + AppTest.texts(list));
	}

	/**
	 * Object, because getParent returns a ViewParent. The slice starts at 合计 and stops before 去结算,
	 * e.g. "合计：￥52\n原价：￥58\n优惠：￥6\n"; if either text is missing, substring throws.
	 */
	private static String totals(Object bar) {
		String t = AppTest.texts((View) bar);
		return t.substring(t.indexOf("合计"), t.indexOf("去结算"));
	}

	private static String texts(Activity a) {
		return AppTest.texts(a.getWindow().getDecorView());
	}

	/** The latest shown dialog with the given title (any title: null). */
	private static Dialog dialog(String title) {
		shadowOf(Looper.getMainLooper()).idle();
		List<Dialog> ds = ShadowDialog.getShownDialogs();
		// Dialogs are searched newest first, and those hidden or without a title view are skipped.
		for (int i = ds.size() - 1; i >= 0; i--) {
			Dialog d = ds.get(i);
			TextView tv = d.findViewById(R.id.title);
			if (d.isShowing() && tv != null && (title == null || title.equals(tv.getText().toString()))) return d;
		}
		throw new AssertionError("no dialog " + title);
	}

	/** Taps past the 800 ms double-tap guard, whose last tap time is static. */
	private static void tapStar(ImageView star) {
		// One minute of virtual time, far past 800 ms; main-looper work due in that minute also
		// runs before the tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		star.performClick();
		AppTest.settle();
	}

	private static List<Map<String, Object>> collections(LoginBean u) {
		List<Map<String, Object>> out = new java.util.ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : AppTest.server().table("collections"))
			if (u.getUserId().equals(c.get("userId")) && "2".equals(c.get("allianceId"))) out.add(c);
		return out;
	}

	private static Map<String, Object> order(String code) {
		// A missing workOrderCode extra fails here, not as a NullPointerException in the loop.
		assertNotNull(code);
		for (Map<String, Object> o : AppTest.server().table("orders")) if (code.equals(o.get("workOrderCode"))) return o;
		throw new AssertionError("no order " + code);
	}

	@SuppressWarnings("unchecked")
	private static String lines(Map<String, Object> o) {
		List<String> out = new java.util.ArrayList<String>();
		for (Object l : (List<Object>) o.get("lines")) out.add(((Map<String, Object>) l).get("name") + " " + ((Map<String, Object>) l).get("goodsNum"));
		// Sorted by String order, so 米饭 (U+7C73) comes before 红烧肉 (U+7EA2), giving "[米饭 2, 红烧肉
		// 1]".
		java.util.Collections.sort(out);
		return out.toString();
	}

	/** Drags the pull view down (from its top) or up (with its content scrolled to the bottom). */
	private static void pull(PullToRefreshScrollView v, boolean down) {
		// The inner ScrollView is put at its top for a pull-down. For a pull-up it goes to its
		// bottom, and 100000 is clamped to the largest scroll.
		for (int i = 0; i < v.getChildCount(); i++) if (v.getChildAt(i) instanceof ScrollView) v.getChildAt(i).scrollTo(0, down ? 0 : 100000);
		// Five points 300 px apart end to end, with the last point repeated for the release; down
		// runs 100→400, up 400→100.
		float[] ys = down ? new float[] {100, 150, 250, 400, 400} : new float[] {400, 350, 250, 100, 100};
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			// The first point is ACTION_DOWN, the last ACTION_UP and those between ACTION_MOVE,
			// spaced 10 ms apart from one shared down time.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, 100, ys[i], 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
		AppTest.settle();
	}
}

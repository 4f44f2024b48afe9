/*
 * Exercises the personal-centre tab of the home screen and the screens its entries start. It logs
 * in through the real login screen and seeds the test server's signs, comments and collections
 * tables directly with row. personalCentre returns the tab's own view with the started-activity
 * queue emptied, so each tap's intent can be popped right after the tap. open then builds the
 * screen that intent names. Further tests cover the Ezviz OAuth broadcast, the location service
 * started on login, and screens paused or recreated while their data loads.
 */
package com.norbero.homecare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.norbero.homecare.account.Account;
import com.norbero.homecare.baidumap.MapService;
import com.norbero.homecare.business.activity.BusinessDetailsActivity;
import com.norbero.homecare.entity.Area;
import com.norbero.homecare.home.HomeActivity;
import com.norbero.homecare.login.activity.LoginActivity;
import com.norbero.homecare.personalcenter.activity.AboutUsActivity;
import com.norbero.homecare.personalcenter.activity.CommunityMessageActivity;
import com.norbero.homecare.personalcenter.activity.MyCollectionActivity;
import com.norbero.homecare.personalcenter.activity.MyCommentActivity;
import com.norbero.homecare.personalcenter.activity.MySignActivity;
import com.norbero.homecare.personalcenter.activity.OperatingMechanismActivity;
import com.norbero.homecare.personalcenter.activity.QuestionActivity;
import com.videogo.openapi.EZOpenSDK;
import com.ys.test.TestApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/** Personal centre: sign-in and points, reviews, collections, organisations, FAQ, calls, messages; the Ezviz receiver and the location service. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

	/**
	 * Taken fresh in setUp after reset. Used to read started activities and services and to build
	 * intents.
	 */
	private Application app;

	@Before
	public void setUp() {
		AppTest.reset();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		AppTest.reset();
	}

	@Test
	public void signInOnceADayAddsPointsAndHistory() {
		Map<String, Object> user = login(newUser());
		View home = personalCentre();
		Button sign = (Button) home.findViewById(R.id.right_sign_up_button);
		assertEquals("签到", sign.getText().toString());
		assertTrue(sign.isShown() && sign.isEnabled());
		sign.performClick();
		AppTest.settle();
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已签到", sign.getText().toString());
		assertFalse(sign.isEnabled());
		// The tap must have added exactly one sign row for this user on the server.
		assertEquals(1, signs(user).size());

		Activity history = open(home, R.id.my_sign, MySignActivity.class);
		String texts = AppTest.texts(history.getWindow().getDecorView());
		// The history lists the sign with its 5 points and today's date, as formatted by today.
		assertTrue(texts, texts.contains("我的签到") && texts.contains("5分") && texts.contains(today()));
	}

	@Test
	public void signInRefusedWhenAlreadySignedToday() {
		Map<String, Object> user = login(newUser());
		View home = personalCentre();
		Button sign = (Button) home.findViewById(R.id.right_sign_up_button);
		assertEquals("签到", sign.getText().toString());
		// meanwhile signed in on another phone
		AppTest.server().table("signs").add(row("userId", user.get("userId"), "signTime", today() + " 07:00:00", "signIntegral", "5"));
		sign.performClick();
		AppTest.settle();
		assertEquals("签到未成功", ShadowToast.getTextOfLatestToast());
		assertEquals("签到", sign.getText().toString());
		assertEquals(1, signs(user).size());

		// A freshly built tab reads the server's sign for today, so it shows 已签到 and is disabled.
		Button again = (Button) personalCentre().findViewById(R.id.right_sign_up_button);
		assertEquals("已签到", again.getText().toString());
		assertFalse(again.isEnabled());
	}

	@Test
	public void myReviewsListReviewWithReplyAndImage() {
		Map<String, Object> user = login(newUser());
		// The random suffix makes the review text unique, so finding it proves this row was
		// listed.
		String text = "饭菜可口" + new Random().nextInt(100000);
		Map<String, Object> img = row("url", AppTest.server().baseUrl().substring(7) + "upload/p1.png", "urlSmall", "");
		AppTest.server().table("comments").add(row("id", "9" + new Random().nextInt(100000), "userId", user.get("userId"), "orgCode", "JMS0001",
				"operIndentId", "", "quality", "5", "ministry", "4", "deliver", "5", "evaluate", text, "iuList", Arrays.asList(img),
				"createTime", today() + " 12:00:00", "reply", "感谢好评"));
		Activity mine = open(personalCentre(), R.id.my_comment, MyCommentActivity.class);
		String texts = AppTest.texts(mine.getWindow().getDecorView());
		assertTrue(texts, texts.contains("我的评价") && texts.contains("老张家常菜") && texts.contains(text) && texts.contains("商家回复：感谢好评"));

		GridView grid = (GridView) mine.findViewById(R.id.images_gridview);
		// Tapping the first image opens a dialog titled 评价图片.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		AppTest.settle();
		assertTrue(AppTest.texts(dialog().getWindow().getDecorView()).contains("评价图片"));
	}

	@Test
	public void myCollectionsListCollectedMerchantAndOpenIt() {
		login(newUser());
		Intent merchant = new Intent(app, BusinessDetailsActivity.class).putExtra("ID", "3").putExtra("Name", "福寿便利店")
				.putExtra("AllianceCode", "JMS0003");
		Activity details = Robolectric.buildActivity(BusinessDetailsActivity.class, merchant).setup().get();
		AppTest.settle();
		ShadowSystemClock.advanceBy(Duration.ofMinutes(1)); // past any earlier tap's double-click guard
		// This icon on the merchant screen adds the merchant to the user's collections.
		details.findViewById(R.id.right_right_imageview).performClick();
		AppTest.settle();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		// The customer_service_online entry opens the collections screen.
		Activity mine = open(personalCentre(), R.id.customer_service_online, MyCollectionActivity.class);
		String texts = AppTest.texts(mine.getWindow().getDecorView());
		assertTrue(texts, texts.contains("我的收藏") && texts.contains("福寿便利店"));
		ListView list = (ListView) mine.findViewById(R.id.listview_mycollection);
		assertEquals(1, list.getCount());
		// Tapping the collected merchant forwards its ID and AllianceCode to the merchant screen.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(BusinessDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("ID"));
		assertEquals("JMS0003", next.getStringExtra("AllianceCode"));
	}

	@Test
	public void communityInformationListsTheAreasOrganisations() {
		login(newUser());
		Area area = new Area();
		// The area is set on Account before the screen opens. Only that area's organisations are
		// listed, so another area's entry must not appear.
		area.setSsqjCode("220102");
		area.setSsqjName("南关区");
		Account.area = area;
		String texts = AppTest.texts(open(personalCentre(), R.id.community_message_textview, CommunityMessageActivity.class).getWindow().getDecorView());
		assertTrue(texts, texts.contains("社区信息") && texts.contains("南关区民政局   南关区民康路1号") && texts.contains("0431-88990001"));
		assertFalse(texts, texts.contains("宽城区民政局"));
	}

	@Test
	public void operatingOrganisationsListTheUsersArea() {
		login(newUser());
		// The user made by newUser belongs to 长春市, so only that city's organisation is listed.
		String texts = AppTest.texts(open(personalCentre(), R.id.operating_mechanism_textview, OperatingMechanismActivity.class).getWindow().getDecorView());
		assertTrue(texts, texts.contains("运营机构") && texts.contains("长春居家养老服务中心") && texts.contains("0431-88770001"));
		assertFalse(texts, texts.contains("吉林居家养老服务中心"));
	}

	@Test
	public void faqSectionsOpenAndCloseEachOnItsOwn() {
		Activity faq = open(personalCentre(), R.id.common_problem, QuestionActivity.class);
		View pay = faq.findViewById(R.id.pay_linear_layout), order = faq.findViewById(R.id.order_problem_layout),
				other = faq.findViewById(R.id.other_problems_layout);
		assertTrue(AppTest.texts(faq.getWindow().getDecorView()).contains("常见问题"));
		// All three sections start closed, and each button toggles only its own section. After
		// step 5, pay is closed, other is open and order stays open.
		assertShown(false, false, false, pay, order, other);
		faq.findViewById(R.id.btn_btn).performClick();
		assertShown(true, false, false, pay, order, other);
		faq.findViewById(R.id.btn_btn1).performClick();
		assertShown(true, true, false, pay, order, other);
		faq.findViewById(R.id.btn_btn).performClick();
		faq.findViewById(R.id.btn_btn3).performClick();
		assertShown(false, true, true, pay, order, other);
		faq.findViewById(R.id.btn_btn1).performClick();
		faq.findViewById(R.id.btn_btn3).performClick();
		assertShown(false, false, false, pay, order, other);
	}

	@Test
	public void screensLeftWhileTheyLoadStillShowWhatArrives() {
		Map<String, Object> user = AppTest.newUser();
		AppTest.logIn(user);
		// Each seeded row gives one list an entry, so the loops below can expect rows without any
		// tap.
		AppTest.server().table("signs").add(row("userId", user.get("userId"), "signTime", today() + " 07:00:00", "signIntegral", "5"));
		AppTest.server().table("collections").add(row("userId", user.get("userId"), "allianceId", "3"));
		AppTest.server().table("comments").add(row("id", "9" + new Random().nextInt(100000), "userId", user.get("userId"), "orgCode", "JMS0001",
				"operIndentId", "", "quality", "5", "ministry", "4", "deliver", "5", "evaluate", "好", "iuList", Arrays.asList(),
				"createTime", today() + " 12:00:00", "reply", ""));
		// reviews and collections load again on return: the user comes back while the first load runs and leaves before either arrives
		for (Class<? extends Activity> cls : Arrays.asList(MyCommentActivity.class, MyCollectionActivity.class)) {
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls);
			// The screen is resumed and paused again while its loads are still held, so the
			// answers arrive while it is away.
			AppTest.holding(() -> c.setup().pause().resume().pause());
			assertFalse(cls.getSimpleName(), AppTest.dialogShowing());
			ListView list = (ListView) c.get().findViewById(cls == MyCommentActivity.class ? R.id.listview_mycomment : R.id.listview_mycollection);
			assertEquals(cls.getSimpleName(), 1, list.getCount());
			c.stop().destroy();
		}
		// the rest load once, when opened: the user leaves before the answer
		int[] lists = { R.id.list_mysign, R.id.listview_community_message, R.id.listview_community_message };
		List<Class<? extends Activity>> once = Arrays.asList(MySignActivity.class, CommunityMessageActivity.class, OperatingMechanismActivity.class);
		for (int i = 0; i < once.size(); i++) {
			ActivityController<? extends Activity> c = Robolectric.buildActivity(once.get(i));
			AppTest.holding(() -> c.setup().pause());
			assertFalse(once.get(i).getSimpleName(), AppTest.dialogShowing());
			assertTrue(once.get(i).getSimpleName(), ((ListView) c.get().findViewById(lists[i])).getCount() > 0);
			c.stop().destroy();
		}
	}

	@Test
	public void recreatedScreensHoldOneOfTheirContent() {
		AppTest.logIn(AppTest.newUser());
		for (Class<? extends Activity> cls : Arrays.asList(MySignActivity.class, MyCommentActivity.class, MyCollectionActivity.class,
				CommunityMessageActivity.class, OperatingMechanismActivity.class, QuestionActivity.class, AboutUsActivity.class)) {
			// Every screen in the list must hold exactly one fragment after it is recreated.
			assertEquals(cls.getSimpleName(), 1, AppTest.fragmentsAfterRecreation(Robolectric.buildActivity(cls).setup()));
		}
	}

	@Test
	public void callDialogsDialCustomerService() {
		View home = personalCentre();
		home.findViewById(R.id.call_phone_textview).performClick();
		Dialog d = dialog();
		assertTrue(AppTest.texts(d.getWindow().getDecorView()).contains("是否确定拨打客服电话？"));
		d.findViewById(R.id.negativeButton).performClick();
		assertFalse(d.isShowing());
		// Cancelling the dialog starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
		home.findViewById(R.id.call_phone_textview).performClick();
		assertDials("tel:055500000000");

		Activity about = open(home, R.id.aboutus_textview, AboutUsActivity.class);
		assertTrue(AppTest.texts(about.getWindow().getDecorView()).contains("关于我们"));
		about.findViewById(R.id.about_us_phone).performClick();
		assertDials("tel:010000000000");
	}

	@Test
	public void myMessagesIsNotOpen() {
		login(newUser());
		View home = personalCentre();
		home.findViewById(R.id.to_message).performClick();
		AppTest.settle();
		assertEquals("功能暂未开启", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void loggedOutEntriesOpenTheLogin() {
		View home = personalCentre(); // it opened the login once already
		// The sign button is hidden when no user is logged in.
		assertFalse(home.findViewById(R.id.right_sign_up_button).isShown());
		for (int id : new int[] { R.id.my_sign, R.id.to_message, R.id.my_comment, R.id.customer_service_online, R.id.operating_mechanism_textview }) {
			home.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void ezvizBroadcastShowsTheToken() {
		// A random token makes it clear the toast shows the value set just before the broadcast.
		String token = "at." + new Random().nextInt(1000000);
		EZOpenSDK.getInstance().setAccessToken(token);
		// The OAuth success broadcast must both toast the SDK's token and store it on
		// TestApplication.
		app.sendBroadcast(new Intent("com.videogo.action.OAUTH_SUCCESS_ACTION"));
		AppTest.settle();
		assertEquals(token, ShadowToast.getTextOfLatestToast());
		assertEquals(token, TestApplication.mytokenString);
	}

	@Test
	public void loginStartsTheLocationServiceOnlyOnSuccess() {
		String phone = newUser();
		// newUser's password is 123456, so this attempt fails and no service may start.
		loginWith(phone, "654321");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());

		login(phone);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MapService.class.getName(), started.getComponent().getClassName());
		assertEquals(phone, started.getStringExtra("userphone"));
		// The service is created and started with flags 0 and start id 1. It must then stop
		// itself.
		MapService service = Robolectric.buildService(MapService.class, started).create().startCommand(0, 1).get();
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	// ---- helpers ----

	/** A fresh user (password 123456) in 长春市; returns the phone. */
	private static String newUser() {
		// AppTest.newUser returns the server's user map, and only the phone is kept.
		return (String) AppTest.newUser().get("phone");
	}

	/** Logs in through the login screen; returns the server's user row. */
	private Map<String, Object> login(String phone) {
		// A finishing login screen is taken as success. An AssertionError naming the phone is
		// thrown if the server has no such user.
		assertTrue(loginWith(phone, "123456").isFinishing());
		for (Map<String, Object> u : AppTest.server().table("users"))
			if (phone.equals(u.get("phone"))) return u;
		throw new AssertionError(phone);
	}

	private Activity loginWith(String phone, String password) {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		AppTest.settle();
		((EditText) login.findViewById(R.id.useracct_edittext)).setText(phone);
		((EditText) login.findViewById(R.id.userpass_edittext)).setText(password);
		login.findViewById(R.id.button_login).performClick();
		AppTest.settle();
		return login;
	}

	/** The home screen on its personal-centre tab (the tab's own view: each tab has a title bar), nothing left in the started-activity queue. */
	private View personalCentre() {
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AppTest.settle();
		home.findViewById(R.id.personal_button).performClick();
		AppTest.settle();
		shadowOf(app).clearNextStartedActivities();
		View v = home.findViewById(R.id.my_sign);
		while (((View) v.getParent()).getId() != R.id.home_fragment_content) v = (View) v.getParent();
		return v;
	}

	/** Taps an entry and opens the screen it starts, checking its class. */
	private Activity open(View from, int entry, Class<? extends Activity> expected) {
		from.findViewById(entry).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(expected, next).setup().get();
		AppTest.settle();
		return a;
	}

	private void assertDials(String tel) {
		Dialog d = dialog();
		assertTrue(AppTest.texts(d.getWindow().getDecorView()).contains("客服电话"));
		// Confirming must start ACTION_CALL with the given number and close the dialog.
		d.findViewById(R.id.positiveButton).performClick();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(tel, call.getDataString());
		assertFalse(d.isShowing());
	}

	private static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Fails unless a dialog exists and is still showing.
		assertTrue(d != null && d.isShowing());
		return d;
	}

	private static void assertShown(boolean a, boolean b, boolean c, View... sections) {
		// Only the first three sections are compared, matching the three expected flags in order.
		assertEquals(Arrays.asList(a, b, c), Arrays.asList(sections[0].getVisibility() == View.VISIBLE,
				sections[1].getVisibility() == View.VISIBLE, sections[2].getVisibility() == View.VISIBLE));
	}

	private static List<Object> signs(Map<String, Object> user) {
		// Collects the sign rows that belong to the given user.
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> s : AppTest.server().table("signs"))
			if (user.get("userId").equals(s.get("userId"))) out.add(s);
		return out;
	}

	private static String today() {
		// Formats today in the device's default time zone, with Locale.ROOT keeping plain ASCII
		// digits.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
	}

	private static Map<String, Object> row(Object... kv) {
		Map<String, Object> r = new HashMap<String, Object>();
		// Reads kv as key/value pairs, with each key cast to String. A later duplicate key
		// replaces the earlier value.
		for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
		return r;
	}
}

/*
 * Robolectric tests of the home screen's activities tab and shortcut grid, the category lists, the
 * headline, and gift and volunteer sign-ups. Screens are built from the intents the app starts,
 * lists are tapped by position, and web pages are checked by fetching the URL the web view was
 * told to load. Results are checked on the server's enrolls, giftSignUps and volunteerJoins
 * tables. Logged-in users come from AppTest, and AppTest.reset after each test clears what they
 * leave.
 */
package com.norbero.homecare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norbero.homecare.activities.activity.ActivitySignUpVolunteerActivity;
import com.norbero.homecare.activities.activity.ActivityVolunteerWebview;
import com.norbero.homecare.activities.activity.Activity_allowanceprogram_Webview;
import com.norbero.homecare.activities.activity.Activity_benefit_Webview;
import com.norbero.homecare.activities.activity.ElderlyEncyclopediasActivity;
import com.norbero.homecare.activities.activity.ElderlyEncyclopediasDetailActivity;
import com.norbero.homecare.activities.activity.VolunteerRecruitmentActivity;
import com.norbero.homecare.home.HomeActivity;
import com.norbero.homecare.login.activity.LoginActivity;
import com.norbero.homecare.login.domain.LoginBean;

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

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/** Activities, category lists, the headline's tap, gift and volunteer activities. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

	/**
	 * The server's base URL; page asserts that every loaded URL is this plus a path.
	 */
	private String base;

	@Before
	public void setUp() {
		base = AppTest.server().baseUrl();
	}

	@After
	public void tearDown() {
		AppTest.reset();
	}

	@Test
	public void activitiesTabListsTheChosenAreasActivitiesAndOpensOne() {
		HomeActivity home = home();
		// Lists are filtered by the area chosen on the home tab, so no 吉林 item may appear.
		HomeTabTest.chooseArea(home, 0, 0); // 长春市 南关区
		home.findViewById(R.id.activities_button).performClick();
		AppTest.settle();
		String list = texts(list(home));
		assertTrue(list, list.contains("长春：社区重阳节联欢会") && list.contains("2024-03-15 09:00"));
		assertFalse(list, list.contains("吉林"));

		home.findViewById(R.id.main_home_button).performClick();
		// The area is chosen on the home tab, so the test switches back there before choosing 吉林市.
		HomeTabTest.chooseArea(home, 1, 0); // 吉林市 昌邑区
		home.findViewById(R.id.activities_button).performClick();
		AppTest.settle();
		list = texts(list(home));
		assertTrue(list, list.contains("吉林：社区重阳节联欢会") && list.contains("吉林：春季健步走活动"));
		assertFalse(list, list.contains("长春"));

		shadowOf(list(home)).performItemClick(0);
		Activity page = next(Activity_benefit_Webview.class);
		// The first 吉林 item is notice 7. Its served HTML must carry the title tapped, and the page
		// header reads 活动.
		assertTrue(page(page, R.id.benefitwebview, "jjyl/notice.jsp?id=7").contains("吉林：社区重阳节联欢会"));
		assertTrue(texts(page).contains("活动"));
	}

	@Test
	public void navEntryJumpsToTheActivitiesTab() {
		HomeActivity home = home();
		// Grid position 2 switches to the activities tab in place instead of starting a new
		// screen.
		nav(home, 2);
		AppTest.settle();
		assertTrue(list(home).isShown());
		assertTrue(texts(list(home)).contains("长春：社区重阳节联欢会"));
	}

	@Test
	public void eachCategoryListsItsNoticesAndOpensOne() {
		// Each row holds the grid position, page title, first 长春 item and that item's notice id.
		String[][] cases = { { "0", "生活服务", "长春：上门助浴服务上线", "5" }, { "3", "养老机构", "长春市第一养老院介绍", "4" },
				{ "4", "养老百科", "长春：冬季老人保暖小常识", "1" } };
		HomeActivity home = home();
		for (String[] c : cases) {
			nav(home, Integer.parseInt(c[0]));
			Activity category = next(ElderlyEncyclopediasActivity.class);
			assertTrue(texts(category).contains(c[1]));
			String list = texts(list(category));
			assertTrue(list, list.contains(c[2]) && !list.contains("吉林"));
			shadowOf(list(category)).performItemClick(0);
			Activity page = next(Activity_allowanceprogram_Webview.class);
			assertTrue(page(page, R.id.allowanceprogramwebview, "jjyl/notice.jsp?id=" + c[3]).contains(c[2]));
			assertTrue(texts(page).contains(c[1]));
			page.findViewById(R.id.call_textview).performClick();
			Dialog call = ShadowDialog.getLatestDialog();
			assertTrue(texts(call.getWindow().getDecorView()).contains("是否确定拨打客服电话？"));
			call.findViewById(R.id.positiveButton).performClick();
			// Reading the ACTION_CALL intent also removes it, so the next round's next sees the
			// category screen.
			assertEquals(Intent.ACTION_CALL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		}
	}

	@Test
	public void headlineOpensItsNoticePage() {
		HomeActivity home = home();
		TextView headline = (TextView) home.findViewById(R.id.notice_content);
		// The headline shows the first 长春 activity, notice 2.
		assertEquals("长春：社区重阳节联欢会", headline.getText().toString());
		headline.performClick();
		Activity page = next(Activity_benefit_Webview.class);
		assertTrue(page(page, R.id.benefitwebview, "jjyl/notice.jsp?id=2").contains("欢迎社区老人报名参加联欢会"));
		assertTrue(texts(page).contains("家人帮头条"));
	}

	@Test
	public void giftActivitySignedUpThenCancelled() {
		LoginBean user = login();
		HomeActivity home = home();
		home.findViewById(R.id.home_activity_gift_imageview).performClick();
		Activity gifts = next(ElderlyEncyclopediasActivity.class);
		assertTrue(texts(gifts).contains("活动有礼"));
		assertTrue(texts(list(gifts)).contains("签到满30天送大米"));
		shadowOf(list(gifts)).performItemClick(0);
		Activity detail = next(ElderlyEncyclopediasDetailActivity.class);
		TextView button = (TextView) detail.findViewById(R.id.sign_up_textview);
		assertTrue(texts(detail).contains("连续签到30天"));
		assertEquals("报名", button.getText().toString());

		button.performClick();
		AppTest.settle();
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		assertEquals("取消报名", button.getText().toString());
		// row compares values as text, so an id stored as a number still matches "1".
		assertNotNull(row("giftSignUps", "userId", user.getUserId(), "actId", "1"));

		button.performClick();
		AppTest.settle();
		assertEquals("取消报名成功", ShadowToast.getTextOfLatestToast());
		assertEquals("报名", button.getText().toString());
		// Cancelling removes the server row, not just the label.
		assertNull(row("giftSignUps", "userId", user.getUserId(), "actId", "1"));
	}

	@Test
	public void volunteerStatusListAndActivitySignUp() {
		LoginBean user = login();
		// A volunteerApps row for the user makes the volunteer screen show 已报名 instead of 去报名.
		AppTest.server().table("volunteerApps").add(map("userId", user.getUserId(), "name", "志愿者", "tel", user.getPhone()));
		HomeActivity home = home();
		nav(home, 5);
		Activity volunteer = next(VolunteerRecruitmentActivity.class);
		assertEquals("已报名", ((TextView) volunteer.findViewById(R.id.right_search_button)).getText().toString());
		assertTrue(texts(volunteer).contains("志愿招募"));
		String list = texts(list(volunteer));
		assertTrue(list, list.contains("社区助老志愿服务") && list.contains("冬季扫雪志愿行动"));

		shadowOf(list(volunteer)).performItemClick(0);
		Activity page = next(ActivityVolunteerWebview.class);
		String html = page(page, R.id.benefitwebview, "jjyl/volunteer.jsp?id=1");
		// The page served to this user is not the log-in prompt.
		assertTrue(html, html.contains("社区助老志愿服务") && !html.contains("请先登录"));
		TextView button = (TextView) page.findViewById(R.id.sign_up_textview);
		button.performClick();
		AppTest.settle();
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已报名", button.getText().toString());
		assertNotNull(row("volunteerJoins", "userId", user.getUserId(), "activityId", "1"));
	}

	/** A guest's sign-up leads to log-in; a user not yet a volunteer goes to the volunteer form. */
	@Test
	public void signingUpNeedsLoginAndAVolunteerApplication() {
		// A guest on an open activity page is sent to log-in by the sign-up button.
		Activity page = open(Activity_benefit_Webview.class, "id", "2", "title", "活动", "status", "1");
		page.findViewById(R.id.sign_up_textview).performClick();
		next(LoginActivity.class);

		// Type "10" is the gift list.
		Activity gifts = open(ElderlyEncyclopediasActivity.class, "type", "10", "name", "活动有礼");
		shadowOf(list(gifts)).performItemClick(0);
		next(ElderlyEncyclopediasDetailActivity.class).findViewById(R.id.sign_up_textview).performClick();
		next(LoginActivity.class);

		Activity volunteer = open(VolunteerRecruitmentActivity.class, "name", "志愿招募");
		TextView apply = (TextView) volunteer.findViewById(R.id.right_search_button);
		assertEquals("去报名", apply.getText().toString());
		apply.performClick();
		next(LoginActivity.class);

		LoginBean user = login();
		volunteer = open(VolunteerRecruitmentActivity.class, "name", "志愿招募");
		apply = (TextView) volunteer.findViewById(R.id.right_search_button);
		assertEquals("去报名", apply.getText().toString());
		shadowOf(list(volunteer)).performItemClick(0);
		Activity notVolunteer = next(ActivityVolunteerWebview.class);
		// Without a volunteer application, the sign-up button on an activity page is hidden.
		assertFalse(notVolunteer.findViewById(R.id.sign_up_textview).isShown());
		apply.performClick();
		Activity form = next(ActivitySignUpVolunteerActivity.class);
		// The form page is loaded for this user and carries the user's phone.
		assertTrue(page(form, R.id.webview_webview, "jjyl/volunteer.jsp?userId=" + user.getUserId()).contains(user.getPhone()));
	}

	/** A taken activity shows as taken once back on the tab; overdue and closed items can't be signed up. */
	@Test
	public void takenAndClosedActivities() {
		LoginBean user = login();
		// Built through a controller so pause and resume can make the tab reload its list.
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = c.get();
		AppTest.settle();
		home.findViewById(R.id.activities_button).performClick();
		AppTest.settle();
		shadowOf(list(home)).performItemClick(0); // 长春：社区重阳节联欢会
		Activity page = next(Activity_benefit_Webview.class);
		TextView button = (TextView) page.findViewById(R.id.sign_up_textview);
		button.performClick();
		AppTest.settle();
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已报名", button.getText().toString());
		assertNotNull(row("enrolls", "userId", user.getUserId(), "noticeId", "2"));
		// After the pause and resume, the first item must show as taken.
		c.pause().resume();
		AppTest.settle();
		shadowOf(list(home)).performItemClick(0);
		assertEquals("已报名", ((TextView) next(Activity_benefit_Webview.class).findViewById(R.id.sign_up_textview)).getText().toString());
		// An overdue item opens the other web page screen.
		shadowOf(list(home)).performItemClick(1); // 长春：春季健步走活动, overdue
		next(Activity_allowanceprogram_Webview.class);

		Activity gifts = open(ElderlyEncyclopediasActivity.class, "type", "10", "name", "活动有礼");
		shadowOf(list(gifts)).performItemClick(1); // 春节下单送油, over time
		// A gift whose time is over hides the sign-up button.
		assertFalse(next(ElderlyEncyclopediasDetailActivity.class).findViewById(R.id.sign_up_textview).isShown());

		AppTest.server().table("volunteerApps").add(map("userId", user.getUserId(), "name", "志愿者", "tel", user.getPhone()));
		Activity volunteer = open(VolunteerRecruitmentActivity.class, "name", "志愿招募");
		shadowOf(list(volunteer)).performItemClick(2); // 冬季扫雪志愿行动, over
		// A finished volunteer activity shows 已结束.
		assertEquals("已结束", ((TextView) next(ActivityVolunteerWebview.class).findViewById(R.id.sign_up_textview)).getText().toString());
	}

	@Test
	public void leavingAScreenWhileItsRequestRunsKeepsTheResult() {
		// The volunteer list must show every row of the volunteers table, so that table's size is
		// the expected count.
		int volunteers = AppTest.server().table("volunteers").size();
		Intent recruit = new Intent(RuntimeEnvironment.getApplication(), VolunteerRecruitmentActivity.class).putExtra("name", "志愿招募");
		// a guest leaves the volunteer list while it loads and comes back
		ActivityController<VolunteerRecruitmentActivity> guest = Robolectric.buildActivity(VolunteerRecruitmentActivity.class, recruit);
		AppTest.holding(() -> guest.setup().pause());
		guest.resume();
		AppTest.settle();
		assertFalse(AppTest.dialogShowing());
		assertEquals(volunteers, list(guest.get()).getCount());

		// a user taps 去报名 before the status has arrived and is back before it does
		login();
		ActivityController<VolunteerRecruitmentActivity> user = Robolectric.buildActivity(VolunteerRecruitmentActivity.class, recruit);
		// The tap on 去报名 and the pause and resume all run before the status answer arrives.
		AppTest.holding(() -> {
			user.setup().get().findViewById(R.id.right_search_button).performClick();
			user.pause().resume();
		});
		assertFalse(AppTest.dialogShowing());
		assertEquals(volunteers, list(user.get()).getCount());

		// the gift list is closed while it loads
		Intent gift = new Intent(RuntimeEnvironment.getApplication(), ElderlyEncyclopediasActivity.class).putExtra("type", "10").putExtra("name", "活动有礼");
		ActivityController<ElderlyEncyclopediasActivity> gifts = Robolectric.buildActivity(ElderlyEncyclopediasActivity.class, gift);
		// An empty list means building the gift list and then destroying it mid-load threw
		// nothing.
		assertEquals(Arrays.asList(), AppTest.crashes(() -> AppTest.holding(() -> {
			gifts.setup();
			gifts.pause().stop().destroy();
		})));

		// the gift sign-up is sent and the detail screen left before the answer
		shadowOf(list(open(ElderlyEncyclopediasActivity.class, "type", "10", "name", "活动有礼"))).performItemClick(0);
		ActivityController<ElderlyEncyclopediasDetailActivity> detail = Robolectric.buildActivity(ElderlyEncyclopediasDetailActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		// The button is held before leaving, so the assertions below read the same view after
		// resume.
		TextView button = (TextView) detail.get().findViewById(R.id.sign_up_textview);
		AppTest.tapAndLeave(detail, R.id.sign_up_textview);
		detail.resume();
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		assertEquals("取消报名", button.getText().toString());
	}

	@Test
	public void recreatedScreensHoldOneListOrPage() {
		shadowOf(list(open(ElderlyEncyclopediasActivity.class, "type", "10", "name", "活动有礼"))).performItemClick(0);
		// The third intent is the one the gift list's first item just started; intents[i] is
		// paired with screens[i].
		Intent[] intents = { new Intent().putExtra("type", "1").putExtra("name", "养老百科"), new Intent().putExtra("name", "志愿招募"),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() };
		List<Class<? extends Activity>> screens = Arrays.asList(ElderlyEncyclopediasActivity.class, VolunteerRecruitmentActivity.class,
				ElderlyEncyclopediasDetailActivity.class);
		for (int i = 0; i < intents.length; i++) {
			assertEquals(screens.get(i).getSimpleName(), 1, AppTest.fragmentsAfterRecreation(Robolectric.buildActivity(screens.get(i), intents[i]).setup()));
		}
	}

	// ---- helpers ----

	private HomeActivity home() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The home screen is settled twice before started intents are cleared, so intents started
		// during its startup never reach next.
		AppTest.settle();
		AppTest.settle();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return home;
	}

	private <T extends Activity> T open(Class<T> cls, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		// Extras come in key/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		AppTest.settle();
		return a;
	}

	/** The activity the app started last, which must be cls, shown. */
	private <T extends Activity> T next(Class<T> cls) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Reading the intent removes it from Robolectric's record.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		AppTest.settle();
		return a;
	}

	private static void nav(HomeActivity home, int position) {
		// Positions used by the tests: 0 生活服务, 2 the activities tab, 3 养老机构, 4 养老百科, 5 志愿招募.
		shadowOf((GridView) home.findViewById(R.id.convenient_modual_gridview)).performItemClick(position);
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.common_activities_listvew);
	}

	private static String texts(Activity a) {
		return AppTest.texts(a.getWindow().getDecorView());
	}

	private static String texts(View v) {
		return AppTest.texts(v);
	}

	/** The page the web view was asked to load (which must be the server's path), as the server serves it. */
	private String page(Activity a, int webView, String path) {
		// Robolectric records the last URL the web view was asked to load, and the page is fetched
		// from that URL.
		String url = shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
		assertEquals(base + path, url);
		try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
			// The \A delimiter makes the whole stream a single token; an empty body would throw
			// NoSuchElementException.
			return in.useDelimiter("\\A").next();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** A fresh user on the server, logged in. */
	private static LoginBean login() {
		return AppTest.logIn(AppTest.newUser());
	}

	private static Map<String, Object> row(String table, String... kv) {
		// The labelled continue moves on to the next row at the first field that differs.
		// String.valueOf turns a missing value into "null", so it never matches a real id.
		next: for (Map<String, Object> r : AppTest.server().table(table)) {
			for (int i = 0; i < kv.length; i += 2)
				if (!kv[i + 1].equals(String.valueOf(r.get(kv[i])))) continue next;
			return r;
		}
		return null;
	}

	private static Map<String, Object> map(Object... kv) {
		// A LinkedHashMap keeps the pairs in the order given; every key must be a String or the
		// cast throws.
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}
}

/*
 * Robolectric tests that drive the home screen and the pages it leads to through the app's own
 * activities, with AppTest's shared server answering every request. setUp and tearDown both call
 * AppTest.reset, and tearDown also puts both version files back to 1 and clears the LOGIN
 * preferences, so a test that raises a version or saves a log-in leaves nothing for the next one.
 * The helpers share one pattern: an action is followed by AppTest.settle, and a navigation is
 * checked by taking the next started intent from the shadow application and opening it with open.
 * Dialogs are found by their first shown text line, and screen contents are compared as
 * AppTest.texts strings.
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
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.activities.activity.FinanceActivity;
import com.norbero.homecare.home.HomeActivity;
import com.norbero.homecare.login.activity.LoginActivity;
import com.norbero.homecare.login.domain.LoginBean;
import com.norbero.homecare.main.activity.DownLoadActivity;
import com.norbero.homecare.main.activity.WelcomeActivity;
import com.norbero.homecare.netApi.NetApi;
import com.norbero.homecare.tools.Security;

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

import java.io.File;
import java.time.Duration;
import java.util.Random;

/** The home tab's area dialog, merchant paging, update and download, companion app, finance and info pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	private static final String SECURE = "com.why.jjyl.secure";
	private Application app;

	@Before
	public void setUp() {
		AppTest.reset();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		AppTest.reset();
		// newerVersionOffersTheUpdateAndDownloadsIt and companionAppLaunchesWhenInstalled raise
		// these files to 2; left that way, every later start() would show an update dialog.
		AppTest.server().setVersion("mobile_version.xml", 1);
		AppTest.server().setVersion("mobile_ys_version.xml", 1);
		// Removes the phoneNum and password that login() saves.
		app.getSharedPreferences("LOGIN", Context.MODE_PRIVATE).edit().clear().commit();
	}

	/** The app from its launcher: the splash reads the versions, then the home screen opens. */
	private HomeActivity start() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launch intent is built for WelcomeActivity, so the app starts at the splash, as from
		// the launcher.
		Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
		AppTest.settle();
		// Moves the main looper's clock on by 3 s so messages the splash posted with a delay run;
		// the activity the splash then starts must be HomeActivity, or open fails.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return open(HomeActivity.class, shadowOf(app).getNextStartedActivity());
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// Checking the target first makes a wrong navigation fail here with both class names, not
		// later as a null view or a bad cast.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		AppTest.settle();
		return a;
	}

	private Intent next() {
		// Each call removes one intent from the queue, so null means nothing was started since the
		// previous call.
		return shadowOf(app).getNextStartedActivity();
	}

	private static String texts(Activity a) {
		return AppTest.texts(a.getWindow().getDecorView());
	}

	private static String texts(Dialog d) {
		return AppTest.texts(d.getWindow().getDecorView());
	}

	/** The shown dialog with this title. */
	private static Dialog dialog(String title) {
		// The list can hold dialogs that are no longer shown, hence isShowing; matching title plus
		// a newline keeps a longer title that begins with the same words from matching.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && texts(d).startsWith(title + "\n"))
				return d;
		throw new AssertionError("no dialog " + title);
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		// Settling after the click means that requests the tap sends are answered and drawn before
		// the caller asserts.
		AppTest.settle();
	}

	private static void tap(Dialog d, int id) {
		d.findViewById(id).performClick();
		AppTest.settle();
	}

	/** The names the recommended merchants list shows, one a line. */
	private static String merchants(HomeActivity home) {
		ViewGroup list = (ViewGroup) home.findViewById(R.id.recommend_bussiness_listvew);
		StringBuilder b = new StringBuilder();
		// Counts laid-out child rows rather than adapter items, so the result is what the list
		// actually shows.
		for (int i = 0; i < list.getChildCount(); i++)
			b.append(((TextView) list.getChildAt(i).findViewById(R.id.recommend_name)).getText()).append('\n');
		return b.toString();
	}

	/** Picks an area in the area dialog that a tap on the title's area label opens. */
	static void chooseArea(HomeActivity home, int city, int district) {
		tap(home, R.id.left_textview);
		Dialog d = dialog("请选择区域");
		// Each drag moves the wheel by that many rows from where it stands; for example,
		// chooseArea(home, 1, 1) from a fresh dialog gives 220203 in the first test.
		AppTest.drag(d.findViewById(R.id.id_city), city);
		// Settles between the two drags, so whatever the city change sets off has finished before
		// the district wheel is dragged.
		AppTest.settle();
		AppTest.drag(d.findViewById(R.id.id_district), district);
		tap(d, R.id.btn_confirm);
		// Confirming must close the dialog; an open dialog here means the choice was not accepted.
		assertFalse(d.isShowing());
	}

	/** A vertical drag of dy pixels over the merchants' pull-to-refresh view, as a finger does it. */
	private static void pull(HomeActivity home, float dy) {
		View v = home.findViewById(R.id.project_scrollview);
		long t = SystemClock.uptimeMillis();
		float y = 400;
		// Sends eleven events 20 ms apart: DOWN at y=400, then MOVEs to y+dy, then UP. Math.min(i,
		// 9) keeps the UP on the end point; with dy=-400, i=3 gives about 266.7, and i=9 and i=10
		// both give 0.
		for (int i = 0; i <= 10; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, 100, y + dy * Math.min(i, 9) / 9, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
		AppTest.settle();
	}

	@Test
	public void areaDialogReloadsTheHomeTabForTheChosenArea() {
		HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
		chooseArea(home, 1, 1);
		assertEquals("220203", Account.area.getSsqjCode());
		String shown = texts(home);
		// The whole text is the failure message, so a mismatch prints what the screen showed.
		assertTrue(shown, shown.startsWith("龙潭区\n家人帮\n") && shown.contains("吉林：防范电信诈骗"));
		assertEquals("江城便利店\n", merchants(home));
		chooseArea(home, 0, 0);
		assertEquals("220102", Account.area.getSsqjCode());
		assertTrue(texts(home).startsWith("南关区\n家人帮\n") && texts(home).contains("长春：社区重阳节联欢会"));
		assertEquals("老张家常菜\n康乐养老餐厅\n安康理疗\n", merchants(home));
	}

	@Test
	public void tabsLeftWhileTheyLoadStillShowWhatArrives() {
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class));
		// the headline is tapped before it has arrived, and the app is left while the home tab loads
		AppTest.holding(() -> {
			c.setup();
			c.get().findViewById(R.id.notice_content).performClick();
			c.pause();
		});
		// A tap on a headline that has not arrived yet must start nothing.
		assertNull(next());
		c.resume();
		AppTest.settle();
		HomeActivity home = c.get();
		// Once resumed and settled, the held answers are in, and no progress dialog may be left
		// over from the paused load.
		assertFalse(AppTest.dialogShowing());
		assertEquals("老张家常菜\n康乐养老餐厅\n福寿便利店\n晨光社区药房\n洁美家政\n", merchants(home));
		// the merchants and activities tabs are left for the home tab while they load
		AppTest.holding(() -> {
			for (int id : new int[] { R.id.bussiness_button, R.id.activities_button, R.id.main_home_button }) {
				home.findViewById(id).performClick();
				// Idling after each click lets every tab switch happen while its requests are
				// still held.
				shadowOf(Looper.getMainLooper()).idle();
			}
		});
		assertFalse(AppTest.dialogShowing());
		assertEquals(5, ((ListView) home.findViewById(R.id.bussiness_listvew)).getCount());
		assertTrue(((ListView) home.findViewById(R.id.common_activities_listvew)).getCount() > 0);
	}

	@Test
	public void recreatedHomeScreenHoldsOneOfEachTab() {
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
		AppTest.settle();
		tap(c.get(), R.id.bussiness_button);
		c.recreate();
		AppTest.settle();
		ViewGroup tabs = (ViewGroup) c.get().findViewById(R.id.home_fragment_content);
		// After recreation the container must hold one tab, not a copy left by the old instance
		// next to a new one.
		assertEquals(1, tabs.getChildCount());
		tap(c.get(), R.id.bussiness_button);
		assertEquals(2, tabs.getChildCount());
		// Tapping the merchants tab adds it beside the home tab and hides the home tab, rather
		// than replacing it.
		assertEquals(View.GONE, tabs.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, tabs.getChildAt(1).getVisibility());
	}

	@Test
	public void merchantsPageOnPullUpAndStartOverOnPullDown() {
		HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
		String first = "老张家常菜\n康乐养老餐厅\n福寿便利店\n晨光社区药房\n洁美家政\n";
		assertEquals(first, merchants(home));
		// The pull-to-refresh view's second child is the scroll view; scrolling far past the end
		// puts it at the bottom, so the pull that follows counts as a pull up.
		ScrollView scroll = (ScrollView) ((ViewGroup) home.findViewById(R.id.project_scrollview)).getChildAt(1);
		scroll.scrollTo(0, 100000);
		pull(home, -400);
		assertEquals(first + "四季鲜果铺\n安康理疗\n江城家常菜\n江城便利店\n梅河口老菜馆\n", merchants(home));
		pull(home, -400);
		// A third page adds no rows, so the count stays at the first two pages' ten.
		assertEquals(10, ((ViewGroup) home.findViewById(R.id.recommend_bussiness_listvew)).getChildCount());
		scroll.scrollTo(0, 0);
		// A pull down from the top starts over and shows only the first page.
		pull(home, 400);
		assertEquals(first, merchants(home));
	}

	@Test
	public void newerVersionOffersTheUpdateAndDownloadsIt() {
		start();
		// At version 1 the server offers nothing newer, so no update dialog may show.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && texts(d).startsWith("更新提醒")));
		AppTest.server().setVersion("mobile_version.xml", 2);
		start();
		Dialog d = dialog("更新提醒");
		assertEquals("更新提醒\n家人帮新版本：修复问题，提升体验。\n确定\n取消\n", texts(d));
		tap(d, R.id.positiveButton);
		Intent intent = next();
		assertEquals("HomeCare.apk", intent.getStringExtra("apkName"));
		assertEquals(AppTest.server().baseUrl() + "jjyl/homecare.apk", intent.getStringExtra("url"));
		DownLoadActivity download = open(DownLoadActivity.class, intent);
		// open has already settled, so the download has run to its end and the activity has
		// finished itself.
		assertTrue(download.isFinishing());
		// Only the seconds digit is left open, since the elapsed time varies.
		assertTrue(texts(download), texts(download).matches("下载安装包\n0KB/S  100% \\ds\nStop DownLoad\n"));
		assertEquals("Download Finished", ShadowToast.getTextOfLatestToast());
		File file = new File(DownLoadActivity.rootDirectry, "HomeCare.apk");
		Intent install = next();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(file.getPath(), install.getData().getPath());
		// The length on disk must equal the body the server sends, so a partly written file fails.
		assertEquals(70, file.length());
		// a download the server fails (the file is gone) installs nothing
		open(DownLoadActivity.class, new Intent(intent).putExtra("url", AppTest.server().baseUrl() + "jjyl/gone/homecare.apk"));
		assertNull(next());
	}

	/** Taps the home tab's navigation item 安居护卫. */
	private static void companion(HomeActivity home) {
		GridView nav = (GridView) home.findViewById(R.id.convenient_modual_gridview);
		// Checks the label before clicking position 1, so a reordered grid fails here rather than
		// tapping some other item.
		assertEquals("安居护卫", ((TextView) nav.getChildAt(1).findViewById(R.id.nav_textView)).getText());
		nav.performItemClick(nav.getChildAt(1), 1, nav.getItemIdAtPosition(1));
		AppTest.settle();
	}

	/** A logged-in user with a fresh phone, its password saved as the log-in screen saves it. */
	private String login() {
		// Sets a user that carries only a phone number and saves the credentials; the tests below
		// expect that phone and that password in the companion launch.
		String phone = "139" + String.format("%08d", new Random().nextInt(100000000));
		Account.userbean = new Gson().fromJson("{\"phone\":\"" + phone + "\"}", LoginBean.class);
		app.getSharedPreferences("LOGIN", Context.MODE_PRIVATE).edit().putString("phoneNum", phone).putString("password", "pw1234").commit();
		return phone;
	}

	@Test
	public void companionAppDownloadIsOfferedWhenNotInstalled() {
		companion(open(HomeActivity.class, new Intent(app, HomeActivity.class)));
		// Opened without the splash, the tap only shows a toast; after start() has run the
		// splash's version reads, it offers the download dialog.
		assertEquals("没有检测到居家养老摄像机安装包，请去官网下载", ShadowToast.getTextOfLatestToast());
		companion(start());
		Dialog d = dialog("下载提示");
		assertEquals("下载提示\n是否下载居家养老摄像机软件？\n确定\n取消\n", texts(d));
		tap(d, R.id.positiveButton);
		Intent intent = next();
		assertEquals(DownLoadActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("HomeCareSecure.apk", intent.getStringExtra("apkName"));
		assertEquals(AppTest.server().baseUrl() + "jjyl/homecaresecure.apk", intent.getStringExtra("url"));
	}

	@Test
	public void companionAppLaunchesWhenInstalled() {
		PackageInfo secure = new PackageInfo();
		secure.packageName = SECURE;
		// Version 1 equals the server's starting version, so the first launches offer no update.
		secure.versionCode = 1;
		shadowOf(app.getPackageManager()).installPackage(secure);
		try {
			HomeActivity home = start();
			companion(home);
			// With nobody logged in, the tap leads to the log-in screen, not the companion app.
			assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
			String phone = login();
			companion(home);
			Intent intent = next();
			assertEquals(new ComponentName(SECURE, SECURE + ".mainpage.MainActivity"), intent.getComponent());
			assertTrue(intent.hasCategory(Intent.CATEGORY_LAUNCHER));
			assertEquals(phone, intent.getStringExtra("account"));
			assertEquals("pw1234", intent.getStringExtra("password"));

			AppTest.server().setVersion("mobile_ys_version.xml", 2);
			home = start();
			companion(home);
			Dialog d = dialog("更新提醒");
			assertEquals("更新提醒\n居家养老摄像机软件\n确定\n取消\n", texts(d));
			// Declining the update still launches the installed companion app.
			tap(d, R.id.negativeButton);
			assertEquals(SECURE, next().getComponent().getPackageName());
			companion(home);
			tap(dialog("更新提醒"), R.id.positiveButton);
			assertEquals(DownLoadActivity.class.getName(), next().getComponent().getClassName());
		} finally {
			// Removed in finally, so a failed assertion cannot leave the package installed for
			// later tests.
			shadowOf(app.getPackageManager()).removePackage(SECURE);
		}
	}

	@Test
	public void financePageOpensTheLoanSiteWithTheUsersPhone() throws Exception {
		HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
		tap(home, R.id.home_finance_imageview);
		FinanceActivity finance = open(FinanceActivity.class, next());
		assertTrue(texts(finance).contains("家人宝"));
		tap(finance, R.id.finance_imageview);
		assertEquals("加载中请稍等。。。", ShadowToast.getTextOfLatestToast());
		// With no user, both login and sign are empty in the loan address.
		assertEquals(AppTest.server().baseUrl() + "krd/loanBidd.do?method=hotBidd&login=&sign=", next().getDataString());
		String phone = login();
		tap(finance, R.id.finance_imageview);
		// The sign is Security.encrypt of the same phone that is passed as login.
		assertEquals(AppTest.server().baseUrl() + "krd/loanBidd.do?method=hotBidd&login=" + phone + "&sign=" + Security.encrypt(phone), next().getDataString());
		// The cached address is cleared so the tap must fetch it again; nothing listens on port 1,
		// so that fetch fails.
		Account.KRDURLString = null;
		NetApi.setCommonMain("http://127.0.0.1:1/");
		tap(finance, R.id.finance_imageview);
		assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());
		assertNull(next());
		for (int id : new int[] { R.id.water_imageview, R.id.electricity_imageview, R.id.coal_gas_imageview }) {
			// Clearing toasts means each check sees only what this tap showed.
			ShadowToast.reset();
			tap(finance, id);
			assertEquals("功能暂未开启", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void infoPagesOpen() {
		HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
		// ids and titles are parallel arrays: each item's page must begin with the title at the
		// same index.
		int[] ids = { R.id.home_the_family_nursing_home, R.id.home_filial_visit, R.id.home_pension_credit };
		String[] titles = { "家庭养老服务中心", "孝心看望", "养老机构补贴" };
		for (int i = 0; i < ids.length; i++) {
			tap(home, ids[i]);
			Intent intent = next();
			Activity page = open(activity(intent), intent);
			assertTrue(texts(page).startsWith(titles[i] + "\n"));
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activity(Intent intent) {
		try {
			// Resolves the intent's own target class, so open's target check holds by construction
			// and only the page's title is tested.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}

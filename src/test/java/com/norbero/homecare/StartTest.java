/*
 * Robolectric tests that start the app the way the launcher does and follow it from the splash
 * screen into the home screen, with backend requests answered by the test server that
 * AppTest.server() returns. splash() builds the launcher activity. home() then lets pending work
 * finish, moves the main looper three seconds ahead and builds the activity the splash started,
 * and it fails unless that activity is HomeActivity. The tests share static state across launches:
 * Account fields, the NetApi URLs, the stub LocationClient's test location, the LOGIN preferences
 * and the JVM security manager. The tests that change the preferences or the security manager undo
 * those changes in finally blocks.
 */
package com.norbero.homecare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.baidumap.MapService;
import com.norbero.homecare.home.HomeActivity;
import com.norbero.homecare.main.activity.ChoosePortActivity;
import com.norbero.homecare.main.activity.WelcomeActivity;
import com.norbero.homecare.netApi.NetApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

/** The splash, the automatic log-in, the home tab's first show, the tabs and Back, the port screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Set again before each test from Robolectric's application, so it is the same context the
	 * activities run in.
	 */
	private Application app;

	@Before
	public void setUp() {
		// Runs both before and after every test, so each test begins from whatever AppTest.reset()
		// restores, whatever the previous test left behind.
		AppTest.reset();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		AppTest.reset();
	}

	/** The launcher activity, started as the system starts it. */
	private WelcomeActivity splash() {
		// The package manager's launch intent gives the activity the same MAIN/LAUNCHER intent the
		// system sends when the app icon is tapped.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() takes the activity through create, start and resume and makes it visible, so the
		// splash has already drawn its views and started its work when this returns.
		return Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
	}

	/** Waits out the splash and opens the screen it starts, which must be the home screen. */
	private HomeActivity home(Activity splash) {
		// Lets the splash's pending work finish before any time passes; only then does the
		// three-second idle run the splash's delayed hand-over.
		AppTest.settle();
		// Runs every main-looper task posted with a delay of up to three seconds; if the splash
		// waits longer, the isFinishing assertion below fails.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(splash.isFinishing());
		// Takes the started intent off Robolectric's queue; if nothing was started it is null and
		// the next line throws.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		// The home screen is built from the captured intent, so any extras the splash put in it
		// reach HomeActivity.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		AppTest.settle();
		return home;
	}

	private static String texts(Activity a) {
		return AppTest.texts(a.getWindow().getDecorView());
	}

	/** The title of the shown tab. */
	private static String title(HomeActivity home) {
		// Returns the titleText of the first visible child of the fragment container, or null when
		// no child is visible.
		ViewGroup content = (ViewGroup) home.findViewById(R.id.home_fragment_content);
		for (int i = 0; i < content.getChildCount(); i++)
			if (content.getChildAt(i).getVisibility() == View.VISIBLE)
				return ((TextView) content.getChildAt(i).findViewById(R.id.titleText)).getText().toString();
		return null;
	}

	private static void back(Activity a) {
		// Sends a full press, down and then up, as a device does, so a handler on either event
		// sees it.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void splashHandsOverToHomeWithBannerHeadlineAndMerchants() {
		WelcomeActivity splash = splash();
		assertTrue(texts(splash).contains("V1.0"));
		// Until the main looper is moved ahead, the splash has already filled these Account values
		// but has started no activity (108); the hand-over waits for the delay that home() runs
		// out.
		AppTest.settle();
		assertEquals(1, Account.homeCareUpdateInfo.getVersion());
		assertEquals(AppTest.server().baseUrl() + "krd/", Account.KRDURLString);
		assertEquals("1", Account.isUseMessageIdentfy);
		assertNull(shadowOf(app).getNextStartedActivity());
		HomeActivity home = home(splash);
		String shown = texts(home);
		assertEquals("家人帮", title(home));
		// No test location is set here, so the stub location client reports no city and this area
		// code comes from that case.
		assertEquals("22", Account.areaCode);
		assertTrue(shown, shown.contains("长春：社区重阳节联欢会\n推荐商家\n老张家常菜\n"));
		assertTrue(shown.contains("康乐养老餐厅") && shown.contains("洁美家政") && !shown.contains("安康理疗"));
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.layout_viewpager_indicator)).getChildCount());
		assertEquals(5, ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount());
	}

	@Test
	public void locationChoosesTheAreaOfTheHomeTab() {
		// Each launch reads the location set just before it; the second launch in this test
		// recomputes the area code from the new city and district.
		LocationClient.setTestLocation("吉林市", "昌邑区");
		HomeActivity home = home(splash());
		assertEquals("2202", Account.areaCode);
		String shown = texts(home);
		assertTrue(shown, shown.contains("吉林市\n家人帮\n") && shown.contains("吉林：防范电信诈骗") && shown.contains("江城家常菜"));
		assertFalse(shown.contains("老张家常菜"));
		LocationClient.setTestLocation("通化市", "梅河口市");
		shown = texts(home(splash()));
		assertEquals("220581", Account.areaCode);
		assertTrue(shown, shown.contains("梅河口市\n") && shown.contains("家人帮头条") && shown.contains("梅河口老菜馆"));
	}

	@Test
	public void savedCredentialsLogInAtStart() {
		// commit() writes at once, so the splash built on the next line already reads the saved
		// phone number and password.
		app.getSharedPreferences("LOGIN", Context.MODE_PRIVATE).edit().putString("phoneNum", "13800000000").putString("password", "123456").commit();
		try {
			splash();
			AppTest.settle();
			assertEquals("13800000000", Account.userbean.getPhone());
			// The logged-in user must be the first row of the server's users table, which is the
			// row stored with this phone number.
			assertEquals(AppTest.server().table("users").get(0).get("userId"), Account.userbean.getUserId());
			// A successful log-in also starts MapService, and passes the phone number in the
			// userphone extra.
			Intent service = shadowOf(app).getNextStartedService();
			assertEquals(MapService.class.getName(), service.getComponent().getClassName());
			assertEquals("13800000000", service.getStringExtra("userphone"));

			// Cleared so that the later assertNull shows that the second log-in set nothing.
			Account.userbean = null;
			app.getSharedPreferences("LOGIN", Context.MODE_PRIVATE).edit().putString("password", "654321").commit();
			splash();
			AppTest.settle();
			assertNull(Account.userbean);
			// The server's userLogin answers a wrong password with errorCode 1 and this message,
			// which the app shows unchanged as a toast.
			assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		} finally {
			// Runs even when an assertion fails, so no later test starts with saved credentials.
			app.getSharedPreferences("LOGIN", Context.MODE_PRIVATE).edit().clear().commit();
		}
	}

	@Test
	public void withoutNetworkTheSplashWaitsForIt() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored halfway through the test.
		NetworkInfo network = cm.getActiveNetworkInfo();
		// A null active network is how Robolectric's connectivity shadow reports that the device
		// is offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		WelcomeActivity splash = splash();
		AppTest.settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Even after the three-second delay nothing has been started, so the splash is still
		// waiting for a network.
		assertNull(shadowOf(app).getNextStartedActivity());
		splash.findViewById(R.id.iv_wifi_none).performClick();
		assertEquals("网络不给力呀！", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(network);
		splash.findViewById(R.id.iv_wifi_none).performClick();
		// Nothing moves the looper between the click and this check, so once the network is back
		// the hand-over happens during the click itself.
		assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	/** A tablet without a mobile radio, on wifi: the splash hands over to the home screen. */
	@Test
	public void onAWifiOnlyDeviceTheSplashHandsOver() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wifi, subtype 0, available and connected.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// A null mobile entry stands for a device with no mobile radio.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		// home() itself asserts the hand-over, so reaching the end is the test.
		home(splash());
	}

	@Test
	public void tabButtonsShowTheirTabAndBackTwiceLeaves() {
		HomeActivity home = home(splash());
		int green = home.getResources().getColor(R.color.green_text_bottom), gray = home.getResources().getColor(R.color.gray_text_bottom);
		int[] buttons = { R.id.bussiness_button, R.id.activities_button, R.id.personal_button, R.id.main_home_button };
		// The personal tab shows an empty title. The loop ends on the home button, so the home tab
		// is showing before Back is pressed.
		String[] titles = { "商家", "活动", "", "家人帮" };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			AppTest.settle();
			assertEquals(titles[i], title(home));
			// After each click, only the clicked button uses the green text color and every other
			// button is gray.
			for (int b : buttons)
				assertEquals(b == buttons[i] ? green : gray, ((Button) home.findViewById(b)).getCurrentTextColor());
		}

		// the second press within 2 s ends the process: the exit is stopped here
		System.setSecurityManager(new SecurityManager() {
			// Left empty so that every other permission check passes, including the one that
			// removing this manager in the finally block needs.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Turns System.exit into an exception that carries the exit status, so the JVM
				// keeps running and the test can check the status.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			back(home);
			// The first press only shows this toast and leaves the activity open.
			assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
			assertFalse(home.isFinishing());
			back(home);
			// Reached only if the second press returns without calling System.exit.
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// The activity was already finishing when exit was called, so finish() comes before
		// System.exit(0).
		assertTrue(home.isFinishing());
	}

	@Test
	public void portScreenPointsTheRequestsAtTheChosenPort() {
		// Built directly rather than through the launch intent.
		Activity port = Robolectric.buildActivity(ChoosePortActivity.class).setup().get();
		((EditText) port.findViewById(R.id.edit_port_view)).setText("8081");
		port.findViewById(R.id.certen_button).performClick();
		// The click rewrites the static NetApi addresses: the host stays fixed and only the port
		// comes from the field.
		assertEquals("http://www.server.example:8081/jjyl/phone.action?", NetApi.URL_BASE);
		assertEquals("http://www.server.example:8081/upload/", NetApi.COMMON_IMAGE_LOAD);
		// After the port is saved, the app goes back to the splash screen.
		assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}

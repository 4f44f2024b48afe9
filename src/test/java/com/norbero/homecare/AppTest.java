package com.norbero.homecare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.activities.fragment.ElderlyEncyclopediasFragment;
import com.norbero.homecare.activities.fragment.VolunteerRecruitmentFragment;
import com.norbero.homecare.home.ActivitiesFragment;
import com.norbero.homecare.login.domain.LoginBean;
import com.norbero.homecare.netApi.NetApi;
import com.norbero.homecare.server.HomeCareServer;
import com.videogo.openapi.EZOpenSDK;
import com.ys.test.TestApplication;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the tests and the launcher share: the one server, and waiting for the app's worker threads. */
public final class AppTest {

	private AppTest() {
	}

	/** The server replacement; starting it points the app at it (before the app first touches NetApi). */
	public static HomeCareServer server() {
		return HomeCareServer.shared();
	}

	/** Clears what a test may leave in the app's statics and the stand-ins, and points the app at the server again. */
	public static void reset() {
		Account.userbean = null;
		Account.area = null;
		Account.areaCode = null;
		Account.shopCartNumbers = null;
		Account.homeCareUpdateInfo = null;
		Account.homeCareSecureUpdateInfo = null;
		Account.homeCareSecureApkInfo = null;
		Account.isUseMessageIdentfy = null;
		Account.KRDURLString = null;
		ActivitiesFragment.needRefresh = false;
		ElderlyEncyclopediasFragment.needRefresh = false;
		VolunteerRecruitmentFragment.needRefresh = false;
		LocationClient.setTestLocation(null, null);
		PayTask.setResult(null);
		EZOpenSDK.getInstance().setAccessToken(null);
		TestApplication.mytokenString = null;
		NetApi.setCommonMain(server().baseUrl());
	}

	/** Runs the main looper while the app's worker threads work, until done holds; false after 10 s. */
	public static boolean settle(Callable<Boolean> done) {
		// The deadline is wall-clock time because the worker threads run in real time. idle() only
		// runs what is already posted, so the 20 ms sleeps give those threads time to post more.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (done.call()) {
					return true;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// Anything done throws, including an interrupt during the sleep, is rethrown unchecked
			// so callers need no throws clause.
			throw new RuntimeException(e);
		}
		return false;
	}

	/** Waits until no worker thread of the app ("Thread-N") is alive. */
	public static void settle() {
		// Threads first: one that posts and ends between the two checks leaves the looper busy.
		settle(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.isAlive() && t.getName().startsWith("Thread-")) && shadowOf(Looper.getMainLooper()).isIdle());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs step while the server holds every request, so what step sends is still on its way when step ends; then lets it answer. */
	public static void holding(Runnable step) {
		// Step must never wait for an answer itself: none comes until it returns and this monitor
		// is released.
		synchronized (server()) {
			step.run();
		}
		// Once the server is released, the held requests answer and settle runs their callbacks on
		// the main looper.
		settle();
	}

	/** Taps id on c's screen and leaves the screen (pause) while the server still holds what the tap sent; then lets it answer. */
	public static void tapAndLeave(ActivityController<? extends Activity> c, int id) {
		holding(() -> {
			c.get().findViewById(id).performClick();
			// The idle lets work the click posts start its request before the pause, so the answer
			// arrives at a paused screen.
			shadowOf(Looper.getMainLooper()).idle();
			c.pause();
		});
	}

	/** Recreates c's screen (a rotation) and gives how many fragments its fragment_content then holds; c ends destroyed. */
	public static int fragmentsAfterRecreation(ActivityController<? extends Activity> c) {
		// Loads from the first instance finish first, so none of them land in the recreated one.
		settle();
		c.recreate();
		settle();
		int n = ((ViewGroup) c.get().findViewById(R.id.fragment_content)).getChildCount();
		// The controller is torn down here, so the caller gets only the count.
		c.pause().stop().destroy();
		return n;
	}

	/** Runs step and gives what the app's worker threads threw meanwhile (on a phone, each of these ends the app). */
	public static List<Throwable> crashes(Runnable step) {
		List<Throwable> crashes = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// The default handler is process-wide, so throws from any thread ending during step are
		// collected. The list is copy-on-write because the dying threads add to it while the test
		// thread reads it. A thread that dies after step returns goes to the previous handler.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		try {
			step.run();
		} finally {
			// Restored even when step throws, so later tests see the usual handler.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		return crashes;
	}

	/** Whether some dialog (the progress circle, say) still shows. */
	public static boolean dialogShowing() {
		return ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing);
	}

	/** Drags a wheel up by rows items (of 36dp), as a finger picks a row below the shown one. */
	public static void drag(View wheel, int rows) {
		// For example, 2 rows at density 1.5 give 2 * 36 * 1.5 = 108 px.
		float dy = rows * 36 * wheel.getResources().getDisplayMetrics().density;
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < actions.length; i++) {
			// DOWN comes at y 400, and MOVE and UP at 400 - dy, 20 ms apart. An upward drag
			// scrolls the wheel to later rows.
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 100, i == 0 ? 400 : 400 - dy, 0);
			wheel.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** A fresh user of its own on the server (password 123456, in 长春市), stored as regedit stores one. */
	public static Map<String, Object> newUser() {
		HomeCareServer server = server();
		// The id and the insert happen under one lock, so two users made at once cannot get the
		// same id.
		synchronized (server) {
			List<Map<String, Object>> users = server.table("users");
			// Ids are decimal strings, and the new one is the largest plus one: "17" gives 18. An
			// empty table makes getAsInt throw.
			int id = users.stream().mapToInt(u -> Integer.parseInt((String) u.get("userId"))).max().getAsInt() + 1;
			// 139 plus eight zero-padded random digits, so 42 gives 13900000042. Two calls repeat
			// a phone only by chance.
			String phone = String.format(Locale.ROOT, "139%08d", new Random().nextInt(100000000));
			Map<String, Object> u = new LinkedHashMap<>();
			// userCode pads the id to four digits, so 18 gives U0018. The nickname ends with the
			// phone's last four digits.
			String[] kv = { "userId", "" + id, "userCode", String.format(Locale.ROOT, "U%04d", id), "phone", phone,
					"password", "e14fcd72fc01736928c70c08a0328de5", "userNickName", "用户" + phone.substring(7), "gender", "1",
					"card", "", "address", "长春市南关区人民大街1号", "ssqjcode", "2201", "ssqjName", "长春市" };
			for (int i = 0; i < kv.length; i += 2) {
				u.put(kv[i], kv[i + 1]);
			}
			users.add(u);
			return u;
		}
	}

	/** The app's logged-in user becomes u, as a log-in would make it. */
	public static LoginBean logIn(Map<String, Object> u) {
		// The round trip through JSON fills the LoginBean fields named like the map's keys. Gson
		// drops keys with no matching field.
		Account.userbean = new Gson().fromJson(new Gson().toJson(u), LoginBean.class);
		return Account.userbean;
	}

	/** The texts of the shown text views under v, one a line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// A hidden view hides its whole subtree, so its children are not visited.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts add no blank lines. The order is depth-first, child order.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}

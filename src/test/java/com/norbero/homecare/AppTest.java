package com.norbero.homecare;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbero.homecare.server.HomeCareServer;

import java.util.concurrent.Callable;

/** What the tests and the launcher share: the one server, and waiting for the app's worker threads. */
public final class AppTest {

	private AppTest() {
	}

	/** The server replacement; starting it points the app at it (before the app first touches NetApi). */
	public static HomeCareServer server() {
		return HomeCareServer.shared();
	}

	/** Runs the main looper while the app's worker threads work, until done holds; false after 10 s. */
	public static boolean settle(Callable<Boolean> done) {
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
			throw new RuntimeException(e);
		}
		return false;
	}

	/** Waits until no worker thread of the app ("Thread-N") is alive. */
	public static void settle() {
		settle(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.isAlive() && t.getName().startsWith("Thread-")));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the shown text views under v, one a line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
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

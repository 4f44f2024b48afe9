/*
 * Runs the app's start path outside a device as a command-line program. main runs the nested
 * Robolectric test class through JUnitCore and turns the result into the exit code. The test finds
 * the launcher activity from the manifest and builds it. It then advances the main looper so the
 * splash starts its successor, and builds that activity from the recorded intent. Finally it
 * prints the home screen's texts and renders its decor view into a PNG.
 */
package com.norbero.homecare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command: the server replacement on a loopback port, then the manifest's launcher
 * activity under Robolectric; after the splash hands over, prints the screen's texts and writes
 * target/screen.png.
 */
public class Launcher {

	public static void main(String[] args) {
		// Running the class through JUnitCore lets Robolectric's runner set up the Android
		// environment, which a plain main method would not get.
		Result result = JUnitCore.runClasses(Start.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h1400dp")
	public static class Start {

		@Test
		public void start() throws Exception {
			System.out.println("server: " + AppTest.server().baseUrl());
			Application app = RuntimeEnvironment.getApplication();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity splash = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			AppTest.settle();
			// Three seconds of virtual main-looper time let delayed work posted by the splash run;
			// if no activity has been started by then, next is null and the test fails.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			// Robolectric only records started intents, so the next screen is built here from the
			// recorded intent.
			Intent next = shadowOf(app).getNextStartedActivity();
			Activity home = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			AppTest.settle();
			AppTest.settle();
			View root = home.getWindow().getDecorView();
			System.out.println(AppTest.texts(root));
			// The bitmap takes the decor view's laid-out size, which the configured 360dp by
			// 1400dp screen decides; NATIVE graphics mode makes draw produce real pixels.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screen: target/screen.png (" + splash.getClass().getSimpleName() + " -> "
					+ home.getClass().getSimpleName() + ")");
		}
	}
}

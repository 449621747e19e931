/*
 * Checks that the package's launch intent opens the splash screen, that starting it writes the
 * screen width, height and status bar height into the "setting" preferences, and that once the
 * main looper has run for two seconds it starts MainActivity and finishes.
 */
package com.sytevik.yntd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;


import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartSplashActivityTest {

	@Test
	public void launcherStoresScreenSizeThenOpensHome() {
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(StartSplashActivity.class.getName(), launch.getComponent().getClassName());

		StartSplashActivity splash = Robolectric.buildActivity(StartSplashActivity.class, launch).setup().get();
		SharedPreferences prefs = context.getSharedPreferences("setting", 0);
		assertEquals(context.getResources().getDisplayMetrics().widthPixels, prefs.getInt("width", -1));
		assertEquals(context.getResources().getDisplayMetrics().heightPixels, prefs.getInt("height", -1));
		// Only the presence of the status bar height is checked, since onCreate writes 0 when the
		// dimension resource is not found.
		assertTrue(prefs.contains("status_bar_height"));

		// Nothing starts before the delay; idling the main looper for two seconds runs the task
		// that onCreate posted with its 2000 ms delay.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}

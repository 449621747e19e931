package com.sytevik.yntd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sytevik.yntd.setting.AppSettings;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

/**
 * Starts the stub server for one test and points the app at it; waitFor runs the main looper
 * until the app has taken in the server's replies.
 */
public class StubServerRule extends ExternalResource {
	StubServer server;

	@Override
	protected void before() throws Throwable {
		server = new StubServer();
		AppSettings.baseUrl = server.baseUrl();
	}

	@Override
	protected void after() {
		stopServer();
	}

	/** Takes the server down; the app's later calls find no one there. */
	public void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** Clicks the button and gives the intent that it started. */
	public static Intent click(Activity activity, int button) {
		activity.findViewById(button).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Clicks the button and gives the class name of the screen that it opened. */
	public static String nextScreen(Activity activity, int button) {
		return click(activity, button).getComponent().getClassName();
	}

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0);
	}

	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}

/*
 * Gives each test a fresh PvServer on a port the system picks and points URLs at it. It also
 * provides helpers that drive the main looper while requests run on other threads, and helpers
 * that read texts from views. Subclasses call loggedIn before they open screens that expect a
 * stored login. They call waitFor after any action whose result arrives from a background request.
 */
package com.weltemex.pv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltemex.pv.net.URLs;
import com.weltemex.pv.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import pvserver.PvServer;

/**
 * Starts the stand-in server on a free port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static final String USER = "admin";
	protected static final String PASSWORD = "123456";

	protected PvServer server;

	@Before
	public void startServer() throws Exception {
		server = PvServer.start(0);
		URLs.HOST = server.baseUrl();
		// LOGIN_URL is rebuilt from the new host for every test, because a test may point it
		// elsewhere, as AccountTest does with /none.
		URLs.LOGIN_URL = URLs.HOST + "/login";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Stores what a login stores, for jobs that start behind the login. */
	protected void loggedIn() {
		PreferenceUtils.setString(MyApplication.getInstance(), "user_name", USER);
		PreferenceUtils.setString(MyApplication.getInstance(), "password", PASSWORD);
	}

	/** Runs the main looper until the condition holds, while requests run on their threads. */
	protected static void waitFor(BooleanSupplier condition) {
		// The 15 s deadline makes a condition that never holds fail with "timed out" instead of
		// hanging.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// The condition is checked after each idle, so waitFor(() -> true) just runs the
			// pending main-thread work once.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Advancing the looper clock by 50 ms also releases delayed messages, and the sleep
			// gives request threads time to reply.
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Holds back every request sent from now on (they queue behind this one on AsyncTask's serial
	 * executor) until the gate is opened.
	 */
	protected static CountDownLatch holdRequests() {
		CountDownLatch gate = new CountDownLatch(1);
		// The serial executor runs one task at a time, so every later task waits until countDown
		// is called or the 15 s timeout ends.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				gate.await(15, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		return gate;
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Every visible text under the view, in layout order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// isShown is false when this view or any ancestor is not visible, so a hidden subtree adds
		// nothing.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are skipped. EditText is a TextView, so typed input is included.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}

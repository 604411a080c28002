package com.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.server.StubServer;
import com.app.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs each test against a fresh stubs/server, started before the app asks it for its config,
 * and launches HomeActivity on demand.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	/** The port of R.string.server_url. */
	public static final int PORT = 8765;
	/**
	 * Static: shared by all tests of a class, and replaced after each test.
	 */
	protected static StubServer server;
	protected ActivityController<HomeActivity> controller;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Lets running animations end first (nineoldandroids keeps them in static lists, and one left
	 * running would stall the next test's), then gives the next test a fresh server.
	 */
	@After
	public void closeActivity() throws Exception {
		pass(1000);
		if (controller != null) {
			// The activity is torn down before the server it talks to is replaced.
			controller.pause().stop().destroy();
			controller = null;
		}
		server.stop();
		// A fresh server drops whatever state this test left on it, such as greetings.
		server = StubServer.start(PORT);
	}

	protected HomeActivity launch() {
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		return controller.get();
	}

	public static SharedPreferences.Editor prefs() {
		// Mode 0 is MODE_PRIVATE. The file name must be the one the app reads its preferences
		// from.
		return RuntimeEnvironment.getApplication().getSharedPreferences("yy_prefs", 0).edit();
	}

	/**
	 * Runs the main looper until the condition holds, while Volley's threads get the answers.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 300 rounds with a 20 ms sleep, about 6 s plus idle time, before the wait fails.
		for (int i = 0; i < 300; i++) {
			// Idling runs posted main-thread work, such as delivered responses. The sleep gives
			// the network threads real time.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	public static void waitForChildren(final ViewGroup group) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return group.getChildCount() > 0;
			}
		});
	}

	/**
	 * Lets animations and delayed work of the given time run.
	 */
	public static void pass(long ms) {
		// Moves the paused looper's clock ahead, so delayed posts and animations within ms run
		// without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * The text of a dialog whose content is one TextView, as HomeActivity's loading dialog.
	 */
	public static String contentText(Dialog dialog) {
		return ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}
}

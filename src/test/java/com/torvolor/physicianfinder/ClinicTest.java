/*
 * Base class for the app's tests. It runs them under Robolectric and routes the app's HTTP through
 * a local ClinicServer by way of the JVM proxy properties. waitFor, nextStarted and clickOpens
 * drive the main looper until asynchronous work posts its result. leaveDuringSearch holds back
 * AsyncTasks so a test can destroy a screen between the start of a search and the moment it runs.
 */
package com.torvolor.physicianfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import clinic.ClinicServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the tests in Robolectric with the clinic service stand-in up as the JVM's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class ClinicTest {

	/**
	 * Static, so every test class in the same JVM shares one server, which is started the first
	 * time startClinic runs.
	 */
	static ClinicServer clinic;

	@BeforeClass
	public static void startClinic() throws Exception {
		if (clinic == null) {
			clinic = ClinicServer.start();
		}
		// HttpURLConnection reads http.proxyHost and http.proxyPort, so the app's URLs reach the
		// local server unchanged. The properties are set again for every class because a test may
		// point proxyPort somewhere else.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(clinic.port()));
	}

	/** Runs the main looper until done, for at most 10 s. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		boolean finished = done.getAsBoolean();
		for (long end = System.currentTimeMillis() + 10000; !finished && System.currentTimeMillis() < end; ) {
			Thread.sleep(20);
			// Idling the main looper runs pending messages such as onPostExecute, which is what
			// lets the condition turn true. At 20 ms per round, the 10 s limit allows about 500
			// polls.
			shadowOf(Looper.getMainLooper()).idle();
			finished = done.getAsBoolean();
		}
		assertTrue("timed out", finished);
	}

	/** Waits until the activity has started another one and returns its intent. */
	static Intent nextStarted(Activity activity) throws InterruptedException {
		// A one-element array lets the lambda store the intent it found, since a lambda cannot
		// assign a local variable. getNextStartedActivity takes the intent off Robolectric's
		// queue, so calling this again waits for the next start.
		Intent[] next = {null};
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Clicks each button in turn and checks the screen that it opens: button id, screen class, ... */
	static void clickOpens(Activity activity, Object... buttonsAndScreens) throws InterruptedException {
		// The arguments are read in pairs: index i is a button id and index i+1 is the class it
		// should open. Six arguments therefore give three clicks, and an odd count fails at i+1.
		for (int i = 0; i < buttonsAndScreens.length; i += 2) {
			activity.findViewById((Integer) buttonsAndScreens[i]).performClick();
			assertEquals(((Class<?>) buttonsAndScreens[i + 1]).getName(), nextStarted(activity).getComponent().getClassName());
		}
	}

	/** Begins the search on the screen, leaves the screen while the search waits to run, then lets it run. */
	static <T extends Activity> T leaveDuringSearch(Class<T> screen, Intent intent, Consumer<T> search) {
		ArrayList<Runnable> waiting = new ArrayList<Runnable>();
		// Background work is queued in waiting instead of run, so the progress dialog is still
		// showing when the screen is destroyed.
		ShadowPausedAsyncTask.overrideExecutor(waiting::add);
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		search.accept(controller.get());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		controller.pause().stop().destroy();
		assertFalse("the progress dialog outlives its screen", progress.isShowing());
		// The queued tasks run only after destroy, and idling the looper then delivers their
		// results to the dead screen. The returned activity lets the caller check that nothing was
		// started or filled in.
		waiting.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}
}

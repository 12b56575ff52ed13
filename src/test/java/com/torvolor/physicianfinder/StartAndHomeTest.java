/*
 * Covers the start of the app. The splash shows its animated image and opens the home screen after
 * its delay, or sooner on a touch. On the home screen, call-now raises the contact dialog that
 * dials, and the other buttons open their screens.
 */
package com.torvolor.physicianfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StartAndHomeTest extends ClinicTest {

	@Test
	public void splashShowsItsImageThenOpensHome() throws Exception {
		long start = System.currentTimeMillis();
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		ImageView image = (ImageView) splash.findViewById(R.id.SplashImageView);
		assertNotNull(image.getDrawable());
		assertEquals(1, shadowOf(image).getAnimations().size());
		// Right after setup nothing has been started, so the home screen opens only after the
		// delay.
		assertNull(shadowOf(splash).getNextStartedActivity());

		Intent home = nextStarted(splash);
		// nextStarted polls in real time, so the elapsed wall-clock time shows that the splash
		// waited at least 2400 ms.
		assertTrue(System.currentTimeMillis() - start >= 2400);
		assertEquals(PhysicianFinderActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void touchEndsTheSplashEarly() throws Exception {
		long start = System.currentTimeMillis();
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at (0, 0) is passed straight to onTouchEvent, with no view dispatch
		// involved.
		splash.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));

		Intent home = nextStarted(splash);
		// Finishing under 2000 ms, well short of the normal delay, shows that the touch cut the
		// wait short.
		assertTrue(System.currentTimeMillis() - start < 2000);
		assertEquals(PhysicianFinderActivity.class.getName(), home.getComponent().getClassName());
	}

	@Test
	public void callNowOpensTheContactDialogWhoseButtonDials() throws Exception {
		PhysicianFinderActivity home = Robolectric.setupActivity(PhysicianFinderActivity.class);
		home.findViewById(R.id.callnow_button).performClick();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Contact Us", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
		TextView call = (TextView) dialog.findViewById(R.id.alert_button);
		assertEquals("Call Now", call.getText().toString());
		// The button's label is checked first, then its tap must dismiss the dialog and start the
		// dial.
		call.performClick();

		assertFalse(dialog.isShowing());
		Intent dial = nextStarted(home);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + home.getString(R.string.general_phone_number), dial.getDataString());
	}

	@Test
	public void homeButtonsOpenTheirScreens() throws Exception {
		// Three button and screen pairs, checked in order by clickOpens.
		clickOpens(Robolectric.setupActivity(PhysicianFinderActivity.class), R.id.name_search_button, NameSearchActivity.class,
				R.id.other_search_button, OtherSearchActivity.class, R.id.about_us_button, AboutUsActivity.class);
	}
}

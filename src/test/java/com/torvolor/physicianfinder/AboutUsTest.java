/*
 * Checks the about screen in Robolectric. The title and the WebView page are shown, the flipper
 * animates only while the screen is resumed, and the contact and more-links dialogs start the
 * matching dial, mail or view intents. open is the shared step: tap a button, take the dialog it
 * raised and check that dialog's title. Each started intent is read through nextStarted, so the
 * clicks and the checks stay in order.
 */
package com.torvolor.physicianfinder;

import static com.torvolor.physicianfinder.NameSearchTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AboutUsTest extends ClinicTest {

	/**
	 * Dialogs from different buttons share the title_text id, so the title check proves that the
	 * right dialog opened. The dialog is returned so the caller can tap its buttons.
	 */
	static Dialog open(AboutUsActivity about, int button, String title) {
		about.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(title, text(dialog.getWindow().getDecorView(), R.id.title_text));
		return dialog;
	}

	@Test
	public void aboutUsShowsItsPageAndFlipsWhileShown() throws Exception {
		ActivityController<AboutUsActivity> controller = Robolectric.buildActivity(AboutUsActivity.class).setup();
		AboutUsActivity about = controller.get();
		assertEquals("About Us", text(about.getWindow().getDecorView(), R.id.title_text));
		WebView page = (WebView) about.findViewById(R.id.about_us_text);
		assertEquals("file:///android_asset/about.html", shadowOf(page).getLastLoadedUrl());
		// With the "\A" delimiter the Scanner reads the whole asset as one token. The test
		// therefore checks the file's text itself, not only the URL that the WebView was given.
		assertTrue(new Scanner(about.getAssets().open("about.html")).useDelimiter("\\A").next().contains("Physician Finder"));

		ViewFlipper flipper = (ViewFlipper) about.findViewById(R.id.flipper);
		assertTrue(flipper.isFlipping());
		// Pausing the controller must stop the flipper. A flipper that went on running after the
		// screen had left would fail this check.
		controller.pause();
		assertFalse(flipper.isFlipping());
	}

	@Test
	public void contactUsDialsAndEmails() throws Exception {
		AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
		Dialog contact = open(about, R.id.contact_us_button, "Contact Us");
		contact.findViewById(R.id.call_button).performClick();
		assertFalse(contact.isShowing());
		Intent dial = nextStarted(about);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:8005550100", dial.getDataString());

		// The call button dismissed the first dialog, so the dialog is opened again before the
		// email button is tapped.
		open(about, R.id.contact_us_button, "Contact Us").findViewById(R.id.email_button).performClick();
		Intent chooser = nextStarted(about);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail intent sits inside the chooser as its EXTRA_INTENT, so it is unwrapped before
		// its action and recipients are checked.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {about.getString(R.string.email_address)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void moreLinksOpenTheirAddresses() throws Exception {
		AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
		// The two arrays are parallel: buttons[i] must open addresses[i]. Each tap dismisses the
		// dialog, so the loop reopens it on every pass.
		int[] buttons = {R.id.website_button, R.id.youtube_button, R.id.facebook_button, R.id.twitter_button};
		int[] addresses = {R.string.website_address, R.string.youtube_address, R.string.facebook_address, R.string.twitter_address};
		for (int i = 0; i < buttons.length; i++) {
			Dialog links = open(about, R.id.morelinks_button, "More Links");
			links.findViewById(buttons[i]).performClick();
			assertFalse(links.isShowing());
			Intent view = nextStarted(about);
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(about.getString(addresses[i]), view.getDataString());
		}
	}
}

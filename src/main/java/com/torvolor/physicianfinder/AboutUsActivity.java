/*
 * Shows an about screen: a ViewFlipper that cross-fades its children, a WebView with a bundled
 * HTML page, and two buttons that open dialogs. onCreate wires everything once. onResume starts
 * the flipper and onPause stops it, so it cycles only while the screen is in the foreground. The
 * contact dialog offers to dial a fixed number or send mail to a fixed address, both read from
 * string resources.
 */
package com.torvolor.physicianfinder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

public class AboutUsActivity extends Activity {
	/** ViewFlipper object used to flip images */
	private ViewFlipper mFlipper;

	/**
	 * Called when the activity is first created.
	 * 
	 * @param savedInstanceState Bundle object
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);

		((TextView)findViewById(R.id.title_text)).setText(getTitle());

		// Stored in a field because onResume and onPause reach it after onCreate returns.
		mFlipper = (ViewFlipper) this.findViewById(R.id.flipper);

		// Both fades last 2500 ms and keep their end state (setFillAfter), so when a fade ends the
		// incoming child stays fully shown and the outgoing one stays hidden.
		Animation inAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		inAnim.setDuration(2500);
		inAnim.setFillAfter(true);
		mFlipper.setInAnimation(inAnim);

		Animation outAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		outAnim.setDuration(2500);
		outAnim.setFillAfter(true);
		mFlipper.setOutAnimation(outAnim);
		
		WebView wv = (WebView) findViewById(R.id.about_us_text);
		// Loads the page packaged in the app's assets, so no network is needed.
		wv.loadUrl("file:///android_asset/about.html");


		Button contactusButton = (Button)this.findViewById(R.id.contact_us_button);
		contactusButton.setOnClickListener(new OnClickListener() {

			//Contact Us button event handler
			@Override
			public void onClick(View arg0) {
				// A new dialog is built on every tap; its buttons cancel it before leaving, so it
				// is not left open behind the started activity.
				final Dialog dialog = new Dialog(AboutUsActivity.this);

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.contact_us);
				dialog.setCanceledOnTouchOutside(true);
				((TextView)dialog.findViewById(R.id.title_text)).setText(R.string.alert_header_text);
				Button btnCall = (Button)dialog.findViewById(R.id.call_button);
				btnCall.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						dialog.cancel();
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still places the call.
						Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:"+getResources().getString(R.string.general_phone_number)));
						startActivity(callIntent);

					}
				});
				Button btnEmail = (Button)dialog.findViewById(R.id.email_button);
				btnEmail.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
						Intent i = new Intent(android.content.Intent.ACTION_SEND);

						i.setType("plain/text");
						String[] toEmail = {getResources().getString(R.string.email_address)}; 
				        i.putExtra(Intent.EXTRA_EMAIL, toEmail);
				        // The chooser lets the user pick a mail app each time.
				        startActivity(Intent.createChooser(i, "Send mail..."));					
					}
				});

				dialog.show();
			}
		});

		Button morelinksButton = (Button)this.findViewById(R.id.morelinks_button);
		morelinksButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Dialog dialog = new MoreLinksDialog(AboutUsActivity.this);
				dialog.show();
			}
		});		

	}

	/**
	 * Called when the activity is resumed from being paused.
	 *
	 * This method is called when the activity is resumed from being paused.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mFlipper.startFlipping();
	}

	/**
	 * Called when the activity is paused.
	 *
	 * This method is called when the activity is paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mFlipper.stopFlipping();
	}
	
}

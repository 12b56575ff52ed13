/*
 * Shows an animated splash image, then opens PhysicianFinderActivity after about 2.5 seconds or
 * soon after the first touch, whichever comes first. A background thread polls the shared active
 * flag, which onTouchEvent clears.
 */
package com.torvolor.physicianfinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class SplashScreen extends Activity{

	protected boolean active = true;
	protected int splashTime = 2500; // ms; 2.5s = 2500

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		ImageView image = (ImageView)this.findViewById(R.id.SplashImageView);
		// load splash animation
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim);
		// start animation
		image.startAnimation(anim);

		// thread for displaying the SplashScreen
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					// Checks in 100 ms steps, so the default 2500 ms is 25 steps, and a touch ends
					// the wait within one step.
					while (active && (waited < splashTime)) {
						sleep(100);
						if (active) {
							waited += 100;
						}
					}
				} catch (InterruptedException e) {
					// do nothing
				} finally {
					// Runs even when the sleep is interrupted, so the splash hands over to the
					// main screen either way.
					finish();
					Intent i = new Intent(SplashScreen.this, PhysicianFinderActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(i);
				}
			}
		};
		splashThread.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			active = false;
		}
		return true;
	}
}

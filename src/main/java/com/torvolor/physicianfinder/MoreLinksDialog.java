/*
 * Shows a title-less dialog of four link buttons for a website, YouTube, Facebook and Twitter.
 * Each button closes the dialog and opens the address held in a string resource with whatever app
 * handles ACTION_VIEW for it. Tapping outside also dismisses the dialog.
 */
package com.torvolor.physicianfinder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class MoreLinksDialog extends Dialog {

	private Context mContext;
	
	public MoreLinksDialog(final Context context) {

		super(context);
		
		mContext = context;
		
		// requestWindowFeature has to be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.more_links);
		setCanceledOnTouchOutside(true);

		((TextView) findViewById(R.id.title_text)).setText(R.string.morelinks_header_text);

		Button btnWeb = (Button) findViewById(R.id.website_button);
		// Each listener cancels the dialog first, so it is gone when the user returns from the
		// opened page; the launch goes through the context passed to the constructor.
		btnWeb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		    	cancel();
				Uri uri = Uri.parse(context.getResources().getString(R.string.website_address));
				context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		});
		
		Button btnYouTube = (Button) findViewById(R.id.youtube_button);
		btnYouTube.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		    	cancel();
				Uri uri = Uri.parse(context.getResources().getString(R.string.youtube_address));
				context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		});
		
		Button btnFacebook = (Button) findViewById(R.id.facebook_button);
		btnFacebook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		    	cancel();
				Uri uri = Uri.parse(context.getResources().getString(R.string.facebook_address));
				context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		});
		
		Button btnTwitter = (Button) findViewById(R.id.twitter_button);
		btnTwitter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		    	cancel();
				Uri uri = Uri.parse(context.getResources().getString(R.string.twitter_address));
				context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		});
	}
	
}

/*
 * Home screen with four entries: a call-now button and three buttons that start the name search,
 * other searches and about-us screens. Call-now builds a new title-less contact dialog on every
 * tap. Its single button closes the dialog and opens the dialer with the general phone number from
 * resources. The navigation buttons pass no extras.
 */
package com.torvolor.physicianfinder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class PhysicianFinderActivity extends Activity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.main);

        ImageButton callNowButton = (ImageButton) findViewById(R.id.callnow_button);
        callNowButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
		        // Final so the inner button listener can cancel this same dialog instance.
		        final Dialog contactDialog = new Dialog(PhysicianFinderActivity.this);
		        contactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        contactDialog.setContentView(R.layout.doc_contact_info);
		        // Tapping outside dismisses it without dialing.
		        contactDialog.setCanceledOnTouchOutside(true);
		        
				Button btnAlert = (Button) contactDialog.findViewById(R.id.alert_button);
				btnAlert.setText(R.string.call_button_text);
				((TextView) contactDialog.findViewById(R.id.title_text)).setText(R.string.alert_header_text);
				
				btnAlert.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
				    	contactDialog.cancel();
				    	// ACTION_DIAL only fills in the dialer with the general_phone_number
				    	// resource; the user must still place the call.
				    	Uri uri = Uri.parse("tel:" + getResources().getString(R.string.general_phone_number));
		            	Intent callIntent = new Intent(Intent.ACTION_DIAL, uri);
						startActivity(callIntent);
					}
				});
				
				// Shown only after the button text, title and listener are set.
				contactDialog.show();
				
            }
        });

        ImageButton nameSearchButton = (ImageButton) findViewById(R.id.name_search_button);
        nameSearchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
				Intent intent = new Intent(PhysicianFinderActivity.this, NameSearchActivity.class);
				startActivity(intent);
            }
        });

        ImageButton otherSearchButton = (ImageButton) findViewById(R.id.other_search_button);
        otherSearchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
				Intent intent = new Intent(PhysicianFinderActivity.this, OtherSearchActivity.class);
				startActivity(intent);
            }
        });

        ImageButton aboutUsButton = (ImageButton) findViewById(R.id.about_us_button);
        aboutUsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
				Intent intent = new Intent(PhysicianFinderActivity.this, AboutUsActivity.class);
				startActivity(intent);
            }
        });

    }
    
}

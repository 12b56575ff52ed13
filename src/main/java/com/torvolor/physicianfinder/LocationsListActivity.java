/*
 * Shows a list of office addresses passed in the launching intent and turns a tap on one into
 * either a dialer launch or a map search. The boolean "call" extra picks the mode once in
 * onCreate. It chooses the adapter and also steers onListItemClick, which reads the same
 * officeLocations list the adapter shows, so positions line up.
 */
package com.torvolor.physicianfinder;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class LocationsListActivity extends ListActivity {
	
	private ArrayList<Address> officeLocations = new ArrayList<Address>();
	private ArrayAdapter<Address> locationsAdapter;
	/**
	 * Set from the "call" extra; true means rows carry the call icon and taps dial instead of
	 * mapping.
	 */
	public boolean forCalling = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.results);
		
		TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(getTitle());

		forCalling = getIntent().getBooleanExtra("call", false);

		officeLocations = (ArrayList<Address>) getIntent().getSerializableExtra("locations");
		// A missing or empty extra gets an adapter over a fresh empty list, so no row is shown and
		// no click can index officeLocations.
		if (officeLocations == null || officeLocations.size() == 0) {
			locationsAdapter = new LocationsAdapter(this, R.layout.locations_row, 
					new ArrayList<Address>());

		} else {
			if (forCalling) {
				locationsAdapter = new LocationsCallingAdapter(this, R.layout.locations_row, officeLocations);				
			} else {
				locationsAdapter = new LocationsAdapter(this, R.layout.locations_row, officeLocations);
			}
		}
		
		setListAdapter(locationsAdapter);
	}

	
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
       
        StringBuilder stringBuilder = new StringBuilder();

		// Position indexes officeLocations, the same list the adapter displays in either mode.
		if (forCalling) {
			stringBuilder.append(officeLocations.get(position).getPhoneNumber());			
        	Uri uri = Uri.parse("tel:" + stringBuilder.toString());
        	Intent callIntent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(callIntent);
			
		} else {
	        try {
	            stringBuilder.append("geo:0,0?q=");
	            // The address's toString is URL-encoded into the query of a geo URI at 0,0, which
	            // asks the map app to search by that text.
	            stringBuilder.append(URLEncoder.encode(officeLocations.get(position).toString(), "UTF-8"));
	        } catch (UnsupportedEncodingException e) {
	            Log.d(this.getClass().getSimpleName(), stringBuilder.toString(), e);
	            Toast.makeText(this, "Unable to construct map request string.", Toast.LENGTH_LONG).show();
	        }
	
	        // If encoding failed, the builder holds only "geo:0,0?q=" and that URI is still
	        // launched after the toast.
	        Uri geoUri = Uri.parse(stringBuilder.toString());
	                
	        Intent mapCall = new Intent(Intent.ACTION_VIEW, geoUri);
	        startActivity(mapCall);
		}

    }

}

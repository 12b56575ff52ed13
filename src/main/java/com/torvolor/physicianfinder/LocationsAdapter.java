/*
 * Renders each office Address as a list row with its street lines, the city with the state fixed
 * as IL and the ZIP, a formatted main phone number, and a button that opens the dialer for that
 * office. The constructor hands the same list to the ArrayAdapter base, so the base's item count
 * and the index getView reads refer to one list. Rows are recycled, so getView must reset every
 * field it may have changed.
 */
package com.torvolor.physicianfinder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class LocationsAdapter extends ArrayAdapter<Address>{

    /**
     * Same list object given to the base class; getView indexes it directly by position.
     */
    private ArrayList<Address> locationsList;
    /**
     * Each adapter keeps its own activity's inflater, so none outlives its activity.
     */
    private LayoutInflater vi = null;
    
    public LocationsAdapter(Activity context, int textViewResourceId,
            ArrayList<Address> locationsList) {
        super(context, textViewResourceId, locationsList);
        this.locationsList = locationsList;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = vi.inflate(R.layout.locations_row, null);
        }
        
        Address loc = null;
        if (locationsList != null) {        	
        	loc = locationsList.get(position);
        }

        if (loc != null) {
        	((TextView) v.findViewById(R.id.loc_add1)).setText(loc.address1);
        	
        	// A null or blank second line is collapsed to zero height and hidden rather than shown
        	// as an empty line.
        	if ((loc.address2 == null) || (loc.address2.trim().length() == 0)) {
        		((TextView) v.findViewById(R.id.loc_add2)).setHeight(0);
            	((TextView) v.findViewById(R.id.loc_add2)).setVisibility(View.INVISIBLE);
        	} else {
            	((TextView) v.findViewById(R.id.loc_add2)).setText(loc.address2);
            	// a reused row may have been collapsed for an address without a second line
            	((TextView) v.findViewById(R.id.loc_add2)).setMaxHeight(Integer.MAX_VALUE);
            	((TextView) v.findViewById(R.id.loc_add2)).setVisibility(View.VISIBLE);
        	}
        	
        	((TextView) v.findViewById(R.id.loc_city)).setText(loc.city + ", IL " + loc.zip);
            
        	String area = loc.area;            
			// The exchange is the first three characters of phone and the line number is the rest,
			// so a phone shorter than three characters throws here. Example: area "312" and phone
			// "5550100" show "Main Phone: (312) 555-0100".
			String exchange = loc.phone.substring(0, 3);			
			String lineNumber = loc.phone.substring(3);
            ((TextView) v.findViewById(R.id.loc_phone_number)).setText("Main Phone: (" + area + ") " + exchange + "-" + lineNumber);

            Button callOfficeButton = (Button) v.findViewById(R.id.call_office_button);
            
            // Final so the click listener, created anew on each bind, dials the number of the
            // address this row now shows.
            final String phoneNumber = loc.getPhoneNumber();            
            callOfficeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {          
                	// ACTION_DIAL only fills in the dialer; the user still places the call.
                	Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                	getContext().startActivity(callIntent);
                }
            });
        }

        return v;
    }

}

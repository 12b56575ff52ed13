/*
 * Renders office Address rows in the same layout as the plain locations adapter, but marks each
 * row with the platform call icon and sets no button listener, so dialing is left to whatever
 * handles the row click. Rows are recycled, so each bind sets the second address line's height and
 * visibility again.
 */
package com.torvolor.physicianfinder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class LocationsCallingAdapter extends ArrayAdapter<Address>{

    private ArrayList<Address> locationsList;
    private LayoutInflater vi = null;
    
    public LocationsCallingAdapter(Activity context, int textViewResourceId,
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
        	
        	((ImageView) v.findViewById(R.id.loc_image)).setBackgroundDrawable(
        			v.getResources().getDrawable(android.R.drawable.ic_menu_call));
        		
        	((TextView) v.findViewById(R.id.loc_add1)).setText(loc.address1);
        	
        	// A null or blank second line is collapsed to zero height and hidden so the city line
        	// moves up.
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
			// The first three characters of phone form the exchange and the rest the line number,
			// so a phone shorter than three characters throws. Example: "5550100" shows as
			// "555-0100".
			String exchange = loc.phone.substring(0, 3);			
			String lineNumber = loc.phone.substring(3);
            ((TextView) v.findViewById(R.id.loc_phone_number)).setText("Main Phone: (" + area + ") " + exchange + "-" + lineNumber);
        }

        // When the list or the entry is null, the recycled row is returned with its earlier
        // contents unchanged.
        return v;
    }

}

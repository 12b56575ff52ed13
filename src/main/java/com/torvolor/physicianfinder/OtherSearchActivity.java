/*
 * Menu screen offering three further searches: by specialty, by ZIP code and by insurance. Each
 * image button starts its own activity with an explicit intent and passes no extras, so those
 * screens get no input from here. This activity stays on the back stack beneath them.
 */
package com.torvolor.physicianfinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class OtherSearchActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.other_search);
		
		// The header shows the activity's title, as the other search screens do.
		TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(getTitle());

        ImageButton specialtyButton = (ImageButton) findViewById(R.id.specialty_search_button);
        specialtyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
				Intent intent = new Intent(OtherSearchActivity.this, SpecialtyListActivity.class);
				startActivity(intent);
            }
        });		

        ImageButton zipSearchButton = (ImageButton) findViewById(R.id.zip_search_button);
        zipSearchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
				Intent intent = new Intent(OtherSearchActivity.this, ZipSearchActivity.class);
				startActivity(intent);
            }
        });		

        ImageButton insuranceSearchButton = (ImageButton) findViewById(R.id.insurance_search_button);
        insuranceSearchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
				Intent intent = new Intent(OtherSearchActivity.this, InsuranceListActivity.class);
				startActivity(intent);
            }
        });		

	}		

}

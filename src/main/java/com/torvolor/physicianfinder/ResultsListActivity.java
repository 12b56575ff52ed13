/*
 * Shows the doctors from the intent's "doctors" extra through ResultsAdapter. A tap opens
 * DoctorDetailActivity and passes the tapped Doctor in the "doctor" extra.
 */
package com.torvolor.physicianfinder;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the doctors passed in the "doctors" extra. A tap opens that doctor's profile.
 */
public class ResultsListActivity extends ListActivity {

	/**
	 * Kept as a field so that onListItemClick can turn a row position back into an entry of the
	 * list the adapter shows.
	 */
	private ArrayList<Doctor> doctors;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.results);

		TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(getTitle());

		doctors = (ArrayList<Doctor>) getIntent().getSerializableExtra("doctors");
		// A missing or empty extra gives an empty list, so there is no row to tap.
		if (doctors == null) {
			doctors = new ArrayList<Doctor>();
		}
		setListAdapter(new ResultsAdapter(this, R.layout.results_row, doctors));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent(this, DoctorDetailActivity.class);
		// position indexes the same list that was handed to ResultsAdapter, so the profile always
		// matches the row that was tapped.
		intent.putExtra("doctor", doctors.get(position));
		startActivity(intent);
	}
}

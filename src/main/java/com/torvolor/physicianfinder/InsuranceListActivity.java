/*
 * Shows the names from the insuranceList array resource as a plain list. A tap opens
 * SpecialtyListActivity and passes the tapped name in the "insurance" extra, so the search that
 * follows runs with that insurance.
 */
package com.torvolor.physicianfinder;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lists the insurances; a tap opens the specialty list searching with that insurance.
 */
public class InsuranceListActivity extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.results);

		TextView tv = (TextView) this.findViewById(R.id.title_text);
		tv.setText(getTitle());

		setListAdapter(ArrayAdapter.createFromResource(this, R.array.insuranceList, android.R.layout.simple_list_item_1));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// This rereads the array that the adapter was built from, so a row's position indexes the
		// same name that the row shows.
		String[] insurances = getResources().getStringArray(R.array.insuranceList);
		Intent intent = new Intent(this, SpecialtyListActivity.class);
		intent.putExtra("insurance", insurances[position]);
		startActivity(intent);
	}
}

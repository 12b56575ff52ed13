/*
 * Shows the specialties from a string-array resource and, when one is tapped, runs a doctor search
 * with the insurance and zip passed in by the launching Intent. performSearch builds the query,
 * shows a cancelable progress dialog and starts a PerformComboSearchTask. That task's background
 * step makes two HTTP calls and parses the XML through XmlParser. When it finishes, the dialog is
 * closed and the results go as the "doctors" extra to ResultsListActivity. The progressDialog and
 * task fields are shared between performSearch, the task and onDestroy.
 */
package com.torvolor.physicianfinder;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SpecialtyListActivity extends ListActivity {
	private static final String COMBO_SEARCH_URL = "http://cfweb.clinic.example/iphoneApp/DDZipSearchLocalmulti.cfc?method=pythagoreanSearch&Specialty=";
	private static final String COMBO_SEARCH_RESULTS_URL = "http://cfweb.clinic.example/iphoneApp/data/SearchByZip.xml";
	protected HttpRetriever httpRetriever = new HttpRetriever();
	protected XmlParser xmlParser = new XmlParser();
	private String insurance;
	private String zip;
	private ProgressDialog progressDialog;
	private PerformComboSearchTask task;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.results);

		TextView tv = (TextView)this.findViewById(R.id.title_text);
		tv.setText(getTitle());
		
		this.insurance = getIntent().getStringExtra("insurance");
		this.zip = getIntent().getStringExtra("zip");
		
		ListAdapter adapter = ArrayAdapter.createFromResource(this, R.array.specialtyList, android.R.layout.simple_list_item_1);

		setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The position indexes the same string array the adapter was built from, so the tapped row
		// and the looked-up specialty match.
		String[] specialties = getResources().getStringArray(R.array.specialtyList);
		String specialty = specialties[position];

		performSearch(specialty);
	}

	/**
	 * Cancels the search, with interruption, when the user backs out of the progress dialog.
	 */
	private class CancelTaskOnCancelListener implements DialogInterface.OnCancelListener {

		private AsyncTask<?,?,?> task;

		public CancelTaskOnCancelListener(AsyncTask<?,?,?> task) {
			this.task = task;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			if (this.task != null) {
				this.task.cancel(true);
			}
		}
	}

	private void performSearch(String specialty) {
		progressDialog = ProgressDialog.show(this, "Please wait...", "Retrieving data...", true, true);
		
		// Builds the text appended after the search address's Specialty parameter, sending an
		// empty or missing zip or insurance as "0". For example, specialty "Family Practice" with
		// no zip and no insurance gives "Family+Practice&zip=0&InsuranceName=0".
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(URLEncoder.encode(specialty, "UTF-8"));
			sb.append("&zip=");
			if (zip != null && zip.length() != 0) {
				sb.append(URLEncoder.encode(zip, "UTF-8"));
			} else {
				sb.append("0");
			}
			sb.append("&InsuranceName=");
			if (insurance != null && insurance.length() != 0) {
				sb.append(URLEncoder.encode(insurance, "UTF-8"));
			} else {
				sb.append("0");
			}
		} catch (UnsupportedEncodingException e) {
			Log.d(this.getClass().getSimpleName(), "specialty = " + specialty + "; zip = " + zip + "; insurance = " + insurance, e);
			Toast.makeText(this, "Unable to construct search string.", Toast.LENGTH_LONG).show();
		}

		task = new PerformComboSearchTask();
		task.execute(sb.toString());

		// The listener holds this task instance, so cancelling the dialog stops only the search
		// just started.
		progressDialog.setOnCancelListener(new CancelTaskOnCancelListener(task));
	}

	/** Closes the progress dialog and cancels the search, so no result reaches a destroyed screen. */
	@Override
	protected void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (task != null) {
			task.cancel(true);
		}
		super.onDestroy();
	}

	private class PerformComboSearchTask extends AsyncTask<String, Void, ArrayList<Doctor>> {

		/**
		 * Set in the background step and read in onPostExecute to decide whether to warn about the
		 * connection.
		 */
		private boolean invalidResponse;

		public PerformComboSearchTask() {
			super();
			this.invalidResponse = false;
		}

		@Override
		protected ArrayList<Doctor> doInBackground(String... params) {
			String query = params[0];
			StringBuffer sb = new StringBuffer();
			sb.append(COMBO_SEARCH_URL);
			sb.append(query);

			// the search call prepares the results, which are then fetched separately
			String response = httpRetriever.retrieve(sb.toString());
			// A failed first call skips the second and leaves response null, in which case the
			// parser returns null rather than a list.
			if (response == null) {
				this.invalidResponse = true;
			} else {
				response = httpRetriever.retrieve(COMBO_SEARCH_RESULTS_URL);
				if (response == null) {
					this.invalidResponse = true;
				}
			}

			return xmlParser.parseSearchResponse(response);
		}

		@Override
		protected void onPostExecute(ArrayList<Doctor> result) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Close progress dialog
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					
					// The results screen opens whether or not the warning is shown, carrying
					// whatever list the parser produced.
					if (invalidResponse) {
						Toast.makeText(SpecialtyListActivity.this, "Unable to connect to web service.  Please check your data connection.", Toast.LENGTH_LONG).show();
					}
						Intent i = new Intent(SpecialtyListActivity.this, ResultsListActivity.class);
						i.putExtra("doctors", result);
						startActivity(i);
				}
			});
		}
	}
}

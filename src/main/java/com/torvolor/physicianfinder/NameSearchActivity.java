/*
 * Searches physicians by name over HTTP and opens ResultsListActivity with the parsed doctors. A
 * button click checks the text, then performSearch shows a cancelable progress dialog, URL-encodes
 * the query and starts PerformNameSearchTask. The task makes one request that runs the search and
 * a second that fetches the results XML, then parses it. onPostExecute dismisses the shared
 * progressDialog, reports a failed fetch and starts the results screen, while cancelling the
 * dialog or destroying the activity cancels the task.
 */
package com.torvolor.physicianfinder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class NameSearchActivity extends Activity {

    /**
     * The encoded name is appended directly after "Dname=".
     */
    private static final String NAME_SEARCH_URL = "http://physicians.example/iphoneApp/DDSearch.cfc?&method=getDoctorbyName&Dname=";
    private static final String NAME_SEARCH_RESULTS_URL = "http://physicians.example/iphoneApp/data/SearchByName.xml";
    protected HttpRetriever httpRetriever = new HttpRetriever();
    protected XmlParser xmlParser = new XmlParser();

    private EditText searchEditText;
    private Button searchButton;
    private ProgressDialog progressDialog;
    private PerformNameSearchTask searchTask;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.name_search);
        
        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(getTitle());

        searchEditText = (EditText) findViewById(R.id.name_search_edit_text);
        searchButton = (Button) findViewById(R.id.name_search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String rawQuery = searchEditText.getText().toString();
				
				// Only an exactly empty string is refused; whitespace-only input is still
				// searched.
				if (!rawQuery.equals("")) {
					performSearch(rawQuery);
				} else {
					searchEditText.setError("Enter name to search.");
				}				
			}
		});
        
    }
    
    private void performSearch(String rawQuery) {
    	// Cancelable is true, so the back key cancels the dialog and fires the cancel listener set
    	// below.
    	progressDialog = ProgressDialog.show(this, "Please wait...", "Retrieving data...", true, true);
	    
    	// Keeps the unencoded text if UTF-8 encoding fails, so the search still runs after the
    	// toast.
    	String encodedRawQuery = rawQuery;
    	try {
    		encodedRawQuery = URLEncoder.encode(rawQuery, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.d(this.getClass().getSimpleName(), rawQuery, e);
            Toast.makeText(this, "Unable to construct search string.", Toast.LENGTH_LONG).show();
        }
    	
        searchTask = new PerformNameSearchTask();
        searchTask.execute(encodedRawQuery);

        // Cancelling the dialog cancels this task; a cancelled AsyncTask skips onPostExecute, so
        // no results screen opens.
        progressDialog.setOnCancelListener(
                new CancelTaskOnCancelListener(searchTask)
        );

    }

    /** Closes the progress dialog and cancels the search, so no result reaches a destroyed screen. */
    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (searchTask != null) {
            searchTask.cancel(true);
        }
        super.onDestroy();
    }

    private class PerformNameSearchTask extends AsyncTask<String, Void, ArrayList<Doctor>> {

        /**
         * Written on the background thread and read in onPostExecute on the UI thread.
         */
        private boolean invalidResponse = false;
        
        @Override
        protected ArrayList<Doctor> doInBackground(String... params) {
			                
	        String encodedName = params[0];
			
	    	ArrayList<Doctor> results = new ArrayList<Doctor>();

	        StringBuffer sb = new StringBuffer();
	        sb.append(NAME_SEARCH_URL);
	        sb.append(encodedName);
	        	        
	        // The first body is only checked for null; the results come from a second, fixed URL,
	        // so the two requests must run in this order.
	        String response = httpRetriever.retrieve(sb.toString());

	        if (response != null) {
	        	// retrieve populated xml file
	        	response = httpRetriever.retrieve(NAME_SEARCH_RESULTS_URL);
	        	// A failed second fetch is flagged, but the null response is still handed to the
	        	// parser.
	        	if (response == null) {
	        		invalidResponse = true;
	        	}
	            // populate result array	        	
	        	results = xmlParser.parseSearchResponse(response);
	        } else {
	        	invalidResponse = true;
	        }
	        
	        // An empty list when the first request fails.
	        return results;
        }
                
        @Override
        protected void onPostExecute(final ArrayList<Doctor> result) {
        	// The results screen opens even when invalidResponse is set, with whatever list the
        	// task produced.
        	runOnUiThread(new Runnable() {
    			public void run() {
    		        // close dialog
    		        if (progressDialog != null) {
    		        	progressDialog.dismiss();
    		        	progressDialog = null;
    		        }
    		        
    		        if (invalidResponse) {
    		            Toast.makeText(NameSearchActivity.this, "Unable to connect to web service.  Please check your data connection.", Toast.LENGTH_LONG).show();
    		        }
    		        
    		        // launch new activity with results display
    		        Intent intent = new Intent(NameSearchActivity.this, ResultsListActivity.class);
    		        intent.putExtra("doctors", result);
    		        startActivity(intent);
    			}
    		});
        }
        
    }
    
    /**
     * Holds the task given at construction rather than reading searchTask, so a dialog cancels
     * only the search it was shown for.
     */
    private class CancelTaskOnCancelListener implements DialogInterface.OnCancelListener {

        private AsyncTask<?, ?, ?> task;

        public CancelTaskOnCancelListener(AsyncTask<?, ?, ?> task) {
            this.task = task;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (task != null) {
                task.cancel(true);
            }
        }
    }

}

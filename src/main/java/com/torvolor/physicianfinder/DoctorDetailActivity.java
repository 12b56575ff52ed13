/*
 * Shows one physician's profile in two stages. onCreate reads the summary Doctor from the "doctor"
 * Intent extra and at once fills the name, specialty, location and photo. performSearch then shows
 * a cancelable progress dialog and runs PerformDocDetailSearchTask, which fetches and parses the
 * detail XML off the UI thread. onPostExecute fills the remaining fields and stores the office
 * list in locations, which the offices button hands to LocationsListActivity. The task and the
 * dialog are kept in fields so that cancelling the dialog or destroying the activity can stop the
 * task.
 */
package com.torvolor.physicianfinder;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class DoctorDetailActivity extends Activity {

	/**
	 * DOC_DETAIL_URL ends with the DoctorID parameter, so the encoded id is appended directly.
	 */
	private static final String DOC_DETAIL_URL = "http://data.physicianfinder.example/iphoneApp/DD_Detail.cfc?method=getDoctorDetail&DoctorID=";
	private static final String DOC_DETAIL_RESULTS_URL = "http://data.physicianfinder.example/iphoneApp/data/DoctorDetail.xml";
	/**
	 * A photo URL is this prefix, plus the photo id without leading zeros, plus .jpg.
	 */
	private static final String DOC_IMAGE_URL = "http://data.physicianfinder.example/DoctorImages/";
	/** xml parser */
	protected XmlParser xmlParser = new XmlParser();
	/** image downloader */
	private ImageDownloader downloader = new ImageDownloader();
	/** http retriever object */
	protected HttpRetriever httpRetriever = new HttpRetriever();
	private ProgressDialog progressDialog;
	private PerformDocDetailSearchTask task;
	private Doctor doctor;
	/**
	 * Stays null until the search result arrives; a tap on the offices button before then passes
	 * null as the extra.
	 */
	private ArrayList<Address> locations;
	private Button officesButton;
	private Button firstAppointmentButton;




	/**
	 * Doctor Detail Activity is the presentation layer for doctor details, including office locations and
	 * a first appointment button.
	 * 
	 * @param savedInstanceState Bundle object
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		((TextView)findViewById(R.id.title_text)).setText(getTitle());
		Intent intent = getIntent();
		// Null when the extra is missing; setDoctorInitialInfo then fills nothing and no search
		// starts.
		doctor = (Doctor)intent.getSerializableExtra("doctor");

		setDoctorInitialInfo();

		officesButton = (Button) findViewById(R.id.doctor_offices_button);
		officesButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(v.getContext(), LocationsListActivity.class);
				intent.putExtra("locations", locations);
				intent.putExtra("call", false);
				startActivity(intent);

			}
		});

		firstAppointmentButton = (Button) findViewById(R.id.first_appointment_button);
		firstAppointmentButton.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {
				// Built fresh on each tap; its single button is relabeled as a call button and
				// dials the general number from resources, not a number belonging to this doctor.
				final Dialog dialog = new Dialog(DoctorDetailActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.doc_contact_info);
				dialog.setCanceledOnTouchOutside(true);

				Button btnCall = (Button)dialog.findViewById(R.id.alert_button);
				btnCall.setText(R.string.call_button_text);				
				((TextView)dialog.findViewById(R.id.title_text)).setText(R.string.alert_header_text);
				btnCall.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
						Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:"+getResources().getString(R.string.general_phone_number)));
						startActivity(callIntent);
					}
				});

				dialog.show();
			}
		});
	}


	/**
	 * This method sets initial information for the doctor object.
	 */
	private void setDoctorInitialInfo() {

		if(null != doctor) {
			TextView doc_name = (TextView) findViewById(R.id.doc_first_name);
			doc_name.setText(doctor.firstName);
			TextView doc_text = (TextView)findViewById(R.id.doc_last_name);
			doc_text.setText(doctor.lastName);
			// A null or empty suffix clears the field so no dangling comma shows; otherwise the
			// comma is added here because the name views hold no separator.
			if((doctor.suffix!=null)&&(doctor.suffix.length()!=0)) {
				TextView suffix = (TextView)findViewById(R.id.doc_suffix);
				suffix.setText(", "+doctor.suffix);
			} else {
				((TextView)findViewById(R.id.doc_suffix)).setText("");
			}
			if((doctor.specialty!=null)&&(doctor.specialty.length()!=0)) {
				doc_text = (TextView)findViewById(R.id.doc_specialty);
				doc_text.setText(doctor.specialty);
			} else {
				((TextView)findViewById(R.id.doc_specialty)).setText("Specialty Not Available");
			}

			int fullLocationSize = 0;
			// Only the first office string is shown. With two or more entries the extra label
			// hints at the rest, so three offices show the first plus " + Other Locations".
			if ((null != doctor.officeLocations) && !(doctor.officeLocations.isEmpty())) {
				String fullLoc = doctor.officeLocations.get(0);
				fullLocationSize = doctor.officeLocations.size();
				TextView doc_location = (TextView)findViewById(R.id.doc_location);
				doc_location.setText(fullLoc);
				if(fullLocationSize>1) {
					((TextView)findViewById(R.id.doc_other_locations)).setText(" + Other Locations");

				} else {
					((TextView)findViewById(R.id.doc_other_locations)).setText("");
				}

			} else {
				((TextView)findViewById(R.id.doc_location)).setText("Location Not Available");
				((TextView)findViewById(R.id.doc_other_locations)).setText("");
			}

			ImageView doc_image = (ImageView)findViewById(R.id.doc_image);
			StringBuilder imageUrl = new StringBuilder();
			imageUrl.append(DOC_IMAGE_URL);
			// Leading zeros are stripped, so photo id "00123" yields the prefix plus "123.jpg".
			imageUrl.append(doctor.physicianPhotoID.replaceAll("^0*", ""));
			imageUrl.append(".jpg");
			if(imageUrl.toString()!=null)
				downloader.download(imageUrl.toString(), doc_image);

			// contact_id, not the photo id, keys the detail request.
			performSearch(doctor.contact_id);
		}

	}

	/**
	 * Helper method to perform progress dialog processing on this thread and spawning new thread to do the search.
	 * 
	 */
	private void performSearch(String docId) {

		// Indeterminate and cancelable: pressing back cancels the dialog, and the listener
		// attached below then cancels the task.
		progressDialog =
			ProgressDialog.show(this, "Please wait...", "Retrieving data...", true, true);
		try {
			// If encoding fails, a toast is shown and the unencoded id is still sent.
			docId = URLEncoder.encode(docId, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.d(this.getClass().getSimpleName(), docId, e);
			Toast.makeText(this, "Unable to construct search string.", Toast.LENGTH_LONG).show();
		}
		task = new PerformDocDetailSearchTask();
		task.execute(docId);
		// The listener is attached after execute; the task and dialog are both kept in fields so
		// onDestroy can reach them.
		progressDialog.setOnCancelListener(new CancelTaskOnCancelListener(task));

	}

	/** Closes the progress dialog and cancels the search, so no result reaches a destroyed screen. */
	@Override
	protected void onDestroy() {
		if(null != progressDialog) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if(null != task) {
			task.cancel(true);
		}
		super.onDestroy();
	}


	/**
	 * Inner class that retrieves and parses the doctor details in the background and shows them.
	 */
	private class PerformDocDetailSearchTask extends AsyncTask<String, Void, DoctorDetail> {
		/**
		 * Written on the background thread and read in onPostExecute after doInBackground has
		 * finished.
		 */
		private boolean invalidResponse = false;

		@Override
		protected DoctorDetail doInBackground(String... params) {
			String docID = params[0];
			StringBuffer url = new StringBuffer();
			url.append(DOC_DETAIL_URL);
			url.append(docID);
			// Two requests are made. The first, keyed by the id, is only checked for null; the
			// text actually parsed comes from the second, fixed results URL. A null from either
			// one sets invalidResponse.
			String docDetailsResponse = httpRetriever.retrieve(url.toString());
			if(null!=docDetailsResponse) {
				docDetailsResponse = httpRetriever.retrieve(DOC_DETAIL_RESULTS_URL);
				if(null==docDetailsResponse) {
					invalidResponse = true;
				}
			} else{
				invalidResponse = true;
			}
			// Reached even after a failed request, so the parser may receive null; onPostExecute
			// handles a null result.
			return xmlParser.parseDoctorDetailResponse(docDetailsResponse);
		}


		@Override
		protected void onPostExecute(final DoctorDetail result) {
			// Dismisses the progress dialog first, then warns if a request failed, then fills each
			// field or shows "Not Available" when the value is null or empty.
			runOnUiThread(new Runnable(){
				public void run() {
					if(null != progressDialog) {
						progressDialog.dismiss();
						progressDialog = null;
					}

					if(invalidResponse)  {
						Toast.makeText(DoctorDetailActivity.this, "Unable to connect to web service.  Please check your data connection.", Toast.LENGTH_LONG).show();
					}

					if(null!=result) {
						if((result.philosophy!=null)&&(result.philosophy.length()!=0)) {
							((TextView)findViewById(R.id.philosophy_text)).setText(result.philosophy);
						} else {
							((TextView)findViewById(R.id.philosophy_text)).setText("Not Available");
						}
						if((result.years!=null)&&(result.years.length()!=0)) {
							((TextView)findViewById(R.id.years_text)).setText(result.years);
						} else {
							((TextView)findViewById(R.id.years_text)).setText("Not Available");
						}
						if((result.medSchool!=null)&&(result.medSchool.length()!=0)) {
							((TextView)findViewById(R.id.school_text)).setText(result.medSchool);
						} else {
							((TextView)findViewById(R.id.school_text)).setText("Not Available");
						}
						if((result.internship!=null)&&(result.internship.length()!=0)) {
							((TextView)findViewById(R.id.intern_text)).setText(result.internship);
						} else {
							((TextView)findViewById(R.id.intern_text)).setText("Not Available");
						}
						if((result.residency!=null)&&(result.residency.length()!=0)) {
							((TextView)findViewById(R.id.residency_text)).setText(result.residency);
						} else {
							((TextView)findViewById(R.id.residency_text)).setText("Not Available");
						}
						if((result.fellowship!=null)&&(result.fellowship.length()!=0)) {
							((TextView)findViewById(R.id.fellowship_text)).setText(result.fellowship);
						} else {
							((TextView)findViewById(R.id.fellowship_text)).setText("Not Available");
						}
						if((result.secondLanguages!=null)&&(result.secondLanguages.size()!=0)) {
							StringBuilder languages = new StringBuilder();
							String delim = "";
							// delim is empty only before the first item, so ["Spanish", "Polish"]
							// becomes "Spanish, Polish" with no leading separator.
							for (String arrVal : result.secondLanguages)
							{
								languages.append(delim).append(arrVal);
								delim = ", ";
							}

							((TextView)findViewById(R.id.second_languages_text)).setText(languages.toString());
						} else {
							((TextView)findViewById(R.id.second_languages_text)).setText("Not Available");
						}
						if((result.gender!=null)&&(result.gender.length()!=0)) {
							// Normalized only for the comparison: " m " becomes "M" and shows
							// Male; any other code is shown as received, untrimmed.
							String gender = result.gender.toUpperCase().trim();
							if(gender.equalsIgnoreCase("M")) {
								((TextView)findViewById(R.id.gender_text)).setText("Male");
							} else if (gender.equalsIgnoreCase("F")) {
								((TextView)findViewById(R.id.gender_text)).setText("Female");
							}else {
								((TextView)findViewById(R.id.gender_text)).setText(result.gender);
							}

						} else {
							((TextView)findViewById(R.id.gender_text)).setText("Not Available");
						}

						if((result.age!=null)&&(result.age.length()!=0)) {
							((TextView)findViewById(R.id.age_text)).setText(result.age);
						} else {
							((TextView)findViewById(R.id.age_text)).setText("Not Available");
						}
						// Only a non-null result updates locations; after a null result it keeps
						// its earlier value.
						locations = result.officeLocations;
					}else {
						((TextView)findViewById(R.id.philosophy_text)).setText("Not Available");
						((TextView)findViewById(R.id.years_text)).setText("Not Available");
						((TextView)findViewById(R.id.school_text)).setText("Not Available");
						((TextView)findViewById(R.id.intern_text)).setText("Not Available");
						((TextView)findViewById(R.id.residency_text)).setText("Not Available");
						((TextView)findViewById(R.id.fellowship_text)).setText("Not Available");
						((TextView)findViewById(R.id.gender_text)).setText("Not Available");
						((TextView)findViewById(R.id.age_text)).setText("Not Available");
						((TextView)findViewById(R.id.second_languages_text)).setText("Not Available");

					}

				}
			});
		}
	}



	/**
	 * Links the progress dialog to the task: cancelling the dialog calls cancel(true), which
	 * interrupts the background thread, and AsyncTask then skips onPostExecute, so no fields are
	 * filled.
	 */
	private class CancelTaskOnCancelListener implements DialogInterface.OnCancelListener {
		private AsyncTask<?, ?, ?> task;

		public CancelTaskOnCancelListener(AsyncTask<?, ?, ?> task) {
			this.task = task;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			if(null != task) {
				task.cancel(true);
			}
		}
	};

}

/*
 * Fills one list row per Doctor for the search results, binding name, suffix, specialty and office
 * location text and asking an ImageDownloader to load the doctor's photo into the row. The
 * Activity context supplies the LayoutInflater once in the constructor. getView reuses recycled
 * row views, so it writes every text field on each call.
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

public class ResultsAdapter extends ArrayAdapter<Doctor> {
	/**
	 * The same list handed to the ArrayAdapter superclass; getView indexes it directly by
	 * position.
	 */
	private ArrayList<Doctor> doctorList;
	private LayoutInflater vi = null;
	private static final String DOC_IMAGE_URL = "http://cfweb.clinic.example/DoctorImages/";
	private ImageDownloader downloader;
	
	public ResultsAdapter(Activity context, int textViewResourceId, ArrayList<Doctor> doctorList) {
		super(context, textViewResourceId, doctorList);
		this.downloader = new ImageDownloader();
		this.doctorList = doctorList;
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Each branch sets its field explicitly, including to an empty string, because a recycled
	 * convertView still holds the previous doctor's text.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		Doctor doc;
		
		if (v == null) {
			// Inflated without a parent, so the row is not attached here; the list attaches the
			// returned view itself.
			v = vi.inflate(R.layout.results_row, null);
		}
		
		doc = new Doctor();
		if (doctorList != null) {
			doc = doctorList.get(position);
		}
		
		if (doc != null) {
			TextView textView = (TextView) v.findViewById(R.id.doc_first_name);
			textView.setText(doc.firstName);
			textView = (TextView) v.findViewById(R.id.doc_last_name);
			textView.setText(doc.lastName);
			// A non-empty suffix is shown after a comma, e.g. "MD" becomes ", MD".
			if (doc.suffix != null && doc.suffix.length() != 0) {
				textView = (TextView) v.findViewById(R.id.doc_suffix);
				textView.setText(", " + doc.suffix);
			} else {
				textView = (TextView) v.findViewById(R.id.doc_suffix);
				textView.setText("");
			}
			if (doc.specialty != null && doc.specialty.length() != 0) {
				textView = (TextView) v.findViewById(R.id.doc_specialty);
				textView.setText(doc.specialty);
			} else {
				textView = (TextView) v.findViewById(R.id.doc_specialty);
				textView.setText("Specialty Not Available");
			}
			// Only the first office location is shown. A second or later entry adds the " + Other
			// Locations" marker, while a single entry clears it.
			if (doc.officeLocations != null && !doc.officeLocations.isEmpty()) {
				String location = doc.officeLocations.get(0);
				textView = (TextView) v.findViewById(R.id.doc_location);
				textView.setText(location);
				if (doc.officeLocations.size() > 1) {
					textView = (TextView) v.findViewById(R.id.doc_other_locations);
					textView.setText(" + Other Locations");
				} else {
					textView = (TextView) v.findViewById(R.id.doc_other_locations);
					textView.setText("");
				}
			} else {
				textView = (TextView) v.findViewById(R.id.doc_location);
				textView.setText("Location Not Available");
				textView = (TextView) v.findViewById(R.id.doc_other_locations);
				textView.setText("");
			}

			ImageView docImage = (ImageView) v.findViewById(R.id.doc_image);
			// For example, photo ID "00421" gives the base address plus "421.jpg", and an ID of
			// all zeros leaves only ".jpg".
			StringBuilder docImageURL = new StringBuilder();
			docImageURL.append(DOC_IMAGE_URL);
			// photo file names carry no leading zeros
			docImageURL.append(doc.physicianPhotoID.replaceAll("^0*", ""));
			docImageURL.append(".jpg");
			
			if ( docImageURL.toString() != null ) {
				downloader.download(docImageURL.toString(), docImage);
			}

		}
		
		return v;
	}
}

/*
 * Covers the profile screen and the office list. profile taps a result row and waits for the
 * detail answer to fill the page, and detailTexts reads the detail fields in a fixed order. The
 * tests check the shown detail, the photo, the offices and appointment buttons, the "Not
 * Available" fallbacks for an unknown doctor, leaving mid-search, and the office rows' dial, map
 * and view-reuse behaviour.
 */
package com.torvolor.physicianfinder;

import static com.torvolor.physicianfinder.NameSearchTest.searchByName;
import static com.torvolor.physicianfinder.NameSearchTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ProfileAndLocationsTest extends ClinicTest {

	/**
	 * The expected lists in the tests below follow this order, so the two must change together.
	 */
	static final int[] DETAIL_TEXTS = {R.id.philosophy_text, R.id.years_text, R.id.school_text, R.id.intern_text,
			R.id.residency_text, R.id.fellowship_text, R.id.second_languages_text, R.id.gender_text, R.id.age_text};

	/** Opens the profile of the doctor tapped in the results and waits until the detail fills it. */
	static DoctorDetailActivity profile(Intent results, int position) throws Exception {
		ResultsListActivity list = Robolectric.buildActivity(ResultsListActivity.class, results).setup().get();
		list.getListView().performItemClick(null, position, position);
		DoctorDetailActivity profile = Robolectric.buildActivity(DoctorDetailActivity.class, nextStarted(list)).setup().get();
		// The detail arrives asynchronously, so the test waits until age_text, the last field in
		// DETAIL_TEXTS, has text. Waiting on that field alone assumes the page fills all its
		// fields in one step.
		waitFor(() -> text(profile.getWindow().getDecorView(), R.id.age_text).length() > 0);
		return profile;
	}

	static ArrayList<String> detailTexts(DoctorDetailActivity profile) {
		ArrayList<String> texts = new ArrayList<String>();
		for (int id : DETAIL_TEXTS) {
			texts.add(text(profile.getWindow().getDecorView(), id));
		}
		return texts;
	}

	@Test
	public void theProfileShowsTheDetailAndItsPhotoAndOpensOfficesAndAppointment() throws Exception {
		DoctorDetailActivity peter = profile(searchByName("Berg"), 1);
		View page = peter.getWindow().getDecorView();
		assertEquals("Physician Profile", text(page, R.id.title_text));
		assertEquals("Peter Berg, DO Family Medicine", text(page, R.id.doc_first_name) + " " + text(page, R.id.doc_last_name)
				+ text(page, R.id.doc_suffix) + " " + text(page, R.id.doc_specialty));
		// A field the detail answer leaves empty is shown as "Not Available", here the fellowship
		// and the second languages.
		assertEquals(Arrays.asList("Care for the whole family.", "12", "Midwestern University", "Advocate Lutheran",
				"Loyola Medicine", "Not Available", "Not Available", "Male", "45"), detailTexts(peter));
		ImageView photo = (ImageView) peter.findViewById(R.id.doc_image);
		// The drawable becomes a BitmapDrawable only once ImageDownloader has fetched and decoded
		// the photo, so this waits for that background step.
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);

		peter.findViewById(R.id.doctor_offices_button).performClick();
		Intent offices = nextStarted(peter);
		assertEquals(LocationsListActivity.class.getName(), offices.getComponent().getClassName());
		assertEquals("[200 Lake St  Oak Park IL 60302]", offices.getSerializableExtra("locations").toString());

		peter.findViewById(R.id.first_appointment_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Contact Us", text(dialog.getWindow().getDecorView(), R.id.title_text));
		// The dialog's button dismisses it and then dials.
		dialog.findViewById(R.id.alert_button).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("tel:8005550100", nextStarted(peter).getDataString());
	}

	@Test
	public void aDoctorTheServiceDoesNotKnowShowsNotAvailable() throws Exception {
		Doctor unknown = new Doctor();
		unknown.contact_id = "404";
		unknown.physicianPhotoID = "0404";
		// The contact_id matches no doctor, so the detail answer is empty and every field falls
		// back to its "Not Available" text.
		DoctorDetailActivity profile = Robolectric.buildActivity(DoctorDetailActivity.class,
				new Intent().putExtra("doctor", unknown)).setup().get();
		waitFor(() -> text(profile.getWindow().getDecorView(), R.id.age_text).length() > 0);
		for (String shown : detailTexts(profile)) {
			assertEquals("Not Available", shown);
		}
		assertEquals("Location Not Available", text(profile.getWindow().getDecorView(), R.id.doc_location));
	}

	@Test
	public void leavingTheProfileDuringTheDetailSearchClosesItsDialogAndDropsTheSearch() throws Exception {
		Doctor anna = new Doctor();
		anna.contact_id = "1001";
		anna.physicianPhotoID = "1001";
		// The detail search starts as the screen is created, so the lambda does nothing. After the
		// late answer is delivered, age_text is still empty, which shows the result was dropped.
		DoctorDetailActivity left = leaveDuringSearch(DoctorDetailActivity.class, new Intent().putExtra("doctor", anna), profile -> {});
		assertEquals("", text(left.getWindow().getDecorView(), R.id.age_text));
	}

	@Test
	public void officeRowsShowTheAddressAndDialOrOpenTheMap() throws Exception {
		DoctorDetailActivity anna = profile(searchByName("Berg"), 0);
		anna.findViewById(R.id.doctor_offices_button).performClick();
		Intent offices = nextStarted(anna);
		LocationsListActivity list = Robolectric.buildActivity(LocationsListActivity.class, offices).setup().get();
		View chicago = list.getListAdapter().getView(0, null, list.getListView());
		assertEquals(Arrays.asList("100 Main St", "Suite 200", "Chicago, IL 60601", "Main Phone: (312) 555-1234"),
				Arrays.asList(text(chicago, R.id.loc_add1), text(chicago, R.id.loc_add2), text(chicago, R.id.loc_city),
						text(chicago, R.id.loc_phone_number)));
		View evanston = list.getListAdapter().getView(1, null, list.getListView());
		// An empty second address line is hidden with INVISIBLE.
		assertEquals(View.INVISIBLE, evanston.findViewById(R.id.loc_add2).getVisibility());
		// In a ListView, a focusable child keeps its row from taking item clicks, so the call
		// button must not be focusable for the map tap to work.
		assertFalse(chicago.findViewById(R.id.call_office_button).isFocusable());

		chicago.findViewById(R.id.call_office_button).performClick();
		assertEquals("tel:3125551234", nextStarted(list).getDataString());
		list.getListView().performItemClick(null, 1, 1);
		Intent map = nextStarted(list);
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The map query is the office's address joined with spaces and form-encoded, which is why
		// plus signs stand for spaces.
		assertEquals("geo:0,0?q=12+Elm+Ave++Evanston+IL+60201", map.getDataString());

		LocationsListActivity calling = Robolectric.buildActivity(LocationsListActivity.class,
				offices.putExtra("call", true)).setup().get();
		// The "call" extra swaps in LocationsCallingAdapter, and with it a row tap dials the
		// office instead of opening the map.
		assertTrue(calling.getListAdapter() instanceof LocationsCallingAdapter);
		calling.getListView().performItemClick(null, 1, 1);
		Intent dial = nextStarted(calling);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:8475556789", dial.getDataString());

		// a row that hid Evanston's empty second line shows Chicago's again when the list reuses it
		for (LocationsListActivity shown : Arrays.asList(list, calling)) {
			// Passing row 1's view as the convertView makes the adapter reuse a view whose second
			// line was hidden. Measuring it checks that the line is both visible and given height
			// again.
			View reused = shown.getListAdapter().getView(0,
					shown.getListAdapter().getView(1, null, shown.getListView()), shown.getListView());
			reused.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			View secondLine = reused.findViewById(R.id.loc_add2);
			assertEquals(View.VISIBLE, secondLine.getVisibility());
			assertTrue(secondLine.getMeasuredHeight() > 0);
		}
	}
}

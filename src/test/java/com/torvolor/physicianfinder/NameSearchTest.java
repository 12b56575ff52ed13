/*
 * Covers the name search from end to end. It checks which doctors a name finds, the error for an
 * empty field, the toast and empty list when the server cannot be reached, leaving the screen
 * mid-search, the result rows with their tap to a profile, and XmlParser's reading of a search
 * answer. searchByName, names and text are static so the other test classes can reuse them.
 */
package com.torvolor.physicianfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NameSearchTest extends ClinicTest {

	/** Searches the name from NameSearchActivity and returns the intent that opens the results. */
	static Intent searchByName(String name) throws Exception {
		// Each call builds a fresh NameSearchActivity, so successive searches in one test do not
		// share a screen.
		NameSearchActivity search = Robolectric.setupActivity(NameSearchActivity.class);
		((EditText) search.findViewById(R.id.name_search_edit_text)).setText(name);
		search.findViewById(R.id.name_search_button).performClick();
		Intent results = nextStarted(search);
		assertEquals(ResultsListActivity.class.getName(), results.getComponent().getClassName());
		return results;
	}

	static String names(Intent results) {
		// The list's toString joins each Doctor's toString with ", ". Because a doctor's own text
		// already holds a comma before the suffix, the expected strings contain commas of both
		// kinds. A missing extra gives null here rather than "[]".
		ArrayList<?> doctors = (ArrayList<?>) results.getSerializableExtra("doctors");
		return doctors == null ? null : doctors.toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void aNameListsTheDoctorsWhoseFirstOrLastNameItIs() throws Exception {
		// A mixed-case name still matches, and a name can match a first name or a last name. Both
		// doctors sharing the last name come back, in the order the answer lists them.
		assertEquals("[Anna Berg, MD, Peter Berg, DO]", names(searchByName("bERG")));
		assertEquals("[Linda Chen, MD]", names(searchByName("Linda")));
	}

	@Test
	public void anEmptyNameShowsTheErrorAndStartsNothing() {
		NameSearchActivity search = Robolectric.setupActivity(NameSearchActivity.class);
		search.findViewById(R.id.name_search_button).performClick();
		EditText name = (EditText) search.findViewById(R.id.name_search_edit_text);
		assertEquals("Enter name to search.", name.getError().toString());
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void anUnreachableServiceShowsTheToastAndAnEmptyList() throws Exception {
		// Binding to port 0 takes a free port, and closing the socket leaves nothing listening
		// there. Pointing the proxy at that port makes every request fail to connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			Intent results = searchByName("Berg");
			assertEquals("Unable to connect to web service.  Please check your data connection.", ShadowToast.getTextOfLatestToast());
			// The results intent still opens ResultsListActivity, and with no doctors extra the
			// list falls back to empty, so the adapter has zero rows.
			ResultsListActivity list = Robolectric.buildActivity(ResultsListActivity.class, results).setup().get();
			assertEquals(0, list.getListAdapter().getCount());
		} finally {
			// The server is already running, so this only points the proxy properties back at it,
			// which keeps later tests from inheriting the dead port.
			startClinic();
		}
	}

	@Test
	public void leavingDuringTheSearchClosesItsDialogAndOpensNoResults() {
		NameSearchActivity left = leaveDuringSearch(NameSearchActivity.class, null, search -> {
			((EditText) search.findViewById(R.id.name_search_edit_text)).setText("Berg");
			search.findViewById(R.id.name_search_button).performClick();
		});
		// The search finished only after its screen was gone, so it must not open the results.
		assertNull(shadowOf(left).getNextStartedActivity());
	}

	@Test
	public void resultRowsShowTheDoctorsAndATapOpensTheProfile() throws Exception {
		ResultsListActivity list = Robolectric.buildActivity(ResultsListActivity.class, searchByName("Berg")).setup().get();
		assertEquals("Search Results", text(list.getWindow().getDecorView(), R.id.title_text));
		// getView with a null convertView inflates a fresh row for position 0, so its text views
		// can be read directly.
		View anna = list.getListAdapter().getView(0, null, list.getListView());
		String[] shown = {text(anna, R.id.doc_first_name), text(anna, R.id.doc_last_name), text(anna, R.id.doc_suffix),
				text(anna, R.id.doc_specialty), text(anna, R.id.doc_location), text(anna, R.id.doc_other_locations)};
		assertEquals(Arrays.asList("Anna", "Berg", ", MD", "Cardiology", "Chicago", " + Other Locations"), Arrays.asList(shown));
		// Only the first row's other-locations text is filled. The second row's is empty, so the
		// adapter sets that text per row rather than once.
		assertEquals("", text(list.getListAdapter().getView(1, null, list.getListView()), R.id.doc_other_locations));

		// Position 1 is the second doctor in the results, which is why the profile carries
		// contact_id "1002".
		list.getListView().performItemClick(null, 1, 1);
		Intent profile = nextStarted(list);
		assertEquals(DoctorDetailActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("1002", ((Doctor) profile.getSerializableExtra("doctor")).contact_id);
	}

	@Test
	public void searchHandlerReadsTheServiceAnswer() {
		XmlParser parser = new XmlParser();
		// The values are URL-encoded, so the parser must turn plus signs into spaces and decode
		// %27, %2C and %26. The photo id keeps its leading zeros, which shows it is stored as
		// text.
		ArrayList<Doctor> doctors = parser.parseSearchResponse("<DoctorSearchResult><DoctorInfo>"
				+ "<firstName>Anne+Marie</firstName><lastName>O%27Neil</lastName><suffix>MD</suffix>"
				+ "<specialty>Ear%2C+Nose+%26+Throat</specialty><physicianPhotoID>007</physicianPhotoID>"
				+ "<contact_id>9</contact_id><cityCount>2</cityCount>"
				+ "<OfficeLocations><city>Oak+Park</city><city>Elgin</city></OfficeLocations>"
				+ "</DoctorInfo><DoctorInfo><firstName>Bo</firstName></DoctorInfo></DoctorSearchResult>");
		assertEquals(2, doctors.size());
		Doctor d = doctors.get(0);
		assertEquals("Anne Marie O'Neil, MD", d.toString());
		assertEquals("Ear, Nose & Throat", d.specialty);
		assertEquals("007", d.physicianPhotoID);
		assertEquals(Arrays.asList("Oak Park", "Elgin"), d.officeLocations);
		// The second entry has no OfficeLocations element, so its officeLocations stays null
		// rather than becoming an empty list.
		assertNull(doctors.get(1).officeLocations);

		// An empty result gives an empty list, while a null answer or a truncated document gives
		// null, so callers can tell "none found" from "no usable answer".
		assertTrue(parser.parseSearchResponse("<DoctorSearchResult></DoctorSearchResult>").isEmpty());
		assertNull(parser.parseSearchResponse(null));
		assertNull(parser.parseSearchResponse("<DoctorSearchResult><DoctorInfo>"));
	}
}

/*
 * Covers the search screens other than name search. The home buttons open the specialty, zip and
 * insurance screens, a specialty tap lists its doctors, and a zip code or an insurance carried in
 * the intent narrows that specialty search. searchSpecialty is the shared final step: it opens the
 * specialty list with the given intent, taps a specialty and returns the names of the doctors
 * found.
 */
package com.torvolor.physicianfinder;

import static com.torvolor.physicianfinder.NameSearchTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OtherSearchTest extends ClinicTest {

	/** Taps the specialty in the list that the intent opens and returns the doctors found. */
	static String searchSpecialty(Intent intent, String specialty) throws Exception {
		SpecialtyListActivity list = Robolectric.buildActivity(SpecialtyListActivity.class, intent).setup().get();
		// The position is looked up by text in the same specialtyList array the list shows, so a
		// name missing from that array gives -1.
		int position = Arrays.asList(list.getResources().getStringArray(R.array.specialtyList)).indexOf(specialty);
		list.getListView().performItemClick(null, position, position);
		Intent results = nextStarted(list);
		assertEquals(ResultsListActivity.class.getName(), results.getComponent().getClassName());
		return names(results);
	}

	@Test
	public void otherSearchButtonsOpenTheirScreens() throws Exception {
		// Three button and screen pairs, checked in order by clickOpens.
		clickOpens(Robolectric.setupActivity(OtherSearchActivity.class), R.id.specialty_search_button, SpecialtyListActivity.class,
				R.id.zip_search_button, ZipSearchActivity.class, R.id.insurance_search_button, InsuranceListActivity.class);
	}

	@Test
	public void aSpecialtyListsItsDoctors() throws Exception {
		assertEquals("[Anna Berg, MD, James Okafor, MD]", searchSpecialty(new Intent(), "Cardiology"));
	}

	@Test
	public void leavingDuringASpecialtySearchClosesItsDialogAndOpensNoResults() {
		// Tapping row 0 starts a search under leaveDuringSearch. The intent is null, so no zip
		// code or insurance applies.
		SpecialtyListActivity left = leaveDuringSearch(SpecialtyListActivity.class, null,
				list -> list.getListView().performItemClick(null, 0, 0));
		assertNull(shadowOf(left).getNextStartedActivity());
	}

	@Test
	public void fiveCharactersSearchTheDoctorsWithAnOfficeInThatZipCode() throws Exception {
		ZipSearchActivity zip = Robolectric.setupActivity(ZipSearchActivity.class);
		EditText code = (EditText) zip.findViewById(R.id.zip_search_edit_text);
		// Four characters fail the length check: the field shows the error and no screen is
		// started.
		code.setText("6060");
		zip.findViewById(R.id.zip_search_button).performClick();
		assertEquals("Five characters required.", code.getError().toString());
		assertNull(shadowOf(zip).getNextStartedActivity());

		code.setText("60601");
		zip.findViewById(R.id.zip_search_button).performClick();
		Intent specialties = nextStarted(zip);
		// The zip code travels to the specialty list as the "zip" extra, and it narrows the later
		// specialty search to a single doctor.
		assertEquals("60601", specialties.getStringExtra("zip"));
		assertEquals("[Anna Berg, MD]", searchSpecialty(specialties, "Cardiology"));
	}

	@Test
	public void anInsuranceSearchesTheDoctorsWhoTakeIt() throws Exception {
		InsuranceListActivity insurances = Robolectric.setupActivity(InsuranceListActivity.class);
		// As with specialties, the row is found by its text in the insuranceList array.
		int position = Arrays.asList(insurances.getResources().getStringArray(R.array.insuranceList)).indexOf("United Health");
		insurances.getListView().performItemClick(null, position, position);
		Intent specialties = nextStarted(insurances);
		assertEquals(SpecialtyListActivity.class.getName(), specialties.getComponent().getClassName());
		// The tapped name reaches the specialty list as the "insurance" extra and limits the
		// search that follows.
		assertEquals("United Health", specialties.getStringExtra("insurance"));
		assertEquals("[James Okafor, MD]", searchSpecialty(specialties, "Cardiology"));
	}
}

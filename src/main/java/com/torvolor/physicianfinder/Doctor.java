/*
 * Holds the summary fields of one physician as public fields set directly by callers; it is
 * Serializable so it can be passed as the "doctor" Intent extra to the detail screen, which shows
 * the first entry of officeLocations as the main location.
 */
package com.torvolor.physicianfinder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Object to contain information about a physician.
 */
public class Doctor implements Serializable {

	/** Version ID */
	private static final long serialVersionUID = 7887135046642730456L;
	
	
	/** Information about a doctor. */
	public String firstName;
	public String lastName;
	public String suffix;
	public String specialty;
	public String physicianPhotoID;
	public String contact_id;
	public ArrayList<String> officeLocations;
	public String cityCount;


	/** 
	 * Returns the full name and credentials of the doctor. 
	 * 
	 * @return String representing the Doctor object
	 */
	public String toString() {
		return (firstName + " " + lastName + ", " + suffix);
	}
}

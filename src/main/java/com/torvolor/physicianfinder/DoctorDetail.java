/*
 * Holds the full profile of one physician, filled field by field by the XML handler; unlike the
 * summary type, officeLocations holds Address objects, which the detail screen passes on to the
 * locations list. toString gives first name, last name and suffix.
 */
package com.torvolor.physicianfinder;

import java.io.Serializable;
import java.util.ArrayList;

public class DoctorDetail implements Serializable {

	/** Version ID */
	private static final long serialVersionUID = -14670632728707794L;

	public String firstName;
	public String lastName;
	public String suffix;
	public String specialty;
	public String physicianPhotoID;
	public String contact_id;
	public String years;
	public String age;
	public String medSchool;
	public String internship;
	public String residency;
	public String fellowship;
	public String gender;
	
	public ArrayList<String> secondLanguages;
	public ArrayList<Address> officeLocations;
	public String philosophy;
	   
	  public String toString(){
		  return (firstName + " " + lastName + ", " + suffix);
		
	  }
	  
}

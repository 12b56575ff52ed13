/*
 * Holds one office address as public string fields that callers and the XML handler set directly;
 * it is Serializable so a list of them can travel in an Intent extra.
 */
package com.torvolor.physicianfinder;

import java.io.Serializable;

/**
 * Object to contain an office address of a physician.
 */
public class Address implements Serializable  {
	
	/** Version ID */
	private static final long serialVersionUID = -516934657535112884L;
	
	/** Address information about a doctor. */
	public String address1;
	public String address2;
	public String city;
	public String zip;
	public String location;
	public String area;
	public String phone;

	/** 
	 * Returns the whole address as a String. 
	 * 
	 * @return String representing the Address object
	 */
	public String toString(){
		return (address1+" "+address2+" "+city+" IL "+zip);
	}
	
	/**
	 * Method used to retrieve area code and phone number for the Doctor.
	 * 
	 * @return String phone numbers
	 */
	public String getPhoneNumber() {
		// Joins area and phone with no separator, so "312" and "5551234" give "3125551234".
		return area + phone;
	}
}

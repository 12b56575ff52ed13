/*
 * Builds one DoctorDetail from SAX events. startElement clears the text buffer and creates a fresh
 * holder when a DoctorInfo, secondLanguages, OfficeLocations or OfficeLocation element opens, and
 * characters gathers text. endElement URL-decodes the gathered text into the matching field, or
 * attaches a finished list or address to its parent. Each container must open before its children,
 * and retrieveDoctorDetail is read after parsing ends.
 */
package com.torvolor.physicianfinder;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DoctorDetailHandler extends DefaultHandler {
	/**
	 * Holds only the text since the last opening tag, so the end of a leaf element sees exactly
	 * its own content.
	 */
	private StringBuffer buffer = new StringBuffer();
	private DoctorDetail doctorDetail;
	private ArrayList<String> doctorSecondLanguages;
	private Address location;
	private ArrayList<Address> doctorLocationsList;

	public void startElement( String namespaceURI, String localName,
			String qName, Attributes atts )
	throws SAXException {
		buffer.setLength(0);
		if(localName.equals("DoctorInfo")){
			doctorDetail = new DoctorDetail();
		} else if (localName.equals("secondLanguages")) {
			doctorSecondLanguages = new ArrayList<String>();
		} else if (localName.equals("OfficeLocations")) {
			doctorLocationsList = new ArrayList<Address>();
		} else if (localName.equals("OfficeLocation")) {
			location = new Address();
		}
	}

	public void endElement(String uri, String localName, String qName)
	throws SAXException {
		try{
			if (localName.equals("firstName")){
				// Every leaf value is URL-decoded as UTF-8, so '+' becomes a space and %XX escapes
				// become characters: "Smith%2C+Jr" becomes "Smith, Jr".
				doctorDetail.firstName = URLDecoder.decode(buffer.toString(), "UTF-8");
			} else if (localName.equals("lastName")){
				doctorDetail.lastName = URLDecoder.decode(buffer.toString(), "UTF-8");
			} else if (localName.equals("suffix")){
				doctorDetail.suffix = URLDecoder.decode(buffer.toString(), "UTF-8");
			} else if (localName.equals("specialty")){
				doctorDetail.specialty = URLDecoder.decode(buffer.toString(), "UTF-8");
			} else if (localName.equals("physicianPhotoID")){
				doctorDetail.physicianPhotoID = URLDecoder.decode(buffer.toString(), "UTF-8");
			} else if (localName.equals("contact_id")){
				doctorDetail.contact_id = URLDecoder.decode(buffer.toString(), "UTF-8");
			} else if (localName.equals("gender")){
				doctorDetail.gender = URLDecoder.decode(buffer.toString(), "UTF-8");
			} else if (localName.equals("age")){
				doctorDetail.age = URLDecoder.decode(buffer.toString(), "UTF-8");
			} else if (localName.equals("Years")){
				doctorDetail.years = URLDecoder.decode(buffer.toString(), "UTF-8");
			} else if (localName.equals("MedSchool")){
				doctorDetail.medSchool = URLDecoder.decode(buffer.toString(), "UTF-8");
			} else if (localName.equals("internship")){
				doctorDetail.internship = URLDecoder.decode(buffer.toString(), "UTF-8");
			}else if (localName.equals("residency")){
				doctorDetail.residency = URLDecoder.decode(buffer.toString(), "UTF-8");
			} else if (localName.equals("fellowship")){
				doctorDetail.fellowship = URLDecoder.decode(buffer.toString(), "UTF-8");
			} else if (localName.equals("philosophy")){
				doctorDetail.philosophy = URLDecoder.decode(buffer.toString(), "UTF-8");
			} else if (localName.equals("secondLanguage")){
				// Relies on secondLanguages having opened first; entries are added in document
				// order.
				doctorSecondLanguages.add(URLDecoder.decode(buffer.toString(), "UTF-8"));
			} else if (localName.equals("secondLanguages")) {
				// The list is attached only when its container closes, so an empty secondLanguages
				// element still yields an empty, non-null list.
				doctorDetail.secondLanguages = doctorSecondLanguages;
			} else 	if (localName.equals("address1")){
				location.address1 = URLDecoder.decode(buffer.toString(), "UTF-8");
			} else if (localName.equals("address2")){
				location.address2 = URLDecoder.decode(buffer.toString(), "UTF-8");
			} else if (localName.equals("city")){
				location.city = URLDecoder.decode(buffer.toString(), "UTF-8");
			} else if (localName.equals("zip")){
				location.zip = URLDecoder.decode(buffer.toString(), "UTF-8");
			} else if (localName.equals("location")){
				location.location = URLDecoder.decode(buffer.toString(), "UTF-8");
			} else	if (localName.equals("area")){
				location.area = URLDecoder.decode(buffer.toString(), "UTF-8");
			} else if (localName.equals("phone")){
				location.phone = URLDecoder.decode(buffer.toString(), "UTF-8");
			} else if (localName.equals("OfficeLocation")) {
				// The current Address joins the list when its element closes; the next
				// OfficeLocation start replaces the reference, so each list entry is a separate
				// object.
				doctorLocationsList.add(location);
			} else if (localName.equals("OfficeLocations")) {
				doctorDetail.officeLocations = doctorLocationsList;
			} 
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * SAX may split one text node over several calls, so the pieces are appended rather than
	 * assigned.
	 */
	public void characters(char[] ch, int start, int length){
		buffer.append(ch, start, length);
	}

	/**
	 * Null if no DoctorInfo element was seen.
	 */
	public DoctorDetail retrieveDoctorDetail() {
		return doctorDetail;
	}
}

/*
 * SAX callbacks that turn a doctor search XML document into a list of Doctor objects. startElement
 * clears the shared text buffer and opens a new list, doctor or location list. characters
 * accumulates text, and endElement copies the buffer into the current doctor's field or adds a
 * finished doctor to the list. Element names are compared against localName, which the
 * namespace-aware reader built by XmlParser supplies.
 */
package com.torvolor.physicianfinder;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SearchHandler extends DefaultHandler {
	
	private ArrayList<Doctor> doctorList;
	private Doctor doctor;
	private ArrayList<String> doctorLocationsList;
	/**
	 * Holds only the text since the most recent start tag, so leaf elements such as firstName read
	 * just their own content.
	 */
	private StringBuffer buffer = new StringBuffer();
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		buffer.setLength(0);
		if (localName.equals("DoctorSearchResult")) {
			doctorList = new ArrayList<Doctor>();
		} else if (localName.equals("DoctorInfo")) {
			doctor = new Doctor();
		} else if (localName.equals("OfficeLocations")) {
			doctorLocationsList = new ArrayList<String>();
		}
	}
	
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException{
		// URL-decoded fields turn "+" into a space and percent escapes into characters, e.g.
		// "Family+Medicine" becomes "Family Medicine". An exception on one element is printed, and
		// parsing continues with the next element.
		try {
			if (localName.equals("DoctorInfo")) {
				doctorList.add(doctor);
			} else if (localName.equals("firstName")) {
				doctor.firstName = URLDecoder.decode(buffer.toString(), "UTF-8");
			} else if (localName.equals("lastName")) {
				doctor.lastName = URLDecoder.decode(buffer.toString(), "UTF-8");
			} else if (localName.equals("suffix")) {
				doctor.suffix = URLDecoder.decode(buffer.toString(), "UTF-8");
			} else if (localName.equals("specialty")) {
				doctor.specialty = URLDecoder.decode(buffer.toString(), "UTF-8");
			} else if (localName.equals("physicianPhotoID")) {
				doctor.physicianPhotoID = buffer.toString();
			} else if (localName.equals("contact_id")) {
				doctor.contact_id = buffer.toString();
			} else if (localName.equals("cityCount")) {
				doctor.cityCount = buffer.toString();
			} else if (localName.equals("city")) {
				doctorLocationsList.add(URLDecoder.decode(buffer.toString(), "UTF-8"));
			} else if (localName.equals("OfficeLocations")) {
				doctor.officeLocations = doctorLocationsList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    @Override
    public void characters(char[] ch, int start, int length){
        this.buffer.append(ch, start, length);
    }
    
    /**
     * Returns null when no DoctorSearchResult element was seen.
     */
    public ArrayList<Doctor> retrieveDoctorList() {
    	return this.doctorList;
    }
}

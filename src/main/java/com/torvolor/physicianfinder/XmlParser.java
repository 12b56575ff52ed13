/*
 * Parses web service XML into app objects by pairing a freshly built SAX reader with a handler and
 * returning what the handler collected. Each parse method builds its own reader and handler, so
 * calls share no state. Any failure, including a null input string, is printed and yields null.
 */
package com.torvolor.physicianfinder;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class XmlParser {
	private XMLReader initializeReader() throws ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness makes the reader pass localName to handlers, and SearchHandler
		// matches element names against it.
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		XMLReader xmlreader = parser.getXMLReader();
		// Turns off external entity resolution where the reader allows it.
		try {
			xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// reader does not support these features
		}

		return xmlreader;
	}
	
	public ArrayList<Doctor> parseSearchResponse(String xml) {
		ArrayList<Doctor> retVal = null;
		try {
			XMLReader xmlreader = initializeReader();
			SearchHandler searchHandler = new SearchHandler();
			xmlreader.setContentHandler(searchHandler);
			xmlreader.parse(new InputSource(new StringReader(xml)));  
			retVal = searchHandler.retrieveDoctorList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retVal;
	}

	public DoctorDetail parseDoctorDetailResponse(String xml) {
		DoctorDetail retVal = null;
		try {
			XMLReader xmlreader = initializeReader();
			DoctorDetailHandler ddHandler = new DoctorDetailHandler();
			xmlreader.setContentHandler(ddHandler);
			xmlreader.parse(new InputSource(new StringReader(xml)));  
			retVal = ddHandler.retrieveDoctorDetail();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retVal;
	}
}

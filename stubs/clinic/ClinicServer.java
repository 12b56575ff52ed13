/*
 * STAND-IN for the clinic's web service (physicians.example, data.physicianfinder.example and
 * cfweb.clinic.example), which can't be had here. A small HTTP server that answers the app's
 * requests from the made-up doctors in stubs/doctors.txt. The app reaches it through the JVM's
 * http.proxyHost/http.proxyPort, so the URLs in the app stay as they are.
 *
 * As the real service does, a .cfc call runs a search and keeps its answer as a result file
 * under data/, which the app then fetches.
 */
package clinic;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class ClinicServer {

	private static final String[] DETAIL_TAGS = {"contact_id", "physicianPhotoID", "firstName", "lastName",
			"suffix", "specialty", "gender", "age", "Years", "MedSchool", "internship", "residency",
			"fellowship", "philosophy"};
	private static final String[] OFFICE_TAGS = {"location", "address1", "address2", "city", "zip", "area", "phone"};

	/** A doctor: the fields of its D line in the order of DETAIL_TAGS, then languages and insurances. */
	private static class Doc {
		final String[] fields;
		final List<String> languages;
		final List<String> insurances;
		final List<String[]> offices = new ArrayList<>();

		Doc(String[] line) {
			fields = Arrays.copyOfRange(line, 1, 15);
			languages = list(line[15]);
			insurances = list(line[16]);
		}

		String field(String tag) {
			return fields[Arrays.asList(DETAIL_TAGS).indexOf(tag)];
		}
	}

	private final HttpServer server;
	private final List<Doc> doctors = new ArrayList<>();
	private final byte[] photo;
	/** The result file of the last .cfc call of each kind, by its name under data/. */
	private final Map<String, String> resultFiles = new ConcurrentHashMap<>();

	private ClinicServer() throws IOException {
		for (String line : Files.readAllLines(Paths.get("stubs/doctors.txt"))) {
			String[] parts = line.split("\\|", -1);
			if (parts[0].equals("D")) {
				doctors.add(new Doc(parts));
			} else if (parts[0].equals("O")) {
				doctors.get(doctors.size() - 1).offices.add(Arrays.copyOfRange(parts, 1, parts.length));
			}
		}
		photo = Files.readAllBytes(Paths.get("stubs/photo.jpg"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the stand-in on a free port of 127.0.0.1. */
	public static ClinicServer start() throws IOException {
		return new ClinicServer();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		byte[] body = null;
		if (path.endsWith("/DDSearch.cfc") && "getDoctorbyName".equals(query.get("method"))) {
			String name = query.getOrDefault("Dname", "").trim();
			body = keep("SearchByName.xml", searchXml(d -> d.field("firstName").equalsIgnoreCase(name)
					|| d.field("lastName").equalsIgnoreCase(name)));
		} else if (path.endsWith("/DDZipSearchLocalmulti.cfc") && "pythagoreanSearch".equals(query.get("method"))) {
			String specialty = query.getOrDefault("Specialty", "");
			String zip = query.getOrDefault("zip", "0");
			String insurance = query.getOrDefault("InsuranceName", "0");
			body = keep("SearchByZip.xml", searchXml(d -> d.field("specialty").equalsIgnoreCase(specialty)
					&& (zip.equals("0") || d.offices.stream().anyMatch(o -> o[4].equals(zip)))
					&& (insurance.equals("0") || d.insurances.contains(insurance))));
		} else if (path.endsWith("/DD_Detail.cfc") && "getDoctorDetail".equals(query.get("method"))) {
			body = keep("DoctorDetail.xml", detailXml(query.getOrDefault("DoctorID", "")));
		} else if (path.contains("/data/")) {
			String file = resultFiles.get(path.substring(path.lastIndexOf('/') + 1));
			body = file == null ? null : file.getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("/DoctorImages/")) {
			String id = path.substring("/DoctorImages/".length()).replace(".jpg", "");
			boolean known = doctors.stream().anyMatch(d -> d.field("physicianPhotoID").replaceAll("^0*", "").equals(id));
			body = known ? photo : null;
		}
		exchange.getResponseHeaders().set("Content-Type", path.endsWith(".jpg") ? "image/jpeg" : "text/xml");
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	/** Keeps the answer of a .cfc call as a result file and acknowledges the call. */
	private byte[] keep(String file, String xml) {
		resultFiles.put(file, xml);
		return "<result>ok</result>".getBytes(StandardCharsets.UTF_8);
	}

	private String searchXml(Predicate<Doc> match) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DoctorSearchResult>\n");
		for (Doc d : doctors) {
			if (!match.test(d)) {
				continue;
			}
			xml.append("<DoctorInfo>");
			for (String tag : new String[] {"firstName", "lastName", "suffix", "specialty", "physicianPhotoID", "contact_id"}) {
				element(xml, tag, d.field(tag));
			}
			element(xml, "cityCount", String.valueOf(d.offices.size()));
			xml.append("<OfficeLocations>");
			for (String[] office : d.offices) {
				element(xml, "city", office[3]);
			}
			xml.append("</OfficeLocations></DoctorInfo>\n");
		}
		return xml.append("</DoctorSearchResult>\n").toString();
	}

	private String detailXml(String contactId) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DoctorDetail>\n");
		for (Doc d : doctors) {
			if (!d.field("contact_id").equals(contactId)) {
				continue;
			}
			xml.append("<DoctorInfo>");
			for (String tag : DETAIL_TAGS) {
				element(xml, tag, d.field(tag));
			}
			xml.append("<secondLanguages>");
			for (String language : d.languages) {
				element(xml, "secondLanguage", language);
			}
			xml.append("</secondLanguages><OfficeLocations>");
			for (String[] office : d.offices) {
				xml.append("<OfficeLocation>");
				for (int i = 0; i < OFFICE_TAGS.length; i++) {
					element(xml, OFFICE_TAGS[i], office[i]);
				}
				xml.append("</OfficeLocation>");
			}
			xml.append("</OfficeLocations></DoctorInfo>\n");
		}
		return xml.append("</DoctorDetail>\n").toString();
	}

	/** Values go out URL-encoded, as the app's handlers decode them. */
	private static void element(StringBuilder xml, String tag, String value) {
		try {
			xml.append('<').append(tag).append('>').append(URLEncoder.encode(value, "UTF-8"))
					.append("</").append(tag).append('>');
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
		Map<String, String> params = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}

	private static List<String> list(String field) {
		return field.isEmpty() ? new ArrayList<>() : Arrays.asList(field.split(";"));
	}
}

/*
 * Fetches a URL with HttpURLConnection and reads the whole body into memory. retrieve decodes that
 * body as UTF-8 text, while retrieveBytes hands the raw bytes to callers such as the image fetch.
 * A status other than 200, a malformed URL or any other I/O failure gives null, and the finally
 * block disconnects every connection that was opened.
 */
package com.torvolor.physicianfinder;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL over HTTP GET and returns the body, or null when the request fails.
 */
public class HttpRetriever {

	public String retrieve(String url) {
		byte[] body = retrieveBytes(url);
		try {
			// A null body from a failed request passes straight through as null, without being
			// decoded.
			return body == null ? null : new String(body, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/** The body as bytes, or null when the request fails. */
	byte[] retrieveBytes(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			// read returns -1 only at the end of the stream, and only the n bytes it actually
			// filled are appended.
			for (int n; (n = in.read(chunk)) != -1; ) {
				body.write(chunk, 0, n);
			}
			in.close();
			return body.toByteArray();
		} catch (IOException e) {
			Log.d(getClass().getSimpleName(), url, e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}

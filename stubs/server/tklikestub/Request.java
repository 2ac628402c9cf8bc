// Part of the stand-in backend (see StubServer): one parsed HTTP request.
package tklikestub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Method, path, query and form parameters (names case-insensitive, as ASP.NET's Request[...]),
 * multipart file parts as bytes, the raw body and the caller's token.
 */
public class Request {

	public final String method;
	public final String path;
	public final Map<String, String> query = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	/** Fields of an x-www-form-urlencoded or multipart/form-data body (text parts only). */
	public final Map<String, String> form = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	/** File parts of a multipart body, by field name. */
	public final Map<String, byte[]> files = new TreeMap<String, byte[]>(String.CASE_INSENSITIVE_ORDER);
	/** The body as UTF-8 text (JSON posts). */
	public final String body;
	/** From "Authorization: bearer X", else "?Authorization=X"; "" when none. */
	public final String token;

	Request(HttpExchange ex) throws IOException {
		method = ex.getRequestMethod();
		path = ex.getRequestURI().getPath();
		parseUrlEncoded(ex.getRequestURI().getRawQuery(), query);
		byte[] raw = readAll(ex.getRequestBody());
		body = new String(raw, StandardCharsets.UTF_8);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		type = type == null ? "" : type;
		if (type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded"))
			parseUrlEncoded(body, form);
		else if (type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data"))
			parseMultipart(raw, type);
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		String t = "";
		if (auth != null && auth.toLowerCase(Locale.ROOT).startsWith("bearer"))
			t = auth.substring(6).trim();
		if (t.isEmpty() && query.get("Authorization") != null)
			t = query.get("Authorization");
		token = t;
	}

	/** A form field, else a query parameter; null when neither. */
	public String param(String name) {
		// A name in both form and query gives the form value here, while ASP.NET's Request[...]
		// looks in the query string first. A repeated name keeps only its last value here, where
		// ASP.NET joins all the values with commas.
		String v = form.get(name);
		return v != null ? v : query.get(name);
	}

	/** The body read as JSON. */
	public <T> T json(Class<T> cls) {
		return StubServer.GSON.fromJson(body, cls);
	}

	private static void parseUrlEncoded(String s, Map<String, String> into) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	// Parts are "--boundary\r\n headers \r\n\r\n content \r\n"; the last boundary ends with "--".
	private void parseMultipart(byte[] raw, String type) {
		String boundary = type.substring(type.toLowerCase(Locale.ROOT).indexOf("boundary=") + 9).trim();
		if (boundary.indexOf(';') >= 0)
			boundary = boundary.substring(0, boundary.indexOf(';'));
		boundary = boundary.replace("\"", "");
		byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		// the first boundary has no leading CRLF
		int pos = indexOf(raw, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0);
		while (pos >= 0) {
			int start = pos + (raw[pos] == '\r' ? delim.length : delim.length - 2);
			if (start + 2 > raw.length || (raw[start] == '-' && raw[start + 1] == '-'))
				break;
			int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(raw, delim, headEnd);
			if (headEnd < 0 || next < 0)
				break;
			String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = new byte[next - headEnd - 4];
			System.arraycopy(raw, headEnd + 4, content, 0, content.length);
			String name = headerValue(head, "name");
			if (name != null) {
				if (headerValue(head, "filename") != null)
					files.put(name, content);
				else
					form.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	// name="x" or filename="x" from a part's Content-Disposition
	private static String headerValue(String head, String key) {
		String lower = head.toLowerCase(Locale.ROOT);
		int i = -1;
		do {
			i = lower.indexOf(key + "=\"", i + 1);
		} while (i > 0 && Character.isLetter(lower.charAt(i - 1)));
		if (i < 0)
			return null;
		int s = i + key.length() + 2;
		return head.substring(s, head.indexOf('"', s));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		if (from < 0)
			return -1;
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j])
					continue outer;
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		in.close();
		return bos.toByteArray();
	}
}

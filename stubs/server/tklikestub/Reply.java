// Part of the stand-in backend (see StubServer): what a handler answers.
package tklikestub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public class Reply {

	public int status = 200;
	public String contentType;
	public byte[] body;

	public Reply(String contentType, byte[] body) {
		this.contentType = contentType;
		this.body = body;
	}

	/** The backend's envelope {"Success":..,"Status":..,"Message":..,"Data":..}; data goes through gson. */
	public static Reply json(boolean success, int status, String message, Object data) {
		Map<String, Object> env = new LinkedHashMap<String, Object>();
		env.put("Success", success);
		env.put("Status", status);
		env.put("Message", message);
		env.put("Data", data);
		return raw(StubServer.GSON.toJson(env));
	}

	/** Success true, Status 1. */
	public static Reply ok(Object data) {
		return json(true, 1, "", data);
	}

	/** Success false, Status 0. */
	public static Reply fail(String message) {
		return json(false, 0, message, null);
	}

	/** Any JSON text as it is. */
	public static Reply raw(String json) {
		return new Reply("application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply text(String s) {
		return new Reply("text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply bytes(byte[] b, String contentType) {
		return new Reply(contentType, b);
	}

	/** A file under stubs/server/data/ (404 when missing); the type follows the extension. */
	public static Reply file(String name) throws IOException {
		Path p = Paths.get(StubServer.DATA_DIR, name);
		if (!Files.isRegularFile(p)) {
			Reply r = text("not found: " + name);
			r.status = 404;
			return r;
		}
		String n = name.toLowerCase();
		String type = n.endsWith(".png") ? "image/png"
				: n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
				: n.endsWith(".json") ? "application/json; charset=utf-8"
				: n.endsWith(".xml") ? "text/xml; charset=utf-8"
				: n.endsWith(".html") || n.endsWith(".htm") ? "text/html; charset=utf-8"
				: n.endsWith(".mp4") ? "video/mp4"
				: "application/octet-stream";
		return new Reply(type, Files.readAllBytes(p));
	}

	/** A .NET JSON date as the app parses it: "/Date(ms)/", no offset. */
	public static String date(long ms) {
		return "/Date(" + ms + ")/";
	}
}

// Stands for the Weibo open API on api.weibo.com (https): posting a status with a picture, 2/statuses/upload.json.
package tklikestub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * upload.json (multipart access_token, status, file part pic) keeps the status and answers it as Weibo does
 * ({"id":..,"idstr":..,"text":..,"user":{"id":..}}). An access token Weibo's sign-in never gave out, or a missing
 * status or pic, gets Weibo's error body {"error":..,"error_code":..,"request":..} with status 400.
 */
public class WeiboApi {

	/** One posted status. */
	public static class Status {
		public long id;
		public String uid, text;
		public byte[] pic;
	}

	/** Tokens given out by Weibo's sign-in: access_token -> uid. */
	public static final Map<String, String> tokens = new HashMap<String, String>();
	/** Posted statuses, oldest first. */
	public static final List<Status> statuses = new ArrayList<Status>();

	static void register(StubServer s) {
		s.route("/2/statuses/upload.json", WeiboApi::upload);
	}

	/** A token as Weibo's sign-in hands it to the app (the SDK stand-in's WeiboAuth.testValues). */
	public static String issueToken(String uid) {
		String token = "2.00" + UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, uid);
		return token;
	}

	private static Reply upload(Request req) {
		String text = req.param("status");
		String uid = tokens.get(req.param("access_token"));
		if (uid == null)
			return error(req, 21332, "invalid_access_token");
		if (text == null || text.isEmpty())
			return error(req, 10016, "miss required parameter (status), see doc for more info.");
		if (req.files.get("pic") == null)
			return error(req, 10016, "miss required parameter (pic), see doc for more info.");
		Status st = new Status();
		st.id = 3900000000000000L + statuses.size() + 1;
		st.uid = uid;
		st.text = text;
		st.pic = req.files.get("pic");
		statuses.add(st);
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("id", Long.parseLong(uid));
		// Weibo's status object has more fields, such as created_at, mid and a full user; this
		// stub answers only these four.
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("id", st.id);
		r.put("idstr", "" + st.id);
		r.put("text", st.text);
		r.put("user", user);
		return Reply.raw(StubServer.GSON.toJson(r));
	}

	private static Reply error(Request req, int code, String message) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("error", message);
		r.put("error_code", code);
		r.put("request", req.path);
		Reply reply = Reply.raw(StubServer.GSON.toJson(r));
		reply.status = 400;
		return reply;
	}
}

// Stands for the third-party photo video service (www.video-maker.example upload.php/status.php, the mp4 on www.video-share.example).
package tklikestub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * upload.php (multipart sid, tid, count, photo_0..5 files, text_0..5) keeps the session and writes its video file at
 * once; the body contains "Registered", or an error when no photo came. status.php (sid) answers "NG" to the first
 * poll of a session (still being made) and to an unknown sid, "OK" from the second poll on.
 * .../sp_picdeco/picdeco/user/<sid>/<sid>.mp4 serves the file.
 *
 * The video file is a Motion-JPEG stream: the uploaded photos' bytes one after another, in photo_0..5 order, one
 * frame per photo (JPEG photos, as a phone's gallery holds, make it a stream that MJPEG players show). It is not an
 * MP4 container, though the URL names it .mp4; it is served as video/x-motion-jpeg.
 */
public class VideoApi {

	/** One uploaded session. */
	public static class Session {
		public String sid, tid;
		public final List<byte[]> photos = new ArrayList<byte[]>();
		public final List<String> texts = new ArrayList<String>();
		/** status.php calls so far */
		public int polls;
		public Path video;
	}

	/** By sid. */
	public static final Map<String, Session> sessions = new LinkedHashMap<String, Session>();

	private static Path dir;

	static void register(StubServer s) throws IOException {
		dir = Files.createTempDirectory("tklikestub-video");
		s.route("/sp_picdeco/upload.php", VideoApi::upload);
		s.route("/sp_picdeco/status.php", req -> {
			Session v = sessions.get(req.param("sid"));
			if (v == null || v.polls++ < 1)
				return Reply.text("NG");
			return Reply.text("OK");
		});
		s.route(".mp4", req -> {
			String name = req.path.substring(req.path.lastIndexOf('/') + 1);
			Session v = sessions.get(name.substring(0, name.length() - 4));
			if (v == null || !req.path.contains("/sp_picdeco/picdeco/user/" + v.sid + "/")) {
				Reply r = Reply.text("not found: " + req.path);
				r.status = 404;
				return r;
			}
			return Reply.bytes(Files.readAllBytes(v.video), "video/x-motion-jpeg");
		});
	}

	private static Reply upload(Request req) throws IOException {
		Session v = new Session();
		v.sid = req.param("sid");
		v.tid = req.param("tid");
		ByteArrayOutputStream frames = new ByteArrayOutputStream();
		for (int i = 0; i < 6; i++) {
			byte[] photo = req.files.get("photo_" + i);
			if (photo != null) {
				v.photos.add(photo);
				frames.write(photo);
			}
			if (req.param("text_" + i) != null)
				v.texts.add(req.param("text_" + i));
		}
		if (v.sid == null || v.sid.isEmpty() || v.photos.isEmpty())
			return Reply.text("Error: no sid or no photo");
		Path d = Files.createDirectories(dir.resolve(v.sid));
		v.video = Files.write(d.resolve(v.sid + ".mp4"), frames.toByteArray());
		sessions.put(v.sid, v);
		return Reply.text("Registered " + v.sid);
	}
}

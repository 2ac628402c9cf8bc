package share.http.util;

import com.midadex.androidcommonlib.util.InputStreamUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Plain HTTP GET and form POST; the body is returned on status 200, otherwise null.
 */
public class HttpUtils {

	public static String getData(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			return readBody(conn);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * keys and values are sent as form fields, paired by index.
	 */
	public static String postData(String url, List<String> keys, List<String> values) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < keys.size(); i++) {
			if (i > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(keys.get(i), "UTF-8")).append('=')
					.append(URLEncoder.encode(values.get(i), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			return readBody(conn);
		} finally {
			conn.disconnect();
		}
	}

	private static String readBody(HttpURLConnection conn) throws Exception {
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		return InputStreamUtil.InputStreamTOString(conn.getInputStream(), "UTF-8");
	}
}

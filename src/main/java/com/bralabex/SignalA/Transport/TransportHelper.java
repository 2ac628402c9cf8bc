package com.bralabex.SignalA.Transport;

import com.bralabex.SignalA.ConnectionBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class TransportHelper {
	public static final String PROTOCOL_VERSION = "1.2";
	public static final int CONNECT_TIMEOUT = 5000;
	public static final int READ_TIMEOUT = 30000;
	public static final int POLL_TIMEOUT = 115000;

	//url + "/" + action, with the connection's query and the custom query string
	public static String BuildUrl(ConnectionBase connection, String transport, String action) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder(connection.getUrl());
		sb.append("/").append(action);
		sb.append("?clientProtocol=").append(PROTOCOL_VERSION);
		if (transport != null) {
			sb.append("&transport=").append(transport);
			sb.append("&connectionToken=").append(Encode(connection.getConnectionToken()));
		}
		if ("poll".equals(action)) {
			if (connection.getMessageId() != null)
				sb.append("&messageId=").append(Encode(connection.getMessageId()));
			if (connection.getGroupsToken() != null)
				sb.append("&groupsToken=").append(Encode(connection.getGroupsToken()));
		}
		String data = connection.getConnectionData();
		if (data != null)
			sb.append("&connectionData=").append(Encode(data));
		String query = connection.getQueryString();
		if (query != null && query.length() > 0) {
			for (String part : query.split("&")) {
				if (part.length() == 0)
					continue;
				int i = part.indexOf('=');
				if (i < 0)
					sb.append("&").append(Encode(part));
				else
					sb.append("&").append(Encode(part.substring(0, i))).append("=").append(Encode(part.substring(i + 1)));
			}
		}
		return sb.toString();
	}

	public static String Encode(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}

	public static HttpURLConnection Open(String url, int readTimeout) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(CONNECT_TIMEOUT);
		con.setReadTimeout(readTimeout);
		con.setUseCaches(false);
		return con;
	}

	//GET when body is null, form POST otherwise
	public static String Execute(HttpURLConnection con, String body) throws IOException {
		try {
			if (body != null) {
				byte[] bytes = body.getBytes("UTF-8");
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				con.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = con.getOutputStream();
				out.write(bytes);
				out.close();
			}
			int code = con.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + code + " " + con.getURL());
			InputStream in = con.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
				bos.write(buf, 0, n);
			in.close();
			return bos.toString("UTF-8");
		} finally {
			con.disconnect();
		}
	}

	public static String Get(String url) throws IOException {
		return Execute(Open(url, READ_TIMEOUT), null);
	}

	public static String Post(String url, String body) throws IOException {
		return Execute(Open(url, READ_TIMEOUT), body);
	}

	//reads C, G, M and D of a connect/poll reply; false when the server asks to disconnect
	public static boolean ProcessResponse(ConnectionBase connection, String response) throws JSONException {
		if (response == null || response.trim().length() == 0)
			return true;
		JSONObject json = new JSONObject(response);
		if (json.optInt("D", 0) == 1)
			return false;
		if (json.has("C"))
			connection.setMessageId(json.getString("C"));
		if (json.has("G"))
			connection.setGroupsToken(json.getString("G"));
		JSONArray messages = json.optJSONArray("M");
		if (messages != null) {
			for (int i = 0; i < messages.length(); i++)
				connection.OnMessage(messages.get(i));
		}
		return true;
	}
}

/*
 * Runs HTTP calls on AsyncTask workers with Apache Commons HttpClient and reports back through
 * proxies on the UI thread. The three task classes only build a request (a form, a JSON body or a
 * plain GET) and share sendRequest for the header, the status check and reading the body. Being
 * inner classes, they need an HttpService instance to be created, as in new HttpService().new
 * PostJsonToUrl(...). Each task stores any exception in its error field, and onPostExecute uses
 * that field, not the result, to choose the success or the failure callback.
 */
package com.midadex.androidcommonlib.service;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.midadex.androidcommonlib.service.allabstract.DownloadXmlProxy;
import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.service.allabstract.PostJsonProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

public class HttpService {

	private static final String TAG = "HttpService";

	/**
	 * 送出表單, params[0] 為欄位名稱, params[1] 為對應的值; 值中有 File 時改用 multipart
	 * 
	 */
	public class PostFormToUrl extends
			AsyncTask<ArrayList<? extends Object>, Void, String> {
		String Url;
		String token;
		PostFormProxy proxy;
		/**
		 * Set on the worker thread and read in onPostExecute, which AsyncTask runs after
		 * doInBackground returns.
		 */
		Exception error;

		public PostFormToUrl(String Url, String token, PostFormProxy proxy) {
			this.Url = Url;
			this.token = token;
			this.proxy = proxy;
		}

		@Override
		protected String doInBackground(ArrayList<? extends Object>... params) {
			Log.d(TAG, "is in post form to url : " + Url);
			PostMethod method = new PostMethod(Url);
			try {
				// Names and values are paired by index, so execute must be given two lists; a
				// values list shorter than the names list throws, and the call ends in PostFailed.
				ArrayList<?> paramList = params[0];
				ArrayList<?> paramValue = params[1];
				boolean hasFile = false;
				// A single File anywhere among the values switches the whole request to multipart.
				for (int i = 0; i < paramValue.size(); i++) {
					if (paramValue.get(i) instanceof File)
						hasFile = true;
				}
				if (hasFile) {
					// Each name becomes one part: files become file parts, and everything else
					// becomes UTF-8 text via String.valueOf, so a null value is sent as the text
					// null.
					Part[] parts = new Part[paramList.size()];
					for (int i = 0; i < paramList.size(); i++) {
						Object value = paramValue.get(i);
						if (value instanceof File)
							parts[i] = new FilePart((String) paramList.get(i), (File) value);
						else
							parts[i] = new StringPart((String) paramList.get(i), String.valueOf(value), "UTF-8");
					}
					method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
				} else {
					// In the plain case the fields go as URL-encoded form parameters, each value
					// again passed through String.valueOf.
					method.setRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					for (int i = 0; i < paramList.size(); i++) {
						method.addParameter((String) paramList.get(i), String.valueOf(paramValue.get(i)));
					}
				}
				// sendRequest reports a non-200 status as an exception, which lands in the catch
				// below.
				return sendRequest(method, token);
			} catch (Exception e) {
				Log.e(TAG, "post form Exception : " + e.toString());
				error = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (proxy == null)
				return;
			if (error == null)
				proxy.PostSuccess(result);
			else
				proxy.PostFailed(error);
		}
	}

	/**
	 * 以 Gson 將 params[0] 轉成 JSON 後送出
	 * 
	 */
	public class PostJsonToUrl extends AsyncTask<Object, Void, String> {
		String Url;
		String token;
		Class<?> cls;
		PostJsonProxy proxy;
		Exception error;

		public PostJsonToUrl(String Url, String token, Class<?> cls, PostJsonProxy proxy) {
			this.Url = Url;
			this.token = token;
			this.cls = cls;
			this.proxy = proxy;
		}

		// 不再回呼, 例如畫面已關閉
		public void removeProxy() {
			// Only onPostExecute checks proxy, so the request itself still runs to the end.
			proxy = null;
		}

		@Override
		protected String doInBackground(Object... params) {
			Log.d(TAG, "is in post json to url : " + Url);
			PostMethod method = new PostMethod(Url);
			try {
				// cls tells Gson which type to serialize params[0] as.
				method.setRequestEntity(new StringRequestEntity(new Gson().toJson(params[0], cls),
						"application/json", "UTF-8"));
				return sendRequest(method, token);
			} catch (Exception e) {
				Log.e(TAG, "post json Exception : " + e.toString());
				error = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (proxy == null)
				return;
			if (error == null)
				proxy.PostSuccessed(result);
			else
				proxy.PostFailed(error);
		}
	}

	/**
	 * 以 GET 下載 params[0] 的內容
	 * 
	 */
	public class DownloadXmlFromUrl extends AsyncTask<String, Void, String> {
		DownloadXmlProxy proxy;
		Exception error;

		public DownloadXmlFromUrl(DownloadXmlProxy proxy) {
			this.proxy = proxy;
		}

		@Override
		protected String doInBackground(String... params) {
			Log.d(TAG, "is in download xml from url : " + params[0]);
			try {
				// No token is passed, so no Authorization header is sent.
				return sendRequest(new GetMethod(params[0]), null);
			} catch (Exception e) {
				Log.e(TAG, "download xml Exception : " + e.toString());
				error = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (proxy == null)
				return;
			if (error == null)
				proxy.DownloadSuccess(result);
			else
				proxy.DownloadFailed(error);
		}
	}

	// 只有 status code 200 才算成功, 回傳內容以 UTF-8 讀出
	static String sendRequest(HttpMethodBase method, String token) throws Exception {
		try {
			// A null or empty token means no Authorization header is added.
			if (token != null && token.length() > 0)
				method.addRequestHeader("Authorization", "bearer " + token);
			// A new client is made for each call; the releaseConnection in finally frees the
			// connection both on success and on any throw.
			int status = new HttpClient().executeMethod(method);
			if (status != 200)
				throw new Exception("HttpService Err : status code " + status);
			InputStream is = method.getResponseBodyAsStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// A missing body yields an empty string rather than null.
			if (is != null) {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = is.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
			}
			return new String(bos.toByteArray(), "UTF-8");
		} finally {
			method.releaseConnection();
		}
	}
}

/*
 * Offers four AsyncTask types for HTTP work: a GET and a POST through HttpUtils, a URL-encoded
 * form post with a bearer token, and a multipart image upload with a bearer token. Each runs its
 * request in doInBackground off the UI thread; onPostExecute then runs on the UI thread and calls
 * uploadSuccess or uploadFailed. Those callbacks only log, so callers override them to act on
 * results. The tasks are non-static inner classes, so they are created through an HttpServiceShare
 * instance, and exceptions are caught inside them rather than thrown to the caller.
 */
package share.http.util;

import android.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import com.midadex.androidcommonlib.util.InputStreamUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpServiceShare {

	/**
	 * Fetches the URL in params[0] through HttpUtils.getData, optionally behind a progress dialog;
	 * a null result, from an exception or from getData, is treated as failure.
	 */
	public class HttpGetAsyncTask extends AsyncTask<String, R.integer, String> {
		private String TAG = "HttpService";
		private ProgressDialog mdialog;
		private Context mContext;
		private boolean showDialig = false;
		private String dialogTitle;
		private String dialogMsg;
		private boolean enableCancel = true;

		public HttpGetAsyncTask(Context context) {
			mContext = context;
			showDialig = false;
		}

		/**
		 * Shows a progress dialog with the given title and message; enableCancel lets the user
		 * close it, but no cancel listener is attached, so closing the dialog leaves the request
		 * running.
		 */
		public HttpGetAsyncTask(Context context, String DialogTitle, String DialogMsg,
				boolean enableCancel) {
			mContext = context;
			showDialig = true;
			dialogTitle = DialogTitle;
			dialogMsg = DialogMsg;
			this.enableCancel = enableCancel;

		}

		@Override
		protected void onPreExecute() {
			if (showDialig) {
				mdialog = new ProgressDialog(mContext);
				mdialog.setTitle(dialogTitle);
				mdialog.setMessage(dialogMsg);
				mdialog.setCancelable(enableCancel);
				mdialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String jsonString = null;
			// Any exception, including an ArrayIndexOutOfBoundsException when execute gets no URL,
			// is swallowed and leaves jsonString null, which onPostExecute reports as failure.
			try {
				jsonString = HttpUtils.getData(params[0]);
			} catch (Exception e) {
			}

			return jsonString;
		}

		@Override
		protected void onProgressUpdate(R.integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result) {
			// mdialog stays null when the task was built without a dialog.
			if (mdialog != null && mdialog.isShowing()) {
				mdialog.dismiss();
			}
			// Only null counts as failure, so an empty string from getData still goes to
			// uploadSuccess; the failure text is the same whatever the cause.
			if (result != null)
				uploadSuccess(result);
			else
				uploadFailed("HttpGetAsyncTask  Err : status code != 200");

			super.onPostExecute(result);
		}

		/**
		 * Override uploadSuccess and uploadFailed in a subclass to use the response or the failure
		 * text.
		 */
		public void uploadSuccess(String result) {
			Log.e(TAG, "is in success method");
		}

		public void uploadFailed(String fail) {
			Log.e(TAG, "uploadFailed" + fail);
		}

		@Override
		protected void onCancelled() {
			if (mdialog != null && mdialog.isShowing()) {
				mdialog.dismiss();
			}
			super.onCancelled();
		}

	}

	/**
	 * Same flow as HttpGetAsyncTask, but posts to the URL in params[0] through HttpUtils.postData
	 * with the keys and values lists given at construction.
	 */
	public class HttpPostAsyncTask extends AsyncTask<String, R.integer, String> {
		private ProgressDialog mdialog;
		private Context mContext;
		private boolean showDialig = false;
		private String dialogTitle;
		private String dialogMsg;
		private List<String> keys;
		private List<String> values;
		private boolean enableCancel = true;

		public HttpPostAsyncTask(Context context, List<String> keys,
				List<String> values) {
			mContext = context;
			showDialig = false;
			this.keys = keys;
			this.values = values;
		}

		public HttpPostAsyncTask(Context context, List<String> keys,
				List<String> values, String DialogTitle, String DialogMsg,
				boolean enableCancel) {
			mContext = context;
			showDialig = true;
			dialogTitle = DialogTitle;
			dialogMsg = DialogMsg;
			this.keys = keys;
			this.values = values;
			this.enableCancel = enableCancel;

		}

		@Override
		protected void onPreExecute() {
			if (showDialig) {
				mdialog = new ProgressDialog(mContext);
				mdialog.setTitle(dialogTitle);
				mdialog.setMessage(dialogMsg);
				mdialog.setCancelable(enableCancel);
				mdialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String jsonString = null;
			// How keys and values are paired is left to HttpUtils.postData; any exception leaves
			// the result null.
			try {
				jsonString = HttpUtils.postData(params[0], keys, values);
			} catch (Exception e) {
			}

			return jsonString;
		}

		@Override
		protected void onProgressUpdate(R.integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result) {
			if (mdialog != null && mdialog.isShowing()) {
				mdialog.dismiss();
			}
			if (result != null)
				uploadSuccess(result);
			else
				uploadFailed("HttpGetAsyncTask  Err : status code != 200");

			super.onPostExecute(result);
		}

		public void uploadSuccess(String result) {
			Log.e("httpPost", "is in success method");
		}

		public void uploadFailed(String fail) {
			Log.e("httpPost", "uploadFailed" + fail);
		}

		@Override
		protected void onCancelled() {
			if (mdialog != null && mdialog.isShowing()) {
				mdialog.dismiss();
			}
			super.onCancelled();
		}

	}

	/**
	 * Posts a URL-encoded UTF-8 form to Url with an Authorization bearer header; execute takes two
	 * lists, names then values, and only an HTTP 200 reply counts as success.
	 */
	public class PostFormToUrl extends
			AsyncTask<ArrayList<? extends Object>, Void, String> {
		boolean isUploadSuccess = false;
		String response;
		byte[] data;
		String filename;
		String Url;
		String token;
		String error;

		public PostFormToUrl(String Url, String token) {
			this.Url = Url;
			this.token = token;
		}

		@Override
		protected String doInBackground(ArrayList<? extends Object>... params) {
			Log.d("httpPost", "is in post form from url : " + Url);
			HttpClient client = new DefaultHttpClient();
			HttpPost request = new HttpPost(Url);
			try {
				request.addHeader("Authorization", "bearer " + token);
				List<NameValuePair> paramss = new ArrayList<NameValuePair>();
				// Names and values are paired by index and cast to String; for example, names [a,
				// b] and values [1, 2] post a=1&b=2. A shorter value list, a non-String element or
				// a missing second list throws, and the catch below turns that into a failure.
				ArrayList<?> paramList = params[0];
				ArrayList<?> paramValue = params[1];
				for (int i = 0; i < paramList.size(); i++) {
					paramss.add(new BasicNameValuePair((String) paramList.get(i),
							(String) paramValue.get(i)));
				}
				request.setEntity(new UrlEncodedFormEntity(paramss, "UTF-8"));

				HttpResponse httpResponse = client.execute(request);
				// Any other status, even 201, leaves response null and isUploadSuccess false, so
				// uploadFailed receives null.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					HttpEntity httpEntity = httpResponse.getEntity();
					InputStream is = httpEntity.getContent();
					// The flag is set before the body is read, so if InputStreamTOString throws,
					// onPostExecute still calls uploadSuccess, with a null result.
					isUploadSuccess = true;
					response = InputStreamUtil.InputStreamTOString(is, "UTF-8");
				}
			} catch (Exception e) {

			}
			return response;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (isUploadSuccess)
				uploadSuccess(result);
			else
				uploadFailed(result);
		}

		public void uploadSuccess(String result) {
			Log.e("httpPost", "is in success method");
		}

		public void uploadFailed(String fail) {
			Log.e("httpPost", "uploadFailed" + fail);
		}

	}

	/**
	 * Uploads a byte array as a JPEG multipart file part, plus optional text fields from the
	 * NameValuePair list passed to execute, with a bearer header, and returns the response body.
	 */
	public class PostImageReString extends AsyncTask<List<NameValuePair>, Void, String> {
		boolean isUploadSuccess = false;
		String resultString;
		byte[] data;
		String filename;
		String Url;
		String token;
		String filePartName;
		List<NameValuePair> postItem;

		/**
		 * FilePartName is the form field name of the file part; filename is the name sent with it.
		 */
		public PostImageReString(byte[] data, String filename, String FilePartName,
				String Url, String token) {
			this.data = data;
			this.filename = filename;
			this.Url = Url;
			this.token = token;
			this.filePartName = FilePartName;
		}

		@Override
		protected String doInBackground(List<NameValuePair>... params) {
			Log.d("httpPost", "is in upload image");
			// The list is optional; without one, doUploadinBackground sends only the file part.
			if (params != null && params.length > 0)
				postItem = params[0];
			try {
				resultString = doUploadinBackground(data, filename, filePartName, token,
						postItem);
			} catch (Exception e) {
				// An exception becomes a failure whose result is the exception text, so
				// uploadFailed receives a readable message.
				Log.d("httpPost", "post image Exception:" + e.toString());
				e.printStackTrace();
				isUploadSuccess = false;
				resultString = "post image Exception:" + e.toString();
			}

			return resultString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result means no response body was read, and in that case neither callback
			// runs.
			if (result != null)
				if (isUploadSuccess)
					uploadSuccess(result);
				else
					uploadFailed(result);
		}

		public void uploadSuccess(String result) {
			Log.e("httpPost", "is in success method");
		}

		public void uploadFailed(String fail) {
			Log.e("httpPost", "uploadFailed" + fail);
		}

		String doUploadinBackground(byte[] imageData, String filename,
				String FilePartName, String token, List<NameValuePair> postItem)
				throws Exception {
			PostMethod method = new PostMethod(Url);

			org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient();
			// Limits connection setup to 100000 ms, which is 100 seconds; this does not bound how
			// long reading the response takes.
			client.getHttpConnectionManager().getParams().setConnectionTimeout(100000);
			method.addRequestHeader("Authorization", "bearer " + token);
			FilePart photo = new FilePart(FilePartName, new ByteArrayPartSource(
					filename, imageData));
			photo.setContentType("image/jpeg");
			// A null charset drops the charset parameter from this part's Content-Type header.
			photo.setCharSet(null);
			Part[] parts = {};
			if (postItem != null) {
				// The file part comes first, then one UTF-8 text part per pair in list order; for
				// example, two pairs give three parts: file, pair 0, pair 1.
				parts = new Part[postItem.size() + 1];
				parts[0] = photo;
				for (int i = 0; i < postItem.size(); i++) {
					parts[i + 1] = new StringPart(postItem.get(i).getName(), postItem
							.get(i).getValue(), "UTF-8");
				}
				method.setRequestEntity(new MultipartRequestEntity(parts, method
						.getParams()));
			} else {
				parts = new Part[] { photo };
				method.setRequestEntity(new MultipartRequestEntity(parts, method
						.getParams()));
			}

			// The returned status code is not checked, so any reply whose body reads without
			// error, such as a 500 page, counts as success.
			client.executeMethod(method);

			String responseString;
			try {
				// Reading the body sets the flag: success makes it true, while an exception makes
				// it false and returns the message text instead.
				responseString = method.getResponseBodyAsString();
				method.releaseConnection();
				isUploadSuccess = true;
				Log.e("httpPost", "Response status: " + responseString);
			} catch (Exception e) {
				isUploadSuccess = false;
				Log.e("httpPost", "upload Exception" + e.getMessage());
				responseString = "upload Exception" + e.getMessage();
			}

			return responseString;
		}

	}
}

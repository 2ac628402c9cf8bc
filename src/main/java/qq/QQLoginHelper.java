/*
 * Drives QQ login and profile lookup through the shared QQLoginUtil and reports results to a
 * QQLoginListener. login starts only when no valid session exists, while getUserInfo runs only
 * when one does, so a profile lookup must follow a completed login. Both parse the SDK's JSON
 * reply with Gson before handing the object to the listener. The stored Context is cast to
 * Activity for every SDK call, so it must be an Activity.
 */
package qq;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import object.QQLoginObject;
import object.QQUserInfoObject;

import org.json.JSONObject;

public class QQLoginHelper {

	Context mContext;
	private String TAG = QQLoginHelper.class.getSimpleName();
	QQLoginUtil qqlogin;
	QQLoginListener loginlistener;

	public QQLoginHelper(Context context, QQLoginListener l) {
		mContext = context;
		loginlistener = l;
		// createInstance reuses the first QQLoginUtil ever built, so a context passed to a later
		// helper does not reach it.
		qqlogin = QQLoginUtil.createInstance(context);

	}

	public void login() {

		if (!qqlogin.checkQQAuthIsEnabled()) {
			BaseUiListener listener = new BaseUiListener() {

				@Override
				protected void doComplete(JSONObject values) {
					Log.e(TAG, "login success");
					Gson gson = new Gson();
					QQLoginObject loginobject = gson.fromJson(values.toString(),
							QQLoginObject.class);
					if (loginobject != null) {
						Log.e(TAG, "id : " + loginobject.openid);
					}

					if (loginlistener != null)
						loginlistener.LoginSuccess(loginobject);

				}

			};
			qqlogin.login((Activity) mContext, listener);
		}
	}

	public void logout() {
		if (qqlogin != null) {
			qqlogin.logout((Activity) mContext);
		}
	}

	public void getUserInfo() {
		if (qqlogin.checkQQAuthIsEnabled()) {
			IUiListener listener = new IUiListener() {

				@Override
				public void onError(UiError e) {

				}

				@Override
				public void onComplete(Object response) {
					Log.e(TAG, "get user info : " + response.toString());
					// The cast assumes the SDK delivers a JSONObject; onError and onCancel do
					// nothing, so the listener only hears about success.
					JSONObject json = (JSONObject) response;
					Gson gson = new Gson();
					QQUserInfoObject object = gson.fromJson(json.toString(),
							QQUserInfoObject.class);

					if (object != null) {
						Log.e(TAG, "nickname : " + object.nickname);
						Log.e(TAG, "figure url : " + object.figureurl_qq_2);
					}

					if (loginlistener != null)
						loginlistener.GetUserInfoSuccess(object);
				}

				@Override
				public void onCancel() {

				}

			};
			qqlogin.getUserInfo((Activity) mContext, listener);
		}
	}

}

/*
 * Holds one QQAuth and one Tencent SDK object, both built from the app id string resource, and
 * shares them through a lazily created static instance. QQLoginHelper uses it to check the
 * session, log in, log out and fetch the user profile.
 */
package qq;

import android.app.Activity;
import android.content.Context;

import com.midadex.tailike.R;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQLoginUtil {
	private Context mContext;
	private QQAuth mQQAuth;
	private Tencent mTencent;
	private static QQLoginUtil qqlu;

	/**
	 * The first call builds the instance; later calls return it and ignore their context.
	 */
	public static QQLoginUtil createInstance(Context context) {
		if (qqlu == null) {
			qqlu = new QQLoginUtil(context);
		}
		return qqlu;
	}

	public QQLoginUtil(Context context) {
		mContext = context;
		mQQAuth = QQAuth.createInstance(context.getResources().getString(R.string.qqappid),
				context);
		mTencent = Tencent.createInstance(context.getResources().getString(R.string.qqappid),
				context);
	}

	// Checks whether there is a valid QQ session
	public boolean checkQQAuthIsEnabled() {
		if (mQQAuth != null && mQQAuth.isSessionValid()) {
			return true;
		}
		return false;
	}

	public void login(Activity activity, BaseUiListener listener) {
		mTencent.loginWithOEM(activity, "all", listener, "10000144", "10000144",
				"xxxx");
	}

	public void logout(Activity activity) {
		mQQAuth.logout(activity);
	}

	public void getUserInfo(Activity activity, IUiListener listener) {
		// Uses the QQAuth token, so it needs a session from a completed login.
		UserInfo info = new UserInfo(activity, mQQAuth.getQQToken());
		info.getUserInfo(listener);
	}
}

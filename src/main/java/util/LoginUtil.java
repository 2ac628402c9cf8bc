/*
 * Wraps the member API calls: login, logout, profile info, version check, and password reset and
 * change. Each method builds a PostFormToUrl with an endpoint, a token string and the caller's
 * PostFormProxy, plus two lists of field names and values paired by position. It then runs the
 * request on a newly created cached thread pool, and results reach the caller through the proxy.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.midadex.androidcommonlib.service.HttpService;
import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class LoginUtil {
	private static final String TAG = "LoginUtil";
	Context mContext = null;
	String token = "";

	public LoginUtil(Context context) {
		mContext = context;
		SharedPreferences tokenPreference = context.getSharedPreferences("tokenPreference", Context.MODE_PRIVATE);
		// The token is read once, at construction, so a token saved to preferences later is not
		// seen by this instance.
		token = tokenPreference.getString("token", "");
	}

	public void Login(String Account, String Password, String Type, String OSVersion, String AppVersion, PostFormProxy postFormProxy) {
		HttpService hs = new HttpService();
		// Login sends the credential fields without the stored token.
		HttpService.PostFormToUrl postFormToUrl = hs.new PostFormToUrl("http://api.travelapp.example/TKLike/API/Member/AutoLogin.ashx", "", postFormProxy);
		ArrayList<String> index = new ArrayList<String>();
		index.add("Account");
		index.add("Password");
		index.add("Type");
		index.add("OSVersion");
		index.add("AppVersion");

		// Values must be added in the same order as the names in index, because the two lists are
		// matched by position.
		ArrayList<String> value = new ArrayList<String>();

		value.add(Account);
		value.add(Password);
		value.add(Type);
		value.add(OSVersion);
		value.add(AppVersion);

		// Every request creates its own cached pool rather than sharing one.
		postFormToUrl.executeOnExecutor(Executors.newCachedThreadPool(), index, value);
	}

	public void logout(PostFormProxy postFormProxy) {
		HttpService hs = new HttpService();
		// Logout and getInfo send only the stored token, with empty field lists.
		HttpService.PostFormToUrl postFormToUrl = hs.new PostFormToUrl("http://api.travelapp.example/TKLike/API/Member/Logout.ashx", token, postFormProxy);
		ArrayList<String> index = new ArrayList<String>();
		ArrayList<String> value = new ArrayList<String>();

		postFormToUrl.executeOnExecutor(Executors.newCachedThreadPool(), index, value);
	}

	public void getInfo(PostFormProxy postFormProxy) {
		HttpService hs = new HttpService();
		HttpService.PostFormToUrl postFormToUrl = hs.new PostFormToUrl("http://api.travelapp.example/TKLike/API/Member/GetInfo.ashx", token, postFormProxy);
		ArrayList<String> index = new ArrayList<String>();
		ArrayList<String> value = new ArrayList<String>();

		postFormToUrl.executeOnExecutor(Executors.newCachedThreadPool(), index, value);
	}

	/**
	 * 版本檢查
	 */
	public void verCheck(PostFormProxy postFormProxy) {
		HttpService hs = new HttpService();
		HttpService.PostFormToUrl postFormToUrl = hs.new PostFormToUrl("http://api.travelapp.example/TKLike/API/Member/VerCheck.ashx", "", postFormProxy);
		ArrayList<String> index = new ArrayList<String>();
		index.add("DeviceType");
		ArrayList<String> value = new ArrayList<String>();

		// The device type is fixed, so the caller passes only the proxy.
		value.add("Android");

		postFormToUrl.executeOnExecutor(Executors.newCachedThreadPool(), index, value);
	}

	public void forgetPassword(String Account, PostFormProxy postFormProxy) {
		HttpService hs = new HttpService();
		// Password recovery sends just the account name, without the stored token.
		HttpService.PostFormToUrl postFormToUrl = hs.new PostFormToUrl("http://api.travelapp.example/TKLike/API/Member/ForgetPassword.ashx", "", postFormProxy);
		ArrayList<String> index = new ArrayList<String>();
		index.add("Account");

		ArrayList<String> value = new ArrayList<String>();
		value.add(Account);

		postFormToUrl.executeOnExecutor(Executors.newCachedThreadPool(), index, value);
	}

	public void changePassword(String OldPassword, String Password, PostFormProxy postFormProxy) {
		HttpService hs = new HttpService();
		// Changing the password sends the stored token along with the old and new passwords.
		HttpService.PostFormToUrl postFormToUrl = hs.new PostFormToUrl("http://api.travelapp.example/TKLike/API/Member/ChangePassword.ashx", token, postFormProxy);
		ArrayList<String> index = new ArrayList<String>();
		index.add("OldPassword");
		index.add("Password");

		ArrayList<String> value = new ArrayList<String>();
		value.add(OldPassword);
		value.add(Password);

		postFormToUrl.executeOnExecutor(Executors.newCachedThreadPool(), index, value);
	}
}

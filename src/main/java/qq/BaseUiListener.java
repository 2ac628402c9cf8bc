package qq;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Passes the SDK's JSON result to doComplete; override doComplete to use it.
 */
public class BaseUiListener implements IUiListener {
	private String TAG = BaseUiListener.class.getSimpleName();

	@Override
	public void onComplete(Object response) {
		doComplete((JSONObject) response);
	}

	protected void doComplete(JSONObject values) {
	}

	@Override
	public void onError(UiError e) {
		Log.e(TAG, "onError : " + e);
	}

	@Override
	public void onCancel() {
		Log.e(TAG, "onCancel");
	}
}

/*
 * Callbacks for QQ login and user-info outcomes; QQLoginHelper only calls the two success methods.
 */
package qq;

import object.QQLoginObject;
import object.QQUserInfoObject;

public interface QQLoginListener {
	public void LoginSuccess(QQLoginObject loginObject);

	public void LoginFailed(String string);

	public void GetUserInfoSuccess(QQUserInfoObject Object);

	public void GetUserInfoFailed(String string);
}

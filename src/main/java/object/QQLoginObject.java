/*
 * Holds QQ login response fields; QQLoginHelper fills it from the login JSON with Gson.
 */
package object;

public class QQLoginObject {
	public long expires_in;
	public int ret = 0;
	public String pay_token = "";
	public String pf = "";
	public String openid = "";
	public String pfkey = "";
	public String msg = "";
	public String access_token = "";
}

package object;

/**
 * Gson maps the get_user_info response keys; ret defaults to 0 and the strings to empty.
 */
public class QQUserInfoObject {
	public int ret = 0;
	public String msg = "";
	public String nickname = "";
	public String gender = "";
	public String figureurl = "";
	public String figureurl_1 = "";
	public String figureurl_2 = "";
	public String figureurl_qq_1 = "";
	public String figureurl_qq_2 = "";
}

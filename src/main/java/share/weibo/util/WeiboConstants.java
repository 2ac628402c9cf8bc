/*
 * Configuration for WeiboUtil: the app key, redirect URL and comma-separated permission scope
 * passed to WeiboAuth, REST endpoints for posting text, posting text with a picture and reading a
 * user profile, and two request codes.
 */
package share.weibo.util;

public interface WeiboConstants {

	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    /**
     * 微博授權時，所需要的權限列表
     */
    public static final String SCOPE = 
                "email,direct_messages_read,direct_messages_write,"
            +   "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            +   "follow_app_official_microblog," + "invitation_write";
    
	public static final String SHARE_TEXT_WITH_IMAGE_PATH_URL = "https://api.weibo.com/2/statuses/upload_url_text";
	public static final String SHARE_TEXT_WITH_IMAGE_URL = "https://api.weibo.com/2/statuses/upload.json";
	/**
	 * Used by WeiboUtil.shareText, which posts status and access_token form fields to it.
	 */
	public static final String SHARE_TEXT_URL = "https://api.weibo.com/2/statuses/update.json";
	
	public static final String GET_USERINFO_URL = "https://api.weibo.com/2/users/show.json";
	
	public static final int WEIBO_SSO_REQUEST_CODE=32973;
	
	public static final int WEIBO_REQUEST_CODE=9528;
}

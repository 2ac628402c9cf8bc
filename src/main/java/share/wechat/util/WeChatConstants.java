/*
 * Holds the WeChat app id, the minimum reported API value for timeline posts, and the toast texts
 * used by WeChatUtil.
 */
package share.wechat.util;

public interface WeChatConstants {

	public static final String APP_ID="YOUR_WECHAT_APP_ID";
	
	/**
	 * WeChatUtil requests a timeline post only when getWXAppSupportAPI() returns at least this
	 * value; below it, sharing falls back to a chat session.
	 */
	public static final int TIMELINE_SUPPORTED_VERSION  = 0x21020001;
	
	public class ShowMsgActivity {
	    public static final String STitle = "showmsg_title";
	    public static final String SMessage = "showmsg_message";
	    public static final String BAThumbData = "showmsg_thumb_data";
	    
	    public static final String no_installed = "尚未安裝微信APP";
	    public static final String errcode_success = "發送成功";
	    public static final String errcode_cancel = "發送取消";
	    public static final String errcode_deny = "發送被拒絕";
	    public static final String errcode_unknown = "發送返回";
	}
}

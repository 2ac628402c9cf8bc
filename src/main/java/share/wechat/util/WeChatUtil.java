/*
 * Wraps the WeChat SDK for one Activity. The constructor creates the IWXAPI handle with the
 * configured app id and records once whether WeChat is installed; the send and open methods check
 * that cached flag and show a toast when it is false. Text, image and web-page shares each wrap a
 * media object in a WXMediaMessage and a SendMessageToWX.Req with a timestamped transaction, pick
 * the session or timeline scene, and pass it to sendReq. As the SDK event handler, onReq and
 * onResp turn requests and response codes into toasts.
 */
package share.wechat.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class WeChatUtil implements IWXAPIEventHandler{

	private String TAG="WeChatUtil";
	private Activity activity;
	private static final int MMAlertSelect1 = 0;
	private static final int MMAlertSelect2 = MMAlertSelect1 + 1;
	private static final int MMAlertSelect3 = MMAlertSelect2 + 1;
	
	private IWXAPI api;
	
    private static final int THUMB_SIZE = 150;
    
    /**
     * Set true by registerApp or isRegister when registration succeeds; nothing here sets it back
     * to false.
     */
    boolean isRegister=false;
    /**
     * Captured once in the constructor, so installing or removing WeChat afterwards is not seen
     * here, unlike isWXAppInstalled(), which asks the SDK each time.
     */
    boolean isInstelledWeChat=false;
    
    ScreenInfoUtil sif;
    
	public WeChatUtil(Activity act){
		activity=act;
		sif=new ScreenInfoUtil(activity);
		api = WXAPIFactory.createWXAPI(activity, WeChatConstants.APP_ID, false);
		isInstelledWeChat=api.isWXAppInstalled();
	}
	
	/**
	 * Registers only when WeChat was installed at construction; a false result from the SDK leaves
	 * isRegister unchanged rather than clearing it.
	 */
	public void registerApp(){
		if(isInstelledWeChat){
			if(api!=null){
				boolean result=api.registerApp(WeChatConstants.APP_ID);
		        if (result){
		            isRegister=true;
		        }
			}
		}else{
			Toast.makeText(activity, WeChatConstants.ShowMsgActivity.no_installed, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Sends a SendAuth request for the snsapi_userinfo scope; unlike the send methods it skips the
	 * installed check, and the boolean sendReq returns is not used.
	 */
	public void getAuth(){
		final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
	}
	
	public void sendText(String message,Boolean isTimeline){
		// A null api or a null or empty message returns silently with no toast; only the
		// not-installed case is reported to the user.
		if(api!=null&&message!=null&&message.length()!=0){
			if (isInstelledWeChat) {
                WXTextObject textObj = new WXTextObject();
                textObj.text = message;

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = textObj;
                msg.description = message;
                

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("text");
                req.message = msg;
                
				// Timeline is chosen only when isTimeline is true and the installed WeChat reports
				// at least TIMELINE_SUPPORTED_VERSION; otherwise the post goes to a chat session
				// without telling the caller.
				if(isTimeline){
					if(api.getWXAppSupportAPI()>=WeChatConstants.TIMELINE_SUPPORTED_VERSION){
                    	req.scene = SendMessageToWX.Req.WXSceneTimeline;
					}else{
						req.scene = SendMessageToWX.Req.WXSceneSession;
					}
				}else{
					req.scene = SendMessageToWX.Req.WXSceneSession;
				}
                
                api.sendReq(req);
            } else {
            	Toast.makeText(activity, WeChatConstants.ShowMsgActivity.no_installed, Toast.LENGTH_LONG).show();
            }
		}
	}
	
	/**
	 * Shares the bitmap as an image object with message as its title; api, a non-empty message and
	 * a non-null image are all required, otherwise nothing happens.
	 */
	public void sendTextWithImage(String message,Bitmap image,Boolean isTimeline){
		if(api!=null&&message!=null&&message.length()!=0&&image!=null){
			if (isInstelledWeChat) {
                WXImageObject imgObj = new WXImageObject(image);
                
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                msg.title=message;
                

                // 依螢幕比例縮成縮圖
                Bitmap bmp = ZoomBitmapUtil.zoomBitmap(image, (int)((double)THUMB_SIZE*(double)sif.width/(double)1080), (int)((double)THUMB_SIZE*(double)sif.real_height/(double)1920));
                // The thumbnail above is 150 scaled by screen size against 1080x1920: on a
                // 720x1280 screen, 150*720/1080 = 100 and 150*1280/1920 = 100, giving 100x100,
                // with the int cast truncating fractions; it is then JPEG-encoded at quality 100
                // into thumbData.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                byte[] data = baos.toByteArray();
                
                msg.thumbData = data;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction =buildTransaction("img");
                req.message = msg;
                
				if(isTimeline){
					if(api.getWXAppSupportAPI()>=WeChatConstants.TIMELINE_SUPPORTED_VERSION){
                    	req.scene = SendMessageToWX.Req.WXSceneTimeline;
					}else{
						req.scene = SendMessageToWX.Req.WXSceneSession;
					}
				}else{
					req.scene = SendMessageToWX.Req.WXSceneSession;
				}
                
                api.sendReq(req);
            } else {
            	Toast.makeText(activity, WeChatConstants.ShowMsgActivity.no_installed, Toast.LENGTH_LONG).show();
            }
		}
	}
	
	/**
	 * Shares a link card showing title and a thumbnail built from image; a null or empty link
	 * falls back to the fixed URL below.
	 */
	public void sendShareWebPage(String title,Bitmap image,String link,Boolean isTimeline){
		if(api!=null&&title!=null&&title.length()!=0&&image!=null){
			String url = "https://play.google.com/store/apps/details?id=com.midadex.tailike";
			if(link!=null&&link.length()>0){
				url=link;
			}
			if (isInstelledWeChat) {
                WXWebpageObject webObj = new WXWebpageObject();
                webObj.webpageUrl = url;
				
				WXImageObject imgObj = new WXImageObject(image);
                
                WXMediaMessage msg = new WXMediaMessage(webObj);
                msg.setThumbImage(image);
                msg.title=title;

                // 依螢幕比例縮成縮圖
                Bitmap bmp =ZoomBitmapUtil.zoomBitmap(image, (int)((double)THUMB_SIZE*(double)sif.width/(double)1080), (int)((double)THUMB_SIZE*(double)sif.real_height/(double)1920));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                byte[] data = baos.toByteArray();
                msg.thumbData = data;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                
				if(isTimeline){
					if(api.getWXAppSupportAPI()>=WeChatConstants.TIMELINE_SUPPORTED_VERSION){
                    	req.scene = SendMessageToWX.Req.WXSceneTimeline;
					}else{
						req.scene = SendMessageToWX.Req.WXSceneSession;
					}
				}else{
					req.scene = SendMessageToWX.Req.WXSceneSession;
				}
                
                api.sendReq(req);
            } else {
            	Toast.makeText(activity, WeChatConstants.ShowMsgActivity.no_installed, Toast.LENGTH_LONG).show();
            }
		}
	}
	
	public void openWXApp(){
		if(api!=null){
			if (isInstelledWeChat) {
                api.openWXApp();
            } else {
            	Toast.makeText(activity, WeChatConstants.ShowMsgActivity.no_installed, Toast.LENGTH_LONG).show();
            }
		}
	}
	
	
	/**
	 * Asks the SDK directly instead of using the cached flag, so the answer can differ from what
	 * the send methods check.
	 */
	public boolean isWXAppInstalled(){
		return api.isWXAppInstalled();
	}
	
	/**
	 * Calls registerApp again on every call and returns the accumulated isRegister flag, which
	 * stays true once any registration succeeded; returns false with a toast when WeChat was not
	 * installed.
	 */
	public boolean isRegister(){
		boolean result=false;
		if(isInstelledWeChat){
			if(api!=null){
				boolean hasReslt=api.registerApp(WeChatConstants.APP_ID);
		        if (hasReslt){
		            isRegister=true;
		        }
		        result=isRegister;
			}
		}else{
			Toast.makeText(activity, WeChatConstants.ShowMsgActivity.no_installed, Toast.LENGTH_LONG).show();
		}
		return result;
	}
	
	/**
	 * Same request shape as getAuth but with the post_timeline scope and a fixed state, and no
	 * installed or null checks.
	 */
	public void getToken(){
		
		final SendAuth.Req req = new SendAuth.Req();
        req.scope = "post_timeline";
        req.state = "none";
        
        api.sendReq(req);
	}
	
	public void unRegisterApp(){
		api.unregisterApp();
	}
	
    /**
     * Appends the current milliseconds to the type, e.g. "img" at 12345 ms gives "img12345", so
     * calls in different milliseconds get different transactions; a null type yields the bare
     * number.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    
	@Override
	public void onReq(BaseReq req) {
		String text="---";
		// Request types 3 and 4 are shown as their number, e.g. "3"; any other type shows "---".
		switch(req.getType()){
			case 3 :
				text=req.getType()+"";
				break;
			case 4 :
				text=req.getType()+"";
				break;
		}
		
		Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onResp(BaseResp resp) {
		int result=0;
		// Maps the SDK error code to a string resource id; success, user cancel and auth denied
		// get their own texts, and every other code gets the generic one.
		switch(resp.errCode){
			case BaseResp.ErrCode.ERR_OK :
				result = R.string.errcode_success;
				break;
		    case BaseResp.ErrCode.ERR_USER_CANCEL :
		    	result = R.string.errcode_cancel;
		    	break;
		    case BaseResp.ErrCode.ERR_AUTH_DENIED :
		    	result = R.string.errcode_deny;
		    	break;
		    default :
		    	result = R.string.errcode_unknown;
		    	break;
		}

		Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
	}
}

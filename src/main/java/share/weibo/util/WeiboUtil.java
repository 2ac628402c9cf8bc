/*
 * Handles Weibo login and sharing for one Activity. The constructor reads a saved token
 * preference, builds WeiboAuth from WeiboConstants and calls checkTokenExisted, which loads the
 * stored Oauth2AccessToken and sets mToken, uid and tokenIsExisted. The share methods post over
 * HTTP only while tokenIsExisted is true and otherwise start SSO login instead. AuthListener
 * receives login results, saves a valid token with AccessTokenKeeper, refreshes that cached state
 * and notifies the optional WeiboUtilListener; toasts appear only after setShowToast(true).
 */
package share.weibo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.midadex.androidcommonlib.service.HttpService;
import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import share.http.util.HttpServiceShare;

public class WeiboUtil {

	private String TAG="WeiboUtil";
	
    private Activity activity;
    
    /**
     * Stays null until getSSOAuth starts an SSO login; activityResult forwards results only once
     * it is set.
     */
    private SsoHandler mSsoHandler;
    
    private ScreenInfoUtil sif;
    
	public WeiboAuth mWeiboAuth;
    private Oauth2AccessToken mAccessToken;
    
    private WeiboAuth.AuthInfo authInfo;
    
    /**
     * mToken and uid come from the AccessTokenKeeper copy read by checkTokenExisted, while token
     * comes from the "token" preference read once in the constructor.
     */
    String mToken="";
	String uid="";
	String token="";
	
	Boolean showToast=false;
	/**
	 * True only while a stored, non-empty, unexpired token was found; AuthListener sets it false
	 * on failure, cancel or exception.
	 */
	boolean tokenIsExisted=false;

    public interface WeiboUtilListener{
    	public void onGetAuthSuccess(Oauth2AccessToken token);
    	public void onCancel(String message);
    	public void onFailed(String message);
    }
    public WeiboUtilListener weiboUtilListener;
	
	public WeiboUtil(Activity act){
		activity=act;
		sif=new ScreenInfoUtil(activity);
		

    	SharedPreferences sp=sif.context.getSharedPreferences("tokenPreference", Context.MODE_PRIVATE);
    	token=sp.getString("token", "");
		  
		mWeiboAuth=new WeiboAuth(activity, WeiboConstants.APP_KEY, WeiboConstants.REDIRECT_URL, WeiboConstants.SCOPE);
		
		tokenIsExisted=checkTokenExisted();
	}

    /**
     * Returns without doing anything when a valid token is already known; otherwise it creates a
     * fresh SsoHandler, to which activityResult forwards the host's activity results.
     */
    public void getSSOAuth(){
    	if(tokenIsExisted){
    		Log.d(TAG, "token hasExisted =  "+tokenIsExisted);
	  		return;
	  	}
	  	
		mSsoHandler = new SsoHandler(activity, mWeiboAuth);
        mSsoHandler.authorize(new AuthListener());
    }
    
    public void getWebAuth(){
    	if(tokenIsExisted){
    		Log.d(TAG, "token hasExisted =  "+tokenIsExisted);
	  		return;
	  	}
	  	
    	mWeiboAuth.anthorize(new AuthListener());
    }
    
	/**
	 * The host activity passes its onActivityResult arguments here; before getSSOAuth has run, the
	 * call does nothing.
	 */
	public void activityResult(int requestCode,int resultCode, Intent data){
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
	}
	
	/**
	 * Posts message as a status when a valid token exists; otherwise it only starts SSO login and
	 * the message is dropped, so the caller has to share again after authorization.
	 */
	public void shareText(String message,PostFormProxy proxy){
		
		if(tokenIsExisted){

			HttpService s1=new HttpService();
			// The preference token goes to the PostFormToUrl constructor, while the access_token
			// form field below carries mToken.
			HttpService.PostFormToUrl postFormToUrl = s1.new PostFormToUrl(WeiboConstants.SHARE_TEXT_URL,token,proxy);
			
			ArrayList<String> postKey=new ArrayList<String>();
			postKey.add("status");
			postKey.add("access_token");
			
			ArrayList<String> postValue=new ArrayList<String>();
			postValue.add(message);
			postValue.add(mToken);
			
			postFormToUrl.executeOnExecutor(Executors.newCachedThreadPool(),postKey,postValue);
		}else{
			getSSOAuth();
		}
	}
	
	
	/**
	 * Uploads the full bitmap as a quality-100 JPEG in multipart field pic named share_image.jpeg,
	 * with access_token and status as form fields; without a valid token it starts SSO instead.
	 */
	public void shareTextWithBitmap(String message,Bitmap image,PostFormProxy proxy){
		if(tokenIsExisted){
		
			Bitmap bmp = image;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	
			byte[] data = baos.toByteArray();
			
			String FILE_URL = WeiboConstants.SHARE_TEXT_WITH_IMAGE_URL;
			String FILE_NAME="share_image.jpeg";
			String FILE_PARAM="pic";
			
			List<NameValuePair> POST_ITEM = new ArrayList<NameValuePair>();
			POST_ITEM.add(new BasicNameValuePair("access_token", mToken));
			POST_ITEM.add(new BasicNameValuePair("status", message));
			
			
			HttpServiceShare.PostImageReString uploadImage=(new HttpServiceShare()).new PostImageReString(data,FILE_NAME,FILE_PARAM,FILE_URL,null){
				@Override
            	public void uploadSuccess(String result) {
            		super.uploadSuccess(result);
            		Log.e(TAG, "分享微博圖片成功 : "+result);
            		
					// A body with no error key counts as success, since optString returns an empty
					// string, and is passed on unchanged; error bodies and unparsable bodies still
					// go through PostSuccess with a prefix, so callers tell outcomes apart by the
					// text.
					try {
						JSONObject obj=new JSONObject(result);
						String error=obj.optString("error");
						
						if(error==null||error.equals("")){
							proxy.PostSuccess(result);
						}else{
							proxy.PostSuccess("weibo share error : "+result);
						}
					} catch (JSONException e) {
						proxy.PostSuccess("weibo share JSONException : "+e.getMessage());
					}
            		
            		
            	}
            	

		    @Override
	        public void uploadFailed(String result) {
	            	super.uploadFailed(result);
	            	Log.e(TAG, "分享微博圖片失敗 : "+result);
	            	// Upload failures are also reported through PostSuccess with a prefix, and to
	            	// the listener as well when one is set.
	            	proxy.PostSuccess("weibo share fail : "+result);
	            	if(weiboUtilListener!=null){
		            	weiboUtilListener.onFailed(result);
	            	}
	            }
			};
			uploadImage.execute(POST_ITEM);
			
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			getSSOAuth();
		}
	}
	
	/**
	 * Fetches the profile for the cached uid and mToken without checking tokenIsExisted; with no
	 * stored token both are empty strings, and after an expired one they still hold its values.
	 * Failures reach PostFailed wrapped in an Exception.
	 */
	public void getUserInfo(final PostFormProxy proxy){
		String source = WeiboConstants.GET_USERINFO_URL+"?uid="+uid+"&access_token="+mToken;
		// users/show answers GET only, so the URL with its parameters is fetched, not posted.
		HttpServiceShare.HttpGetAsyncTask getUserInfo=(new HttpServiceShare()).new HttpGetAsyncTask(activity){
			@Override
			public void uploadSuccess(String result) {
				proxy.PostSuccess(result);
			}

			@Override
			public void uploadFailed(String fail) {
				proxy.PostFailed(new Exception(fail));
			}
		};
		getUserInfo.executeOnExecutor(Executors.newCachedThreadPool(),source);
	}
	
    class AuthListener implements WeiboAuthListener {
        
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // Order matters here: the token is written with AccessTokenKeeper first, then
            // checkTokenExisted re-reads it to refresh mToken, uid and tokenIsExisted before the
            // listener hears of success.
            if (mAccessToken.isSessionValid()) {
                // 显示 Token
                showToken(false);
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(activity, mAccessToken);
                Log.d(TAG, "取得授權成功");
                tokenIsExisted=checkTokenExisted();
                if(weiboUtilListener!=null){
                	weiboUtilListener.onGetAuthSuccess(mAccessToken);
                }
                
                if(showToast){
                	Toast.makeText(activity, 
	                        R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
                }
            } else {
                String code = values.getString("code");
                String message = activity.getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Log.d(TAG, "取得授權失敗 : "+message);
                tokenIsExisted=false;
                
                if(weiboUtilListener!=null){
                	weiboUtilListener.onFailed("取得授權失敗 : "+message);
                }
                
                if(showToast){
                	Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onCancel() {
        	Log.d(TAG, activity.getString(R.string.weibosdk_demo_toast_auth_canceled));
            tokenIsExisted=false;
            if(weiboUtilListener!=null){
            	weiboUtilListener.onCancel("OnGetAuth Cancel");
            }
            
            if(showToast){
	            Toast.makeText(activity, 
	                    R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
            }
        }
        
        @Override
        public void onWeiboException(WeiboException e) {
        	Log.d(TAG, "Auth exception : "+e.getMessage());
            // Unlike failure and cancel, an exception clears the flag without notifying
            // weiboUtilListener.
            tokenIsExisted=false;
            if(showToast){
            	Toast.makeText(activity, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
    
    /**
     * Returns false early for a missing or empty stored token, leaving mToken and uid as they
     * were; otherwise it caches mToken, uid and authInfo before the expiry test, so they are set
     * even for an expired token.
     */
    public boolean checkTokenExisted(){
        // 读取已保存的 Token 信息
        mAccessToken = AccessTokenKeeper.readAccessToken(activity);
		
		if (mAccessToken.getToken() == null||mAccessToken.getToken().isEmpty()) {
			Log.d(TAG, "token hasExisted =  "+tokenIsExisted);
			return false;
		}
		
		mToken = mAccessToken.getToken();
		authInfo = mWeiboAuth.getAuthInfo();
		
        // Both times are epoch milliseconds: expiring at 10000 with the clock at 9000 gives 1000 >
        // 0 and counts as existing, while an equal or earlier expiry does not.
        long expiresTime=mAccessToken.getExpiresTime();
        Log.d(TAG, "token expiresTime : "+expiresTime);
		long currentTime=System.currentTimeMillis();
        Log.d(TAG, "currentTime : "+currentTime);
        uid=mAccessToken.getUid();
        Log.d(TAG, "uid : "+uid);
        // Token 尚未過期才視為存在
        if(expiresTime-currentTime>0){
        	showToken(true);
			return true;
        }else{
        	showToken(false);
			return false;
        }
    }
    
    /**
     * Returns null whenever tokenIsExisted is false, even if mToken still holds an older value.
     */
    public String getToken(){
    	if(tokenIsExisted){
    		return mToken;
    	}
		return null;
    }
    
    public String getUid(){
    	if(tokenIsExisted){
    		return uid;
    	}
		return null;
    }
    
    public void setShowToast(boolean value){
    	showToast=value;
    }
    
    /**
     * Formats the expiry date with the token masked as ***, adding the already-existed text when
     * hasExisted is true; the result is only logged, never shown.
     */
    private void showToken(boolean hasExisted) {
        String date = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                .format(new java.util.Date(mAccessToken.getExpiresTime()));
        String format = activity.getString(R.string.weibosdk_demo_token_to_string_format_1);
        
        Log.d(TAG, "Weibo Token:"+String.format(format, "***", date));
        
        String message = String.format(format, "***", date);
        if(hasExisted){
        	message=activity.getString(R.string.weibosdk_demo_token_has_existed)+"\n"+message;
        }

        Log.d(TAG, "Weibo message:"+message);
    }
    
    public void setWeiboUtilListener(WeiboUtilListener Listener){
    	weiboUtilListener=Listener;
    }
}

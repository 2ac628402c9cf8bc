/*
 * Holds the signed-in user's session values as public fields on the Application object, read once
 * from the private "tokenPreference" preferences when the process starts. Other code reaches the
 * object through the static getInstance and uses the fields directly or through the getters and
 * setters. The setters and clearLogin change only the in-memory copy; nothing here writes back to
 * the preferences.
 */
package com.midadex.tailike;

import android.app.Application;
import android.content.SharedPreferences;

public class TKLikeApplication extends Application{
	public static final int AVATARSETTING_SAMRTAB_RETURNCODE=50000;
	public static final int AVATARSETTING_SAMECOUNTRY_RETURNCODE=50001;
	public static final int AVATARSETTING_LOGIN_RETURNCODE=50002;
	public static final int CLIPBITMAP=20000;
	
	public String token="";
	public String nickname="";
	public String avatar="";
	public String userid="";
	public String account="";
	public boolean hasPhoto=false;
	public String realname="";
	/**
	 * Set in onCreate and cleared in onTerminate, so getInstance returns null before the
	 * application object has been created.
	 */
	private static TKLikeApplication instance; 
	public void onCreate() {  
		super.onCreate();
		
		// Each key falls back to an empty string, or false for "hasphoto", so a first launch
		// yields a logged-out state with no null fields.
		SharedPreferences spf=getSharedPreferences("tokenPreference",MODE_PRIVATE);
		token=spf.getString("token","");
		nickname=spf.getString("nickname","");
		avatar=spf.getString("avatar","");
		userid=spf.getString("userid","");
		account=spf.getString("account","");
		hasPhoto=spf.getBoolean("hasphoto", false);
		realname=spf.getString("realname","");
		
		instance = this; 
	}  
	public void clearLogin(){
		token="";
		nickname="";
		avatar="";
		userid="";
		account="";
		hasPhoto=false;
		realname="";
	}
	@Override
	public void onTerminate() {  
		instance = null;
		super.onTerminate();
	}  
	
	public static TKLikeApplication getInstance() {  
		return instance;  
	}  
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public boolean isHasPhoto() {
		return hasPhoto;
	}
	public void setHasPhoto(boolean hasPhoto) {
		this.hasPhoto = hasPhoto;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
}

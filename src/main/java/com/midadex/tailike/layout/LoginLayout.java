/*
 * Provides a full-screen login panel that switches between a sign-in form and a signed-in account
 * view. The constructor reads the saved token from the "tokenPreference" preferences: an empty
 * token shows the form, and any other value shows the account view. Both views are built in code,
 * with sizes given in 1080×1920 design units and scaled to the real screen. Password sign-in first
 * checks the account, then posts an AES-encrypted password; the returned token is saved, and the
 * account view loads the profile, server time and VIP days in turn. QQ sign-in reuses the same
 * path and registers the account first when the check reports it missing. Logout clears the token,
 * the application state and the stored user rows.
 */
package com.midadex.tailike.layout;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.helper.DownloadBitmapHelper;
import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.FileUtil;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.TimeUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.signalr.SignalrService;
import com.midadex.tailike.MainActivity;
import com.midadex.tailike.R;
import com.midadex.tailike.TKLikeApplication;
import com.midadex.tailike.cell.LoginCompanyButton;
import com.midadex.tailike.cell.LoginLine;
import com.midadex.tailike.dialog.LoginFaileDialogView;
import com.galvarix.aeslib.AESHelper;

import dbhelper.DbHelper;
import dbhelper.dbutil.UserInfoDbUtil;

import java.io.File;

import object.AESKeyChain;
import object.QQLoginObject;
import object.QQUserInfoObject;

import org.json.JSONException;
import org.json.JSONObject;

import qq.QQLoginHelper;
import qq.QQLoginListener;

import util.DialogUtil;
import util.ImageLoader;
import util.LoginUtil;
import util.RegisterUtil;
import util.SignalrPostUtil;

/**
 * Holds both screens in one RelativeLayout. initLoginViewValue and initLoginSuccessView each call
 * removeAllViews before adding their children, so only one screen is attached at a time.
 */
public class LoginLayout extends RelativeLayout{
	
	private static final String TAG = "LoginLayout";
	
	/**
	 * Receives navigation requests from the buttons routed through loginClickListener.
	 * setOnBtnClickListener must be called before those buttons are tapped, because the listener
	 * is invoked without a null check.
	 */
	public interface OnBtnClickListener
	{
		public void onClick(OnClickType type);
	}
	
	/**
	 * The scan-QR button reports Money, the forgot-password link reports Forget, and the
	 * change-password button reports ChangePassword.
	 */
	public enum OnClickType
	{
		Use,
		Money,
		LoginSuccess,
		Forget,
		ChangePassword
	}
	
	/**
	 * Login is reported after a token is saved. Logout is reported after a successful server
	 * logout or after a failed profile fetch.
	 */
	public enum LoginState
	{
		Login,
		Logout,
		Error
	}
	
	public interface LoginStateProxy
	{
		public void StateChange(LoginState state);
	}
	
	/**
	 * loginSuccess fires only after a password sign-in, and only when setIsComeFromSmartTourist
	 * was called beforehand.
	 */
	public interface LoginListener
	{
		public void loginSuccess();
	}
	
	/**
	 * 首頁是否有從智慧觀光地區進入
	 */
	boolean isNeedToSmartLayout;
	
	/**
	 * 來到登入頁是從首頁點智慧觀光地區
	 */
	boolean isComeFromSmartTourist = false;
	
	/**
	 * The field shares its name with the interface type. In LoginListener.loginSuccess() Java
	 * resolves the simple name to this field, because a variable in scope takes precedence over a
	 * type with the same name.
	 */
	LoginListener LoginListener;
	
	/**
	 * The same name rule applies here: OnBtnClickListener.onClick(...) inside loginClickListener
	 * calls this field, not the type.
	 */
	OnBtnClickListener OnBtnClickListener;
	
	LoginStateProxy stateProxy;
	
	/**
	 * Server time in epoch milliseconds, filled by getDateTime and subtracted in checkVipTime. It
	 * stays 0 until the first time reply arrives.
	 */
	long timeNow = 0;
	
	/**
	 * 螢幕資訊
	 */
	ScreenInfoUtil screenInfo;
	
	/**
	 * 登入相關
	 * 螢幕 && 登入成功相關
	 */
	TextView loginText, loginSuccessText;
	ImageView loginiv;
	LoginSuccessCell loginSuccessCell;
	LoginButton loginBtn;
	TextView forgetText, changePwBtn, settingBtn, scanQrcodeBtn, vipCountText;
	EditText loginEdit, passEdit;
	QQLoginObject loginobj;
	
	/**
	 * Builds the widgets before reading the token, because both screen builders rely on the
	 * instances created in init. A stored token shows the account view, which immediately sends
	 * the profile and time requests.
	 */
	public LoginLayout(Context context) {
		super(context);
		initParam();
		init(context);
		String token = screenInfo.context.getSharedPreferences("tokenPreference", Context.MODE_PRIVATE).getString("token", "");
		
		if ("".equals(token))
		{
			initLoginViewValue();
		}
		else
		{
			initLoginSuccessView();
		}
	}

	/**
	 * Same startup as the single-argument constructor, used when the view is inflated from XML
	 * with attributes.
	 */
	public LoginLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initParam();
		init(context);
		String token = screenInfo.context.getSharedPreferences("tokenPreference", Context.MODE_PRIVATE).getString("token", "");
		
		if ("".equals(token))
		{
			initLoginViewValue();
		}
		else
		{
			initLoginSuccessView();
		}
	}
	
	private void initParam()
	{
		setGravity(Gravity.CENTER_HORIZONTAL);
	}
	
	/**
	 * Creates the reusable widgets once. The screen builders later only set their text, paint and
	 * layout params on them, so neither builder may run before this method.
	 */
	private void init(Context context)
	{
		setBackgroundColor(Color.argb(255, 245, 245, 245));
		screenInfo = new ScreenInfoUtil(context);
		
		scanQrcodeBtn = new TextView(screenInfo.context);
		
		// The panel height is 1770/1920 of the real screen height; for example, a 1280-px-high
		// screen gives (int)(1770·1280/1920) = 1180 px.
		setLayoutParams(new LinearLayout.LayoutParams((int)screenInfo.width, (int)(1770.0 * screenInfo.real_height / 1920.0)));
		
		loginText = new TextView(context);
		settingBtn = new TextView(context);
		loginEdit = new EditText(context);
		passEdit = new EditText(context);
		loginBtn = new LoginButton(context);
		
		forgetText = new TextView(context);
		changePwBtn = new TextView(context);
		loginSuccessText = new TextView(context);
	}
	
	/**
	 * Rebuilds the sign-in form. Each position is a design value divided by 1080 (for width) or
	 * 1920 (for height) and multiplied by the real size, so on a 720×1280 screen a 50-unit margin
	 * becomes (int)(50·720/1080) = 33 px. Vertical offsets also add the measured title height, so
	 * the whole form moves down if the title font grows.
	 */
	private void initLoginViewValue()
	{
		Resources res = getResources();
		
		removeAllViews();
		
		/**
		 * 登入兩個大字
		 */
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rrl.setMargins((int)(50.0 * screenInfo.width / 1080.0), (int)(100.0 * screenInfo.real_height / 1920.0), 0, 0);
		loginText.setLayoutParams(rrl);
		loginText.setText(screenInfo.context.getString(R.string.login));
		loginText.setTextColor(Color.argb(255, 102,102,102));
		
		TextPaint pLoginText = loginText.getPaint();
		pLoginText.setTextSize((int)(66.0 * screenInfo.real_height / 1920.0));
		pLoginText.setFakeBoldText(true);
		// Measured only to get the title's text height, which is added to every later top margin
		// on this screen.
		StaticLayout sLoginTextLay = new StaticLayout(screenInfo.context.getString(R.string.login), pLoginText, (int)Math.ceil(pLoginText.measureText(screenInfo.context.getString(R.string.login))), Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		addView(loginText);
		
		/**
		 * 登入的背景
		 */
		Bitmap bmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(res, R.drawable.bg_login), (int)(980.0 * screenInfo.width / 1080.0), (int)(320.0 * screenInfo.real_height / 1920.0));
		Log.e(TAG, "real_width : " + screenInfo.real_width + " bmp w : " + (int)(980.0 * screenInfo.width / 1080.0) + " h : " + (int)(320.0 * screenInfo.real_height / 1920.0));
		loginiv = new ImageView(screenInfo.context);
		RelativeLayout.LayoutParams rrl1 = new RelativeLayout.LayoutParams((int)(980.0 * screenInfo.width / 1080.0), (int)(320.0 * screenInfo.real_height / 1920.0));
		// Top margin is 140 units plus the title height, which puts the background box just below
		// the title. The email field, password field and button are then placed over it by their
		// own margins.
		rrl1.setMargins((int)(50.0 * screenInfo.width / 1080.0), (int)(140.0 * screenInfo.real_height / 1920.0 + sLoginTextLay.getHeight()), (int)(50.0 * screenInfo.width / 1080.0), 0);
		loginiv.setLayoutParams(rrl1);
		loginiv.setImageBitmap(bmp);
		addView(loginiv);
		
		/**
		 * eail輸入框
		 */
		loginEdit.setHint(res.getString(R.string.login_loginedit));
		// The field is cleared on every rebuild, so it is empty again after a logout.
		loginEdit.setText("");
		loginEdit.setSingleLine();
		loginEdit.setMaxLines(1);
		loginEdit.setBackgroundColor(Color.TRANSPARENT);
		loginEdit.setGravity(Gravity.CENTER_VERTICAL);
		
		TextPaint pLoginEdit = loginEdit.getPaint();
		pLoginEdit.setTextSize((int)(56.0 * screenInfo.real_height/ 1920.0));
		pLoginEdit.setColor(Color.argb(255, 102, 102, 102));
		// Used only to center the field on its row: half of this measured text height is
		// subtracted from the field's top margin.
		StaticLayout sLoginEditLay = new StaticLayout(screenInfo.context.getString(R.string.email), pLoginEdit, (int)Math.ceil(pLoginEdit.measureText(screenInfo.context.getString(R.string.email))), Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		RelativeLayout.LayoutParams rrl2 = new RelativeLayout.LayoutParams((int)(880.0 * screenInfo.width / 1080.0), RelativeLayout.LayoutParams.WRAP_CONTENT);
		rrl2.setMargins((int)(100.0 * screenInfo.width / 1080.0), (int)(195.0 * screenInfo.real_height / 1920.0 + sLoginTextLay.getHeight() - sLoginEditLay.getHeight() / 2), 0, (int)(1920.0 * screenInfo.real_height/ 1920.0) + sLoginEditLay.getHeight() - (int)(220.0 * screenInfo.real_height / 1920.0 + sLoginTextLay.getHeight() - sLoginEditLay.getHeight() / 2));
		loginEdit.setLayoutParams(rrl2);
		addView(loginEdit);
		
		/**
		 * 密碼輸入框
		 */
		passEdit.setHint(res.getString(R.string.login_passedit));
		passEdit.setText("");
		passEdit.setSingleLine();
		passEdit.setMaxLines(1);
		passEdit.setBackgroundColor(Color.TRANSPARENT);
		passEdit.setGravity(Gravity.CENTER_VERTICAL);
		// Masks the typed characters while keeping plain-text input.
		passEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		TextPaint pPassEdit = passEdit.getPaint();
		pPassEdit.setTextSize((int)(56.0 * screenInfo.real_height/ 1920.0));
		pPassEdit.setColor(Color.argb(255, 102, 102, 102));
		StaticLayout sPassEditLay = new StaticLayout(screenInfo.context.getString(R.string.password), pPassEdit, (int)Math.ceil(pPassEdit.measureText(screenInfo.context.getString(R.string.password))), Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		RelativeLayout.LayoutParams rrl3 = new RelativeLayout.LayoutParams((int)(880.0 * screenInfo.width / 1080.0), RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The password row sits 160 units below the email row (355 versus 195). Both rows are
		// centered on their line by subtracting half the text height.
		rrl3.setMargins((int)(100.0 * screenInfo.width / 1080.0), (int)(355.0 * screenInfo.real_height / 1920.0 + sLoginTextLay.getHeight()  - sPassEditLay.getHeight() / 2), 0, 0);
		passEdit.setLayoutParams(rrl3);
		addView(passEdit);
		
		/**
		 * 登入按鈕
		 */
		RelativeLayout.LayoutParams rrl4 = new RelativeLayout.LayoutParams((int)(980.0 * screenInfo.width / 1080.0), (int)(160.0 * screenInfo.real_height / 1920.0));
		// The button sits 520 units plus the title height from the top. It gets
		// loginClickListener, and since it matches none of the three other views checked there, a
		// tap falls through to the sign-in branch.
		rrl4.setMargins((int)(50.0 * screenInfo.width / 1080.0), (int)(520.0 * screenInfo.real_height / 1920.0 + sLoginTextLay.getHeight()), (int)(50.0 * screenInfo.width / 1080.0), 0);
		loginBtn.setLayoutParams(rrl4);
		loginBtn.setOnClickListener(loginClickListener);
		addView(loginBtn);
		
		// Recreated on every rebuild, so the identity check in loginClickListener always compares
		// against the instance currently attached.
		forgetText = new TextView(screenInfo.context);
		forgetText.setText(res.getString(R.string.login_forgetpass));
		forgetText.setTextColor(Color.argb(255, 12, 72, 193));
		TextPaint pForget = forgetText.getPaint();
		pForget.setFakeBoldText(true);
		pForget.setTextSize((int)(56.0 * screenInfo.real_height/ 1920.0));
		StaticLayout sForgetLay = new StaticLayout(res.getString(R.string.login_forgetpass), pForget, (int)Math.ceil(pForget.measureText(res.getString(R.string.login_forgetpass))), Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		RelativeLayout.LayoutParams rrl5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rrl5.setMargins((int)(1030.0 * screenInfo.width / 1080.0 - pForget.measureText(res.getString(R.string.change_password))), (int)(730.0 * screenInfo.real_height / 1920.0 + sLoginTextLay.getHeight()), 0, 0);
		forgetText.setLayoutParams(rrl5);
		forgetText.setOnClickListener(loginClickListener);
		addView(forgetText);
		
		/**
		 * 跟QQ登入中間的形象線
		 */
		LoginLine line = new LoginLine(screenInfo.context);
		RelativeLayout.LayoutParams rrl6 = new RelativeLayout.LayoutParams((int)(1080.0 * screenInfo.width / 1080.0), (int)(70.0 * screenInfo.real_height / 1920.0));
		// These offsets also add the forgot-link height, so the divider and the QQ button stay
		// below the link.
		rrl6.setMargins(0, (int)(800.0 * screenInfo.real_height / 1920.0 + sLoginTextLay.getHeight() + sForgetLay.getHeight()), (int)(50.0 * screenInfo.width / 1080.0), 0);
		line.setLayoutParams(rrl6);
		addView(line);
		
		/**
		 * QQ登入按鈕
		 */
		companyButtonQQ = new LoginCompanyButton(screenInfo.context);
		RelativeLayout.LayoutParams rrl7 = new RelativeLayout.LayoutParams((int)(140.0 * screenInfo.width / 1080.0), (int)(120.0 * screenInfo.real_height / 1920.0));
		rrl7.setMargins((int)(50.0 * screenInfo.width / 1080.0), (int)(940.0 * screenInfo.real_height / 1920.0 + sLoginTextLay.getHeight() + sForgetLay.getHeight()), (int)(50.0 * screenInfo.width / 1080.0), 0);
		companyButtonQQ.setLayoutParams(rrl7);
		addView(companyButtonQQ);
		companyButtonQQ.setOnClickListener(onQQClickListener);
	}
	
	LoginCompanyButton companyButtonQQ;
	
	/**
	 * Builds the signed-in screen: the account card, three action buttons and the VIP day count.
	 * It ends by requesting the profile (getInfo) and the server time (getDateTime). Their replies
	 * fill in the name, avatar and day count, so these calls must stay after the views are
	 * created.
	 */
	private void initLoginSuccessView()
	{
		Resources res = getResources();
		
		removeAllViews();
		
		/**
		 * 登入帳號
		 */
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rrl.setMargins((int)(50.0 * screenInfo.width / 1080.0), (int)(100.0 * screenInfo.real_height / 1920.0), 0, 0);
		loginSuccessText.setLayoutParams(rrl);
		loginSuccessText.setText(res.getString(R.string.login_loginacc));
		loginSuccessText.setTextColor(Color.argb(255, 102,102,102));
		
		TextPaint pLoginText = loginSuccessText.getPaint();
		pLoginText.setTextSize((int)(66.0 * screenInfo.real_height / 1920.0));
		pLoginText.setFakeBoldText(true);
		StaticLayout sLoginTextLay = new StaticLayout(res.getString(R.string.login_loginacc), pLoginText, (int)Math.ceil(pLoginText.measureText(res.getString(R.string.login_loginacc))), Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		addView(loginSuccessText);
		
		/**
		 * 登入成功的背景
		 */
		loginSuccessCell = new LoginSuccessCell(screenInfo.context);
		RelativeLayout.LayoutParams rrl1 = new RelativeLayout.LayoutParams((int)(980.0 * screenInfo.width / 1080.0), (int)(300.0 * screenInfo.real_height / 1920.0));
		rrl1.setMargins((int)(50.0 * screenInfo.width / 1080.0), (int)(140.0 * screenInfo.real_height / 1920.0) + sLoginTextLay.getHeight(), (int)(50.0 * screenInfo.width / 1080.0), 0);
		loginSuccessCell.setLayoutParams(rrl1);
		// Tapping the account card opens the logout confirmation dialog.
		loginSuccessCell.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogoutDialog();
			}
		});
		addView(loginSuccessCell);
		
		// Hides the keyboard that may still be open from the password field on the form that was
		// just removed.
		InputMethodManager inputManager = (InputMethodManager)screenInfo.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(passEdit.getWindowToken(), 
		InputMethodManager.HIDE_NOT_ALWAYS);
		
		getInfo();
		
		/**
		 * 修改密碼
		 */
		RelativeLayout.LayoutParams rrl2 = new RelativeLayout.LayoutParams((int)(980.0 * screenInfo.width / 1080.0), (int)(160.0 * screenInfo.real_height / 1920.0));
		// The three buttons start at 500, 700 and 900 units plus the title height. Each is 160
		// units high, which leaves a 40-unit gap between them.
		rrl2.setMargins((int)(50.0 * screenInfo.width / 1080.0), (int)(500.0 * screenInfo.real_height / 1920.0 + sLoginTextLay.getHeight()), (int)(50.0 * screenInfo.width / 1080.0), 0);
		changePwBtn.setLayoutParams(rrl2);
		changePwBtn.setBackgroundResource(R.drawable.btn_loginbg);
		changePwBtn.setText(res.getString(R.string.change_password));
		changePwBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(76.0 * screenInfo.real_height / 1920.0));
		changePwBtn.setGravity(Gravity.CENTER);
		changePwBtn.setTextColor(Color.WHITE);
		changePwBtn.setTypeface(null,Typeface.BOLD);
		changePwBtn.setOnClickListener(loginClickListener);
		addView(changePwBtn);
		
		/**
		 * 個人設定
		 */
		RelativeLayout.LayoutParams rrl3 = new RelativeLayout.LayoutParams((int)(980.0 * screenInfo.width / 1080.0), (int)(160.0 * screenInfo.real_height / 1920.0));
		rrl3.setMargins((int)(50.0 * screenInfo.width / 1080.0), (int)(700.0 * screenInfo.real_height / 1920.0 + sLoginTextLay.getHeight()), (int)(50.0 * screenInfo.width / 1080.0), 0);
		settingBtn.setLayoutParams(rrl3);
		settingBtn.setBackgroundResource(R.drawable.btn_loginbg);
		settingBtn.setText(res.getString(R.string.setting_avater));
		settingBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(76.0 * screenInfo.real_height / 1920.0));
		settingBtn.setGravity(Gravity.CENTER);
		settingBtn.setTextColor(Color.WHITE);
		settingBtn.setTypeface(null,Typeface.BOLD);
		settingBtn.setOnClickListener(onSettingClickListener);
		addView(settingBtn);
		
		/**
		 * 掃描QR碼
		 */
		RelativeLayout.LayoutParams rrl4 = new RelativeLayout.LayoutParams((int)(980.0 * screenInfo.width / 1080.0), (int)(160.0 * screenInfo.real_height / 1920.0));
		rrl4.setMargins((int)(50.0 * screenInfo.width / 1080.0), (int)(900.0 * screenInfo.real_height / 1920.0 + sLoginTextLay.getHeight()), (int)(50.0 * screenInfo.width / 1080.0), 0);
		scanQrcodeBtn.setLayoutParams(rrl4);
		scanQrcodeBtn.setBackgroundResource(R.drawable.btn_loginbg);
		scanQrcodeBtn.setText(res.getString(R.string.scan_qrcode));
		scanQrcodeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(76.0 * screenInfo.real_height / 1920.0));
		scanQrcodeBtn.setGravity(Gravity.CENTER);
		scanQrcodeBtn.setTextColor(Color.WHITE);
		scanQrcodeBtn.setTypeface(null,Typeface.BOLD);
		scanQrcodeBtn.setOnClickListener(loginClickListener);
		addView(scanQrcodeBtn);
		
		// Recreated each time. It shows 0 days until checkVipTime overwrites it with the real
		// count.
		vipCountText = new TextView(screenInfo.context);
		RelativeLayout.LayoutParams rrl5 = new RelativeLayout.LayoutParams((int)(980.0 * screenInfo.width / 1080.0), (int)(100.0 * screenInfo.real_height / 1920.0));
		rrl5.setMargins((int)(50.0 * screenInfo.width / 1080.0), (int)(1120.0 * screenInfo.real_height / 1920.0 + sLoginTextLay.getHeight()), (int)(50.0 * screenInfo.width / 1080.0), 0);
		vipCountText.setLayoutParams(rrl5);
		vipCountText.setText(res.getString(R.string.vip_usable) + "0" + res.getString(R.string.day));
		vipCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(76.0 * screenInfo.real_height / 1920.0));
		vipCountText.setGravity(Gravity.CENTER);
		vipCountText.setTextColor(Color.argb(255, 102, 102, 102));
		vipCountText.setTypeface(null,Typeface.BOLD);
		addView(vipCountText);
		
		getDateTime();
	}
	
	/**
	 * Handles the profile reply. When Success is true, each key present is written to both the
	 * preferences and the application object. The card then shows the nickname, or the real name
	 * when the nickname is empty. Any parse error is dropped silently, leaving the card unchanged.
	 */
	PostFormProxy getInfoProxy = new PostFormProxy() {
		
		@Override
		public void PostSuccess(String response) {
			Log.e(TAG, "getInfo : " + response);
			
			try
			{
				JSONObject jb = new JSONObject(response);
				
				if (jb.optBoolean("Success"))
				{
					SharedPreferences spf = screenInfo.context.getSharedPreferences("tokenPreference", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = spf.edit();
					
					String nickname = "";
					String realname = "";
					
					if (jb.has("NickName"))
					{
						nickname = jb.getString("NickName");
						edit.putString("nickname", nickname);
						TKLikeApplication.getInstance().setNickname(nickname);
					}
					
					if (jb.has("AvatarURL"))
					{
						String avatar = jb.getString("AvatarURL");
						edit.putString("avatar", avatar);
						TKLikeApplication.getInstance().setAvatar(avatar);
						
						ImageLoader mImageLoader = ImageLoader.getInstance(screenInfo.context);
						// The avatar path from the reply is appended to a fixed image host, and
						// the loader is given the account card as its target.
						mImageLoader.addTask("http://images.example/TKLike/" + avatar, loginSuccessCell);
					}
					
					if (jb.has("UserID"))
					{
						String userid = jb.getString("UserID");
						edit.putString("userid", userid);
						TKLikeApplication.getInstance().setUserid(userid);
					}
					
					if (jb.has("HasPhoto"))
					{
						boolean hasPhoto = jb.getBoolean("HasPhoto");
						edit.putBoolean("hasphoto", hasPhoto);
						TKLikeApplication.getInstance().setHasPhoto(hasPhoto);
					}
					
					if (jb.has("RealName"))
					{
						realname = jb.getString("RealName");
						edit.putString("realname", realname);
						TKLikeApplication.getInstance().setRealname(realname);
					}
					
					// One commit writes every key found in this reply. Keys missing from the reply
					// keep whatever value was stored before.
					edit.commit();
					
					if (nickname != null && !"".equals(nickname))
					{
						loginSuccessCell.setName(nickname);
					}
					else
					{
						loginSuccessCell.setName(realname);
					}
					
					SignalrPostUtil spu = new SignalrPostUtil(screenInfo.context);
					// After a good profile fetch, the server is sent the allow-search flag "1".
					// The reply is only logged, in both the success and failure cases.
					spu.setAllowSearch("1", new PostFormProxy() {
						
						@Override
						public void PostSuccess(String response) {
							Log.e(TAG, "set allow Search : " + response);
						}
						
						@Override
						public void PostFailed(Exception error) {
							Log.e(TAG, "set allow Search error: " + error.toString());
						}
					});
				}
			}
			catch (Exception e)
			{
				
			}
		}
		
		// A failed profile fetch is treated as an invalid session. The application state is
		// cleared, listeners are told Logout, the form is shown, and the stored token is emptied
		// so the next start also opens the form.
		@Override
		public void PostFailed(Exception exception) {
			Log.e(TAG, "getInfo error : " + exception.toString());
			
			TKLikeApplication.getInstance().clearLogin();
			if (stateProxy != null)
			{
				stateProxy.StateChange(LoginState.Logout);
			}
			initLoginViewValue();
			
			SharedPreferences spf = screenInfo.context.getSharedPreferences("tokenPreference", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = spf.edit();
			
			edit.putString("token", "");
			edit.commit();
			
			DialogUtil du = new DialogUtil(screenInfo.context);
			du.showDialogSingleBtn(screenInfo.context.getString(R.string.wrong), screenInfo.context.getString(R.string.login_failed), new DialogUtil.DialogProxy() {
				
				@Override
				public void onDialogOkClick() {
					
				}
			});
		}
	};
	
	/**
	 * Sends the profile request; the reply is handled by getInfoProxy.
	 */
	public void getInfo()
	{
		LoginUtil lu = new LoginUtil(screenInfo.context);
		lu.getInfo(getInfoProxy);
	}
	
	/**
	 * Fetches the server time first and only then checks VIP expiry, because the day count is the
	 * expiry minus timeNow. Calling checkVipTime on its own would subtract 0 or an old value.
	 */
	public void getDateTime()
	{
		SignalrPostUtil spu = new SignalrPostUtil(screenInfo.context);
		spu.getDateTime(new PostFormProxy() {
			
			@Override
			public void PostSuccess(String response) {
				Log.e(TAG, "Get Date Time From Server : " + response);
				
				try
				{
					JSONObject jb = new JSONObject(response);
					if (jb.optBoolean("Success"))
					{
						// Strips the wrapper and the two listed zone suffixes, leaving a
						// millisecond count. Any other suffix makes parseLong fail, and the device
						// clock is used instead.
						String date = jb.getString("Data").replace("/Date(", "").replace(")/", "").replace("+0800", "").replace("-0500", "");
						
						try
						{
							timeNow = Long.parseLong(date);
						}
						catch (Exception e)
						{
							timeNow = System.currentTimeMillis();
						}
					}
					
					// Runs even when Success is false; in that case it uses the previous timeNow.
					checkVipTime();
				}
				catch (Exception e)
				{
					
				}
			}
			
			@Override
			public void PostFailed(Exception error) {
				
			}
		});
	}
	
	/**
	 * Sets the label to the whole days left: (expiry − timeNow) / 86,400,000, truncated toward
	 * zero. For example, 172,800,000 ms gives 2, and 129,600,000 ms (1.5 days) gives 1. If Data
	 * equals the text "null", or anything fails to parse, the existing label is kept.
	 */
	public void checkVipTime()
	{
		SignalrPostUtil spu = new SignalrPostUtil(screenInfo.context);
		spu.checkVip(new PostFormProxy() {
			
			@Override
			public void PostSuccess(String response) {
				Log.e(TAG, "get vip time : " + response);
				
				try
				{
					JSONObject jb = new JSONObject(response);
					if (jb.optBoolean("Success"))
					{
						try
						{
							if (!"null".equals(jb.getString("Data")))
							{
								String date = jb.getString("Data").replace("/Date(", "").replace(")/", "").replace("+0800", "").replace("-0500", "");
								Log.e(TAG, "date : " + date);
								Log.e(TAG, "date new : " + TimeUtil.RegularTimeFormat(date));
								
								// Both values are epoch milliseconds, so the difference is the
								// remaining time in ms. It is negative once the expiry has passed,
								// which gives a negative day count.
								long timedis = Long.parseLong(date) - timeNow;
								Log.e(TAG, "date dis : " + timedis / 1000 / 3600 / 24);
								
								vipCountText.setText(screenInfo.context.getString(R.string.vip_usable) + (timedis / 1000 / 3600 / 24) + screenInfo.context.getString(R.string.day));
							}
						}
						catch (Exception e)
						{
							
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void PostFailed(Exception error) {
				
			}
		});
	}
	
	/**
	 * Acts only when the context is MainActivity; in any other context the tap is ignored. The
	 * number is passed to turnToSettingAvatarAndNickName unchanged.
	 */
	OnClickListener onSettingClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (screenInfo != null && screenInfo.context != null)
			{
				if (screenInfo.context instanceof MainActivity)
				{
					MainActivity mainAct = (MainActivity)screenInfo.context;
					
					mainAct.turnToSettingAvatarAndNickName(50002);
				}
			}
		}
	};
	
	/**
	 * Dispatches by view identity. The forgot link, change-password button and scan button go to
	 * OnBtnClickListener. Any other view, which in practice is the login button, starts a password
	 * sign-in.
	 */
	private OnClickListener loginClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (forgetText.equals(v))
			{
				OnBtnClickListener.onClick(OnClickType.Forget);
			}
			else if (changePwBtn.equals(v))
			{
				OnBtnClickListener.onClick(OnClickType.ChangePassword);
			}
			else if (scanQrcodeBtn.equals(v))
			{
				OnBtnClickListener.onClick(OnClickType.Money);
			}
			else
			{
				// If either field is empty, an error dialog is shown and nothing is sent.
				if ("".equals(passEdit.getText().toString()) || "".equals(loginEdit.getText().toString()))
				{
					showDialog(getResources().getString(R.string.login_error_title), getResources().getString(R.string.login_error_passoracc_empty), passLoginFaileProxy);
				}
				else
				{
					SignalrPostUtil spu = new SignalrPostUtil(screenInfo.context);
					
					// acc and pass are stored in fields because checkAcc runs later and passes
					// them to login. Setting isQQLogin to false makes a missing account show an
					// error instead of starting registration.
					acc = loginEdit.getText().toString();
					pass = passEdit.getText().toString();
					isQQLogin = false;
					spu.autoLogin(acc, checkAcc);
				}
			}
		}
	};
	
	PostFormProxy checkVipProxy = new PostFormProxy() {
		
		@Override
		public void PostSuccess(String response) {
			Log.e(TAG, "get vip time : " + response);
			
			try
			{
				JSONObject jb = new JSONObject(response);
				if (jb.optBoolean("Success"))
				{
					try
					{
						if (!"null".equals("" + jb.getString("Data")))
						{
							String date = jb.getString("Data").replace("/Date(", "").replace(")/", "").replace("+0800", "");
							Log.e(TAG, "date : " + date);
							Log.e(TAG, "date new : " + TimeUtil.RegularTimeFormat(date));
						}
					}
					catch (Exception e)
					{
						
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void PostFailed(Exception error) {
			Log.e(TAG, "checkVipProxy error  :" + error);
		}
	};
	
	/**
	 * showDialog closes the dialog itself after calling onOkClick, so these proxies need no
	 * action.
	 */
	DialogProxy loginFailedProxy = new DialogProxy() {
		
		@Override
		public void onOkClick() {
			
		}
	};
	
	DialogProxy passLoginFaileProxy = new DialogProxy() {
		
		@Override
		public void onOkClick() {
			
		}
	};
	
	/**
	 * The two listed device models get a not-supported dialog. On any other device, each tap
	 * creates a new QQLoginHelper and starts its login, and the results arrive in qqLoginListener.
	 */
	OnClickListener onQQClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Log.e(TAG, "click qq");
			
			String deviceName = android.os.Build.MODEL;
			// The single | evaluates both comparisons; for two booleans the result is the same as
			// with ||.
			if (deviceName.equals("HTC One 801e") | deviceName.equals("HTC Butterfly")) {
				DialogUtil du = new DialogUtil(screenInfo.context);
				du.showDialogSingleBtn(screenInfo.context.getString(R.string.system), screenInfo.context.getString(R.string.device_cant_support), new DialogUtil.DialogProxy() {
					
					@Override
					public void onDialogOkClick() {
						
					}
				});
			} else {
				Log.e(TAG, "deviceName" + deviceName);
				qqLoginHelper = new QQLoginHelper(screenInfo.context, qqLoginListener);
				qqLoginHelper.login();
			}
		}
	};
	
	public void setIsComeFromSmartTourist()
	{
		isComeFromSmartTourist = true;
	}
	
	public boolean isComeFromSmartTourist()
	{
		return isComeFromSmartTourist;
	}
	
	String acc;
	String pass;
	QQLoginHelper qqLoginHelper;
	boolean isQQLogin = false;
	
	/**
	 * Connects QQ sign-in to the password path. The openid becomes both the account and the
	 * password, isQQLogin makes checkAcc choose registration when the account is missing, and a
	 * successful user-info fetch leads to autoRegister.
	 */
	QQLoginListener qqLoginListener = new QQLoginListener() {
		
		@Override
		public void LoginSuccess(QQLoginObject loginObject)
		{
			loginobj = loginObject;
			
			SignalrPostUtil spu = new SignalrPostUtil(screenInfo.context);
			// Both credentials are derived from the openid, so the same QQ user always maps to the
			// same account and password.
			acc = loginObject.openid + "@QQ.com";
			pass = loginobj.openid + "QQCOPYRIGHT";
			
			isQQLogin = true;
			spu.autoLogin(acc, checkAcc);
		}
		
		@Override
		public void LoginFailed(String err) {
			
		}
		
		@Override
		public void GetUserInfoSuccess(QQUserInfoObject userInfo)
		{
			// Encrypts the derived password with the AES key chain and Base64-encodes it before
			// registering. If this throws, the empty catch skips registration silently.
			try {
				AESKeyChain aesKey = new AESKeyChain(screenInfo.context);
				AESHelper aesHelper = new AESHelper(aesKey);
				
				String password = Base64.encodeToString(aesHelper.EncryptAES(pass.getBytes("UTF-8")), Base64.DEFAULT);
				
				autoRegister(password, userInfo);
			} catch (Exception e) {
				
			}
			// Runs whether or not registration started, because it follows the empty catch.
			qqLoginHelper.logout();
		}

		@Override
		public void GetUserInfoFailed(String err) {
			
		}
	};
	
	/**
	 * Verification string from the account check. login embeds it in the encrypted payload, so
	 * login must run after checkAcc has set it.
	 */
	String loginkey = "";
	
	/**
	 * Handles the account check for both paths. Status 1 means the account was found: Data is kept
	 * as loginkey and login runs with the stored acc and pass. Any other status fetches QQ user
	 * info for QQ sign-in, or shows a failure dialog for password sign-in. A reply without Success
	 * or Status does nothing.
	 */
	PostFormProxy checkAcc = new PostFormProxy() {
		
		@Override
		public void PostSuccess(String response) {
			Log.e(TAG, "auto login response : " + response);
			
			try
			{
				JSONObject jb = new JSONObject(response);
				
				if (jb.has("Success") && jb.optBoolean("Success") && jb.has("Status"))
				{
					if (jb.getInt("Status") == 1)
					{
						loginkey = jb.getString("Data");
						
						login(acc, pass);
					}
					else//不存在
					{
						if (isQQLogin)
						{
							qqLoginHelper.getUserInfo();
						}
						else
						{
							showDialog(getResources().getString(R.string.login_failed), getResources().getString(R.string.login_error_title), loginFailedProxy);
						}
					}
				}
			}
			catch (Exception e)
			{
				Log.e(TAG, "error : " + e.toString());
				e.printStackTrace();
			}
		}
		
		@Override
		public void PostFailed(Exception error) {
			Log.e(TAG, "error : " + error.toString());
		}
	};
	
	/**
	 * Builds {"Password": ..., "VerifyString": loginkey}, encrypts it with AES and Base64-encodes
	 * it. It then posts the result together with the platform name, OS release and app version
	 * code. If encryption throws, nothing is posted and no dialog appears.
	 */
	public void login(String acc, String password)
	{
		try {
			String passw;
			AESKeyChain aesKey = new AESKeyChain(screenInfo.context);
			AESHelper aesHelper = new AESHelper(aesKey);
			
			Log.e(TAG, "pass : " + "{\"Password\": \"***\",\"VerifyString\":\"" + loginkey + "\"}");
			// Base64.DEFAULT wraps its output with line breaks. The log line strips them, but the
			// value that is posted keeps them.
			passw = Base64.encodeToString(aesHelper.EncryptAES(("{\"Password\": \"" + password + "\",\"VerifyString\":\"" + loginkey + "\"}").getBytes("UTF-8")), Base64.DEFAULT);
			Log.e(TAG, "pass aes : " + passw.replace("\n", ""));
			
			byte[] decodeString = aesHelper.DecryptAES(Base64.decode(passw.replace("\n", "").getBytes("UTF-8"), Base64.DEFAULT));
			String decodeStr = new String(decodeString, "UTF-8");
			
			Log.e(TAG, "decode str length : " + decodeStr.length());
			
			// Stays 0 if the package lookup fails, and "0" is then sent as the version.
			int versionNumber = 0;
			try {
				PackageInfo pinfo = screenInfo.context.getPackageManager().getPackageInfo(screenInfo.context.getPackageName(), 0);
				versionNumber = pinfo.versionCode;
				
				String versionName = pinfo.versionName;
				
				Log.e(TAG, "version num : " + versionNumber + " version name : " + versionName);
			} catch (NameNotFoundException e1) {
				e1.printStackTrace();
			}
			
			LoginUtil lu = new LoginUtil(screenInfo.context);
			lu.Login(acc, passw, "Android", android.os.Build.VERSION.RELEASE, "" + versionNumber, new PostFormProxy() {

				@Override
				public void PostSuccess(String response) {
					Log.e(TAG, "login : " + response);
					
					try
					{
						JSONObject jb = new JSONObject(response);
						// On success, the token and the email field's text are saved to both the
						// preferences and the application object. Listeners are then told Login,
						// the account view is built, and the background service is started.
						if (jb.optBoolean("Success"))
						{
							String token = jb.getString("Data");
							String account = loginEdit.getText().toString();
							
							Log.e(TAG, "Data : " + jb.getString("Data"));
							
							SharedPreferences spf = screenInfo.context.getSharedPreferences("tokenPreference", Context.MODE_PRIVATE);
							SharedPreferences.Editor edit = spf.edit();
							edit.putString("token", token);
							TKLikeApplication.getInstance().setToken(token);
							TKLikeApplication.getInstance().setAccount(account);
							
							Log.e(TAG, "account :" + loginEdit.getText().toString());
							edit.putString("account", loginEdit.getText().toString());
							edit.commit();
							// Called without a null check, so setLoginStateProxy must have been
							// called before any sign-in can finish.
							stateProxy.StateChange(LoginState.Login);
							
							Log.e(TAG, "token spf : " + spf.getString("token", ""));
							
							InputMethodManager inputManager = (InputMethodManager)screenInfo.context.getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.hideSoftInputFromWindow(passEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

							initLoginSuccessView();
							// The smart-tourist listener fires only when both the listener and the
							// flag have been set.
							if (LoginListener != null && isComeFromSmartTourist)
							{
								LoginListener.loginSuccess();
							}
							
							loginWithService();
						}
						else
						{
							showDialog(getResources().getString(R.string.login_failed), getResources().getString(R.string.login_error_title), loginFailedProxy);
						}
					}
					catch (JSONException e)
					{
						showDialog(getResources().getString(R.string.login_failed), getResources().getString(R.string.login_error_neterror), loginFailedProxy);
					}
				}
				
				@Override
				public void PostFailed(Exception error) {
					showDialog(screenInfo.context.getString(R.string.login_failed), screenInfo.context.getString(R.string.not_connect_server), loginFailedProxy);
					Log.e(TAG, "post failed : " + error.toString());
				}
			});
		}
		catch (Exception e)
		{
			
		}
	}
	
	/**
	 * Starts SignalrService; Logout stops it through stopService.
	 */
	public void loginWithService()
	{
		Intent i = new Intent(screenInfo.context, SignalrService.class);
		screenInfo.context.startService(i);
	}
	
	public void stopService()
	{
		Intent i = new Intent(screenInfo.context, SignalrService.class);
		screenInfo.context.stopService(i);
	}
	
	Dialog logoutDialog;
	
	/**
	 * Builds the confirmation dialog on first use and reuses it afterwards. The window behind it
	 * is dimmed by half.
	 */
	private void LogoutDialog()
	{
		if (logoutDialog == null)
		{
			logoutDialog = new Dialog(screenInfo.context, R.style.TransCustomDialog);
			LinearLayout bk = new LinearLayout(screenInfo.context);
			bk.setGravity(Gravity.CENTER);
			LogoutDialogView view = new LogoutDialogView(screenInfo.context);
			LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams((int)(700.0 * screenInfo.width / 1080.0), (int)(460.0 * screenInfo.real_height / 1920.0));
			view.setLayoutParams(lll);
			bk.addView(view);
			logoutDialog.setContentView(bk);
			WindowManager.LayoutParams lp = logoutDialog.getWindow().getAttributes();
			lp.dimAmount = 0.5f;
			logoutDialog.getWindow().setAttributes(lp);
		}
		
		logoutDialog.show();
	}
	
	/**
	 * Draws the logout confirmation by hand: a title, a divider, a message, and a button bar split
	 * into cancel on the left half and OK on the right half. Taps are resolved from coordinates in
	 * onTouchEvent rather than through child views.
	 */
	class LogoutDialogView extends View
	{
		String logout = getResources().getString(R.string.logout);
		TextPaint pLogout = new TextPaint();
		
		String comment = getResources().getString(R.string.login_check_logout_comment);
		TextPaint pComment = new TextPaint();
		
		String ok = getResources().getString(R.string.ok);
		TextPaint pOk = new TextPaint();
		
		String cancel = getResources().getString(R.string.cancel);
		TextPaint pCancel = new TextPaint();
		
		Bitmap bgBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pop_dialog_bg), (int)(700.0 * screenInfo.width / 1080.0), (int)(460.0 * screenInfo.real_height / 1920.0));
		
		Bitmap btnOkBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pop_dialog_btn_ok), (int)(350.0 * screenInfo.width / 1080.0), (int)(110.0 * screenInfo.real_height / 1920.0));
		Bitmap btnCancelBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pop_dialog_btn_cancel), (int)(350.0 * screenInfo.width / 1080.0), (int)(110.0 * screenInfo.real_height / 1920.0));
		
		int btnOkBmpX = 0;
		/**
		 * 350 units is where the button band starts, leaving 110 units down to the 460-unit bottom
		 * of the dialog.
		 */
		int btnOkBmpY = (int)(350.0 * screenInfo.real_height / 1920.0);
		
		int btnCancelBmpX = (int)(350.0 * screenInfo.width / 1080.0);
		int btnCancelBmpY = (int)(350.0 * screenInfo.real_height / 1920.0);
		
		/**
		 * Split point for taps: a press below touchY and left of touchX cancels, and one right of
		 * touchX confirms. A press exactly on touchX does neither.
		 */
		int touchX = (int)(350.0 * screenInfo.width / 1080.0);
		int touchY = (int)(350.0 * screenInfo.real_height / 1920.0);
		
		StaticLayout sLogoutLay;
		int logoutX;
		int logoutY;
		
		Bitmap lineBmp;
		int lineBmpX;
		int lineBmpY;
		
		StaticLayout sCommentLay;
		int commentX;
		int commentY;
		
		StaticLayout sOkLay;
		int okX;
		int okY;
		
		StaticLayout sCancelLay;
		int cancelX;
		int cancelY;
		
		public LogoutDialogView(Context context)
		{
			super(context);
			
			pLogout.setTextSize((int)(56.0 * screenInfo.real_height / 1920.0));
			pLogout.setColor(Color.argb(255, 102, 102, 102));
			
			sLogoutLay = new StaticLayout(logout, pLogout, (int)Math.ceil(pLogout.measureText(logout)),
					Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

			logoutX = (int)(40.0 * screenInfo.width / 1080.0);
			logoutY = (int)(50.0 * screenInfo.real_height / 1920.0);
			
			lineBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pop_dialog_bgline), (int)(630.0 * screenInfo.width / 1080.0), (int)(6.0 * screenInfo.real_height / 1920.0));
			lineBmpX = (int)(40.0 * screenInfo.width / 1080.0);
			// The divider sits 40 units below the bottom of the title, and the message starts 50
			// units below the divider.
			lineBmpY = (int)(90.0 * screenInfo.real_height / 1920.0) + sLogoutLay.getHeight();
			
			pComment.setTextSize((int)(56.0 * screenInfo.real_height / 1920.0));
			pComment.setColor(Color.argb(255, 102, 102, 102));
			
			sCommentLay = new StaticLayout(comment, pComment, (int)Math.ceil(pComment.measureText(comment)),
					Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

			commentX = (int)(40.0 * screenInfo.width / 1080.0);
			commentY = (int)(140.0 * screenInfo.real_height / 1920.0) + sLogoutLay.getHeight();
			
			pOk.setTextSize((int)(56.0 * screenInfo.real_height / 1920.0));
			pOk.setColor(Color.argb(255, 102, 102, 102));
			sOkLay = new StaticLayout(ok, pOk, (int)Math.ceil(pOk.measureText(ok)),
					Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
			
			// Centers the OK text on 525, the middle of the right half (350–700); cancel is
			// centered on 175, the middle of the left half. For example, a label 80 px wide on a
			// 1080-wide screen starts at 525−40 = 485.
			okX = (int) (525.0 * screenInfo.width / 1080.0 - pOk.measureText(ok) / 2);
			// 405 is the middle of the 350–460 button band; half the text height is subtracted to
			// center the line on it.
			okY = (int) (405.0 * screenInfo.real_height / 1920.0) - sOkLay.getHeight() / 2;
			
			pCancel.setTextSize((int)(56.0 * screenInfo.real_height / 1920.0));
			pCancel.setColor(Color.argb(255, 102, 102, 102));
			sCancelLay = new StaticLayout(cancel, pCancel, (int)Math.ceil(pCancel.measureText(cancel)),
					Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
			
			cancelX = (int) (175.0 * screenInfo.width / 1080.0 - pCancel.measureText(cancel) / 2);
			cancelY = (int) (405.0 * screenInfo.real_height / 1920.0) - sCancelLay.getHeight() / 2;
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(bgBmp, 0, 0, null);
			
			// The OK bitmap is drawn at the right-hand coordinates and the cancel bitmap at the
			// left, matching the labels and the touch halves.
			canvas.drawBitmap(btnOkBmp, btnCancelBmpX, btnCancelBmpY, null);
			canvas.drawBitmap(btnCancelBmp, btnOkBmpX, btnOkBmpY, null);
			
			canvas.drawBitmap(lineBmp, lineBmpX, lineBmpY, null);
			
			try
			{
				// Each text is drawn inside its own save, translate and restore, so the offsets
				// never add up across the four texts.
				canvas.save();
				canvas.translate(logoutX, logoutY);
				sLogoutLay.draw(canvas);
			}
			catch (Exception e)
			{
				
			}
			finally
			{
				try 
				{
					canvas.restore();
				}
				catch (Exception e)
				{
					
				}
			}
			
			try
			{
				canvas.save();
				canvas.translate(commentX, commentY);
				sCommentLay.draw(canvas);
			}
			catch (Exception e)
			{
				
			}
			finally
			{
				try 
				{
					canvas.restore();
				}
				catch (Exception e)
				{
					
				}
			}
			
			try
			{
				canvas.save();
				canvas.translate(okX, okY);
				sOkLay.draw(canvas);
			}
			catch (Exception e)
			{
				
			}
			finally
			{
				try 
				{
					canvas.restore();
				}
				catch (Exception e)
				{
					
				}
			}
			
			try
			{
				canvas.save();
				canvas.translate(cancelX, cancelY);
				sCancelLay.draw(canvas);
			}
			catch (Exception e)
			{
				
			}
			finally
			{
				try 
				{
					canvas.restore();
				}
				catch (Exception e)
				{
					
				}
			}
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float startx = 0;
			float starty = 0;
			switch (event.getAction())
			{
				// The choice is made on press: a press in the bottom band closes the dialog at
				// once, and a press on the right half confirms.
				case MotionEvent.ACTION_DOWN:
				{
					startx = event.getX();
					starty = event.getY();
					Log.e(TAG, "touch dialog down x : " + startx + " y : " + starty);
					
					if (starty > touchY)
					{
						if (startx < touchX)
						{
							dismissDialog(DialogType.CANCEL);
						}
						else if (startx > touchX)
						{
							dismissDialog(DialogType.OK);
						}
					}
					break;
				}
				case MotionEvent.ACTION_UP:
				{
					float finalx = event.getX();
					float finaly = event.getY();

					Log.e(TAG, "touch dialog up x : " + finalx + " y : " + finaly);
					
					if (starty > 350 && finaly > 350)
					{
						if (startx < 350 && finalx < 350)
						{
							dismissDialog(DialogType.CANCEL);
						}
						else if (startx > 350 && finalx > 350)
						{
							dismissDialog(DialogType.OK);
						}
					}
					break;
				}
			}
			
			return super.onTouchEvent(event);
		}
	}
	
	/**
	 * Only OK logs out; the dialog is dismissed for either choice.
	 */
	private void dismissDialog(DialogType type)
	{
		switch (type)
		{
			case OK:
				Logout();
				break;
			default:
				break;
		}
		
		if (logoutDialog != null)
		{
			logoutDialog.dismiss();
		}
	}
	
	/**
	 * Stops the background service before asking the server to log out. The token, QQ session,
	 * application fields, user rows and credential fields are cleared only after the server
	 * replies with success. On failure, the user stays signed in locally and sees an error dialog.
	 */
	public void Logout()
	{
		stopService();
		
		LoginUtil lu = new LoginUtil(screenInfo.context);
		lu.logout(new PostFormProxy() {
			
			@Override
			public void PostSuccess(String response) {
				Log.e(TAG, "logout : " + response);
				
				if (qqLoginHelper != null)
				{
					qqLoginHelper.logout();
					qqLoginHelper = null;
				}
				
				SharedPreferences spf = screenInfo.context.getSharedPreferences("tokenPreference", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = spf.edit();
				edit.putString("token", "");
				edit.commit();
				
				TKLikeApplication.getInstance().clearLogin();
				
				isQQLogin = false;
				acc = "";
				pass = "";
				
				DbHelper dbhelp = new DbHelper(screenInfo.context);
				// Removes the locally stored user rows before the form is rebuilt.
				UserInfoDbUtil didu = new UserInfoDbUtil(screenInfo.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
				didu.deleteFromDb();
				
				// Called without a null check, so setLoginStateProxy must have been called before
				// logout completes.
				stateProxy.StateChange(LoginState.Logout);
				
				initLoginViewValue();
			}
			
			@Override
			public void PostFailed(Exception exception) {
				Log.e(TAG, "logout : " + exception.toString());
				DialogUtil du = new DialogUtil(screenInfo.context);
				du.showDialogSingleBtn(screenInfo.context.getString(R.string.wrong), screenInfo.context.getString(R.string.not_connect_server), new DialogUtil.DialogProxy() {
					
					@Override
					public void onDialogOkClick() {
						
					}
				});
			}
		});
	}
	
	public interface DialogProxy
	{
		public void onOkClick();
	}
	
	/**
	 * Shows a dialog sized 710×480 units that cannot be cancelled. Only its OK choice closes it,
	 * after calling proxy.onOkClick; any other choice leaves it open. Each call creates a new
	 * Dialog.
	 */
	public void showDialog(String title, String comment, DialogProxy proxy)
	{
		final Dialog dialog = new Dialog(screenInfo.context, R.style.TransCustomDialog);
		LoginFaileDialogView cttd = new LoginFaileDialogView(screenInfo.context);
		RelativeLayout.LayoutParams gl = new RelativeLayout.LayoutParams((int)(710.0 * screenInfo.width / 1080.0), (int)(480.0 * screenInfo.real_height / 1920.0));
		cttd.setLayoutParams(gl);
		cttd.setTitle(title);
		cttd.setComment(comment);
		cttd.setOnDialogClickListener(new LoginFaileDialogView.OnDialogClickListener()
		{
			@Override
			public void onDialogClick(LoginFaileDialogView.DialogType dt)
			{
				switch (dt)
				{
					case OK:
						// proxy is captured by the anonymous listener, which Java allows because
						// the parameter is never reassigned.
						proxy.onOkClick();
						dialog.dismiss();
						break;
					default:
						break;
				}
			}
		});
		dialog.setContentView(cttd);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		lp.width = (int)(710.0 * screenInfo.width / 1080.0);
		lp.height = (int)(480.0 * screenInfo.real_height / 1920.0);
		dialog.getWindow().setAttributes(lp);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private enum DialogType
	{
		OK, CANCEL
	}
	
	/**
	 * Account card: a scaled background, a 200×200-unit avatar at (50, 50), and the name centered
	 * vertically on 150 of the 300-unit height. setName and setIcon swap the content and repaint
	 * through postInvalidate, so they can be called from a non-UI thread.
	 */
	public class LoginSuccessCell extends View
	{
		String text = "";
		TextPaint pText = new TextPaint();
		
		Rect iconRect = new Rect();
		
		Bitmap bkbmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_logged), (int)(980.0 * screenInfo.width / 1080.0), (int)(300.0 * screenInfo.real_height / 1920.0));
		/**
		 * Whatever size this bitmap decodes to, onDraw scales it into iconRect.
		 */
		Bitmap iconbmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(getResources(), R.drawable.pic_default_man, (int)(200.0 * screenInfo.width / 1080.0), (int)(200.0 * screenInfo.real_height / 1920.0));
		int iconbmpX = (int)(50.0 * screenInfo.width / 1080.0);
		int iconbmpY = (int)(50.0 * screenInfo.real_height / 1920.0);
		
		StaticLayout sTextLay;
		int textX;
		int textY;
		
		public LoginSuccessCell(Context context)
		{
			super(context);
			
			iconRect.set(iconbmpX, iconbmpY, iconbmpX + (int)(200.0 * screenInfo.width / 1080.0), iconbmpY + (int)(200.0 * screenInfo.real_height / 1920.0));
			
			pText.setTextSize((int)(56.0 * screenInfo.real_height / 1920.0));
			pText.setColor(Color.argb(255, 102, 102, 102));
			
			// Starts with an empty name, so the layout width stays 0 until setName is called.
			sTextLay = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)),
					Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
			
			textX = (int)(300.0 * screenInfo.width / 1080.0);
			// Subtracting half the text height centers the line on 150 units, the vertical middle
			// of the card.
			textY = (int)(150.0 * screenInfo.real_height / 1920.0) - sTextLay.getHeight() / 2;
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(bkbmp, 0, 0, null);
			
			// If setIcon supplied a null or recycled bitmap, only the background and the name are
			// drawn.
			if (iconbmp != null && !iconbmp.isRecycled())
			{
				canvas.drawBitmap(iconbmp, null, iconRect, null);
			}
			try
			{
				canvas.save();
				canvas.translate(textX, textY);
				sTextLay.draw(canvas);
			}
			catch (Exception e)
			{
				
			}
			finally
			{
				try 
				{
					canvas.restore();
				}
				catch (Exception e)
				{
					
				}
			}
		}
		
		/**
		 * Rebuilds the layout, because a StaticLayout is fixed to its text and width. A null name
		 * would throw in measureText.
		 */
		public void setName(String name)
		{
			text = name;
			sTextLay = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)),
					Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
			textX = (int)(300.0 * screenInfo.width / 1080.0);
			textY = (int)(150.0 * screenInfo.real_height / 1920.0) - sTextLay.getHeight() / 2;
			
			postInvalidate();
		}
		
		public void setIcon(Bitmap bmp)
		{
			iconbmp = bmp;
			
			postInvalidate();
		}
	}
	
	/**
	 * Draws the sign-in button: a 980×160-unit bitmap with its label centered at (490, 80), the
	 * bitmap's midpoint.
	 */
	class LoginButton extends View
	{
		String text = screenInfo.context.getString(R.string.login);
		TextPaint pText = new TextPaint();
		Bitmap bmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_loginbg), (int)(980.0 * screenInfo.width / 1080.0), (int)(160.0 * screenInfo.real_height / 1920.0));
		
		StaticLayout sTextLay;
		int textX;
		int textY;
		
		public LoginButton(Context context)
		{
			super(context);
			
			pText.setTextSize((int)(76.0 * screenInfo.real_height / 1920.0));
			pText.setColor(Color.argb(255, 255, 255, 255));
			
			sTextLay = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)),
					Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
			
			// For example, on a 1080-wide screen a label measuring 120 px starts at 490−60 = 430.
			textX = (int) (490.0 * screenInfo.width / 1080.0 - pText.measureText(text) / 2);
			textY = (int)(80.0 * screenInfo.real_height / 1920.0) - sTextLay.getHeight() / 2;
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(bmp, 0, 0, null);
			try
			{
				canvas.save();
				canvas.translate(textX, textY);
				sTextLay.draw(canvas);
			}
			catch (Exception e)
			{
				
			}
			finally
			{
				try 
				{
					canvas.restore();
				}
				catch (Exception e)
				{
					
				}
			}
		}
		
		/**
		 * Rebuilds the layout and re-centers it for the new label, then schedules a repaint.
		 */
		public void setText(String text)
		{
			this.text = text;
			sTextLay = new StaticLayout(text, pText, (int)Math.ceil(pText.measureText(text)),
					Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

			textX = (int) (490.0 * screenInfo.width / 1080.0 - pText.measureText(text) / 2);
			textY = (int)(80.0 * screenInfo.real_height / 1920.0) - sTextLay.getHeight() / 2;
			
			postInvalidate();
		}
	}
	
	/**
	 * Downloads the QQ avatar and saves it as image.png under the app's data directory. It then
	 * registers acc with the given encrypted password, the nickname and that file, and
	 * registerProxy handles the reply. If the file does not exist after saving, registration is
	 * skipped and only a log line is written.
	 */
	public void autoRegister(String pass, final QQUserInfoObject userInfo)
	{
		DownloadBitmapHelper.downloadBitmap(userInfo.figureurl_qq_2, new DownloadBitmapHelper.DownloadBitmapProxy() {
			
			@Override
			public void getbitmap(Bitmap bmp) {
				FileUtil.saveBitmap(screenInfo.context, bmp, "/data/data/" + screenInfo.context.getPackageName() + "/image.png");
				File avatar = new File("/data/data/" + screenInfo.context.getPackageName() + "/image.png");
				
				if (avatar.exists())
				{
					try
					{
						RegisterUtil ru = new RegisterUtil(screenInfo.context);
						
						Log.e(TAG, "auto register : " + acc + " pass : *** nickname : " + userInfo.nickname);
						ru.register(acc, pass, userInfo.nickname, "", "", "", avatar, registerProxy);
					}
					catch (Exception e)
					{
						Log.e(TAG, "decode error : " + e.getMessage());
					}
				}
				else
				{
					Log.e(TAG, "avatar not exist");
				}
			}
		});
	}
	
	/**
	 * After a successful registration, the account check runs again, so checkAcc now finds the
	 * account and continues to login with acc and pass. A false Success or a failed request shows
	 * a register-failed dialog; parse errors are dropped.
	 */
	PostFormProxy registerProxy = new PostFormProxy() {
		
		@Override
		public void PostSuccess(String response) {
			Log.e(TAG, "register  : " + response);
			
			try
			{
				JSONObject jb = new JSONObject(response);
				
				if (jb.has("Success") && jb.optBoolean("Success"))
				{
					SignalrPostUtil spu = new SignalrPostUtil(screenInfo.context);
					spu.autoLogin(acc, checkAcc);
				}
				else
				{
					DialogUtil du = new DialogUtil(screenInfo.context);
					du.showDialog(screenInfo.context.getString(R.string.register), screenInfo.context.getString(R.string.register) + screenInfo.context.getString(R.string.failed), new DialogUtil.DialogProxy() {
						
						@Override
						public void onDialogOkClick() {
							
						}
					});
				}
			}
			catch (Exception e)
			{
				
			}
		}
		
		@Override
		public void PostFailed(Exception exception) {
			Log.e(TAG, "register  : " + exception.toString());
			DialogUtil du = new DialogUtil(screenInfo.context);
			du.showDialog(screenInfo.context.getString(R.string.register), screenInfo.context.getString(R.string.register) + screenInfo.context.getString(R.string.failed), new DialogUtil.DialogProxy() {
				
				@Override
				public void onDialogOkClick() {
					
				}
			});
		}
	};
	
	public void setLoginListener(LoginListener l)
	{
		LoginListener = l;
	}
	
	/**
	 * Only sets the flag; in this code it is read back only through isNeedTurnToSmartLayout.
	 */
	public void setNeedTurnToSmartLayout()
	{
		isNeedToSmartLayout = true;
	}
	
	public boolean isNeedTurnToSmartLayout()
	{
		return isNeedToSmartLayout;
	}
	
	/**
	 * Must be set before any sign-in, logout or profile failure completes; only the
	 * profile-failure path checks it for null.
	 */
	public void setLoginStateProxy(LoginStateProxy p)
	{
		stateProxy = p;
	}
	
	public void setOnBtnClickListener(OnBtnClickListener l)
	{
		OnBtnClickListener = l;
	}
}

/*
 * Builds a scrollable sign-up form of input cells, a photo cell, a register button and an info
 * cell, all sized as fractions of a 1080x1920 reference screen. The button validates the fields
 * locally and then asks the server whether the account exists through RegisterUtil.checkAccount.
 * Only a reply with "Success" false leads on to register, with the password AES-encrypted and
 * Base64-encoded. A successful register shows a dialog whose OK calls SignalrPostUtil.autoLogin,
 * and that reply supplies the key that login sends with the password before it stores the returned
 * token and notifies LoginSuccessProxy. The fields acc, pass and loginkey carry values between
 * these asynchronous callbacks, and the KeyBoardProxy methods resize the scroll view.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.CheckStringUtil;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.TKLikeApplication;
import com.midadex.tailike.cell.RegisterCell;
import com.midadex.tailike.cell.RegisterInfoCell;
import com.midadex.tailike.cell.RegisterPhotoCell;
import com.midadex.tailike.layout.proxy.KeyBoardProxy;
import com.galvarix.aeslib.AESHelper;

import object.AESKeyChain;

import org.json.JSONException;
import org.json.JSONObject;

import util.DialogUtil;
import util.DialogUtil.DialogProxy;
import util.LoginUtil;
import util.RegisterUtil;
import util.SignalrPostUtil;

/**
 * The KeyBoardProxy callbacks below only change the height of sv, so the form stays scrollable
 * above the soft keyboard.
 */
public class RegisterLayout extends RelativeLayout implements KeyBoardProxy{
	private static final String TAG = RegisterLayout.class.getSimpleName();
	
	/**
	 * Called only at the end of a successful login, after the token is saved; if it is null, login
	 * still stores the token but nobody is told.
	 */
	LoginSuccessProxy loginSuccessProxy;	

    TextView forgetText;
    RegisterPhotoCell photoCell;
    /**
     * nickNameCell is used as the phone-number field: it gets the phonenumber title, the phone
     * hint and a phone input type, and its text is sent as the phone value.
     */
    RegisterCell accCell,passCell,checkPassCell,nickNameCell,realnameCell;
    RegisterInfoCell infoCell;
    TextView loginText;
    TextView loginSuccessText;
    EditText loginEdit,passEdit;
    LoginLayout.LoginButton loginBtn;
    
	ScreenInfoUtil screenInfo;
	
	ScrollView sv;
    
    
    String token = "";
    /**
     * Set from the cells on each register click and read later by the asynchronous callbacks, so
     * they always hold the values of the most recent click.
     */
    String acc = "",pass = "";
    /**
     * Filled from the "Data" field of the auto-login reply in checkAcc, then sent by login as
     * "VerifyString".
     */
    String loginkey = "";
    
    ImageView loginiv;

	/**
	 * The order matters: init creates screenInfo and the views, and initLoginViewValue positions
	 * and configures them, so it must run second.
	 */
	public RegisterLayout(Context context) {
		super(context);
		initParam();
		init(context);
		initLoginViewValue();
	}
	
	private void initParam() {
		
		setGravity(Gravity.CENTER_HORIZONTAL);
	}
	
	private void init(Context context) {
		setBackgroundColor(Color.argb(255, 245, 245, 245));
		screenInfo = new ScreenInfoUtil(context);
		
		// Example: on a 1080x1920 screen this gives 1080x1770, and on 720x1280 it gives 720x1180.
		LinearLayout.LayoutParams rll = new LinearLayout.LayoutParams((int)(screenInfo.width), (int)(1770.0*screenInfo.height/1920.0));
		setLayoutParams(rll);
		
		loginText = new TextView(context);
		
		loginEdit = new EditText(context);
		passEdit = new EditText(context);
		// LoginButton is an inner class of LoginLayout, so an outer LoginLayout instance has to be
		// built first just to construct the button.
		loginBtn = (new LoginLayout(context)).new LoginButton(context);
		forgetText = new TextView(context);
		loginSuccessText = new TextView(context);
	}
	
	private void initLoginViewValue() {
		Resources rs = getResources();
		
		// Clears any earlier children so that calling this again rebuilds the form instead of
		// stacking a second copy.
		this.removeAllViews();
		
		sv = new ScrollView(screenInfo.context);
		// Width works out to the full screen width. The height is the screen height minus a scaled
		// 160px bar and the status bar, as in hideKeyBoard.
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams((int)(1080.0*screenInfo.width/1080.0),
				(int)(screenInfo.height-160.0*screenInfo.height/1920.0-screenInfo.getStatusBarHeight()));
		sv.setLayoutParams(rrl);
		addView(sv);
		
		RelativeLayout rl = new RelativeLayout(screenInfo.context);
		sv.addView(rl);
		
		RelativeLayout.LayoutParams rrl1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Every size and margin in this method uses the same scaling: x*width/1080 horizontally
		// and y*height/1920 vertically, so 50 reference px becomes 33 on a 720-wide screen.
		rrl1.setMargins((int)(50*screenInfo.width/1080.0), (int)(100*screenInfo.height/1920.0), 0, 0);
		loginText.setLayoutParams(rrl1);
		loginText.setText(rs.getString(R.string.signup));
		loginText.setTextColor(Color.argb(255, 102, 102, 102));
		
		TextPaint pLoginText = loginText.getPaint();
		// The 66px reference size scales with screen height, so the title is 66 on a 1920-tall
		// screen and 44 on a 1280-tall one.
		pLoginText.setTextSize((int)(66*screenInfo.height/1920.0));
		pLoginText.setFakeBoldText(true);		
		// measured title height, used to offset the cells below it
		StaticLayout sLoginTextLay = new StaticLayout(screenInfo.context.getString(R.string.login), pLoginText, (int)Math.ceil(pLoginText.measureText(screenInfo.context.getString(R.string.login))), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		

		
		rl.addView(loginText);
		
		// Each cell is 160 reference px tall, and its top margin is a fixed reference offset plus
		// the measured title height. The offsets are 141, 300, 460, 670, 830, 990, 1200 and 1410,
		// so on a 1920-tall screen with a 90px title the account cell starts at 231 and the
		// password cell at 390.
		accCell = new RegisterCell(screenInfo.context,1,false);
		RelativeLayout.LayoutParams rrl2 = new RelativeLayout.LayoutParams((int)(980.0*screenInfo.width/1080.0), (int)(160.0*screenInfo.height/1920.0));
		rrl2.setMargins((int)(50.0*screenInfo.width/1080.0), (int)(141.0*screenInfo.height/1920.0 + sLoginTextLay.getHeight()), (int)(50*screenInfo.width/1080), 0);
		accCell.setLayoutParams(rrl2);
		rl.addView(accCell);
		accCell.setTitle(screenInfo.context.getString(R.string.account));
		accCell.setEditHint(screenInfo.context.getString(R.string.pls_input_email));
		// Inside the brackets the commas are literal, so the pattern allows digits, letters,
		// period, at-sign and comma, repeated any number of times.
		accCell.setRegWatcher("[0-9,a-z,A-Z,.,@]*");
		
		passCell = new RegisterCell(screenInfo.context,2,true);
		RelativeLayout.LayoutParams rrl3 = new RelativeLayout.LayoutParams((int)(980.0*screenInfo.width/1080.0), (int)(160.0*screenInfo.height/1920.0));
		rrl3.setMargins((int)(50.0*screenInfo.width/1080.0), (int)(300.0*screenInfo.height/1920.0  + sLoginTextLay.getHeight()), (int)(50*screenInfo.width/1080), 0);
		passCell.setLayoutParams(rrl3);
		rl.addView(passCell);
		// Caps the typed password at 20 characters; the confirm cell gets the same cap below so
		// that matching passwords can still be entered.
		InputFilter[] filter = { new InputFilter.LengthFilter(20) };
		passCell.setFilter(filter);
		passCell.setTitle(screenInfo.context.getString(R.string.password));
		passCell.setEditHint(screenInfo.context.getString(R.string.pls_input_password));
		passCell.setRegWatcher("[0-9,a-z,A-Z,.,@]*");
		passCell.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		checkPassCell = new RegisterCell(screenInfo.context,3,false);
		RelativeLayout.LayoutParams rrl4 = new RelativeLayout.LayoutParams((int)(980.0*screenInfo.width/1080.0), (int)(160.0*screenInfo.height/1920.0));
		rrl4.setMargins((int)(50.0*screenInfo.width/1080.0), (int)(460.0*screenInfo.height/1920.0 + sLoginTextLay.getHeight()), (int)(50*screenInfo.width/1080), 0);
		checkPassCell.setLayoutParams(rrl4);
		rl.addView(checkPassCell);
		
		InputFilter[] filter2 = { new InputFilter.LengthFilter(20) };
		checkPassCell.setFilter(filter2);
		checkPassCell.setTitle(screenInfo.context.getString(R.string.verify_password));
		checkPassCell.setEditHint(screenInfo.context.getString(R.string.pls_input_password));
		checkPassCell.setRegWatcher("[0-9,a-z,A-Z,.,@]*");
		checkPassCell.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				
		// 頭像, the top piece of the real name and phone group
		photoCell = new RegisterPhotoCell(screenInfo.context);
		RelativeLayout.LayoutParams rrl9 = new RelativeLayout.LayoutParams((int)(980.0*screenInfo.width/1080.0), (int)(160.0*screenInfo.height/1920.0));
		rrl9.setMargins((int)(50.0*screenInfo.width/1080.0), (int)(670.0*screenInfo.height/1920.0+ sLoginTextLay.getHeight()), (int)(50*screenInfo.width/1080), 0);
		photoCell.setLayoutParams(rrl9);
		photoCell.setTitle(screenInfo.context.getString(R.string.head_picture));
		rl.addView(photoCell);
		
		realnameCell = new RegisterCell(screenInfo.context,2,false);
		RelativeLayout.LayoutParams rrl5 = new RelativeLayout.LayoutParams((int)(980.0*screenInfo.width/1080.0), (int)(160.0*screenInfo.height/1920.0));
		rrl5.setMargins((int)(50.0*screenInfo.width/1080.0), (int)(830.0*screenInfo.height/1920.0+ sLoginTextLay.getHeight()), (int)(50*screenInfo.width/1080), 0);
		realnameCell.setLayoutParams(rrl5);
		rl.addView(realnameCell);
		
		realnameCell.setTitle(screenInfo.context.getString(R.string.realname));
		realnameCell.setEditHint(screenInfo.context.getString(R.string.realnamehint));
		
		nickNameCell = new RegisterCell(screenInfo.context,3,true);
		RelativeLayout.LayoutParams rrl6 = new RelativeLayout.LayoutParams((int)(980.0*screenInfo.width/1080.0), (int)(160.0*screenInfo.height/1920.0));
		rrl6.setMargins((int)(50.0*screenInfo.width/1080.0), (int)(990.0*screenInfo.height/1920.0 + sLoginTextLay.getHeight()), (int)(50*screenInfo.width/1080), 0);
		nickNameCell.setLayoutParams(rrl6);
		rl.addView(nickNameCell);		
		nickNameCell.setTitle(screenInfo.context.getString(R.string.phonenumber));
		nickNameCell.setEditHint(screenInfo.context.getString(R.string.phonenumberhint));
		// A phone input type, which puts up the phone keypad on this cell.
		nickNameCell.setInputType(InputType.TYPE_CLASS_PHONE);
		
		RelativeLayout.LayoutParams rrl7 = new RelativeLayout.LayoutParams((int)(980.0*screenInfo.width/1080.0), (int)(160.0*screenInfo.height/1920.0));
		rrl7.setMargins((int)(50.0*screenInfo.width/1080.0), (int)(1200.0*screenInfo.height/1920.0 + sLoginTextLay.getHeight()), (int)(50*screenInfo.width/1080), 0);
		loginBtn.setLayoutParams(rrl7);
		// Starts the whole registration chain through registerClcikListener.
		loginBtn.setOnClickListener(registerClcikListener);
		rl.addView(loginBtn);
		loginBtn.setText(getResources().getString(R.string.register));
		
		infoCell = new RegisterInfoCell(screenInfo.context);
		// Unlike the other cells, the height comes from the info cell itself rather than from the
		// 160px reference height.
		RelativeLayout.LayoutParams rrl8 = new RelativeLayout.LayoutParams((int)(980.0*screenInfo.width/1080.0), infoCell.getCellHeight());
		rrl8.setMargins((int)(50.0*screenInfo.width/1080.0), (int)(1410.0*screenInfo.height/1920.0 + sLoginTextLay.getHeight()), (int)(50*screenInfo.width/1080), 0);
		infoCell.setLayoutParams(rrl8);
		rl.addView(infoCell);
	}
	
	/**
	 * The checks run in order: account empty, account not an email, password empty, password and
	 * confirm differ, phone empty. The first one that fails shows its dialog and returns, so only
	 * one message appears per click. The real name cell is not checked.
	 */
	View.OnClickListener registerClcikListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			RegisterUtil spu = new RegisterUtil(screenInfo.context);
			
			acc = accCell.getText();
			pass = passCell.getText();
			String nick = nickNameCell.getText();
			
			if("".equals(acc))
			{
				DialogUtil du = new DialogUtil(screenInfo.context);
				du.showDialog(screenInfo.context.getString(R.string.wrong), 
						screenInfo.context.getString(R.string.account_is_empty), new DialogProxy() {
							
							@Override
							public void onDialogOkClick() {
								
							}
						});
				return;
			}
			else if(!CheckStringUtil.checkEmail(acc))
			{
				DialogUtil du = new DialogUtil(screenInfo.context);
				du.showDialog(screenInfo.context.getString(R.string.wrong), screenInfo.context.getString(R.string.account_type_not_email), new DialogProxy() {
					
					@Override
					public void onDialogOkClick() {
						
					}
				});
				return;
			}
			else if("".equals(pass))
			{
				DialogUtil du = new DialogUtil(screenInfo.context);
				du.showDialog(screenInfo.context.getString(R.string.wrong), screenInfo.context.getString(R.string.password_is_empty), new DialogProxy() {
					
					@Override
					public void onDialogOkClick() {
						
					}
				});
				return;
			}
			else if(!pass.equals(checkPassCell.getText()))
			{
				DialogUtil du = new DialogUtil(screenInfo.context);
				du.showDialog(screenInfo.context.getString(R.string.wrong), screenInfo.context.getString(R.string.pls_confire_password), new DialogProxy() {
					
					@Override
					public void onDialogOkClick() {
						
					}
				});
				return;
			}
			else if("".equals(nick))
			{
				DialogUtil du = new DialogUtil(screenInfo.context);
				du.showDialog(screenInfo.context.getString(R.string.wrong), screenInfo.context.getString(R.string.nick_name_is_empty), new DialogProxy() {
					
					@Override
					public void onDialogOkClick() {
						
					}
				});
				return;
			}
			RegisterUtil ru = new RegisterUtil(screenInfo.context);
			// The check is asynchronous; the result arrives in checkAccountProxy, which carries
			// the flow on from there.
			ru.checkAccount(acc, checkAccountProxy);
		}
	};
	/**
	 * "Success" true here means the account already exists, and false means it is free and
	 * registration goes ahead. A reply without "Success", or text that is not valid JSON, shows
	 * account_check_fail.
	 */
	PostFormProxy checkAccountProxy = new PostFormProxy() {
		
		@Override
		public void PostSuccess(String result) {
			try {
				JSONObject jb = new JSONObject(result);
				if(jb.has("Success"))
				{
					if(jb.optBoolean("Success"))
					{
						//account exist
						DialogUtil du = new DialogUtil(screenInfo.context);
						du.showDialog(screenInfo.context.getString(R.string.register), screenInfo.context.getString(R.string.account_exist), new DialogProxy() {
							
							@Override
							public void onDialogOkClick() {
								
							}
						});
					}
					else if(!jb.optBoolean("Success"))
					{
						//account not exist, do register
						RegisterUtil ru = new RegisterUtil(screenInfo.context);
						
						String password = "";
						
						try{
							AESKeyChain aesKey = new AESKeyChain(screenInfo.context);
							AESHelper aesHelper = new AESHelper(aesKey);
							// The UTF-8 bytes are encrypted with the key from AESKeyChain and
							// Base64-encoded. If this throws, a register-failed dialog is shown
							// and nothing is sent.
							password = Base64.encodeToString(aesHelper.EncryptAES(pass.getBytes("UTF-8")), Base64.DEFAULT);
						}
						catch(Exception e){
							Log.e(TAG,"register  : " + e.toString());
							DialogUtil du = new DialogUtil(screenInfo.context);
							du.showDialog(screenInfo.context.getString(R.string.register), screenInfo.context.getString(R.string.register)+screenInfo.context.getString(R.string.failed), new DialogProxy() {
								
								@Override
								public void onDialogOkClick() {
									
								}
							});
							return;
						}
						
						String realname = realnameCell.getText();
						String phone = nickNameCell.getText();
						
						// The realname value fills two argument positions, followed by an empty
						// string and null; registerProxy receives the server reply.
						ru.register(acc, password, realname, phone, realname, "", null, registerProxy);
					}
				}
				else
				{
					DialogUtil du = new DialogUtil(screenInfo.context);
					du.showDialog(screenInfo.context.getString(R.string.register), screenInfo.context.getString(R.string.account_check_fail), new DialogProxy() {
						
						@Override
						public void onDialogOkClick() {
							
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
				DialogUtil du = new DialogUtil(screenInfo.context);
				du.showDialog(screenInfo.context.getString(R.string.register), screenInfo.context.getString(R.string.account_check_fail), new DialogProxy() {
					
					@Override
					public void onDialogOkClick() {
						
					}
				});
			}
		}
		
		@Override
		public void PostFailed(Exception exception) {
			// Reached when the request itself fails, so the dialog reports that the server could
			// not be reached.
			Log.e(TAG,"error check account : " + exception.toString());
			DialogUtil du = new DialogUtil(screenInfo.context);
			du.showDialogSingleBtn(screenInfo.context.getString(R.string.wrong), screenInfo.context.getString(R.string.not_connect_server), new DialogProxy() {
				
				@Override
				public void onDialogOkClick() {
					
				}
			});
		}
	};
	
	/**
	 * Only a reply with "Success" true leads on to the auto-login step. A false value or a missing
	 * key shows register failed, and that is the same dialog PostFailed shows.
	 */
	PostFormProxy registerProxy = new PostFormProxy() {
		
		@Override
		public void PostFailed(Exception exception) {
			Log.e(TAG,"register  : " + exception.toString());
			DialogUtil du = new DialogUtil(screenInfo.context);
			du.showDialog(screenInfo.context.getString(R.string.register), screenInfo.context.getString(R.string.register)+screenInfo.context.getString(R.string.failed), new DialogProxy() {
				
				@Override
				public void onDialogOkClick() {
					
				}
			});
		}
		
		@Override
		public void PostSuccess(String result) {
			Log.e(TAG,"register  : " + result);
			try {
				JSONObject jb = new JSONObject(result);
				if(jb.has("Success"))
				{
					if(jb.optBoolean("Success"))
					{
						DialogUtil du = new DialogUtil(screenInfo.context);
						du.showDialog(screenInfo.context.getString(R.string.register), screenInfo.context.getString(R.string.register)+screenInfo.context.getString(R.string.success), new DialogProxy() {
							
							@Override
							public void onDialogOkClick() {
								SignalrPostUtil spu = new SignalrPostUtil(screenInfo.context);
								
								// Auto-login runs only after the user taps OK on the success
								// dialog, using the account from the last click; checkAcc handles
								// the reply.
								spu.autoLogin(acc, checkAcc);
							}
						});
					}
					else
					{
						DialogUtil du = new DialogUtil(screenInfo.context);
						du.showDialog(screenInfo.context.getString(R.string.register), screenInfo.context.getString(R.string.register)+screenInfo.context.getString(R.string.failed), new DialogProxy() {
							
							@Override
							public void onDialogOkClick() {
								
							}
						});
					}
				}
				else
				{
					DialogUtil du = new DialogUtil(screenInfo.context);
					du.showDialog(screenInfo.context.getString(R.string.register), screenInfo.context.getString(R.string.register)+screenInfo.context.getString(R.string.failed), new DialogProxy() {
						
						@Override
						public void onDialogOkClick() {
							
						}
					});
				}
			} catch (Exception e) {
				
			}
		}
	};
	
	/**
	 * A key is taken only when "Success" is true, "Status" is present and "Status" equals 1. Any
	 * other status shows the login-failed dialog, while a false or missing "Success" or a missing
	 * "Status" shows nothing.
	 */
	PostFormProxy checkAcc = new PostFormProxy() {
		
		@Override
		public void PostSuccess(String response) {
			Log.e(TAG,"auto login response : " + response);
			try {
				JSONObject jb = new JSONObject(response);
				if(jb.has("Success"))
				{
					if(jb.optBoolean("Success"))
					{
						if(jb.has("Status"))
						{
							if(jb.getInt("Status") == 1)
							{
								loginkey = jb.getString("Data");
								// Passes the plain pass field; login does its own encryption by
								// wrapping it in JSON with loginkey.
								login(acc,pass);
							}
							else
							{
								DialogUtil du = new DialogUtil(screenInfo.context);
								du.showDialogSingleBtn(getResources().getString(R.string.login_failed), 
										getResources().getString(R.string.login_error_title), new DialogProxy() {
									
									@Override
									public void onDialogOkClick() {
										
									}
								});
							}
						}
					}
				}

			} catch (Exception e) {
				Log.e(TAG,"error : " + e.toString());
				e.printStackTrace();
			}
		}
		
		@Override
		public void PostFailed(Exception error) {
			Log.e(TAG,"error : " + error.toString());
		}
	};
	
	/**
	 * photoCell is built by the constructor, so the null check only matters if this is called
	 * before construction has finished.
	 */
	public void setBitmap(Bitmap bmp)
	{
		if(photoCell != null){
			photoCell.setIcon(bmp);
		}
	}
	
	public void setOnPhotoClickListener(OnClickListener l)
	{
		if(photoCell != null){
			photoCell.setOnClickListener(l);
		}	
	}
	
	public static interface LoginSuccessProxy{
		public void onLoginSuccess();
	}
	
	@Override
	public void shownKeyBoard(int keyboardHeight) {
		// Subtracts from the current height instead of from a fixed one, so two calls without
		// hideKeyBoard in between subtract twice. Example: 1700 - 700 = 1000, then 1000 - 700 =
		// 300.
		RelativeLayout.LayoutParams rrl = (RelativeLayout.LayoutParams)sv.getLayoutParams();
		rrl.height = rrl.height - keyboardHeight;
		sv.setLayoutParams(rrl);
	}

	@Override
	public void hideKeyBoard() {
		// Recomputes the full height from the screen instead of adding the keyboard height back.
		// On a 1080x1920 screen with a 60px status bar this gives 1920 - 160 - 60 = 1700.
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams((int)(screenInfo.width*1080.0/1080.0),
				(int)(screenInfo.height-160.0*screenInfo.height/1920.0-screenInfo.getStatusBarHeight()));
		sv.setLayoutParams(rrl);
	}

	@Override
	public void moveViewWithKeyBoard(int keyboardDis) {
		// Works the same way as shownKeyBoard: it subtracts keyboardDis from the current height,
		// and hideKeyBoard is what restores it.
		RelativeLayout.LayoutParams rrl = (RelativeLayout.LayoutParams)sv.getLayoutParams();
		rrl.height = rrl.height - keyboardDis;
		sv.setLayoutParams(rrl);
	}
	
	public void setLoginSuccessProxy(LoginSuccessProxy l)
	{
		loginSuccessProxy = l;
	}
	
	/**
	 * The JSON holds "Password" and "VerifyString", and it is encrypted with the same AESKeyChain
	 * key used for registration. Any exception in here is caught, so no login request is sent and
	 * no message is shown.
	 */
	public void login(String acc,String password) {
		try{
			AESKeyChain aesKey = new AESKeyChain(screenInfo.context);
			AESHelper aesHelper = new AESHelper(aesKey);
			
			// password and server verify string are sent AES encrypted
			JSONObject loginJson = new JSONObject();
			loginJson.put("Password", password);
			loginJson.put("VerifyString", loginkey);
			// Base64.DEFAULT inserts line breaks into longer output; they are removed for the log
			// line and the decode check, but passw itself is sent with them.
			String passw = Base64.encodeToString(aesHelper.EncryptAES(loginJson.toString().getBytes("UTF-8")), Base64.DEFAULT);
			Log.e(TAG,"pass aes : " + passw.replace("\n", ""));
			
			byte[] ds = aesHelper.DecryptAES(Base64.decode(passw.replace("\n", "").getBytes("UTF-8"), Base64.DEFAULT) );
			
			String decodeStr = new String(ds,"UTF-8");
			
			// Stays 0 if the package lookup throws NameNotFoundException, so the server then
			// receives "0" as the version.
			int versionNumber = 0;
			String versionName = "";
			try{
				PackageInfo pinfo = screenInfo.context.getPackageManager().getPackageInfo(screenInfo.context.getPackageName(), 0);  
				versionNumber = pinfo.versionCode;
				versionName = pinfo.versionName;
				Log.e(TAG,"version num : " + versionNumber + " version name : " + versionName);
			}
			catch(PackageManager.NameNotFoundException nfe){
				nfe.printStackTrace();
			}
			
			LoginUtil lu = new LoginUtil(screenInfo.context);
			// Sends the account, the encrypted blob, the platform string "Android", the OS release
			// and the version code as a string.
			lu.Login(acc,passw,"Android",Build.VERSION.RELEASE,versionNumber+"",new PostFormProxy() {
				
				@Override
				public void PostSuccess(String response) {
					try {
						JSONObject jb = new JSONObject(response);
						
						// optBoolean returns false when "Success" is missing, so such a reply and
						// a false one both end with no action.
						if(jb.optBoolean("Success")){
							// The token and account go into the private "tokenPreference" file and
							// into TKLikeApplication. commit writes synchronously, so both are
							// stored before the proxy is notified.
							SharedPreferences spf = screenInfo.context.getSharedPreferences("tokenPreference", Context.MODE_PRIVATE);
							SharedPreferences.Editor edit = spf.edit();

							String token = jb.getString("Data");
							edit.putString("token", token);
							
							// The qualified name is needed because the parameter acc shadows the
							// field; here both hold the same value, since checkAcc passes the
							// field.
							String account = RegisterLayout.this.acc;
							Log.e(TAG,"account :" + account);
							edit.putString("account", account);
							
							TKLikeApplication.getInstance().setToken(token);
							TKLikeApplication.getInstance().setAccount(account);
							edit.commit();
							
							if(loginSuccessProxy != null)
								loginSuccessProxy.onLoginSuccess();
						}
					} catch (JSONException e) {
						
					}
				}
				
				@Override
				public void PostFailed(Exception error) {
					Log.e(TAG,"post failed : " + error.toString());
					
				}
			});
			
		}
		catch(Exception e)
		{
		}
	}
}

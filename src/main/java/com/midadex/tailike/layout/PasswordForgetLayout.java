/*
 * Builds a "forgot password" screen entirely in code: a title, an email input cell, a hand-drawn
 * button and a centred info line, each placed by scaling offsets from a 1080×1920 design to the
 * real screen. A button click strips spaces from the email, checks that it is non-empty and a
 * valid address, shows an indicator dialog and posts the address through LoginUtil.forgetPassword.
 * Both callbacks dismiss that dialog. A JSON reply with a true "Success" notifies the registered
 * OnSendPasswordListener, while a false flag, an unparsable reply or a failed post shows an error
 * dialog instead.
 */
package com.midadex.tailike.layout;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.InputType;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.TextUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.RegisterCell;

import org.json.JSONObject;

import util.DialogUtil;
import util.LoginUtil;

public class PasswordForgetLayout extends RelativeLayout {

	String TAG = PasswordForgetLayout.class.getName();
	ScreenInfoUtil screenInfo;
	
	MyButton mButton;

	RegisterCell emailEdit;
	TextView titleText;
	TextView infoText;

	/**
	 * Holds the indicator dialog for the pending request so that either post callback can dismiss
	 * it; each click replaces it.
	 */
	Dialog mDialog;
	OnSendPasswordListener onSendPasswordListener;
	
	/**
	 * Callback for a successful reset request; the shown code only ever passes true.
	 */
	public interface OnSendPasswordListener{
		public void onSuccess(boolean isSend);
	}
	
	/**
	 * init must run first because it creates screenInfo and the child views that
	 * initLoginViewValue positions.
	 */
	public PasswordForgetLayout(Context context) {
		super(context);
		init(context);
		initLoginViewValue();
	}

	private void init(Context context){
		this.setBackgroundColor(Color.argb(255, 245, 245, 245));
		
		screenInfo = new ScreenInfoUtil(context);
		// The layout takes the full width and 1770/1920 of the real height, e.g. 1770 px on a 1920
		// px tall screen.
		LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(
				(int)screenInfo.width,
				(int)(screenInfo.real_height * 1770/ 1920)); 
		this.setLayoutParams(lll);
		
		titleText = new TextView(context);
		infoText = new TextView(context);
		emailEdit = new RegisterCell(context, 0,false);
		
		mButton = new MyButton(context);
	}
	
	private void initLoginViewValue(){
		// Clearing first keeps the children from being added twice if this method runs again.
		this.removeAllViews();
		
		RelativeLayout.LayoutParams rrl;

		rrl = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT); 
		// Margins scale the design pixels to the device, e.g. a 50 px left margin becomes 33 px on
		// a 720 px wide screen (50 × 720 / 1080 = 33.3).
		rrl.setMargins((int)(50 * screenInfo.width / 1080), (int)(100 * screenInfo.real_height / 1920), 0, 0);
		titleText.setLayoutParams(rrl);
		titleText.setText(screenInfo.context.getString(R.string.find_password));
		titleText.setTextColor(Color.argb(255, 102, 102, 102));			
		TextPaint pTitleText = titleText.getPaint();
		pTitleText.setTextSize((int) (66 * screenInfo.real_height / 1920));
		pTitleText.setFakeBoldText(true);

		// The layout is only built to read the title's rendered height, which pushes every later
		// view down by the same amount.
		StaticLayout sTitleTextLay = new StaticLayout(
				screenInfo.context.getString(R.string.find_password), 
				pTitleText,
				(int)pTitleText.measureText(screenInfo.context.getString(R.string.find_password)), 
				Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		
		this.addView(titleText);
		
		rrl = new RelativeLayout.LayoutParams(
				(int)(980 * screenInfo.width / 1080),
				(int)(160 * screenInfo.real_height / 1920)); 
		// The email cell starts 140 design px below the top plus the title height, so it sits 40
		// design px under the title's 100 px offset.
		rrl.setMargins((int)(50 * screenInfo.width / 1080), 
				(int)(140 * screenInfo.real_height / 1920)  + sTitleTextLay.getHeight(), 0, 0);
		emailEdit.setLayoutParams(rrl);
		
		emailEdit.setEditHint(screenInfo.context.getString(R.string.email_address));	
		emailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		emailEdit.setHasTitle(false);
		this.addView(emailEdit);
		
		rrl = new RelativeLayout.LayoutParams(
				(int)(980 * screenInfo.width / 1080),
				(int)(160 * screenInfo.real_height / 1920));
		
		// The button top (360) is the email top (140) plus its height (160) plus a 60 design px
		// gap, all scaled by screen height.
		rrl.setMargins((int)(50 * screenInfo.width / 1080), 
				(int)(360 * screenInfo.real_height / 1920) + sTitleTextLay.getHeight(), 
				(int)(50 * screenInfo.width / 1080), 0);
		mButton.setLayoutParams(rrl);
		mButton.setOnClickListener(loginClickListener);		
		
		this.addView(mButton);
		
		infoText.setText(screenInfo.context.getString(R.string.reset_password_info_text));
		infoText.setTextColor(Color.argb(255, 136, 136, 136));	
		TextPaint pInfoText = infoText.getPaint();
		// Unlike the title, the info text size scales with screen width rather than height.
		pInfoText.setTextSize((int) (44 * screenInfo.width / 1080));
		
		String text = screenInfo.context.getString(R.string.reset_password_info_text);
		
		// Measured while the paint is still not fake-bold, which is the width used for centring
		// below.
		int textwidth = (int)pInfoText.measureText(text);
		
		pInfoText.setFakeBoldText(true);

		StaticLayout sInfoTextLay = new StaticLayout(
				screenInfo.context.getString(R.string.reset_password_info_text), 
				pInfoText,
				(int)pInfoText.measureText(screenInfo.context.getString(R.string.reset_password_info_text)), 
				Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		
		rrl = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		int sWidth = (int)pInfoText.measureText(screenInfo.context.getString(R.string.reset_password_info_text));
		// centered using the width measured before bold was applied
		int mWidth = (int)(screenInfo.width - textwidth);
		// Example: on a 1080 px wide screen with text measuring 600 px, the left margin is (1080 −
		// 600) / 2 = 240 px.
		rrl.setMargins(mWidth / 2, 
				(int)(580 * screenInfo.real_height / 1920) + sTitleTextLay.getHeight(),
				0, 0);
		infoText.setLayoutParams(rrl);
		this.addView(infoText);

		
	}
	
	public void setOnSendPasswordListener(OnSendPasswordListener l){
		onSendPasswordListener = l;
	}
	
	// class MyButton
	class MyButton extends View{
		/**
		 * Button label; setText replaces it and rebuilds the layout.
		 */
		String text = screenInfo.context.getString(R.string.reset_password);
		TextPaint pText = new TextPaint();
		
		int textX;
		int textY;
		
		/**
		 * The background is scaled to the same 980×160 design size as the button's layout params,
		 * so drawing it at 0,0 fills the view.
		 */
		Bitmap bmp = ZoomBitmapUtil.zoomBitmap(
				BitmapFactory.decodeResource(getResources(), R.drawable.btn_loginbg), 
				(int)(980 * screenInfo.width / 1080),
				(int)(160 * screenInfo.real_height / 1920));
		
		StaticLayout sTextLay ;
		
		public MyButton(Context context) {
			super(context);
			
			pText.setTextSize((int)(76 * screenInfo.real_height / 1920));
			pText.setColor(Color.argb(255, 255, 255, 255));
			
			sTextLay = new StaticLayout(
					text, 
					pText,
					(int)pText.measureText(text), 
					Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
			
			// 490 is half the 980 design px button width, so the label is centred horizontally,
			// e.g. 490 − 300 / 2 = 340 px for a 300 px label on a 1080 px screen.
			textX = (int)(490 * screenInfo.width / 1080 - pText.measureText(text) / 2);
			// 80 is half the 160 design px button height; subtracting half the text height centres
			// the label vertically.
			textY = (int)(80 * screenInfo.real_height / 1920) - sTextLay.getHeight() / 2;
		}
		
		
		/**
		 * The bitmap is drawn first so the text lands on top; save/restore keeps the translation
		 * from affecting later drawing on the canvas.
		 */
		protected void onDraw(Canvas canvas) {

			canvas.drawBitmap(bmp, 0, 0, null);
			
			canvas.save();
			canvas.translate(textX, textY); 
			sTextLay.draw(canvas);
			canvas.restore();

		};
		
		/**
		 * Recomputes the layout and both offsets from the new label; postInvalidate allows calling
		 * this off the UI thread.
		 */
		public void setText(String text){
			this.text = text;
			sTextLay = new StaticLayout(
					text, 
					pText,
					(int)pText.measureText(text), 
					Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
			
			textX = (int)(490 * screenInfo.width / 1080 - pText.measureText(text) / 2);
			textY = (int)(80 * screenInfo.real_height / 1920) - sTextLay.getHeight() / 2;
			
			this.postInvalidate();
		}
	}
		
	private OnClickListener loginClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String account = emailEdit.getText().replaceAll(" ", "");
			
			// An empty entry (or one made only of spaces) shows a toast and sends nothing.
			if(account.length() < 1){
				Toast.makeText(screenInfo.context, 
						screenInfo.context.getString(R.string.login_loginedit), 
						Toast.LENGTH_SHORT).show();
			}
			else{
				
				if(!new TextUtil().isValidEmail(account)){
					Toast.makeText(screenInfo.context, 
							screenInfo.context.getString(R.string.pls_input_email), 
							Toast.LENGTH_SHORT).show();
				}
				else{
					
					DialogUtil dialogUtil = new DialogUtil(screenInfo.context);
					mDialog = dialogUtil.showIndicatorDialog("");
					
					LoginUtil loginutil = new LoginUtil(screenInfo.context);
					loginutil.forgetPassword(account, new PostFormProxy() {
						
						@Override
						public void PostSuccess(String xx) {
							// Checked before dismissing because the dialog may already be closed
							// when the reply arrives.
							if (mDialog.isShowing())
								mDialog.dismiss();
							Log.d(TAG, "忘記密碼API:" + xx.toString());
							
							try{
								
								JSONObject jb = new JSONObject(xx);
								// optBoolean yields false when the key is missing, so a reply
								// without "Success" is handled as a failure.
								if(jb.optBoolean("Success")){
									
									// With no listener set, a successful reset is only logged.
									if(onSendPasswordListener != null){
										onSendPasswordListener.onSuccess(true);
									}
									else
									{
										Log.d(TAG, "忘記密碼失敗 onSendPasswordListener = null");
									}
								}
								else{
									Log.d(TAG, "忘記密碼失敗 Success = false" + jb.optString("Message"));
									
									DialogUtil dialogUtil = new DialogUtil(screenInfo.context);
									// optString yields an empty string when "Message" is absent,
									// so the error dialog may show no text.
									dialogUtil.showDialogSingleBtn(
											screenInfo.context.getString(R.string.wrong), 
											jb.optString("Message").toString(), null).show();
								}
							}
							catch(Exception e){
								Log.d(TAG, "忘記密碼失敗 Exception:" + e.getMessage());
								
								DialogUtil dialogUtil = new DialogUtil(screenInfo.context);
								dialogUtil.showDialogSingleBtn(
										screenInfo.context.getString(R.string.wrong), 
										screenInfo.context.getString(R.string.not_connect_server), null).show();
							}
						}
						
						@Override
						public void PostFailed(Exception e) {
							if (mDialog.isShowing())
								mDialog.dismiss();
							Log.d(TAG, "忘記密碼失敗 PostFailed:" + e.getMessage());
							
							DialogUtil dialogUtil = new DialogUtil(screenInfo.context);
							dialogUtil.showDialogSingleBtn(
									screenInfo.context.getString(R.string.wrong), 
									screenInfo.context.getString(R.string.not_connect_server), null).show();
							
						}
					});
				}
			}
		
		}
	};
}

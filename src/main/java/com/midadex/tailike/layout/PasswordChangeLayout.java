/*
 * Builds a password change form in code and submits it to the server. The constructor creates a
 * title, three RegisterCell inputs and a custom-drawn button. It then positions each one with
 * margins given in a 1080 by 1920 design grid, scaled to the real screen. Pressing the button runs
 * local checks, shows a progress dialog and passes the old and new passwords to
 * LoginUtil.changePassword. A reply whose JSON Success flag is true goes to the
 * OnSendPasswordListener; otherwise an error dialog appears.
 */
package com.midadex.tailike.layout;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.RegisterCell;

import org.json.JSONObject;

import util.DialogUtil;
import util.LoginUtil;

public class PasswordChangeLayout extends RelativeLayout{
	String TAG = PasswordChangeLayout.class.getName();
	ScreenInfoUtil screenInfo;
	/**
	 * Created in init and laid out in initLoginViewValue; the click listener reads their text.
	 */
	RegisterCell oldPasswoedEdit, newPasswoedEdit, confirmPasswoedEdit;
	
	TextView titleText,infoText;
	MyButton mButton;
	/**
	 * init must run before initLoginViewValue, because the latter sets params and text on the
	 * views the former creates.
	 */
	public PasswordChangeLayout(Context context) {
		super(context);
		init(context);
		initLoginViewValue();
	}

	/**
	 * Progress dialog opened by the button click and dismissed by whichever server callback fires.
	 */
	Dialog mDialog;
	private void init(Context context){
		this.setBackgroundColor(Color.argb(255, 245, 245, 245));
		screenInfo = new ScreenInfoUtil(context);
		// Height is 1770 of 1920 design units of the real screen height, e.g. 1770*1280/1920 =
		// 1180 px on a 1280 px tall screen.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)screenInfo.width, 
				(int)(1770 * screenInfo.real_height/1920));
		this.setLayoutParams(lp);
		titleText = new TextView(context);
		infoText = new TextView(context);
		oldPasswoedEdit = new RegisterCell(context, 0, false);
		newPasswoedEdit = new RegisterCell(context, 1, true);
		// The second argument differs per cell (0, 1, 3), and only the new password cell passes
		// true; their effect is decided inside RegisterCell.
		confirmPasswoedEdit = new RegisterCell(context, 3, false);
		// Created after screenInfo is set, because MyButton's field initializers and constructor
		// read screenInfo and would fail on null.
		mButton = new MyButton(context);
	}
	private void initLoginViewValue(){
		// Clearing first keeps a repeated call from adding the same children twice.
		this.removeAllViews();
		RelativeLayout.LayoutParams rrl;
		StaticLayout sTitleTextLay;
		rrl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Each axis is scaled on its own: horizontal values by width/1080 and vertical ones by
		// real_height/1920, so a 50 unit margin becomes 33 px on a 720 px wide screen.
		rrl.setMargins((int)(50 *  screenInfo.width/1080),
				(int)(100 * screenInfo.real_height/1920), 0, 0);
		titleText.setLayoutParams(rrl);
		titleText.setText(screenInfo.context.getString(R.string.change_password));
		titleText.setTextColor(Color.argb(255, 102, 102, 102));
		TextPaint pTitleText = titleText.getPaint();
		pTitleText.setTextSize(((int)(66 * screenInfo.real_height/1920)));
		pTitleText.setFakeBoldText(true);
		// Only the height of this layout is used, to push every later row down by the title's text
		// height.
		sTitleTextLay = new StaticLayout(screenInfo.context.getString(R.string.find_password),
				pTitleText, 
				(int)pTitleText.measureText(screenInfo.context.getString(R.string.find_password)),
				Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		this.addView(titleText);
		
		rrl = new RelativeLayout.LayoutParams((int)(980*screenInfo.width/1080), 
				(int)(160*screenInfo.real_height/1920));
		rrl.setMargins((int)(50*screenInfo.width/1080),
				(int)(140*screenInfo.real_height/1920) + sTitleTextLay.getHeight(), 0, 0);
		oldPasswoedEdit.setLayoutParams(rrl);
		oldPasswoedEdit.setEditHint(screenInfo.context.getString(R.string.old_password));
		// 129 is the platform's text input class (1) plus the password variation (128), so the
		// typed text is masked.
		oldPasswoedEdit.setInputType(129);
		oldPasswoedEdit.setHasTitle(false);
		this.addView(oldPasswoedEdit);
		
		
		rrl = new RelativeLayout.LayoutParams((int)(980*screenInfo.width/1080), 
				(int)(160*screenInfo.real_height/1920));
		rrl.setMargins((int)(50*screenInfo.width/1080),
				(int)(340*screenInfo.real_height/1920) + sTitleTextLay.getHeight(), 0, 0);
		newPasswoedEdit.setLayoutParams(rrl);
		newPasswoedEdit.setEditHint(screenInfo.context.getString(R.string.new_password));
		newPasswoedEdit.setInputType(129);
		newPasswoedEdit.setHasTitle(false);
		this.addView(newPasswoedEdit);
		
		
		rrl = new RelativeLayout.LayoutParams((int)(980*screenInfo.width/1080), 
				(int)(160*screenInfo.real_height/1920));
		rrl.setMargins((int)(50*screenInfo.width/1080),
				(int)(500*screenInfo.real_height/1920) + sTitleTextLay.getHeight(), 0, 0);
		confirmPasswoedEdit.setLayoutParams(rrl);
		confirmPasswoedEdit.setEditHint(screenInfo.context.getString(R.string.confirm_password));
		confirmPasswoedEdit.setInputType(129);
		confirmPasswoedEdit.setHasTitle(false);
		this.addView(confirmPasswoedEdit);
		
		rrl = new RelativeLayout.LayoutParams((int)(980*screenInfo.width/1080), 
				(int)(160*screenInfo.real_height/1920));
		// The button sits lower, at 860 units, with equal 50 unit side margins around its 980 unit
		// width.
		rrl.setMargins((int)(50*screenInfo.width/1080),
				(int)(860*screenInfo.real_height/1920) + sTitleTextLay.getHeight(),
				(int)(50*screenInfo.width/1080), 0);
		mButton.setLayoutParams(rrl);
		mButton.setText(screenInfo.context.getString(R.string.ok));
		mButton.setOnClickListener(loginClickListener);
		this.addView(mButton);
		
		infoText.setText(screenInfo.context.getString(R.string.reset_password_info_text));
		infoText.setTextColor(Color.argb(255, 136, 136, 136));
		TextPaint pInfoText = infoText.getPaint();
		pInfoText.setTextSize(((int)(44 *  screenInfo.width/1080)));
		String text = screenInfo.context.getString(R.string.reset_password_info_text);
		int textwidth = (int)pInfoText.measureText(text);
		pInfoText.setFakeBoldText(true);
		StaticLayout sInfoTextLay = new StaticLayout(screenInfo.context.getString(R.string.reset_password_info_text),
				pInfoText, 
				(int)pInfoText.measureText(screenInfo.context.getString(R.string.reset_password_info_text)),
				Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		rrl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int infotextw = (int)pInfoText.measureText(screenInfo.context.getString(R.string.reset_password_info_text));
		// The left margin is half the leftover width, which centres the single-line info text
		// horizontally.
		int gapmargin = (int)(screenInfo.width-textwidth);
		rrl.setMargins(gapmargin/2,
				(int)(980*screenInfo.real_height/1920) + sTitleTextLay.getHeight(), 0, 0);
		infoText.setLayoutParams(rrl);
	}
	
	OnSendPasswordListener onSendPasswordListener;
	/**
	 * Without a listener, a successful change is only logged.
	 */
	public void setOnSendPasswordListener(OnSendPasswordListener l){
		onSendPasswordListener = l;
	}
	public interface OnSendPasswordListener{
		public void onSuccess(boolean isSuccess);
	}
	
	private OnClickListener loginClickListener = new OnClickListener() {
		public void onClick(View v) {
			// All spaces are removed, so " a b " is both checked and sent as "ab".
			String oldstring = oldPasswoedEdit.getText().replaceAll(" ", "");
			String newstring = newPasswoedEdit.getText().replaceAll(" ", "");
			String confirmString = confirmPasswoedEdit.getText().replaceAll(" ", "");
			// Checks run in this order and stop at the first failure with a toast: old present,
			// new present, old differs from new, confirm equals new.
			if (oldstring.length() < 1) {
				Toast.makeText(screenInfo.context, 
						screenInfo.context.getString(R.string.pls_input)
						+ screenInfo.context.getString(R.string.old_password), 
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (newstring.length() < 1) {
				Toast.makeText(screenInfo.context, 
						screenInfo.context.getString(R.string.pls_input)
						+ screenInfo.context.getString(R.string.new_password), 
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The comparison happens after stripping, so an old "abc" and a new "a bc" count as
			// the same.
			if(oldstring.equals(newstring)){
				Toast.makeText(screenInfo.context, 
						screenInfo.context.getString(R.string.old_new_password_same),
						Toast.LENGTH_SHORT).show();
				return;
			}
			
            if(!confirmString.equals(newstring)){
            	Toast.makeText(screenInfo.context, 
            		screenInfo.context.getString(R.string.confirm_password) 
						+ screenInfo.context.getString(R.string.wrong),
						Toast.LENGTH_SHORT).show();
            	return;
            }
            
            DialogUtil du = new DialogUtil(screenInfo.context);
            // Shown before the request so that each callback can dismiss it.
            mDialog = du.showIndicatorDialog("");
            LoginUtil lu = new LoginUtil(screenInfo.context);
            lu.changePassword(oldstring, newstring, new PostFormProxy(){

				@Override
				public void PostSuccess(String result) {
					// Dismissed before the reply is handled, so the indicator is gone before any
					// error dialog opens.
					if(mDialog.isShowing()){
						mDialog.dismiss();
					}
					Log.d(TAG, "修改密碼API:"+result.toString());
					try{
						JSONObject jb = new JSONObject(result);
						// optBoolean yields false when the key is missing, so a reply without
						// Success counts as a failure and shows the reply's Message, or an empty
						// text if it has none.
						if(jb.optBoolean("Success")){
							if(onSendPasswordListener != null){
								onSendPasswordListener.onSuccess(true);
							}else{
								Log.d(TAG, "修改密碼失敗 onSendPasswordListener"+" = null");
							}
						}else{
							Log.d(TAG, "修改密碼失敗 Success"+" = false"+jb.optString("Message"));
							DialogUtil du = new DialogUtil(screenInfo.context);
							du.showDialogSingleBtn(screenInfo.context.getString(R.string.wrong),
									jb.optString("Message").toString(), null).show();
						}
					}catch(Exception e){
						// Reached when the reply is not valid JSON; it is reported with the same
						// message as a connection failure.
						Log.d(TAG, "修改密碼失敗 Exception:"+e.getMessage());
						DialogUtil du = new DialogUtil(screenInfo.context);
						du.showDialogSingleBtn(screenInfo.context.getString(R.string.wrong),
								screenInfo.context.getString(R.string.not_connect_server), null).show();
					}
				}

				@Override
				public void PostFailed(Exception e) {
					// A transport failure takes the same path as an unparsable reply: dismiss the
					// indicator, log, then show not_connect_server.
					if(mDialog.isShowing()){
						mDialog.dismiss();
					}
					Log.d(TAG, "修改密碼失敗 Exception:"+e.getMessage());
					DialogUtil du = new DialogUtil(screenInfo.context);
					du.showDialogSingleBtn(screenInfo.context.getString(R.string.wrong),
							screenInfo.context.getString(R.string.not_connect_server), null).show();
				}
            	
            });
		}
	};
	
	/**
	 * Draws a scaled background image with the label centred on it; the text starts as
	 * reset_password until setText replaces it.
	 */
	class MyButton extends View{
		String text = screenInfo.context.getString(R.string.reset_password);
		TextPaint pText = new TextPaint();
		Bitmap bmp;
		StaticLayout sTextLay;
		
		int textX,textY;
		public MyButton(Context context) {
			super(context);
			// The image is scaled to the same 980 by 160 unit size that the layout gives this
			// view.
			bmp = ZoomBitmapUtil.zoomBitmap(
					BitmapFactory.decodeResource(getResources(), R.drawable.btn_loginbg), 
					(int)(980*screenInfo.width/1080), 
					(int)(160*screenInfo.real_height/1920));
			pText.setTextSize((int)(76*screenInfo.real_height/1920));
			pText.setColor(Color.argb(255, 255, 255, 255));
			sTextLay = new StaticLayout(text, pText, 
					(int)(pText.measureText(text)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
			// 490 and 80 are half of 980 and 160, so subtracting half the text width and half the
			// layout height centres the label; a 300 px wide text on a 1080 px screen starts at
			// 490-150 = 340.
			textX = (int)((490 * screenInfo.width/1080) - (pText.measureText(text)/2));
			textY = (int)(80 * screenInfo.real_height/1920) - sTextLay.getHeight()/2;
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(bmp, 0, 0, null);
			
			// save and restore keep the translation from shifting later drawing on the same
			// canvas.
			canvas.save();
			canvas.translate(textX, textY);
			sTextLay.draw(canvas);
			canvas.restore();
		}
		
		/**
		 * Rebuilds the text layout and the centring offsets for the new text, then asks for a
		 * redraw; postInvalidate can also be called off the UI thread.
		 */
		public void setText(String s){
			text = s;
			sTextLay = new StaticLayout(text, pText, 
					(int)(pText.measureText(text)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
			textX = (int)((490 * screenInfo.width/1080) - (pText.measureText(text)/2));
			textY = (int)(80 * screenInfo.real_height/1920) - sTextLay.getHeight()/2;
			postInvalidate();
		}
	}
}

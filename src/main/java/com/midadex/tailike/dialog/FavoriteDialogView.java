/*
 * Draws a two-button confirmation dialog directly on a Canvas instead of using child views. The
 * constructor loads the strings, scales the bitmaps to a 1080x1920 reference layout and stores the
 * text layouts with their draw positions; onDraw then paints from those fields. A touch-down in
 * the button row is split left and right into CANCEL and OK for the listener. The setters change
 * one string and call refreshUI, which rebuilds the layouts, moves the buttons below the possibly
 * wrapped comment and resizes the background to getCellHeight.
 */
package com.midadex.tailike.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

public class FavoriteDialogView extends View{
	String TAG = "FavoriteDialogView";
	public enum DialogType{
		OK,
		CANCEL,
	};
	public interface OnDialogClickListener{
		public void onDialogClick(DialogType type);
	}
	OnDialogClickListener OnDialogClickListener;
	
	ScreenInfoUtil sif;
	/**
	 * These literals stay in use only if the resource lookups in the constructor throw.
	 */
	String logout = "登出";
	TextPaint pLogout = new TextPaint();
	String comment = "确定要登出吗？";
	TextPaint pComment = new TextPaint();
	String ok = "确定";
	TextPaint pOk = new TextPaint();
	String cancel = "取消";
	TextPaint pCancel = new TextPaint();
	
	Rect bgRect = new Rect();
	Paint bgPaint = new Paint();
	Bitmap bgBmp;
	
	Bitmap btnOkBmp,btnCancelBmp;
	/**
	 * touchY is the top of the button row and touchX is the split between the two halves.
	 */
	int btnOkBmpX,btnOkBmpY,btnCancelBmpX,btnCancelBmpY,touchX,touchY;
	
	StaticLayout sLogoutLay;
	int logoutX,logoutY;
	Bitmap lineBmp;
	int lineBmpX,lineBmpY;
	StaticLayout sCommentLay;
	int commentX,commentY;
	StaticLayout sOkLay;
	int okX,okY;
	StaticLayout sCancelLay;
	int cancelX,cancelY;
	
	public FavoriteDialogView(Context context) {
		super(context);
		sif = new ScreenInfoUtil(context);
		// If any lookup fails, the strings not yet replaced keep their built-in defaults.
		try {
			ok = sif.context.getString(R.string.ok);
			cancel = sif.context.getString(R.string.cancel);
			comment = sif.context.getString(R.string.dialog_msg0001);
			logout = sif.context.getString(R.string.logout);
		}catch(Exception e){
			Log.d(TAG, "FavoriteDialogView 讀取文字String失敗 : " + e);
		}
		bgBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pop_dialog_bg), (int)(700.0f*sif.width/1080.0), (int)(460.0f*sif.real_height/1920.0));
		bgPaint.setColor(Color.WHITE);
		bgPaint.setStyle(Paint.Style.FILL);
		// The white panel starts at 700x460 units; refreshUI later recomputes its height.
		bgRect.set(0, 0, (int)(700.0f*sif.width/1080.0), (int)(460.0f*sif.real_height/1920.0));
		
		btnOkBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pop_dialog_btn_ok), (int)(350.0f*sif.width/1080.0), (int)(110.0f*sif.real_height/1920.0));
		btnCancelBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pop_dialog_btn_cancel), (int)(350.0f*sif.width/1080.0), (int)(110.0f*sif.real_height/1920.0));
		btnOkBmpX = 0;
		// The button row starts at 350 units and is 110 tall, so it ends at the panel's 460
		// bottom.
		btnOkBmpY = (int)(350.0f*sif.real_height/1920.0);
		btnCancelBmpX = (int)(350.0f*sif.width/1080.0);
		btnCancelBmpY = (int)(350.0f*sif.real_height/1920.0);
		// horizontal split between the two buttons
		touchX = (int)(350.0f*sif.width/1080.0);
		touchY = (int)(350.0f*sif.real_height/1920.0);
		
		pLogout.setTextSize((int)(56.0f*sif.real_height/1920.0));
		pLogout.setColor(Color.argb(255, 102, 102, 102));
		sLogoutLay = new StaticLayout(logout, pLogout, (int)Math.ceil(pLogout.measureText(logout)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		logoutX = (int)(40.0f*sif.width/1080.0);
		logoutY = (int)(50.0f*sif.real_height/1920.0);
		lineBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pop_dialog_bgline), (int)(630.0f*sif.width/1080.0), (int)(6.0f*sif.real_height/1920.0));
		lineBmpX = (int)(40.0f*sif.width/1080.0);
		lineBmpY = (int)(90.0f*sif.real_height/1920.0) + sLogoutLay.getHeight();
		
		pComment.setTextSize((int)(56.0f*sif.real_height/1920.0));
		pComment.setColor(Color.argb(255, 102, 102, 102));
		sCommentLay = new StaticLayout(comment, pComment, (int)Math.ceil(pComment.measureText(comment)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		commentX = (int)(40.0f*sif.width/1080.0);
		commentY = (int)(140.0f*sif.real_height/1920.0) + sLogoutLay.getHeight();
		
		pOk.setTextSize((int)(56.0f*sif.real_height/1920.0));
		pOk.setColor(Color.argb(255, 102, 102, 102));
		sOkLay = new StaticLayout(ok, pOk, (int)Math.ceil(pOk.measureText(ok)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		// 525 is the middle of the right half (350 to 700), and 175 below is the middle of the
		// left half, so each label is centred over its button.
		okX = (int)((525.0f*sif.width/1080.0) - pOk.measureText(ok)/2);
		// 405 is the vertical middle of the button row (350 + 110/2), minus half the text height.
		okY = (int)(405.0f*sif.real_height/1920.0) - sOkLay.getHeight()/2;
		
		pCancel.setTextSize((int)(56.0f*sif.real_height/1920.0));
		pCancel.setColor(Color.argb(255, 102, 102, 102));
		sCancelLay = new StaticLayout(cancel, pCancel, (int)Math.ceil(pCancel.measureText(cancel)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		cancelX = (int)((175.0f*sif.width/1080.0) - pCancel.measureText(cancel)/2);
		cancelY = (int)(405.0f*sif.real_height/1920.0) - sCancelLay.getHeight()/2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(bgRect, bgPaint);
		// The ok image is drawn in the right-hand slot and the cancel image in the left, matching
		// the label positions and the touch split.
		canvas.drawBitmap(btnOkBmp,btnCancelBmpX,btnCancelBmpY, null);
		canvas.drawBitmap(btnCancelBmp,btnOkBmpX,btnOkBmpY, null);
		canvas.drawBitmap(lineBmp, lineBmpX, lineBmpY, null);
		drawText(canvas,sLogoutLay,logoutX,logoutY);
		drawText(canvas,sCommentLay,commentX,commentY);
		drawText(canvas,sOkLay,okX,okY);
		drawText(canvas,sCancelLay,cancelX,cancelY);
	}
	
	/**
	 * Each layout draws at its own origin, so the canvas is translated first; restore in finally
	 * undoes that even if draw throws, and the outer catch swallows the error.
	 */
	public void drawText(Canvas canvas, StaticLayout slay,int x,int y){
		try {
			try {
				canvas.save();
				canvas.translate(x, y);
				slay.draw(canvas);
			}finally{
				canvas.restore();
			}
		}catch(Exception e){
			// drawing failures are ignored
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches go straight to the default handling when no listener is set.
		if (OnDialogClickListener != null) {
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				float startx = event.getX();
                float starty = event.getY();
                Log.e(TAG, "touch dialog down x : " + startx + " y : " + starty);
                // Only a press below the top of the button row counts; a press exactly on touchX
                // fires neither type.
                if (starty > touchY) {
                	if (startx < touchX) {
                		OnDialogClickListener.onDialogClick(DialogType.CANCEL);
					}else if(startx > touchX){
						OnDialogClickListener.onDialogClick(DialogType.OK);
					}
				}
				break;
			}
		}
		// The result of the superclass decides whether later events of this gesture are delivered.
		return super.onTouchEvent(event);
	}
	
	public void setOnDialogClickListener(OnDialogClickListener l){
		OnDialogClickListener = l;
	}
	
	/**
	 * Each setter rebuilds the whole layout, so setting several strings runs refreshUI once per
	 * call.
	 */
	public void setComment(String str){
		comment = str;
		refreshUI();
	}
	
	public void setTitle(String str){
		logout = str;
		refreshUI();
	}
	
	public void setOk(String str){
		ok = str;
		refreshUI();
	}
	
	public void setCencel(String str){
		cancel = str;
		refreshUI();
	}
	
	/**
	 * The height is the comment's bottom plus a 50-unit gap plus the 110-unit button row; for
	 * example, with commentY 215 and a comment 75 high, it gives 450 on a 1920-high screen.
	 */
	public int getCellHeight(){
		return (int) (commentY + sCommentLay.getHeight() + 50.0f*sif.real_height/1920.0 + 110.0f*sif.real_height/1920.0);
	}
	
	/**
	 * Every position is recomputed from the current strings so that the buttons and background
	 * follow the comment's wrapped height.
	 */
	public void refreshUI(){
		lineBmpX = (int)(40.0f*sif.width/1080.0);
		// lineBmpY is computed from the title layout as it was before the rebuild on the next
		// line.
		lineBmpY = (int)(90.0f*sif.real_height/1920.0) + sLogoutLay.getHeight();
		sLogoutLay = new StaticLayout(logout, pLogout, (int)Math.ceil(pLogout.measureText(logout)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		logoutX = (int)(40.0f*sif.width/1080.0);
		logoutY = (int)(50.0f*sif.real_height/1920.0);
		
		// The comment width is capped at 650 units, so longer text wraps; on a 1080-wide screen an
		// 900 px comment becomes a two-line layout.
		int commentwithd = (int) pComment.measureText(comment) >(int)(650.0f*sif.width/1080.0)?(int)(650.0f*sif.width/1080.0):(int) pComment.measureText(comment);
		sCommentLay = new StaticLayout(comment, pComment, commentwithd, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		commentX = (int)(40.0f*sif.width/1080.0);
		commentY = (int)(140.0f*sif.real_height/1920.0) + sLogoutLay.getHeight();
		
		sOkLay = new StaticLayout(ok, pOk, (int)Math.ceil(pOk.measureText(ok)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		okX = (int)((525.0f*sif.width/1080.0) - pOk.measureText(ok)/2);
		// The label is centred in the button row: the bottom of the comment, plus the 50-unit gap,
		// plus half of the 110-unit row, minus half the label height.
		okY = (int)(commentY + sCommentLay.getHeight() + 50.0f*sif.real_height/1920.0 + 110.0f*sif.real_height/1920.0/2) - sOkLay.getHeight()/2;
		
		sCancelLay = new StaticLayout(cancel, pCancel, (int)Math.ceil(pCancel.measureText(cancel)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		cancelX = (int)((175.0f*sif.width/1080.0) - pCancel.measureText(cancel)/2);
		cancelY = (int)(commentY + sCommentLay.getHeight() + 50.0f*sif.real_height/1920.0 + 110.0f*sif.real_height/1920.0/2) - sOkLay.getHeight()/2;
		
		btnOkBmpX = 0;
		btnOkBmpY = (int)(commentY + sCommentLay.getHeight() + 50.0f*sif.real_height/1920.0);
		btnCancelBmpX = (int)(350.0f*sif.width/1080.0);
		btnCancelBmpY = (int)(commentY + sCommentLay.getHeight() + 50.0f*sif.real_height/1920.0);
		
		// Using getCellHeight here keeps the panel tall enough to cover the moved button row.
		bgRect.set(0, 0, (int)(700.0f*sif.width/1080.0), getCellHeight());
		touchY = (int)(commentY + sCommentLay.getHeight() + 50.0f*sif.real_height/1920.0);
		// postInvalidate queues a redraw and can also be called from a thread other than the UI
		// thread.
		postInvalidate();
	}
}

/*
 * Draws a share-target picker on a 1080×1920 reference grid scaled by sif.width/1080 and
 * sif.real_height/1920. It shows two 200×200 icons with a label centred under each, a horizontal
 * rule and a cancel label. The constructor decodes the bitmaps and builds the text layouts once,
 * and onDraw only paints them. onTouchEvent turns a press below the rule into Cancel and a press
 * inside either icon rectangle into Wechat or Weibo for the registered listener. setComment and
 * setTitle store a string and call refreshUI, which rebuilds the cancel and comment layouts and
 * schedules a redraw.
 */
package com.midadex.tailike.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

/**
 *
 * 選擇欲分享的網站位置
 */
public class ShareSelectDialogView extends View{

	public enum DialogType {
		Cancel,
		Wechat,
		Weibo
	}

	/**
	 * 取得對話框資訊回傳的Listener
	 */
    public interface OnDialogClickListener{
    	void onDialogClick(DialogType type);
    }
    /**
     * Null until setOnDialogClickListener is called, and while it is null no press is reported.
     */
    OnDialogClickListener OnDialogClickListener;

	String TAG = ShareSelectDialogView.class.getName(); 
	
	String cancelText = "取消";//取消文字
	TextPaint pCancelText = new TextPaint();
	
	String comment = "确定要登出吗？";//說明文字
	TextPaint pComment = new TextPaint();
	
	String wechatText = "微信";//微信文字
	TextPaint pWechatText = new TextPaint();
	
	String weiboText = "微博";//微博文字
	TextPaint pWeiboText = new TextPaint();
	
	Paint linePaint = new Paint();

	ScreenInfoUtil sif;//螢幕資訊類別 
	Bitmap bgBmp;//背景圖
	Bitmap wechatBmp;//微信圖
	Bitmap weiboBmp;//微博圖
	int wechatBmpX,wechatBmpY,weiboBmpX,weiboBmpY;
	int touchX,touchY;
	StaticLayout sWechatTextLay;//微信文字
	int wechatTextX,wechatTextY;
	StaticLayout sWeiboTextLay;//微博文字
	int weiboTextX,weiboTextY;
	StaticLayout sCancelTextLay;//取消文字
	int cancelTextX,cancelTextY;
	Bitmap lineBmp;//水平線圖
	int lineBmpX,lineBmpY;
	int lineSX,lineSY,lineEX,lineEY;
	StaticLayout sCommentLay;//說明文字
	int commentX,commentY;
	
	/**
	 * 建構子
	 * @param context
	 */
	public ShareSelectDialogView(Context context) {
		super(context);
		sif = new ScreenInfoUtil(context);
		
		// 嘗試讀取文字檔
		try{
			// If a lookup throws, the remaining strings keep their inline defaults.
			wechatText = sif.context.getString(R.string.wechat);
			weiboText = sif.context.getString(R.string.weibo);
			comment = sif.context.getString(R.string.dialog_msg0001);
			cancelText = sif.context.getString(R.string.cancel);
		}catch(Exception ex){
			Log.d(TAG, "LoginFaileDialogView 讀取文字String失敗 : " + ex);
		}
		
		//背景圖
		bgBmp = BitmapFactory.decodeResource( getResources(),R.drawable.pop_dialog_bg );
		// The background is 880×740 on the reference grid, and the rule drawn later runs from x =
		// 3 to 877 inside that width.
		bgBmp = ZoomBitmapUtil.zoomBitmap(bgBmp,(int)(880*sif.width/1080),(int)(740*sif.real_height/1920));
		//微信圖
		wechatBmp = BitmapFactory.decodeResource( getResources(),R.drawable.icon_wechat );
		wechatBmp = ZoomBitmapUtil.zoomBitmap(wechatBmp,(int)(200*sif.width/1080),(int)(200*sif.real_height/1920));
		//微博圖
		weiboBmp = BitmapFactory.decodeResource( getResources(),R.drawable.icon_weibo );
		weiboBmp = ZoomBitmapUtil.zoomBitmap(weiboBmp,(int)(200*sif.width/1080),(int)(200*sif.real_height/1920));
		// The icons cover x 60–260 and 310–510, with a 50-unit gap between them, and both span y
		// 80–280 on the reference grid.
		wechatBmpX = (int)(60*sif.width/1080);
		wechatBmpY = (int)(80*sif.real_height/1920);
		weiboBmpX = (int)(310*sif.width/1080);
		weiboBmpY = (int)(80*sif.real_height/1920);
		touchX = (int)(560*sif.real_height/1920);
		// touchY uses the same 560 as the rule's y, so the strip below the rule is the cancel
		// area.
		touchY = (int)(560*sif.real_height/1920);
		
		pWechatText.setTextSize( (int)(56*sif.real_height/1920) );
		pWechatText.setColor( Color.argb(255, 102, 102, 102) );
		sWechatTextLay = new StaticLayout(wechatText,pWechatText,(int)Math.ceil(pWechatText.measureText(wechatText)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		// Centres the label on x = 160, the middle of the WeChat icon (60 + 200/2). The Weibo
		// label uses 410 = 310 + 100. Both start at y = 300, just below the icons' bottom edge at
		// 280.
		wechatTextX = (int)((160*sif.width/1080)-(pWechatText.measureText(wechatText)/2));
		wechatTextY = (int)(300*sif.real_height/1920);
		
		pWeiboText.setTextSize( (int)(56*sif.real_height/1920) );
		pWeiboText.setColor( Color.argb(255, 102, 102, 102) );
		sWeiboTextLay = new StaticLayout(weiboText,pWeiboText,(int)Math.ceil(pWeiboText.measureText(weiboText)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		weiboTextX = (int)((410*sif.width/1080)-(pWeiboText.measureText(weiboText)/2));
		weiboTextY = (int)(300*sif.real_height/1920);
		
		pCancelText.setTextSize( (int)(66*sif.real_height/1920) );
		pCancelText.setColor( Color.argb(255, 102, 102, 102) );
		sCancelTextLay = new StaticLayout(cancelText,pCancelText,(int)Math.ceil(pCancelText.measureText(cancelText)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		// The cancel label is centred on x = 440, half of the 880-wide background, and on y = 650,
		// the middle of the 560–740 strip below the rule.
		cancelTextX = (int)((440*sif.width/1080)-(pCancelText.measureText(cancelText)/2));
		cancelTextY = (int)(650*sif.real_height/1920) - sCancelTextLay.getHeight()/2;
		
		lineBmp = BitmapFactory.decodeResource( getResources(),R.drawable.pop_dialog_bgline);
		lineBmp = ZoomBitmapUtil.zoomBitmap(lineBmp,(int)(630*sif.width/1080),(int)(6*sif.real_height/1920));
		lineBmpX = (int)(40*sif.width/1080);
		// The offset is 90 reference units plus the cancel layout's height, so it changes with the
		// cancel text size.
		lineBmpY = (int)(90*sif.real_height/1920) + sCancelTextLay.getHeight();
		
		linePaint.setColor(Color.argb(255, 119, 150, 23));
		linePaint.setStrokeWidth(3);
		lineSX = 3;
		lineSY = (int)(560*sif.real_height/1920);
		lineEX = (int)(877*sif.width/1080);
		lineEY = (int)(560*sif.real_height/1920);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bgBmp, 0, 0,null);
		
		canvas.drawBitmap(wechatBmp, wechatBmpX, wechatBmpY,null);
		canvas.drawBitmap(weiboBmp, weiboBmpX, weiboBmpY,null);
		
		// The rule is drawn at touchY's height, marking the edge between the icon area and the
		// cancel area.
		canvas.drawLine(lineSX, lineSY, lineEX, lineEY, linePaint);
		
		//取消文字
		canvas.save();
		canvas.translate(cancelTextX, cancelTextY);
		sCancelTextLay.draw(canvas);
		canvas.restore();
		//微信文字
		canvas.save();
		canvas.translate(wechatTextX, wechatTextY);
		sWechatTextLay.draw(canvas);
		canvas.restore();
		//微博文字
		canvas.save();
		canvas.translate(weiboTextX, weiboTextY);
		sWeiboTextLay.draw(canvas);
		canvas.restore();
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_DOWN is examined. A press below touchY reports Cancel whatever its x. Above
        // it, each icon is hit-tested with strict bounds. On a 1080×1920 screen a press at (100,
        // 150) reports Wechat, while one at (280, 150) lands in the gap between the icons and
        // reports nothing.
        if(OnDialogClickListener != null){
        	switch (event.getAction()) {
    		case MotionEvent.ACTION_DOWN:
    			float startx = event.getX();
    	    	float starty = event.getY();
    	    	
    	    	Log.e(TAG, "touch dialog down x : " + startx + " y : " + starty);
    	    	
    	    	//點選下方區域視為取消
    	    	if(starty > touchY){
    	    		//點選取消
    	    		OnDialogClickListener.onDialogClick(DialogType.Cancel);
    	    	}else {
    	    		boolean isTouchWechatX = false;
    	    		// The bounds reuse the same 200-unit scaling as the icon bitmaps, and a press
    	    		// exactly on an edge does not count.
    	    		if(startx>wechatBmpX && startx<wechatBmpX+(int)(200*sif.width/1080)){
    	    			isTouchWechatX = true;
    	    		}
    	    		boolean isTouchWechatY = false;
    	    		if(starty>wechatBmpY && starty<wechatBmpY+(int)(200*sif.real_height/1920)){
    	    			isTouchWechatY = true;
    	    		}
    	    		
    	    		//點選微信
        	    	if( isTouchWechatX && isTouchWechatY ){
        	    		OnDialogClickListener.onDialogClick(DialogType.Wechat);
        	    	}
        	    	
        	    	// The two icon rectangles do not overlap, so at most one of the Wechat and
        	    	// Weibo callbacks runs per press.
        	    	boolean isTouchWeiboBmpX = false;
    	    		if(startx>weiboBmpX && startx<weiboBmpX+(int)(200*sif.width/1080)){
    	    			isTouchWeiboBmpX = true;
    	    		}
    	    		boolean isTouchAddSever = false;
    	    		if(starty>weiboBmpY && starty<weiboBmpY+(int)(200*sif.real_height/1920)){
    	    			isTouchAddSever = true;
    	    		}
        	    	//點選微博
        	    	if( isTouchWeiboBmpX && isTouchAddSever ){
        	    		OnDialogClickListener.onDialogClick(DialogType.Weibo);
        	    	}
    	    	}
    	    	
    			break;
    		}	
        }
        // The event always goes on to the default handling, and its result is returned.
        return super.onTouchEvent(event);
    }
	
	/**
	 * 設定對話框點選的Listener
	 * @param l
	 */
	public void setOnDialogClickListener(OnDialogClickListener l){
		OnDialogClickListener = l;
	}
	
	/**
	 * 設定說明文字
	 * @param text
	 */
	public void setComment(String text){
		// The text is laid out in refreshUI, which caps its width.
		comment = text;
		refreshUI();
	}
	
	/**
	 * 設定標題文字
	 * @param title
	 */
	public void setTitle(String title){
		// Despite the method name, this replaces the cancel label's text.
		cancelText = title;
		refreshUI();
	}
	
	/**
	 * 更新介面
	 */
	public void refreshUI(){
		lineBmpX = (int)(40*sif.width/1080);
		// Uses the height of the cancel layout that existed before this call, because
		// sCancelTextLay is rebuilt only on the next line.
		lineBmpY = (int)(90*sif.real_height/1920) + sCancelTextLay.getHeight();
		//取消文字
		sCancelTextLay = new StaticLayout(cancelText,pCancelText,(int)Math.ceil(pCancelText.measureText(cancelText)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		// refreshUI keeps the cancel text at the constructor's
		// centred position at y = 650.
		cancelTextX = (int)((440*sif.width/1080)-(pCancelText.measureText(cancelText)/2));
		cancelTextY = (int)(650*sif.real_height/1920) - sCancelTextLay.getHeight()/2;
		//說明文字
		int commentWidth =  (int)pComment.measureText(comment) > (int)(700*sif.width/1080) ? (int)(700*sif.width/1080) : (int)pComment.measureText(comment);
		sCommentLay = new StaticLayout(comment,pComment, commentWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		commentX = (int)(40*sif.width/1080);
		// The comment is placed 140 reference units down plus the new cancel layout's height.
		commentY = (int)(140*sif.real_height/1920) + sCancelTextLay.getHeight();
		
		// Schedules the redraw through the view's message queue, so the setters may also be called
		// off the UI thread.
		postInvalidate();
	}
	
}

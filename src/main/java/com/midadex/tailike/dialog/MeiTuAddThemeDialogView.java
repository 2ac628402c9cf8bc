/*
 * Builds a fixed-size dialog panel for naming a theme, with every position taken from a 1080×1920
 * reference grid and scaled by sif.width/1080 across and sif.real_height/1920 down. The
 * constructor decodes and scales the background, button and icon bitmaps, measures single-line
 * text layouts, and adds an EditText child over an outlined box. dispatchDraw paints these pieces
 * under the EditText, and onTouchEvent turns a press in the button strip into OK or CANCEL for the
 * registered listener. Each text or icon setter changes one field and then calls refreshUI, which
 * rebuilds the layouts and their positions and schedules a redraw.
 */
package com.midadex.tailike.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

/**
 * 新增主題名稱的View
 */
public class MeiTuAddThemeDialogView extends RelativeLayout{

	/**
	 * Value passed to the listener: OK for a press right of touchX and CANCEL for one left of it,
	 * both only below touchY.
	 */
	public enum DialogType {
		OK,
		CANCEL
	}

	/**
	 * 取得對話框資訊回傳的Listener
	 */
    public interface OnMeiTuDialogClickListener{
    	void onDialogClick(DialogType type);
    }
    /**
     * Stays null until setMeiTuOnDialogClickListener is called, and while it is null onTouchEvent
     * reports nothing.
     */
    OnMeiTuDialogClickListener OnDialogClickListener;

	String TAG = MeiTuAddThemeDialogView.class.getName();

	String titleText = "影片主题标题";//標題文字
	TextPaint pTitleText = new TextPaint();

	String ok = "确定";//確定文字
	TextPaint pOk = new TextPaint();

	String cancel = "取消";//取消文字
	TextPaint pCancel = new TextPaint();

	RectF themeNameRect = new RectF();
	Paint outLinePaint = new Paint();

	ScreenInfoUtil sif;//螢幕資訊類別 
	Bitmap bgBmp;//背景圖
	Bitmap btnOkBmp;//確定按鈕圖
	Bitmap btnCancelBmp;//取消按鈕圖
	/**
	 * Both buttons sit at y = 310 on the reference grid, one at x = 0 and the other at x = 490, so
	 * the two 490-wide bitmaps fill the 980-wide background side by side.
	 */
	int btnOkBmpX,btnOkBmpY,btnCancelBmpX,btnCancelBmpY;
	/**
	 * Split point for presses: a y below touchY falls in the button strip, and x on either side of
	 * touchX chooses the button.
	 */
	int touchX,touchY;
	StaticLayout sTitleTextLay;//標題文字
	int titleTextX,titleTextY;
	Bitmap iconBmp;//主題圖
	int iconBmpX,iconBmpY;
	StaticLayout sOkLay;//確定文字
	int okX,okY;
	StaticLayout sCancelLay;//取消文字
	int cancelX,cancelY;

	int nameX,nameY;
	EditText et;
	/**
	 * 建構子
	 * @param context
	 */
	public MeiTuAddThemeDialogView(Context context) {
		super(context);
		sif = new ScreenInfoUtil(context);

		// 嘗試讀取文字檔
		try{
			// If a lookup throws, the strings not yet read keep their inline defaults, and those
			// already read are kept.
			ok = sif.context.getString(R.string.ok);
			cancel = sif.context.getString(R.string.cancel);
			titleText = sif.context.getString(R.string.mei_add_theme_title);
		}catch(Exception ex){
			Log.d(TAG, " 讀取文字String失敗 : " + ex);
		}

		//背景圖
		bgBmp = BitmapFactory.decodeResource( getResources(),R.drawable.pop_dialog_bg );
		// The background is 980×480 on the reference grid. On a 720×1280 screen that gives 653×320
		// pixels.
		bgBmp = ZoomBitmapUtil.zoomBitmap(bgBmp,(int)(980*sif.width/1080),(int)(480*sif.real_height/1920));
		//確定按鈕圖
		btnOkBmp = BitmapFactory.decodeResource( getResources(),R.drawable.pop_dialog_btn_ok );
		btnOkBmp = ZoomBitmapUtil.zoomBitmap(btnOkBmp,(int)(490*sif.width/1080),(int)(170*sif.real_height/1920));
		//取消按鈕圖
		btnCancelBmp = BitmapFactory.decodeResource( getResources(),R.drawable.pop_dialog_btn_cancel );
		btnCancelBmp = ZoomBitmapUtil.zoomBitmap(btnCancelBmp,(int)(490*sif.width/1080),(int)(170*sif.real_height/1920));
		btnOkBmpX = 0;
		btnOkBmpY = (int)(310*sif.real_height/1920);
		btnCancelBmpX = (int)(490*sif.width/1080);
		btnCancelBmpY = (int)(310*sif.real_height/1920);
		// The touch split is derived from width/1080, so it lines up
		// with the button edge at 490*width/1080.
		touchX = (int)(490*sif.width/1080);
		touchY = (int)(310*sif.real_height/1920);

		pTitleText.setTextSize( (int)(56*sif.real_height/1920) );
		pTitleText.setColor( Color.argb(255, 51, 51, 51) );
		pTitleText.setFakeBoldText(true);
		// The layout width is the title's measured width rounded up, so the text is not wrapped to
		// a narrower fixed box.
		sTitleTextLay = new StaticLayout(titleText,pTitleText,(int)Math.ceil(pTitleText.measureText(titleText)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		titleTextX = (int)(320*sif.width/1080);
		titleTextY = (int)(75*sif.real_height/1920);

		iconBmp = BitmapFactory.decodeResource( getResources(),R.drawable.meitu_icon_theme205 );
		iconBmp = ZoomBitmapUtil.zoomBitmap(iconBmp,(int)(230*sif.width/1080),(int)(230*sif.real_height/1920));
		iconBmpX = (int)(40*sif.width/1080);
		iconBmpY = (int)(40*sif.real_height/1920);

		pOk.setTextSize( (int)(65*sif.real_height/1920) );
		pOk.setColor( Color.argb(255, 136, 136, 136) );
		sOkLay = new StaticLayout(ok,pOk,(int)Math.ceil(pOk.measureText(ok)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		// Centres the OK label on x = 735, the middle of the right button (490 + 490/2), so a
		// label 130 px wide on a 1080-wide screen starts at 735 − 65 = 670. okY centres it on y =
		// 395, the middle of the 310–480 button strip.
		okX = (int)((735*sif.width/1080)-(pOk.measureText(ok)/2));
		okY = (int)(395*sif.real_height/1920) - sOkLay.getHeight()/2;

		pCancel.setTextSize( (int)(65*sif.real_height/1920) );
		pCancel.setColor( Color.argb(255, 136, 136, 136) );
		sCancelLay = new StaticLayout(cancel,pCancel,(int)Math.ceil(pCancel.measureText(cancel)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		// Centres the cancel label on x = 245, the middle of the left button (0 + 490/2), at the
		// same height as the OK label.
		cancelX = (int)((245*sif.width/1080)-(pCancel.measureText(cancel)/2));
		cancelY = (int)(395*sif.real_height/1920) - sCancelLay.getHeight()/2;

		nameX = (int)(320*sif.width/1080);
		// The input box starts 30 reference units below the title's top plus the title layout's
		// height, so a taller title pushes it down. For example, a 70 px title on a 1920-high
		// screen gives nameY = 105 + 70 = 175.
		nameY = (int)(105*sif.real_height/1920) + sTitleTextLay.getHeight();
		// The outline has the same 620×90 size and origin as the EditText, so it frames the input.
		themeNameRect.set( nameX,nameY, nameX+(int)(620*sif.width/1080),nameY+(int)(90*sif.real_height/1920) );
		outLinePaint.setColor(Color.argb(255, 204, 204, 204));
		outLinePaint.setStrokeWidth(3);
		outLinePaint.setStyle(Paint.Style.STROKE);

		et = new EditText(context);
		LayoutParams rrl = new LayoutParams((int)(620*sif.width/1080),(int)(90*sif.real_height/1920));
		// The margins place the child at the same nameX/nameY as themeNameRect inside this
		// RelativeLayout.
		rrl.setMargins(nameX, nameY, 0, 0);
		et.setPadding((int)(20*sif.width/1080), (int)(20*sif.width/1080), (int)(20*sif.width/1080), (int)(20*sif.width/1080));
		et.setLayoutParams(rrl);
		et.setBackgroundColor(Color.TRANSPARENT);
		et.setHint(R.string.mei_input_theme_name);
		// Limits the typed theme name to 50 characters.
		et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
		addView(et);

		et.setGravity(Gravity.CENTER_VERTICAL);
		TextPaint pet = et.getPaint();
		pet.setTextSize((int)(45*sif.real_height/1920));
		et.setSingleLine();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The view's own drawing happens before super.dispatchDraw at the end, so the EditText
		// child is painted over the background and outline instead of being covered by them.
		canvas.drawBitmap(bgBmp, 0, 0,null);

		// The OK bitmap goes at the right-hand coordinates and the cancel bitmap at the left-hand
		// ones. This matches the label centres (OK at 735, cancel at 245) and the touch split,
		// which maps the right side to OK.
		canvas.drawBitmap(btnOkBmp, btnCancelBmpX, btnCancelBmpY,null);
		canvas.drawBitmap(btnCancelBmp, btnOkBmpX, btnOkBmpY,null);
		canvas.drawBitmap(iconBmp, iconBmpX, iconBmpY,null);

		//標題文字
		canvas.save();
		// A StaticLayout draws from its own origin, so the canvas is moved to the label position
		// and restored afterwards.
		canvas.translate(titleTextX, titleTextY);
		sTitleTextLay.draw(canvas);
		canvas.restore();
		//確定文字
		canvas.save();
		canvas.translate(okX, okY);
		sOkLay.draw(canvas);
		canvas.restore();
		//取消文字
		canvas.save();
		canvas.translate(cancelX, cancelY);
		sCancelLay.draw(canvas);
		canvas.restore();
		//主題名稱邊框
		canvas.drawRect(themeNameRect, outLinePaint);
		
		super.dispatchDraw(canvas);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_DOWN is examined, so one press gives at most one callback. A press exactly
        // at touchX, or at or above touchY, reports nothing. On a 1080×1920 screen touchX = 490
        // and touchY = 310, so a press at (600, 400) reports OK and one at (200, 400) reports
        // CANCEL.
        if(OnDialogClickListener != null){
        	switch (event.getAction()) {
    		case MotionEvent.ACTION_DOWN:
    			float startx = event.getX();
    	    	float starty = event.getY();
    	    	
    	    	Log.e(TAG, "touch dialog down x : " + startx + " y : " + starty);
    	    	
    	    	//點選確認與取消才生效
    	    	if(starty > touchY){
    	    		if(startx < touchX){
        	    		//點選取消
        	    		OnDialogClickListener.onDialogClick(DialogType.CANCEL);
        	    	}else  if(startx > touchX){
        	    		//點選確定
        	    		OnDialogClickListener.onDialogClick(DialogType.OK);
        	    	}
    	    	}
    	    	
    			break;
    		}	
        }
        // The event always goes on to the default handling, so the return value comes from the
        // superclass whether or not a callback ran.
        return super.onTouchEvent(event);
    }
	
	/**
	 * 設定對話框點選的Listener
	 * @param l
	 */
	public void setMeiTuOnDialogClickListener(OnMeiTuDialogClickListener l){
		OnDialogClickListener = l;
	}
	
	/**
	 * 設定標題文字
	 * @param title
	 */
	public void setTitle(String title){
		titleText = title;
		refreshUI();
	}
	/**
	 * 設定確認文字
	 * @param okText
	 */
	public void setOk(String okText){
		ok = okText;
		refreshUI();
	}
	/**
	 * 設定取消文字
	 * @param cancelText
	 */
	public void setCencel(String cancelText){
		cancel = cancelText;
		refreshUI();
	}
	/**
	 * 設定輸入框提示文字
	 * @param hint
	 */
	public void setInputHint(String hint){
		et.setHint(hint);
		refreshUI();
	}
	/**
	 * 設定icon
	 * @param resId
	 */
	public void setIcon(int resId){
		// Scaled to the same 230×230 reference size as the constructor's icon, so a replacement
		// fills the same slot.
		iconBmp = BitmapFactory.decodeResource( getResources(),resId );
		iconBmp = ZoomBitmapUtil.zoomBitmap(iconBmp,(int)(230*sif.width/1080),(int)(230*sif.real_height/1920));
		refreshUI();
	}

	/**
	 * 回傳輸入的主題名稱
	 * @return
	 */
	public String getThemeName(){
		// Returns the text exactly as typed, without trimming. It is empty if nothing has been
		// entered.
		String name = et.getText().toString();
		return name;
	}

	/**
	 * 更新介面
	 */
	public void refreshUI(){
		//icon
		iconBmpX = (int)(40*sif.width/1080);
		// Only the icon, title and button-label positions are recomputed. The input box, its
		// outline and the button bitmaps keep the places set in the constructor, so a title of a
		// different height does not move the input box.
		iconBmpY = (int)(40*sif.real_height/1920);
		//標題文字
		sTitleTextLay = new StaticLayout(titleText,pTitleText,(int)Math.ceil(pTitleText.measureText(titleText)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		titleTextX = (int)(320*sif.width/1080);
		titleTextY = (int)(75*sif.real_height/1920);
		//確定文字
		sOkLay = new StaticLayout(ok,pOk,(int)Math.ceil(pOk.measureText(ok)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		okX = (int)((735*sif.width/1080)-(pOk.measureText(ok)/2));
		okY = (int)(395*sif.real_height/1920) - sOkLay.getHeight()/2;
		//取消文字
		sCancelLay = new StaticLayout(cancel,pCancel,(int)Math.ceil(pCancel.measureText(cancel)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		cancelX = (int)((245*sif.width/1080)-(pCancel.measureText(cancel)/2));
		cancelY = (int)(395*sif.real_height/1920) - sCancelLay.getHeight()/2;

		// postInvalidate schedules the redraw through the view's message queue, so it can also be
		// called from a thread other than the UI thread.
		postInvalidate();
	}


}

/*
 * Shows a two-row choice panel of 980 by 300 design units: an upper and a lower label split by a
 * grey line at 149, with a check mark beside one of them. A touch reports which row was pressed to
 * the single OnBtnClickListener. Only check() moves the mark and flips isUp, so the listener
 * decides whether a press changes the selection.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

public class SettingViewCell extends View {	
	String TAG = SettingViewCell.class.getName();
	ScreenInfoUtil sif;	
	Bitmap bkbmp;
	
	Bitmap checkBmp;
	int checkBmpX , checkBmpY;
	Paint linePaint = new Paint();
	int lineX , lineY , lineEX , lineEY;
	
	StaticLayout sTextUp;
	String textUp = "";
	TextPaint pTextUp = new TextPaint();
	int textUpX , textUpY;
	
	StaticLayout sTextDown;
	String textDown = "";
	TextPaint pTextDown = new TextPaint();
	int textDownX , textDownY;
	
	/**
	 * True while the check mark is in the upper row; read through isCheckUp.
	 */
	boolean isUp = true;
	
	
	public enum ClickType{
		Up , Down
	}
	public interface OnBtnClickListener{
		void onBtnClick(View v , ClickType type);
	}
		
	OnBtnClickListener OnBtnClickListener;
	
	public SettingViewCell(Context context) {
		super(context);	
		init(context);
	}
	private void init(Context context) {		
		sif = new ScreenInfoUtil(context);		
		bkbmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_setup)
			 , (int)(980 * sif.width/1080),	(int)(300 * sif.real_height/1920));
		
		
		checkBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_check)
			 , (int)(70 * sif.width/1080),	(int)(70 * sif.real_height/1920));
		
		checkBmpX = (int)(860 * sif.width/1080);
		checkBmpY = (int)(40 * sif.real_height/1920);
		
		linePaint.setColor(Color.argb(255, 207, 207, 207));
		// The stroke width is a fixed 2 pixels and is not scaled like the other sizes.
		linePaint.setStrokeWidth(2);
		lineX = 0;
		lineY = (int)(149 * sif.real_height/1920);
		lineEX = (int)(980 * sif.width/1080);
		lineEY = (int)(149 * sif.real_height/1920);
		
		pTextUp.setTextSize((int) (56 * sif.real_height / 1920));	
		pTextUp.setFakeBoldText(true);
		pTextUp.setColor(Color.argb(255, 102, 102, 102));
		// The layouts are built here, after the paints are set up, so onDraw always has one to
		// draw even before the owner sets any text.
		setTextUp(textUp);
		
		pTextDown.setTextSize((int) (56 * sif.real_height / 1920));	
		pTextDown.setFakeBoldText(true);
		pTextDown.setColor(Color.argb(255, 102, 102, 102));
		setTextDown(textDown);
		
	}
	@Override
	protected void onDraw(Canvas canvas) {	
		canvas.drawBitmap(bkbmp , 0.0f , 0.0f , null);
		canvas.drawLine(lineX, lineY, lineEX, lineEY, linePaint);
		canvas.drawBitmap(checkBmp , checkBmpX,	checkBmpY	 , null);
		
		canvas.save();	
		canvas.translate(textUpX, textUpY);
		sTextUp.draw(canvas);
		canvas.restore();
		
		canvas.save();	
		canvas.translate(textDownX, textDownY);
		sTextDown.draw(canvas);
		canvas.restore();
	}
	
	public void setTextUp(String text){
		textUp = text;	
		sTextUp = new StaticLayout(text, pTextUp, (int)Math.ceil(pTextUp.measureText(textUp)) ,Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);	
		textUpX = (int)(50 * sif.width/1080);
		textUpY = (int)(75 * sif.real_height/1920 - sTextUp.getHeight()/2);
		postInvalidate();
	}
	public void setTextDown(String text){
		textDown = text;
		sTextDown = new StaticLayout(text, pTextDown, (int)Math.ceil(pTextDown.measureText(textDown)) ,Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);	
		textDownX = (int)(50 * sif.width/1080);
		// Centres the lower label on 225 design units, the middle of the second 150-unit row, just
		// as the upper one is centred on 75.
		textDownY = (int)(225 * sif.real_height/1920 - sTextDown.getHeight()/2);
		postInvalidate();
	}
	
	/**
	 * Toggles between the two rows. The 70-unit mark sits at 40 in the upper row or 190 in the
	 * lower, which centres it on 75 or 225, the middle of each row.
	 */
	public void check(){
		if(isUp){
			checkBmpY = (int)(190 * sif.real_height/1920);	
			postInvalidate();
			isUp = false;
		}else{
			checkBmpY = (int)(40 * sif.real_height/1920);	
			postInvalidate();
			isUp = true;
		}
	}
	
	public boolean isCheckUp(){
		return isUp;
	}
	
	
	/**
	 * The listener fires on ACTION_DOWN, so a press is reported at once without waiting for
	 * release. Rows split at the divider, 149 design units: y = 100 on a 1920-high screen counts
	 * as Up. The result of View.onTouchEvent is still returned.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(OnBtnClickListener!=null){
				float touchy = event.getY();
				if(touchy < (int)(149 * sif.real_height/1920)){
					OnBtnClickListener.onBtnClick(this,ClickType.Up);
				}else{
					OnBtnClickListener.onBtnClick(this,ClickType.Down);
				}
				
			}
			break;

		default:
			break;
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Replaces any earlier listener, and null stops touch reports.
	 */
	public void setOnBtnClickListener(OnBtnClickListener l){
		OnBtnClickListener = l;
	}
}

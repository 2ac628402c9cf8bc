/*
 * Draws the bottom strip of a score cell as bitmap buttons with centred captions, and tells a
 * listener which button was pressed. init sizes every bitmap, offset and text size from a
 * 1080×1920 design grid using sif.width and sif.real_height, and lays out both captions once.
 * hasScore picks the layout: a left search button beside a right give button, or one wide button
 * showing only the give caption. setHasScore moves the give caption and repaints.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

/**
 * 點評功能OnClickListener的Button狀的Object
 * 點選後即會觸發Listnener
 * @see ViewPointInfoCellScoreButtom.OnBtnClickListener
 *      ViewPointInfoCellScoreButtom.ClickType
 * */
public class ViewPointInfoCellScoreButtom extends View {
	/**
	 * With sif.width 720 and sif.real_height 1280 the background is sized 653 by 133 pixels:
	 * 980·720/1080 = 653.3 and 200·1280/1920 = 133.3, both truncated.
	 */
	private int CELL_WIDTH = 980;
	private int CELL_HEIGHT = 200;

	ScreenInfoUtil sif;
	
	Bitmap cellButtomBmp;
	
	//search score Button
	Bitmap leftBtnBmp;
	int leftBtnX;
	int leftBtnY;
	/**
	 * Field initialisers run right after the View superclass constructor, so getResources()
	 * already works here and the captions exist before init measures them.
	 */
	private String moreText = getResources().getString(R.string.search_score);
	private TextPaint pMoreText = new TextPaint();
	private StaticLayout sMoreTextLay;
	private int moreTextX;
	private int moreTextY;
	
	//give score Button
	Bitmap rightBtnBmp;
	int rightBtnX;
	int rightBtnY;
	private String giveText = getResources().getString(R.string.give_score);
	private TextPaint pGiveText = new TextPaint();
	private StaticLayout sGiveTextLay;
	private int giveTextX;
	private int giveTextY;
	
	//give score Button without score
	Bitmap noneBtnBmp;
	int noneBtnX;
	int noneBtnY;
	
	boolean hasScore = false;
	
	/** 整體Button的狀態 */
	public enum ClickType{
		/** 給予點評*/GiveScore,
		/** 搜尋點評*/MoreScoreInfo,
	}
	
	/**
	 * 點評功能OnClickListener的Button狀的Object
	 * 點選後即會觸發Listnener
	 * @param context Context
	 * */
	public ViewPointInfoCellScoreButtom(Context context) {
		super(context);
		init(context);
	}

	public ViewPointInfoCellScoreButtom(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		sif = new ScreenInfoUtil(context);
		
		cellButtomBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_scorebottom),
				(int)(CELL_WIDTH*sif.width/1080.0), (int)(CELL_HEIGHT*sif.real_height/1920.0));
		
		leftBtnBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_score_more),
				(int)(465*sif.width/1080.0), (int)(140*sif.real_height/1920.0));
		rightBtnBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_score_give),
				(int)(465*sif.width/1080.0), (int)(140*sif.real_height/1920.0));
		noneBtnBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_score_none),
				(int)(930*sif.width/1080.0), (int)(140*sif.real_height/1920.0));
		
		// The left button spans design x 25–490 and the right one 490–955, each 465 wide, so they
		// meet at 490, the x that onTouchEvent splits on.
		leftBtnX = (int)(25*sif.width/1080.0);
		leftBtnY = (int)(30*sif.real_height/1920.0);
		rightBtnX = (int)(490*sif.width/1080.0);
		rightBtnY = (int)(30*sif.real_height/1920.0);
		noneBtnX = (int)(25*sif.width/1080.0);
		noneBtnY = (int)(30*sif.real_height/1920.0);
		
		pMoreText.setTextSize((int)(56*sif.real_height/1920.0));
		pMoreText.setColor(Color.argb(255, 85, 85, 85));
		sMoreTextLay = new StaticLayout(moreText, pMoreText, (int)Math.ceil(pMoreText.measureText(moreText)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		// 257.5 is the left button's centre (25 + 465/2), so subtracting half the measured width
		// centres the caption; the 100 below is the buttons' vertical centre (30 + 140/2).
		moreTextX = (int)(257.5 * sif.width/1080.0 - pMoreText.measureText(moreText)/2);
		moreTextY = (int)(100*sif.real_height/1920.0 - sMoreTextLay.getHeight()/2);
		
		pGiveText.setTextSize((int)(56*sif.real_height/1920.0));
		pGiveText.setColor(Color.argb(255, 85, 85, 85));
		sGiveTextLay = new StaticLayout(giveText, pGiveText, (int)Math.ceil(pGiveText.measureText(giveText)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		// 722.5 is the right button's centre (490 + 465/2) and 490 the wide single button's centre
		// (25 + 930/2); setHasScore repeats this choice whenever the layout flips.
		if(hasScore){
			//有評論 搜尋評分在左 給予評論在右
			giveTextX = (int)(722.5 * sif.width/1080.0 - pGiveText.measureText(giveText)/2);
		}else{
			//沒有評論 給予評論置中
			giveTextX = (int)(490 * sif.width/1080.0 - pGiveText.measureText(giveText)/2);
		}
		giveTextY = (int)(100*sif.real_height/1920.0 - sGiveTextLay.getHeight()/2);
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The background goes down first so buttons and captions land on it; the search caption
		// appears only in the two-button layout, the give caption in both.
		canvas.drawBitmap(cellButtomBmp, 0, 0, null);
		if(hasScore){
			canvas.drawBitmap(leftBtnBmp, leftBtnX, leftBtnY, null);
			canvas.drawBitmap(rightBtnBmp, rightBtnX, rightBtnY, null);
			canvas.save();
			canvas.translate(moreTextX, moreTextY);
			sMoreTextLay.draw(canvas);
			canvas.restore();
		}else{
			canvas.drawBitmap(noneBtnBmp, noneBtnX, noneBtnY, null);
		}
		
		canvas.save();
		canvas.translate(giveTextX, giveTextY);
		sGiveTextLay.draw(canvas);
		canvas.restore();
	}
	
	/**
	 * 設定是否已有評論，切換按鈕的配置
	 * @param bool true or false
	 * */
	public void setHasScore(boolean bool){
		hasScore = bool;
		if(hasScore){
			//有評論 搜尋評分在左 給予評論在右
			giveTextX = (int)(722.5 * sif.width/1080.0 - pGiveText.measureText(giveText)/2);
		}else{
			//沒有評論 給予評論置中
			giveTextX = (int)(490 * sif.width/1080.0 - pGiveText.measureText(giveText)/2);
		}
		postInvalidate();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			if(OnBtnClickListener!=null){
				// The listener fires on the press, not on release, with x relative to this view:
				// with sif.width 720 the split is 326, so x 300 gives MoreScoreInfo and x 400
				// gives GiveScore.
				float mX = event.getX();
				// The split at X=490 applies only when hasScore is true; otherwise the single
				// centred button always reports GiveScore.
				if(hasScore && (mX > 0) && 
						(mX < (int)(490 * sif.width/1080.0))){
					OnBtnClickListener.onBtnClick(ClickType.MoreScoreInfo);
				}else{
					OnBtnClickListener.onBtnClick(ClickType.GiveScore);
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Null until setOnBtnClickListener is called; while null, presses report nothing.
	 */
	OnBtnClickListener OnBtnClickListener;
	
	/**
	 * Listener用於觸發現在點選哪一個Button
	 * */
	public interface OnBtnClickListener{
		/**
		 * 回傳是現在點選哪一個Button
		 * @see ClickType
		 * */
		public void onBtnClick(ClickType type);
	}
	
	/**
	 * 設定用於觸發現在點選哪一個Button
	 * @see com.midadex.tailike.cell.ViewPointInfoCellScoreButtom.OnBtnClickListener
	 * 
	 * */
	public void setOnBtnClickListener(OnBtnClickListener listener){
		this.OnBtnClickListener = listener;
	}
}

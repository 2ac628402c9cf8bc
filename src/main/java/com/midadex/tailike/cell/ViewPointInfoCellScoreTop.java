/*
 * Draws the header of the score section: a caption, and when hasScore is set, a row of five stars
 * followed by a bracketed count such as "(0" plus the score_unit string and ")". init sizes
 * everything from a 1080×1920 design grid, placing the stars after the caption and the count after
 * the fifth star slot. setStarNum, setHasScore and setNumScoreTextLay each change one piece of
 * state and repaint.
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
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

/**
 * 點評上端cell
 * 繪製一顆顆星星組合成大約的評分分數
 * */
public class ViewPointInfoCellScoreTop extends View {
	private float CELL_WIDTH = 980;
	private float CELL_HEIGHT = 110;
	
	ScreenInfoUtil sif;
	
	private Bitmap cellTopBmp;
	
	//use hasScore*******************************
	private Bitmap starOnBmp;	//點評結果的星星BMP(實心星)
	private Bitmap starOffBmp;	//點評結果的星星BMP(空心星)
	/**
	 * For values 0–5 the filled and hollow runs together fill five slots; the default 4 gives four
	 * filled and one hollow.
	 */
	private int starnum = 4;
	private int starX;
	private int starY;
	int starMargin;
	//******************************************
	
	private String scoreText = "";
	private TextPaint pScoreText = new TextPaint();
	private StaticLayout sScoreTextLay;
	private int scoreTextX;
	private int scoreTextY;
	
	private String numScoreText = "(0";
	private String numScoreTextPerson = getResources().getString(R.string.score_unit) + ")";
	private TextPaint pNumScoreText = new TextPaint();
	private StaticLayout sNumScoreTextLay;
	private int numScoreTextX;
	private int numScoreTextY;
	
	boolean hasScore = false;
	
	/**
	 * 點評上端cell
	 * 繪製一顆顆星星組合成大約的評分分數
	 * @param context Context
	 * */
	public ViewPointInfoCellScoreTop(Context context) {
		super(context);
		init(context);
	}

	public ViewPointInfoCellScoreTop(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		sif = new ScreenInfoUtil(context);
		
		cellTopBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_scoretop),
				(int)(CELL_WIDTH*sif.width/1080.0), (int)(CELL_HEIGHT*sif.real_height/1920.0));
		
		starOnBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_on),
				(int)(50*sif.width/1080.0), (int)(50*sif.real_height/1920.0));
		starOffBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_off),
				(int)(50*sif.width/1080.0), (int)(50*sif.real_height/1920.0));
		
		scoreText = getResources().getString(R.string.score_text);
		pScoreText.setTextSize((int)(56*sif.real_height/1920.0));
		pScoreText.setColor(Color.argb(255, 85, 85, 85));	
		sScoreTextLay = new StaticLayout(scoreText, pScoreText, (int)Math.ceil(pScoreText.measureText(scoreText)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		scoreTextX = (int)(25*sif.width/1080.0);
		// 55 is half the 110-unit cell height, so subtracting half the layout height centres the
		// caption; starY's 60/2 = 30 places the 50-unit stars at 30–80, centred on the same line.
		scoreTextY = (int)(55*sif.real_height/1920.0 - sScoreTextLay.getHeight()/2);
		
		starMargin = (int)(55*sif.width/1080.0);
		starY = (int)((60*sif.real_height/1920.0)/2);
		starX = (int)(pScoreText.measureText(scoreText)+50*sif.width/1080.0);
		
		pNumScoreText.setTextSize((int)(44*sif.real_height/1920.0));
		pNumScoreText.setColor(Color.argb(255, 85, 85, 85));	
		sNumScoreTextLay = new StaticLayout(numScoreText+numScoreTextPerson, pNumScoreText,
				(int)(pNumScoreText.measureText(numScoreText+numScoreTextPerson)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		// The count starts 10 units after the fifth star slot whatever starnum is: with sif.width
		// 1080 and a 200-pixel caption, starX is 250 and the count starts at 250 + 275 + 10 = 535.
		numScoreTextX = starX + starMargin*5 + (int)(10*sif.width/1080.0);
		numScoreTextY = (int)(55*sif.real_height/1920.0 - sNumScoreTextLay.getHeight()/2);
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(cellTopBmp, 0, 0, null);
		
		canvas.save();
		canvas.translate(scoreTextX, scoreTextY);
		sScoreTextLay.draw(canvas);
		canvas.restore();
		
		if(hasScore){
			for(int i=0;i<starnum;i++){
				canvas.drawBitmap(starOnBmp, starX+starMargin*i, starY, null);
			}
			for(int i=0;i<5-starnum;i++){
				canvas.drawBitmap(starOffBmp, starX+starMargin*(starnum+i), starY, null);
			}
			
			canvas.save();
			canvas.translate(numScoreTextX, numScoreTextY);
			sNumScoreTextLay.draw(canvas);
			canvas.restore();
		}
	}
	
	/**
	 * 設定繪製幾顆星星
	 * @param num range: 0-5
	 * */
	public void setStarNum(int num){
		this.starnum = num;
		postInvalidate();
	}
	
	/**
	 * 設定是否繪製星星與評分人數
	 * @param bool true or false
	 * */
	public void setHasScore(boolean bool){
		hasScore = bool;
		postInvalidate();
	}
	
	public void setNumScoreTextLay(String numScore){
		// The layout width is the measured width rounded up, so the text stays on one line;
		// numScoreTextX is not changed, so a longer count grows to the right.
		String s = "(" + numScore + numScoreTextPerson;
		sNumScoreTextLay = new StaticLayout(s, pNumScoreText, (int)Math.ceil(pNumScoreText.measureText(s)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		postInvalidate();
	}

}

/*
 * Shows a read-only rating row: starnum filled stars, then empty ones up to five, with a "(count
 * unit)" label whose right side is set from a 980-unit cell width. The star bitmaps are 50x50
 * design units, starting 45 units from the left with 5 units between them. setStarNum and
 * setNumScoreTextLay only replace state; the row reflects them when the view next draws.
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

public class GiveScoreMoreInfoStarCell extends View{
	
	private Bitmap starOnBmp;
	private Bitmap starOffBmp;
	private Bitmap cellTopBmp;
	
	private float CELL_WIDTH=980;
	private float CELL_HEIGHT=100;
	
	private int starnum = 5;
	
	private int starX,starY;
	int starMargin;
	
	ScreenInfoUtil sif;
	
	//左下角平分數 
	private String numScoreText = "(0";
	/**
	 * The closing part of the label, a localized unit plus ")"; getResources is already usable
	 * while the fields are being set up.
	 */
	private String numScoreTextPerson = getResources().getString(R.string.score_unit)+")";
	private StaticLayout sNumScoreTextLay;
	private TextPaint pNumScoreText = new TextPaint();
	private int numScoreTextX,numScoreTextY;
	
	
	public GiveScoreMoreInfoStarCell(Context context) {
		super(context);
		init(context);
	}

	
	public GiveScoreMoreInfoStarCell(Context context,AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}
	
	private void init(Context context)
	{
		sif = new ScreenInfoUtil(context);
		starOnBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_on), (int)((50.0*sif.width)/1080.0), (int)((50.0*sif.real_height)/1920.0));
		starOffBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_off), (int)((50.0*sif.width)/1080.0), (int)((50.0*sif.real_height)/1920.0));
		
		starMargin = (int)((5.0*sif.width)/1080.0);
		
	
		starY = (int)((25.0*sif.real_height)/1920.0);
		starX = (int)((45.0*sif.width)/1080);
		
		pNumScoreText.setTextSize((int)((44.0*sif.real_height)/1920.0));
		pNumScoreText.setColor(Color.argb(255, 102, 102, 102));
		sNumScoreTextLay = new StaticLayout(numScoreText+numScoreTextPerson,pNumScoreText ,(int)Math.ceil(pNumScoreText.measureText(numScoreText+numScoreTextPerson)) , Layout.Alignment.ALIGN_NORMAL,1.0f, 0.0f, false);
		// The pixel width of the text is taken from 980 design units, and the result is scaled
		// again by width/1080. At a 1080 width this puts the text's right edge at 980 px.
		numScoreTextX = (int)(((CELL_WIDTH-pNumScoreText.measureText(numScoreText+numScoreTextPerson))*sif.width)/1080.0);
		// Centres the label vertically on 50 design units, the middle of the 100-unit cell.
		numScoreTextY = (int)((50.0*sif.real_height)/1920-(sNumScoreTextLay.getHeight()/2));
	}
	
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		for(int i=0;i<starnum;i++)
		{
			// Each star advances by its own width plus starMargin (5 design units), so stars sit
			// side by side.
			canvas.drawBitmap(starOnBmp, starX+((starOnBmp.getWidth()+starMargin)*i), starY, null);
		}
		
		// The empty stars continue at the slot after the last filled star. A starnum of 5 or more
		// draws no empty stars.
		for(int i =0;i<(5-starnum);i++)
		{
			canvas.drawBitmap(starOffBmp, starX+(starnum+i)*(starOnBmp.getWidth()+starMargin), starY, null);
		}
		
		canvas.save();
		canvas.translate(numScoreTextX, numScoreTextY);
		sNumScoreTextLay.draw(canvas);
		canvas.restore();
		
	}
	
	
	public void setStarNum(int num)
	{
		starnum =num;
	}
	
	
	
	/**
	 * Wraps the given count as "(" + text + unit + ")". The position from init is kept, so the
	 * label's left edge stays put whatever its new width.
	 */
	public void setNumScoreTextLay(String text)
	{
		String t = "("+text+numScoreTextPerson;
		sNumScoreTextLay = new StaticLayout(t,pNumScoreText ,(int)Math.ceil(pNumScoreText.measureText(t)) , Layout.Alignment.ALIGN_NORMAL,1.0f, 0.0f, false);
	}
	
	
	
	
}

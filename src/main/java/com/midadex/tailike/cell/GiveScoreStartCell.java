/*
 * Draws a five-star rating input with 100x100 design-unit stars: starnum filled stars, then empty
 * ones. setStarNum clamps the count to at least one and asks for a redraw. A gesture listener can
 * be registered and is stored in onScoreStarGesture.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

public class GiveScoreStartCell extends View{
	
	String TAG  = GiveScoreStartCell.class.getName();
	
	
	private Bitmap starOnBmp;
	private Bitmap starOffBmp;

	
	int starMargin;
	
	private float CELL_WIDTH=880;
	private float CELL_HEIGHT=100;
	
	int scoreLevel = 0;
	
	private int starnum = 1;
	
	private int starX,starY;
	
	
	
	ScreenInfoUtil sif;
	
	public interface OnScoreStarGesture
	{
		public void onSingleTapUp(MotionEvent e);
	}
	OnScoreStarGesture onScoreStarGesture;
	
	
	
	
	public GiveScoreStartCell(Context context) {
		super(context);
		init(context);
	}

	
	public GiveScoreStartCell(Context context,AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}
	
	
	
	private void init(Context context)
	{
		sif = new ScreenInfoUtil(context);
		
		
		
		starOnBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_big_on), (int)((100.0*sif.width)/1080.0), (int)((100.0*sif.real_height)/1920.0));
		starOffBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_big_off), (int)((100.0*sif.width)/1080.0), (int)((100.0*sif.real_height)/1920.0));
		// Here starMargin is a full star width, 100 design units, while starX (45 units) acts as
		// extra per-star spacing in onDraw.
		starMargin = (int)((100.0*sif.width)/1080);
		
		
		starY = (int)((0.0*sif.real_height)/1920.0);
		starX = (int)((45.0*sif.width)/1080);
		

		
	}
	
	
	
	@Override
	protected void onDraw(Canvas canvas) {

		
		for(int i=0;i<starnum;i++)
		{
			
			// Star i is at starX*i + (i+1)*starMargin. At a 1080 width this gives x = 100, 245,
			// 390, 535 and 680, so each step is 145 px.
			canvas.drawBitmap(starOnBmp, (starX*i)+((i+1)*starMargin), starY, null);
		}
		
		for(int i =0;i<(5-starnum);i++)
		{
			// Uses the same formula with the slot index starnum+i, so the empty stars carry on the
			// filled row without a gap.
			canvas.drawBitmap(starOffBmp, (starX*(starnum+i))+((starnum+i+1)*starMargin), starY, null);
		}
		
		
		
	}
	
	
	
	/**
	 * Any value below 1, such as 0 or a negative number, becomes 1, so at least one star always
	 * shows as filled. Values are not capped above.
	 */
	public void setStarNum(int num)
	{
		if(num<1)
		{
			starnum =1;
		}
		else
		{
			starnum = num;	
		}
		
		postInvalidate();
	}
	
	
	public void setOnScoreStarGesture(OnScoreStarGesture l)
	{
		onScoreStarGesture = l;
	}
	

	
}

/*
 * Draws a row of five star bitmaps as a score: the first starnum stars use the on image and the
 * rest the off image, all sized and placed on a 1080x1920 grid scaled by sif's width and
 * real_height. setStarNum stores a new count and requests a redraw through postInvalidate.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

public class GiveScoreStartSmallCell extends View {
      String TAG= GiveScoreStartSmallCell.class.getName();
      ScreenInfoUtil sif;
      int scoreLevel = 0;
      private Bitmap starOnBmp,starOffBmp;
      int starMargin;
      private int starX,starY;
      private int starnum = 4;
    
	public GiveScoreStartSmallCell(Context context) {
		super(context);
		init(context);
	}
	public GiveScoreStartSmallCell(Context context,AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}
    private void init(Context context){
      sif = new ScreenInfoUtil(context);
  	  // Both images are scaled to 50x50 grid units once here, so onDraw only has to place them.
  	  starOnBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_on), (int)(sif.width*50/1080),(int)(sif.real_height*50/1920));
  	  starOffBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_off), (int)(sif.width*50/1080),(int)(sif.real_height*50/1920));
      starMargin = (int)(sif.width*50/1080);
      starY = 0;
      starX = (int)(sif.width*5/1080);  
    }
	@Override
	protected void onDraw(Canvas canvas) {
		// Star i sits at i*(starX+starMargin); if sif.width is 1080 that is 55*i, giving x = 0,
		// 55, 110, 165, 220. The off loop continues the same index, so a count of 4 draws four on
		// stars and one off star at 220; a count above 5 makes the off loop run zero times.
		for(int i=0;i<starnum;i++){
			canvas.drawBitmap(starOnBmp, starX*i+starMargin*i, starY, null);
		}
		for(int i=0;i<(5-starnum);i++){
			canvas.drawBitmap(starOffBmp, starX*(starnum+i)+(starnum+i)*starMargin, starY, null);
		}
	}
	public void setStarNum(int num){
		starnum = num;
		postInvalidate();
	}

}

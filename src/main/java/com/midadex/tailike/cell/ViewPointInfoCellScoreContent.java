/*
 * Draws one review entry: a background, optionally the reviewer's name followed by a row of five
 * stars, and the wrapped comment text. init sizes everything from a 1080×1920 design grid and
 * builds layouts for the default name and an empty comment; setScoreMan and setScoreContent
 * rebuild those layouts and repaint. setHasScore switches between a 200-unit-high entry with name
 * and stars and a 70-unit-high entry with only the comment, changing the background height and
 * where the comment starts.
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
import com.midadex.androidcommonlib.util.TextUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

/**
 * 點評內容的Cell Object 顯示評分人、星星與評論內容
 * */
public class ViewPointInfoCellScoreContent extends View {
	private int CELL_WIDTH = 980;
	private int CELL_HEIGHT = 200;
	
	ScreenInfoUtil sif;
	
	Bitmap cellContentBmp;

	//use hasScore*********************************
	
	private String nameText = "無名";
	private TextPaint pNameText = new TextPaint();
	private StaticLayout sNameTextLay;
	private int nameTextX;
	private int nameTextY;
	
	Bitmap starOnBmp;	//點評結果的星星BMP(實心星)
	Bitmap starOffBmp;	//點評結果的星星BMP(空心星)
	/**
	 * Count of filled stars: onDraw draws that many filled, then 5 − starnum hollow, so 3 gives
	 * three filled and two hollow.
	 */
	private int starnum = 0;
	private int starX;
	private int starY;
	/**
	 * A 55-unit step for 50-unit stars leaves a 5-unit gap between them.
	 */
	private int starMargin;
	
	//*********************************************
	
	private String commentText = "";
	private TextPaint pCommentText = new TextPaint();
	private StaticLayout sCommentTextLay;
	private int commentTextX;
	private int commentTextY;
	private int commentWidth = 930;
	
	boolean hasScore = false;
	
	/**
	 * 點評內容的Cell Object 顯示評分人、星星與評論內容
	 * @param context Context
	 * */
	public ViewPointInfoCellScoreContent(Context context) {
		super(context);
		init(context);
	}

	public ViewPointInfoCellScoreContent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		sif = new ScreenInfoUtil(context);
		
		// hasScore is false while init runs, so the 70-unit height and the upper comment position
		// hold until setHasScore changes them.
		if(hasScore){
			CELL_HEIGHT = 200;
		}else{
			CELL_HEIGHT = 70;
		}
		cellContentBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_scorecontent),
				(int)(CELL_WIDTH*sif.width/1080.0), (int)(CELL_HEIGHT*sif.real_height/1920.0));
		
		starOnBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_on),
				(int)(50*sif.width/1080.0), (int)(50*sif.real_height/1920.0));
		starOffBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.score_off),
				(int)(50*sif.width/1080.0), (int)(50*sif.real_height/1920.0));	
		
		pNameText.setTextSize((int)(44*sif.real_height/1920.0));
		pNameText.setColor(Color.argb(255, 85, 85, 85));
		nameTextX = (int)(25*sif.width/1080.0);
		nameTextY = (int)(20*sif.real_height/1920.0);
		sNameTextLay = new StaticLayout(nameText, pNameText, (int) Math.ceil(pNameText.measureText(nameText)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		
		starMargin = (int)(55*sif.width/1080.0);
		// Stars start 50 units past the name's measured end, so they follow the name's real width.
		starX = (int)(pNameText.measureText(nameText)+50*sif.width/1080.0);
		starY = (int)(20*sif.real_height/1920.0);
		
		pCommentText.setTextSize((int)(44*sif.real_height/1920.0));
		pCommentText.setColor(Color.argb(255, 85, 85, 85));	
		commentTextX = (int)(25*sif.width/1080.0);
		// With a name row the comment starts 40 units below the name layout's height; without it,
		// 20 units from the top.
		if(hasScore){
			commentTextY = (int)(sNameTextLay.getHeight() + 40*sif.real_height/1920.0);	
		}else{
			commentTextY = (int)(20*sif.real_height/1920.0);
		}
		sCommentTextLay = new StaticLayout(commentText, pCommentText, (int)(commentWidth*sif.width/1080.0), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
			
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		//bg
		canvas.drawBitmap(cellContentBmp, 0, 0, null);
		
		if(hasScore){
			//name
			canvas.save();
			canvas.translate(nameTextX, nameTextY);
			sNameTextLay.draw(canvas);
			canvas.restore();
			
			//star
			for(int i=0;i<starnum;i++){
				// Star i sits at starX + i·starMargin; the hollow loop continues from index
				// starnum so both runs form one row.
				canvas.drawBitmap(starOnBmp, starX+starMargin*i, starY, null);
			}
			for(int i=0;i<5-starnum;i++){
				canvas.drawBitmap(starOffBmp, starX+starMargin*(starnum+i), starY, null);
			}
		}
		
		//comment
		canvas.save();
		canvas.translate(commentTextX, commentTextY);
		sCommentTextLay.draw(canvas);
		canvas.restore();
	}
	
	/**
	 * 設定顯示幾顆實心星星
	 * @param num range: 0-5
	 * */
	public void setStarNum(int num){
		this.starnum = num;
		postInvalidate();
	}
	
	/**
	 * 設定顯示的評分人
	 * */
	public void setScoreMan(String name){
		if(name!=null){
			// Null is ignored and keeps the previous name; otherwise the name goes through
			// TextUtil.cutString with a 320-unit limit, and starX is recomputed from the result so
			// the stars move with the name.
			nameText = TextUtil.cutString(pNameText, "" + name, (int)(320*sif.width/1080.0));
			
			//setting the text Content ind position 
			sNameTextLay = new StaticLayout(nameText, pNameText, (int) Math.ceil(pNameText.measureText(nameText)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
			starX = (int)(pNameText.measureText(nameText)+50*sif.width/1080.0);
			
			postInvalidate();
		}
	}
	
	/**
	 * 設定顯示的評分內容
	 * */
	public void setScoreContent(String content){
		if(content!=null){
			// Null is ignored; otherwise the text goes through TextUtil.cutString with a 1750-unit
			// limit and is then wrapped at commentWidth.
			commentText = TextUtil.cutString(pCommentText, "" + content, (int)(1750*sif.width/1080.0));
			
			//setting the text Content ind position 
			sCommentTextLay = new StaticLayout(commentText, pCommentText, (int)(commentWidth*sif.width/1080.0), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

			postInvalidate();
		}
	}
	
	/**
	 * 設定是否顯示點評的評分人與星星
	 * @param bool true or false
	 * */
	public void setHasScore(boolean bool){
		hasScore = bool;
		if(hasScore){
			CELL_HEIGHT = 200;
			// commentTextY is derived from the name layout's height only here and in init, so
			// setScoreMan alone does not move the comment.
			commentTextY = (int)(sNameTextLay.getHeight() + 40*sif.real_height/1920.0);	
		}else{
			CELL_HEIGHT = 70;
			commentTextY = (int)(20*sif.real_height/1920.0);
		}
		
		// The background is decoded and sized again on each call so its height matches the chosen
		// layout.
		cellContentBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_scorecontent),
				(int)(CELL_WIDTH*sif.width/1080.0), (int)(CELL_HEIGHT*sif.real_height/1920.0));
		postInvalidate();
	}

}

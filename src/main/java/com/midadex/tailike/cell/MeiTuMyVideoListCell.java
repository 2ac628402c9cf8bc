/*
 * Draws one row of a video list: a full-width 1080x310 background, a theme icon and three 230x230
 * picture slots across the top, an optional shared badge, a theme line and a name line of text,
 * and a grey separator. Sizes and positions are computed on a 1080x1920 grid scaled by sif's width
 * and height. setThemeIcon, setPic, setTextTheme, setThemeName and setIsOn replace a bitmap or
 * rebuild a text layout and then request a redraw. The name's y is derived from the theme layout's
 * height at the moment setThemeName runs.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

public class MeiTuMyVideoListCell extends View {
	   int OnRes,OffRes;
	   Bitmap Bmp;
	   int BmpX,BmpY;
	   
	   //主題圖
	   Bitmap themeIcon;
	   int themeIconX,themeIconY;
	   
	   //選項圖
	   Bitmap pic01,pic02,pic03;
	   int pic01X,pic01Y,pic02X,pic02Y,pic03X,pic03Y;
	   //上傳圖
	   Bitmap sharedBmp;
	   int sharedBmpX,sharedBmpY;
	   
	   //主題
	   String textTheme = "主題";
	   TextPaint pTextTheme = new TextPaint();
	   StaticLayout sTextThemeLay;
	   int textThemeX,textThemeY;
	   
	   String textName = "名稱123132133";
	   TextPaint pTextName = new TextPaint();
	   StaticLayout sTextNameLay;
	   int textNameX,textNameY;
	   
		Paint line0Paint = new Paint();
		int line0SX,line0SY,line0EX,line0EY;
		
	   boolean isShared = false;
	   
	   
	   ScreenInfoUtil sif;
	public MeiTuMyVideoListCell(Context context) {
		super(context);
		init(context);
	}
    public MeiTuMyVideoListCell(Context context,AttributeSet attrs) {
    	super(context,attrs);
    	init(context);
	}
	private void init(Context context){
		sif = new ScreenInfoUtil(context);
		OnRes = R.drawable.bg_picdeco_video_on;
		OffRes = R.drawable.bg_picdeco_video;
		// The background starts from OffRes; setIsOn switches between the two ids later.
		Bmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), OffRes), (int)(1080*sif.width/1080), (int)(310*sif.height/1920));
		BmpX = 0;
		BmpY = 0;
		
		themeIcon = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.meitu_icon_theme205), (int)(230*sif.width/1080), (int)(230*sif.height/1920));
		themeIconX = (int)(50*sif.width/1080);
		themeIconY = (int)(40*sif.height/1920);
		
		pic01 = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pic_theme_sample01), (int)(230*sif.width/1080), (int)(230*sif.height/1920));
		// Slots are 230 wide and 250 apart, at x 300, 550 and 800, leaving 20-unit gaps; the last
		// ends at 1030, 50 from the right edge, matching the theme icon's 50 on the left.
		pic01X = (int)(300*sif.width/1080);
		pic01Y = (int)(40*sif.height/1920);
		
		pic02 = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pic_theme_sample01), (int)(230*sif.width/1080), (int)(230*sif.height/1920));
		pic02X = (int)(550*sif.width/1080);
		pic02Y = (int)(40*sif.height/1920);
		
		pic03 = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pic_theme_sample01), (int)(230*sif.width/1080), (int)(230*sif.height/1920));
		pic03X = (int)(800*sif.width/1080);
		pic03Y = (int)(40*sif.height/1920);
		
		// The badge sits at the top-left corner and is drawn only while isShared is true.
		sharedBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_picdeco_shared), (int)(200*sif.width/1080), (int)(90*sif.height/1920));
		sharedBmpX = 0;
		sharedBmpY = 0;
		
		pTextTheme.setFakeBoldText(true);
		pTextTheme.setTextSize((int)(56*sif.height/1920));
		pTextTheme.setColor(Color.argb(255, 51, 51, 51));
		
		sTextThemeLay = new StaticLayout(textTheme, pTextTheme, (int)Math.ceil(pTextTheme.measureText(textTheme)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		textThemeX = (int)(50*sif.width/1080);
		textThemeY = (int)(330*sif.height/1920) ;
		
	    pTextName.setFakeBoldText(true);
		pTextName.setTextSize((int)(56*sif.height/1920));
		pTextName.setColor(Color.argb(255, 51, 51, 51));
		
		sTextNameLay = new StaticLayout(textName, pTextName, (int)Math.ceil(pTextName.measureText(textName)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		textNameX = (int)(50*sif.width/1080);
		// The name starts 20 units below where the theme text ends, since its y adds the theme
		// layout's height to 350 against the theme's 330.
		textNameY = (int)(350*sif.height/1920)+sTextThemeLay.getHeight();
		
		line0Paint.setColor(Color.argb(255, 195, 195, 195));
		line0Paint.setStrokeWidth((int)(4*sif.height/1920));
		line0SX = 0;
		// The separator runs across the full view width at y 488 with a 4-unit stroke.
		line0SY = (int)(488*sif.height/1920);
		line0EX = (int)(sif.width);
		line0EY = (int)(488*sif.height/1920);
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(Bmp, BmpX, BmpY, null);
			canvas.drawBitmap(themeIcon, themeIconX, themeIconY, null);
			
			canvas.drawBitmap(pic01, pic01X, pic01Y, null);
			canvas.drawBitmap(pic02, pic02X, pic02Y, null);
			canvas.drawBitmap(pic03, pic03X, pic03Y, null);
			
			// Drawn after the background and theme icon, the badge covers the icon where their
			// boxes overlap.
			if(isShared){
				canvas.drawBitmap(sharedBmp, sharedBmpX, sharedBmpY, null);
			}
			
		    canvas.save();
			canvas.translate(textThemeX, textThemeY);
			sTextThemeLay.draw(canvas);
			canvas.restore();
			
			canvas.save();
			canvas.translate(textNameX, textNameY);
			sTextNameLay.draw(canvas);
			canvas.restore();
			
			canvas.drawLine(line0SX, line0SY, line0EX, line0EY, line0Paint);
	}
	
	public void setOnRes(int res){
		OnRes=res;
	}
	public void setOffRes(int res){
		OffRes=res;
	}
	
	public void setThemeIcon(int res){
		themeIcon = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), res), (int)(sif.width*230/1080), (int)(sif.height*230/1920));
		postInvalidate();
	}
	
	/**
	 * index picks slot 0, 1 or 2; any other index still scales the bitmap and requests a redraw
	 * but stores nothing.
	 */
	public void setPic(int index,Bitmap bmp){
		Bitmap newBmp = ZoomBitmapUtil.zoomBitmap(bmp, (int)(sif.width*230/1080), (int)(sif.height*230/1920));
		switch (index) {
		case 0:
			pic01 = newBmp;
			break;
		case 1:
			pic02 = newBmp;
			break;
		case 2:
			pic03 = newBmp;
			break;

		default:
			break;
		}
		postInvalidate();
	}
	
	public void setIsShared(boolean isShared){
		this.isShared = isShared;
		postInvalidate();
	}
	
	public void setTextTheme(String t){
		this.textTheme = t;
		// Rebuilding the layout measures the new text; textNameY is not recomputed here, so the
		// name keeps its old offset until setThemeName runs.
		sTextThemeLay = new StaticLayout(textTheme, pTextTheme, (int)Math.ceil(pTextTheme.measureText(textTheme)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		textThemeX = (int)(50*sif.width/1080);
		textThemeY = (int)(330*sif.height/1920) ;
		postInvalidate();
	}
	
	public void setThemeName(String videoName){
		this.textName = videoName;
		sTextNameLay = new StaticLayout(textName, pTextName, (int)Math.ceil(pTextName.measureText(textName)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		textNameX = (int)(50*sif.width/1080);
		textNameY = (int)(350*sif.height/1920)+sTextThemeLay.getHeight();
		postInvalidate();
	}
	
	public void setTextSize(int size){
		// Only the theme paint changes; the stored layout width and height come from the old size
		// until setTextTheme rebuilds the layout.
		pTextTheme.setTextSize((int)(size*sif.height/1920));
	}
	
	public void setIsOn(boolean isOn){
		// The current background is recycled and a new one decoded from OnRes or OffRes at full
		// width and 310 grid units tall.
		releaseBmp();
		if(isOn){
			Bmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), OnRes), (int)(sif.width*1080/1080), (int)(sif.height*310/1920));
		}else{
			Bmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), OffRes), (int)(sif.width*1080/1080), (int)(sif.height*310/1920));
		}
		// invalidate must be called on the UI thread, unlike the postInvalidate used by the other
		// setters.
		invalidate();		
	}
	
	
	
	public void releaseBmp(){
		// After this Bmp stays null until setIsOn decodes a new one.
		if (Bmp != null) {
			Bmp.recycle();
			Bmp = null;
		}
	}

}

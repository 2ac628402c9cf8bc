/*
 * Draws one search-result row as a custom View: a category icon at the left, an optional
 * tour-level icon, a name line and, outside city-travel mode, a right-aligned distance. All
 * positions and sizes are scaled from a 1080x1920 design to the screen read by ScreenInfoUtil,
 * with X values using sif.width/1080 and Y values using sif.real_height/1920. init builds the
 * default bitmaps and text layouts, the setters replace a bitmap or rebuild a StaticLayout and its
 * position, and onDraw only paints what they prepared. setIsCityTravelSearch re-runs init, so it
 * has to be called before the other setters or their results are reset.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.TextUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.enums.CategoryType;

import java.text.DecimalFormat;

public class SearchCell extends View {
	String TAG = SearchCell.class.getName();
	ScreenInfoUtil sif;	
	
	Bitmap viewpointBmp ;
	int viewpointBmpX , viewpointBmpY; 
	
	/**
	 * Tour-level icon. setTourLevel replaces it or sets it to null, and it is drawn only when the
	 * category is Scene.
	 */
	Bitmap walkBmp ;
	int walkBmpX , walkBmpY;
	
	CategoryType categoryType = CategoryType.Scene;
	
	String nameText = "";
	StaticLayout sNameTextLay;
	TextPaint pNameText = new TextPaint();
	int nameTextX , nameTextY;

	String disText = "0 km";
	StaticLayout sDisTextLay;
	TextPaint pDisText = new TextPaint();
	int disTextX , disTextY;
	
	/**
	 * Read by init, setName and onDraw. When true, the name area widens from 560 to 710 design
	 * units, the tour icon moves right and the distance is hidden.
	 */
	boolean isCityTravelSearch = false;
	
	public SearchCell(Context context) {
		super(context);
		init(context);
	}
	public SearchCell(Context context, AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}
	private void init(Context context) {		
		// Each init run takes fresh screen metrics. A design value v becomes v * width / 1080, so
		// 50 on a 720-wide screen gives 33.
		sif = new ScreenInfoUtil(context);
		
		/* viewpoint icon*/
		viewpointBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_category_viewpoint);
		viewpointBmp = ZoomBitmapUtil.zoomBitmap(viewpointBmp,
				(int) (65 * sif.real_height / 1920),
				(int) (60 * sif.real_height / 1920));
		viewpointBmpX = (int)(50 * sif.width/1080);
		viewpointBmpY = (int)(50 * sif.real_height/1920);
		
		/* walk icon*/
		walkBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_high);
		walkBmp = ZoomBitmapUtil.zoomBitmap(walkBmp,
				(int) (80 * sif.real_height / 1920),
				(int) (80 * sif.real_height / 1920));
		
		// Only true after setIsCityTravelSearch has set the flag and re-run init; the constructors
		// always see false here.
		if(isCityTravelSearch){
			walkBmpX = (int)(900 * sif.width/1080);
		}else{
			walkBmpX = (int)(725 * sif.width/1080);
		}
		
		Log.d(TAG, "init walkBmpX  = " + walkBmpX + " -" + isCityTravelSearch);
		walkBmpY = (int)(40 * sif.real_height/1920);
		
		/* viewpoint name text */
		nameText = "铁拳无敌孙中山";
		pNameText.setTextSize((int) (56 * sif.real_height / 1920));
		pNameText.setColor(Color.argb(255, 102, 102, 102));
		if(isCityTravelSearch){
			// The layout width is the wrap width, so longer text wraps inside the layout.
			sNameTextLay = new StaticLayout(nameText, pNameText, (int)(710 * sif.width/1080) ,Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);	
		}else{
			sNameTextLay = new StaticLayout(nameText, pNameText, (int)(560 * sif.width/1080) ,Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		}
		
		
		nameTextX = (int)(140 * sif.width/1080);
		nameTextY = (int)(50 * sif.real_height/1920);
		
		/* distance text */
		pDisText.setTextSize((int) (46 * sif.real_height / 1920));
		pDisText.setColor(Color.argb(255, 102, 102, 102));
		
		// The width is the measured text width rounded up, which keeps the distance on one line.
		sDisTextLay = new StaticLayout(disText, pDisText, (int)Math.ceil(pDisText.measureText(disText)) ,Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		
		// Right-aligns the text so it ends at 1030 design units, and centres it vertically on 80
		// design units by subtracting half the layout height.
		disTextX = (int)(1030 * sif.width/1080 - pDisText.measureText(disText));
		disTextY = (int)(80 * sif.real_height/1920 - sDisTextLay.getHeight()/2);
		
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// Fills the whole view white first, because nothing drawn below has its own background.
		canvas.drawColor(Color.WHITE);
		
		canvas.drawBitmap(viewpointBmp , viewpointBmpX , viewpointBmpY,null);
		// Uses ct from setCategory, so the tour icon appears only for Scene rows.
		if(ct == CategoryType.Scene){
			// A failed draw, such as after setTourLevel has set walkBmp to null, is swallowed and
			// the row is drawn without the icon.
			try {
				Log.d(TAG,"onDraw walkBmpX = " + walkBmpX );
				canvas.drawBitmap(walkBmp, walkBmpX, walkBmpY, null);
			} catch (Exception e) {		
			}
		}		
		
		// StaticLayout draws at the canvas origin, so the canvas is moved to the text position and
		// then restored to keep later drawing from being offset.
		canvas.save();	
		canvas.translate(nameTextX, nameTextY);
		sNameTextLay.draw(canvas);
		canvas.restore();
		
		if(!isCityTravelSearch){
			canvas.save();	
			canvas.translate(disTextX, disTextY);
			sDisTextLay.draw(canvas);
			canvas.restore();
		}
		
	}

	/**
	 * Prefixing "" turns a null name into the text "null" instead of throwing. The text goes to
	 * TextUtil.cutString with the same width used for the layout: 710 or 560 design units,
	 * depending on the mode.
	 */
	public void setName(String name) {
		if(isCityTravelSearch){
			nameText = TextUtil.cutString(pNameText, "" + name, (int)(sif.width * 710 / 1080));
			sNameTextLay = new StaticLayout(nameText, pNameText, (int)(sif.width * 710 / 1080) ,Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		}else{
			nameText = TextUtil.cutString(pNameText, "" + name, (int)(sif.width * 560 / 1080));
			sNameTextLay = new StaticLayout(nameText, pNameText, (int)(sif.width * 560 / 1080) ,Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		}
		
	}
	
	/**
	 * Takes the level as a string. 1, 2 and 3 each pick an 80x80 design-unit icon, while 0 and any
	 * other number clear the icon. A null or non-numeric value lands in the catch and also clears
	 * it. Both paths call postInvalidate, which may be used off the UI thread.
	 */
	public void setTourLevel(String tourLevel){
		try {
			int type = Integer.parseInt(tourLevel);
			switch (type) {
			case 0:
				walkBmp = null; 
				break;
			case 1:
				walkBmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_high);
				walkBmp = ZoomBitmapUtil.zoomBitmap(walkBmp,
						(int) (80 * sif.real_height / 1920),
						(int) (80 * sif.real_height / 1920));
				break;
			case 2:
				walkBmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_slipper);
				walkBmp = ZoomBitmapUtil.zoomBitmap(walkBmp,
						(int) (80 * sif.real_height / 1920),
						(int) (80 * sif.real_height / 1920));
				break;
			case 3:
				walkBmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_sport);
				walkBmp = ZoomBitmapUtil.zoomBitmap(walkBmp,
						(int) (80 * sif.real_height / 1920),
						(int) (80 * sif.real_height / 1920));
				break;
			default:
				walkBmp = null; 
				break;
			}		
			postInvalidate();
		} catch (Exception e) {
			walkBmp = null;
			postInvalidate();
		}		
	}
	
	/**
	 * Distances above 1000 are shown in kilometres with no decimals: 12345 gives 12.345, then "12
	 * KM". From 999000 up the text becomes "-- KM". Up to and including 1000 the value stays in
	 * metres, so 1000 gives "1,000 M". The layout and position are then rebuilt as in init, which
	 * keeps the right edge fixed for the new width.
	 */
	public void setDis(float dis) {
		DecimalFormat df = new DecimalFormat( "#,###,###,##0");
		if(dis > 1000){
			if(dis / 1000 < 999){
				disText = df.format(dis / 1000) + " KM";
			}else{
				disText = "-- KM";
			}
			
		}else{
			disText =  df.format(dis) + " M";
		}
		
		sDisTextLay = new StaticLayout(disText, pDisText, (int)Math.ceil(pDisText.measureText(disText)) ,Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		
		disTextX = (int)(1030 * sif.width/1080 - pDisText.measureText(disText));
		disTextY = (int)(80 * sif.real_height/1920 - sDisTextLay.getHeight()/2);
	}
	/**
	 * Category read by onDraw. setCategory sets it, and it defaults to Scene.
	 */
	CategoryType ct = CategoryType.Scene;
	/**
	 * Matching ignores case, and a null or unrecognised value falls to Other with the viewpoint
	 * icon. Each branch reloads the icon and scales it to 65 by 60 design units.
	 */
	public void setCategory(String cate) {
		if("scene".equalsIgnoreCase(cate)){
			ct = CategoryType.Scene;
			viewpointBmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_category_viewpoint);
			viewpointBmp = ZoomBitmapUtil.zoomBitmap(viewpointBmp,
					(int) (65 * sif.width / 1080),
					(int) (60 * sif.real_height / 1920));
		}else if("restaurant".equalsIgnoreCase(cate)){
			ct = CategoryType.Restaurant;
			viewpointBmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_category_restaurant);
			viewpointBmp = ZoomBitmapUtil.zoomBitmap(viewpointBmp,
					(int) (65 * sif.width / 1080),
					(int) (60 * sif.real_height / 1920));
		}else if("inn".equalsIgnoreCase(cate)){
			ct = CategoryType.Inn;
			viewpointBmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_category_hotel);
			viewpointBmp = ZoomBitmapUtil.zoomBitmap(viewpointBmp,
					(int) (65 * sif.width / 1080),
					(int) (60 * sif.real_height / 1920));
		}else if("Gift".equalsIgnoreCase(cate)){
			ct = CategoryType.Gift;
			viewpointBmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_category_gift);
			viewpointBmp = ZoomBitmapUtil.zoomBitmap(viewpointBmp,
					(int) (65 * sif.width / 1080),
					(int) (60 * sif.real_height / 1920));
		}else {
			ct = CategoryType.Other;
			viewpointBmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_category_viewpoint);
			viewpointBmp = ZoomBitmapUtil.zoomBitmap(viewpointBmp,
					(int) (65 * sif.width / 1080),
					(int) (60 * sif.real_height / 1920));
		}

	}
	
	/**
	 * init rebuilds everything from the new flag. That also resets the name to the sample text,
	 * the tour icon to the level-1 icon and the category icon to the viewpoint one, so call
	 * setName, setTourLevel and setCategory afterwards.
	 */
	public void setIsCityTravelSearch(boolean isCityTravel){
		isCityTravelSearch = isCityTravel;
		init(sif.context);
	}

}

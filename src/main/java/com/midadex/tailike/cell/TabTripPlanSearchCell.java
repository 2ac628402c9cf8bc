/*
 * Draws one row of a trip-plan search list: a category icon at left, a name cut to a fixed width,
 * a right-aligned distance label, a tour-level icon shown only for scenes, and an add on/off icon
 * at right. Every size and position is scaled from a 1080-wide, 1920-tall reference layout. X
 * values scale by ScreenInfoUtil's width, and y values and icon sizes scale by real_height. init
 * builds default bitmaps and StaticLayouts, the setters replace those fields, and onDraw only
 * reads them. Only setTourLevel posts a redraw itself, so changes from setName, setDis,
 * setCategory and setIsAdd appear at the next draw.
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
import com.midadex.tailike.enums.CategoryType;

import java.text.DecimalFormat;

public class TabTripPlanSearchCell extends View{
	
	ScreenInfoUtil sif;
	CategoryType categoryType=CategoryType.Scene;
	
	String nameText="";
	TextPaint pNameText=new TextPaint();
	
	String disText="0 km";
	TextPaint pDisText=new TextPaint();
	
	Bitmap addBmp;
	int addBmpX,addBmpY;
	
	Bitmap viewpointBmp;
	int viewpointBmpX,viewpointBmpY;
	
	Bitmap walkBmp;
	int walkBmpX,walkBmpY;
	
	/**
	 * Category chosen by setCategory, defaulting to Scene; onDraw reads it to decide whether the
	 * tour-level icon appears.
	 */
	CategoryType ct=CategoryType.Scene;

	public TabTripPlanSearchCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TabTripPlanSearchCell(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		sif=new ScreenInfoUtil(context);
		
		viewpointBmp=BitmapFactory.decodeResource(getResources(), R.drawable.icon_category_viewpoint);
		// Both icon sides scale by real_height, so on a 1920-tall screen it is exactly 65x60; with
		// real_height 2400 it becomes 81x75 (65*2400/1920 = 81.25, truncated).
		viewpointBmp=ZoomBitmapUtil.zoomBitmap(viewpointBmp, (int)(65*sif.real_height/1920.0), (int)(60*sif.real_height/1920.0));
		viewpointBmpX=(int)(90*sif.width/1080.0);
		viewpointBmpY=(int)(50*sif.real_height/1920.0);
		
		walkBmp=BitmapFactory.decodeResource(getResources(), R.drawable.icon_high);
		walkBmp=ZoomBitmapUtil.zoomBitmap(walkBmp, (int)(80*sif.real_height/1920.0), (int)(80*sif.real_height/1920.0));
		walkBmpX=(int)(640*sif.width/1080.0);
		walkBmpY=(int)(40*sif.real_height/1920.0);

		
		
		addBmp=BitmapFactory.decodeResource(getResources(), R.drawable.icon_plan_add_off);
		addBmp=ZoomBitmapUtil.zoomBitmap(addBmp, (int)(100*sif.real_height/1920.0), (int)(100*sif.real_height/1920.0));
		addBmpX=(int)(930*sif.width/1080.0);
		addBmpY=(int)(30*sif.real_height/1920.0);
		
		
		nameText="铁拳无敌孙中山";
		pNameText.setTextSize((int)(56*sif.real_height/1920.0));
		pNameText.setColor(Color.argb(255, 102, 102, 102));
		// One name layout in a 435-reference-pixel box with line spacing multiplier 1 and no extra
		// spacing; setName rebuilds it with the same width.
		sNameTextLay=new StaticLayout(nameText,pNameText, (int)(435*sif.width/1080.0),
				Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		nameTextX=(int)(180*sif.width/1080.0);
		nameTextY=(int)(50*sif.real_height/1920.0);
		
		pDisText.setTextSize((int)(46*sif.real_height/1920.0));
		pDisText.setColor(Color.argb(255, 102, 102, 102));
		pDisText.setFakeBoldText(true);
		sDisTextLay=new StaticLayout(disText,pDisText, (int)(200*sif.width/1080.0),
				Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		// Right-aligns the label so its right edge sits at reference x 905: x is 905 scaled, minus
		// the measured text width.
		disTextX=(int)(905*sif.width/1080.0-pDisText.measureText(disText));
		// Centers the label vertically on reference y 80 by subtracting half the layout height
		// (integer division).
		disTextY=(int)(80*sif.real_height/1920.0-sDisTextLay.getHeight()/2);
	}
	int nameTextX,nameTextY;
	StaticLayout sNameTextLay;
	int disTextX,disTextY;
	StaticLayout sDisTextLay;
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Fills the whole row white on each draw before the icons and text are painted over it.
		canvas.drawColor(Color.WHITE);
		
		canvas.drawBitmap(viewpointBmp, viewpointBmpX, viewpointBmpY, null);
		// the tour level icon is only shown for scenes and may have been cleared
		if(ct == CategoryType.Scene && walkBmp != null)
			canvas.drawBitmap(walkBmp, walkBmpX, walkBmpY, null);
		
		// StaticLayout draws at the origin, so the canvas is translated for each layout and
		// restored so the bitmaps that follow keep absolute coordinates.
		canvas.save();
		canvas.translate(nameTextX, nameTextY);
		sNameTextLay.draw(canvas);
		canvas.restore();
		
		canvas.save();
		canvas.translate(disTextX, disTextY);
		sDisTextLay.draw(canvas);
		canvas.restore();
		
		canvas.drawBitmap(addBmp, addBmpX, addBmpY, null);
	}

	public void setName(String name) {
		// The name is cut by TextUtil.cutString to the same 435-pixel width used for the layout;
		// ""+name turns a null argument into the text "null".
		nameText=TextUtil.cutString(pNameText, ""+name, (int)(sif.width*435/1080.0));
		sNameTextLay=new StaticLayout(nameText,pNameText, (int)(sif.width*435/1080.0),
				Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		
	}

	// dis is in meters; shown in km above 1000 m, "--" from 999 km on
	public void setDis(float dis) {
		// This pattern groups thousands and shows no decimals. With dis 12345 the value 12.345
		// prints as "12 KM". With dis exactly 1000 the km branch is not taken, giving "1,000 M".
		// At 999000 and above the quotient is no longer below 999, giving "-- KM".
		DecimalFormat df = new DecimalFormat("#,###,###,##0");
		if(dis>1000){
			if(dis/1000<999){
				disText=df.format(dis/1000)+" KM";
			}else{
				disText="-- KM";
			}
		}else{
			disText=df.format(dis)+" M";
		}
		// Rebuilds the layout and repeats init's placement so the new label keeps its right edge
		// at reference x 905 and stays centered on y 80.
		sDisTextLay=new StaticLayout(disText,pDisText, (int)(200*sif.width/1080.0),
				Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		disTextX=(int)(905*sif.width/1080.0-pDisText.measureText(disText));
		disTextY=(int)(80*sif.real_height/1920.0-sDisTextLay.getHeight()/2);
	}


	/**
	 * Matching ignores case, and a null or unrecognized value falls through to Other with the
	 * viewpoint icon. Each branch decodes a fresh bitmap scaled to the same 65x60 reference size.
	 */
	public void setCategory(String cate) {
		if("scene".equalsIgnoreCase(cate)){
			ct=CategoryType.Scene;
			viewpointBmp=BitmapFactory.decodeResource(getResources(), R.drawable.icon_category_viewpoint);
			viewpointBmp=ZoomBitmapUtil.zoomBitmap(viewpointBmp, (int)(sif.real_height*65/1920.0), (int)(sif.real_height*60/1920.0));
		}else if("restaurant".equalsIgnoreCase(cate)){
			ct=CategoryType.Restaurant;
			viewpointBmp=BitmapFactory.decodeResource(getResources(), R.drawable.icon_category_restaurant);
			viewpointBmp=ZoomBitmapUtil.zoomBitmap(viewpointBmp, (int)(sif.real_height*65/1920.0), (int)(sif.real_height*60/1920.0));
		}else if("inn".equalsIgnoreCase(cate)){
			ct=CategoryType.Inn;
			viewpointBmp=BitmapFactory.decodeResource(getResources(), R.drawable.icon_category_hotel);
			viewpointBmp=ZoomBitmapUtil.zoomBitmap(viewpointBmp, (int)(sif.real_height*65/1920.0), (int)(sif.real_height*60/1920.0));
		}else if("Gift".equalsIgnoreCase(cate)){
			ct=CategoryType.Gift;
			viewpointBmp=BitmapFactory.decodeResource(getResources(), R.drawable.icon_category_gift);
			viewpointBmp=ZoomBitmapUtil.zoomBitmap(viewpointBmp, (int)(sif.real_height*65/1920.0), (int)(sif.real_height*60/1920.0));
		}else{
			ct=CategoryType.Other;
			viewpointBmp=BitmapFactory.decodeResource(getResources(), R.drawable.icon_category_viewpoint);
			viewpointBmp=ZoomBitmapUtil.zoomBitmap(viewpointBmp, (int)(sif.real_height*65/1920.0), (int)(sif.real_height*60/1920.0));
		}
		
	}

	/**
	 * Recycles the current add bitmap before decoding its replacement; isAdd picks the on or off
	 * icon, both scaled to 100x100 reference.
	 */
	public void setIsAdd(boolean isAdd) {
		if(addBmp!=null)
			addBmp.recycle();
		if(isAdd){
			addBmp=BitmapFactory.decodeResource(getResources(), R.drawable.icon_plan_add_on);
			addBmp=ZoomBitmapUtil.zoomBitmap(addBmp, (int)(sif.real_height*100/1920.0), (int)(sif.real_height*100/1920.0));
		}else{
			addBmp=BitmapFactory.decodeResource(getResources(), R.drawable.icon_plan_add_off);
			addBmp=ZoomBitmapUtil.zoomBitmap(addBmp, (int)(sif.real_height*100/1920.0), (int)(sif.real_height*100/1920.0));
		}
	}

	public void setTourLevel(String tourLevel) {
		
		try{
			// A null or non-numeric string makes parseInt throw NumberFormatException, which the
			// catch below handles by clearing the icon.
			int type=Integer.parseInt(tourLevel);
			switch(type){
			case 0:
				// Level 0 and any value outside 1–3 leave no icon; onDraw skips a null walkBmp.
				walkBmp=null;
				break;
			case 1:
				walkBmp=BitmapFactory.decodeResource(getResources(), R.drawable.icon_high);
				walkBmp=ZoomBitmapUtil.zoomBitmap(walkBmp, (int)(80*sif.real_height/1920.0), (int)(80*sif.real_height/1920.0));
				break;
			case 2:
				walkBmp=BitmapFactory.decodeResource(getResources(), R.drawable.icon_slipper);
				walkBmp=ZoomBitmapUtil.zoomBitmap(walkBmp, (int)(80*sif.real_height/1920.0), (int)(80*sif.real_height/1920.0));
				break;
			case 3:
				walkBmp=BitmapFactory.decodeResource(getResources(), R.drawable.icon_sport);
				walkBmp=ZoomBitmapUtil.zoomBitmap(walkBmp, (int)(80*sif.real_height/1920.0), (int)(80*sif.real_height/1920.0));
				break;
			default:
				walkBmp=null;
			}
			
			postInvalidate();
		}catch(Exception e){
			walkBmp=null;
			postInvalidate();
		}
		
	}

}

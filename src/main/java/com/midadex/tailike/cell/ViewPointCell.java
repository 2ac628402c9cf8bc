/*
 * Draws a place card on a 1080 by 480 design area scaled to the screen: a background bitmap, a
 * bottom name bar, a weather icon with temperature, a walk-type icon, walk and taxi times, a
 * distance and an optional favorite icon. Every position and size is derived from design units
 * through ScreenInfoUtil, horizontal ones from width and vertical ones mostly from real_height.
 * Each text setter builds a StaticLayout and a position, and onDraw draws a text only once its
 * string is non-empty. The setComeFrom methods hide groups of elements, and a press in the
 * favorite corner reaches the OnBtnClickListener.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.TextUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.enums.WalkType;
import com.midadex.tailike.enums.WeatherType;
import com.midadex.tailike.layout.proxy.ImageLoaderProxy;

import java.text.DecimalFormat;

/**
 * Background Image(width = 1080, height = 480) <br>
 * weather Image(width=100,height=100, x=920, y=25) <br>
 * weather text(size=70, color = white, y=125 ) <br>
 */
public class ViewPointCell extends View implements ImageLoaderProxy{
	
	public ViewPointCell(Context context) {
		super(context);
		
		init(context);
	}
	
	public ViewPointCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}
	
	Paint pText = new Paint();
	
	/**
	 * 畫面上所有的 View position, size 必須是螢幕大小在 <b>1080*1920</b>下才能使用<br>
	 * 所以藉由 ScreenInfoUtil 計算出適合的值
	 */
	ScreenInfoUtil sif;

	private Bitmap backgroundBmp;
	/**
	 * onDraw stretches whatever background bitmap was set into this rectangle, so the bitmap's own
	 * size does not matter.
	 */
	private Rect backgroundRect = new Rect();
	
	/**
	 * 是否為我的最愛底圖, default=false
	 */
	boolean isFavorite = false;
	private Bitmap favoriteBmp;
	private int favoriteX;
	private int favoriteY;
	Rect favoriteRect = new Rect();
	
	private int weatherX;
	private int weatherY;
	private Bitmap weatherBmp;
	private Rect weatherRect = new Rect();
	private String weatherText = "";
	/**
	 * Degree sign appended to every temperature text built by setWeather.
	 */
	private String weatherDo = "°";
	private int weatherTextX;
	private int weatherTextY;
	private TextPaint pWeatherText = new TextPaint();
	private StaticLayout sWeatherTextLay;
	
	private Bitmap textBack;
	private int textBackX;
	private int textBackY;
	
	private Bitmap walkBmp;
	private Rect walkRect = new Rect();
	private int walkX;
	private int walkY;
	
	private String nameText = "";
	private TextPaint pNameText = new TextPaint();
	private int nameTextX;
	private int nameTextY;
	private StaticLayout sNameTextLay;
	
	private Bitmap personBmp;
	private int personX;
	private int personY;
	
	private Bitmap taxiBmp;
	private int taxiX;
	private int taxiY;
	
	private String walkText = "";
	private TextPaint pWalkText = new TextPaint();
	private int walkTextX;
	private int walkTextY;
	private StaticLayout sWalkTextLay;
	
	private String taxiText = "";
	private TextPaint pTaxiText = new TextPaint();
	private int taxiTextX;
	private int taxiTextY;
	private StaticLayout sTaxiTextLay;
	
	private String disText = "";
	private String disMText = "M";
	private TextPaint pDisText = new TextPaint();
	private int disX;
	private int disY;
	private StaticLayout sDisTextLay;
	
	boolean comFromCityTravelInfo = false;
	boolean comFromSupTripInfo = false;
	boolean comFromShoppingLayout = false;
	/**
	 * showDis gates the person and taxi icons and the walk, taxi and distance texts; showWeather
	 * gates the weather icon, the temperature and the favorite icon.
	 */
	boolean showDis = true;
	boolean showWeather = true;
	private WeatherType weatherType = WeatherType.Sunny;
	private WalkType walkType = WalkType.City;
	
	private double height;
	private double width;
	
	private void init(Context context){
		sif = new ScreenInfoUtil(context);

		//set background
		backgroundRect.set(0, 0, 
				(int)(1080*sif.width/1080), (int)(480*sif.real_height/1920));
		//background size
		width = sif.width;
		height = 480*(sif.real_height/1920);
		
		//weather image
		weatherBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_weather_sunny),
				(int)(100*sif.real_height/1920), (int)(100*sif.real_height/1920));
		weatherX = (int)(920*sif.width/1080);
		weatherY = (int)(25*sif.real_height/1920);
		// Both sides of the weather icon use real_height, so the icon stays square; with
		// real_height 1280 each side is 100*1280/1920 = 66 px.
		weatherRect.set(
				(int)(920*sif.width/1080), (int)(25*sif.real_height/1920),
				(int)(920*sif.width/1080) + (int)(100*sif.real_height/1920), 
				(int)(25*sif.real_height/1920) + (int)(100*sif.real_height/1920));
		//weather text
		pWeatherText.setTextSize((int)(70*sif.real_height/1920));
		pWeatherText.setColor(Color.WHITE);
		// The first X leaves room for two digits plus the degree sign, with the right edge at
		// 1005; setWeather recomputes it from the real text.
		weatherTextX = (int)(1005*sif.width/1080 - pWeatherText.measureText("99" + weatherDo));
		weatherTextY = (int)(125*sif.real_height/1920);

		
		textBack = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_placename),
				(int)(1080*sif.width/1080), (int)(90*sif.real_height/1920));
		textBackX = 0;
		// The name bar covers the bottom 90 of the 480 design rows, starting at 390.
		textBackY = (int)(390*sif.real_height/1920);
		
		
		//walk logo image
		walkBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_high),
				(int)(80*sif.real_height/1920), (int)(80*sif.real_height/1920));
		walkX = (int)(30*sif.width/1080);
		walkY = (int)(25*sif.real_height/1920);
		walkRect.set(
				(int)(30*sif.width/1080), (int)(25*sif.real_height/1920), 
				(int)(30*sif.width/1080) + (int)(80*sif.real_height/1920), 
				(int)(25*sif.real_height/1920) + (int)(80*sif.real_height/1920));
		//name text
		pNameText.setTextSize((int)(56*sif.real_height/1920));
		pNameText.setColor(Color.WHITE);
		nameTextX = (int)(50*sif.width/1080);
		// setName replaces this Y so that the name is centred on 435, the middle of the name bar.
		nameTextY = (int)(460*sif.real_height/1920);
		
		
		//person image
		personBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_man),
				(int)(40*sif.width/1080), (int)(40*sif.real_height/1920));
		personX = (int)(850*sif.width/1080);
		personY = (int)(280*sif.real_height/1920);
		
		taxiBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_taxi),
				(int)(40*sif.width/1080), (int)(40*sif.real_height/1920));
		taxiX = (int)(850*sif.width/1080);
		taxiY = (int)(325*sif.real_height/1920);
		//walk text
		pWalkText.setTextSize((int)(32*sif.real_height/1920));
		pWalkText.setColor(Color.WHITE);
		// Walk and taxi texts are right-aligned at 1040: their setters subtract the measured text
		// width from this edge.
		walkTextX = (int)(1040*sif.width/1080);
		walkTextY = (int)(280*sif.real_height/1920);
		//taxi text
		pTaxiText.setTextSize((int)(32*sif.real_height/1920));
		pTaxiText.setColor(Color.WHITE);
		taxiTextX = (int)(1040*sif.width/1080);
		taxiTextY = (int)(325*sif.real_height/1920);
		//distance
		pDisText.setTextSize((int)(46*sif.real_height/1920));
		pDisText.setColor(Color.WHITE);
		disX = (int)(890*sif.width/1080);
		disY = (int)(460*sif.real_height/1920);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		try{
			// Before setBackgroundBitmap runs, backgroundBmp is null and drawBitmap throws, so the
			// catch paints the whole canvas white; an OutOfMemoryError paints it blue.
			canvas.drawBitmap(backgroundBmp, null, backgroundRect, null);
		}catch(OutOfMemoryError e){
			canvas.drawColor(Color.BLUE);
		}catch(Exception e){
			canvas.drawColor(Color.WHITE);
		}
		
		try{
			// The empty catches here and below leave out an element that cannot be drawn instead
			// of aborting the rest of the frame.
			canvas.drawBitmap(textBack, textBackX, textBackY, null);
		}catch(Exception e){
			
		}
		
		if(showWeather){
			try{
				canvas.drawBitmap(weatherBmp, null, weatherRect, null);
			}catch(Exception e){
				canvas.drawColor(Color.WHITE);
			}
			canvas.save();
			// Each text layout stays null until its setter runs, and each string starts empty, so
			// this check keeps a null layout from being drawn; save and restore undo the
			// translate.
			if(!weatherText.equals("")){
				canvas.translate(weatherTextX, weatherTextY);
				sWeatherTextLay.draw(canvas);
			}
			canvas.restore();
			
			// The favorite icon sits inside the showWeather block, so hiding the weather also
			// hides it.
			if(isFavorite){
				canvas.drawBitmap(favoriteBmp, null, favoriteRect, null);
			}
			
		}
		
		try{
			canvas.drawBitmap(walkBmp, null, walkRect, null);
		}catch(Exception e){
		}
		
		// The route icons and texts are drawn only while showDis is true; the setComeFrom methods
		// turn it off.
		if(showDis){
			try{
				canvas.drawBitmap(personBmp, personX, personY, null);
			}catch(Exception e){
			}
			try{
				canvas.drawBitmap(taxiBmp, taxiX, taxiY, null);
			}catch(Exception e){
			}
			
			canvas.save();
			if(!walkText.equals("")){
				canvas.translate(walkTextX, walkTextY);
				sWalkTextLay.draw(canvas);
			}
			canvas.restore();
	
			canvas.save();
			if(!taxiText.equals("")){
				canvas.translate(taxiTextX, taxiTextY);
				sTaxiTextLay.draw(canvas);
			}
			canvas.restore();
	
			canvas.save();
			if(!disText.equals("")){
				canvas.translate(disX, disY);
				sDisTextLay.draw(canvas);
			}
			canvas.restore();
		}
		
		canvas.save();
		// The name is drawn last so that it lies on top of the name bar drawn earlier.
		if(!nameText.equals("")){
			canvas.translate(nameTextX, nameTextY);
			sNameTextLay.draw(canvas);
		}
		canvas.restore();
		
	}
	
	/**
	 * 設置背景圖片, 直接使用傳入的 bitmap, 繪製時縮放到 backgroundRect <br>
	 * @param bmp
	 */
	public void setBackgroundBitmap(Bitmap bmp){

		// The caller's bitmap is kept as it is and scaled only at draw time.
		backgroundBmp = bmp;
		
		invalidate();
	}
	
	
	/**
	 * 設置天氣種類
	 * @param wt
	 */
	public void setWeatherType(WeatherType wt){
		
		// Icons reload only when the type changes; the view starts as Sunny with the sunny icon
		// from init, so passing Sunny first keeps that icon. The new icon appears on the next
		// draw.
		if(weatherType!=wt){
			switch(wt){
				case Sunny:
					//load
					weatherBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(getResources(),
							R.drawable.icon_weather_sunny,
							(int)(100*sif.real_height/1920),
							(int)(100*sif.real_height/1920));
					break;
				case Cloud:
					//load
					weatherBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(getResources(),
							R.drawable.icon_weather_cloudy,
							(int)(100*sif.real_height/1920),
							(int)(100*sif.real_height/1920));
					break;
				case Raining:
					//load
					weatherBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(getResources(),
							R.drawable.icon_weather_raining,
							(int)(100*sif.real_height/1920),
							(int)(100*sif.real_height/1920));
					break;	
				case Typhoon:
					//load
					weatherBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(getResources(),
							R.drawable.icon_weather_typhoon,
							(int)(100*sif.real_height/1920),
							(int)(100*sif.real_height/1920));
					break;
			}
		}
		this.weatherType = wt;
		
	}
	
	
	/**
	 * Set Walk type
	 * @param walkType
	 */
	public void setWalkType(WalkType walkType){
	
		// None sets walkBmp to null, and the draw of that icon then fails inside onDraw's try, so
		// no walk icon appears.
		if(this.walkType!=walkType){
			switch(walkType){
				case City:
					//load
					walkBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(getResources(),
							R.drawable.icon_high,
							(int)(80*sif.real_height/1920),
							(int)(80*sif.real_height/1920));
					break;
				case Luxy:
					//load
					walkBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(getResources(),
							R.drawable.icon_slipper,
							(int)(80*sif.real_height/1920),
							(int)(80*sif.real_height/1920));
					break;
				case Outside:
					//load
					walkBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(getResources(),
							R.drawable.icon_sport,
							(int)(80*sif.real_height/1920),
							(int)(80*sif.real_height/1920));
					break;	
				case None:
					walkBmp = null;
					break;
			}
		}
		this.walkType = walkType;
	
		postInvalidate();
	}
	
	
	/**
	 * 設置溫度
	 * @param weather
	 */
	public void setWeather(int weather){
		
		// -999 shows as "--°"; any other value such as 28 shows as "28°". X is recomputed so the
		// text's right edge stays at 1005.
		if(weather != -999){
			weatherText = weather + weatherDo;
		}else{
			weatherText = "--" + weatherDo;
		}
		sWeatherTextLay = new StaticLayout(weatherText, pWeatherText, (int)Math.ceil(pWeatherText.measureText(weatherText)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		
		weatherTextX = (int)(1005*sif.width/1080 - pWeatherText.measureText(weatherText));
	}
	
	/**
	 * 設置地名
	 * @param name
	 */
	public void setName(String name){
		
		// name 不能超過 700 px
		nameText = TextUtil.cutString(pNameText, ""+name, (int)(700*sif.width/1080));
		// The layout is as wide as the measured name, so it is a single line.
		sNameTextLay = new StaticLayout(nameText, pNameText, (int)Math.ceil(pNameText.measureText(nameText)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		// Centres the name on 435: a layout 66 px tall on a 1920-high screen gives 435 - 33 = 402.
		nameTextY = (int)(435*sif.real_height/1920 - sNameTextLay.getHeight()/2);
	}
	
	/**
	 * 設置步行時間
	 * @param time
	 */
	public void setWalkTime(String time){
		
		walkText = "" + time;
		sWalkTextLay = new StaticLayout(walkText, pWalkText, (int)Math.ceil(pWalkText.measureText(walkText)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		// Right-aligns the walk time at 1040, on the person icon's row at 280.
		walkTextX = (int)(1040*sif.width/1080 - pWalkText.measureText(walkText));
	}
	
	/**
	 * 設置搭計程車時間
	 * @param time
	 */
	public void setTaxiTime(String time){

		taxiText =""+time;
		sTaxiTextLay = new StaticLayout(taxiText, pTaxiText, (int)Math.ceil(pTaxiText.measureText(taxiText)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		// Same right alignment as the walk time, on the taxi row at 325.
		taxiTextX = (int)(1040*sif.width/1080 - pTaxiText.measureText(taxiText));
	}
	
	/**
	 * 設置距離資訊, 公尺M or 公里KM
	 * @param dis
	 */
	public void setDis(float dis){
		
		DecimalFormat df = new DecimalFormat("#,###,###,##0");
		
		// Above 1000 the value is shown in kilometres; the pattern has no fraction digits, so 1500
		// gives 1.5 and prints "2 KM", exactly 1000 prints "1,000 M", and 999 km or more prints
		// "-- KM".
		if(dis>1000){
			
			if(dis/1000<999){
				disText = df.format(dis/1000) + " KM";
			}else{
				disText = "-- KM";
			}
			
		}else{
			disText = df.format(dis) + " M";
		}
		sDisTextLay = new StaticLayout(disText, pDisText, (int)Math.ceil(pDisText.measureText(disText)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		// Right edge at 1050, vertically centred on 435 like the name.
		disX = (int)(1050*sif.width/1080 - pDisText.measureText(disText));
		disY = (int)(435*sif.real_height/1920 - sDisTextLay.getHeight()/2);
	}
	
	/**
	 * 顯示我的最愛圖示, isFavor 決定顯示 on 或 off 圖片
	 * @param isFavor
	 */
	public void setFavoriteMode(boolean isFavor){
		
		// Rebuilds the distance layout with its right edge at 930 instead of 1050 so that it ends
		// left of the favorite icon at 970; setDis puts the edge back at 1050, so setDis should be
		// called before this method.
		sDisTextLay = new StaticLayout(disText, pDisText, (int)Math.ceil(pDisText.measureText(disText)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		disX = (int)(930*sif.width/1080 - pDisText.measureText(disText));
		disY = (int)(435*sif.real_height/1920 - sDisTextLay.getHeight()/2);
		// isFavorite becomes true for either argument; isFavor only picks the on or off icon, and
		// both onDraw and onTouchEvent check isFavorite.
		isFavorite = true;
		
		if(isFavor){
			favoriteBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_favorite_on), 
					(int)(sif.width*60/1080), (int)(sif.real_height*60/1920));
		}else{
			favoriteBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_favorite_off), 
					(int)(sif.width*60/1080), (int)(sif.real_height*60/1920));
		}
		
		// The icon box is 60 design units square at (970, 405), inside the name bar.
		favoriteX = (int)(970*sif.width/1080);
		favoriteY = (int)(405*sif.real_height/1920);
		favoriteRect.set(
				favoriteX,favoriteY, 
				favoriteX+(int)(sif.width*60/1080),
				favoriteY+(int)(sif.real_height*60/1920));
		
		postInvalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		
		
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			// A press counts when it falls right of 960 and below 390 design units, a corner
			// slightly larger than the icon box. The event still goes to super.onTouchEvent.
			if(isFavorite){
				if(OnBtnClickListener!=null){
					float x = event.getX();
					float y = event.getY();
					if(x>960*sif.width/1080 && y>390*sif.real_height/1920)
						OnBtnClickListener.onClickFavorite();
				}
			}	
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			
			break;
		}
		return super.onTouchEvent(event);
	}
	
	public interface OnBtnClickListener{
		public void onClickFavorite();
	}
	OnBtnClickListener OnBtnClickListener;
	public void setOnBtnClickListener(OnBtnClickListener l){
		this.OnBtnClickListener = l;
	}

	@Override
	public void setBitmap(Bitmap bmp) {

		// The ImageLoaderProxy entry point, which routes a loaded bitmap to setBackgroundBitmap.
		setBackgroundBitmap(bmp);
	}

	public Bitmap getBitmap() {

		return backgroundBmp;
	}

	public void setComeFromCityTravelInfo() {

		comFromCityTravelInfo=true;
		// Hides the route icons and texts; the weather group stays visible.
		showDis=false;
		postInvalidate();
	}

	public void setComeFromSupTripInfo() {

		comFromSupTripInfo=true;
		showDis=false;
		postInvalidate();
	}
	
	public void setComeFromShoppingLayout(){
		comFromShoppingLayout=true;
		showDis=false;
		// Also hides the weather group, which includes the favorite icon.
		showWeather=false;
		postInvalidate();
	}

}

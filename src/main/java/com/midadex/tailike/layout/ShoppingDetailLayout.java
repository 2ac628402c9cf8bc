/*
 * Builds the scrolling body of a shopping item. A full-width image sits on top and a link button
 * is shown only when needInfo is set. The title, time range, discut, price with a strike line, and
 * content are drawn as StaticLayouts below them. Each setter rebuilds its own layout and
 * coordinates from the heights of the layouts above it, then calls measureView. measureView
 * resizes the image, places the link button and sets this view's own height. A setter recomputes
 * only its own item, so the others keep positions based on the heights that were current when they
 * were last set.
 */
package com.midadex.tailike.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.layout.proxy.ImageLoaderProxy;

public class ShoppingDetailLayout extends RelativeLayout implements ImageLoaderProxy{
	ImageView imageView;
	TextPaint titlePaint = new TextPaint();
	String title="";
	StaticLayout titleLay;
	Button infoBtn;
	
	TextPaint contentPaint = new TextPaint();
	String content = "尚無資訊";
	StaticLayout contentLay;
	
	TextPaint pricePaint = new TextPaint();
	String price = "0";
	StaticLayout priceLay;
	
	TextPaint discutPaint = new TextPaint();
	String discut = "0.01";
	StaticLayout discutLay;
	
	Paint linePaint = new Paint();
	
	String infoUrl = "";
	boolean needInfo = false;
	
	ScreenInfoUtil sif;
	
	String startTime;
	String endTime;
	String time = "";
	TextPaint timePaint = new TextPaint();
	StaticLayout timeLay ;
	
	public ShoppingDetailLayout(Context context) {
		super(context);
		sif = new ScreenInfoUtil(context);
		init();
	}
	private void init(){
		Context context = getContext();
		imageView = new ImageView(context);
		addView(imageView);
		
		titlePaint.setColor(Color.BLACK);
		titlePaint.setTextSize((int) (sif.real_height * 80 / 1920));
		titlePaint.setFakeBoldText(true);
		
		infoBtn = new Button(context);
		addView(infoBtn);

		pricePaint.setColor(Color.argb(255, 183, 183, 183));
		discutPaint.setColor(Color.argb(255, 255, 0, 0));
		timePaint.setColor(Color.argb(255, 138, 138, 138));
		timePaint.setFakeBoldText(true);
		
		timePaint.setTextSize((int) (sif.width * 40 / 1080));
		pricePaint.setTextSize((int) (sif.width * 30 / 1080));
		discutPaint.setTextSize((int) (sif.width * 70 / 1080));
		
		// The order matters because each step reads layouts built by the earlier ones.
		// generateTime reads titleLay, setDiscut reads timeLay, and setPrice reads discutLay.
		// setTitle can run first because measureView reads the later layouts only when needInfo is
		// true, and it is false here.
		setTitle("");
		setStartTime("0");
		setEndTime("0");
		setDiscut(null);
		setPrice(null);
		
		// Content spans the width less two side margins; at width 1080 that is 1080 - 66 = 1014.
		contentWidth = (int) (sif.width - sif.width * 66 / 1080);
		contentPaint.setTextSize((int) (sif.real_height * 50 / 1920));
		contentPaint.setColor(Color.BLACK);
		contentLay = new StaticLayout(content, contentPaint, contentWidth,
				Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		contentX = (int) (sif.width * 33 / 1080);
		contentY = (int) (sif.height * 0.6 + timeLay.getHeight() + priceLay.getHeight() + discutLay.getHeight());
		contentHeight = contentLay.getHeight();

		infoBtn.setText(getResources().getString(R.string.shopping_menu_other));
		infoBtn.setBackgroundColor(Color.TRANSPARENT);
		infoBtn.setTextColor(Color.BLUE);
		infoBtn.setGravity(Gravity.LEFT);
		
		linePaint.setColor(Color.argb(255, 183, 183, 183));
		linePaint.setStrokeWidth(2f);

	}
	public void setImage(Bitmap bmp){
		if(imageView != null){
			imageView.setImageBitmap(bmp);
			measureView();
		}
	}
	
	public void setTitle(String text){
		// The title box is the width less 60 units; at width 1080 it is 1020 wide. titleX centers
		// that box, so titleX is 540 - 510 = 30. titleY places the title below the image, which is
		// 480 units high, plus a gap.
		title = measureText(text == null ? "" : text, (int)(sif.width - sif.width * 60 / 1080), false);
		titleLay = new StaticLayout(title, titlePaint, (int)(sif.width - sif.width * 60 / 1080),
				Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		titleX = (int) (sif.width / 2 - (int)(sif.width - sif.width * 60 / 1080)/2);
		titleY = (int) (480*sif.width/1080+sif.real_height*50/1920);
		measureView();
	}
	
	/**
	 * Shortens text until its measured width, with "..." added and padded by 5%, is under twice
	 * maxWidth. Because integer division is used, maxLine reaches 2 exactly when width >= 2 *
	 * maxWidth. Each recursion drops one trailing character and sets needDot, so "..." is appended
	 * only when something was cut. For example, with maxWidth 1020, a padded width of 2205 gives
	 * maxLine 2 and trimming goes on until the width falls below 2040. An empty title gives
	 * maxLine 0 and is returned unchanged.
	 */
	public String measureText(String title,int maxWidth, boolean needDot){
		int width = (int) (titlePaint.measureText(title+"...")*1.05);
		int maxLine = width / maxWidth;
		Log.e(ShoppingDetailLayout.class.getSimpleName(), "max line : "+ maxLine + " width : "+width + " maxwidth : "+maxWidth);
		if(maxLine >= 2){
			Log.e(ShoppingDetailLayout.class.getSimpleName(), "max line > 2");
			title = measureText(title.substring(0, title.length() - 1),maxWidth, true);
		}else if(needDot){
			title += "...";
		}
		return title;
	}
	
	public void setStartTime(String time){
		startTime = time;
		generateTime(startTime, endTime);
	}
	
	public void setEndTime(String time){
		endTime = time;
		generateTime(startTime, endTime);
	}
	
	/**
	 * The text is built from the startTime and endTime fields. Both setters call this, so the
	 * label always shows the latest pair.
	 */
	public void generateTime(String start, String end){
		time = getResources().getString(R.string.shopping_menu_time) + " : " + startTime + " - " + endTime;
		timeLay = new StaticLayout(time, timePaint, (int) sif.width,Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		timeX = (int) (sif.width * 33 / 1080);
		// The time row sits below the image, the title's height and a gap of 100 units of
		// real_height.
		timeY =  (int) (480*sif.width/1080)  + (int) (titleLay.getHeight() + sif.real_height * 100 / 1920) ;
		
		measureView();
	}
	
	public void setPrice(String text){
		String s = text == null ? "0" : text;
		price = getResources().getString(R.string.shopping_menu_originmoney) + s;
		priceLay = new StaticLayout(price, pricePaint, (int) Math.ceil(pricePaint.measureText(price)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false); 
		
		// The label is right-aligned so that it ends at 95% of the width. The y position stacks it
		// under the time row and the discut row.
		priceX = (int) (sif.width - sif.width * 0.05 - (int) pricePaint.measureText(price));
		priceY = (int) ((int) (480*sif.width/1080) + titleLay.getHeight() + sif.real_height * 100 / 1920 + timeLay.getHeight() + discutLay.getHeight());
		
		// The strike line runs 10 units past each end of the price text, at half the price
		// layout's height.
		lineSX = priceX - (int) (sif.width * 10 / 1080);
		lineEX = lineSX + (int) (pricePaint.measureText(price)) + (int) (sif.width * 20 / 1080);
		
		lineY = (int) ((int) (480*sif.width/1080) + titleLay.getHeight() + sif.real_height * 100 / 1920 + timeLay.getHeight() + discutLay.getHeight() + priceLay.getHeight()/2);
		
		measureView();
	}

	public void setDiscut(String text){
		String s = text == null ? "0.01" : text;
		discut = getResources().getString(R.string.shopping_menu_money) + s;
		discutLay = new StaticLayout(discut, discutPaint, (int) Math.ceil(discutPaint.measureText(discut)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false); 
		
		// The discut is right-aligned like the price and placed directly under the time row.
		discutX = (int) (sif.width - sif.width * 0.05 - (int) discutPaint.measureText(discut));
		discutY = (int)  ((int) (480*sif.width/1080) + titleLay.getHeight() + sif.real_height * 100 / 1920 + timeLay.getHeight());
		
		measureView();
	}
	
	int contentWidth;
	int contentX;
	int contentY;
	int contentHeight ;
	public void setContent(String text){
		// A null argument keeps the previous content instead of clearing it.
		content = text == null ? content : text;
		contentLay = new StaticLayout(content, contentPaint, contentWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		// contentHeight also counts the time row. measureView adds it into the link button's
		// offset and this view's total height.
		contentHeight = contentLay.getHeight()+timeLay.getHeight();
		contentY = (int) (480*sif.width/1080+sif.width*50/1080+ titleLay.getHeight() + sif.real_height * 100 / 1920+timeLay.getHeight()+priceLay.getHeight()+discutLay.getHeight());
		measureView();
	}
	
	public void setInfoUrl(String infoUrl){
		this.infoUrl = infoUrl;
		// The listener reads infoUrl when clicked, so a later setInfoUrl changes the target
		// without a new listener. The cast needs this view to be built with an Activity context,
		// or the click throws ClassCastException.
		infoBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e(ShoppingDetailLayout.class.getSimpleName(), "info url : "+ShoppingDetailLayout.this.infoUrl);
				Uri uri = Uri.parse(ShoppingDetailLayout.this.infoUrl);
				//呼叫顯示網頁功能
				Intent i = new Intent(Intent.ACTION_VIEW,uri);
				((Activity)getContext()).startActivity(i);
			}
		});
	}
	
	public void setNeedInfo(boolean f){
		needInfo = f;
		measureView();
	}

	int titleX;
	int titleY;

	int timeX;
	int timeY;

	int priceX;
	int priceY;

	int discutX;
	int discutY;

	int lineSX;
	int lineEX;
	int lineY;
	
	private void measureView(){
		// The image is the full width wide and 480/1080 of it tall; FIT_XY stretches the bitmap to
		// exactly that box.
		LayoutParams rrl = new LayoutParams((int) (1080*sif.width/1080), (int) (480*sif.width/1080));
		imageView.setLayoutParams(rrl);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		// The link button goes below the image, title, content and the time, discut and price
		// rows. GONE removes it from the layout entirely.
		if(needInfo){
			infoBtn.setVisibility(View.VISIBLE);
			rrl = new LayoutParams((int) (sif.width * 0.4), (int) (sif.height * 0.07));
			rrl.setMargins((int) (sif.width * 33 / 1080), (int)((int) (480*sif.width/1080) + titleLay.getHeight() + sif.real_height * 100 / 1920 + contentHeight + (timeLay.getHeight()+priceLay.getHeight()+discutLay.getHeight()) + sif.height * 0.07/2 - sif.height * 0.07/2), 0, 0);
			infoBtn.setLayoutParams(rrl);
		}else{
			infoBtn.setVisibility(View.GONE);
		}
		
		// The height is set with FrameLayout params because the parent ScrollView is a
		// FrameLayout. This height bounds how far the body can scroll.
		int selfheight = (int) ((int) (480*sif.width/1080) + titleLay.getHeight() + sif.real_height * 100 / 1920 + contentHeight + titleLay.getHeight() + sif.height * 0.07);
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams((int) sif.width , selfheight);
		setLayoutParams(fl);
	}
	
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		drawText(canvas, titleLay, titleX, titleY);
		drawText(canvas, contentLay, contentX, contentY);
		drawText(canvas, timeLay, timeX, timeY);
		drawText(canvas, priceLay, priceX, priceY);
		drawText(canvas, discutLay, discutX, discutY);
		// The line is drawn last, so it lies over the price text.
		canvas.drawLine(lineSX, lineY, lineEX, lineY, linePaint);
	}
	
	public void drawText(Canvas canvas, StaticLayout slay ,int x, int y){
		if(slay != null){
			canvas.save();
			canvas.translate(x, y);
			slay.draw(canvas);
			canvas.restore();
		}
	}
	@Override
	public void setBitmap(Bitmap bmp) {
		setImage(bmp);
	}

}

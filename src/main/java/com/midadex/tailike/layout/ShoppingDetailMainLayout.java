/*
 * Stacks a ScrollView that holds a ShoppingDetailLayout above a buy button. Each item setter is
 * forwarded to the detail layout unchanged. Child sizes are set in measureView, which onMeasure
 * runs only when the measured size differs from the last one, so the first measure pass does the
 * initial sizing.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.layout.proxy.ImageLoaderProxy;

/**
 * Screen for one shopping item, under the main view's navigation bar: scrolling detail body, and a
 * full-width buy button fixed to the bottom.
 */
public class ShoppingDetailMainLayout extends RelativeLayout implements ImageLoaderProxy{
	ScrollView contentSv;
	ShoppingDetailLayout sdlayout;
	
	TextView titleTv;
	TextView contentTv;
	int mWidth;
	int mHeight;
	Bitmap defaultBmp;
	Button buyBtn;
	
	Rect bmpRect = new Rect();
	String title = "title>";
	ShoppingDetailButtomLayout shoppingDetailButtomLayout;
	ScreenInfoUtil sif;
	
	public ShoppingDetailMainLayout(Context context) {
		super(context);
		sif = new ScreenInfoUtil(context);
		setBackgroundColor(Color.WHITE);
		
		init();
	}
	private void init(){
		Context context = getContext();
		
		// The default picture is shown until setBitmap delivers a loaded image.
		defaultBmp = BitmapFactory.decodeResource(getResources(), R.drawable.pic_default_attractions);

		contentSv = new ScrollView(context);
		addView(contentSv);
		sdlayout = new ShoppingDetailLayout(context);
		contentSv.addView(sdlayout);
		sdlayout.setImage(defaultBmp);

		buyBtn = new Button(context);
		addView(buyBtn);
		buyBtn.setText(getResources().getString(R.string.shopping_menu_buy));
		buyBtn.setBackgroundColor(Color.argb(255, 251, 133, 47));
		buyBtn.setTextSize(20);
		buyBtn.setTextColor(Color.WHITE);
		buyBtn.getPaint().setFakeBoldText(true);
	}
	public void setOnBuyClickListener(OnClickListener l){
		if(buyBtn != null)
			buyBtn.setOnClickListener(l);
	}
	public void setTitle(String text){
		if(sdlayout != null){
			sdlayout.setTitle(text);
		}
	}
	
	public void setContent(String text){
		if(sdlayout != null){
			sdlayout.setContent(text);
		}
	}
	
	public void setPrice(String text){
		if(sdlayout != null){
			sdlayout.setPrice(text);
		}
	}
	
	public void setDiscut(String text){
		if(sdlayout != null){
			sdlayout.setDiscut(text);
		}
	}
	
	public void setNeedInfo(boolean f){
		if(sdlayout != null){
			sdlayout.setNeedInfo(f);
		}
	}

	public void setInfoUrl(String url){
		if(sdlayout != null){
			sdlayout.setInfoUrl(url);
		}
	}

	public void setStartTime(String time){
		if(sdlayout != null){
			sdlayout.setStartTime(time);
		}
	}
	public void setEndTime(String time){
		if(sdlayout != null){
			sdlayout.setEndTime(time);
		}
	}
	private void measureView(){
		LayoutParams rrl = new LayoutParams(mWidth, LayoutParams.FILL_PARENT);
		// The bottom margin equals the buy button's height, 7% of sif.height, so the end of the
		// scrolling body is not hidden behind the button.
		rrl.setMargins(0, 0, 0, (int) (sif.height * 0.07));
		contentSv.setLayoutParams(rrl);

		// With mHeight 1920 this subtracts 150 from sif.height. These params replace the ones the
		// detail layout set for itself, until one of its own setters runs measureView again.
		FrameLayout.LayoutParams vl = new FrameLayout.LayoutParams(mWidth, (int)(sif.height-mHeight*150/1920));
		sdlayout.setLayoutParams(vl);

		rrl = new LayoutParams((int) sif.width, (int) (sif.height * 0.07));
		// The button is as wide as sif.width and pinned to the bottom edge over the scroll area's
		// margin.
		rrl.addRule(ALIGN_PARENT_BOTTOM);
		buyBtn.setLayoutParams(rrl);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int tempW = MeasureSpec.getSize(widthMeasureSpec);
		int tempH = MeasureSpec.getSize(heightMeasureSpec);
		// setLayoutParams requests a new layout, so measureView runs only when the size changes.
		// Running it on every pass would request layout again on each one.
		if(tempW != mWidth || tempH != mHeight){
			mWidth = tempW;
			mHeight = tempH;
			measureView();
		}
	}
	
	@Override
	public void setBitmap(Bitmap bmp) {
		// The loaded image is forwarded so it replaces the default picture in the detail layout.
		if(sdlayout != null){
			sdlayout.setImage(bmp);
		}
	}

}

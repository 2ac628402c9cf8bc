/*
 * Draws a circular progress ring. A full background circle is drawn first, then an arc from the
 * top whose sweep is progress / maxProgress of 360 degrees, then centred text showing the
 * percentage, or FINISH or FAILED. The Paint for each ring comes from the CircleProgressPaintType
 * currently set, with stroke width adjusted per type. The setters store state and request a
 * redraw. setProgress uses invalidate, so it must run on the UI thread, while the others use
 * postInvalidate and can be called from any thread. isFinish reads the text produced by the last
 * onDraw.
 */
package com.midadex.androidcommonlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.midadex.androidcommonlib.enums.CircleProgressPaintType;

import java.text.DecimalFormat;

public class CircleProgressBar extends View{
	//最大进度
	private int maxProgress = 100;
	//当前进度
	private int progress = 30;
	//progressStrokeWidth
	private int progressStrokeWidth = 10;
	//% display
	public String persent = "";
	//Success
	public boolean isSuccess = false;
	//failed
	public boolean isFailed = false;
	//paintType
	private CircleProgressPaintType paintType = CircleProgressPaintType.defult;
	/**
	 * Reused on every draw to avoid allocating during onDraw.
	 */
	RectF oval = new RectF();
	/**
	 * Replaced during onDraw by the Paint returned from paintType, so after the first draw it
	 * holds that object.
	 */
	Paint paint = new Paint();
	
	public CircleProgressBar(Context context) {
		this(context,null);
	}
	
	public CircleProgressBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int width = this.getWidth();
		int height = this.getHeight();
		// The ring uses the smaller side and is drawn from the top-left corner. A 200x100 view
		// draws in the 100x100 square at the origin.
		if (width != height) {
			width = Math.min(width, height);
			height = width;
		}
		
		paint.setAntiAlias(true);  
		paint.setColor(Color.WHITE);
		canvas.drawColor(Color.TRANSPARENT);
		paint.setStrokeWidth(progressStrokeWidth);
		paint.setStyle(Style.STROKE);
		// The oval is inset by half the stroke so the stroke stays inside the view. With stroke
		// 10, the oval runs from 5 to width - 5.
		oval.left = (progressStrokeWidth / 2);
		oval.top = (progressStrokeWidth / 2);
		oval.right = width - (progressStrokeWidth / 2);
		oval.bottom = height - (progressStrokeWidth / 2);
		//==========最大进度画背景圆框
		paint = this.paintType.setBackGroundColor();
		// For nostorke, the stroke width of the returned Paint is left as it is;
		// storke_width_large doubles it below.
		if(this.paintType != CircleProgressPaintType.nostorke){
			paint.setStrokeWidth(this.progressStrokeWidth);
		}
		if(this.paintType == CircleProgressPaintType.storke_width_large)
			paint.setStrokeWidth(this.progressStrokeWidth * 2);
		// Angles are measured clockwise from 3 o'clock, so -90 starts the ring at 12 o'clock.
		canvas.drawArc(oval, -90, 360 , false, paint);
		//======画进度
		//百分比now
		float progressnow = ((float)progress/(float)maxProgress)*100;
		paint = this.paintType.setPaintColor(progressnow);
		if(this.paintType != CircleProgressPaintType.nostorke){
			paint.setStrokeWidth(this.progressStrokeWidth);
		}
		if(this.paintType == CircleProgressPaintType.storke_width_large)
			paint.setStrokeWidth(this.progressStrokeWidth * 2);
		// Progress 30 of 100 sweeps 108 degrees clockwise.
		canvas.drawArc(oval, -90, 360 * ((float)progress/(float)maxProgress), false, paint);

		//====百分比显示
		paint.setStrokeWidth(1);
		// "#.#" keeps at most one decimal, so 1 of 3 shows 33.3% and 50 of 100 shows 50%.
		DecimalFormat df = new DecimalFormat( "#.#" );
		persent = ""+df.format(((float)progress/(float)maxProgress)*100) + "%";
		if(isSuccess){
			persent = "FINISH";
			paint.setColor(Color.GREEN);
		}
		// This is checked after success, so when both flags are set the view shows FAILED in red.
		if(isFailed ){
			persent = "FAILED";
			paint.setColor(Color.RED);
		}
		//设置percent
		int textHeight = height/5;
		// The text size is one fifth of the side. Placing the baseline half that height below the
		// centre roughly centres the text vertically.
		paint.setTextSize(textHeight);
		int textWidth = (int) paint.measureText(persent, 0, persent.length());
		paint.setStyle(Style.FILL);
		canvas.drawText(persent, width / 2 - textWidth / 2, height / 2 + textHeight / 2, paint);
	}
	
	//设置pain的类型
	public void setPaintType(CircleProgressPaintType paintType){
		this.paintType = paintType;
	}
	//判断完毕
	public boolean isFinish(){
		// This is true only after onDraw has run following setSuccess or setFailed, because
		// persent is set during drawing.
		return (persent.equals("FINISH") || persent.equals("FAILED"));
	}
	public int getMaxProgress() {
		return maxProgress;
	}

	public void setMaxProgress(int maxProgress) {
		// Does not trigger a redraw; the new maximum is applied at the next draw.
		this.maxProgress = maxProgress;
	}
	public void setProgress(int progress){
		this.progress = progress;
		invalidate();
	}
	public void setSuccess(boolean bool){
		this.isSuccess = bool;
		postInvalidate();
	}
	public void setFailed(boolean bool){
		this.isFailed = bool;
		postInvalidate();
	}
	
	/**
	 * Returns the same percentage that onDraw will display, e.g. 25 of 200 gives 12.5.
	 */
	public float setProgressNotInUiThread(int progress) {
		this.progress = progress;
		float persents = (float) ((float)progress/(float)maxProgress)*100;
		//refresh
		postInvalidate();
		return persents;
	}
	
}

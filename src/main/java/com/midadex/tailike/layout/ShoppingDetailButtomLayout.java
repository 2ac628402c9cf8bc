/*
 * Shows a buy button on the right and draws two single-line labels to its left: the discut text in
 * red, then the price text in grey with a grey line drawn through its middle. Each setter rebuilds
 * its label's StaticLayout and then calls measureView. measureView places the button and computes
 * every drawing coordinate. dispatchDraw paints the labels over the child button. init does not
 * call measureView, so every coordinate stays 0 and the button keeps default params until setPrice
 * or setDiscut runs once.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;

public class ShoppingDetailButtomLayout extends RelativeLayout {
	Button buyBtn;
	TextPaint pricePaint = new TextPaint();
	String price = "原價:0";
	StaticLayout priceLay;
	
	TextPaint discutPaint = new TextPaint();
	String discut = "價格:0.01";
	StaticLayout discutLay;
	
	Paint linePaint = new Paint();
	
	ScreenInfoUtil sif;

	public ShoppingDetailButtomLayout(Context context) {
		super(context);
		sif = new ScreenInfoUtil(context);
		init();
	}
	private void init(){
		Context context = getContext();
		buyBtn = new Button(context);
		addView(buyBtn);
		buyBtn.setText("立即購買");
		pricePaint.setColor(Color.argb(255, 183, 183, 183));
		discutPaint.setColor(Color.argb(255, 255, 0, 0));
		linePaint.setColor(Color.argb(255, 183, 183, 183));
		linePaint.setStrokeWidth(2f);
		
		// Text sizes scale with screen width; for a width of 720 the price size is 720 * 30 / 1080
		// = 20 and the discut size is 720 * 70 / 1080 = 46.
		pricePaint.setTextSize((int) (sif.width * 30 / 1080));
		discutPaint.setTextSize((int) (sif.width * 70 / 1080));
		
		// Each layout is as wide as its measured text, rounded up, so it stays on one line.
		priceLay = new StaticLayout(price, pricePaint, (int) Math.ceil(pricePaint.measureText(price)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		discutLay = new StaticLayout(discut, discutPaint, (int) Math.ceil(discutPaint.measureText(discut)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
	}
	
	public void setPrice(String text){
		price = text == null ? "原價：0" : text;
		priceLay = new StaticLayout(price, pricePaint, (int) Math.ceil(pricePaint.measureText(price)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false); 
		measureView();
	}
	public void setDiscut(String text){
		discut = text == null ? "特價：0.01" : text;
		discutLay = new StaticLayout(discut, discutPaint, (int) Math.ceil(discutPaint.measureText(discut)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false); 
		measureView();
	}

	int discutX;
	int discutY;

	int priceX;
	int priceY;

	int lineSX;
	int lineEX;
	int lineY;
	
	/**
	 * buyBtn is created in init during construction, so the listener always reaches it.
	 */
	public void setOnBuyClickListener(OnClickListener l){
		if(buyBtn != null)
			buyBtn.setOnClickListener(l);
	}
	
	private void measureView(){
		// The button is 40% of the width wide. Its left margin of 55% of the width puts its right
		// edge at 95%. Its top margin centers it in a band 10% of real_height tall; with
		// real_height 1920 that is 96 - 67.2 = 28.8, truncated to 28.
		LayoutParams rrl = new LayoutParams((int) (sif.width * 0.4),(int) (sif.real_height * 0.07));
		rrl.setMargins((int) (sif.width - sif.width * 0.4 - sif.width * 0.05),(int) ((sif.real_height * 0.1)/2 - (sif.real_height * 0.07)/2), 0, 0);
		buyBtn.setLayoutParams(rrl);

		discutX = (int) (sif.width * 33 / 1080);
		// The price starts after a left gap, the full discut width and a second equal gap, so both
		// labels sit on one row.
		priceX = (int) (sif.width * 33 / 1080 + discutPaint.measureText(discut) + sif.width * 33 / 1080);
		
		// Both labels are centered vertically in the same band as the button, each by half of its
		// own layout height.
		discutY = (int) ((sif.real_height * 0.1)/2 - discutLay.getHeight()/2);
		priceY = (int) ((sif.real_height * 0.1)/2 - priceLay.getHeight()/2);
		
		// The line starts 10 units left of the price text and ends 10 units past it, since the 20
		// extra covers both sides.
		lineSX = priceX - (int) (sif.width * 10 / 1080);
		lineEX = (int) (lineSX + pricePaint.measureText(price) + sif.width * 20 / 1080);
		
		// The line sits at half the price layout's height, so it crosses the middle of the text.
		lineY = priceY + priceLay.getHeight()/2;
	}
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children draw first, so the labels and line appear on top of the button.
		super.dispatchDraw(canvas);
		drawText(canvas, priceLay, priceX, priceY);
		drawText(canvas, discutLay, discutX, discutY);
		canvas.drawLine(lineSX, lineY, lineEX, lineY, linePaint);
	}
	
	/**
	 * StaticLayout always draws at the canvas origin, so the canvas is translated to (x, y) first.
	 * save/restore keeps that shift from reaching the next draw call. A null layout is skipped.
	 */
	public void drawText(Canvas canvas, StaticLayout slay ,int x, int y){
		if(slay != null){
			canvas.save();
			canvas.translate(x, y);
			slay.draw(canvas);
			canvas.restore();
		}
	}

}

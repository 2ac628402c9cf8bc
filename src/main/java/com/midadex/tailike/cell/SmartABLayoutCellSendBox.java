/*
 * Draws a chat input bar from four bitmaps scaled on a 1080 by 1920 design grid. A full-width
 * background 160 high sits behind a plus button at the left, an input field background in the
 * middle, and a send button on the right with a white centred label. The bitmaps, the label layout
 * and two touch rectangles are all built once in init. On a finger down, onTouchEvent tests the
 * point against the plus and send rectangles and calls the matching method of the registered
 * OnBtnClickListener.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

public class SmartABLayoutCellSendBox extends View{

	Bitmap bkbmp, plusbmp, commentbmp, sendbmp;
	
	int plusbmpX, plusbmpY;
	int commentbmpX, commentbmpY;
	int sendbmpX, sendbmpY;
	
	StaticLayout sSendTextLay;
	/**
	 * Field initializers run after the View super constructor, so getResources already works here.
	 */
	String sendText = getResources().getString(R.string.send);
	int sendTextX, sendTextY;
	TextPaint pSendText = new TextPaint();
	
	
	/**
	 * The hit areas match the drawn plus and send bitmaps: 20 to 140 and 890 to 1060 across, and
	 * 20 to 140 down for both.
	 */
	Rect plusTouchRect, sendTouchRect;
	
	OnBtnClickListener OnBtnClickListener;
	
	
	ScreenInfoUtil sif;
	
	public SmartABLayoutCellSendBox(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context)
	{
		
		sif = new ScreenInfoUtil(context);
		
		bkbmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg_im_chat);
		// Scales the background to the full screen width and 160 units high, using height rather
		// than real_height for the vertical axis.
		bkbmp = ZoomBitmapUtil.zoomBitmap(bkbmp, (int)(1080.0*sif.width/1080.0),  (int)(160.0*sif.height/1920.0));
		
		plusbmp = BitmapFactory.decodeResource(getResources(), R.drawable.btn_im_chat_more);
		plusbmp = ZoomBitmapUtil.zoomBitmap(plusbmp, (int)(120.0*sif.width/1080.0), (int)(120.0*sif.height/1920.0));
		plusbmpX = (int)(20.0*sif.width/1080.0);
		plusbmpY = (int)(20.0*sif.height/1920.0);
		
		commentbmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg_im_chat_input);
		commentbmp = ZoomBitmapUtil.zoomBitmap(commentbmp, (int)(710.0*sif.width/1080.0), (int)(120.0*sif.height/1920.0));
		commentbmpX = (int)(160.0*sif.width/1080.0);
		commentbmpY = (int)(20.0*sif.height/1920.0);
		
		sendbmp = BitmapFactory.decodeResource(getResources(), R.drawable.btn_im_send);
		sendbmp = ZoomBitmapUtil.zoomBitmap(sendbmp, (int)(170.0*sif.width/1080.0), (int)(120.0*sif.height/1920.0));
		sendbmpX = (int)(890.0*sif.width/1080.0);
		sendbmpY = (int)(20.0*sif.height/1920.0);
		
		pSendText.setTextSize((int)(56.0*sif.height/1920.0));
		pSendText.setColor(Color.argb(255, 255, 255, 255));
		sSendTextLay = new StaticLayout(sendText, pSendText, (int)Math.ceil(pSendText.measureText(sendText)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		// Centres the label on the send button, whose middle is (890 + 1060) / 2 = 975 across and
		// 20 + 120 / 2 = 80 down; half the text width and half the layout height are subtracted
		// from these.
		sendTextX = (int)(975.0*sif.width/1080.0 - pSendText.measureText(sendText)/2.0f);
		sendTextY = (int)(80.0*sif.height/1920.0) - sSendTextLay.getHeight()/2;
		
		plusTouchRect = new Rect((int)(20.0*sif.width/1080.0), (int)(20.0*sif.height/1920.0), (int)(140.0*sif.width/1080.0), (int)(140.0*sif.height/1920.0));
		sendTouchRect = new Rect((int)(890.0*sif.width/1080.0), (int)(20.0*sif.height/1920.0), (int)(1060.0*sif.width/1080.0), (int)(140.0*sif.height/1920.0));
	
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The background is drawn first and the label last, so the text sits on top of the send
		// bitmap.
		canvas.drawBitmap(bkbmp, 0, 0, null);
		canvas.drawBitmap(plusbmp, plusbmpX, plusbmpY, null);
		canvas.drawBitmap(commentbmp, commentbmpX, commentbmpY, null);
		canvas.drawBitmap(sendbmp, sendbmpX, sendbmpY, null);
		
		canvas.save();
		canvas.translate(sendTextX, sendTextY);
		sSendTextLay.draw(canvas);
		canvas.restore();
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				
				float x = event.getX();
				float y = event.getY();
				
				
				// Touches only reach the listener if a listener is set; without one, down
				// events still go to the default handling.
				if(OnBtnClickListener != null)
				{
					// The two rectangles do not overlap, so at most one callback fires per touch.
					if(plusTouchRect.contains((int)x, (int)y))
					{
						OnBtnClickListener.onPlusClick();
					}
					if(sendTouchRect.contains((int)x, (int)y))
					{
						OnBtnClickListener.onSendClick();
					}
				}
				
				break;
			}
		}
		
		// The result comes from the default View handling, which decides whether the rest of the
		// gesture is delivered here.
		return super.onTouchEvent(event);
	}
	
	
public interface OnBtnClickListener{
		
		void onPlusClick();
		void onSendClick();
		
	}
	
	/**
	 * Replaces any earlier listener; passing null turns the callbacks off.
	 */
	public void setOnBtnClickListener(SmartABLayoutCellSendBox.OnBtnClickListener l)
	{	
		OnBtnClickListener = l;
	}
}

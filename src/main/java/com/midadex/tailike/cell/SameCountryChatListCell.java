/*
 * Draws one chat list row: the avatar on the left, a bold name with a message preview beneath it,
 * and on the right either the message time or a green unread-count badge. Each setter builds a
 * StaticLayout exactly as wide as its text, computes its position from design units scaled by
 * sif.width/1080 and sif.real_height/1920, and posts a redraw. setNum and setTime share showNum,
 * so whichever of them was called last decides whether the badge or the time is drawn.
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
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.TextUtil;
import com.midadex.tailike.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SameCountryChatListCell extends View {
	Bitmap avatar;
	double nameX;
	double nameY;
	double msgX;
	double msgY;
	double timeX;
	double timeY;
	double numX;
	double numY;
	int circleX;
	int circleY;
	int circleR;
	ScreenInfoUtil sif;
	Rect avatarRect = new Rect();
    String name = "";
    TextPaint pName = new TextPaint();
    StaticLayout sName;
    String msg = "";
    TextPaint pMsg = new TextPaint();
    StaticLayout sMsg;
    String time = "";
    TextPaint pTime = new TextPaint();
    StaticLayout sTime;
    int num = 0;
    TextPaint pNum = new TextPaint();
    StaticLayout sNum;
    Paint circlePaint = new Paint();
    /**
     * Set by setNum and cleared by setTime; onDraw reads it to draw either the badge or the time.
     */
    boolean showNum = false;
    Paint linePaint = new Paint();
	public SameCountryChatListCell(Context context){
		super(context);
		init(context);
	}
	
	private void init(Context context){
		
		sif = new ScreenInfoUtil(context);
		
		pName.setTextSize((int)(52.0 * sif.real_height / 1920.0));
		pName.setColor(Color.argb(255, 102, 102, 102));
		pName.setFakeBoldText(true);
		
		pMsg.setTextSize((int)(50.0 * sif.real_height / 1920.0));
		pMsg.setColor(Color.argb(255, 102, 102, 102));

		pTime.setTextSize((int)(40.0 * sif.real_height / 1920.0));
		pTime.setColor(Color.argb(255, 102, 102, 102));

		pNum.setTextSize((int)(40.0 * sif.real_height / 1920.0));
		pNum.setColor(Color.argb(255, 255, 255, 255));

		circlePaint.setColor(Color.argb(255, 162, 198, 49));
		circlePaint.setStyle(Paint.Style.FILL);
		circlePaint.setAntiAlias(true);
		
		linePaint.setColor(Color.argb(255, 203, 203, 203));
		linePaint.setStrokeWidth(1.0f);
		
		avatarRect.set((int)(50.0 * sif.width / 1080.0)
				, (int)(160.0 * sif.real_height / 1920 / 2 - 100.0 * sif.width / 1080 / 2)
				, (int)(50.0 * sif.width / 1080 + 100.0 * sif.width / 1080)
				, (int)(160.0 * sif.real_height / 1920 / 2 + 100.0 * sif.width / 1080 / 2));
		avatar = BitmapFactory.decodeResource(getResources(), R.drawable.pic_default_man);
	}
	
	public void setName(String name){
		this.name = name;
		sName = new StaticLayout(name, pName, (int)Math.ceil(pName.measureText(name))
				, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
		nameX = (int)(170.0 * sif.width / 1080.0);
		nameY = (int)(25.0 * sif.real_height / 1920.0);
		postInvalidate();
	}
	
	public void setMsg(String msg){
		// Line breaks are removed before cutString, so the preview is measured as one line.
		String s = msg.replaceAll("\n", "");
		this.msg = TextUtil.cutString(pMsg, s
				, (int)(680.0 * sif.width / 1080.0));
		sMsg = new StaticLayout(this.msg, pMsg, (int)Math.ceil(pMsg.measureText(this.msg))
				, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
		msgX = (int)(170.0 * sif.width / 1080.0);
		// Places the message right below the name, so setName must run before setMsg; otherwise
		// sName is null here.
		msgY = (int)(25.0 * sif.real_height / 1920.0 + sName.getHeight()
			+ 0.0 * sif.real_height / 1920.0);
		postInvalidate();
	}
	
	public void setNum(int num){
		showNum = true;
		// Counts above 99 show as 99, so the badge never needs more than two digits.
		if(num > 99){
			num = 99;
		}
		this.num = num;
		sNum = new StaticLayout(num + "", pNum, (int)Math.ceil(pNum.measureText(num + ""))
				, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
		// The badge box is as wide as "99". Two-digit counts start at its left edge, and a single
		// digit moves right by half its own width, which centers it when a digit is half as wide
		// as "99".
		numX = 1027.0 * sif.width / 1080.0 - pNum.measureText("99") + (num >= 10?0:pNum.measureText(num + "") / 2);
		numY = 160.0 * sif.real_height / 1920 / 2 - sNum.getHeight() / 2;
		circleX = (int)(1027.0 * sif.width / 1080.0 - pNum.measureText("99") + pNum.measureText("99") / 2);
		circleY = (int)(160.0 * sif.real_height / 1920 / 2);
		// The radius is half the diagonal of a square as wide as "99", so the circle encloses that
		// square; if "99" measures 44 px, sqrt(2)*44/2 ≈ 31.1, which gives 31.
		circleR = (int)(Math.sqrt(2) * pNum.measureText("99") / 2);
		postInvalidate();
	}
	
	public void setTime(String time){
		try {
			showNum = false;
			Calendar currentCalendar = Calendar.getInstance();
			Calendar datetime = Calendar.getInstance();
			// Strips the "/Date(" and ")/" wrapper and a "+0800" suffix, so
			// "/Date(1500000000000+0800)/" yields 1500000000000 milliseconds; any other text makes
			// parseLong throw, and the throw is caught below.
			datetime.setTimeInMillis(Long.parseLong(time.replace("/Date(", "").replace(")/", "").replace("+0800", "")));
			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
			String currentDay = df.format(currentCalendar.getTime());
			String msgDay = df.format(datetime.getTime());
			// Compares days as formatted strings in the default time zone. A message from today
			// shows an AM/PM marker and 12-hour time; any other day shows the date.
			if (currentDay.equals(msgDay)) {
				SimpleDateFormat df1 = new SimpleDateFormat("a hh:mm");
				this.time = df1.format(datetime.getTime());
			} else {
				this.time = msgDay;
			}
			sTime = new StaticLayout(this.time, pTime, (int)Math.ceil(pTime.measureText(this.time))
					, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
			// Right-aligns the time so that its end sits 1050 scaled units from the left.
			timeX = (int)(1050.0 * sif.width / 1080.0) - (int)pTime.measureText(this.time);
			timeY = (int)(30.0 * sif.real_height / 1920.0);
		} catch (Exception ex) {
			// A failed parse leaves no time layout, so onDraw's try block skips the time; showNum
			// has already been cleared.
			sTime = null;
		}
		postInvalidate();
	}
	
	public void setBitmap(Bitmap bmp){
		if(bmp == null){
			avatar = BitmapFactory.decodeResource(getResources(), R.drawable.pic_default_man);
		}
		else {
			avatar = bmp;
		}
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas){		
		canvas.drawColor(Color.WHITE);
		// bottom separator: cell height minus 2
		canvas.drawLine(0,  (int)(sif.real_height * 160 / 1920.0) - 2
				, (int)(sif.width * 1080.0 / 1080.0)
				, (int)(sif.real_height * 160 / 1920.0) - 2, linePaint);
		// Each element is drawn in its own try block, so an element whose setter was never called,
		// and whose layout is therefore null, does not stop the rest from drawing.
		try{
			canvas.drawBitmap(avatar, null, avatarRect, null);
		}catch(Exception e){}
		
		try {
			canvas.save();
			canvas.translate((int)nameX, (int)nameY);
			sName.draw(canvas);
			canvas.restore();
		} catch (Exception e) {}
		
		try {
			canvas.save();
			canvas.translate((int)msgX, (int)msgY);
			sMsg.draw(canvas);
			canvas.restore();
		} catch (Exception e) {}
		
		if(!showNum){
			try {
				canvas.save();
				canvas.translate((int)timeX, (int)timeY);
				sTime.draw(canvas);
				canvas.restore();
			} catch (Exception e) {}
		}else{
			try{
				canvas.drawCircle(circleX, circleY, circleR, circlePaint);
				canvas.save();
				canvas.translate((int)numX, (int)numY);
				sNum.draw(canvas);
				canvas.restore();
			}catch(Exception e){}
		}
	}
}

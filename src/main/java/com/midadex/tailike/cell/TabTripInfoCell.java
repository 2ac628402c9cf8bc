/*
 * Draws one list row: a picture with a name and an address, an optional distance row under them,
 * an optional delete area on the right and, when opened, a row of four buttons. All bitmaps and
 * coordinates come from 1080x1920 design units in init. The setters replace text layouts or flags,
 * while setOpen and setNoDisMode also resize the row through AbsListView.LayoutParams. Opening
 * shifts every distance-row element down 160 units with moveDis, which frees the band from 300 to
 * 460 units for the buttons. Touches go to a ClickListener together with the index stored by
 * setPosition.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.TextUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

public class TabTripInfoCell extends View{
	
	String TAG = "TabTripInfoCell";
	ScreenInfoUtil sif;


	Handler viewhd = new Handler();
	
	Bitmap icon;
	int iconX;
	int iconY;
	
	Bitmap disBmp;
	int disBmpX;
	int disBmpY;
	
	Bitmap carBmp;
	int carBmpX;
	int carBmpY;
	
	Bitmap lineBmp;
	int lineBmpX;
	int lineBmpY;
	
	int lineBmp2X;
	int lineBmp2Y;
	
	Bitmap disbkBmp;
	int disbkBmpX;
	int disbkBmpY;
	
	Bitmap dotBmp;
	int dotBmpX;
	int dotBmpY;

	Bitmap deleBmp;
	int deleX;
	int deleY;
	
	Paint linePaint = new Paint();
	
	/**
	 * NoDisMode hides the distance row and DeleMode shows the delete area; both are read only in
	 * onDraw and onTouchEvent.
	 */
	boolean NoDisMode = false;
	boolean DeleMode = false;
	boolean InfoMode = false;
	
	String disText = "相距999公里，开车999分钟";
	TextPaint pDisText = new TextPaint();
	StaticLayout sDisTextLay;
	int disX;
	int disY;
	
	String nameText ="铁拳无敌孙中山";
	TextPaint pNameText = new TextPaint();
	StaticLayout sNameTextLay;
	int nameX;
	int nameY;
	
	String addressText ="铁拳路无敌街999号";
	TextPaint pAddressText = new TextPaint();
	StaticLayout sAddressTextLay;
	int addressX;
	int addressY;
	
	Rect deleRect;
	Paint delePaint = new Paint();
	
	ClickListener ClickListener;
	
	/**
	 * The row index handed back to ClickListener; it stays 0 until setPosition is called.
	 */
	int position = 0;
	boolean isOpen = false;
	boolean isFiOpen = false;
	
	/**
	 * btnBmp is drawn only for the phone button at the right end, and btn1Bmp for the other three.
	 */
	Bitmap btnBmp;
	int btnTeleBmpX;
	int btnTeleBmpY;
	
	Bitmap btn1Bmp;
	int btnTimeBmpX;
	int btnTimeBmpY;
	int btnMapBmpX;
	int btnMapBmpY;
	int btnViewPointBmpX;
	int btnViewPointBmpY;
	
	Bitmap iconTeleBmp;
	int iconTeleBmpX;
	int iconTeleBmpY;
	
	Bitmap iconViewPointBmp;
	int iconViewPointBmpX;
	int iconViewPointBmpY;	
	
	Bitmap iconMapBmp;
	int iconMapBmpX;
	int iconMapBmpY;
	
	Bitmap iconTimeBmp;
	int iconTimeBmpX;
	int iconTimeBmpY;
	
	/**
	 * The full-width band from 300 to 460 units where the opened buttons sit.
	 */
	Rect clickBtnALLRect;
	
	
	public TabTripInfoCell(Context context) {
		super(context);
		init(context);
	}
	
	public TabTripInfoCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	// Layout values are designed for a 1080x1920 screen and scaled to the device.
	private void init(Context context) {
		sif = new ScreenInfoUtil(context);
		
		icon = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pic_default_attractions_200), (int) (240*sif.width/1080),  (int) (240*sif.real_height/1920));
		iconX = (int) (50*sif.width/1080);
		iconY = (int) (30*sif.real_height/1920);
		
		disBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_car_distance), (int) (860*sif.width/1080),  (int) (120*sif.real_height/1920));
		disBmpX = (int) (120*sif.width/1080);
		disBmpY = (int) (340*sif.real_height/1920);
		
		// The dotted-line bitmap is drawn twice, at 300 and 425 units, with the 50-unit dot at 375
		// between them: 300+75 = 375 and 375+50+... = 425, with 425+75 = 500. Together they form a
		// continuous column across the 300–500 distance row.
		lineBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_plan_dot_line), (int) (50*sif.width/1080),  (int) (75*sif.real_height/1920));
		lineBmpX= (int) (50*sif.width/1080);
		lineBmpY = (int) (300*sif.real_height/1920);
		lineBmp2X= (int) (50*sif.width/1080);
		lineBmp2Y = (int) (425*sif.real_height/1920);
		
		dotBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_plan_dot), (int) (50*sif.width/1080),  (int) (50*sif.real_height/1920));
		dotBmpX= (int) (50*sif.width/1080);
		dotBmpY = (int) (375*sif.real_height/1920);
		
		
		
		pDisText.setTextSize((int) (44*sif.real_height/1920));
		pDisText.setColor(Color.argb(0xff, 0x66, 0x66, 0x66));
		// Layout width equals the measured text, so the distance text never wraps.
		sDisTextLay = new StaticLayout(disText, pDisText, (int)Math.ceil(pDisText.measureText(disText)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		disX = (int) (275*sif.width/1080);
		disY = (int) (370*sif.real_height/1920);
		
		pNameText.setTextSize((int) (66*sif.real_height/1920));
		pNameText.setColor(Color.argb(0xff, 0x66, 0x66, 0x66));
		pNameText.setFakeBoldText(true);
		sNameTextLay = new StaticLayout(nameText, pNameText, (int)Math.ceil(pNameText.measureText(nameText)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		nameX = (int) (310*sif.width/1080);
		nameY = (int) (80*sif.real_height/1920);
		
		pAddressText.setTextSize((int) (44*sif.real_height/1920));
		pAddressText.setColor(Color.argb(0xff, 0x88, 0x88, 0x88));
		sAddressTextLay = new StaticLayout(addressText, pAddressText, (int)Math.ceil(pAddressText.measureText(addressText)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		addressX = (int) (310*sif.width/1080);
		// The address starts 110 units plus the name layout's height below the top, so a taller
		// name pushes it down; setName and setAddress recompute it the same way.
		addressY = (int) (110*sif.real_height/1920)+sNameTextLay.getHeight();
		


		// The distance row background is 200 units high starting at 300, so the distance row
		// covers 300–500 units, below the 300-unit info section.
		disbkBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_distance), (int) sif.width, (int) (200*sif.real_height/1920)  );
		disbkBmpX = 0;
		disbkBmpY = (int) (300*sif.real_height/1920);
		
		carBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_car), (int) (105*sif.width/1080),  (int) (60*sif.real_height/1920));
		carBmpX = (int) (150*sif.width/1080);
		carBmpY = (int) (370*sif.real_height/1920);
		
		
		// The delete area is the right 200 units (880–1080) of the 300-unit info section, e.g. on
		// a 720 px width it spans x = 586 to 720; the 100-unit trash icon at 930 sits inside it.
		deleRect = new Rect((int) (880*sif.width/1080), 0, (int) (1080*sif.width/1080), (int) (300*sif.real_height/1920));
		delePaint.setColor(Color.argb(0xff, 0x8c, 0xaf, 0x2b));
		
		deleBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_trash), (int) (100*sif.width/1080),  (int) (100*sif.real_height/1920));
		deleX = (int) (930*sif.width/1080);
		deleY = (int) (100*sif.real_height/1920);
		
		btnBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_plan_pop2), (int) (270*sif.width/1080),  (int) (160*sif.real_height/1920));
		
		btn1Bmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_plan_pop), (int) (270*sif.width/1080),  (int) (160*sif.real_height/1920));
		
		// Four 270-unit buttons side by side fill the 1080-unit width starting at y = 300; each
		// 120-unit icon is offset 75 units, (270-120)/2, so it is centred in its button.
		btnTimeBmpX = (int) (0*sif.width/1080);
		btnTimeBmpY = (int) (300*sif.real_height/1920);
		
		btnMapBmpX = (int) (270*sif.width/1080);
		btnMapBmpY = (int) (300*sif.real_height/1920);
		
		btnViewPointBmpX = (int) (540*sif.width/1080);
		btnViewPointBmpY = (int) (300*sif.real_height/1920);		
		
		btnTeleBmpX = (int) (810*sif.width/1080);
		btnTeleBmpY = (int) (300*sif.real_height/1920);
		
		iconMapBmp= ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_plan_pop_map), (int) (120*sif.width/1080),  (int) (120*sif.real_height/1920));
		iconMapBmpX= (int) (345*sif.width/1080);
		iconMapBmpY = (int) (320*sif.real_height/1920);
		
		
		iconTimeBmp= ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_plan_pop_time), (int) (120*sif.width/1080),  (int) (120*sif.real_height/1920));
		iconTimeBmpX= (int) (75*sif.width/1080);
		iconTimeBmpY = (int) (320*sif.real_height/1920);
		
		iconViewPointBmp= ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_plan_pop_viewpoint), (int) (120*sif.width/1080),  (int) (120*sif.real_height/1920));
		iconViewPointBmpX= (int) (615*sif.width/1080);
		iconViewPointBmpY = (int) (320*sif.real_height/1920);	
		
		iconTeleBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_plan_pop_phone), (int) (120*sif.width/1080),  (int) (120*sif.real_height/1920));
		iconTeleBmpX = (int) (885*sif.width/1080);
		iconTeleBmpY = (int) (320*sif.real_height/1920);
		
		linePaint.setColor(Color.argb(0xff, 0xcb, 0xcb, 0xcb));
		linePaint.setStrokeWidth(2);
		
		clickBtnALLRect = new Rect(0, (int) (300*sif.real_height/1920), (int) sif.width, (int) (460*sif.real_height/1920));
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The whole view is painted white, then separator lines are drawn at the top and at 300
		// units, the bottom of the info section.
		canvas.drawColor(Color.argb(0xff, 0xff, 0xff, 0xff));
		canvas.drawLine(0,2,(int) sif.width,2, linePaint);

		canvas.drawLine(0,(int) (sif.real_height*300/1920),(int) sif.width,(int) (sif.real_height*300/1920), linePaint);
		
		canvas.drawBitmap(icon, iconX, iconY, null);
		
		
		canvas.save();
		canvas.translate(nameX, nameY);
		sNameTextLay.draw(canvas);
		canvas.restore();	
		
		canvas.save();
		canvas.translate(addressX, addressY);
		sAddressTextLay.draw(canvas);
		canvas.restore();	
		
		
		
		// The distance row elements are drawn at their current coordinates, which moveDis may have
		// shifted down by the button row height.
		if(!NoDisMode){	
			canvas.drawBitmap(disbkBmp, disbkBmpX, disbkBmpY, null);
			canvas.drawBitmap(disBmp, disBmpX, disBmpY, null);

			canvas.drawBitmap(carBmp, carBmpX, carBmpY, null);
			canvas.drawBitmap(lineBmp, lineBmpX, lineBmpY, null);
			canvas.drawBitmap(lineBmp, lineBmp2X, lineBmp2Y, null);
			canvas.drawBitmap(dotBmp, dotBmpX, dotBmpY, null);
			
			
			canvas.save();
			canvas.translate(disX, disY);
			sDisTextLay.draw(canvas);
			canvas.restore();			

		}
		
		// The delete area is painted after the distance row and covers only the info section.
		if(DeleMode){
			canvas.drawRect(deleRect, delePaint);
			canvas.drawBitmap(deleBmp, deleX, deleY, null);			
		}
		

		
			// The buttons keep a fixed y of 300 units rather than moving with moveDis, so they
			// fill the gap left by the shifted distance row.
			if(isOpen){
				canvas.drawBitmap(btn1Bmp, btnTimeBmpX, btnTimeBmpY, null);
				canvas.drawBitmap(btn1Bmp, btnMapBmpX, btnMapBmpY, null);
				canvas.drawBitmap(btn1Bmp, btnViewPointBmpX, btnViewPointBmpY, null);
				canvas.drawBitmap(btnBmp, btnTeleBmpX, btnTeleBmpY, null);
				
				canvas.drawBitmap(iconTimeBmp, iconTimeBmpX, iconTimeBmpY, null);
				canvas.drawBitmap(iconMapBmp, iconMapBmpX, iconMapBmpY, null);
				canvas.drawBitmap(iconViewPointBmp, iconViewPointBmpX, iconViewPointBmpY, null);
				canvas.drawBitmap(iconTeleBmp, iconTeleBmpX, iconTeleBmpY, null);
				
			}
		

		
	}
	
	
	/**
	 * The height is reapplied on every call, even when the flag does not change, and it takes the
	 * current open state into account.
	 */
	public void setNoDisMode (boolean disMode){
		this.NoDisMode = disMode;
		if(this.NoDisMode){
			// The row height is 300 units without the distance row and 500 units (300 + 200) with
			// it, plus the 160-unit button row while open.
			this.setLayoutParams(new AbsListView.LayoutParams((int) sif.width, (int) ((isOpen ? 460 : 300)*sif.real_height/1920)));
		}else{
			this.setLayoutParams(new AbsListView.LayoutParams((int) sif.width, (int) ((isOpen ? 660 : 500)*sif.real_height/1920)));
		}
	}

	
	/**
	 * Only stores the flag; the delete area appears or disappears at the next draw.
	 */
	public void setIsDele (boolean isDele){
		this.DeleMode = isDele;
	}	
	
	public void setPosition (int pos){
		this.position = pos;
	}	

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The delete check and the open check both run on the same press. While the row is
			// open, a press inside deleRect (y below 300 units) is also outside the button band,
			// so both deleItem and canClose fire.
			if(DeleMode){
				float x = event.getX();
				float y = event.getY();
				if(deleRect.contains((int)x, (int)y)){
					Log.e("dele", "dele item : " + position);
					if(ClickListener != null){
						ClickListener.deleItem(position);
					}
				}
			}
			if(isOpen){
				float x = event.getX();
				float y = event.getY();
				// A touch outside the button row asks the owner to close the cell.
				boolean isInButton = clickBtnALLRect.contains((int) x, (int)y);
				if(!isInButton){
					if(ClickListener != null){
						ClickListener.canClose(position);
					}
				}
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}	
	
	
	
	
	
	public void setClickListener(ClickListener listener){
		this.ClickListener = listener;
	}
	
	/**
	 * Both callbacks receive the index stored by setPosition, not anything taken from the touch.
	 */
	public interface ClickListener{
		public void deleItem(int position);
		public void canClose(int position);
		
	}

	
	private Runnable explosionThread = new Runnable() {

		@Override
		public void run() {
			moveDis((int) (32*sif.real_height/1920));
			invalidate();
			if (moveCount < (int) (160*sif.real_height/1920)) {
				viewhd.postDelayed(this, 200);
			} else {
				viewhd.removeCallbacks(this);
			}
		}

	};	

	private Runnable explosionCloseThread = new Runnable() {

		@Override
		public void run() {
			moveDis(-(int) (32*sif.real_height/1920));
			invalidate();
			if (moveCount > 0) {
				viewhd.postDelayed(this, 200);
			} else {
				viewhd.removeCallbacks(this);
			}
		}

	};	
	
	/**
	 * The net offset applied to the distance row: 160 units after opening and 0 after closing,
	 * because both directions use the same truncated value.
	 */
	int moveCount = 0;
	
	/**
	 * Repeating the current state does nothing, so the 160-unit shift is never applied twice. For
	 * example, opening on a screen 1920 px high with the distance row sets the height to 660 px
	 * and moves the row down by 160 px, and closing returns it to 500 px and 0.
	 */
	public void setOpen(boolean isOpen) {
		if(this.isOpen != isOpen){
			this.isOpen = isOpen;
			if(this.isOpen){
				if(!NoDisMode){
					this.setLayoutParams(new AbsListView.LayoutParams((int) sif.width, (int) (660*sif.real_height/1920)));
				}else{
					this.setLayoutParams(new AbsListView.LayoutParams((int) sif.width, (int) (460*sif.real_height/1920)));
				}
				moveDis((int) (160*sif.real_height/1920));
			}else{
				if(!NoDisMode){
					this.setLayoutParams(new AbsListView.LayoutParams((int) sif.width, (int) (500*sif.real_height/1920)));
				}else{
					this.setLayoutParams(new AbsListView.LayoutParams((int) sif.width, (int) (300*sif.real_height/1920)));
				}
				moveDis(-(int) (160*sif.real_height/1920));
			}
		}
		
	}
	// Shifts the distance row vertically, e.g. below the opened button row.
	private void moveDis(int y) {
		// Shifts every distance-row coordinate and moveCount by the same amount; it does not
		// redraw, so callers rely on a later invalidate or relayout.
		this.disBmpY +=y;
		this.lineBmpY+=y;
		this.lineBmp2Y+=y; 
		this.dotBmpY+=y;
		this.disbkBmpY+=y;
		this.carBmpY+=y;
		this.disY+=y;
		moveCount+=y;
	}

	public boolean getIsOpen() {
		return isOpen;
	}
	
	
	public void setName(String name) {
		// Concatenating with "" turns a null name into the text "null"; the text is fitted to 720
		// units, the space from x = 310 to the right edge less the icon column.
		this.nameText = TextUtil.cutString(pNameText, ""+name, (int) (720*sif.width/1080));
		sNameTextLay = new StaticLayout(nameText, pNameText, (int)Math.ceil(pNameText.measureText(nameText)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		// The address position is recomputed because the new name layout may have a different
		// height.
		addressY = (int) (110*sif.real_height/1920)+sNameTextLay.getHeight();
	}
	
	public void setDis(String dis) {
		// The distance text has no width limit and lays out as a single line as wide as its
		// measured text.
		this.disText = ""+dis;
		sDisTextLay = new StaticLayout(disText, pDisText, (int)Math.ceil(pDisText.measureText(disText)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

	}

	public void setIcon(Bitmap bmp) {
		// The picture is scaled to the same 240-unit square as the default icon. postInvalidate
		// lets this be called from a thread other than the UI thread.
		this.icon = ZoomBitmapUtil.zoomBitmap(bmp, (int) (sif.width*240/1080), (int) (sif.real_height*240/1920));
		postInvalidate();
	}

	public void setAddress(String add) {
		// Fitted to the same 720-unit width as the name, with the position recomputed from the
		// current name layout height.
		this.addressText = TextUtil.cutString(pAddressText, ""+add, (int) (720*sif.width/1080));
		sAddressTextLay = new StaticLayout(addressText, pAddressText, (int)Math.ceil(pAddressText.measureText(addressText)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		addressX = (int) (310*sif.width/1080);
		addressY = (int) (110*sif.real_height/1920)+sNameTextLay.getHeight();
	}
	
}

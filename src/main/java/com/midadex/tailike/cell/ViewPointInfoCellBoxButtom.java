/*
 * Draws a bar of three buttons (map, phone, share) laid out on a 1080 by 1920 design grid and
 * scaled to the device through ScreenInfoUtil, and reports which third of the bar was tapped. init
 * decodes and scales the bitmaps, builds one-line text layouts and works out every rectangle and
 * offset once. onDraw only paints from those fields. onTouchEvent maps the lift-off x onto the
 * same 327 and 654 boundaries and hands a ClickType to the one listener set through
 * setOnBtnClickListener.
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
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

public class ViewPointInfoCellBoxButtom extends View 
{
	/**
	 * Sizes are in design units of a 1080-wide, 1920-tall screen. Horizontal values are scaled by
	 * sif.width/1080 and vertical ones by sif.real_height/1920, so with sif.width 720 BUTTON_WIDTH
	 * becomes 327*720/1080 = 218.
	 */
	private int CELL_WIDTH = 980;
	private int CELL_HEIGHT = 160;
	
	/**
	 * Each button covers a third of the 980-unit bar: map from 0 to 327, phone from 327 to 654,
	 * share from 654 to 980.
	 */
	private int BUTTON_WIDTH = 327;
	
	Bitmap mapBmp ; //全背景高度160  中间线房长160
	Bitmap teleBmp ;
	Bitmap shareBmp ;
	Bitmap mapIcon ;
	Bitmap teleIcon ;
	Bitmap shareIcon ;
	
	Rect mapBmpRect = new Rect();
	Rect teleBmpRect = new Rect();
	Rect shareBmpRect = new Rect();
	Rect mapiconRect = new Rect();
	Rect teleiconRect = new Rect();
	Rect shareiconRect = new Rect();
	
	StaticLayout sMapTextLay;
	StaticLayout sTeleTextLay;
	StaticLayout sShareTextLay;
	
	/**
	 * These field initializers run after the View superclass constructor has stored the context,
	 * so getResources() is already usable here.
	 */
	String mapText = getResources().getString(R.string.map);
	String teleText = getResources().getString(R.string.tele);
	String shareText = getResources().getString(R.string.share);
	
	int mapIconX;
	int mapIconY;
	int teleIconX;
	int teleIconY;
	int shareIconX;
	int shareIconY;
		
	int mapTextX;
	int mapTextY;
	int teleTextX;
	int teleTextY;
	int shareTextX;
	int shareTextY;
	
	TextPaint textPaint = new TextPaint();
	
	Paint pLine = new Paint();
	
	ScreenInfoUtil sif ;

	public ViewPointInfoCellBoxButtom(Context context) 
	{
		super(context);
		init(context);
		
	}
	public ViewPointInfoCellBoxButtom(Context context,AttributeSet attrs) 
	{
		super(context,attrs);
		init(context);
	}

	private void init(Context context)
	{
		// Backgrounds are decoded at the scaled button size and icons at 80 by 80 units. The share
		// images are decoded whole and then zoomed, and the share background is 326 units wide so
		// that it ends exactly at 980 when drawn unscaled from x 654.
		sif = new ScreenInfoUtil(context);
		//设置背景图片
		mapBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(this.getResources(), R.drawable.btn_map, (int)(BUTTON_WIDTH*sif.width/1080), (int)(CELL_HEIGHT*sif.real_height/1920));
		teleBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(this.getResources(), R.drawable.btn_phone, (int)(BUTTON_WIDTH*sif.width/1080), (int)(CELL_HEIGHT*sif.real_height/1920));
		shareBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.btn_share),(int)(326*sif.width/1080), (int)(CELL_HEIGHT*sif.real_height/1920));

		mapIcon = ZoomBitmapUtil.decodeSampledBitmapFromResource(this.getResources(), R.drawable.icon_viewpoint_map, (int)(80*sif.width/1080), (int)(80*sif.real_height/1920));
		teleIcon = ZoomBitmapUtil.decodeSampledBitmapFromResource(this.getResources(), R.drawable.icon_viewpoint_phone, (int)(80*sif.width/1080), (int)(80*sif.real_height/1920));
		shareIcon = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_viewpoint_share), (int)(80*sif.width/1080), (int)(80*sif.real_height/1920));
		
		// 创建标题的文字布局
		textPaint.setTextSize((int) (56 * sif.real_height / 1920));
		textPaint.setColor(Color.argb(0xff, 0x55, 0x55, 0x55));
		
		// Each layout is as wide as its text measures, rounded up, so the label stays on one line.
		sMapTextLay = new StaticLayout(mapText, textPaint, (int)Math.ceil(textPaint.measureText(mapText)),//县文本图片的内容/画笔/文本长度
				Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		sTeleTextLay = new StaticLayout(teleText, textPaint, (int)Math.ceil(textPaint.measureText(teleText)),//县文本图片的内容/画笔/文本长度
				Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		sShareTextLay = new StaticLayout(shareText, textPaint, (int)Math.ceil(textPaint.measureText(shareText)),//县文本图片的内容/画笔/文本长度
				Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		
		// Each label is centred on the bar's midline at 80, half of CELL_HEIGHT 160, by
		// subtracting half its layout height; a 60-pixel layout at full scale starts at y 80 - 30
		// = 50.
		mapTextX = (int)(150*sif.width/1080);
		mapTextY = (int)(80 * sif.real_height / 1920) - sMapTextLay.getHeight() / 2;
		
		// Icons sit 60 units into their button and span 40 to 120 vertically, so they are also
		// centred on 80. Labels start at 150, 10 units to the right of the icon's end at 140.
		mapIconX = (int)(60*sif.width/1080);
		mapIconY = (int)(40*sif.real_height/1920);
		mapiconRect.set(mapIconX, mapIconY, mapIconX + (int)(80*sif.width/1080), mapIconY + (int)(80*sif.real_height/1920));

		// Phone and share positions repeat the map offsets, shifted by one and two button widths:
		// 387 = 327 + 60, 477 = 327 + 150, 714 = 654 + 60 and 804 = 654 + 150.
		teleTextX = (int)(477*sif.width/1080);
		teleTextY = (int)(80*sif.real_height/1920) - (sTeleTextLay.getHeight() / 2 );
		
		teleIconX = (int)(387*sif.width/1080);
		teleIconY = (int)(40*sif.real_height/1920);
		teleiconRect.set(teleIconX, teleIconY, teleIconX + (int)(80*sif.width/1080), teleIconY + (int)(80*sif.real_height/1920));

		//画分隔线
		this.pLine.setColor(Color.argb(0xff, 0xb9, 0xb9, 0xb9));
		this.pLine.setStrokeWidth(2.0f);
		
		shareTextX = (int)(804*sif.width/1080);
		shareTextY = (int)(80*sif.real_height/1920) - (sShareTextLay.getHeight() / 2 );
		shareIconX = (int)(714*sif.width/1080);
		shareIconY = (int)(40*sif.real_height/1920);
		shareiconRect.set(shareIconX, shareIconY, shareIconX + (int)(80*sif.width/1080), shareIconY + (int)(80*sif.real_height/1920));
		
		// Drawing a background into its destination rectangle stretches it to fill exactly its
		// third, whatever size the sampled decode returned.
		this.mapBmpRect.set(0, 0, (int) (BUTTON_WIDTH * sif.width / 1080), 
				(int) (CELL_HEIGHT * sif.real_height / 1920));
		this.teleBmpRect.set((int) (327 * sif.width / 1080), 0, (int) (327 * sif.width / 1080) + (int) (BUTTON_WIDTH * sif.width / 1080), 
				(int) (CELL_HEIGHT * sif.real_height / 1920));
		this.shareBmpRect.set((int) (654 * sif.width / 1080), 0, 
				(int) (654 * sif.width / 1080) + (int) (BUTTON_WIDTH * sif.width / 1080), (int) (CELL_HEIGHT * sif.real_height / 1920));
	}
	public enum ClickType {Map, //地图
							Tele, //电话
							Share}; //分享
							
	/**
	 * Null until setOnBtnClickListener is called; while it is null, taps are still consumed but
	 * nothing is reported.
	 */
	OnBtnClickListener OnBtnClickListener; //按钮点击监听

	//触摸事件
	public boolean onTouchEvent(MotionEvent event)
	{
		// The listener fires on ACTION_UP, not on touch-down, so a press that turns into a drag
		// taken over by a scrolling parent is cancelled without a click; ACTION_DOWN is always
		// consumed so that the later events of the gesture arrive.
		switch (event.getAction()) 
		{
			case MotionEvent.ACTION_DOWN:
				super.onTouchEvent(event);
				return true;
			case MotionEvent.ACTION_UP:
				if (OnBtnClickListener != null) 
				{
					// Only x decides the button, using the same scaled boundaries as the drawing.
					// At sif.width 1080, x 500 lies in [327, 654) and reports Tele. Every other x,
					// including 654 and beyond, 0 or below, and a lift-off outside the view,
					// reports Share.
					float tX = event.getX();
					if (0 < tX && tX < (int) (327 * sif.width / 1080)) 
					{
						OnBtnClickListener.onBtnClick(ClickType.Map);
					} 
					else if ((int) (327 * sif.width / 1080) <= tX && tX < (int) (654 * sif.width / 1080) )
					{
						OnBtnClickListener.onBtnClick(ClickType.Tele);
					}
					else
					{
						OnBtnClickListener.onBtnClick(ClickType.Share);
					}
				}
				break;
		}
		return super.onTouchEvent(event);
	}

	protected void onDraw(Canvas canvas) 
	{
		// Backgrounds are painted first so that the icons, labels and the two dividers drawn later
		// lie on top of them.
		canvas.drawBitmap(mapBmp, null, mapBmpRect, null);
		canvas.drawBitmap(teleBmp, null, teleBmpRect, null);
		// Drawn at its natural size with only a left offset, so it depends on init having zoomed
		// it to 326 by 160 units; shareIcon below depends the same way on its 80 by 80 zoom.
		canvas.drawBitmap(shareBmp,(int)(654 * sif.width / 1080), 0 , null);
		
		canvas.drawBitmap(mapIcon, null, mapiconRect, null);
		canvas.drawBitmap(teleIcon, null, teleiconRect, null);
		canvas.drawBitmap(shareIcon, shareIconX , shareIconY , null);
		
		canvas.save();
		canvas.translate(mapTextX, mapTextY);
		sMapTextLay.draw(canvas);
		canvas.restore();
		
		canvas.save();
		canvas.translate(teleTextX, teleTextY);
		sTeleTextLay.draw(canvas);
		canvas.restore();
		
		// Dividers run along the two button boundaries for the full bar height, 2 pixels wide.
		canvas.drawLine((int)(327*sif.width/1080), 0, (int)(327*sif.width/1080), (int)(sif.real_height*160/1920), pLine);
		canvas.drawLine((int)(sif.width*654/1080), 0, (int)(sif.width*654/1080), (int)(sif.real_height*160/1920), pLine);
		
		canvas.save();
		canvas.translate(shareTextX, shareTextY);
		sShareTextLay.draw(canvas);
		canvas.restore();
	}

	/**
	 * Replaces any earlier listener; passing null turns reporting off.
	 */
	public void setOnBtnClickListener(OnBtnClickListener l) 
	{
		OnBtnClickListener = l;
	}

	/**
	 * Receives the button that was under the finger when it was lifted.
	 */
	public interface OnBtnClickListener 
	{
		void onBtnClick(ClickType viewType);
	}
}

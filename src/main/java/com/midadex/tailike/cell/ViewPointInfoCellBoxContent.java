/*
 * Shows a block of text inside a white box with a grey outline; the box is 980 by 460 design units
 * when collapsed and can expand to the full height of the text. Each setter appends to one running
 * text string and rebuilds a StaticLayout. It then uses getTextHeight to decide whether the text
 * overflows the box, and so whether the expand arrow bitmap is kept. openOrCloseText switches
 * between the two heights by replacing the layout params, moving the background rectangle and
 * swapping the arrow image, and isOpenInfo records the current state. onDraw paints only after at
 * least one string has been added to texts.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

import java.util.ArrayList;

public class ViewPointInfoCellBoxContent extends View 
{
	private String TAG = "ViewPointInfoCellBoxContent";
	/**
	 * Design units on the 1080 by 1920 grid. BOX_CONTENT_HEIGHT, scaled by sif.real_height/1920,
	 * is both the collapsed box height and the overflow threshold: 460 pixels when sif.real_height
	 * is 1920.
	 */
	private double CELL_WIDTH = 980;
	private double BOX_CONTENT_HEIGHT = 460;

	Bitmap contentBmp ;
	StaticLayout contentTextLay;
	TextPaint pBoxContent = new TextPaint();
	TextPaint pBoxTitleText = new TextPaint();

	/**
	 * Holds the content from every setter, joined with no separator, so the order of calls decides
	 * the reading order; nothing in this class ever shortens it.
	 */
	String text = "";
	String textTel = "";
	String textAddress = "";
	String textBusinessHours = "";
	String textDescription = "";
	String textTrafficInfo = "";
	
	Bitmap arrowBmp ;
	Bitmap arrowCloseBmp ;
	ViewPointInfoScrollView parent;
	Matrix bmpmatrix;
	/**
	 * True after openOrCloseText has expanded the box and false while it is collapsed; the view
	 * starts collapsed.
	 */
	boolean isOpenInfo = false;
	
	Rect arrowRect = new Rect();
	Rect bmpRect = new Rect();
	
	int arrowX;
	int arrowY;
	
	Paint linePaint = new Paint();
	RectF bkRect = new RectF();
	Paint bkPaint = new Paint();
	Paint outLinePaint = new Paint();
	
	ScreenInfoUtil sif ;
	double lineX , lineY;

	public ViewPointInfoCellBoxContent(Context context) 
	{
		super(context);
		init(context);
	}

	public ViewPointInfoCellBoxContent(Context context,AttributeSet attrs) 
	{
		super(context,attrs);
		init(context);
	}

	private void init(Context context) 
	{
		sif = new ScreenInfoUtil(context);
		pBoxContent.setTextSize((int) (56 * sif.real_height / 1920));
		pBoxContent.setColor(Color.argb(0xff, 0x55, 0x55, 0x55));
		pBoxContent.setAntiAlias(true);
		
		pBoxTitleText.setTextSize((int) (56 * sif.real_height / 1920));
		pBoxTitleText.setColor(Color.argb(0xff, 0x55, 0x55, 0x55));
        pBoxTitleText.setAntiAlias(true);
        pBoxTitleText.setFakeBoldText(true);
                
        // Building the layout here, while text is still empty, means contentTextLay is never null
        // when getTextHeight or onDraw run.
        createTextLay();
        
        arrowBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(this.getResources(), R.drawable.icon_more,(int)(120*sif.width/1080), (int)(80*sif.real_height/1920));
        // The arrow takes the bottom-right corner of the collapsed box: x 845 to 965 and y 380 to
        // 460, where 380 = 460 - 80.
        arrowX = (int)(845*sif.width/1080);
        arrowY = (int)(380*sif.real_height/1920);
        arrowRect.set(arrowX, arrowY, arrowX+(int)(120*sif.width/1080), arrowY+(int)(80*sif.real_height/1920));
        
        bmpmatrix = new Matrix(); 
        bmpmatrix.setTranslate(0.0F, 0.0F);
		bmpmatrix.postScale(1.0F, 1.0F);
		
		bmpRect.set(0, 0, (int)(980*sif.width/1080), (int)(460*sif.real_height/1920));
        
		// The 1-pixel outline is stroked centred on the rectangle's edge. Insetting half a pixel
		// on each side, from 0.5 to the scaled width minus 0.5, keeps the whole line inside the
		// view.
		lineX =(int)(980*sif.width/1080) - 0.5f;
		lineY = (int)(460 * sif.real_height / 1920);
		
		linePaint.setColor(Color.argb(0xff, 0xb7, 0xb7, 0xb7));
		linePaint.setStrokeWidth(1);
		
		bkPaint.setColor(Color.argb(0xff, 0xff, 0xff, 0xff));
		bkPaint.setStrokeWidth(1);
		bkPaint.setStyle(Paint.Style.FILL);
		
		outLinePaint.setColor(Color.argb(0xff, 0xb7, 0xb7, 0xb7));
		outLinePaint.setStrokeWidth(1);
		outLinePaint.setStyle(Paint.Style.STROKE);

		bkRect.set(0.5f, 0, (float)lineX,(float) lineY);
	}

	protected void onDraw(Canvas canvas) 
	{
		// texts acts only as a gate here: while it is empty nothing is drawn, whatever text holds.
		if (texts.size() >= 1) 
		{
			for (int i = 0; i < (texts.size()); i++) 
			{
			}
			
			// The fill goes first and the outline over the same rectangle, so the fill cannot
			// cover the border.
			canvas.drawRect(bkRect, bkPaint);//全部内容时的背景色
			canvas.drawRect(bkRect, outLinePaint);
			
			canvas.save();
			// The text is padded 25 units on the top and left. The 930-unit layout width leaves 25
			// on the right, and getTextHeight counts 25 above and 25 below.
			canvas.translate((int) (25 * sif.width / 1080), (int) (25 * sif.real_height / 1920));
			contentTextLay.draw(canvas);
			canvas.restore();
			
			// arrowBmp is null whenever the text fits. Any Exception or OutOfMemoryError raised
			// while drawing it is swallowed, so the box and text already drawn in this frame still
			// show.
			try {
				canvas.drawBitmap(arrowBmp, null, arrowRect, null);
			} catch (Exception e) {

			} catch (OutOfMemoryError e) {

			}
		}
	}

	ArrayList<String> texts = new ArrayList<String>();
	ArrayList<RectF> bkRects = new ArrayList<RectF>();
	
	/**
	 * Appends to text, records the string in texts and rebuilds the layout, then keeps or drops
	 * the arrow. At sif.real_height 1920, a 400-pixel layout gives getTextHeight 450, which is
	 * under 460, so the arrow is recycled and nulled; a 420-pixel layout gives 470, and the arrow
	 * is decoded again if it is missing.
	 */
	public void setDescriptionText(String textDescription)
	{
		this.textDescription = textDescription;
		text = text + this.textDescription ;
		texts.add(textDescription);
		createTextLay();
		RectF rect = new RectF();
		rect.set(0.5f, 0, (float)lineX,(float) lineY);
		bkRects.add(rect);
		
		
		if (getTextHeight() <  (int) (BOX_CONTENT_HEIGHT * sif.real_height / 1920) ) 
		{
			if (arrowBmp != null) 
			{
				arrowBmp.recycle();
				arrowBmp = null;
			}
		} 
		else
		{
			if (arrowBmp == null) 
			{
				arrowBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(this.getResources(), R.drawable.icon_more,(int)(120*sif.width/1080), (int)(80*sif.real_height/1920));
			}
		}

		postInvalidate(); // redraw
	}
	
	/**
	 * Runs the same overflow check as setDescriptionText but adds nothing to texts or bkRects, so
	 * on its own it does not make onDraw draw anything.
	 */
	public void setTelText(String TelText) 
	{
		text = text + TelText;
		createTextLay();

		if (getTextHeight() <  (int) (BOX_CONTENT_HEIGHT * sif.real_height / 1920) ) 
		{
			if (arrowBmp != null) 
			{
				arrowBmp.recycle();
				arrowBmp = null;
			}
		} 
		else 
		{
			if (arrowBmp == null) 
			{
				arrowBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(this.getResources(), R.drawable.icon_more,(int)(120*sif.width/1080), (int)(80*sif.real_height/1920));
			}
		}

		postInvalidate();
	}
	
	/**
	 * Stores the number in textTel and appends it to text. It then adds two entries to texts: the
	 * number, and whatever textDescription holds at that moment, which is empty unless
	 * setDescriptionText ran first.
	 */
	public void addTelText(String TelText)
	{
		this.textTel = TelText;
		text = text + TelText;
		texts.add(TelText);
		
		createTextLay();
		
		texts.add(textDescription);
		createTextLay();

		RectF rect = new RectF();
		rect.set(0.5f, 0, (float)lineX,(float) lineY);
		bkRects.add(rect);
		
		
		if (getTextHeight() <  (int) (BOX_CONTENT_HEIGHT * sif.real_height / 1920) ) 
		{
			if (arrowBmp != null) 
			{
				arrowBmp.recycle();
				arrowBmp = null;
			}
		} 
		else
		{
			if (arrowBmp == null) 
			{
				arrowBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(this.getResources(), R.drawable.icon_more,(int)(120*sif.width/1080),  (int)(80*sif.real_height/1920));
			}
		}

		postInvalidate(); // redraw
	}
	
	private void createTextLay() 
	{
		// Wraps text to 930 design units, the box width minus 25 units of padding on each side. A
		// new layout is needed after every change because text is replaced by a new String each
		// time.
		contentTextLay = new StaticLayout(text, pBoxContent, (int) ((CELL_WIDTH - 50) * sif.width / 1080),
				Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
	}

	/**
	 * Height of one line from the font's top to its descent, rounded up: top -52.3 and descent
	 * 13.1 give 65.4, returned as 66.
	 */
	public int getFontHeight() 
	{
		Paint.FontMetrics fm = pBoxContent.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.top);
	}
	
	/**
	 * Toggles only when the text is taller than the collapsed box; otherwise it just drops the
	 * arrow and leaves isOpenInfo as it was. A height exactly equal to the threshold counts as
	 * fitting here.
	 */
	public void openOrCloseText()
	{
		if (getTextHeight() > (int) (BOX_CONTENT_HEIGHT * sif.real_height / 1920)) 
		{
			if (isOpenInfo) 
			{
				//显示收合状态图标
				bmpmatrix = new Matrix();
				bmpmatrix.setTranslate(0.0F, 0.0F);
				bmpmatrix.postScale(1.0F, 1.0F);
				
				bmpRect.set(0, 0, (int)(980*sif.width/1080), (int)(460*sif.real_height/1920));
				
				lineY = (460 * sif.real_height / 1920) ;
				bkRect.set(0.5f, 0, (float)lineX,(float) lineY);

				// Setting new layout params requests a fresh layout pass, so the view shrinks back
				// to 980 by 460 units.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)(980*sif.width/1080), (int)(460*sif.real_height/1920));
				
				this.setLayoutParams(lp);

				postInvalidate();

				if (arrowBmp != null) 
				{
					// 回收之前的bitmap对象
					arrowBmp.recycle();
				}
				arrowBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(this.getResources(), R.drawable.icon_more, (int)(120*sif.width/1080), (int)(80*sif.real_height/1920));

				arrowX = (int)(845*sif.width/1080);
				arrowY = (int)(380*sif.real_height/1920);
				// Back at 380 = 460 - 80, so the arrow sits in the bottom-right corner of the
				// collapsed box, raised by 1 pixel.
				arrowRect.set(arrowX, arrowY - 1, arrowX+(int)(120*sif.width/1080), arrowY+(int)(80*sif.real_height/1920) - 1);
				
				isOpenInfo = false;
			} 
			else 
			{
				//显示展开状态图标
				// 计算需要的长度
				Rect bound = new Rect();
				pBoxContent.getTextBounds(text, 0, text.length(), bound);
				Log.e(TAG, "line num : " + contentTextLay.getLineCount() + " height : " + getFontHeight());

				bmpmatrix = new Matrix();
				bmpmatrix.setTranslate(0.0F, 0.0F);
				bmpmatrix.postScale(1, (float) (50 * sif.real_height / 1920 + contentTextLay.getHeight()) / (float) (BOX_CONTENT_HEIGHT * sif.real_height / 1920));
				
				bmpRect.set(1, 1, (int)(980*sif.width/1080), 
						(int)(50 * sif.real_height / 1920) + contentTextLay.getHeight() -1);

				// The expanded height is the text layout height plus 50 units, the same value
				// getTextHeight returns; at sif.real_height 1920, a 600-pixel layout gives 650.
				lineY = (50 * sif.real_height / 1920) + contentTextLay.getHeight() ;
				bkRect.set(0.5f, 0, (float)lineX,(float) lineY);
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)(980*sif.width/1080),
						(int)(50 * sif.real_height / 1920) + contentTextLay.getHeight());
				this.setLayoutParams(lp);
				
				postInvalidate();

				if (arrowBmp != null) 
				{
					// 回收之前的bitmap对象
					arrowBmp.recycle();
				}
				// Each toggle recycles the old arrow and decodes the other image: icon_less while
				// expanded and icon_more while collapsed.
				arrowBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(this.getResources(), R.drawable.icon_less, (int)(120*sif.width/1080), (int)(80*sif.real_height/1920));

				// 箭头贴在展开后内容的底部
				arrowX = (int)(845*sif.width/1080);
				arrowY = (int)(50 * sif.real_height / 1920) + contentTextLay.getHeight()-(int) (80 * sif.real_height / 1920);
				arrowRect.set(arrowX, arrowY-2, arrowX+(int)(120*sif.width/1080), arrowY+(int)(80*sif.real_height/1920)-2);

				isOpenInfo = true;
			}
		} 
		else 
		{
			if (arrowBmp != null) 
			{
				arrowBmp.recycle();
				arrowBmp = null;
			}
		}
		// 强制重新绘制
		postInvalidate();
	}
	
	/**
	 * Reports isOpenInfo, which only openOrCloseText changes.
	 */
	public boolean getIsOpen() 
	{
		return isOpenInfo;
	}

	/**
	 * Layout height plus 50 units of padding, 25 above and 25 below the text. It relies on
	 * contentTextLay, which init always builds.
	 */
	public int getTextHeight() 
	{
		return (int) ( 50 * sif.real_height / 1920 + contentTextLay.getHeight());
	}
}

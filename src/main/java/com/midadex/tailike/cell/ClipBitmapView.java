/*
 * Shows a user-chosen bitmap that can be dragged with one finger and pinch-zoomed with two, under
 * a dark veil that leaves a centred square crop box clear, and returns the part inside the box as
 * a new bitmap. init lays out the four veil rectangles and the OK label once from the screen size;
 * setBitmap must run before anything is drawn or cropped. onTouchEvent feeds finger movement into
 * setMove and setScale, which change the shared bitmapRect, and on finger-up checkBitmap pulls the
 * image back over any exposed edge of the box. A tap on the OK label calls the listener, which can
 * then call getBitmap.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;

public class ClipBitmapView extends View {
	private final static String TAG = ClipBitmapView.class.getSimpleName();
	
	
	/**
	 * Source image; stays null until setBitmap, and setMove and setScale do nothing while it is
	 * null.
	 */
	Bitmap icon;
	RectF iconRect = new RectF();
	/**
	 * Where the image is drawn in view pixels; drag, zoom, snapping and cropping all read or
	 * change this rectangle.
	 */
	RectF bitmapRect = new RectF();
	
	/**
	 * The four veil rectangles tile the screen around the crop box, so their inner edges are the
	 * box edges that checkBitmap and getBitmap rely on.
	 */
	Rect topRect = new Rect();
	Rect leftRect = new Rect();
	Rect rightRect = new Rect();
	Rect bottomRect = new Rect();
	
	Paint clipPaint = new Paint();
	
	/**
	 * Finger position at ACTION_DOWN, kept to tell a tap on OK from a drag.
	 */
	int touchX;
	int touchY;
	/**
	 * Position at the last move event, so each move shifts the image by the step since then rather
	 * than from the start.
	 */
	int touchMoveX;
	int touchMoveY;
	
	
	Mode mode = Mode.None;
	
	
	enum Mode{Zoom,Move,None}
	ScreenInfoUtil sif;
	
	
	StaticLayout sOk;
	double okX;
	double okY;
	
	String ok = "確定";
	TextPaint pOk = new TextPaint();
	
	
	boolean isSet=false;
	
	
	/**
	 * Finger distance at the previous pinch step, the divisor for the next scale ratio.
	 */
	float oldDist = 0;
	
	boolean isMove = false;
	
	
	int touchpoint = 0;
	
	
	
	
	public ClipBitmapView(Context context) {
		super(context);
		
		init(context);
	}
	private void init(Context context) {
		sif = new ScreenInfoUtil(context);
		
		clipPaint.setColor(Color.argb(180, 0, 0, 0));
		clipPaint.setStyle(Paint.Style.FILL);
		
		// The crop box has side s = 640*real_height/1920 and is centred on (width/2, (height -
		// status bar)/2); 1080.0*width/1080.0 is just width. Example: width 1080, real_height 1920
		// and a content height of 1800 give s = 640, and a box spanning x 220..860 and y
		// 580..1220.
		topRect.set(0, 0, (int)sif.width, (int)(((sif.height-sif.getStatusBarHeight())/2.0)-((640.0*sif.real_height)/1920.0)/2));
		leftRect.set(0, (int)(((sif.height-sif.getStatusBarHeight())/2.0)-((640.0*sif.real_height)/1920.0)/2), (int)((1080.0*sif.width/1080.0)/2-((640.0*sif.real_height)/1920.0)/2), (int)(((sif.height-sif.getStatusBarHeight())/2.0)+((640.0*sif.real_height)/1920.0)/2));
		rightRect.set((int)((1080.0*sif.width/1080.0)/2+((640.0*sif.real_height)/1920.0)/2), (int)(((sif.height-sif.getStatusBarHeight())/2.0)-((640.0*sif.real_height)/1920.0)/2), (int)(1080.0*sif.width/1080.0), (int)(((sif.height-sif.getStatusBarHeight())/2.0)+((640.0*sif.real_height)/1920.0)/2));
		bottomRect.set(0, (int)(((sif.height-sif.getStatusBarHeight())/2.0)+((640.0*sif.real_height)/1920.0)/2), (int)(1080.0*sif.width/1080.0), (int)(sif.height-sif.getStatusBarHeight()));
		
		
		pOk.setColor(Color.WHITE);
		pOk.setTextSize((int)((60.0*sif.real_height)/1920.0));
		sOk = new StaticLayout(ok,pOk ,(int)Math.ceil(pOk.measureText(ok)) , Layout.Alignment.ALIGN_NORMAL,1.0f, 0.0f, false);
		
		// The label's right edge sits 33/1080 of the width from the right, and its bottom sits
		// 33/1920 of real_height above the bottom of the content area.
		okX = ((1047.0*sif.width)/1080.0)-pOk.measureText(ok);
		okY = sif.height-sif.getStatusBarHeight()-((33.0*sif.real_height)/1920.0)-sOk.getHeight();
		
	}
	
	
	
	/**
	 * Centres the bitmap at its own pixel size on the crop box centre. Example: a 400x300 bitmap
	 * on a 1080-wide screen starts at left 540 - 200 = 340. Sets isSet, so getBitmap can return a
	 * crop from now on.
	 */
	public void setBitmap(Bitmap bmp)
	{
		isSet=true;
		icon = bmp;
		if(bmp.getWidth()>(sif.width)*(1080.0/1080.0)){}
		if(bmp.getHeight()>sif.height){}
		iconRect.set(
					(float)((sif.width)*(1080.0/1080.0)/2)-(bmp.getWidth())/2, 
					(float)((sif.height-sif.getStatusBarHeight())/2.0-(bmp.getHeight()/2)), 
					(float)((sif.width)*(1080.0/1080.0)/2)+(bmp.getWidth())/2, 
					(float)((sif.height-sif.getStatusBarHeight())/2.0+(bmp.getHeight()/2)));
		bitmapRect = new RectF(iconRect);
		postInvalidate();
		
	}
	
	
	public void setMove(int X,int Y)
	{
		if(icon!=null)
		{
			bitmapRect.set(bitmapRect.left+X, bitmapRect.top+Y, bitmapRect.right+X, bitmapRect.bottom+Y);
			postInvalidate();
		}
	}
	
	/**
	 * Resizes bitmapRect about its own centre. A ratio above 1 is always applied. A ratio below 1
	 * is applied only if the shorter side stays above 640*width/1080; otherwise that step is
	 * dropped entirely rather than clamped. Example: with a 1080 width the floor is 640, so a
	 * 1000-wide by 800-high image at 0.75 would become 600 high, and it keeps its size.
	 */
	public void setScale(float scale)
	{
		float width = bitmapRect.right-bitmapRect.left;
		float height = bitmapRect.bottom-bitmapRect.top;
		
		Log.e(TAG, "W="+width+" H="+height);
		
		float centerX = bitmapRect.left+(width/2);
		float centerY = bitmapRect.top+(height/2);
		
		Log.e(TAG, "center X="+centerX+" Y="+centerY);
		
		
		float sW = width;
		float sH = height;
		
		
		if(scale < 1)
		{
			if(width<height)
			{
				if((width*scale)>((640.0*sif.width)/1080.0))
				{
					sW = width*scale;
					sH = height*scale;
				}
			}else 
			{
				if((height*scale)>((640.0*sif.width)/1080.0))
				{
					
					sW = width*scale;
					sH = height*scale;
				}
			}
			
		}
		else if(scale > 1){
			sW = width*scale;
			sH = height*scale;
		}
		
		Log.e(TAG, "scale W="+sW+" H="+sH);
		
		
		if(icon!=null)
		{
			
			bitmapRect.set(centerX-(sW/2), centerY-(sH/2), centerX + (sW/2), centerY + (sH/2));
			postInvalidate();
		}
		
	}
	
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		
		try
		{
			canvas.drawBitmap(icon, null, bitmapRect, null);
		}catch(Exception ex){}
		
		
		canvas.drawRect(topRect, clipPaint);
		canvas.drawRect(leftRect, clipPaint);
		canvas.drawRect(rightRect, clipPaint);
		canvas.drawRect(bottomRect, clipPaint);
		
		// The label is laid out at the origin, so the canvas is shifted to its spot and restored,
		// leaving later drawing unaffected.
		canvas.save();
		canvas.translate((float)okX, (float)okY);
		sOk.draw(canvas);
		canvas.restore();
	}
	
	
	/**
	 * Returns null until a bitmap has been set. Otherwise it makes an s-by-s ARGB_8888 bitmap and
	 * shifts the canvas by minus the crop box's top-left corner, so drawing bitmapRect in view
	 * coordinates puts exactly the part inside the box at (0,0). Any area the image does not cover
	 * stays black.
	 */
	public Bitmap getBitmap()
	{
		Bitmap bmp=null;
		if(icon ==null)
		{
			bmp = null;
		}
		else if (isSet==false)
		{
			bmp = null;
		}
		
		else
		{
			Log.e(TAG, "bitmap not null");
			bmp = Bitmap.createBitmap(((int)((sif.real_height*640.0)/1920.0)), ((int)((sif.real_height*640.0)/1920.0)), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmp);
			
			c.drawColor(Color.BLACK);
			
			c.save();
			
			c.translate((-(int)(((sif.width*(1080.0/1080.0)/2)-((sif.real_height*640.0)/1920.0)/2))), (-(int)((((sif.height-sif.getStatusBarHeight())/2.0)-((sif.real_height*640.0)/1920.0)/2))));
			
			c.drawBitmap(icon, null, bitmapRect, null);
			
			c.restore();
			
			
			
		}
		
		return bmp;
		
	}
	
	
	
	
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking with ACTION_MASK drops the pointer index, so the second finger's down and up
		// events match the POINTER cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: 
			{
				touchX = (int)( event.getX() );
				touchY = (int)( event.getY() );
				touchMoveX = (int)event.getX();
				touchMoveY = (int)event.getY();
				mode = Mode.Move;
				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN: 
			{
				touchpoint++;
				Log.e(TAG, "pointer down : "+touchpoint);
				if(touchpoint>0)
				{
					// Zoom starts only if the two fingers are more than 10 px apart, which keeps
					// the later ratio from dividing by a tiny distance.
					oldDist = spacing(event);
					if(oldDist > 10)
					{
						mode = Mode.Zoom;
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP: 
			{
				// Snapping runs before the tap test, so a drag that uncovered the box edge is
				// corrected on release.
				checkBitmap();
				Log.e(TAG, "touch up : "+event.getX()+" y : "+event.getY());
				//是點確認鈕
				if(Math.abs(touchX-event.getX())<44.0f && Math.abs(touchY-event.getY())<44.0f && touchX> okX && touchY > okY &&
						touchX<okX+pOk.measureText(ok) && touchY< okY+sOk.getHeight())
				{
					//確認點到
					if(oklistener != null)
					{
						oklistener.onClick(this);
					}
				}
				mode = Mode.None;
				break;
			}

			case MotionEvent.ACTION_POINTER_UP: 
			{
				touchpoint--;
				Log.e(TAG, "pointer up : "+touchpoint);
				// Lifting any finger ends the gesture, so the remaining finger cannot drag until a
				// new ACTION_DOWN.
				mode = Mode.None;
				break;
			}
				
	        case MotionEvent.ACTION_MOVE: 
	        {
	        	if(mode==Mode.Move)
	        	{
	        		setMove((int)(event.getX()-touchMoveX), (int)(event.getY()-touchMoveY));
	        		touchMoveX = (int)event.getX();
	        		touchMoveY = (int)event.getY();
	        	}
	        	else if (mode ==Mode.Zoom)
				{
					float newDist = spacing(event);
					if (newDist > 10f)
					{
       					// The ratio is taken against the previous step, not the gesture start, so
       					// each event scales a little. Example: 200 px then 220 px gives 1.1,
       					// applied to the current size.
       					float scale = (float)(newDist / oldDist);
       					setScale(scale);
       					oldDist = newDist;
					}
				}
	        	break;
	        }

			
			
	                
		}
		
		// Returning true consumes every event, so this view keeps receiving the moves and ups of
		// each gesture.
		return true;
	}
	
	
	
	
	
	
	/**
	 * On each axis, if the image edge has moved inside a crop box edge, the image is shifted by
	 * the gap so that edge lines up again. The top and left checks win over bottom and right.
	 * Example: box top 580 and image top 640 give distop = -60, which moves the image up 60 px.
	 */
	public void checkBitmap()
	{
		float bitmapleft = bitmapRect.left;
		float bitmapright = bitmapRect.right;
		float bitmaptop = bitmapRect.top;
		float bitmapbottom = bitmapRect.bottom;
		
		float bordleft = leftRect.right;
		float bordright = rightRect.left;
		float bordtop = topRect.bottom;
		float bordbottom = bottomRect.top;
		
		float distop = 0;
		float disleft = 0;
		
		
		if(bitmaptop>bordtop)
		{
			distop = bordtop-bitmaptop;
		}
		else if(bitmapbottom<bordbottom)
		{
			distop = bordbottom - bitmapbottom;
		}
		
		if(bitmapleft>bordleft)
		{
			disleft = bordleft-bitmapleft;
		}
		else if (bitmapright<bordright)
		{
			disleft = bordright - bitmapright;
		}
		
		bitmapRect.set(bitmapRect.left+disleft, bitmapRect.top+distop, bitmapRect.right+disleft, bitmapRect.bottom+distop);
		postInvalidate();
		
	}
	
	
	/**
	 * Straight-line distance between pointers 0 and 1; it is only called while two pointers are
	 * down.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
	
	
	
	OnClickListener oklistener;
	
	public void setOnOkClickListener(OnClickListener l)
	{
		oklistener = l;
	}
	
	
	
	
}

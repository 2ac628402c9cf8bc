/*
 * Draws one chat row as a custom View: an avatar icon, a nine-patch bubble, and either a wrapped
 * text message or a photo. Every offset and size is scaled from a 1080x1920 reference using
 * ScreenInfoUtil's width and real_height. setIsSelf has to be called before setMessage or
 * setPhoto, because those read isSelf to place the row on the left with a gray bubble or on the
 * right with a green one; setIsSelf alone re-lays nothing. setMessage or setPhoto also sets type,
 * which onDraw and onTouchEvent switch on, so one of them should run before the first draw. A
 * touch-down is hit-tested and reported to the listener with the row's position.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.enums.ChatCellType;

public class ChatCell extends View {
	
	/**
	 * Callbacks fired from onTouchEvent; each receives the value last passed to setPosition.
	 */
	public interface OnBtnClickListener{
		void onIconClick(int position);
		void onPhotoClick(int position);
		void onTextClick(int position,String text);
	}
	
	ScreenInfoUtil sif;
	
	NinePatchDrawable bubble;
	Bitmap icon;
	Bitmap photo;
	
	/**
	 * When null, touches are not hit-tested at all.
	 */
	OnBtnClickListener OnBtnClickListener;
	
	/**
	 * Not used for layout; it is only echoed back in listener callbacks.
	 */
	int position = 0;
	
	/**
	 * Offset at which the bubble is drawn. The bubble's own bounds start at 0,0, so onDraw
	 * translates by this and onTouchEvent subtracts it.
	 */
	int bubblebmpX;
	int bubblebmpY;	
	
	int iconX;
	int iconY;
	
	int photoX;
	int photoY;
	
	int msgX;
	int msgY;
	
	/**
	 * Serves as both the icon's draw destination and its touch area.
	 */
	Rect iconRect;
	Rect photoRect;
	
	ChatCellType type;
	String msg;
	TextPaint pMsg;
	StaticLayout sMsgLay;
	
	boolean isSelf = false;
	
	public ChatCell(Context context) {
		super(context);
		
		pMsg = new TextPaint();
		
		iconRect = new Rect();
		photoRect = new Rect();
		
		init(context);
	}
	
	// All positions and sizes are scaled from a 1080x1920 reference layout
	private void init(Context context){
		sif = new ScreenInfoUtil(context);

		bubble = (NinePatchDrawable)context.getResources().getDrawable(R.drawable.message_bubble_gray);
		// Placeholder bounds; setMessage and setPhoto replace them once the content size is known.
		bubble.setBounds(0, 0, (int)(65*sif.width/1080), (int)(100*sif.real_height/1920));
		
		bubblebmpX = (int)(170*sif.width/1080);
		bubblebmpY = (int)(30*sif.real_height/1920);
		
		icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.pic_default_man);
		
		iconX = (int)(50*sif.width/1080);
		iconY = (int)(30*sif.real_height/1920);
		// Both sides use sif.width so the icon stays square; on a 720-wide screen it is
		// 100*720/1080 = 66 px.
		iconRect.set(iconX, iconY, iconX+(int)(100*sif.width/1080), iconY+(int)(100*sif.width/1080));
		
		photo = BitmapFactory.decodeResource(this.getResources(), R.drawable.pic_default_man);
		
		photoX = (int)(210*sif.width/1080);
		photoY = (int)(60*sif.real_height/1920);
		
		photoRect.set(photoX, photoY, photoX+(int)(240*sif.width/1080), photoY+(int)(320*sif.real_height/1920));
		
		msg = "";		
		pMsg.setTextSize((int)(44*sif.real_height/1920));
		pMsg.setColor(Color.argb(255, 51, 51, 51));
		pMsg.setFakeBoldText(true);
		
		// Text wraps at 650 reference units, which is 650 px on a 1080-wide screen.
		sMsgLay = new StaticLayout(msg, pMsg, (int)(650*sif.width/1080), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		
		msgX = (int)(210*sif.width/1080);
		msgY = (int)(60*sif.real_height/1920);		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Any exception while drawing the icon is swallowed so the bubble and content still draw.
		try{
			canvas.drawBitmap(icon, null,iconRect, null);
		}catch(Exception e){
			
		}
		
		// The bubble's bounds sit at the origin, so the translation alone positions it; restore
		// keeps the offset from leaking into later draws.
		canvas.save();
		canvas.translate(bubblebmpX, bubblebmpY);
		bubble.draw(canvas);
		canvas.restore();	
		
		switch(type){
		case message:
			canvas.save();
			canvas.translate(msgX, msgY);
			sMsgLay.draw(canvas);
			canvas.restore();	
			
			break;
		case photo:
			try{
				canvas.drawBitmap(photo, null, photoRect, null);
			}catch(Exception e){
				
			}
			
			break;
		}
	}

	public void setMessage(String message){
		type = ChatCellType.message;
		msg = message;
		// The layout is rebuilt because StaticLayout fixes its text at construction.
		sMsgLay = new StaticLayout(msg, pMsg, (int)(650*sif.width/1080), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		if(!isSelf){
			iconX = (int)(50*sif.width/1080);
			iconY = (int)(30*sif.real_height/1920);
			
			bubble = (NinePatchDrawable)sif.context.getResources().getDrawable(R.drawable.message_bubble_gray);
			
			bubblebmpX = (int)(170*sif.width/1080);
			bubblebmpY = (int)(30*sif.real_height/1920);		
			iconRect.set(iconX, iconY, iconX+(int)(100*sif.width/1080), iconY+(int)(100*sif.width/1080));		
			
			msgX = (int)(210*sif.width/1080);
			msgY = (int)(60*sif.real_height/1920);
			
			// Row height is 120 reference units plus the wrapped text height, covering the 60-unit
			// top offset and the margin below.
			this.setLayoutParams(new AbsListView.LayoutParams((int)sif.width, (int)(120*sif.real_height/1920)+sMsgLay.getHeight()));
			
			// Bubble width is 65 reference units of padding plus the text width, capped at the 650
			// wrap width. On a 1080 screen, text measuring 300 px gives a 365 px bubble; text
			// measuring 900 px wraps and gives 715 px.
			if(pMsg.measureText(msg)>(int)(650*sif.width/1080)){
				bubble.setBounds(0, 0, (int)(65*sif.width/1080) + (int)(650*sif.width/1080), (int)(60*sif.real_height/1920)+sMsgLay.getHeight());
			}else{
				bubble.setBounds(0, 0, (int)(65*sif.width/1080 + pMsg.measureText(msg)), (int)(60*sif.real_height/1920)+sMsgLay.getHeight());
			}				
		}else{
			// On the self side the icon sits at the right, spanning 930 to 1030 reference units.
			iconX = (int)(930*sif.width/1080);
			iconY = (int)(30*sif.real_height/1920);
			iconRect.set(iconX, iconY, iconX+(int)(100*sif.width/1080), iconY+(int)(100*sif.width/1080));
			
			// The text is right-aligned to end at 870 units; on a 1080 screen, 300 px of text
			// gives msgX = 570.
			if(pMsg.measureText(msg)>(int)(650*sif.width/1080)){
				msgX = (int)(870*sif.width/1080 - (int)(650*sif.width/1080));
			}else{
				msgX = (int)(870*sif.width/1080 - pMsg.measureText(msg));
			}			
			msgY = (int)(60*sif.real_height/1920);
			
			this.setLayoutParams(new AbsListView.LayoutParams((int)sif.width, (int)(120*sif.real_height/1920)+sMsgLay.getHeight()));
			
			bubble = (NinePatchDrawable)sif.context.getResources().getDrawable(R.drawable.message_bubble_green);
			// The bubble starts 25 units left of the text (845 versus 870), so with width 65 plus
			// the text width it ends at 910 units. For 300 px of text, bubblebmpX = 545.
			if(pMsg.measureText(msg)<(int)(650*sif.width/1080)){
				bubblebmpX = (int)(845*sif.width/1080 - pMsg.measureText(msg));		
			}else{
				bubblebmpX = (int)(845*sif.width/1080 - sMsgLay.getWidth());		
			}
			
			if(pMsg.measureText(msg)>(int)(650*sif.width/1080)){
				bubble.setBounds(0, 0, (int)(65*sif.width/1080) + sMsgLay.getWidth(), (int)(60*sif.real_height/1920)+sMsgLay.getHeight());
			}else{
				bubble.setBounds(0, 0, (int)(65*sif.width/1080 + pMsg.measureText(msg)), (int)(60*sif.real_height/1920)+sMsgLay.getHeight());
			}			
		}
		
		// postInvalidate lets this be called off the UI thread.
		this.postInvalidate();
	}
	
	/**
	 * The url is only stored in msg; the layout uses the current photo bitmap, which is the
	 * default image until setPhotoBitmap supplies another.
	 */
	public void setPhoto(String url){
		type = ChatCellType.photo;
		msg = url;
		if(!isSelf){
			iconX = (int)(50*sif.width/1080);
			iconY = (int)(30*sif.real_height/1920);
			
			bubble = (NinePatchDrawable)sif.context.getResources().getDrawable(R.drawable.message_bubble_gray);
			
			bubblebmpX = (int)(170*sif.width/1080);
			bubblebmpY = (int)(30*sif.real_height/1920);	
						
			iconRect.set(iconX, iconY, iconX+(int)(100*sif.width/1080), iconY+(int)(100*sif.width/1080));		
			
			photoX = (int)(210*sif.width/1080);
			photoY = (int)(60*sif.real_height/1920);			
			// Row height uses the bitmap's raw pixel height, not a scaled one.
			this.setLayoutParams(new AbsListView.LayoutParams((int)sif.width, (int)(120*sif.real_height/1920)+photo.getHeight()));
			
			bubble.setBounds(0, 0, (int)(65*sif.width/1080) + photo.getWidth(), (int)(60*sif.real_height/1920)+photo.getHeight());
		}else{
			iconX = (int)(930*sif.width/1080);
			iconY = (int)(30*sif.real_height/1920);
			iconRect.set(iconX, iconY, iconX+(int)(100*sif.width/1080), iconY+(int)(100*sif.width/1080));
			
			// The photo's right edge is placed at 870 reference units.
			photoX = (int)(870*sif.width/1080 - photo.getWidth());			
			photoY = (int)(60*sif.real_height/1920);			
			this.setLayoutParams(new AbsListView.LayoutParams((int)sif.width, (int)(120*sif.real_height/1920)+photo.getHeight()));
			
			bubble = (NinePatchDrawable)sif.context.getResources().getDrawable(R.drawable.message_bubble_green);
			bubblebmpX = (int)(845*sif.width/1080 - photo.getWidth());	
			
			bubble.setBounds(0, 0, (int)(65*sif.width/1080) + photo.getWidth(), (int)(60*sif.real_height/1920)+photo.getHeight());			
		}
		
		// The rect matches the bitmap size, so the photo is drawn unscaled.
		photoRect.set(photoX, photoY, photoX+photo.getWidth(), photoY+photo.getHeight());
	}	

	public void setIcon(Bitmap _icon){
		icon = _icon;
		this.postInvalidate();
	}
	
	public void setIsSelf(boolean _isSelf){
		isSelf = _isSelf;
	}
	
	public void setBitmap(Bitmap _bmp){
		setIcon(_bmp);
	}
	
	public void setPosition(int _pos){
		position = _pos;
	}
	
	public int getPosition(){
		return position;
	}
	
	/**
	 * Re-lays out the photo for the new bitmap but keeps the bubble drawable and bubblebmpY chosen
	 * earlier, so setPhoto should run first to pick the bubble color.
	 */
	public void setPhotoBitmap(Bitmap bmp){
		
		photo = bmp;		
		if(!isSelf){			
			
			photoX = (int)(210*sif.width/1080);
			photoY = (int)(60*sif.real_height/1920);		
			
			this.setLayoutParams(new AbsListView.LayoutParams((int)sif.width, (int)(120*sif.real_height/1920)+photo.getHeight()));
			bubble.setBounds(0, 0, (int)(65*sif.width/1080) + photo.getWidth(), (int)(60*sif.real_height/1920)+photo.getHeight());
		}else{
			
			photoX = (int)(870*sif.width/1080 - photo.getWidth());	
			
			photoY = (int)(60*sif.real_height/1920);			
			this.setLayoutParams(new AbsListView.LayoutParams((int)sif.width, (int)(120*sif.real_height/1920)+photo.getHeight()));
			
			bubblebmpX = (int)(845*sif.width/1080 - photo.getWidth());	
			bubble.setBounds(0, 0, (int)(65*sif.width/1080) + photo.getWidth(), (int)(60*sif.real_height/1920)+photo.getHeight());			
		}
		photoRect.set(photoX, photoY, photoX+photo.getWidth(), photoY+photo.getHeight());
		this.postInvalidate();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is examined; the result comes from super, so follow-up events of a
		// gesture depend on whether the base View consumes the down.
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			float x = event.getX();
			float y = event.getY();
			
			if(OnBtnClickListener != null){
				// The icon is tested first, so a tap there never reaches the content checks.
				if(iconRect.contains((int)x, (int)y)){
					OnBtnClickListener.onIconClick(position);
				}else{
					// The content test depends on type: the bubble area for text, photoRect for
					// photos.
					switch(type){
						case message:
							// bubble bounds are relative to its drawing offset
							if(bubble.getBounds().contains((int)x-(bubblebmpX), (int)y-bubblebmpY)){
								OnBtnClickListener.onTextClick(position, msg);
							}		
							break;
						case photo:
							if(photoRect.contains((int)x, (int)y)){
								OnBtnClickListener.onPhotoClick(position);
							}		
							break;
					}
					
				}
			}
			
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
	
	public void setOnBtnClickListener(OnBtnClickListener listener){
		OnBtnClickListener = listener;
	}
	
}

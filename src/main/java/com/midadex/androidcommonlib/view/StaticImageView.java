/*
 * Displays a bitmap given at construction and keeps it with an int frame value; both are returned
 * unchanged by the getters, and neither has a setter.
 */
package com.midadex.androidcommonlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class StaticImageView extends ImageView {
	Bitmap bmp;
	int bmpFrame;
	
	public StaticImageView(Context context,Bitmap bmp,int frame) {
		this(context,null,bmp,frame);
	}
	
	public StaticImageView(Context context, AttributeSet attrs, Bitmap bmp,int frame) {
		super(context, attrs);
		this.bmp = bmp;
		this.bmpFrame = frame;
		setImageBitmap(bmp);
	}
	
	public Bitmap getBitmap(){
		return bmp;
	}
	
	public int getFrame(){
		return bmpFrame;
	}

}

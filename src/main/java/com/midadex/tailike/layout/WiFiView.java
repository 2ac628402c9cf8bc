/*
 * A LinearLayout filled by one ImageView that shows the wifiview drawable.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;

public class WiFiView extends LinearLayout {

	ScreenInfoUtil sif;
	ImageView im;

	public WiFiView(Context context) {
		// Delegates with null attributes, so the image is added the same way whether or not the
		// view comes from XML.
		this(context,null);
	}
	
	public WiFiView(Context context,AttributeSet attrs) {
		super(context,attrs);
		sif = new ScreenInfoUtil(context);
		initView();
	}

	private void initView(){
		im = new ImageView(sif.context);
		// -1 is MATCH_PARENT in both dimensions, so the image fills this layout.
		LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(-1,-1);
		im.setLayoutParams(lll);
		im.setBackgroundResource(R.drawable.wifiview);
		addView(im);
		
	}
}

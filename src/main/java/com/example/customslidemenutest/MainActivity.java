/*
 * Shows the sliding menu screen by making one SlideMainView, sized to the screen width and height
 * that ScreenInfoUtil reports, the whole content view.
 */
package com.example.customslidemenutest;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.example.customslidemenutest.view.SlideMainView;

public class MainActivity extends Activity {
	ScreenInfoUtil sif;
	SlideMainView slideview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sif = new ScreenInfoUtil(MainActivity.this);
		slideview = new SlideMainView(MainActivity.this);
		// The float screen sizes are truncated to whole pixels here.
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams((int)sif.width, (int)sif.height);
		slideview.setLayoutParams(rrl);
		setContentView(slideview);
	}

	
}

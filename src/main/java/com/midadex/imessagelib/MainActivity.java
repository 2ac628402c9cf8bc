/*
 * Activity that fills the screen with a MessageLayout, placed inside a LinearLayout whose size in
 * pixels comes from ScreenInfoUtil. It then makes sure the message layout has a LayoutTransition.
 */
package com.midadex.imessagelib;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.imessagelib.view.MessageLayout;

@SuppressLint("NewApi")
public class MainActivity extends Activity {

	MessageLayout messageLayout;
	ScreenInfoUtil screenInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		screenInfo = new ScreenInfoUtil(this);
		
		LinearLayout ll = new LinearLayout(this);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int)screenInfo.width,(int) screenInfo.height);
		ll.setLayoutParams(lp);

		messageLayout = new MessageLayout(this);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		messageLayout.setLayoutParams(lp2);
		ll.addView(messageLayout);

		this.setContentView(ll);

		// The MessageLayout constructors shown set no transition, so the else branch installs a
		// default LayoutTransition. CHANGING is enabled only when a transition already exists.
		LayoutTransition laytran = messageLayout.getLayoutTransition();
		if (laytran != null) {
			laytran.enableTransitionType(LayoutTransition.CHANGING);
		} else {
			laytran = new LayoutTransition();
			messageLayout.setLayoutTransition(laytran);
		}
	}

}

/*
 * Shows an ADNewsLayout titled "News" whose navigation bar has a back button on the left and no
 * right background. Pressing the back button finishes the activity, and every finish plays a
 * slide-right transition.
 */
package com.midadex.tailike;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.midadex.tailike.layout.ADNewsLayout;
import com.midadex.tailike.layout.proxy.NavigationButtonProxy;

public class ADNewsActivity extends Activity {
	ADNewsLayout adNewsLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adNewsLayout = new ADNewsLayout(this);
		setContentView(adNewsLayout);
		adNewsLayout.nb.setTitle("News");
		adNewsLayout.nb.setLeftBk(R.drawable.nav_back);
		adNewsLayout.nb.setLeftProxy(backProxy);
		
		adNewsLayout.nb.clearRightBk();
	}
	
	NavigationButtonProxy backProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchUp(View v) {
		}
		
		@Override
		public void onTouchMove(View v) {
		}
		
		// Finishing on touch-down rather than on release closes the screen as soon as the button
		// is pressed.
		@Override
		public void onTouchDown(View v) {
			finish();
		}
	};
	
	@Override
	public void finish() {
		super.finish();
		// Called after super.finish() so it replaces the default exit animation.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}
}

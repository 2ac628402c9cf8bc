/*
 * Shows a full-screen ShowPhotoLayout built from the "url" string extra of the launching intent.
 * Its back proxy ends the activity as soon as a touch goes down, and the overridden finish gives
 * every exit a fade instead of the default animation.
 */
package com.midadex.tailike;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.midadex.tailike.layout.ShowPhotoLayout;
import com.midadex.tailike.layout.proxy.NavigationButtonProxy;

public class ShowPhotoActivity extends Activity{
	ShowPhotoLayout showPhotoLayout;
	
	NavigationButtonProxy backProxy = new NavigationButtonProxy() {
		
		@Override
		public void onTouchUp(View arg) {
			
			
		}
		
		@Override
		public void onTouchMove(View arg) {
			
			
		}
		
		@Override
		public void onTouchDown(View arg) {
			
			finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPhotoLayout = new ShowPhotoLayout(ShowPhotoActivity.this,getIntent().getStringExtra("url"));
		setContentView(showPhotoLayout);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}

/*
 * Shows a web page from the "url" intent extra under a navigation bar, with both stacked in a
 * vertical LinearLayout that becomes the content view. Heights are scaled from a 1920-pixel-tall
 * design: the bar takes 150 parts and the web layout 1770, so together they fill the real screen
 * height. The bar's left button shows a back icon and finishes the activity on touch down; the
 * right button has its image cleared and no proxy.
 */
package com.midadex.tailike;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.layout.MeiTuWebViewLayout;
import com.midadex.tailike.layout.NavigationBar;
import com.midadex.tailike.layout.proxy.NavigationButtonProxy;

public class WebViewActivity extends Activity{
	LinearLayout bkLay;
	
	MeiTuWebViewLayout meiTuWebViewLayout;
	
	NavigationBar nb;
	ScreenInfoUtil sif;
	String url="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url=getIntent().getStringExtra("url");
		sif=new ScreenInfoUtil(WebViewActivity.this);
        nb=new NavigationBar(WebViewActivity.this);
        bkLay=new LinearLayout(sif.context);
        RelativeLayout.LayoutParams rrl=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        bkLay.setLayoutParams(rrl);
        bkLay.setOrientation(LinearLayout.VERTICAL);
        this.setContentView(bkLay);
        
        // On a 1920-pixel-tall screen this gives 150 pixels; on a 1280-pixel one it gives 100,
        // cast down to an int.
        LinearLayout.LayoutParams lll=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)((double)150*(double)sif.real_height/(double)1920));
        nb.setLayoutParams(lll);
        nb.setLeftBk(R.drawable.nav_back);
		nb.setLeftProxy(backProxy);
		nb.clearRightBk();
		nb.setRightProxy(null);
		bkLay.addView(nb);
		
		meiTuWebViewLayout=new MeiTuWebViewLayout(WebViewActivity.this,url);
		LinearLayout.LayoutParams lll1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)((double)1770*(double)sif.real_height/(double)1920));
		meiTuWebViewLayout.setLayoutParams(lll1);
		bkLay.addView(meiTuWebViewLayout);
		
	}
	NavigationButtonProxy backProxy=new NavigationButtonProxy() {
		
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
	public void finish() {
		super.finish();
		// Runs after super.finish so the fade replaces the default exit animation on every close,
		// whether from the back proxy or elsewhere.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}

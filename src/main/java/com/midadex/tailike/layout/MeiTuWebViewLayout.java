/*
 * Fills a fixed-height panel with a WebView that loads the URL given at construction. JavaScript,
 * file access and pinch zoom are enabled, and link clicks stay inside the same view.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;

public class MeiTuWebViewLayout extends RelativeLayout {
	
	ScreenInfoUtil sif;
	
	WebView content_wv;
	
	String url;
	
	public MeiTuWebViewLayout(Context context, String url) {
		this(context, url, null);
	}

	public MeiTuWebViewLayout(Context context, String url, AttributeSet attrs) {
		super(context, attrs);
		
		this.url = url;
		
		sif = new ScreenInfoUtil(context);
		
		setBackgroundColor(Color.argb(255, 245, 245, 245));
		
		// The height is 1770/1920 of the real screen height, less the status bar.
		setLayoutParams(new LinearLayout.LayoutParams((int) sif.width, (int) (1770f*sif.real_height/1920 - sif.getStatusBarHeight())));
		
		initView();
	}
	
	private void initView(){
		content_wv = new WebView(sif.context);
		new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		WebSettings ws = content_wv.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setAllowFileAccess(true);
		//設置為可以調整網頁畫面大小
		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(true);
		// Overview mode together with a wide viewport starts pages zoomed out to fit the view
		// width.
		ws.setLoadWithOverviewMode(true);
		ws.setUseWideViewPort(true);
		// Loading the clicked URL itself and returning true keeps navigation in this WebView
		// instead of handing it to another app.
		content_wv.setWebViewClient(new WebViewClient() {
			//點內部連結時跳轉使用
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
			   view.loadUrl(url);
			   //記得return true
			   return true;
			}
		});
		// Loaded once during construction, so the url passed to the constructor fixes the first
		// page shown.
		content_wv.loadUrl(url);
		addView(content_wv);
	}

}

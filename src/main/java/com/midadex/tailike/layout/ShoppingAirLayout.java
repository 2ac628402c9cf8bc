/*
 * Shows a shop web page filling this layout, with JavaScript on and caching off, and keeps
 * followed links inside the same WebView; canGoBack and goBack expose its history to the host.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;

public class ShoppingAirLayout extends RelativeLayout {

	String shopUrl = "http://shop.example/v2/home/sample";
	ScreenInfoUtil screenInfo;
	WebView wbv;
	
	public ShoppingAirLayout(Context context) {
		super(context);
		screenInfo = new ScreenInfoUtil(context);
		init();
	}

	private void init() {
		wbv = new WebView( getContext());
    	LayoutParams rrl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	wbv.setLayoutParams(rrl);
		this.addView(wbv);
		
		// URLs not starting with file are loaded into this view, and true is returned so they are
		// not handled a second time. URLs starting with file return false and load the WebView's
		// default way.
		WebViewClient wc = new WebViewClient()  
		{  
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url)  
		    {  
		        boolean isOverride = true;
				if ( url.startsWith("file")) // 打開本地檔案
				{
					isOverride = false;
				} 				
				else {
					view.loadUrl(url);
				}
		        return isOverride;  
		    }  
		};  					
		wbv.setWebViewClient(wc);
		WebSettings setting = wbv.getSettings();
		setting.setJavaScriptEnabled( true );		
		setting.setCacheMode( WebSettings.LOAD_NO_CACHE); 		
		wbv.loadUrl(shopUrl);		
	}
	
	public boolean canGoBack() {
		return wbv != null ? wbv.canGoBack() : false;		
	}

	public void goBack() {
		if ( wbv != null && wbv.canGoBack()) {
			wbv.goBack();
		}
	}
}

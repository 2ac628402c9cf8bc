/*
 * Shows a web help page in a panel sized like the other layouts: full width, and 1770/1920 of the
 * real height minus the status bar. A loading indicator dialog is opened during construction and
 * closed once a page finishes loading. Every link followed inside the page loads in this same
 * view. The host can use checkWebCanBack to step back through the page history, and setUrl to load
 * a different address.
 */
package com.midadex.tailike.layout;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;

import util.DialogUtil;

public class ExplanationLayout extends RelativeLayout{
    
	/**
	 * This starting address is loaded from initView. setUrl replaces it.
	 */
	String URL = "http://staging.help.example/tkhelp/";
	boolean  isTran = true;
	WebView content_wv;
    Dialog loadDialog;
	ScreenInfoUtil screenInfo;
	
	public ExplanationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenInfo = new ScreenInfoUtil(context);
		setBackgroundColor(Color.argb(0xff, 0xf5, 0xf5, 0xf5));
		setLayoutParams(new LinearLayout.LayoutParams(
				(int)screenInfo.width, 
				(int)((double)(1770.0*screenInfo.real_height/1920.0 - screenInfo.getStatusBarHeight()))));
        
        initView();
	}
	
	public ExplanationLayout(Context context) {
		this(context, null);
	}

	private void initView(){
		
		DialogUtil du = new DialogUtil(screenInfo.context);
		// The dialog opens before the page request starts. It relies on onPageFinished to close
		// it.
		loadDialog = du.showIndicatorDialog(screenInfo.context.getString(R.string.loading));
		
		content_wv = new WebView(screenInfo.context);
	    RelativeLayout.LayoutParams rrlv = new RelativeLayout.LayoutParams(
	    		LayoutParams.MATCH_PARENT, 
	    		LayoutParams.MATCH_PARENT);
	    WebSettings ws = content_wv.getSettings();
	    ws.setJavaScriptEnabled(true);
	    ws.setAllowFileAccess(true);
	    ws.setBuiltInZoomControls(false);
	    ws.setSupportZoom(false);
	    // Together with the wide viewport setting, the page is laid out at its own viewport width
	    // and then scaled to fit. Zoom is turned off above.
	    ws.setLoadWithOverviewMode(true);
	    ws.setUseWideViewPort(true);
	    content_wv.getSettings().setDomStorageEnabled(true); 
	    content_wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的等級.
	    // No cache is used, so every load fetches the page from the network.
	    content_wv.getSettings().setCacheMode (WebSettings.LOAD_NO_CACHE);//不使用快取。
	    content_wv.setWebViewClient(new WebViewClient() {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            //直接显示网页内容，而不是跳转到其他应用程序显示。
	            view.loadUrl(url);
	            // Returning true after loading the url in this view keeps navigation inside the
	            // WebView instead of handing it to another app.
	            return true;
	        }
	        
	        @Override  
		    public void onPageFinished(WebView view, String url) {  
		        super.onPageFinished(view, url);  
		        //资源加载完毕  
		        if(loadDialog.isShowing()){
		        	loadDialog.dismiss();
		        }
		    }  
	   });
	    content_wv.loadUrl(URL);
	    addView(content_wv);
		
	}
	
	/**
	 * Returns true only when it has gone back one page, so the caller can treat the back key as
	 * handled. It returns false when there is no history.
	 */
	public boolean checkWebCanBack(){
		if(content_wv != null){
	    	if(content_wv.canGoBack()){
	    		content_wv.goBack();
	    		return true;
	    	}
	    }
		return false;
	}
	
	public void setUrl(String url){
		URL = url;
		// The new address loads right away. The loading dialog is not shown again for it.
		content_wv.loadUrl(URL);
	}
	
	
}

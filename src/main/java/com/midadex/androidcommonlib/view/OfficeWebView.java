package com.midadex.androidcommonlib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for the HTML exports of Word, Excel and PowerPoint files: scripts on, pages fitted to the
 * screen width and zoomable.
 */
@SuppressLint("SetJavaScriptEnabled")
public class OfficeWebView extends WebView {

	public OfficeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		WebSettings ws = getSettings();
		ws.setJavaScriptEnabled(true);
		// File access lets local exports load the images stored beside them.
		ws.setAllowFileAccess(true);
		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(true);
		// The page is laid out at its own width, then zoomed out to fit the screen.
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		// links open in this view, not in a browser
		setWebViewClient(new WebViewClient());
	}

}

/*
 * Shows one news page, chosen by webId, in a WebView on a light grey background. The constructor
 * sizes the layout, then initView builds the WebView with JavaScript, DOM storage and zoom enabled
 * and caching off, and asks ADUtil.getNews for the page; a non-null result is loaded as HTML, and
 * a failure leaves the view empty.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;

import util.ADUtil;

public class ADWebLayout extends LinearLayout {
	ScreenInfoUtil sif;

	boolean isTran = true;
	boolean isPagedFinish = false;
	String webId;

	WebView webView;

	public ADWebLayout(Context context, String webId, AttributeSet attrs) {
		super(context, attrs);
		// webId must be stored before initView runs, because the news request reads it.
		this.webId = webId;

		sif = new ScreenInfoUtil(context);

		this.setBackgroundColor(Color.argb(255, 245, 245, 245));

		LinearLayout.LayoutParams rrl = new LinearLayout.LayoutParams(
				(int) (sif.width), (int) (1770d * sif.real_height / 1920d - sif
						.getStatusBarHeight()));
		this.setLayoutParams(rrl);

		initView();
	}

	public ADWebLayout(Context context, String webId) {
		this(context, webId, null);
	}

	private void initView() {
		webView = new WebView(sif.context);
		LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(
				(int) (sif.width), (int) (sif.height * 0.9f));

		webView.setLayoutParams(lll);

		this.addView(webView);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		
		ADUtil adu = new ADUtil(sif.context);
		
		adu.getNews(webId, new PostFormProxy() {
			
			@Override
			public void PostSuccess(String content) {
				// Content is loaded with a fixed base URL, so relative links and resources in the
				// HTML resolve against it; null content loads nothing.
				if(content!=null)
					webView.loadDataWithBaseURL("http://news.example/app/", content.toString(), "text/html", "UTF-8",null);
			}
			@Override
			public void PostFailed(Exception e) {
				
			}
		});
	}
}

/*
 * Fills a light grey box with a WebView that loads the local file ad.html from the application's
 * data directory. The box is as wide as the screen and 1770/1920 of the real screen height minus
 * the status bar; the WebView inside is 90% of the screen height. JavaScript, DOM storage and
 * built-in zoom are enabled and the cache mode is set to no cache.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.midadex.androidcommonlib.util.FileUtil;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;

public class ADWebCell extends LinearLayout{
	ScreenInfoUtil 			sif;
	WebView webView;
	String webId;
	public ADWebCell(Context context) {
		this(context,null);
	}
	public ADWebCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		sif = new ScreenInfoUtil(context);
		this.setBackgroundColor(Color.argb(255, 245, 245, 245));
		this.setLayoutParams(new LinearLayout.LayoutParams((int)sif.width,(int)((double)1770*(double)sif.real_height/(double)1920-sif.getStatusBarHeight())));
		initView();
		
	}
	private void initView() {
		webView=new WebView(sif.context);
		LinearLayout.LayoutParams lll=new LinearLayout.LayoutParams((int)sif.width,(int)((double)(sif.height)*0.9f));
		webView.setLayoutParams(lll);
		this.addView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		String path="/data/data/com.midadex.tailike";
		PackageManager m = sif.context.getPackageManager();
		String s = sif.context.getPackageName();
		String f="ad.html";
		// The data directory comes from PackageManager; if the package lookup fails, the fixed
		// path assigned above is kept.
		try {
		    PackageInfo p = m.getPackageInfo(s, 0);
		    path = p.applicationInfo.dataDir;
		} catch (PackageManager.NameNotFoundException e) {
		    Log.w("yourtag", "Error Package name not found ", e);
		    path="/data/data/com.midadex.tailike";
		}
		FileUtil fu=new FileUtil();
		String url="file://"+path+"/"+f;
		Log.d("tk","web url :"+url);
		webView.loadUrl(url);
		
	}
}

/*
 * Shows a navigation bar whose back button finishes the host activity, above a WebView that loads
 * a shop order page for a given user and item. Links that do not start with "file" are opened
 * inside the same WebView. The page's script can close the screen through the bridge registered as
 * "android".
 */
package com.midadex.tailike.layout;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.midadex.tailike.R;
import com.midadex.tailike.layout.proxy.NavigationButtonProxy;

public class WebPayDemoLayout extends RelativeLayout {

    String TAG = WebPayDemoLayout.class.getSimpleName();
    WebView wv;
    public NavigationBar nb;
    int mWidth, mHeight;
    /**
     * Base order URL, to which loadUrl appends the query string.
     */
    String url="http://shop.example/api/shop/order/default.aspx";

    public WebPayDemoLayout(Context context) {
        super(context);
        nb = new NavigationBar(context);
        addView(nb);
        nb.setLeftBk(R.drawable.nav_back);
        nb.setLeftProxy(new NavigationButtonProxy() {

            @Override
            public void onTouchUp(View v) {
            }

            @Override
            public void onTouchMove(View v) {
            }

            @Override
            public void onTouchDown(View v) {
                // Assumes the layout was created with an Activity context, because it is cast and
                // finished on touch down.
                Context context = getContext();
				((Activity)context).finish();
            }
        });
        // Empties the right button by removing its background, handler and text.
        nb.clearRightBk();
        nb.setRightProxy(null);
        nb.setRightText("");
        wv = new WebView(context);
        wv.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // File URLs are left to the WebView. Any other URL is loaded in this view and
                // consumed by returning true.
                if(url.startsWith("file")){
                	return false;
                }else{	
	                view.loadUrl(url);
					return true;
                }	
            }
        });
        RelativeLayout.LayoutParams rrl=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        wv.setLayoutParams(rrl);
        addView(wv);
        
        wv.getSettings().setJavaScriptEnabled(true);  
        wv.getSettings().setPluginState(WebSettings.PluginState.ON); 
        wv.addJavascriptInterface(new WebAppInterface(getContext()), "android");
    }
    
    public void loadUrl(String goodId , String userId){
    	// Values are inserted exactly as given. For example, goodId "g2" and userId "u1" give
    	// url?user_id=u1&good_no=g2.
    	String haveKeyUrl = url+"?user_id="+userId+"&good_no="+goodId;
        wv.loadUrl(haveKeyUrl);	
    }
    
    public class WebAppInterface {  
        Context mContext;  
        
        WebAppInterface(Context c) {  
            mContext = c;  
        }  
      
        /** Called from the page's JavaScript to close this screen */  
        @JavascriptInterface
        public void closeWebView(){ 

        	// Requires an Activity context. Passing 0, 0 to overridePendingTransition after finish
        	// suppresses the closing animation.
        	Activity act = (Activity)mContext ;
        	act.finish();
        	act.overridePendingTransition(0, 0);
        }
        
    } 
	
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

package com.midadex.tailike.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Preview player for one YouTube video: a WebView on the video's embed page.
 */
@SuppressLint("SetJavaScriptEnabled")
public class MeiTuYoutubeView extends FrameLayout {

	private static final String EMBED_URL = "https://www.youtube.com/embed/";

	WebView video_wv;

	public MeiTuYoutubeView(Context context, String videoId) {
		super(context);
		setBackgroundColor(Color.BLACK);

		video_wv = new WebView(context);
		video_wv.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		WebSettings ws = video_wv.getSettings();
		// the embed player needs scripts
		ws.setJavaScriptEnabled(true);
		// Needs API 17 or later.
		ws.setMediaPlaybackRequiresUserGesture(true);
		video_wv.setWebChromeClient(new WebChromeClient());
		// Keeps navigation inside this view.
		video_wv.setWebViewClient(new WebViewClient());
		addView(video_wv);

		setVideo(videoId);
	}

	/**
	 * Cues another video; it plays when the user taps it.
	 */
	public void setVideo(String videoId) {
		// The id is appended as given; null becomes the text "null" in the URL.
		video_wv.loadUrl(EMBED_URL + videoId);
	}

}

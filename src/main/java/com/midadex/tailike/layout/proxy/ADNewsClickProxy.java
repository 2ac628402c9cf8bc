/*
 * Callback that receives the id string of a clicked news item.
 */
package com.midadex.tailike.layout.proxy;

public interface ADNewsClickProxy {
	void onADNewsClick(String newsId);
}

/*
 * Callback that takes a NavigationScrollView with its new and previous x and y scroll positions.
 */
package com.midadex.androidcommonlib.listeners;

import com.midadex.androidcommonlib.view.NavigationScrollView;

public interface NavigationScrollListener {

	void onScrollChanged(NavigationScrollView view, int x, int y, int oldx,
			int oldy);

}

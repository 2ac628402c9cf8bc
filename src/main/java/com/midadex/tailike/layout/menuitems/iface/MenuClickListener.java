/*
 * Callback that is handed the MenuItem whose click it must handle.
 */
package com.midadex.tailike.layout.menuitems.iface;

public interface MenuClickListener {
	void clickMenuItem(MenuItem menuItem);
}

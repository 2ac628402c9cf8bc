/*
 * Menu entry whose label is read from the menu_search string through the stored Context; the
 * listener passes unchanged to AMenuItem.
 */
package com.midadex.tailike.layout.menuitem;

import android.content.Context;

import com.midadex.tailike.R;
import com.midadex.tailike.layout.menuitems.iface.MenuClickListener;

public class SearchMenuItem extends AMenuItem {

	public SearchMenuItem(Context context, MenuClickListener menuClickListener) {
		super(context, menuClickListener);
	}

	@Override
	public String getMenuName() {
		return mContext.getResources().getString(R.string.menu_search);
	}

	@Override
	public int getImage() {
		// Returns -1 instead of a drawable id; among the entries shown, this is the only one
		// without an image.
		return -1;
	}

}

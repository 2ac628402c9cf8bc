/*
 * Menu entry whose label is read from the menu_emergency string through the stored Context and
 * whose image is the icon_menu_110 drawable; the listener passes unchanged to AMenuItem.
 */
package com.midadex.tailike.layout.menuitem;

import android.content.Context;

import com.midadex.tailike.R;
import com.midadex.tailike.layout.menuitems.iface.MenuClickListener;

public class EmergencyMenuItem extends AMenuItem {

	public EmergencyMenuItem(Context context, MenuClickListener l) {
		super(context, l);
	}

	@Override
	public String getMenuName() {
		return mContext.getResources().getString(
				R.string.menu_emergency);
	}

	@Override
	public int getImage() {
		return R.drawable.icon_menu_110;
	}

}

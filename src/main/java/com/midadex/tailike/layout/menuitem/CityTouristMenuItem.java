/*
 * Menu entry whose label is read from the menu_city_tourist string through the stored Context and
 * whose image is the icon_menu_city drawable; the listener passes unchanged to AMenuItem.
 */
package com.midadex.tailike.layout.menuitem;

import android.content.Context;

import com.midadex.tailike.R;
import com.midadex.tailike.layout.menuitems.iface.MenuClickListener;

public class CityTouristMenuItem extends AMenuItem {

	public CityTouristMenuItem(Context context, MenuClickListener l) {
		super(context, l);
	}

	@Override
	public String getMenuName() {
		return mContext.getResources().getString(
				R.string.menu_city_tourist);
	}

	@Override
	public int getImage() {
		return R.drawable.icon_menu_city;
	}
}

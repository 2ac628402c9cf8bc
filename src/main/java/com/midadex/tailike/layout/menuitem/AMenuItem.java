/*
 * Shared base for menu entries: it stores the Context that subclasses use to read their label
 * string and the click listener returned by getMenuClickListener, while subclasses choose label
 * and image.
 */
package com.midadex.tailike.layout.menuitem;

import android.content.Context;

import com.midadex.tailike.layout.menuitems.iface.MenuClickListener;
import com.midadex.tailike.layout.menuitems.iface.MenuItem;

public abstract class AMenuItem implements MenuItem {
	
	Context mContext;
	MenuClickListener menuClickListener;
	
	public AMenuItem(Context context, MenuClickListener listener)
	{
		mContext = context;
		this.menuClickListener = listener;
	}
	
	public MenuClickListener getMenuClickListener(){
		return this.menuClickListener;
	}
	
	abstract public  String getMenuName();

	abstract public  int getImage();

}

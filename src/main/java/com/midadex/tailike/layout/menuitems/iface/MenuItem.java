/*
 * Contract for a menu entry: its click listener, label text and image id.
 */
package com.midadex.tailike.layout.menuitems.iface;

/**
 * 
 * 菜单项
 * 
 */
public interface MenuItem {

	MenuClickListener getMenuClickListener();

	String getMenuName();

	int getImage();
}

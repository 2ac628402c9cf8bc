package com.midadex.tailike.layout;

import android.content.Context;
import android.graphics.Color;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.midadex.tailike.layout.adapter.MenuAdapter;
import com.midadex.tailike.layout.menuitems.iface.MenuItem;

import java.util.ArrayList;

/**
 * Side menu: one ListView whose rows are the added MenuItems, drawn by MenuAdapter as MenuCells.
 */
public class MenuView extends LinearLayout {

	ListView listView;
	MenuAdapter menuAdapter;
	ArrayList<MenuItem> items;

	public MenuView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		items = new ArrayList<MenuItem>();
		// The list is passed to MenuAdapter and only grows through addItem, which notifies the
		// adapter after each add.
		menuAdapter = new MenuAdapter(context, items);

		listView = new ListView(context);
		LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(lll);
		// The cells draw their own background and divider line.
		listView.setDivider(null);
		// A transparent hint stops the list filling rows with a solid colour while scrolling.
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setAdapter(menuAdapter);
		addView(listView);
	}

	/**
	 * Rows show in the order they are added; the first row is drawn as the search bar.
	 */
	public void addItem(MenuItem item) {
		items.add(item);
		// Without this the new row does not appear until the list next redraws its data.
		menuAdapter.notifyDataSetChanged();
	}

	public void setOnListItemClickListener(AdapterView.OnItemClickListener l) {
		listView.setOnItemClickListener(l);
	}

	/**
	 * Passed through to MenuAdapter, like the setters and getters below.
	 */
	public void removeUnReadInTourist() {
		menuAdapter.removeUnReadInTourist();
	}

	/**
	 * Unread chat messages, drawn as a number on the same-country row.
	 */
	public void setSameCountryChatNun(int num) {
		menuAdapter.setSameCountryChatNun(num);
	}

	/**
	 * The allow-search switch on the same-country row.
	 */
	public void setSameCountryAllowBtnIsOn(boolean bool) {
		menuAdapter.setSameCountryAllowBtnIsOn(bool);
	}

	public boolean getSameCountryAllowBtnIsOn() {
		return menuAdapter.getSameCountryAllowBtnIsOn();
	}

	/**
	 * Reports MenuAdapter's value; this view keeps no state of its own.
	 */
	public boolean getIsAllowClick() {
		return menuAdapter.getIsAllowClick();
	}

	public void setOnAllowBtnClickListener(MenuAdapter.OnAllowBtnClickListener listener) {
		menuAdapter.setOnAllowBtnClickListener(listener);
	}

	/**
	 * Also toggles the list, because disabling this layout alone does not stop its rows from taking
	 * clicks while the menu is closed.
	 */
	@Override
	public void setEnabled(boolean bool) {
		super.setEnabled(bool);
		listView.setEnabled(bool);
	}
}

/*
 * Abstract item-click listener that adds nothing, so subclasses must implement onItemClick
 * themselves.
 */
package com.midadex.tailike.layout.proxy;

import android.widget.AdapterView;

public abstract class ViewPointProxy implements AdapterView.OnItemClickListener {

	

}

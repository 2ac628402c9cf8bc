/*
 * Builds a vertical, horizontally centered screen of two full-width views sized from
 * ScreenInfoUtil: a NavigationBar with the nav_menu background on top, then an ADWebCell below it.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.ADWebCell;

public class ADNewsLayout extends LinearLayout {
	public NavigationBar nb;
	public ADWebCell adWebCell;
	
	ScreenInfoUtil sif;

	public ADNewsLayout(Context context) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		
		init(context);
	}
	
	private void init(Context context){
		sif = new ScreenInfoUtil(context);
		
		nb = new NavigationBar(context);
		LayoutParams rrl = new LayoutParams((int)(sif.width), 
				(int)(150d*sif.real_height/1920d));
		nb.setLayoutParams(rrl);
		nb.setBackgroundResource(R.drawable.nav_menu);
		
		adWebCell = new ADWebCell(context);
		// The height is 1770/1920 of sif.real_height minus the status bar; with the 150/1920 bar
		// above, the two add up to real_height minus the status bar.
		LayoutParams rrl1 = new LayoutParams((int)(sif.width), 
				(int)(1770d*(sif.real_height/1920d)-sif.getStatusBarHeight()));
		rrl1.setMargins(0, 0, 0, 0);
		adWebCell.setLayoutParams(rrl1);
		
		this.addView(nb);
		this.addView(adWebCell);
	}

}

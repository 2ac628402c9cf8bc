/*
 * Wraps a ListView of strings, filled by ItemDialogAdapter, in a LinearLayout that paints a white
 * rounded rectangle behind it, sized from the item count. Callers hook clicks with
 * setOnItemClickListener and scroll with setPosition, both forwarded to the inner list.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.layout.adapter.ItemDialogAdapter;

import java.util.ArrayList;

public class ItemDialogView extends LinearLayout {
      ListView listview;
      ArrayList<String> data = new ArrayList<String>();
      ScreenInfoUtil sif;
      ItemDialogAdapter adapter;
      
      RectF roundRect = new RectF();
      Paint roundPaint = new Paint();
      
	public ItemDialogView(Context context,ArrayList<String> data) {
		super(context);
		this.data = data;
		init(context);
	}

	private void init(Context context) {
		  sif = new ScreenInfoUtil(context);
		  // Background height is n*155+20 grid units capped at 1105: 3 items give 485, while 10
		  // items would give 1570 and are cut to 1105.
		  roundRect.set(0, 0, (float)(900*sif.width/1080),(float)((data.size()*155+20)*sif.real_height/1920)>(float)(1105*sif.real_height/1920)?(float)(1105*sif.real_height/1920):(float)((data.size()*155+20)*sif.real_height/1920));
		  roundPaint.setColor(Color.WHITE);
		  roundPaint.setStyle(Paint.Style.FILL);
		  listview = new ListView(context);
		  // List height is n*155 capped at 1085; with the 10-unit top and bottom margins below it
		  // fills the background's height exactly, and once capped the list scrolls inside it.
		  LayoutParams lll = new LayoutParams((int)(900*sif.width/1080), (int)(data.size()*155*sif.real_height/1920)>(int)(1085*sif.real_height/1920)?(int)(1085*sif.real_height/1920):(int)(data.size()*155*sif.real_height/1920));
		  lll.setMargins(0,(int)(10*sif.real_height/1920),0,(int)(10*sif.real_height/1920));
		  listview.setLayoutParams(lll);
		  addView(listview);
		  listview.setDivider(new ColorDrawable(Color.argb(255, 138, 138, 138)));
		  listview.setDividerHeight(2);
		  listview.setVerticalScrollBarEnabled(false);
		  adapter = new ItemDialogAdapter(context,data);
		  listview.setAdapter(adapter);
	}
	public void setOnItemClickListener(AdapterView.OnItemClickListener l){
		listview.setOnItemClickListener(l);
	}
	public void setPosition(int position){
		listview.setSelection(position);
	}
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The rounded rectangle is painted before super draws the children, so the list appears on
		// top of it; the 20-pixel corner radius is not scaled.
		canvas.drawRoundRect(roundRect, 20, 20, roundPaint);
		super.dispatchDraw(canvas);
	}
      
      
}

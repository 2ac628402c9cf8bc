/*
 * Draws the bg_login2 nine-patch as a panel 980/1080 of the screen width by 1340/1920 of its
 * height.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;

public class SettingInfoCell extends View {
	String TAG = SettingInfoCell.class.getName();
	ScreenInfoUtil sif;	
	NinePatchDrawable bkbmp;
	
	public SettingInfoCell(Context context) {
		super(context);	
		init(context);
	}
	private void init(Context context) {		
		sif = new ScreenInfoUtil(context);
		// The cast requires bg_login2 to be a nine-patch. setBounds fixes the size it stretches to
		// when drawn.
		bkbmp = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.bg_login2);
		bkbmp.setBounds(0, 0, (int)(980 * sif.width/1080), (int)(1340 * sif.height/1920));
	}
	@Override
	protected void onDraw(Canvas canvas) {	
		bkbmp.draw(canvas);
	}
}

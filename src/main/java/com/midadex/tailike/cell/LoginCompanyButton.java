/*
 * Shows one login icon bitmap stretched into a 140x120 box on a 1080x1920 grid at the view's
 * top-left corner.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;

public class LoginCompanyButton extends View {
	  Bitmap bmp;
	  Rect bmpRect = new Rect();
	  
	  public ScreenInfoUtil sif;
	  
	public LoginCompanyButton(Context context) {
		super(context);
		init(context);
	}
	private void init(Context context){
		sif = new ScreenInfoUtil(context);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_login_qq);
		bmpRect.set(0, 0, (int)(140*sif.width/1080), (int)(120*sif.real_height/1920));
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// A null source rect takes the whole bitmap and scales it to fill bmpRect.
		canvas.drawBitmap(bmp, null, bmpRect, null);
	}

}

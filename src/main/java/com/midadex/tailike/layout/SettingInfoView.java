/*
 * Builds a read-only info screen: a bold title line near the top and, below it, a fixed-size
 * SettingInfoCell panel with a ScrollView over it that shows the comment text. initView creates
 * every child once, from the constructor. Sizes and margins are scaled from a 1080x1920 reference
 * against sif.width and sif.height, and both the panel and the scroll area are pushed down by the
 * height of one line of the language_version string.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.SettingInfoCell;
import com.midadex.tailike.cell.SettingSimpleCell;
import com.midadex.tailike.cell.SettingViewCell;

public class SettingInfoView extends RelativeLayout{

	ScreenInfoUtil sif;
	Bitmap bkbmp;
	Rect bkbmpRect = new Rect();
	TextView tranText;
	
	SettingSimpleCell verCell;
	SettingSimpleCell secretCell;
	SettingSimpleCell commonCell;
	SettingViewCell tranCell;
	
	SettingInfoCell sic;
	ScrollView scv;
	
	String comment;
	String title;
	
	
	
	public SettingInfoView(Context context, String title, String comment) {
		super(context);
		sif = new ScreenInfoUtil(context);
		this.setLayoutParams(new LinearLayout.LayoutParams((int) sif.width, (int) (1770 * sif.height / 1920.0 - sif.getStatusBarHeight())));
		this.setBackgroundColor(Color.argb(255, 245,245, 245));
		this.title = title;
		this.comment = comment;
		// title and comment must be stored before this call, because initView reads both.
		initView();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		
		super.dispatchDraw(canvas);
	}
	private void initView(){
		tranText = new TextView(sif.context);
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rrl.setMargins((int) (50 * sif.width / 1080.0),(int) (100 * sif.height / 1920.0), 0, 0);
		tranText.setLayoutParams(rrl);
		addView(tranText);
		
		tranText.setTextColor(Color.argb(255, 102, 102, 102));
		tranText.setText(title);
		TextPaint pTranText = tranText.getPaint();
		// The size goes straight to the paint in pixels, so on a 1280-high screen 56 becomes 37.
		pTranText.setTextSize((int) (56 * sif.height / 1920.0));
		pTranText.setFakeBoldText(true);
		// The layout width is exactly the measured width of the string, so it holds one line, and
		// that line's height sets how far below the title the panel and scroll area start.
		StaticLayout sTranText = new StaticLayout(this.getResources().getString(R.string.language_version),
				pTranText, (int) pTranText.measureText(this.getResources().getString(R.string.language_version)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
		
		sic = new SettingInfoCell(sif.context);
		RelativeLayout.LayoutParams rrl1 = new RelativeLayout.LayoutParams((int) (980 * sif.width / 1080.0),(int) (1340 * sif.height / 1920.0));
		rrl1.setMargins((int) (50 * sif.width / 1080.0),(int) (130 * sif.height / 1920.0 + sTranText.getHeight()), 0, 0);
		sic.setLayoutParams(rrl1);
		this.addView(sic);
		
		scv = new ScrollView(sif.context);
		RelativeLayout.LayoutParams rrl2 = new RelativeLayout.LayoutParams((int) (880 * sif.width / 1080.0),(int) (1260 * sif.height / 1920.0));
		// The scroll area sits 50 units inside the panel on the left and right and 40 at the top
		// and bottom: 100 against 50 and 880 against 980 across, 170 against 130 and 1260 against
		// 1340 down. It is added after the panel, so it draws above it.
		rrl2.setMargins((int) (100 * sif.width / 1080.0),(int) (170 * sif.height / 1920.0 + sTranText.getHeight()), 0, 0);
		scv.setLayoutParams(rrl2);
		this.addView(scv);
		
		// A ScrollView takes a single direct child, so the comment TextView is wrapped in this
		// LinearLayout.
		LinearLayout bk = new LinearLayout(sif.context);
		RelativeLayout.LayoutParams rrl3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		bk.setLayoutParams(rrl3);
		
		TextView tv = new TextView(sif.context);
		TextPaint ptv = tv.getPaint();
		tv.setTextColor(Color.argb(255, 102, 102, 102));
		ptv.setTextSize((int) (48 * sif.height / 1920.0));
		ptv.setFakeBoldText(true);
		tv.setText(comment);
		bk.addView(tv);
		
		scv.addView(bk);
	}
}

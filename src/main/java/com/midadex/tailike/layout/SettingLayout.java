/*
 * Builds the about screen: a bold heading, a row showing the installed app version, and two
 * tappable rows. Taps on those two rows are reported to one registered OnBtnClickListener as
 * ClickType.Secret or ClickType.Common. initView runs from the constructor and places each row at
 * fixed offsets scaled from a 1080x1920 reference, pushed down by the height of one line of the
 * language_version string in the heading paint. Until setOnBtnClickListener is called, taps on the
 * two rows do nothing.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.SettingSimpleCell;
import com.midadex.tailike.cell.SettingViewCell;

public class SettingLayout extends RelativeLayout {

	ScreenInfoUtil sif;
	Bitmap bkbmp;
	Rect bkbmpRect = new Rect();
	TextView tranText;
	
	SettingSimpleCell verCell;
	SettingSimpleCell secretCell;
	SettingSimpleCell commonCell;
	SettingViewCell tranCell;
	
	/**
	 * This single listener slot shares its name with the interface. The click handlers read it at
	 * tap time, so a listener set after construction still takes effect.
	 */
	OnBtnClickListener OnBtnClickListener;
	
	public enum ClickType {
		Secret, Common
	};
	
	public interface OnBtnClickListener {
		void onBtnClick(ClickType type);
	}
	
	public SettingLayout(Context context) {
		// Instances built in code pass no attributes.
		this(context, null);
	}
	
	public SettingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		sif = new ScreenInfoUtil(context);
		this.setLayoutParams(new LinearLayout.LayoutParams((int) sif.width, (int) (1770 * sif.height / 1920.0 - sif.getStatusBarHeight())));
		this.setBackgroundColor(Color.argb(255, 245,245, 245));
		initView();
	}

	private void initView(){
		Resources res = this.getResources();
		tranText = new TextView(sif.context);
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rrl.setMargins((int) (50 * sif.width / 1080.0),(int) (100 * sif.real_height / 1920.0), 0, 0);
		tranText.setLayoutParams(rrl);
		addView(tranText);

		tranText.setTextColor(Color.argb(255, 102, 102, 102));
		tranText.setText(res.getString(R.string.about));
		TextPaint pTranText = tranText.getPaint();
		pTranText.setTextSize((int) (56 * sif.real_height / 1920.0));
		pTranText.setFakeBoldText(true);
		StaticLayout sTranText = new StaticLayout(res.getString(R.string.language_version),
				pTranText, (int) pTranText.measureText(res.getString(R.string.language_version)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
		
		// This default is shown if the package lookup throws NameNotFoundException, since the
		// empty catch leaves it in place.
		String versionName = "0.0.0";
		PackageInfo info;
		try {
			info = sif.context.getPackageManager().getPackageInfo(sif.context.getPackageName(), 0);
			versionName = info.versionName;
			int versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		verCell = new SettingSimpleCell(sif.context);
		// Rows are 150 units tall, with tops at 130, 320 and 510 plus the heading offset, leaving
		// a 40-unit gap after each: 130 + 150 = 280, and 320 − 280 = 40.
		RelativeLayout.LayoutParams rrl1 = new RelativeLayout.LayoutParams((int) (980 * sif.width / 1080.0),(int) (150 * sif.real_height / 1920.0));
		rrl1.setMargins((int) (50 * sif.width / 1080.0),(int) (130 * sif.real_height / 1920.0 + sTranText.getHeight()), 0, 0);
		verCell.setLayoutParams(rrl1);
		verCell.setText(res.getString(R.string.app_version));
		verCell.setVer(versionName);
		// The version row gets no click listener, so it is display only.
		addView(verCell);
		
		secretCell = new SettingSimpleCell(sif.context);
		RelativeLayout.LayoutParams rrl2 = new RelativeLayout.LayoutParams((int) (980 * sif.width / 1080.0),(int) (150 * sif.real_height / 1920.0));
		rrl2.setMargins((int) (50 * sif.width / 1080.0),(int) (320 * sif.real_height / 1920.0 + sTranText.getHeight()), 0, 0);
		secretCell.setLayoutParams(rrl2);
		secretCell.setText(res.getString(R.string.privicy_common));
		addView(secretCell);
		// Each row sends its own ClickType, so one listener can tell the two rows apart.
		secretCell.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (OnBtnClickListener != null) {
					OnBtnClickListener.onBtnClick(ClickType.Secret);
				}
			}
		});
		
		commonCell = new SettingSimpleCell(sif.context);
		RelativeLayout.LayoutParams rrl3 = new RelativeLayout.LayoutParams((int) (980 * sif.width / 1080.0),(int) (150 * sif.real_height / 1920.0));
		rrl3.setMargins((int) (50 * sif.width / 1080.0),(int) (510 * sif.real_height / 1920.0 + sTranText.getHeight()), 0, 0);
		commonCell.setLayoutParams(rrl3);
		commonCell.setText(res.getString(R.string.user_common));
		addView(commonCell);
		commonCell.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (OnBtnClickListener != null) {
					OnBtnClickListener.onBtnClick(ClickType.Common);
				}
			}
		});
	}
	
	public void setOnBtnClickListener(OnBtnClickListener l) {
		// This replaces any earlier listener, and passing null turns the row taps back into
		// no-ops.
		OnBtnClickListener = l;
	}

}

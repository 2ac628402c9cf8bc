/*
 * Builds a row with a text title on the left and a check image on the right that starts hidden.
 * setChoose and clearChoose keep the isChoose flag and the image's visibility in step, so
 * getChoose reports whether the image is showing. Sizes come from sif: the title's left margin is
 * 5% of sif.width, and the image is a square 5% of sif.height on each side.
 */
package com.midadex.tailike.layout.settingcell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;

public class SettingCell extends RelativeLayout {

	TextView title;
	ImageView choose;

	/**
	 * Starts false to match the image being GONE at creation; only setChoose and clearChoose
	 * change it.
	 */
	boolean isChoose = false;

	ScreenInfoUtil sif;

	public SettingCell(Context context) {
		this(context, null);
	}

	public SettingCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		sif = new ScreenInfoUtil(context);
		initView();
	}

	private void initView() {
		title = new TextView(sif.context);
		RelativeLayout.LayoutParams tiLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		tiLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The left margin is 5% of sif.width, e.g. 54 px when it reports 1080.
		tiLayoutParams.setMargins((int) (sif.width * 0.05000000074505806), 0, 0, 0);
		title.setLayoutParams(tiLayoutParams);
		addView(title);

		choose = new ImageView(sif.context);
		RelativeLayout.LayoutParams emLayoutParams = new RelativeLayout.LayoutParams(
				(int) (sif.height * 0.05000000074505806), (int) (sif.height * 0.05000000074505806));
		emLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		choose.setLayoutParams(emLayoutParams);
		choose.setBackgroundResource(R.drawable.oks);
		// GONE rather than INVISIBLE, so the hidden image takes no space in the row.
		choose.setVisibility(View.GONE);
		addView(choose);
	}

	public void setTitle(String s) {
		title.setText(s);
	}

	public void setChoose() {
		isChoose = true;
		choose.setVisibility(View.VISIBLE);
	}

	public void clearChoose() {
		isChoose = false;
		choose.setVisibility(View.GONE);
	}

	public boolean getChoose() {
		return isChoose;
	}
}

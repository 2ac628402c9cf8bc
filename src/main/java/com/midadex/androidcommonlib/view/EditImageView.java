/*
 * Builds a horizontal row with an image followed by a second image that acts as a button, wrapped
 * in a RelativeLayout and set off by a small left margin. Callers size and fill both images
 * through the setters.
 */
package com.midadex.androidcommonlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;

public class EditImageView extends LinearLayout {

	ImageView image;
	ImageView btnView;
	ScreenInfoUtil sif ;

	public EditImageView(Context context) {
		this(context, null);
	}

	public EditImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		sif = new ScreenInfoUtil(context);
		setGravity(Gravity.CENTER_VERTICAL);
		initView();
	}

	private void initView() {
		image = new ImageView(sif.context);
		addView(image);
		RelativeLayout bk = new RelativeLayout(sif.context);
		LayoutParams lll = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		// The margin is one hundredth of sif.width, truncated to an int; for example, a width of
		// 1080 gives 10 rather than 10.8.
		lll.setMargins((int) (sif.width * 0.01), 0, 0, 0);
		bk.setLayoutParams(lll);
		addView(bk);
		btnView = new ImageView(sif.context);
		bk.addView(btnView);
	}

	public void setImageLayoutParam(LayoutParams lll) {
		image.setLayoutParams(lll);
	}

	public void setImage(Bitmap bmp) {
		image.setImageBitmap(bmp);
	}

	/**
	 * Takes RelativeLayout params because btnView's parent is the RelativeLayout bk, not this
	 * LinearLayout.
	 */
	public void setBtnLayoutParam(RelativeLayout.LayoutParams rrl) {
		btnView.setLayoutParams(rrl);
	}

	public void setBtnImage(int res) {
		btnView.setImageResource(res);
	}
}

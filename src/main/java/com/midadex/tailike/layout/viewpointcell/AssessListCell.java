/*
 * Shows one entry as a name label and a read-only five-star rating side by side, with a comment
 * text below them. The constructor calls initView, which builds these views and sets their fixed
 * texts and a rating of four stars.
 */
package com.midadex.tailike.layout.viewpointcell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;

public class AssessListCell extends LinearLayout {

	LinearLayout titleLay;
	TextView nameText;
	RatingBar ratingBar;
	TextView commentText;
	ScreenInfoUtil sif;
	public AssessListCell(Context context) {
		this(context, null);
	}

	public AssessListCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		sif = new ScreenInfoUtil(context);
		initView();
	}

	/**
	 * Public, but already run by the constructor. Each further call adds another title row and
	 * comment below the existing ones.
	 */
	public void initView() {
		titleLay=new LinearLayout(sif.context);
		LayoutParams titleLayoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLay.setLayoutParams(titleLayoutParams);
		
		nameText=new TextView(sif.context);
		LayoutParams neLayoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		nameText.setLayoutParams(neLayoutParams);
		nameText.setText("\ufffd\u03e5\u03aa\u0326W\ufffd\ufffd");
		nameText.setGravity(Gravity.CENTER);
		titleLay.addView(nameText);
		
		ratingBar=new RatingBar(sif.context);
		// The star row's height is 5% of sif.height.
		LayoutParams raLayoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (sif.height*0.05000000074505806));
		ratingBar.setLayoutParams(raLayoutParams);
		// Indicator mode makes the bar display-only, so touches cannot change the four stars set
		// below.
		ratingBar.setIsIndicator(true);
		ratingBar.setNumStars(5);
		ratingBar.setRating((float) 4.0);
		titleLay.addView(ratingBar);
		addView(titleLay);
		
		commentText=new TextView(sif.context);
		LayoutParams coLayoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		commentText.setLayoutParams(coLayoutParams);
		commentText.setText("\ufffd\u03e5\u03aa\u0335\ufffd\ufffd\ufffd\ufffd\ufffd\ufffde");
		addView(commentText);
	}
}

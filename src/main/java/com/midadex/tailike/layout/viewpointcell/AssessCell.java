/*
 * Builds a vertical, centred block of three rows, each 90% of sif.width wide. The top row shows a
 * label, a five-star rating bar and a unit label. The middle row holds one AssessListCell. The
 * bottom row splits into two halves, each holding a centred text label. The constructor builds the
 * rows in the order they appear from top to bottom, and the class has no methods that change their
 * content after construction.
 */
package com.midadex.tailike.layout.viewpointcell;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;

public class AssessCell extends LinearLayout {

	boolean isTran = true;
	LinearLayout titleLay;
	LinearLayout commentLay;
	LinearLayout btnLay;

	RatingBar averRating;
	TextView titleText;
	TextView numText;
	RelativeLayout leftBtnlay;
	RelativeLayout rightBtnlay;
	TextView moreAssessText;
	TextView forAssessText;
	ScreenInfoUtil sif;

	public AssessCell(Context context) {
		this(context, null);
	}

	public AssessCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		sif = new ScreenInfoUtil(context);
		SharedPreferences settingShare = context.getSharedPreferences(
				"settingShare", Context.MODE_PRIVATE);
		isTran = settingShare.getBoolean("IsTran", true);
		initTitleView();
		initCommentLay();
		initBtnLay();
	}

	private void initTitleView() {
		titleLay = new LinearLayout(sif.context);
		LayoutParams titleLayoutParams = new LayoutParams(
				(int) (sif.width * 0.8999999761581421), LayoutParams.WRAP_CONTENT);
		titleLay.setLayoutParams(titleLayoutParams);
		addView(titleLay);

		titleText = new TextView(sif.context);
		LayoutParams tiLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		titleText.setLayoutParams(tiLayoutParams);
		titleText.setGravity(Gravity.CENTER);
		titleText.setText(sif.context.getString(R.string.score_text));
		titleLay.addView(titleText);

		averRating = new RatingBar(sif.context);
		LayoutParams avLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, (int) (sif.height * 0.05000000074505806));
		averRating.setLayoutParams(avLayoutParams);
		averRating.setNumStars(5);
		// The bar moves in half-star steps and starts at 3.5. It is not set as an indicator, so
		// unlike the bar in AssessListCell it accepts touch input.
		averRating.setStepSize((float) 0.5);
		averRating.setRating((float) 3.5);
		titleLay.addView(averRating);

		numText = new TextView(sif.context);
		LayoutParams nuLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		numText.setLayoutParams(nuLayoutParams);
		numText.setGravity(Gravity.CENTER);
		titleLay.addView(numText);
		numText.setText("" + sif.context.getString(R.string.score_unit));

	}

	private void initCommentLay() {
		commentLay = new LinearLayout(sif.context);
		LayoutParams commentLayoutParams = new LayoutParams(
				(int) (sif.width * 0.8999999761581421), LayoutParams.WRAP_CONTENT);
		commentLay.setLayoutParams(commentLayoutParams);
		addView(commentLay);

		// The comment row holds one AssessListCell built with its own fixed defaults, and its
		// width matches the row's 90%.
		AssessListCell alc = new AssessListCell(sif.context);
		LayoutParams alcLayoutParams = new LayoutParams((int) (sif.width * 0.8999999761581421),
				LayoutParams.WRAP_CONTENT);
		alc.setLayoutParams(alcLayoutParams);
		commentLay.addView(alc);

	}

	private void initBtnLay() {
		btnLay = new LinearLayout(sif.context);
		LayoutParams btnLayoutParams = new LayoutParams((int) (sif.width * 0.8999999761581421),
				LayoutParams.WRAP_CONTENT);
		btnLay.setLayoutParams(btnLayoutParams);
		addView(btnLay);

		leftBtnlay = new RelativeLayout(sif.context);
		LayoutParams leftLayoutParams = new LayoutParams(
				(int) (sif.width * 0.44999998807907104), (int) (sif.height * 0.10000000149011612));
		leftBtnlay.setLayoutParams(leftLayoutParams);
		btnLay.addView(leftBtnlay);

		rightBtnlay = new RelativeLayout(sif.context);
		LayoutParams rightLayoutParams = new LayoutParams(
				(int) (sif.width * 0.44999998807907104), (int) (sif.height * 0.10000000149011612));
		rightBtnlay.setLayoutParams(rightLayoutParams);
		btnLay.addView(rightBtnlay);

		moreAssessText = new TextView(sif.context);
		// The label fills its half in both directions, so the centred gravity puts its text in the
		// middle of that half.
		RelativeLayout.LayoutParams maLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		moreAssessText.setLayoutParams(maLayoutParams);
		moreAssessText.setGravity(Gravity.CENTER);
		moreAssessText.setText(sif.context.getString(R.string.search_score));
		leftBtnlay.addView(moreAssessText);

		forAssessText = new TextView(sif.context);
		RelativeLayout.LayoutParams faLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		forAssessText.setLayoutParams(faLayoutParams);
		forAssessText.setGravity(Gravity.CENTER);
		forAssessText.setText(sif.context.getString(R.string.give_score));
		rightBtnlay.addView(forAssessText);

	}
}

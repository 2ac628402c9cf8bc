/*
 * Shows a title, a body text and a "more" label stacked vertically. The body starts at a fixed
 * height of 10% of sif.height. Touching the "more" label switches the body between that height and
 * WRAP_CONTENT, and isOpenComment tracks which one is in use. setComment only replaces the body
 * text and keeps the current height.
 */
package com.midadex.tailike.layout.viewpointcell;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;

public class InfoCell extends LinearLayout {

	boolean isTran = true;
	TextView title;
	TextView comment;
	TextView more;
    /**
     * False means the body is at its collapsed, fixed height. The touch listener flips this flag
     * each time it swaps the body's layout params.
     */
    boolean isOpenComment=false;
    
    Handler openHd=new Handler();
    private Runnable oprun=new Runnable() {
	
	@Override
	public void run() {
	    
	}
    };

	ScreenInfoUtil sif;

	public InfoCell(Context context) {
		this(context, null);
	}

	public InfoCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		sif = new ScreenInfoUtil(context);
		SharedPreferences settingShare = context.getSharedPreferences(
				"settingShare", Context.MODE_PRIVATE);
		isTran = settingShare.getBoolean("IsTran", true);
		initView();
		
	}

	private void initView() {
		title = new TextView(sif.context);
		LayoutParams tiLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		title.setLayoutParams(tiLayoutParams);
		title.setText(sif.context.getString(R.string.viewpoint_introduction));
		title.setGravity(Gravity.CENTER);
		addView(title);

		comment = new TextView(sif.context);
		LayoutParams comLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (sif.height * 0.10000000149011612));
		// The collapsed height is 10% of sif.height, e.g. 192 px when it reports 1920. Longer text
		// is cut off until the body is expanded.
		comment.setLayoutParams(comLayoutParams);
		addView(comment);

		more = new TextView(sif.context);
		LayoutParams mLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		more.setLayoutParams(mLayoutParams);
		// The text size is set in raw pixels at 3.5% of sif.height, so it scales with that height
		// and not with the user's font-size setting.
		more.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (sif.height * 0.035));
		more.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			    LayoutParams comLayoutParams;
			    // This runs for every touch event delivered to the label, not only for a completed
			    // tap, and each run applies a new set of layout params.
			    if (!isOpenComment) {
				comLayoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				isOpenComment = true;
			    } else {
				comLayoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, (int) (sif.height * 0.10000000149011612));
				isOpenComment = false;
			    }
			    comment.setLayoutParams(comLayoutParams);
				// Returning false leaves the event unconsumed.
				return false;
			}
		});
		more.setGravity(0x05);
		more.setText(sif.context.getString(R.string.more_info));
		addView(more);

	}

	public void setComment(String commentS) {
		comment.setText(commentS);
	}
}

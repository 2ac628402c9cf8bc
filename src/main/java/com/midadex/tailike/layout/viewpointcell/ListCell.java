/*
 * Builds a grey vertical panel with a row of four equal text labels above a scrollable list fed by
 * ViewPointInfoApearAdapter. The label row and the list are both 90% of sif.width, and the list
 * has a fixed height of 30% of sif.height. The list overrides onTouchEvent so its ancestors stop
 * intercepting a gesture once the list receives it, and a scrolling parent cannot take over drags
 * meant for the list.
 */
package com.midadex.tailike.layout.viewpointcell;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.layout.adapter.ViewPointInfoApearAdapter;

public class ListCell extends LinearLayout {

	LinearLayout btnLay;
	TextView viewpointText;
	TextView eatText;
	TextView leaveText;
	ListView list;
	ViewPointInfoApearAdapter viewPointApearAdapter;

	ScreenInfoUtil sif;

	public ListCell(Context context) {
		this(context, null);
	}

	public ListCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.GRAY);
		sif = new ScreenInfoUtil(context);
		initView();
	}

	private void initView() {
		btnLay = new LinearLayout(sif.context);
		LayoutParams btnLayoutParams = new LayoutParams(
				(int) (sif.width * 0.8999999761581421), LayoutParams.WRAP_CONTENT);
		// Adds margins of 2.5% of sif.height above and below the label row.
		btnLayoutParams.setMargins(0, (int) (sif.height * 0.025), 0,
				(int) (sif.height * 0.025));
		btnLay.setGravity(Gravity.CENTER);
		btnLay.setLayoutParams(btnLayoutParams);
		addView(btnLay);
		TextView tv = new TextView(sif.context);
		LayoutParams tvLayoutParams = new LayoutParams(
				(int) (sif.width * 0.8999999761581421 / 4.0), LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(tvLayoutParams);
		tv.setText("\ufffd\ufffd\ufffd\ufffd");
        tv.setGravity(Gravity.CENTER);
		btnLay.addView(tv);

		viewpointText = new TextView(sif.context);
		LayoutParams vpLayoutParams = new LayoutParams(
				(int) (sif.width * 0.8999999761581421 / 4.0), LayoutParams.WRAP_CONTENT);
		viewpointText.setLayoutParams(vpLayoutParams);
		viewpointText.setText("\ufffd\ufffd\ufffdI");
		viewpointText.setGravity(Gravity.CENTER);
		btnLay.addView(viewpointText);

		eatText = new TextView(sif.context);
		LayoutParams etLayoutParams = new LayoutParams(
				(int) (sif.width * 0.8999999761581421 / 4.0), LayoutParams.WRAP_CONTENT);
		eatText.setLayoutParams(etLayoutParams);
		eatText.setText("\ufffdY");
		eatText.setGravity(Gravity.CENTER);
		btnLay.addView(eatText);

		leaveText = new TextView(sif.context);
		LayoutParams ltLayoutParams = new LayoutParams(
				(int) (sif.width * 0.8999999761581421 / 4.0), LayoutParams.WRAP_CONTENT);
		leaveText.setLayoutParams(ltLayoutParams);
		leaveText.setText("\ufffd\ufffd");
		leaveText.setGravity(Gravity.CENTER);
		btnLay.addView(leaveText);

		list = new ListView(sif.context) {

			@Override
			public boolean onTouchEvent(MotionEvent ev) {

				// Asks every ancestor not to intercept the rest of the current gesture. The
				// request lasts only for that gesture, so it is made again on each event.
				requestDisallowInterceptTouchEvent(true);
				return super.onTouchEvent(ev);
			}
		};
		LayoutParams listLayoutParams = new LayoutParams(
				(int) (sif.width * 0.8999999761581421), (int) (sif.height * 0.30000001192092896));
		listLayoutParams.setMargins(0, 0, 0, (int) (sif.height * 0.025));
		list.setLayoutParams(listLayoutParams);
		// The adapter receives only the context, and nothing in this class passes it data
		// afterwards.
		viewPointApearAdapter = new ViewPointInfoApearAdapter(sif.context);
		list.setAdapter(viewPointApearAdapter);
		addView(list);
	}
}

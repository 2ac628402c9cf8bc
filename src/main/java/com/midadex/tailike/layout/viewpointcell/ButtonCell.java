/*
 * Lays out two equal boxes side by side, centred in a horizontal row, each holding a text label
 * that fills it. Each box is 45% of sif.width by 10% of sif.height, so together they span 90% of
 * that width. The labels are fixed at construction, and the class has no methods that change them.
 */
package com.midadex.tailike.layout.viewpointcell;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;

public class ButtonCell extends LinearLayout {
    
    RelativeLayout leftLay;
    RelativeLayout rightLay;
    TextView mapText;
    TextView teleText;
    
    boolean isTran = true;
    ScreenInfoUtil sif;
    
    public ButtonCell(Context context) {
	this(context, null);
    }
    
    public ButtonCell(Context context, AttributeSet attrs) {
	super(context, attrs);
	setOrientation(LinearLayout.HORIZONTAL);
	setGravity(Gravity.CENTER);
	sif = new ScreenInfoUtil(context);
	SharedPreferences settingShare = context.getSharedPreferences(
		"settingShare", Context.MODE_PRIVATE);
	isTran = settingShare.getBoolean("IsTran", true);
	initView();
    }
    
    private void initView() {
	leftLay=new RelativeLayout(sif.context);
	// For example, when sif.width is 1080 and sif.height is 1920, each box is 486 by 192 px.
	LayoutParams leftLayoutParams=new LayoutParams((int) (sif.width*0.44999998807907104), (int) (sif.height*0.10000000149011612));
	leftLay.setLayoutParams(leftLayoutParams);
	addView(leftLay);
	
	rightLay=new RelativeLayout(sif.context);
	LayoutParams rightLayoutParams=new LayoutParams((int) (sif.width*0.44999998807907104), (int) (sif.height*0.10000000149011612));
	rightLay.setLayoutParams(rightLayoutParams);
	addView(rightLay);
	
	mapText=new TextView(sif.context);
	// MATCH_PARENT in both directions makes the label cover its box, so its centred gravity places
	// the text in the middle of the box.
	RelativeLayout.LayoutParams mapLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	mapText.setLayoutParams(mapLayoutParams);
	mapText.setText("\ufffda\ufffd\ufffd");
	mapText.setGravity(Gravity.CENTER);
	leftLay.addView(mapText);
	
	teleText=new TextView(sif.context);
	RelativeLayout.LayoutParams teleLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	teleText.setLayoutParams(teleLayoutParams);
	teleText.setText("\ufffdq\ufffd\ufffd");
	teleText.setGravity(Gravity.CENTER);
	rightLay.addView(teleText);
    }
}

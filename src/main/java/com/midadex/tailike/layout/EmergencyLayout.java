/*
 * Builds a panel with a bold prompt, two large buttons stacked below it, and a tip line centred
 * under the second button. Positions and text sizes are scaled from a 1080×1920 reference screen.
 * The panel is 1770/1920 of the real height minus the status bar; for example, 1920 and 72 give
 * 1698 px. Clicks on either button become a ClickType and are passed to the one registered
 * OnBtnClickListener. The "IsTran" flag is read from the "settingShare" preferences at
 * construction and defaults to false.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import com.midadex.tailike.cell.TrafficButtonCell;

public class EmergencyLayout extends RelativeLayout implements View.OnClickListener{

	public static enum ClickType{POLICE, HOSPITAL}
	
    public interface OnBtnClickListener {
        public void onBtnClick(ClickType t);
    }
    
    /**
     * This field shares its name with the interface type and holds the single listener. While it
     * is null, button clicks are dropped.
     */
    OnBtnClickListener  OnBtnClickListener;
    
	Bitmap backgroundBitmap;
    TextView chooseText;
    TrafficButtonCell policebtn;
    TrafficButtonCell hospitalbtn;
    TextView tip_Text;
    TextView trainText;
    TextView highspeedText;
	boolean  isTran = true;
    Rect bkbmpRect = new Rect();
	ScreenInfoUtil screenInfo;
	  
	public EmergencyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenInfo = new ScreenInfoUtil(context);
		setBackgroundColor(Color.argb(0xff, 0xf5, 0xf5, 0xf5));
		setLayoutParams(new LinearLayout.LayoutParams(
				(int)screenInfo.width, 
				(int)((double)(1770.0*screenInfo.real_height/1920.0 - screenInfo.getStatusBarHeight()))));
	    
		SharedPreferences shared = context.getSharedPreferences("settingShare", Context.MODE_PRIVATE);
		isTran = shared.getBoolean("IsTran", false);
        
        initView();
	}
	
	public EmergencyLayout(Context context) {
		this(context, null);
	}
	
	@Override
    protected void dispatchDraw(Canvas canvas) {
       super.dispatchDraw(canvas);
     
	}
	
	private void initView(){
	    
	    chooseText = new TextView(screenInfo.context);
	    RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
    			LayoutParams.WRAP_CONTENT, 
    			LayoutParams.WRAP_CONTENT);
	    rrl.setMargins((int)(50.0*screenInfo.width/1080.0), (int)(100.0*screenInfo.real_height/1920.0), 0, 0);
	    chooseText.setLayoutParams(rrl);
	    chooseText.setTextColor(Color.argb(0xff, 0x66, 0x66, 0x66));
	    chooseText.setText(screenInfo.context.getString(R.string.emergency_choose));
	    TextPaint pChooseText = chooseText.getPaint();
	    // The size goes on the paint directly, in pixels: 56 at a real height of 1920. It is set
	    // before the StaticLayout below is built, so the measurement uses the final size.
	    pChooseText.setTextSize((int)(56.0*screenInfo.real_height/1920.0));
	    pChooseText.setFakeBoldText(true);
        // The layout width is the measured width of the string, so it holds one line. Its height
        // is the text height at this size, which pushes both buttons down past the prompt.
        StaticLayout sChooseTextLay = new StaticLayout(screenInfo.context.getString(R.string.emergency_choose), pChooseText, 
        		(int) pChooseText.measureText(screenInfo.context.getString(R.string.emergency_choose)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        addView(chooseText);
	    
	    
	    policebtn = new TrafficButtonCell(screenInfo.context);
	    policebtn.setIcon(R.drawable.icon_police);
	    policebtn.setText(screenInfo.context.getString(R.string.emergency_police));
	    RelativeLayout.LayoutParams rrl1 = new RelativeLayout.LayoutParams(
    			(int)(980.0*screenInfo.width/1080.0), 
    			(int)(250.0*screenInfo.real_height/1920.0));
	    // Top = 140 scaled + prompt height. At 1920 the button spans 140–390 below that offset,
	    // leaving an 80 px gap before the next button at 470.
	    rrl1.setMargins((int)(50.0*screenInfo.width/1080.0), (int)(140.0*screenInfo.real_height/1920.0)+sChooseTextLay.getHeight(), 0, 0);
	    policebtn.setLayoutParams(rrl1);
	    addView(policebtn);
	    policebtn.setOnClickListener(this);
	    
	    
	    hospitalbtn = new TrafficButtonCell(screenInfo.context);
	    hospitalbtn.setIcon(R.drawable.icon_nurse);
	    hospitalbtn.setText(screenInfo.context.getString(R.string.emergency_hospital));
	    RelativeLayout.LayoutParams rrl2 = new RelativeLayout.LayoutParams(
    			(int)(980.0*screenInfo.width/1080.0), 
    			(int)(250.0*screenInfo.real_height/1920.0));
	    rrl2.setMargins((int)(50.0*screenInfo.width/1080.0), (int)(470.0*screenInfo.real_height/1920.0)+sChooseTextLay.getHeight(), 0, 0);
	    hospitalbtn.setLayoutParams(rrl2);
	    addView(hospitalbtn);
	    hospitalbtn.setOnClickListener(this);
	    // Id 1 is what the tip text's BELOW rule refers to, so changing it breaks the tip's
	    // placement.
	    hospitalbtn.setId(1);
	    
	    tip_Text = new TextView(screenInfo.context);
	    RelativeLayout.LayoutParams rrl3 = new RelativeLayout.LayoutParams(
    			LayoutParams.WRAP_CONTENT, 
    			LayoutParams.WRAP_CONTENT);
	    rrl3.setMargins(0, (int)(40.0*screenInfo.real_height/1920.0), 0, 0);
	    rrl3.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    // BELOW needs the hospital button's id to be set; otherwise this rule has nothing to
	    // anchor to.
	    rrl3.addRule(RelativeLayout.BELOW, 1);
	    tip_Text.setLayoutParams(rrl3);
	    tip_Text.setTextColor(Color.argb(0xff, 0x66, 0x66, 0x66));
	    tip_Text.setText(screenInfo.context.getString(R.string.emergency_tip_text));
	    TextPaint pTip_Text = tip_Text.getPaint();
	    pTip_Text.setTextSize((int)(56.0*screenInfo.real_height/1920.0));
	    pTip_Text.setFakeBoldText(true);
        StaticLayout sTip_TextLay = new StaticLayout(screenInfo.context.getString(R.string.emergency_tip_text), pTip_Text, 
        		(int) pTip_Text.measureText(screenInfo.context.getString(R.string.emergency_tip_text)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        addView(tip_Text);
	}
	
	@Override
	public void onClick(View v){
		// The two checks are separate ifs. A view that is neither button fires nothing.
		if (OnBtnClickListener != null) {
			if(v.equals(policebtn)){
				OnBtnClickListener.onBtnClick(ClickType.POLICE);
			}
		    if(v.equals(hospitalbtn)){
		    	OnBtnClickListener.onBtnClick(ClickType.HOSPITAL);
		    }
		}
	}
	
	public void setOnBtnClickListener(OnBtnClickListener l) {
        OnBtnClickListener = l;
	}
	
}

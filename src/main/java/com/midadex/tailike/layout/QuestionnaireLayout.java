/*
 * Builds a feedback form with a title, a subtitle, two labelled star-rating rows and a free-text
 * input. Every child is placed by left and top margins scaled from a 1080x1920 reference layout:
 * widths use sif.width, heights and text sizes use sif.real_height. Each star row has its own
 * touch listener that turns the finger's x position into a star count through checkStar, stores it
 * in that row's field and redraws the row. Callers read ratings through getters that never report
 * less than 1, can preset ratings, and can read, set or clear the text.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.GiveScoreStartCell;
import com.midadex.tailike.cell.QuestionnaireInputTextCell;

public class QuestionnaireLayout extends RelativeLayout {

	/**
	 * Tag for the debug logs that print touch coordinates in both listeners.
	 */
	String TAG=QuestionnaireLayout.class.getName();
	ScreenInfoUtil sif;
	Bitmap bkbmp;
	TextView titleText, subText;
	TextView serviceScoreText, taxiScoreText;
	ImageView serviceIcon;
	GiveScoreStartCell serviceStarCell;
	ImageView taxiIcon;
	GiveScoreStartCell taxiStarCell;
	TextView coreContent;
	QuestionnaireInputTextCell questionnaireInputText;
	
	public QuestionnaireLayout(Context context) {
		this(context, null);
	}

	public QuestionnaireLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// sif must exist before initView runs, because every size and margin there is computed
		// from it.
		sif=new ScreenInfoUtil(context);
		setBackgroundColor(Color.argb(255, 245, 245, 245));
		
		initView();
	}

	/**
	 * buffX is the minimum horizontal drag, in pixels, that the listeners accept as a new rating
	 * position. For example, a 1440-wide screen gives 50*1440/1080, which is 66 px.
	 */
	int buffX=0, buffY=0;
	private void initView() {
		
		buffX=(int)(50*sif.width/1080);
		buffY=(int)(50*sif.real_height/1920);
		
		titleText=new TextView(sif.context);
		// No RelativeLayout rules are added, so each child's position comes only from its margins.
		// In reference pixels the tops are 70, 200, 390/420, 490, 690/720, 790 and 990.
		RelativeLayout.LayoutParams rrl=new RelativeLayout.LayoutParams((int)(880*sif.width/1080), (int)(60*sif.real_height/1920));
		rrl.setMargins((int)(100*sif.width/1080), (int)(70*sif.real_height/1920), 0, 0);
		titleText.setLayoutParams(rrl);
		titleText.setTextColor(Color.argb(255, 85, 85, 85));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(56*sif.real_height/1920));
		titleText.setText(sif.context.getString(R.string.questionnaire_title));
		titleText.setTypeface(null, Typeface.BOLD);
		titleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addView(titleText);
		
		subText=new TextView(sif.context);
		RelativeLayout.LayoutParams rrl1=new RelativeLayout.LayoutParams((int)(880*sif.width/1080), (int)(120*sif.real_height/1920));
		rrl1.setMargins((int)(100*sif.width/1080), (int)(200*sif.real_height/1920), 0, 0);
		subText.setLayoutParams(rrl1);
		subText.setTextColor(Color.argb(255, 119, 119, 119));
		subText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(50*sif.real_height/1920));
		subText.setText(sif.context.getString(R.string.questionnaire_sub));
		subText.setTypeface(null, Typeface.BOLD);
		subText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addView(subText);
		
		serviceIcon=new ImageView(sif.context);
		RelativeLayout.LayoutParams rrl2=new RelativeLayout.LayoutParams((int)(20*sif.width/1080), (int)(20*sif.real_height/1920));
		rrl2.setMargins((int)(100*sif.width/1080), (int)(420*sif.real_height/1920), 0, 0);
		serviceIcon.setLayoutParams(rrl2);
		serviceIcon.setBackgroundResource(R.drawable.icon_small_point);
		addView(serviceIcon);
		
		serviceScoreText=new TextView(sif.context);
		RelativeLayout.LayoutParams rrl3=new RelativeLayout.LayoutParams((int)(840*sif.width/1080), (int)(60*sif.real_height/1920));
		rrl3.setMargins((int)(140*sif.width/1080), (int)(390*sif.real_height/1920), 0, 0);
		serviceScoreText.setLayoutParams(rrl3);
		serviceScoreText.setTextColor(Color.argb(255, 102, 102, 102));
		serviceScoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(56*sif.real_height/1920));
		serviceScoreText.setText(sif.context.getString(R.string.questionnaire_service_text));
		serviceScoreText.setTypeface(null, Typeface.BOLD);
		serviceScoreText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addView(serviceScoreText);
		
		serviceStarCell=new GiveScoreStartCell(sif.context);
		RelativeLayout.LayoutParams rrl4=new RelativeLayout.LayoutParams((int)(880*sif.width/1080), (int)(100*sif.real_height/1920));
		// checkStar receives view-local x from MotionEvent.getX, so its star boundaries are
		// measured from this cell's own left edge, not from the layout's.
		rrl4.setMargins((int)(45*sif.width/1080), (int)(490*sif.real_height/1920), 0, 0);
		serviceStarCell.setLayoutParams(rrl4);
		// The row shows one star, but currentServiceNum stays 0 until a touch or setter changes
		// it. getStarNumForService reports that 0 as 1, so the reported value still matches what
		// is shown.
		serviceStarCell.setStarNum(1);
		serviceStarCell.setOnTouchListener(serviceStarCellTouchListener);
		addView(serviceStarCell);
		
		taxiIcon=new ImageView(sif.context);
		RelativeLayout.LayoutParams rrl5=new RelativeLayout.LayoutParams((int)(20*sif.width/1080), (int)(20*sif.real_height/1920));
		rrl5.setMargins((int)(100*sif.width/1080), (int)(720*sif.real_height/1920), 0, 0);
		taxiIcon.setLayoutParams(rrl5);
		taxiIcon.setBackgroundResource(R.drawable.icon_small_point);
		addView(taxiIcon);
		
		taxiScoreText=new TextView(sif.context);
		RelativeLayout.LayoutParams rrl6=new RelativeLayout.LayoutParams((int)(840*sif.width/1080), (int)(60*sif.real_height/1920));
		rrl6.setMargins((int)(140*sif.width/1080), (int)(690*sif.real_height/1920), 0, 0);
		taxiScoreText.setLayoutParams(rrl6);
		taxiScoreText.setTextColor(Color.argb(255, 102, 102, 102));
		taxiScoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(56*sif.real_height/1920));
		taxiScoreText.setText(sif.context.getString(R.string.questionnaire_taxi_text));
		taxiScoreText.setTypeface(null, Typeface.BOLD);
		taxiScoreText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addView(taxiScoreText);
		
		taxiStarCell=new GiveScoreStartCell(sif.context);
		RelativeLayout.LayoutParams rrl7=new RelativeLayout.LayoutParams((int)(880*sif.width/1080), (int)(100*sif.real_height/1920));
		rrl7.setMargins((int)(45*sif.width/1080), (int)(790*sif.real_height/1920), 0, 0);
		taxiStarCell.setLayoutParams(rrl7);
		taxiStarCell.setStarNum(1);	
		taxiStarCell.setOnTouchListener(taxiStarCellTouchListener);
		addView(taxiStarCell);
		
		questionnaireInputText=new QuestionnaireInputTextCell(sif.context);
		RelativeLayout.LayoutParams rrl8=new RelativeLayout.LayoutParams((int)(840*sif.width/1080), (int)(360*sif.real_height/1920));
		rrl8.setMargins((int)(100*sif.width/1080), (int)(990*sif.real_height/1920), 0, 0);
		questionnaireInputText.setLayoutParams(rrl8);
		addView(questionnaireInputText);
	}
	
	int currentServiceNum=0, newServiceNum=0;
	float currentServiceX=0, currentServiceY=0, newServiceX=0, newServiceY=0;
	/**
	 * A press picks a rating from the touch position, with a repeat-tap rule. A drag re-picks it
	 * only after the finger moves more than buffX from the last accepted point.
	 */
	OnTouchListener serviceStarCellTouchListener=new OnTouchListener(){

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			switch (event.getAction()) {
	        	case MotionEvent.ACTION_DOWN:{
	        		Log.d(TAG, "ACTION_DOWN x :"+event.getX()+" y : "+event.getY());
	        		newServiceX=event.getX();
	        		currentServiceX=newServiceX;
	        		
	        		newServiceNum=checkStar(newServiceX);
	        		// tapping the current rating again lowers it by one
	        		if(newServiceNum==currentServiceNum){
	        			newServiceNum--;
	        			// Clamp at zero. For example, with no stars, a tap left of the first star
	        			// gives checkStar 0, which equals the current 0, so the count drops to -1
	        			// and is raised back to 0.
	        			if(newServiceNum<0){
	        				newServiceNum=0;
	        			}
	        		}
	        		currentServiceNum=newServiceNum;
	        		serviceStarCell.setStarNum(currentServiceNum);
	        		break;
	        	}
	        	case MotionEvent.ACTION_MOVE:{
	        		newServiceX=event.getX();
	        		// With buffX = 50, a drag from x=300 to x=340 is ignored, while x=360 is
	        		// accepted and becomes the new reference point.
	        		float sub=Math.abs(currentServiceX-newServiceX);
	        		if(sub>buffX){
	        			Log.d(TAG, "ACTION_MOVE x :"+event.getX()+" y : "+event.getY());
	        			currentServiceX=newServiceX;
	        			// A drag has no repeat-tap rule, so sliding back onto the current star
	        			// keeps that value.
	        			newServiceNum=checkStar(newServiceX);
	            		
	        			currentServiceNum=newServiceNum;
	        			serviceStarCell.setStarNum(currentServiceNum);
	        		}
	        		break;
	        	}
	        	default:
	        		break;
	        }
			// Returning true consumes the gesture, which is needed to keep receiving the
			// ACTION_MOVE events that follow.
			return true;
		}
		
	};
	
	float currentTaxiX=0, currentTaxiY=0, newTaxiX=0, newTaxiY=0;
	int currentTaxiNum=0, newTaxiNum=0;
	/**
	 * Mirrors the service listener for the second row, with its own position and count fields, so
	 * the two ratings never share state.
	 */
	OnTouchListener taxiStarCellTouchListener=new OnTouchListener(){

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
	        	case MotionEvent.ACTION_DOWN:{
	        		Log.d(TAG, "ACTION_DOWN x :"+event.getX()+" y : "+event.getY());
	        		newTaxiX=event.getX();
	        		currentTaxiX=newTaxiX;
	        		
	        		newTaxiNum=checkStar(newTaxiX);
	        		if(newTaxiNum==currentTaxiNum){
	        			newTaxiNum--;
	        			if(newTaxiNum<0){
	        				newTaxiNum=0;
	        			}
	        		}
	        		currentTaxiNum=newTaxiNum;
	        		taxiStarCell.setStarNum(currentTaxiNum);
	        		break;
	        	}
	        	case MotionEvent.ACTION_MOVE:{
	        		newTaxiX=event.getX();
	        		float sub=Math.abs(currentTaxiX-newTaxiX);
	        		if(sub>buffX){
	        			Log.d(TAG, "ACTION_MOVE x :"+event.getX()+" y : "+event.getY());
	        			currentTaxiX=newTaxiX;
	        			newTaxiNum=checkStar(newTaxiX);
	            		
	        			currentTaxiNum=newTaxiNum;
	        			taxiStarCell.setStarNum(currentTaxiNum);
	        		}
	        		break;
	        	}
	        	default:
	        		break;
	        }
			return true;
		}
		
	};
		
	/**
	 * A count of 0, from an untouched row or from tapping the rating down to nothing, is reported
	 * as 1, so the result is always at least 1.
	 */
	public int getStarNumForService(){
		return currentServiceNum>=1?currentServiceNum:1;
	}
	
	public int getStarNumForTaxi(){
		return currentTaxiNum>=1?currentTaxiNum:1;
	}
	
	/**
	 * The value goes straight to the field and the cell without a range check. A later tap on the
	 * same star then compares against this value.
	 */
	public void setStarNumForService(int starNum){
		currentServiceNum=starNum;
		serviceStarCell.setStarNum(currentServiceNum);
	}

	public void setStarNumForTaxi(int starNum){
		currentTaxiNum=starNum;
		taxiStarCell.setStarNum(currentTaxiNum);
	}
	
	/**
	 * Returns an empty string, never null, when the input cell is absent or its text is null.
	 */
	public String getQuestionnaireText(){
		String text="";
		if(questionnaireInputText!=null){
			text=questionnaireInputText.getText();
			if(text==null){
				text="";
			}
		}
		
		return text;
	}
	
	/**
	 * The input cell is created in initView, which the constructor calls, so it exists here.
	 */
	public void clearQuestionnaireText(){
		questionnaireInputText.clearText();
	}
	
	public void setQuestionnaireText(String text){
		questionnaireInputText.setText(text);
	}
	
	// maps a touch x position on a star cell to a star count (0-5)
	private int checkStar(float num){
		// Bands in reference pixels are: below 50 gives 0, 50 to 244 gives 1, then bands of 145 px
		// give 2, 3 and 4, and 680 or more gives 5. On a 720-wide screen the thresholds scale to
		// 33, 163, 260, 356 and 453, so x=300 yields 3.
		int out=5;
		if(num<(int)(50*sif.width/1080)){
			out=0;
		}else if(num>=(int)(50*sif.width/1080) && num<(int)(245*sif.width/1080)){
			out=1;
		}else if(num>=(int)(245*sif.width/1080) && num<(int)(390*sif.width/1080)){
			out=2;
		}else if(num>=(int)(390*sif.width/1080) && num<(int)(535*sif.width/1080)){
			out=3;
		}else if(num>=(int)(535*sif.width/1080) && num<(int)(680*sif.width/1080)){
			out=4;
		}
		
		return out;
	}
}

/*
 * Horizontal bar with, from left to right, a menu button, a one-line text field and a send button.
 * Their widths are 20%, 60% and 20% of the screen width. A parent attaches click handlers through
 * setSendProxy and setMenuProxy, reads the text with getMessage and empties it with clearMessage.
 */
package com.midadex.imessagelib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.imessagelib.view.proxy.ButtonProxy;

public class SendBoxLayout extends LinearLayout {

	ScreenInfoUtil screenInfo;
	EditText messageEdit;
	TextView sendBtn;
	TextView menuBtn;
	
	public SendBoxLayout(Context context) {
		// The order matters: init creates the child views that initView sizes and adds and that
		// initViewValue styles.
		super(context);
		initParam();
		init(context);
		initView();
		initViewValue();
	}
	
	public SendBoxLayout(Context context,AttributeSet attrs) {
		super(context, attrs);
		initParam();
		init(context);
		initView();
		initViewValue();
	}
	
	private void initParam(){
		
		this.setGravity(Gravity.CENTER);
	}

	private void init(Context context){
		
		screenInfo = new ScreenInfoUtil(context);
		sendBtn = new TextView(context);
		messageEdit = new EditText(context);
		menuBtn = new TextView(context);
	}
	
	private void initView(){
		
		// Worked numbers: on a 1080-pixel-wide screen the widths are 216, 648 and 216 pixels,
		// which fill the full width.
		LayoutParams lll = new LayoutParams((int)(screenInfo.width*0.2),LayoutParams.MATCH_PARENT);
		sendBtn.setLayoutParams(lll);
		LayoutParams lll1 = new LayoutParams((int)(screenInfo.width*0.6),LayoutParams.MATCH_PARENT);
		messageEdit.setLayoutParams(lll1);
		LayoutParams lll2 = new LayoutParams((int)(screenInfo.width*0.2),LayoutParams.MATCH_PARENT);
		menuBtn.setLayoutParams(lll2);
		
		// The order of these addView calls sets the left-to-right order on screen.
		this.addView(menuBtn);
		this.addView(messageEdit);
		this.addView(sendBtn);
	}
	
	private void initViewValue(){
		
		sendBtn.setText("Send");
		sendBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		sendBtn.setGravity(Gravity.CENTER);
		menuBtn.setText("\ufffd\ufffd\ufffd");
		menuBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		menuBtn.setGravity(Gravity.CENTER);
		messageEdit.setMaxLines(1);
		messageEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
	}
	
	/**
	 * ButtonProxy is passed as a View.OnClickListener, and each call replaces any handler set
	 * before.
	 */
	public void setSendProxy(ButtonProxy proxy){
		
		sendBtn.setOnClickListener(proxy);
	}
	
	public void setMenuProxy(ButtonProxy proxy){
		
		menuBtn.setOnClickListener(proxy);
	}
	
	public void clearMessage(){
		
		// The field's Editable is emptied in place rather than replaced.
		messageEdit.getText().clear();
	}
	
	public String getMessage(){
		
		return messageEdit.getText().toString();
	}
}

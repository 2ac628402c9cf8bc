/*
 * Builds a create-trip dialog as a RelativeLayout with a title, a divider line, two text fields
 * and two buttons, all positioned in code by scaling sizes given for a 1080x1920 reference screen.
 * The text heights measured in init set the vertical stacking, so the divider and fields move down
 * as the title and name hint get taller. Two TextWatchers cap the width of what can be typed into
 * each field. Callers read the entered text through getName and getSubName, and they learn which
 * button was pressed through the listener passed to setOnDlalogClickListener.
 */
package com.midadex.tailike.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.CreateTabTripDialogBtn;

/**
 * The view registers itself as the click handler for both buttons, and onClick tells them apart by
 * comparing the clicked view.
 */
public class CreateTabTripDialog extends RelativeLayout implements View.OnClickListener{
	String TAG = "CreateTabTripDialog";
	public enum DialogType{
		OK,
		CANCEL,
	};
	public interface OnDlalogClickListener{
		public void onDialogClick(DialogType type);
	}
	/**
	 * This stays null until setOnDlalogClickListener is called; while it is null, button clicks
	 * are ignored.
	 */
	OnDlalogClickListener OnDlalogClickListener;
	
	ScreenInfoUtil sif;
	/**
	 * This field initializer runs after super(context), so getResources already works here.
	 */
	String title = getResources().getString(R.string.create_tabtrip_title);
	TextView titleText;
	Bitmap lineBmp;
	ImageView lineView;
	EditText nameEdit,subNameEdit;
	CreateTabTripDialogBtn okbtn,cancelbtn;
	/**
	 * init replaces this with the EditText's own paint, so the width checks in editTw measure with
	 * the field's real text size.
	 */
	TextPaint pName = new TextPaint();
	TextPaint pSubName = new TextPaint();
	public CreateTabTripDialog(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context){
		setBackgroundResource(R.drawable.pop_dialog_bg);
		sif = new ScreenInfoUtil(context);
		Resources res = getResources();
		
		titleText = new TextView(context);
		LayoutParams rrl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// X values scale by width/1080 and Y values by real_height/1920; for example, on a
		// 720x1280 screen the 40 and 50 margins become 26 and 33 pixels.
		rrl.setMargins((int)(40.0f*sif.width/1080.0), (int)(50.0f*sif.real_height/1920.0), 0, 0);
		titleText.setLayoutParams(rrl);
		titleText.setText(title);
		titleText.setTextColor(Color.argb(255, 102, 102, 102));
		addView(titleText);
		// The size is set on the TextView's own paint object, so it changes both the displayed
		// title and the measurement below.
		TextPaint pTitle = titleText.getPaint();
		pTitle.setTextSize((int)(56.0f*sif.real_height/1920.0));
		pTitle.setFakeBoldText(true);
		// This layout is built only to read the one-line title height, which pushes every later
		// row down.
		StaticLayout sTitleLay = new StaticLayout(title, pTitle, (int)Math.ceil(pTitle.measureText(title)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		
		lineBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pop_dialog_bgline), (int)(630.0f*sif.width/1080.0), (int)(6.0f*sif.real_height/1920.0));
		lineView = new ImageView(context);
		rrl = new RelativeLayout.LayoutParams((int)(630.0f*sif.width/1080.0), (int)(6.0f*sif.real_height/1920.0));
		// The divider sits 90 reference units plus the title height from the top.
		rrl.setMargins((int)(40.0f*sif.width/1080.0), (int)(90.0f*sif.real_height/1920.0+sTitleLay.getHeight()), (int)(40.0f*sif.width/1080.0), 0);
		lineView.setLayoutParams(rrl);
		lineView.setBackgroundDrawable(new BitmapDrawable(getResources(), lineBmp));
		addView(lineView);
		
		nameEdit = new EditText(context);
		rrl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rrl.setMargins((int)(40.0f*sif.width/1080.0), (int)(140.0f*sif.real_height/1920.0+sTitleLay.getHeight()), 0, 0);
		nameEdit.setLayoutParams(rrl);
		nameEdit.setTextColor(Color.argb(255, 102, 102, 102));
		String hint = res.getString(R.string.create_tabtrip_nameedit);
		nameEdit.setHint(hint);
		nameEdit.setBackgroundColor(0);
		pName = nameEdit.getPaint();
		pName.setTextSize((int)(56.0f*sif.real_height/1920.0));
		// The hint's one-line height is the amount the second field is shifted below the first.
		StaticLayout sNameLay = new StaticLayout(hint, pName, (int)Math.ceil(pName.measureText(hint)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		addView(nameEdit);
		nameEdit.addTextChangedListener(editTw);
		
		subNameEdit = new EditText(context);
		rrl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The second field's top is 190 units plus the title height plus the name hint height.
		rrl.setMargins((int)(40.0f*sif.width/1080.0), (int)(190.0f*sif.real_height/1920.0+sTitleLay.getHeight()+sNameLay.getHeight()), 0, 0);
		subNameEdit.setLayoutParams(rrl);
		subNameEdit.setTextColor(Color.argb(255, 102, 102, 102));
		String subhint = res.getString(R.string.create_tabtrip_subnameedit);
		subNameEdit.setHint(subhint);
		pSubName = subNameEdit.getPaint();
		subNameEdit.setBackgroundColor(0);
		pSubName.setTextSize((int)(56.0f*sif.real_height/1920.0));
		new StaticLayout(subhint, pSubName, (int)Math.ceil(pSubName.measureText(subhint)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		addView(subNameEdit);
		subNameEdit.addTextChangedListener(subEditTw);
		
		// The buttons are 350 units wide each and sit side by side, cancel at x 0 and ok at x 350,
		// on a fixed top of 490 that does not follow the measured text heights.
		cancelbtn = new CreateTabTripDialogBtn(context);
		rrl = new RelativeLayout.LayoutParams((int)(350.0f*sif.width/1080.0), (int)(110.0f*sif.real_height/1920.0));
		rrl.setMargins(0, (int)(490.0f*sif.real_height/1920.0), 0, 0);
		cancelbtn.setLayoutParams(rrl);
		cancelbtn.setText(res.getString(R.string.cancel));
		addView(cancelbtn);
		cancelbtn.setOnClickListener(this);
		
		okbtn = new CreateTabTripDialogBtn(context);
		rrl = new RelativeLayout.LayoutParams((int)(350.0f*sif.width/1080.0), (int)(110.0f*sif.real_height/1920.0));
		rrl.setMargins((int)(350.0f*sif.width/1080.0), (int)(490.0f*sif.real_height/1920.0), 0, 0);
		okbtn.setLayoutParams(rrl);
		okbtn.setText(res.getString(R.string.ok));
		addView(okbtn);
		okbtn.setOnClickListener(this);
	}
	
	// Drops the last typed character when the name gets wider than the field
	TextWatcher editTw = new TextWatcher() {
		private int selectionStart,selectionEnd;
		private CharSequence temp;
		private boolean isEdit = true;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			Log.e(TAG, "text before : " + s);
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			Log.e(TAG, "text after : " + s.toString());
			selectionStart = nameEdit.getSelectionStart();
			selectionEnd = nameEdit.getSelectionEnd();
			// The text captured in beforeTextChanged is measured against 435 reference units,
			// which is 435 px on a 1080-wide screen or 290 px on a 720-wide one.
			if (pName.measureText(temp.toString()) > (int)(435.0f*sif.width/1080.0)) {
				// This removes the character just before the caret together with any selected
				// range, which takes out the character that was just typed.
				s.delete(selectionStart-1, selectionEnd);
				// setTextKeepState puts the text back while keeping the current selection.
				nameEdit.setTextKeepState(s);
				Log.e(TAG, "text after delete : " + s.toString());
			}
		}
	};
	
	// Drops the last typed character when the sub name gets wider than the field
	TextWatcher subEditTw = new TextWatcher() {
		private int selectionStart,selectionEnd;
		private CharSequence temp;
		private boolean isEdit = true;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			Log.e(TAG, "text before : " + s);
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			Log.e(TAG, "text after : " + s.toString());
			selectionStart = subNameEdit.getSelectionStart();
			selectionEnd = subNameEdit.getSelectionEnd();
			// The sub-name field allows a wider limit of 500 units, which is about 333 px on a
			// 720-wide screen.
			if (pSubName.measureText(temp.toString()) > (int)(500.0f*sif.width/1080.0)) {
				s.delete(selectionStart-1, selectionEnd);
				subNameEdit.setTextKeepState(s);
				Log.e(TAG, "text after delete : " + s.toString());
			}
		}
	};
	
	/**
	 * This returns the field's current text, which is an empty string if nothing was typed.
	 */
	public String getName(){
		return nameEdit.getText().toString();
	}
	
	public String getSubName(){
		return subNameEdit.getText().toString();
	}
	@Override
	public void onClick(View v) {
		// A view matching neither button fires nothing.
		if (OnDlalogClickListener != null) {
			if (v.equals(okbtn)) {
				OnDlalogClickListener.onDialogClick(DialogType.OK);
			}
			if (v.equals(cancelbtn)) {
				OnDlalogClickListener.onDialogClick(DialogType.CANCEL);
			}
		}
	}

	public void setOnDlalogClickListener(OnDlalogClickListener l){
		OnDlalogClickListener = l;
	}
}

/*
 * Stacks two labelled number fields vertically and keeps each one converted into the other by the
 * fixed factor 0.203613685. A watcher on each field removes spaces from what is typed, parses it
 * and writes the result into the other field. The TWD value times the factor goes to RMBEdit, and
 * the RMB value divided by the factor goes to TWDEdit. Each watcher acts only while its own field
 * has focus, so the text it sets in the other field does not echo back. Empty or unparseable input
 * clears the other field.
 */
package com.midadex.tailike.layout.unitconvertlayout;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;

public class CoinConvertLayout extends LinearLayout {

	boolean isTran = false;
	TextView TWDText;
	TextView RMBText;
	EditText TWDEdit;
	EditText RMBEdit;
	ScreenInfoUtil sif;

	public CoinConvertLayout(Context context) {
		this(context, null);
	}
	public CoinConvertLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setOrientation(LinearLayout.VERTICAL);
		sif = new ScreenInfoUtil(context);
		SharedPreferences settingShare = context.getSharedPreferences(
				"settingShare", Context.MODE_PRIVATE);
		isTran = settingShare.getBoolean("IsTran", true);
		initView();
		setEditListener();
	}

	private void initView() {
		TWDText = new TextView(sif.context);
		LayoutParams twdtLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TWDText.setLayoutParams(twdtLayoutParams);
		TWDText.setText(sif.context.getString(R.string.unit_tw_coin));
		addView(TWDText);

		TWDEdit = new EditText(sif.context);
		LayoutParams twdeLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (sif.height * 0.10000000149011612));
		TWDEdit.setLayoutParams(twdeLayoutParams);
		// The phone keyboard class lets the user type characters such as '+' or '#'. Text that
		// Double.parseDouble rejects is caught in the watchers, which then clear the other field.
		TWDEdit.setInputType(InputType.TYPE_CLASS_PHONE
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		addView(TWDEdit);

		RMBText = new TextView(sif.context);
		LayoutParams rmbtLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RMBText.setLayoutParams(rmbtLayoutParams);
		RMBText.setText(sif.context.getString(R.string.unit_cn_coin));
		addView(RMBText);

		RMBEdit = new EditText(sif.context);
		LayoutParams rmbeLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (sif.height * 0.10000000149011612));
		RMBEdit.setLayoutParams(rmbeLayoutParams);
		RMBEdit.setInputType(InputType.TYPE_CLASS_PHONE
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		addView(RMBEdit);
	}

	private void setEditListener() {
		TWDEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only edits in the focused field convert. When this watcher sets RMBEdit, the
				// watcher on RMBEdit finds its field unfocused and does nothing, so the two
				// watchers never loop.
				if (TWDEdit.isFocused()) {
					if (!"".equals(s.toString().replace(" ", ""))) {
						String str = s.toString().replace(" ", "");
						try {
							// For example, "1 00" becomes "100", and RMBEdit shows about 20.36.
							double num = Double.parseDouble(str);
							RMBEdit.setText("" + num * 0.203613685);
						} catch (NumberFormatException e) {
							RMBEdit.setText("");
						}
					} else {
						RMBEdit.setText("");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		RMBEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (RMBEdit.isFocused()) {
					if (!"".equals(s.toString().replace(" ", ""))) {
						String str = s.toString().replace(" ", "");
						try {
							double num = Double.parseDouble(str);
							// This is the inverse of the TWD watcher: typing 10 here gives about
							// 49.11 in TWDEdit. The divisor is a nonzero constant, so the division
							// needs no zero check.
							TWDEdit.setText(""+num/0.203613685);
						} catch (NumberFormatException e) {
							TWDEdit.setText("");
						}
					} else {
						TWDEdit.setText("");
					}
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

}

/*
 * Reads the EditTextWithTitle styled attributes to build a title label and a HaveCancelEditText,
 * then adds the title before the edit field so the title always comes first. Each recognised
 * attribute index sets colors, a shared pixel font size, the orientation with its weights and
 * centering, or the title text. The public setters change the two children afterwards, and
 * setTypeface affects only the edit field.
 */
package com.midadex.androidcommonlib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.R;

public class EditTextWithTitle extends LinearLayout {

	private TextView title;
	private HaveCancelEditText edittext;

	public EditTextWithTitle(Context context) {
		this(context, null);
	}

	@SuppressLint("NewApi")
	public EditTextWithTitle(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.EditTextWithTitle);

		title = new TextView(context);
		edittext = new HaveCancelEditText(context);

		// Removes the edit field's default background drawable.
		edittext.setBackground(null);

		int typeCount = typedArray.getIndexCount();
		for (int i = 0; i < typeCount; i++) {

			int attr = typedArray.getIndex(i);

			// indices into R.styleable.EditTextWithTitle
			switch (attr) {

			// Index 0 colors both children, 1 only the title and 2 only the edit field. When both
			// a shared and a specific color are set, whichever index is read later decides that
			// child's color.
			case 0:
				int color = typedArray.getColor(attr, 0xFFFFFFFF);
				title.setTextColor(color);
				edittext.setTextColor(color);
				break;

			case 2:
				color = typedArray.getColor(attr, 0xFFFFFFFF);
				edittext.setTextColor(color);
				break;

			case 1:
				color = typedArray.getColor(attr, 0xFFFFFFFF);
				title.setTextColor(color);
				break;

			case 3:
				// The dimension is already in pixels, so it is applied with the pixel unit.
				float fontSize = typedArray.getDimension(attr, 25);
				title.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

				edittext.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
				break;

			case 4:

				// Unknown values leave ico at 0, which equals LinearLayout.HORIZONTAL. Values 1
				// and 2 give a row where leftover width is split 20 to the title and 80 to the
				// edit field, and 2 also centers the edit text. Value 3 stacks the children with
				// both texts centered.
				int ori = typedArray.getInt(attr, 0);
				int ico = 0;
				switch (ori) {
				case 0:
					ico = LinearLayout.VERTICAL;
					break;
				case 1:
					ico = LinearLayout.HORIZONTAL;
					break;
				case 2:
					ico = LinearLayout.HORIZONTAL;
					break;
				case 3:
					ico = LinearLayout.VERTICAL;
					break;
				default:
					break;
				}

				setOrientation(ico);

				if ((ori == 1) || (ori == 2)) {

					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					llp.weight = 80;
					edittext.setLayoutParams(llp);
					if (ori == 2) {
						edittext.setGravity(Gravity.CENTER_HORIZONTAL
								| Gravity.CENTER_VERTICAL);
					}

					llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					llp.weight = 20;
					title.setLayoutParams(llp);

				} else if (ori == 3) {
					edittext.setGravity(Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL);
					title.setGravity(Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL);
				}

				break;
			case 5:
				// A resource reference is resolved with getText, which keeps styled text; a
				// literal has no resource id and is read as a plain string.
				int resourceId = typedArray.getResourceId(attr, 0);

				CharSequence m = (resourceId > 0) ? typedArray.getResources().getText(
						resourceId) : typedArray.getString(attr);
				title.setText(m);
				break;

			default:
				break;
			}
		}

		addView(title);
		addView(edittext);

		// Recycled only after the loop, because a TypedArray must not be read once it has been
		// returned.
		typedArray.recycle();
	}

	public void setTypeface(AssetManager asset, String typepath) {
		Typeface tff = Typeface.createFromAsset(asset, typepath);
		this.edittext.setTypeface(tff);
	}

	public String getText() {
		return this.edittext.getText().toString();
	}

	public void setOnTextChangeListener(TextWatcher textwatcher) {
		this.edittext.addTextChangedListener(textwatcher);
	}
	
	public void setTitleText(String text){
		this.title.setText(text);
	}
	
	public void setTitleTextColor(int color){
		this.title.setTextColor(color);
	}
	
	/**
	 * Unlike the XML size, which is applied in pixels, this uses setTextSize's default unit of
	 * scaled pixels.
	 */
	public void setTitleTextSize(float size){
		this.title.setTextSize(size);
	}
	
	public void setEditText(String text){
		this.edittext.setText(text);
	}
	
	public void setEditTextColor(int color){
		this.edittext.setTextColor(color);
	}
	
	public void setEditTextSize(float size){
		this.edittext.setTextSize(size);
	}
}

/*
 * A view draws a fixed registration notice from string resources, wrapped to 980 reference units,
 * with every match of two other resource strings coloured blue. The field initialisers read
 * resources through getContext. This works because Java runs them after super(context) and before
 * init. init compiles each check word, spans each match on the shared Spannable, then builds the
 * layout once. onDraw only draws that layout, and getCellHeight reports its height so callers can
 * size the view.
 */
package com.midadex.tailike.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterInfoCell extends View {
	ScreenInfoUtil sif;

	final String infoS = this.getContext().getResources()
			.getString(R.string.register_info);
	/**
	 * Spans are attached to this object; the layout built in init reads them.
	 */
	final Spannable info = new SpannableString(infoS);
	StaticLayout sInfo;
	TextPaint pInfo = new TextPaint();

	String checkWord1 = this.getContext().getResources()
			.getString(R.string.register_check1), checkWord2 = this
			.getContext().getResources().getString(R.string.register_check2);
	int checkColor = Color.argb(255, 0, 0, 255);

	public RegisterInfoCell(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		sif = new ScreenInfoUtil(context);
		// The check words are compiled as regular expressions, so any regex syntax in those
		// strings acts as pattern syntax, not as literal text.
		Pattern pattern1 = Pattern.compile(checkWord1);
		Matcher matcher1 = pattern1.matcher(infoS);
		Pattern pattern2 = Pattern.compile(checkWord2);
		Matcher matcher2 = pattern2.matcher(infoS);
		// A span is added for every match, so a word that appears several times is coloured each
		// time.
		while (matcher1.find()) {
			int begin = matcher1.start();
			int end = matcher1.end();
			info.setSpan(new ForegroundColorSpan(checkColor), begin, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		while (matcher2.find()) {
			int begin = matcher2.start();
			int end = matcher2.end();
			info.setSpan(new ForegroundColorSpan(checkColor), begin, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		pInfo.setColor(Color.argb(255, 0, 0, 0));
		pInfo.setTextSize((int) (56.0 * sif.real_height / 1920.0));
		// Text wraps at 980 units, so the layout's height grows with the number of lines.
		sInfo = new StaticLayout(info, pInfo,
				(int) (980.0 * sif.width / 1080.0),
				Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
	}

	/**
	 * The height is in pixels of the wrapped text.
	 */
	public int getCellHeight(){
		return sInfo.getHeight();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);

		canvas.save();
		canvas.translate(0, 0);
		sInfo.draw(canvas);
		canvas.restore();
	}
}

package com.midadex.tailike.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.TrafficButtonCell;

/**
 * The smart tourist entry screen: a prompt and one button per service. The chat opens from the
 * listener.
 */
public class SmartAbChooseLayout extends RelativeLayout implements View.OnClickListener {

	public static enum ClickType {SmartTourist}

	public interface OnBtnClickListener {
		public void onClick(ClickType type);
	}

	OnBtnClickListener OnBtnClickListener;

	TextView chooseText;
	TrafficButtonCell smartTouristBtn;
	ScreenInfoUtil screenInfo;

	public SmartAbChooseLayout(Context context) {
		super(context);
		screenInfo = new ScreenInfoUtil(context);
		setBackgroundColor(Color.argb(0xff, 0xf5, 0xf5, 0xf5));
		initView();
	}

	/**
	 * Laid out like EmergencyLayout: the prompt at the top, the button 40 design units below it.
	 */
	private void initView() {
		String choose = screenInfo.context.getString(R.string.choose_use_item);
		chooseText = new TextView(screenInfo.context);
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rrl.setMargins((int)(50.0*screenInfo.width/1080.0), (int)(100.0*screenInfo.real_height/1920.0), 0, 0);
		chooseText.setLayoutParams(rrl);
		chooseText.setTextColor(Color.argb(0xff, 0x66, 0x66, 0x66));
		chooseText.setText(choose);
		TextPaint pChooseText = chooseText.getPaint();
		pChooseText.setTextSize((int)(56.0*screenInfo.real_height/1920.0));
		pChooseText.setFakeBoldText(true);
		StaticLayout sChooseTextLay = new StaticLayout(choose, pChooseText,
				(int) pChooseText.measureText(choose), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		addView(chooseText);

		smartTouristBtn = new TrafficButtonCell(screenInfo.context);
		smartTouristBtn.setIcon(R.drawable.pic_default_service);
		smartTouristBtn.setText(screenInfo.context.getString(R.string.use_smart_tourist));
		RelativeLayout.LayoutParams rrl1 = new RelativeLayout.LayoutParams(
				(int)(980.0*screenInfo.width/1080.0),
				(int)(250.0*screenInfo.real_height/1920.0));
		rrl1.setMargins((int)(50.0*screenInfo.width/1080.0), (int)(140.0*screenInfo.real_height/1920.0)+sChooseTextLay.getHeight(), 0, 0);
		smartTouristBtn.setLayoutParams(rrl1);
		addView(smartTouristBtn);
		smartTouristBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (OnBtnClickListener != null) {
			if (v.equals(smartTouristBtn)) {
				OnBtnClickListener.onClick(ClickType.SmartTourist);
			}
		}
	}

	public void setOnBtnClickListener(OnBtnClickListener l) {
		OnBtnClickListener = l;
	}
}

/*
 * Shows a theme preview screen: a heading, a video view, the theme's title and description, a
 * divider, and a horizontally scrolling strip of four theme icons. Parallel arrays indexed by
 * select hold each theme's id, icon, title, description and video id. clickThemeBtn switches the
 * video, the texts and the highlighted icon together. The constructor builds the views and then
 * selects index 0, so a theme is shown before any tap. Vertical positions add the measured heights
 * of the heading, title and description to scaled reference offsets. Callers read the chosen theme
 * through getTid, getCurrentThemeIconRes and getMyVideoObj.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.MeiTuThemeIconCell;

import dbhelper.dbobject.MeiTuMyVideoObject;

public class MeiTuSelectThemeLayout extends RelativeLayout implements
		View.OnClickListener {
	Bitmap bkbmp;
	Bitmap linebmp;
	ListView list;
	HorizontalScrollView hsView;
	TextView videoTitleText;
	TextView videoContentText;
	TextView selectThemeText;
	LinearLayout themeIconList;
	ImageView line;
	MeiTuYoutubeView video;
	/**
	 * The named fields are still null when this array is built, so it starts with four null slots
	 * that initView fills. The four named fields stay null, and onClick compares against the
	 * array.
	 */
	MeiTuThemeIconCell iconCell01, iconCell02, iconCell03, iconCell04;
	MeiTuThemeIconCell[] iconCells = { iconCell01, iconCell02, iconCell03,
			iconCell04 };
	/**
	 * Index shared by all the per-theme arrays below; clickThemeBtn keeps it in 0–3.
	 */
	int select = 0;
	int theme[] = { 205, 206, 209, 212 };
	int currentTheme = theme[select];
	int themeIcon[] = { R.drawable.meitu_icon_theme205,
			R.drawable.meitu_icon_theme206, R.drawable.meitu_icon_theme209,
			R.drawable.meitu_icon_theme212 };
	int themeTitle[] = { R.string.mei_video_title205,
			R.string.mei_video_title206, R.string.mei_video_title209,
			R.string.mei_video_title212 };
	int themeContent[] = { R.string.mei_video_content205,
			R.string.mei_video_content206, R.string.mei_video_content209,
			R.string.mei_video_content212 };

	/**
	 * Passed to MeiTuYoutubeView as is, one per theme in the same order as theme.
	 */
	String videoId[] = { "eU6-vb6cbjs", "hbGyT8Zv9Yg", "Z5QFBGnsuzY",
			"LOGNH5P-ejI" };
	Rect bkbmpRect = new Rect();
	Rect lineRect = new Rect();
	ScreenInfoUtil screenInfo;

	public MeiTuSelectThemeLayout(Context context) {
		this(context, null);
	}

	public MeiTuSelectThemeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenInfo = new ScreenInfoUtil(context);
		setBackgroundColor(Color.argb(0xff, 0xf5, 0xf5, 0xf5));
		// Full screen width. The height is the scaled 1770 minus the status bar, e.g. 1770 − 72 =
		// 1698 on a 1920-tall screen with a 72 px bar.
		setLayoutParams(new LinearLayout.LayoutParams(
				(int) screenInfo.width, (int) (1770.0 * screenInfo.height / 1920.0 - screenInfo
						.getStatusBarHeight())));
		// initView must run first, because clickThemeBtn uses video, the text views and iconCells.
		initView();
		clickThemeBtn(0);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	private void initView() {
		selectThemeText = new TextView(screenInfo.context);
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rrl.setMargins((int) (50.0 * screenInfo.width / 1080.0), (int) (100.0 * screenInfo.height / 1920.0), 0,
				0);
		selectThemeText.setLayoutParams(rrl);
		selectThemeText.setTextColor(Color.argb(0xff, 0x66, 0x66, 0x66));
		selectThemeText.setText(screenInfo.context.getString(R.string.mei_theme_preview));

		TextPaint pSelectThemeText = selectThemeText.getPaint();
		pSelectThemeText.setTextSize((int) (56.0 * screenInfo.height / 1920.0));
		pSelectThemeText.setFakeBoldText(true);
		// Laid out at exactly its measured width, so this is the heading's one-line height; the
		// views below add it to their top margins.
		StaticLayout sSelectThemeTextLay = new StaticLayout(
				screenInfo.context.getString(R.string.mei_theme_preview),
				pSelectThemeText, (int) pSelectThemeText
						.measureText((screenInfo.context
								.getString(R.string.mei_theme_preview))),
				Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		addView(selectThemeText);

		video = new MeiTuYoutubeView(screenInfo.context, videoId[0]);
		RelativeLayout.LayoutParams rrl1 = new RelativeLayout.LayoutParams(
				(int) (1080.0 * screenInfo.width / 1080.0), (int) (720.0 * screenInfo.height / 1920.0));
		// Shifting the video down by the heading's height keeps it clear of the heading at any
		// font scale.
		rrl1.setMargins(0, (int) (200.0 * screenInfo.height / 1920.0 + sSelectThemeTextLay.getHeight()),
				0, 0);
		video.setLayoutParams(rrl1);
		addView(video);

		videoTitleText = new TextView(screenInfo.context);
		RelativeLayout.LayoutParams rrl2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rrl2.setMargins((int) (50.0 * screenInfo.width / 1080.0), (int) (970.0 * screenInfo.height / 1920.0
				+ sSelectThemeTextLay.getHeight()), 0, 0);
		videoTitleText.setLayoutParams(rrl2);
		videoTitleText.setTextColor(Color.argb(0xff, 0x33, 0x33, 0x33));
		videoTitleText.setText(screenInfo.context.getString(themeTitle[0]));

		TextPaint pVideoTitleText = videoTitleText.getPaint();
		pVideoTitleText.setTextSize((int) (65.0 * screenInfo.height / 1920.0));
		pVideoTitleText.setFakeBoldText(true);
		// Measured with theme 0's title. Later theme switches change the text but do not recompute
		// these offsets.
		StaticLayout sVideoTitleTextLay = new StaticLayout(
				screenInfo.context.getString(themeTitle[0]), pVideoTitleText,
				(int) pVideoTitleText.measureText((screenInfo.context
						.getString(themeTitle[0]))), Layout.Alignment.ALIGN_NORMAL,
				1.0F, 0.0F, false);
		addView(videoTitleText);

		videoContentText = new TextView(screenInfo.context);
		RelativeLayout.LayoutParams rrl3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rrl3.setMargins(
				(int) (50.0 * screenInfo.width / 1080.0),
				(int) (990.0 * screenInfo.height / 1920.0 + sSelectThemeTextLay.getHeight() + sVideoTitleTextLay
						.getHeight()), 0, 0);
		videoContentText.setLayoutParams(rrl3);
		videoContentText.setTextColor(Color.argb(0xff, 0x33, 0x33, 0x33));
		videoContentText.setText(screenInfo.context.getString(themeContent[0]));

		TextPaint pVideoContentText = videoContentText.getPaint();
		pVideoContentText.setTextSize((int) (56.0 * screenInfo.height / 1920.0));
		pVideoContentText.setFakeBoldText(false);
		StaticLayout sVideoContentTextLay = new StaticLayout(
				screenInfo.context.getString(themeContent[0]),
				pVideoContentText, (int) pVideoContentText
						.measureText((screenInfo.context
								.getString(themeContent[0]))),
				Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		addView(videoContentText);

		line = new ImageView(screenInfo.context);
		RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(
				(int) (1080.0 * screenInfo.width / 1080.0), (int) (4.0 * screenInfo.height / 1920.0));
		// Counts the description height twice, leaving room for a description taller than the
		// single-line measurement of theme 0.
		rll.setMargins(0, (int) (1048.0 * screenInfo.height / 1920.0 + sSelectThemeTextLay.getHeight()
				+ sVideoTitleTextLay.getHeight() + sVideoContentTextLay
					.getHeight() * 2), 0, 0);
		line.setLayoutParams(rll);
		line.setBackgroundResource(R.drawable.bg_line);
		addView(line);

		hsView = new HorizontalScrollView(screenInfo.context);
		RelativeLayout.LayoutParams rll1 = new RelativeLayout.LayoutParams(
				(int) (980.0 * screenInfo.width / 1080.0), (int) (230.0 * screenInfo.height / 1920.0));
		rll1.setMargins(
				(int) (50.0 * screenInfo.width / 1080.0),
				(int) (1115.0 * screenInfo.height / 1920.0 + sSelectThemeTextLay.getHeight()
						+ sVideoTitleTextLay.getHeight() + sVideoContentTextLay
							.getHeight() * 2), 0, 0);
		hsView.setLayoutParams(rll1);
		hsView.setHorizontalScrollBarEnabled(false);

		themeIconList = new LinearLayout(screenInfo.context);
		FrameLayout.LayoutParams lll2 = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		themeIconList.setLayoutParams(lll2);
		themeIconList.setOrientation(LinearLayout.HORIZONTAL);
		// Creates one cell per theme, in the same order as the per-theme arrays.
		for (int i = 0; i < 4; i++) {
			iconCells[i] = new MeiTuThemeIconCell(screenInfo.context);
			iconCells[i].setBackground(themeIcon[i]);
			iconCells[i].setFront(R.drawable.pic_theme_sample01);
			RelativeLayout.LayoutParams rrl4 = new RelativeLayout.LayoutParams(
					(int) (250.0 * screenInfo.width / 1080.0), (int) (230.0 * screenInfo.width / 1080.0));
			iconCells[i].setPadding(0, 0, (int) (90.0 * screenInfo.width / 1080.0), 0);
			iconCells[i].setLayoutParams(rrl4);

			iconCells[i].setOnClickListener(this);
			themeIconList.addView(iconCells[i]);
		}
		hsView.addView(themeIconList);
		addView(hsView);
	}

	/**
	 * Matches the clicked view by identity against each icon cell; any other view is ignored.
	 */
	@Override
	public void onClick(View v) {
		if (v == iconCells[0]) {
			clickThemeBtn(0);
		}
		if (v == iconCells[1]) {
			clickThemeBtn(1);
		}
		if (v == iconCells[2]) {
			clickThemeBtn(2);
		}
		if (v == iconCells[3]) {
			clickThemeBtn(3);
		}
	}

	/**
	 * Each case sets the shared index, loads that theme's video and texts, and shows only the
	 * chosen icon as selected. A value outside 0–3 changes nothing. The parameter hides the field,
	 * so this.select is needed.
	 */
	private void clickThemeBtn(int select) {
		switch (select) {
		case 0:
			this.select = select;
			video.setVideo(videoId[select]);
			videoTitleText.setText(screenInfo.context
					.getString(themeTitle[select]));
			videoContentText.setText(screenInfo.context
					.getString(themeContent[select]));
			iconCells[0].setIsShow(true);
			iconCells[1].setIsShow(false);
			iconCells[2].setIsShow(false);
			iconCells[3].setIsShow(false);
			break;
		case 1:
			this.select = select;
			video.setVideo(videoId[select]);
			videoTitleText.setText(screenInfo.context
					.getString(themeTitle[select]));
			videoContentText.setText(screenInfo.context
					.getString(themeContent[select]));
			iconCells[0].setIsShow(false);
			iconCells[1].setIsShow(true);
			iconCells[2].setIsShow(false);
			iconCells[3].setIsShow(false);
			break;
		case 2:
			this.select = select;
			video.setVideo(videoId[select]);
			videoTitleText.setText(screenInfo.context
					.getString(themeTitle[select]));
			videoContentText.setText(screenInfo.context
					.getString(themeContent[select]));
			iconCells[0].setIsShow(false);
			iconCells[1].setIsShow(false);
			iconCells[2].setIsShow(true);
			iconCells[3].setIsShow(false);
			break;
		case 3:
			this.select = select;
			video.setVideo(videoId[select]);
			videoTitleText.setText(screenInfo.context
					.getString(themeTitle[select]));
			videoContentText.setText(screenInfo.context
					.getString(themeContent[select]));
			iconCells[0].setIsShow(false);
			iconCells[1].setIsShow(false);
			iconCells[2].setIsShow(false);
			iconCells[3].setIsShow(true);
			break;
		}
	}

	public int getCurrentThemeIconRes() {
		return themeIcon[select];
	}

	/**
	 * Theme id for the current selection, e.g. 209 after the third icon is tapped.
	 */
	public int getTid() {
		return theme[select];
	}

	/**
	 * Builds a new record each call with the current theme id, count 6 and sharing off.
	 */
	public MeiTuMyVideoObject getMyVideoObj() {
		MeiTuMyVideoObject obj = new MeiTuMyVideoObject();
		obj.count = 6;
		obj.isShare = false;
		obj.tid = theme[select];
		return obj;
	}
}

/*
 * Builds a photo picker screen with a title, a four-column grid of the device's SD-card photos,
 * and cancel and OK buttons. Every size and margin scales a 1080×1920 reference layout to the real
 * screen. The constructor runs initTitleView and then initGrid, which loads the photo ids and
 * paths before it creates the adapter, because the adapter is built from the id list. Tapping a
 * cell toggles its selection in the adapter. OK saves each selected photo's id and path to the
 * database and then notifies the listener. The scroll listener records the position and offset so
 * a caller can restore them later.
 */
package com.midadex.tailike.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.FileUtil;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.MeiTuAddPicButtonCell;
import com.midadex.tailike.layout.adapter.MeiTuSelectPhotoGridAdapter;
import com.midadex.tailike.layout.proxy.ViewPointProxy;

import dbhelper.DbHelper;
import dbhelper.dbobject.MeiTuSelectedPhotoObject;
import dbhelper.dbutil.MeiTuDbUtil;

import java.util.ArrayList;

import util.ImageLoader;

public class MeiTuSelectPhotoLayout extends RelativeLayout implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Initial cap on selections; setMaxSelect replaces it and passes it on to the adapter.
	 */
	String TAG = MeiTuSelectPhotoLayout.class.getName();
	boolean loadingPage = false;
	int listLocation = 0;
	int offSetY = 0;
	int scrollPos = 0;
	/**
	 * Adapter positions selected on the last OK press; replaced by the adapter's list in onClick.
	 */
	int MAX_COUNT = 6;
	MeiTuSelectPhotoGridAdapter adapter;
	GridView grid;
	ArrayList<Integer> selectPics = new ArrayList<Integer>();
	boolean isInSearch = false;
	int selection = 0;

	TextView titleText;
	MeiTuAddPicButtonCell cancelbtn;
	MeiTuAddPicButtonCell okbtn;
	ScreenInfoUtil screenInfo;

	/**
	 * Parallel lists filled by loadPhotoList: index i of photoIds and of imagePaths are used
	 * together as one photo in onClick.
	 */
	private ArrayList<String> photoIds;
	private ArrayList<String> imagePaths;

	public MeiTuSelectPhotoLayout(Context context) {
		this(context, null);
	}

	public MeiTuSelectPhotoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		setBackgroundColor(Color.argb(0xff, 0xf5, 0xf5, 0xf5));

		screenInfo = new ScreenInfoUtil(context);
		initTitleView();
		initGrid();
	}

	private void initTitleView() {
		titleText = new TextView(screenInfo.context);
		RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Reference values are scaled per axis, e.g. a 50 px left margin on a 720-wide screen
		// becomes (int)(50*720/1080) = 33.
		rll.setMargins((int) (50.0 * screenInfo.width / 1080.0), (int) (100.0 * screenInfo.height / 1920.0), 0,
				0);
		titleText.setLayoutParams(rll);
		titleText.setTextColor(Color.argb(0xff, 0x66, 0x66, 0x66));
		titleText.setText(screenInfo.context
				.getString(R.string.mei_choose_camera_pic));

		TextPaint pTitleText = titleText.getPaint();
		pTitleText.setTextSize((int) (56.0 * screenInfo.height / 1920.0));
		pTitleText.setFakeBoldText(true);
		StaticLayout sTitleTextLay = new StaticLayout(
				screenInfo.context.getString(R.string.mei_choose_camera_pic),
				pTitleText, (int) pTitleText
						.measureText((screenInfo.context
								.getString(R.string.mei_choose_camera_pic))),
				Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

		addView(titleText);
	}

	/**
	 * Also creates both buttons, so it must run once, after screenInfo is set; adding the views
	 * again would duplicate them.
	 */
	public void initGrid() {
		grid = new GridView(screenInfo.context);
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
				(int) (1020.0 * screenInfo.width / 1080.0), (int) (980.0 * screenInfo.height / 1920.0));
		rrl.setMargins((int) (30.0 * screenInfo.width / 1080.0), (int) (256.0 * screenInfo.height / 1920.0),
				(int) (30.0 * screenInfo.width / 1080.0), 0);
		grid.setLayoutParams(rrl);
		grid.setHorizontalSpacing((int) (20.0 * screenInfo.width / 1080.0));
		grid.setVerticalSpacing((int) (20.0 * screenInfo.height / 1920.0));
		// Holds image loading during touch scrolls and flings and releases it when scrolling
		// stops, and records where the grid rests.
		grid.setOnScrollListener(new AbsListView.OnScrollListener() {
			ImageLoader mImageLoader = ImageLoader.getInstance(screenInfo.context);

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					mImageLoader.unlock();
					// Saved only at idle, so getListPos reports where the user stopped, not every
					// frame.
					scrollPos = grid.getFirstVisiblePosition();
					break;
				case SCROLL_STATE_TOUCH_SCROLL:
					mImageLoader.lock();
					break;
				case SCROLL_STATE_FLING:
					mImageLoader.lock();
					break;
				}
				if (photoIds != null && photoIds.size() > 0) {
					View v = grid.getChildAt(0);
					// Top of the first visible cell; it is negative when that cell is partly
					// scrolled off. It stays at its old value when there are no photos.
					offSetY = (v == null) ? 0 : v.getTop();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				listLocation = firstVisibleItem;
			}
		});
		grid.requestFocus();
		grid.setNumColumns(4);
		grid.setColumnWidth((int) (230.0 * screenInfo.width));
		grid.setGravity(Gravity.CENTER);
		grid.setVerticalScrollBarEnabled(false);
		grid.setBackgroundColor(0x00000000);
		grid.setOnItemClickListener(this);
		addView(grid);
		// Must precede the adapter creation below, which reads photoIds.
		loadPhotoList();
		adapter = new MeiTuSelectPhotoGridAdapter(screenInfo.context, photoIds);
		grid.setAdapter(adapter);

		cancelbtn = new MeiTuAddPicButtonCell(screenInfo.context);
		cancelbtn.setIcon(R.drawable.icon_picdeco_cancel);
		cancelbtn.setText(screenInfo.context.getString(R.string.cancel));
		RelativeLayout.LayoutParams rrl1 = new RelativeLayout.LayoutParams(
				(int) (470.0 * screenInfo.width / 1080.0), (int) (230.0 * screenInfo.height / 1920.0));
		rrl1.setMargins((int) (45.0 * screenInfo.width / 1080.0), (int) (1425.0 * screenInfo.height / 1920.0),
				0, 0);
		cancelbtn.setLayoutParams(rrl1);
		addView(cancelbtn);
		cancelbtn.setOnClickListener(this);

		okbtn = new MeiTuAddPicButtonCell(screenInfo.context);
		okbtn.setIcon(R.drawable.icon_picdeco_ok);
		okbtn.setText(screenInfo.context.getString(R.string.ok));
		RelativeLayout.LayoutParams rrl2 = new RelativeLayout.LayoutParams(
				(int) (470.0 * screenInfo.width / 1080.0), (int) (230.0 * screenInfo.height / 1920.0));
		rrl2.setMargins((int) (565.0 * screenInfo.width / 1080.0), (int) (1425.0 * screenInfo.height / 1920.0),
				0, 0);
		okbtn.setLayoutParams(rrl2);
		addView(okbtn);
		okbtn.setOnClickListener(this);
		
	}

	/**
	 * 加载 SD 卡上的照片 Id 和路径
	 */
	private void loadPhotoList() {
		FileUtil fu = new FileUtil();
		photoIds = fu.getSDCardPhotoIdList(screenInfo.context);
		imagePaths = fu.getSDCarePhotoPathList(screenInfo.context);
	}

	/**
	 * Replaces this layout as the grid's item-click listener, so after this call tapping a cell no
	 * longer toggles selection through onItemClick.
	 */
	public void setListItemCLickListener(ViewPointProxy selectCityProxy) {
		if (grid != null) {
			grid.setOnItemClickListener(selectCityProxy);
		}
	}

	/**
	 * Returns the photo id at a grid position; a position outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public String getSelectPhotoPosition(int position) {
		return photoIds.get(position);
	}

	/**
	 * Falls back to 0 when there are no photos or no grid, so callers can pass the result straight
	 * back when restoring.
	 */
	public int getListOffsetY() {
		return (photoIds != null && photoIds.size() > 0 && grid != null) ? offSetY
				: 0;
	}

	public int getListPos() {
		return scrollPos;
	}

	/**
	 * Relies on the adapter created in initGrid, which the constructor always runs first.
	 */
	public void setMaxSelect(int max) {
		MAX_COUNT = max;
		adapter.setMaxCount(MAX_COUNT);
	}

	@SuppressLint("NewApi")
	public void setListScrollToCache(int pos, int offsetY) {
		if (photoIds != null && photoIds.size() > 0 && grid != null) {
			grid.setSelection(pos);
		}
	}

	OnMeiTuSelectPicBtnClickListener onBtnClickListener;

	public interface OnMeiTuSelectPicBtnClickListener {
		void onCancelClickLinister();
		void onOkClickLinister();
	}

	public void setOnMeiTuSelectPicBtnClickListener(OnMeiTuSelectPicBtnClickListener l) {
		onBtnClickListener = l;
	}

	/**
	 * Cancel only forwards to the listener. OK first writes the selection to the database and then
	 * forwards, so the listener can read the saved rows.
	 */
	@Override
	public void onClick(View v) {
		if (v == cancelbtn && onBtnClickListener != null) {
			onBtnClickListener.onCancelClickLinister();
		}
		if (v == okbtn) {
			selectPics.clear();
			selectPics = adapter.getSelectPic();
			DbHelper dbhelp = new DbHelper(screenInfo.context);
			MeiTuDbUtil mtspdu = new MeiTuDbUtil(screenInfo.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
			// Each selected position indexes both lists. For example, position 3 saves photoIds[3]
			// as the small photo id and imagePaths[3] as the big photo path, one row per selected
			// photo.
			for(int i=0;i<selectPics.size();i++) {
				MeiTuSelectedPhotoObject obj = new MeiTuSelectedPhotoObject();
				obj.smallPhotoId = photoIds.get(selectPics.get(i));
				obj.bigPhotoPath = imagePaths.get(selectPics.get(i));
				mtspdu.saveSelectedPhoto(obj);
			}
			if (onBtnClickListener != null) {
				onBtnClickListener.onOkClickLinister();
			}
		}
	}

	/**
	 * Passes the tapped position to the adapter, which handles toggling and the selection limit.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.setCheckPic(position);
	}
}

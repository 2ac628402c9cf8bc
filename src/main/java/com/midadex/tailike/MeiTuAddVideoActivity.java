/*
 * Lets the user gather up to six photos into a working list stored in the database's
 * selected-photo table, reorder or delete them, pick a theme and save everything as a new video
 * record. A navigation bar sits above a content area, and gotoAddVideo, gotoMeiTuSelectTheme and
 * gotoSelectPhoto each replace the single child of contentLay, rewire the bar's left and right
 * proxies and record the shown view in nowView. The Mode field decides what the add-video layout's
 * buttons and tiles do. selectPics and MAX_COUNT are reread from the database by
 * refreshSelectPhoto whenever the add-video screen is built or the activity resumes. Photos come
 * from the in-app picker or from the camera, whose shot is read back as the newest media store
 * image.
 */
package com.midadex.tailike;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.layout.MeiTuAddVideoLayout;
import com.midadex.tailike.layout.MeiTuSelectPhotoLayout;
import com.midadex.tailike.layout.MeiTuSelectThemeLayout;
import com.midadex.tailike.layout.NavigationBar;
import com.midadex.tailike.layout.proxy.ButtomItemDialogProxy;
import com.midadex.tailike.layout.proxy.NavigationButtonProxy;
import com.google.android.youtube.player.YouTubeBaseActivity;

import dbhelper.DbHelper;
import dbhelper.dbobject.MeiTuMyVideoObject;
import dbhelper.dbobject.MeiTuSelectedPhotoObject;
import dbhelper.dbutil.MeiTuDbUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import util.DialogUtil;

public class MeiTuAddVideoActivity extends YouTubeBaseActivity {

	private static final String TAG = MeiTuAddVideoActivity.class
			.getSimpleName();
	/**
	 * Mode values: ADD_VIDEO is the normal state; DELETE_PIC and SORT_PIC are edit states entered
	 * from the layout's delete and sort buttons.
	 */
	private static final Integer ADD_VIDEO = 1;
	private static final Integer DELETE_PIC = 2;
	private static final Integer SORT_PIC = 3;

	/**
	 * screenInfo.context supplies strings, dialogs and database helpers, and real_height scales
	 * every height against a 1920-pixel design.
	 */
	ScreenInfoUtil screenInfo;
	NavigationBar navigationBar;
	MeiTuAddVideoLayout meiTuAddVideoLayout;
	LinearLayout bkLay, contentLay;
	/**
	 * The view currently inside contentLay; handlers test its type before casting, so a tap meant
	 * for another screen does nothing.
	 */
	View nowView;
	Dialog getPhotoDialog;
	/**
	 * Mode is an int, so comparing it with the Integer constants unboxes them and compares
	 * numbers.
	 */
	int Mode = ADD_VIDEO;

	/**
	 * Mirrors the selected-photo table in its stored order, so index i is also tile i of the
	 * add-video layout.
	 */
	ArrayList<MeiTuSelectedPhotoObject> selectPics = new ArrayList<MeiTuSelectedPhotoObject>();
	/**
	 * Free slots left, set to 6 minus the number of selected photos and passed to the picker as
	 * its limit; with 2 photos it is 4.
	 */
	int MAX_COUNT = 6;

	NavigationButtonProxy backTKLikeProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}

		@Override
		public void onTouchDown(View v) {
			// finish is overridden below, so leaving this way fades out.
			MeiTuAddVideoActivity.this.finish();
		}
	};

	NavigationButtonProxy gotoAddVideoProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchUp(View v) {

		}

		@Override
		public void onTouchMove(View v) {

		}

		@Override
		public void onTouchDown(View v) {

			MeiTuAddVideoActivity.this.gotoAddVideo();
		}
	};

	NavigationButtonProxy gotoMeiTuSelectTheme = new NavigationButtonProxy() {
		@Override
		public void onTouchUp(View v) {

		}

		@Override
		public void onTouchMove(View v) {

		}

		@Override
		public void onTouchDown(View v) {

			MeiTuAddVideoActivity.this.gotoMeiTuSelectTheme();
		}
	};

	NavigationButtonProxy gotoAddTheme = new NavigationButtonProxy() {
		@Override
		public void onTouchUp(View v) {

		}

		@Override
		public void onTouchMove(View v) {

		}

		@Override
		public void onTouchDown(View v) {

			// Acts only while the theme screen is shown.
			if (nowView instanceof MeiTuSelectThemeLayout) {

				final DialogUtil du = new DialogUtil(screenInfo.context);
				int iconRes = ((MeiTuSelectThemeLayout) nowView).getCurrentThemeIconRes();
				du.showMeiTuAddThemeDialog(iconRes,
						new DialogUtil.DialogMeiTuAddThemeBtnProxy() {

							@Override
							public void onDialogOkClick(String themeName) {

								MeiTuMyVideoObject videoObj = ((MeiTuSelectThemeLayout) nowView)
										.getMyVideoObj();
								Calendar calendar = Calendar.getInstance();
								// The current time in milliseconds, as text, becomes the id that
								// ties the video record to its photo rows.
								videoObj.sid = calendar.getTimeInMillis() + "";

								// A blank name is replaced by the creation-date label, a space and
								// colon, and today's date formatted as yyyy/MM/dd.
								if (themeName.equals("")) {
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy/MM/dd");
									String dts = sdf.format(calendar.getTime());
									videoObj.videoName = screenInfo.context.getString(R.string.mei_create_date) 
											 +" :"+ dts;
								} else {
									videoObj.videoName = themeName;
								}

								DbHelper dbhelp = new DbHelper(
										screenInfo.context);
								MeiTuDbUtil mtdu = new MeiTuDbUtil(
										screenInfo.context,
										dbhelp.getWritableDatabase(),
										dbhelp.getReadableDatabase());
								// The video is saved first, then each photo gets its sid and its
								// list position as sortId, so the current list order becomes the
								// video's photo order; the working table is then emptied so the
								// next session starts blank.
								mtdu.saveMyVideo(videoObj);

								for (int i = 0; i < selectPics.size(); i++) {

									selectPics.get(i).sid = videoObj.sid;
									selectPics.get(i).sortId = i;
									mtdu.saveMyVideoPhotoList(selectPics.get(i));
								}
								mtdu.deleteAllPhoto();

								// This activity finishes after opening the video list, so going
								// back does not return to the emptied editor.
								Intent in = new Intent();
								in.setClass(MeiTuAddVideoActivity.this,
										MeiTuMyVideoActivity.class);
								MeiTuAddVideoActivity.this.startActivity(in);
								MeiTuAddVideoActivity.this.finish();
							}

							@Override
							public void onDialogCancelClick() {

							}
						});
			}
		}
	};

	MeiTuAddVideoLayout.OnBtnClickListener meiTuAddVideoBtnClickListener = new MeiTuAddVideoLayout.OnBtnClickListener() {

		@Override
		public void onBtnClick(MeiTuAddVideoLayout.ClickType clickType) {

			switch (clickType) {
			// In ADD_VIDEO the sort button enters SORT_PIC and turns the sort and delete buttons
			// into cancel and ok; pressed again in either edit mode it acts as cancel, and
			// rebuilding the layout drops all marks.
			case sort:

				if (nowView instanceof MeiTuAddVideoLayout) {
					if (Mode == ADD_VIDEO) {
						Mode = SORT_PIC;
						navigationBar.setLeftBk(R.drawable.nav_back);
						navigationBar.setLeftProxy(gotoAddVideoProxy);
						navigationBar.clearRightBk();
						navigationBar.setRightProxy(null);
						((MeiTuAddVideoLayout) nowView)
								.setSortBtnImage(R.drawable.icon_picdeco_cancel);
						((MeiTuAddVideoLayout) nowView)
								.setDeleteBtnImage(R.drawable.icon_picdeco_ok);
						((MeiTuAddVideoLayout) nowView)
								.setSortBtnText(screenInfo.context.getString(R.string.cancel));
						((MeiTuAddVideoLayout) nowView)
								.setDeleteBtnText(screenInfo.context.getString(R.string.ok));
					} else {
						Mode = ADD_VIDEO;
						gotoAddVideo();
					}
				}

				break;
			// In ADD_VIDEO this enters DELETE_PIC; in either edit mode the delete button is the ok
			// button and commits.
			case delete:

				if (nowView instanceof MeiTuAddVideoLayout) {
					if (Mode == ADD_VIDEO) {
						Mode = DELETE_PIC;
						navigationBar.setLeftBk(R.drawable.nav_back);
						navigationBar.setLeftProxy(gotoAddVideoProxy);
						navigationBar.clearRightBk();
						navigationBar.setRightProxy(null);
						((MeiTuAddVideoLayout) nowView)
								.setSortBtnImage(R.drawable.icon_picdeco_cancel);
						((MeiTuAddVideoLayout) nowView)
								.setDeleteBtnImage(R.drawable.icon_picdeco_ok);
						((MeiTuAddVideoLayout) nowView)
								.setSortBtnText(screenInfo.context.getString(R.string.cancel));
						((MeiTuAddVideoLayout) nowView)
								.setDeleteBtnText( screenInfo.context.getString(R.string.ok));
					} else if (Mode == DELETE_PIC) {

						// Each tile whose delete mark shows has its row removed by id; this works
						// because tile i and selectPics index i are the same photo.
						for (int i = 0; i < selectPics.size(); i++) {
							if (((MeiTuAddVideoLayout) nowView)
									.checkDeleteIsShow(i)) {

								DbHelper dbhelp = new DbHelper(
										screenInfo.context);
								MeiTuDbUtil mtdu = new MeiTuDbUtil(
										screenInfo.context,
										dbhelp.getWritableDatabase(),
										dbhelp.getReadableDatabase());
								mtdu.deletePhotoFromId(selectPics.get(i).id
										+ "");
							}
						}

						// gotoAddVideo rereads the table, so the removed photos vanish from
						// selectPics and MAX_COUNT grows.
						Mode = ADD_VIDEO;
						gotoAddVideo();
					} else if (Mode == SORT_PIC) {

						// sortList holds selectPics indexes in the order the user tapped them;
						// untapped photos follow in their old order. With 4 photos and taps on 2
						// then 0 the new order is 2, 0, 1, 3.
						ArrayList<Integer> sortList = ((MeiTuAddVideoLayout) nowView)
								.getSortList();
						ArrayList<MeiTuSelectedPhotoObject> newSelectPics = new ArrayList<MeiTuSelectedPhotoObject>();

						if (sortList != null && sortList.size() > 0) {

							for (int i = 0; i < sortList.size(); i++) {
								newSelectPics.add(selectPics.get(sortList
										.get(i)));
							}

							for (int i = 0; i < selectPics.size(); i++) {
								if (!newSelectPics.contains(selectPics.get(i))) {
									newSelectPics.add(selectPics.get(i));
								}
							}

							DbHelper dbhelp = new DbHelper(screenInfo.context);
							MeiTuDbUtil mtdu = new MeiTuDbUtil(
									screenInfo.context,
									dbhelp.getWritableDatabase(),
									dbhelp.getReadableDatabase());
							// The table is cleared and rewritten in the new order, since its
							// stored order is what selectPics is loaded in; an empty sortList
							// leaves it untouched.
							mtdu.deleteAllPhoto();

							for (MeiTuSelectedPhotoObject obj : newSelectPics) {
								mtdu.saveSelectedPhoto(obj);
							}
						}

						Mode = ADD_VIDEO;
						gotoAddVideo();
					}
				}

				break;
			// In ADD_VIDEO, tile k (counting from 1) opens the photo source dialog only while
			// fewer than k photos are selected: with 2 photos MAX_COUNT is 4, so tiles 3 to 6 open
			// it and tiles 1 and 2 do not. In edit modes a tile passes its 0-based index to the
			// layout only if a photo sits there.
			case pic01:
				if (Mode == ADD_VIDEO && MAX_COUNT > 5) {
					getPhotoDialog();
				}
				if (Mode == DELETE_PIC && selectPics.size() > 0) {
					((MeiTuAddVideoLayout) nowView).setDeleteBtnClick(0);
				}
				if (Mode == SORT_PIC && selectPics.size() > 0) {
					((MeiTuAddVideoLayout) nowView).setSortBtnClick(0);
				}
				break;
			case pic02:
				if (Mode == ADD_VIDEO && MAX_COUNT > 4) {
					getPhotoDialog();
				}
				if (Mode == DELETE_PIC && selectPics.size() > 1) {
					((MeiTuAddVideoLayout) nowView).setDeleteBtnClick(1);
				}
				if (Mode == SORT_PIC && selectPics.size() > 1) {
					((MeiTuAddVideoLayout) nowView).setSortBtnClick(1);
				}
				break;
			case pic03:
				if (Mode == ADD_VIDEO && MAX_COUNT > 3) {
					getPhotoDialog();
				}
				if (Mode == DELETE_PIC && selectPics.size() > 2) {
					((MeiTuAddVideoLayout) nowView).setDeleteBtnClick(2);
				}
				if (Mode == SORT_PIC && selectPics.size() > 2) {
					((MeiTuAddVideoLayout) nowView).setSortBtnClick(2);
				}
				break;
			case pic04:
				if (Mode == ADD_VIDEO && MAX_COUNT > 2) {
					getPhotoDialog();
				}
				if (Mode == DELETE_PIC && selectPics.size() > 3) {
					((MeiTuAddVideoLayout) nowView).setDeleteBtnClick(3);
				}
				if (Mode == SORT_PIC && selectPics.size() > 3) {
					((MeiTuAddVideoLayout) nowView).setSortBtnClick(3);
				}
				break;
			case pic05:
				if (Mode == ADD_VIDEO && MAX_COUNT > 1) {
					getPhotoDialog();
				}
				if (Mode == DELETE_PIC && selectPics.size() > 4) {
					((MeiTuAddVideoLayout) nowView).setDeleteBtnClick(4);
				}
				if (Mode == SORT_PIC && selectPics.size() > 4) {
					((MeiTuAddVideoLayout) nowView).setSortBtnClick(4);
				}
				break;
			case pic06:
				if (Mode == ADD_VIDEO && MAX_COUNT > 0) {
					getPhotoDialog();
				}
				if (Mode == DELETE_PIC && selectPics.size() > 5) {
					((MeiTuAddVideoLayout) nowView).setDeleteBtnClick(5);
				}
				if (Mode == SORT_PIC && selectPics.size() > 5) {
					((MeiTuAddVideoLayout) nowView).setSortBtnClick(5);
				}
				break;
			}
		}
	};

	MeiTuSelectPhotoLayout.OnMeiTuSelectPicBtnClickListener onSelectPicBtnClickListener = new MeiTuSelectPhotoLayout.OnMeiTuSelectPicBtnClickListener() {

		// Both ok and cancel return to the add-video screen, where the list is reread from the
		// database rather than taken from the picker.
		@Override
		public void onOkClickLinister() {
			selectPics = selectPics;
			MeiTuAddVideoActivity.this.gotoAddVideo();
		}

		@Override
		public void onCancelClickLinister() {
			MeiTuAddVideoActivity.this.gotoAddVideo();
		}
	};

	/**
	 * The bottom dialog's first item opens the camera, the second the in-app picker; each choice
	 * then closes the dialog kept in getPhotoDialog.
	 */
	ButtomItemDialogProxy buttomDialogProxy = new ButtomItemDialogProxy() {
		@Override
		public void okfirst() {
			clickCamera();
			if (getPhotoDialog != null) {
				getPhotoDialog.dismiss();
			}
		}

		@Override
		public void oksecond() {
			clickPhoto();
			if (getPhotoDialog != null) {
				getPhotoDialog.dismiss();
			}
		}

		@Override
		public void cancel() {
			if (getPhotoDialog != null) {
				getPhotoDialog.dismiss();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		screenInfo = new ScreenInfoUtil(this);
		navigationBar = new NavigationBar(this);

		bkLay = new LinearLayout(screenInfo.context);
		RelativeLayout.LayoutParams kk = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		bkLay.setLayoutParams(kk);
		bkLay.setOrientation(LinearLayout.VERTICAL);
		// The vertical root holds the bar at 150/1920 and the content at 1770/1920 of the real
		// height, together the full screen; on a 1280-pixel screen that is 100 and 1180.
		setContentView(bkLay);

		LinearLayout.LayoutParams fl = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				(int) (150.0 * screenInfo.real_height / 1920.0));
		navigationBar.setLayoutParams(fl);
		bkLay.addView(navigationBar);

		contentLay = new LinearLayout(screenInfo.context);
		LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (1770.0 * screenInfo.real_height / 1920.0));
		contentLay.setLayoutParams(contentLp);
		bkLay.addView(contentLay);

		gotoAddVideo();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Rereads the list so changes made while another activity was in front appear on the
		// tiles.
		refreshSelectPhoto();
	}

	private void refreshSelectPhoto() {

		// Only the add-video layout can show the list, so on other screens nothing is reloaded.
		if (nowView instanceof MeiTuAddVideoLayout) {

			DbHelper dbhelp = new DbHelper(screenInfo.context);
			MeiTuDbUtil mtspdu = new MeiTuDbUtil(screenInfo.context,
					dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
			selectPics.clear();
			// The field is replaced by the database result, and MAX_COUNT is derived from its new
			// size.
			selectPics = mtspdu.getAllSelectedPhotoList();
			((MeiTuAddVideoLayout) nowView).refreshSelectedPhoto(selectPics);
			MAX_COUNT = 6 - selectPics.size();
		}
	}

	private void gotoAddVideo() {

		// Every screen switch builds a fresh layout, so marks and state from the previous screen
		// are lost.
		contentLay.removeAllViews();
		navigationBar.setLeftBk(R.drawable.nav_back);
		navigationBar.setLeftProxy(backTKLikeProxy);
		navigationBar.setRightBk(R.drawable.nav_next);
		navigationBar.setRightProxy(gotoMeiTuSelectTheme);
		meiTuAddVideoLayout = new MeiTuAddVideoLayout(this);
		LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (1770.0 * screenInfo.real_height / 1920.0));
		meiTuAddVideoLayout.setLayoutParams(lll);
		meiTuAddVideoLayout.setOnBtnClickListener(meiTuAddVideoBtnClickListener);
		nowView = meiTuAddVideoLayout;
		contentLay.addView(meiTuAddVideoLayout);

		// Must follow the nowView assignment, because refreshSelectPhoto checks nowView's type.
		refreshSelectPhoto();
	}

	/**
	 * Theme screen: the left button returns to the editor and the right one runs gotoAddTheme to
	 * name and save the video.
	 */
	private void gotoMeiTuSelectTheme() {

		contentLay.removeAllViews();
		navigationBar.setLeftBk(R.drawable.nav_back);
		navigationBar.setLeftProxy(gotoAddVideoProxy);
		navigationBar.setRightBk(R.drawable.nav_next);
		navigationBar.setRightProxy(gotoAddTheme);
		MeiTuSelectThemeLayout mtstl = new MeiTuSelectThemeLayout(this);
		LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (1770.0 * screenInfo.real_height / 1920.0));
		mtstl.setLayoutParams(lll);
		nowView = mtstl;
		contentLay.addView(mtstl);
	}

	/**
	 * Picker screen: the right button is hidden, and the picker is limited to the free slots in
	 * MAX_COUNT.
	 */
	private void gotoSelectPhoto() {

		contentLay.removeAllViews();
		navigationBar.setLeftBk(R.drawable.nav_back);
		navigationBar.setLeftProxy(gotoAddVideoProxy);
		navigationBar.clearRightBk();
		navigationBar.setRightProxy(null);

		MeiTuSelectPhotoLayout meiTuSelectPhotoLayout = new MeiTuSelectPhotoLayout(
				this);
		LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (1770.0 * screenInfo.real_height / 1920.0));
		meiTuSelectPhotoLayout.setLayoutParams(lll);
		meiTuSelectPhotoLayout
				.setOnMeiTuSelectPicBtnClickListener(onSelectPicBtnClickListener);
		meiTuSelectPhotoLayout.setMaxSelect(MAX_COUNT);
		nowView = meiTuSelectPhotoLayout;
		contentLay.addView(meiTuSelectPhotoLayout);

	}

	/**
	 * Shows the bottom item dialog and keeps it in getPhotoDialog so buttomDialogProxy can dismiss
	 * it.
	 */
	private void getPhotoDialog() {

		DialogUtil du = new DialogUtil(screenInfo.context);
		ArrayList<String> data = new ArrayList<String>();
		data.add(screenInfo.context.getString(R.string.intent_camera));
		data.add(screenInfo.context.getString(R.string.intent_album));
		getPhotoDialog = du.showButtomItemDialog(buttomDialogProxy);
	}

	private void clickPhoto() {
		gotoSelectPhoto();
	}

	/**
	 * Request code for the camera intent.
	 */
	private static final int CAMERA = 20001;
	/** The gallery row the camera writes its photo into. */
	private Uri cameraUri;

	private void clickCamera() {

		Intent intent_camera = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// A camera given no place to write may return only a thumbnail and add nothing to the
		// gallery, so the photo gets a new gallery row of its own, the newest one.
		cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		// The result arrives in onActivityResult.
		startActivityForResult(intent_camera, CAMERA);
	}

	// Stores the newest image in the media store as a selected photo.
	private int getLastImageId() {
		// Stays 0 when the media store holds no images.
		int id = 0;

		final String[] projection = { MediaStore.Images.ImageColumns._ID,
				MediaStore.Images.ImageColumns.DATA };
		final String selection = null; 
		final String[] selectionArgs = null; 
		// Sorting by _ID descending puts the newest image first, which is the row clickCamera
		// inserted for the shot.
		final String sortOrder = MediaStore.Images.ImageColumns._ID + " DESC";

		ContentResolver cr = screenInfo.context.getContentResolver();

		Cursor imageCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, selection, selectionArgs, sortOrder);

		// Only the first row is read; each branch closes the cursor.
		if (imageCursor.moveToFirst()) {
			id = imageCursor.getInt(imageCursor
					.getColumnIndex(MediaStore.Images.ImageColumns._ID));
			String fullPath = imageCursor.getString(imageCursor
					.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
			Log.d(TAG, "getLastImageId::id " + id);
			Log.d(TAG, "getLastImageId::path " + fullPath);
			
			imageCursor.close();

			DbHelper dbhelp = new DbHelper(screenInfo.context);
			MeiTuDbUtil mtspdu = new MeiTuDbUtil(screenInfo.context,
					dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
			MeiTuSelectedPhotoObject obj = new MeiTuSelectedPhotoObject();
			// The media store id is kept as text in smallPhotoId, and the file path from the DATA
			// column goes into bigPhotoPath.
			obj.smallPhotoId = id + "";
			obj.bigPhotoPath = fullPath;
			mtspdu.saveSelectedPhoto(obj);

			// Updates the tiles and MAX_COUNT if the add-video screen is showing.
			refreshSelectPhoto();
		} else {
			imageCursor.close();
		}

		return id;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result is taken as a camera shot and the newest image is added to the selection.
		if (resultCode == RESULT_OK) {
			getLastImageId();
		} else if (cameraUri != null) {
			// no photo was taken: its empty gallery row goes again
			getContentResolver().delete(cameraUri, null, null);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so every way of closing this activity fades instead of using
		// the default transition.
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}

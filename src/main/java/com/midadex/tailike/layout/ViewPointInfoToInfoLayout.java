/*
 * Builds a vertical detail screen for one ViewPoint. At the top is a header cell with photo,
 * weather, distance, travel times and a favorite toggle. Below it a scroll view holds a
 * description built from the view point's fields and a row of three buttons. Construction reads
 * local weather and favorite status from the database, initView lays out the children, and
 * dispatchDraw paints a background bitmap beneath them. Taps in the scroll view are hit-tested to
 * toggle the description or report Map, Tele or Share through OnBtnClickListener. Favorite changes
 * go through a confirmation dialog that updates the database, and flag setters with getters record
 * which screen opened this one and carry its trip or city data back.
 */
package com.midadex.tailike.layout;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.service.HttpService;
import com.midadex.androidcommonlib.service.allabstract.PostJsonProxy;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.ViewPointCell;
import com.midadex.tailike.cell.ViewPointInfoCellBoxButtom;
import com.midadex.tailike.cell.ViewPointInfoCellBoxContent;
import com.midadex.tailike.cell.ViewPointInfoCellBoxTop;
import com.midadex.tailike.cell.ViewPointInfoCellNearTop;
import com.midadex.tailike.cell.ViewPointInfoScrollView;
import com.midadex.tailike.cell.object.SuggestTripObj;
import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.dialog.FavoriteDialogView;
import com.midadex.tailike.dialog.LoadingDialogView;
import com.midadex.tailike.enums.WalkType;
import com.midadex.tailike.enums.WeatherType;
import com.midadex.tailike.layout.adapter.ViewPointInfoSearchAdapter;
import com.midadex.tailike.layout.viewpointcell.AssessCell;
import com.midadex.tailike.layout.viewpointcell.ButtonCell;
import com.midadex.tailike.layout.viewpointcell.InfoCell;
import com.midadex.tailike.layout.viewpointcell.ListCell;
import com.google.gson.Gson;

import dbhelper.DbHelper;
import dbhelper.dbobject.FavoriteObject;
import dbhelper.dbobject.TabTripDayObject;
import dbhelper.dbobject.TabTripListObject;
import dbhelper.dbobject.WeatherDbObject;
import dbhelper.dbutil.FavoriteDbUtil;
import dbhelper.dbutil.TabTripPlanDbUtil;
import dbhelper.dbutil.ViewPointDbUtil;
import dbhelper.dbutil.WeatherDbUtil;

import gson.CityTravelListObject;
import gson.SearchJson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import util.ImageLoader;
import util.MapDistanceUtil;
import util.SearchUtil;
import util.WeatherComUtil;

public class ViewPointInfoToInfoLayout extends LinearLayout {
	private String TAG = "ViewPointInfoLayout";
	ViewPointCell vpc;
	ViewPointInfoCellBoxContent vpicbc;
	ViewPointInfoCellBoxButtom vpicbb;
	ViewPointInfoScrollView bkScroll;
	AssessCell assessCell;
	Bitmap bkbmp;
	Rect bkbmpRect = new Rect();

	ListCell listCell;
	ButtonCell buttonCell;
	InfoCell infoCell;
	TextView infoText;

	boolean isOpenInfo = false;

	Dialog favoriteDialog;
	/**
	 * True while a favorite row exists for vp.id. It is set from the database in initView and
	 * flipped by the favorite dialog's OK branch, which also decides whether that branch adds or
	 * removes.
	 */
	boolean isFavor = false;

	CityTravelListObject cityObject;

	/**
	 * Origin markers for callers to query later. Every setter below only sets one to true and
	 * nothing in this class resets them, so once set a flag stays set for the life of the view.
	 */
	boolean comeFromTabTripPlan = false;
	boolean comeFromViewPoint = false;
	boolean comeFromHotel = false;
	boolean comeFromRestaurant = false;
	boolean comeFromSearch = false;
	boolean comeFromFavorite = false;
	boolean comeFromGiftList = false;

	boolean comFromCityTravelInfo = false;

	boolean comeFromSupTripInfo = false;

	boolean comFromShopping = false;

	SuggestTripObj subTrip;
	ImageView im;
	LinearLayout bkLay;
	/**
	 * Day of the suggested trip this view was opened from. It stays 1 unless
	 * setComeFromSupTripInfo supplies another.
	 */
	int subTripCurrentDay = 1;

	TabTripDayObject day;
	TabTripListObject ttlo;

	Dialog dialog;

	/**
	 * Holds a view point handed in by the caller so it can be returned unchanged by
	 * getViewPointToBack.
	 */
	ViewPoint backvp;

	/**
	 * Placeholder photo for the header cell, sized to the header's width and its 480/1920 share of
	 * the real height.
	 */
	Bitmap back;

	public enum ClickType {
		Map, Tele, Share
	};

	public interface OnBtnClickListener {
		public void onBtnClick(ClickType ct);
	};

	/**
	 * Receives Map, Tele and Share taps from the scroll gesture handler. Each dispatch checks it
	 * for null first, so leaving it unset only makes button taps do nothing.
	 */
	OnBtnClickListener OnBtnClickListener;

	public void setOnBtnClickListener(OnBtnClickListener l) {
		OnBtnClickListener = l;
	}

	ViewPoint vp;

	ScreenInfoUtil screenInfo;

	boolean comFromShare = false;

	public ViewPointInfoToInfoLayout(Context context, ViewPoint vp) {
		this(context, null, vp);
	}

	/**
	 * Sets vp and both bitmaps before initView, because initView reads vp's fields and passes back
	 * to the header cell as its background.
	 */
	public ViewPointInfoToInfoLayout(Context context, AttributeSet attrs,
			ViewPoint vp) {
		super(context, attrs);
		screenInfo = new ScreenInfoUtil(context);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setOrientation(VERTICAL);

		// The blank background is decoded at the screen width and the height minus the status bar
		// and a further 160/1920 of the real height. On a 1080x1920 screen with a 60-pixel status
		// bar that is 1080x1700.
		bkbmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(getResources(),
				R.drawable.bg_blank, (int) (screenInfo.width * 1080 / 1080.0),
				(int) (screenInfo.height - screenInfo.getStatusBarHeight() - screenInfo.real_height * 160 / 1920.0));

		// The draw rectangle spans the full height minus the status bar (1080x1860 in the same
		// example), so dispatchDraw scales the decoded bitmap up to fill it.
		bkbmpRect.set(0, 0, (int) (screenInfo.width * 1080 / 1080.0),
				(int) (screenInfo.height - screenInfo.getStatusBarHeight()));

		this.vp = vp;

		back = ZoomBitmapUtil.decodeSampledBitmapFromResource(screenInfo.context.getResources(),
				R.drawable.pic_default_attractions, (int) (screenInfo.width), (int) (screenInfo.real_height * 480 / 1920.0));

		// The sampled decode can come back at a different size, so the bitmap is zoomed to exactly
		// the header cell's dimensions.
		back = ZoomBitmapUtil.zoomBitmap(back, (int) (screenInfo.width), (int) (screenInfo.real_height * 480 / 1920.0));

		initView();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawing the background before super.dispatchDraw keeps it underneath every child view.
		canvas.drawBitmap(bkbmp, null, bkbmpRect, null);
		super.dispatchDraw(canvas);
	}

	private void initView() {

		cityObject = new CityTravelListObject();
		WeatherDbObject wdo = new WeatherDbObject();

		DbHelper db = new DbHelper(screenInfo.context);
		WeatherDbUtil wdu = new WeatherDbUtil(screenInfo.context,
				db.getWritableDatabase(), db.getReadableDatabase());

		// Falls back to 100 when ZipCode is missing or not a number, so the weather lookup always
		// gets a zip code to map to a city.
		int zip = 100;
		try {
			zip = Integer.parseInt(vp.ZipCode);
		} catch (Exception e) {
		}

		// The zip code is mapped to a city, and that city's stored weather gives the temperature
		// and weather code for the header.
		wdo = wdu.searchWeather(WeatherComUtil.compareCityWithZipCode(zip));

		vp.temp = wdo.weatherC;
		// Weather codes below 12 show Cloud, 12 through 36 show Raining, and 37 or higher show
		// Sunny. For example, code 20 maps to Raining.
		if (wdo.weatherType < 12) {
			vp.weatherType = WeatherType.Cloud;
		} else if (wdo.weatherType >= 12 && wdo.weatherType < 37) {
			vp.weatherType = WeatherType.Raining;
		} else {
			vp.weatherType = WeatherType.Sunny;
		}

		// This helper is closed before the favorite check opens its own DbHelper below.
		db.close();

		vpc = new ViewPointCell(screenInfo.context);
		LayoutParams lll = new LayoutParams((int) (screenInfo.width),
				(int) (screenInfo.real_height * 480 / 1920.0));
		// The top margin is 15 design pixels scaled to the real height, e.g. 15 pixels on a
		// 1920-pixel screen.
		lll.setMargins(0, (int) (15 * screenInfo.real_height / 1920.0), 0, 0);
		vpc.setLayoutParams(lll);
		addView(vpc);
		vpc.setBackgroundBitmap(back);
		vpc.setWeather(vp.temp);
		vpc.setName(vp.name);
		vpc.setDis(vp.dis);
		vpc.setWalkTime(vp.walktime);
		vpc.setTaxiTime(vp.cartime);
		// Starts as not favorite; the favorite check below turns it on if a row exists.
		vpc.setFavoriteMode(false);
		vpc.setWeatherType(vp.weatherType);

		vpc.postInvalidate();

		ImageLoader im = ImageLoader.getInstance(screenInfo.context);

		DbHelper dbhelp = new DbHelper(screenInfo.context);
		FavoriteDbUtil fdu = new FavoriteDbUtil(screenInfo.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		// Decides the initial favorite state shown on the header and held in isFavor.
		boolean isExist = fdu.checkExistWithId(vp.id);

		Log.e(TAG, "info id : " + vp.id);

		if (isExist) {
			vpc.setFavoriteMode(true);
			isFavor = true;
		}

		dbhelp.close();

		// When the view point has photos, the first one is loaded asynchronously into the header
		// cell at header size and replaces the placeholder. With no photos the placeholder stays.
		if (vp.POIPhoto.size() > 0) {
			im.addTask(vp.POIPhoto.get(0), vpc,
					(int) (screenInfo.width ),
					(int) (screenInfo.real_height * 480 / 1920.0));
		}

		vpc.setOnBtnClickListener(onFavoriteClickListener);

		// Only "Scene" view points show a walk type. TourLevel 1, 2 and 3 map to City, Luxy and
		// Outside. A level of 0, any other number, or an unparsable value gives None.
		if (!"Scene".equals(vp.category)) {
			vpc.setWalkType(WalkType.None);
		} else {
			try {
				int lv = Integer.parseInt(vp.TourLevel);
				switch (lv) {
				case 0:
					vpc.setWalkType(WalkType.None);
					break;
				case 1:
					vpc.setWalkType(WalkType.City);
					break;
				case 2:
					vpc.setWalkType(WalkType.Luxy);
					break;
				case 3:
					vpc.setWalkType(WalkType.Outside);
					break;
				default:
					Log.e(TAG, "walktype null");
					vpc.setWalkType(WalkType.None);
					break;
				}
			} catch (Exception e) {
				vpc.setWalkType(WalkType.None);
			}
		}


		// bkLay stacks the top box, description box and button box, and becomes the single child
		// of the scroll view.
		bkLay = new LinearLayout(screenInfo.context);
		LayoutParams lll1 = new LayoutParams((int) (screenInfo.width), LayoutParams.WRAP_CONTENT);
		bkLay.setOrientation(VERTICAL);
		bkLay.setGravity(Gravity.CENTER);

		bkLay.setLayoutParams(lll1);

		ViewPointInfoCellBoxTop vic = new ViewPointInfoCellBoxTop(
				screenInfo.context);
		LayoutParams lll2 = new LayoutParams(
				(int) (screenInfo.width * 980 / 1080.0),
				(int) (screenInfo.real_height * 110 / 1920.0));
		// A 40-pixel top margin plus the 110-pixel top box puts the description box at 150 design
		// pixels inside the scroll content. The tap handler relies on this offset.
		lll2.setMargins(0, (int) (40 * screenInfo.real_height / 1920.0), 0, 0);
		vic.setLayoutParams(lll2);

		bkLay.addView(vic);

		vpicbc = new ViewPointInfoCellBoxContent(screenInfo.context);

		LayoutParams lll3 = new LayoutParams(
				(int) (screenInfo.width * 980 / 1080.0),
				(int) (screenInfo.real_height * 460 / 1920.0));
		vpicbc.setLayoutParams(lll3);

		// Each non-empty contact field is appended after a blank line as a localized label, a
		// colon, a newline and the value. With only Tel set, the text becomes the description, a
		// blank line, the label, and the number.
		String description = vp.description;
		if (!vp.Tel.equals("")) {
			description += ("\n\n" + screenInfo.context.getString(R.string.tele) + ":\n" + vp.Tel);
		}
		if (!vp.address.equals("")) {
			description += ("\n\n" + screenInfo.context.getString(R.string.address) + ":\n" + vp.address);
		}
		if (!vp.BusinessHours.equals("")) {
			description += ("\n\n" + screenInfo.context.getString(R.string.business_hours) + ":\n" + vp.BusinessHours);
		}
		if (!vp.TrafficInfo.equals("")) {
			description += ("\n\n" + screenInfo.context.getString(R.string.traffic_info) + ":\n" + vp.TrafficInfo);
		}

		vpicbc.setDescriptionText(description);

		bkLay.addView(vpicbc);

		// Toggles the box's open state once at build time; later taps inside the description area
		// toggle it again.
		vpicbc.openOrCloseText();

		vpicbb = new ViewPointInfoCellBoxButtom(screenInfo.context);
		LayoutParams lll4 = new LayoutParams(
				(int) (screenInfo.width * 980 / 1080.0),
				(int) (screenInfo.real_height * 160 / 1920.0));
		// The 160-pixel button box height and its position right under the description box match
		// the button row band used by the tap handler.
		lll4.setMargins(0, 0, 0, (int) (30 * screenInfo.real_height / 1920.0));
		vpicbb.setLayoutParams(lll4);
		bkLay.addView(vpicbb);

		// Fills the rest of this layout below the header, so the description and buttons scroll
		// while the header stays fixed.
		bkScroll = new ViewPointInfoScrollView(screenInfo.context);
		LayoutParams lll5 = new LayoutParams((int) (screenInfo.width),
				LayoutParams.FILL_PARENT);
		bkScroll.setLayoutParams(lll5);
		bkScroll.addView(bkLay);

		addView(bkScroll);

		// Taps on the scroll view are routed to scrollViewGesture, which maps them onto the
		// description and button areas.
		bkScroll.setOnScrollViewGesture(scrollViewGesture);

	}



	/**
	 * Each call creates a new dialog and replaces favoriteDialog, so dismissFavoriteDialog closes
	 * the most recently shown one. The FavoriteDialogView's OK and CANCEL come back through
	 * onDialogClickListener.
	 */
	public void showFavoriteDialog(String title, String comment) {
		favoriteDialog = new Dialog(screenInfo.context,
				R.style.TransCustomDialog);
		LinearLayout bk = new LinearLayout(screenInfo.context);
		bk.setGravity(Gravity.CENTER);
		FavoriteDialogView view = new FavoriteDialogView(screenInfo.context);
		LayoutParams lll = new LayoutParams(
				(int) (700 * screenInfo.width / 1080.0),
				(int) (460 * screenInfo.real_height / 1920.0));

		view.setLayoutParams(lll);
		bk.addView(view);

		view.setTitle(title);
		view.setComment(comment);
		view.setOnDialogClickListener(onDialogClickListener);

		favoriteDialog.setContentView(bk);

		WindowManager.LayoutParams lp = favoriteDialog.getWindow().getAttributes();

		// Dims the screen behind the dialog to half strength.
		lp.dimAmount = 0.5f;

		favoriteDialog.getWindow().setAttributes(lp);

		favoriteDialog.show();
	}

	/**
	 * OK toggles the stored favorite state. CANCEL and any other dialog type only close the dialog
	 * without touching the database.
	 */
	FavoriteDialogView.OnDialogClickListener onDialogClickListener = new FavoriteDialogView.OnDialogClickListener() {

		@Override
		public void onDialogClick(FavoriteDialogView.DialogType dt) {
			switch (dt) {
			case OK:

				// All three database helpers share one DbHelper, which is closed once the add or
				// remove branch has run.
				DbHelper dbhelp = new DbHelper(screenInfo.context);
				ViewPointDbUtil vpdu = new ViewPointDbUtil(screenInfo.context,
						dbhelp.getWritableDatabase(),
						dbhelp.getReadableDatabase());
				FavoriteDbUtil fdu = new FavoriteDbUtil(screenInfo.context,
						dbhelp.getWritableDatabase(),
						dbhelp.getReadableDatabase());
				FavoriteObject fo = new FavoriteObject();

				TabTripPlanDbUtil ttpdu = new TabTripPlanDbUtil(
						screenInfo.context, dbhelp.getWritableDatabase(),
						dbhelp.getReadableDatabase());

				fo.sceneid = vp.id;
				// Adding stores the whole view point and then a favorite row keyed by its id, so
				// the favorite can refer to a stored view point.
				if (!isFavor) {
					vpdu.writeToDb(vp);
					fdu.writeToDb(fo);
					isFavor = true;
				} else {
					// keep the stored view point if a trip plan still uses it
					boolean isTabExist = ttpdu.checkIsExistWithSceneId(vp.id);
					if (!isTabExist) {
						vpdu.deleteToDbFromId(vp.id);
					}

					fdu.deleteFromDbWithId(fo.sceneid);
					isFavor = false;
				}

				dbhelp.close();
				dismissFavoriteDialog();
				// The header icon is updated only after the database change, so it always shows
				// the new isFavor value.
				vpc.setFavoriteMode(isFavor);

				break;

			case CANCEL:
				dismissFavoriteDialog();
				break;

			default:
				break;
			}
		}
	};

	public void dismissFavoriteDialog() {
		if (favoriteDialog != null) {
			favoriteDialog.dismiss();
		}
	}

	public void setViewPointInfoCellClickListener(ViewPointInfoCellBoxButtom.OnBtnClickListener l) {
	}

	public ViewPoint getViewPoint() {
		return vp;
	}

	public Bitmap getBitmap() {
		return vpc.getBitmap();
	}

	LoadingDialogView cttd;

	/**
	 * Shows a loading dialog that cannot be cancelled by back or an outside touch. It closes
	 * through dismissDialog or when a nearby search succeeds.
	 */
	public void showDialog(String title, String comment, DialogProxy proxy) {
		dialog = new Dialog(screenInfo.context, R.style.TransCustomDialog);

		cttd = new LoadingDialogView(screenInfo.context);

		RelativeLayout.LayoutParams gl = new RelativeLayout.LayoutParams((int) (710 * screenInfo.width / 1080.0),
				(int) (480 * screenInfo.real_height / 1920.0));

		cttd.setLayoutParams(gl);

		dialog.setContentView(cttd);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

		lp.dimAmount = 0.5f;

		// The window is given the same 710x480 design size as the loading view, so the window
		// matches the view.
		lp.width = (int) (710 * screenInfo.width / 1080.0);
		lp.height = (int) (480 * screenInfo.real_height / 1920.0);

		dialog.getWindow().setAttributes(lp);

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		dialog.show();

	}

	public interface DialogProxy {
		public void onDialogClick();
	}

	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Clicking the header's favorite button opens the confirmation dialog. Its title and message
	 * depend on isFavor, and the message is a localized prefix, the view point name and a
	 * localized suffix.
	 */
	ViewPointCell.OnBtnClickListener onFavoriteClickListener = new ViewPointCell.OnBtnClickListener() {

		@Override
		public void onClickFavorite() {
			if (!isFavor) {
				showFavoriteDialog(getResources().getString(R.string.add_favorite), getResources().getString(R.string.add) + vp.name + getResources().getString(R.string.ga));
			} else {
				showFavoriteDialog(getResources().getString(R.string.remove_favorite), getResources().getString(R.string.delete) + vp.name + getResources().getString(R.string.ga));
			}
		}
	};

	ViewPointInfoScrollView.OnScrollViewGesture scrollViewGesture = new ViewPointInfoScrollView.OnScrollViewGesture() {

		@Override
		public void onSingleTapUp(MotionEvent e) {
			// Taps arrive in the scroll view's visible frame, so the scroll offset is added to y
			// to get a position inside the scrollable content.
			float scrolly = bkScroll.getScrollY();

			Log.e(TAG, "scroll y : " + scrolly);

			// hit areas are scaled from a 1080x1920 layout
			float x = e.getX();
			float y = e.getY() + scrolly;

			boolean isTouchXContent = false;
			boolean isTouchYContent = false;

			if (x > (int) (screenInfo.width * 50 / 1080.0)
					&& x < (int) (screenInfo.width * 1030 / 1080.0)) {
				isTouchXContent = true;
			} else {
				isTouchXContent = false;
			}

			int contentHeight = 0;

			// The description area starts at 150 design pixels. When open it ends at 150 plus the
			// text height; when closed it ends at 610, the 150 offset plus the 460-pixel box. On a
			// 1920-pixel screen with the box closed, a tap at content y 400 between x 50 and 1030
			// toggles it.
			if (vpicbc.getIsOpen()) {
				contentHeight = (int) (screenInfo.real_height * 150 / 1920.0)
						+ vpicbc.getTextHeight();
			} else {
				contentHeight = (int) (screenInfo.real_height * 610 / 1920.0);
			}

			if (y > (int) (screenInfo.real_height * 150 / 1920.0)
					&& y < (int) (contentHeight)) {
				isTouchYContent = true;
			} else {
				isTouchYContent = false;
			}

			// The description test runs first, so a tap in that band never reaches the button
			// checks.
			if (isTouchXContent && isTouchYContent) {

				Log.e(TAG, "is open or close content");

				vpicbc.openOrCloseText();
			} else {

				boolean isTouchMapX = false;
				boolean isTouchMapY = false;

				// The button row lies in the 160-pixel band right below contentHeight and is split
				// into three 327-pixel columns: Map from 50 to 377, Tele from 377 to 704 and Share
				// from 704 to 1031. With the box closed, a tap at x 500 and content y 700 reports
				// Tele.
				if (x > (int) (screenInfo.width * 50 / 1080.0)
						&& x < (int) (screenInfo.width * 377 / 1080.0)) {
					isTouchMapX = true;
				} else {
					isTouchMapX = false;
				}

				if (y > (contentHeight)
						&& y < (contentHeight + (int) (screenInfo.real_height * 160 / 1920.0))) {
					isTouchMapY = true;
				} else {
					isTouchMapY = false;
				}

				// A tap in the Map area with no listener set falls through to the later checks,
				// which also fail on their x ranges, so nothing is reported.
				if (isTouchMapX && isTouchMapY && OnBtnClickListener != null) {
					Log.e(TAG, "is open map");
					OnBtnClickListener.onBtnClick(ClickType.Map);
				} else {
					boolean isTouchTeleX = false;
					boolean isTouchTeleY = false;

					if (x > (int) (screenInfo.width * 377 / 1080.0)
							&& x < (int) (screenInfo.width * 704 / 1080.0)) {
						isTouchTeleX = true;
					} else {
						isTouchTeleX = false;
					}

					if (y > (contentHeight)
							&& y < (contentHeight + (int) (screenInfo.real_height * 160 / 1920.0))) {
						isTouchTeleY = true;
					} else {
						isTouchTeleY = false;
					}

					if (isTouchTeleX && isTouchTeleY
							&& OnBtnClickListener != null) {
						Log.e(TAG, "is open tele");
						OnBtnClickListener.onBtnClick(ClickType.Tele);
					} else {
						boolean isTouchShareX = false;
						boolean isTouchShareY = false;

						if (x > (int) (screenInfo.width * 704 / 1080.0)
								&& x < (int) (screenInfo.width * 1031 / 1080.0)) {
							isTouchShareX = true;
						} else {
							isTouchShareX = false;
						}

						if (y > (contentHeight)
								&& y < (contentHeight + (int) (screenInfo.real_height * 160 / 1920.0))) {
							isTouchShareY = true;
						} else {
							isTouchShareY = false;
						}

						if (isTouchShareX && isTouchShareY
								&& OnBtnClickListener != null) {
							Log.e(TAG, "is open map");
							OnBtnClickListener.onBtnClick(ClickType.Share);
						}
					}
				}

			}

		}
	};

	HttpService.PostJsonToUrl suPostJson;

	/**
	 * Cancels the held request, if any, with false passed to cancel.
	 */
	public void cleanAsync() {
		if (suPostJson != null) {
			suPostJson.cancel(false);
		}
	}

	ViewPointInfoSearchAdapter viewPointInfoSearchAdapter;

	/**
	 * Search results for nearby places, sorted by distance. A result list replaces the previous
	 * one instead of being added to it.
	 */
	ArrayList<ViewPoint> datas = new ArrayList<ViewPoint>();

	PostJsonProxy searchViewPointProxy = new PostJsonProxy() {

		@Override
		public void PostFailed(Exception error) {
		}

		@Override
		public void PostSuccessed(String response) {
			// Clears first so each successful response fully replaces the previous results.
			datas.clear();

			try {
				JSONObject jb = new JSONObject(response);

				Gson gson = new Gson();

				// The response is a JSON object whose "Data" string holds an array of SearchJson,
				// which Gson turns into the list converted below.
				List<SearchJson> searchs = Arrays.asList(gson.fromJson(
						jb.getString("Data"), SearchJson[].class));

				for (int i = 0; i < searchs.size(); i++) {
					// This local vp shadows the field, so the distance below names the screen's
					// own view point as ViewPointInfoToInfoLayout.this.vp.
					ViewPoint vp = new ViewPoint();
					vp.name = searchs.get(i).Name;
					vp.address = searchs.get(i).Address;
					vp.POIThumb = searchs.get(i).POIThumb;
					vp.POIPhoto = searchs.get(i).POIPhoto;
					vp.TourLevel = searchs.get(i).TourLevel;
					// A missing phone number becomes "", and hyphens are removed from any number
					// present.
					vp.Tel = searchs.get(i).Tel == null ? "" : searchs.get(i).Tel.replace("-", "");
					vp.ZipCode = searchs.get(i).ZipCode;
					vp.address = searchs.get(i).Address;
					vp.BusinessHours = searchs.get(i).BusinessHours;
					vp.Cost = searchs.get(i).Cost;
					vp.TrafficInfo = searchs.get(i).TrafficInfo;
					vp.temp = (int) (15 + Math.random() * 45);
					// dis is the distance from this result to the screen's own view point, and it
					// drives both the travel times and the sort order.
					vp.dis = (float) MapDistanceUtil.DistanceOfTwoPoints(
							searchs.get(i).Latitude, searchs.get(i).Longitude,
							ViewPointInfoToInfoLayout.this.vp.latitude,
							ViewPointInfoToInfoLayout.this.vp.lontitude);

					vp.latitude = searchs.get(i).Latitude;
					vp.lontitude = searchs.get(i).Longitude;
					vp.description = searchs.get(i).Description;

					// Walk time is dis divided by 50 and car time is dis divided by 500, each
					// truncated to an int. For example, dis 4000 gives walktime 80 and cartime 8.
					int walktime = (int) (vp.dis / 50f);
					int cartime = (int) (vp.dis / 500f);

					// Only values above 60 are split into hours and minutes. 80 becomes "1h20min",
					// while exactly 60 stays "60min".
					if (walktime > 60) {
						vp.walktime = (walktime / 60) + "h" + (walktime % 60)
								+ "min";
					} else {
						vp.walktime = walktime + "min";
					}

					if (cartime > 60) {
						vp.cartime = (cartime / 60) + "h" + (cartime % 60)
								+ "min";
					} else {
						vp.cartime = cartime + "min";
					}

					datas.add(vp);
				}

				// Sorts results by ascending distance using Float.compare.
				Collections.sort(datas, new Comparator<ViewPoint>() {

					@Override
					public int compare(ViewPoint lhs, ViewPoint rhs) {
						return Float.compare(lhs.dis, rhs.dis);
					}
				});

				if (viewPointInfoSearchAdapter != null) {
					viewPointInfoSearchAdapter.notifyDataSetChanged();
				}

				// Closes the loading dialog once results are in place. When JSON parsing fails,
				// this line is skipped and datas stays empty.
				if(dialog != null){
					dialog.dismiss();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Each choice searches around this view point's position for one category: "Scene",
	 * "Restaurant" or "Inn". Longitude is passed before latitude, and results arrive at
	 * searchViewPointProxy.
	 */
	ViewPointInfoCellNearTop.OnBtnClickListener infoCellNearTopBtnClick = new ViewPointInfoCellNearTop.OnBtnClickListener() {

		@Override
		public void onClick(ViewPointInfoCellNearTop.ClickType clickType) {

			switch (clickType) {
			case Viewpoint: {
				SearchUtil su = new SearchUtil(screenInfo.context);
				su.searchAllWithPos(
						"http://travel.example/api/POI/Search.ashx",
						searchViewPointProxy, "Scene", vp.lontitude,
						vp.latitude);

				break;
			}
			case Eat: {
				SearchUtil su = new SearchUtil(screenInfo.context);
				su.searchAllWithPos(
						"http://travel.example/api/POI/Search.ashx",
						searchViewPointProxy, "Restaurant", vp.lontitude,
						vp.latitude);

				break;
			}
			case Res: {
				SearchUtil su = new SearchUtil(screenInfo.context);
				su.searchAllWithPos(
						"http://travel.example/api/POI/Search.ashx",
						searchViewPointProxy, "Inn", vp.lontitude, vp.latitude);
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Marks the origin as the trip plan tab and stores that day and list so getDay and
	 * getTabTripList can return them.
	 */
	public void setTabListData(TabTripDayObject day, TabTripListObject ttlo) {
		comeFromTabTripPlan = true;
		this.day = day;
		this.ttlo = ttlo;
	}

	public boolean isComeFromTabTripPlan() {
		return comeFromTabTripPlan;
	}

	public boolean isComeFromViewPoint() {
		return comeFromViewPoint;
	}

	/**
	 * Sets the same three fields as setTabListData.
	 */
	public void setTabTipPlanData(TabTripDayObject day, TabTripListObject ttlo) {
		comeFromTabTripPlan = true;
		this.ttlo = ttlo;
		this.day = day;
	}

	public boolean isComeFromHotel() {
		return comeFromHotel;
	}

	public boolean isComeFromRestaurant() {
		return comeFromRestaurant;
	}

	public boolean isComeFromSearch() {
		return comeFromSearch;
	}

	public boolean isComeFromFavorite() {
		return comeFromFavorite;
	}

	public boolean isComeFromGiftList() {
		return comeFromGiftList;
	}

	public void setComeFromViewPoint() {
		this.comeFromViewPoint = true;
	}

	public void setComeFromGiftList() {
		comeFromGiftList = true;
	}

	public void setComeFromSearch() {
		comeFromSearch = true;
	}

	public void setComeFromFavorite() {
		Log.e(TAG, "is come from favorite");
		this.comeFromFavorite = true;
	}

	public void setComeFromHotel() {
		this.comeFromHotel = true;
	}

	public void setComeFromRestaurant() {
		this.comeFromRestaurant = true;
	}

	public boolean isComFromTabTripPlan() {
		return comeFromTabTripPlan;
	}

	public void setComeFromCityTravelInfo() {
		this.comFromCityTravelInfo = true;
	}

	public boolean isComeFromCityTravelInfo() {
		return this.comFromCityTravelInfo;
	}

	public boolean isComeFromShopping() {
		return comFromShopping;
	}

	/**
	 * Besides setting the flag, this tells the header cell to switch into both its suggested-trip
	 * and shopping modes, so vpc must already exist; the constructor guarantees that.
	 */
	public void setComeFromShopping() {
		this.comFromShopping = true;
		this.vpc.setComeFromSupTripInfo();
		this.vpc.setComeFromShoppingLayout();
	}

	public boolean isComeFromShare() {
		return this.comFromShare;
	}

	public void setComeFromShare() {
		this.comFromShare = true;
	}

	/**
	 * Stores the suggested trip and the day being viewed, for getSupTripObj and
	 * getSupTripCurrentDay.
	 */
	public void setComeFromSupTripInfo(SuggestTripObj subTrip, int day) {
		this.comeFromSupTripInfo = true;
		this.subTrip = subTrip;
		this.subTripCurrentDay = day;
	}

	public boolean isComeFromSupTripInfo() {
		return this.comeFromSupTripInfo;
	}

	public SuggestTripObj getSupTripObj() {
		return this.subTrip;
	}

	public int getSupTripCurrentDay() {
		return subTripCurrentDay;
	}

	public void setSelectCityInfoObj(CityTravelListObject cityObject) {
		this.cityObject = cityObject;
	}

	public CityTravelListObject getSelectCityInfoObj() {
		return this.cityObject;
	}

	public TabTripDayObject getDay() {
		return day;
	}

	public TabTripListObject getTabTripList() {
		return this.ttlo;
	}

	/**
	 * Stores the view point only; getViewPointToBack returns this same value.
	 */
	public void setViewPointToBack(ViewPoint vp) {
		backvp = vp;
	}

	public ViewPoint getViewPointToBack() {
		return this.backvp;
	}

}

/*
 * Shows a splash screen with a scaled logo and a boxed version label over a green background, then
 * runs a startup chain before opening MainActivity. On each resume it asks the server for the
 * date-time. If no weather time is stored, or the stored one is more than six hours older, it
 * fetches weather and writes each region to the local database before moving on to checkVer.
 * checkVer tests the network and, when connected, posts a version check. The server's ForceKey and
 * SuggestKey are compared with the package versionCode to show an update dialog or to schedule the
 * MainActivity launch after delayTime. Failures end in dialogs that open settings or finish the
 * activity.
 */
package com.midadex.tailike;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.cell.object.VerCheckObj;
import com.midadex.tailike.cell.object.WeatherObject;
import com.midadex.tailike.cell.object.WeatherObjectFromServer;
import com.google.gson.Gson;

import dbhelper.DbHelper;
import dbhelper.dbobject.WeatherDbObject;
import dbhelper.dbutil.WeatherDbUtil;
import dbhelper.dbutil.WeatherTimeDbUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import util.DialogUtil;
import util.LoginUtil;
import util.NetWorkUtil;
import util.SignalrPostUtil;

public class LoadingActivity extends Activity {

	private static final String TAG = LoadingActivity.class.getName();
	private ScreenInfoUtil screenInfo;
	private Bitmap logoBmp; // 載入畫面的圖片
	/**
	 * Only drawn on screen; the update decision compares the installed package's versionCode,
	 * never this string.
	 */
	private String versionText = "Ver.2014-1124-01"; // 版號
	private int logoBmpX; // 圖片的左上角X座標
	private int logoBmpY; // 圖片的左上角Y座標
	private TextPaint pVersionText = new TextPaint(); // 畫版號的畫筆
	private StaticLayout sVersionText; // 版號的StaticLayout
	private int versionX; // 版號左上角X座標
	private int versionY; // 版號左上角Y座標
	private RectF boundRect = new RectF(); // 裝飾外框矩形
	private Paint boundPaint = new Paint(); // 外框畫筆

	/**
	 * Milliseconds between a passing version check (or Continue on the suggest dialog) and the
	 * switch to MainActivity.
	 */
	private int delayTime = 1000;
	private RelativeLayout backgroundLayout;
	private VerCheckObj verCheckObj;
	private ArrayList<WeatherObject> weatherObjects;
	/**
	 * Created with the activity on the main thread, so runnable runs there and may start
	 * activities and finish this one.
	 */
	Handler handler = new Handler();
	Runnable runnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenInfo = new ScreenInfoUtil(this);
		setVersion();
		setLogoBmp();

		// dispatchDraw is overridden so the logo, box and label are painted after the layout's own
		// drawing; no child views are added, so only the background colour lies beneath them.
		backgroundLayout = new RelativeLayout(this) {
			@Override
			protected void dispatchDraw(Canvas canvas) {
				super.dispatchDraw(canvas);
				drawVersion(canvas);
			}
		};
		backgroundLayout.setBackgroundColor(Color.argb(255, 133, 162, 35));
		setContentView(backgroundLayout);
		// Opens MainActivity with a fade and finishes this activity so the splash is not left on
		// the back stack.
		runnable = new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(LoadingActivity.this, MainActivity.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				// Drops any other pending post of this runnable, so MainActivity is not started a
				// second time.
				handler.removeCallbacks(this);
				LoadingActivity.this.finish();
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the settings screen opened by the no-network
		// dialog restarts the whole chain here.
		SignalrPostUtil spu = new SignalrPostUtil(screenInfo.context);
		spu.getDateTime(getDateTimeUtil);
	}

	private void checkVer() {
		// The outcome arrives through the callbacks of netWorkStateProxy.
		NetWorkUtil nwu = new NetWorkUtil(screenInfo.context);
		nwu.checkNetWork(netWorkStateProxy);
	}

	PostFormProxy getDateTimeUtil = new PostFormProxy() {

		@Override
		public void PostSuccess(String response) {
			try {
				Log.e(TAG, "get datetime  : " + response);
				JSONObject jb = new JSONObject(response);
				// When Success is false the version check runs directly, as on a failed request.
				if (jb.optBoolean("Success")) {
					DbHelper dbhelp = new DbHelper(screenInfo.context);
					WeatherTimeDbUtil wtdu = new WeatherTimeDbUtil(
							screenInfo.context, dbhelp.getWritableDatabase(),
							dbhelp.getReadableDatabase());
					// The string "0" is taken to mean no time has been stored yet.
					String timePre = wtdu.searchTime();
					// Strips the "/Date(" and ")/" wrapper to leave the millisecond count, e.g.
					// "/Date(123)/" becomes "123".
					String date = jb.getString("Data")
							.replace("/Date(", "").replace(")/", "");
					boolean needLoadingWeather;
					if ("0".equals(timePre)) {
						Log.e(TAG, "time pre : " + timePre);
						// If storing the server time throws, the device clock in milliseconds is
						// stored instead; weather is loaded either way.
						try {
							wtdu.writeToDb(date);
						} catch (Exception e) {
							wtdu.writeToDb(System.currentTimeMillis() + "");
						}
						needLoadingWeather = true;
					} else {
						long timeP = Long.parseLong(timePre);
						long timeN = Long.parseLong(date);
						// Integer division truncates to whole hours, so a gap of 6 h 59 min gives
						// 6 and skips the refresh, while 7 h gives 7 and refreshes. A non-numeric
						// value throws and falls to the catch below.
						if (((timeN - timeP) / 1000 / 3600) > 6) {
							needLoadingWeather = true;
						} else {
							needLoadingWeather = false;
						}
					}
					// Closed before the next request starts, since that callback opens its own
					// DbHelper.
					dbhelp.close();

					if (needLoadingWeather) {
						SignalrPostUtil spu = new SignalrPostUtil(
								screenInfo.context);
						spu.getWeather(getWeatherProxy);
					} else {
						checkVer();
					}
				} else {
					checkVer();
				}
			} catch (Exception e) {
				checkVer();
			}
		}

		@Override
		public void PostFailed(Exception error) {
			checkVer();
		}
	};

	PostFormProxy getWeatherProxy = new PostFormProxy() {

		@Override
		public void PostSuccess(String response) {
			Log.e(TAG, "get weather from server : " + response);
			try {
				DbHelper db = new DbHelper(screenInfo.context);
				try {
					JSONObject jb = new JSONObject(response);
					// Without Success true nothing is written, but the finally block still runs
					// checkVer.
					if (jb.has("Success") && jb.optBoolean("Success")) {
						ArrayList<WeatherObjectFromServer> wofss = new ArrayList<WeatherObjectFromServer>();
						// Gson reads Data as a JSON array; each element becomes one row mapping
						// Region to name, Max_Temp to weatherC and Wx_Status_Value to weatherType.
						wofss.addAll(Arrays
								.asList(new Gson()
										.fromJson(
												jb.getString("Data"),
												WeatherObjectFromServer[].class)));
						WeatherDbUtil wdu = new WeatherDbUtil(
								screenInfo.context, db.getWritableDatabase(),
								db.getReadableDatabase());
						for (int i = 0; i < wofss.size(); i++) {
							WeatherObjectFromServer wofs = wofss.get(i);
							WeatherDbObject wdo = new WeatherDbObject();
							wdo.name = wofs.Region;
							wdo.weatherC = wofs.Max_Temp;
							wdo.weatherType = wofs.Wx_Status_Value;

							Log.e(TAG, "get weather name : " + wdo.name + " c : "
									+ wdo.weatherC + " type : " + wdo.weatherType);

							wdu.writeToDb(wdo);
						}
					}
				} finally {
					// Runs whether parsing succeeded or threw, so checkVer is reached even when
					// the weather data is malformed; the outer catch then swallows the exception.
					db.close();
					checkVer();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void PostFailed(Exception error) {
			checkVer();
		}
	};

	/**
	 * Only isFailover and isConnected act; the other callbacks do nothing.
	 */
	NetWorkUtil.NetWorkStateProxy netWorkStateProxy = new NetWorkUtil.NetWorkStateProxy() {

		@Override
		public void isRoaming(boolean isroam) {

		}

		@Override
		public void isFailover(boolean isfail) {
			// A failover report is handled the same way as no connection.
			if (isfail) {
				ShowNoNetDialog();
			}
		}

		@Override
		public void isConnected(boolean isconnect) {
			if (isconnect) {
				// 檢查版本
				LoginUtil loginUtil = new LoginUtil(screenInfo.context);
				loginUtil.verCheck(new PostFormProxy() {

					@Override
					public void PostSuccess(String response) {
						Log.d(TAG, "verCheck PostSuccess : " + response);
						try {
							JSONObject jb = new JSONObject(response);
							// Both Success true and Status 1 are needed; any other reply or a JSON
							// error ends in the not-connect dialog.
							if (jb.has("Success") && jb.optBoolean("Success")) {
								if (jb.optInt("Status") == 1) {
									// Clears a no-network dialog left over from an earlier attempt
									// now that the server has answered.
									if (null != noNetDialog) {
										if (noNetDialog.isShowing()) {
											noNetDialog.dismiss();
										}
									}
									JSONObject data = jb.getJSONObject("Data");
									verCheckObj = new VerCheckObj();
									// The opt getters give "" or 0 for missing fields, so a
									// missing ForceKey or SuggestKey never triggers an update when
									// versionCode is 0 or more.
									verCheckObj.DeviceType = data
											.optString("DeviceType");
									verCheckObj.ForceKey = data
											.optInt("ForceKey");
									verCheckObj.ForceVersion = data
											.optString("ForceVersion");
									verCheckObj.SuggestKey = data
											.optInt("SuggestKey");
									verCheckObj.SuggestVersion = data
											.optString("SuggestVersion");
									verCheckObj.Url = data.optString("Url");

									PackageInfo pinfo = screenInfo.context
											.getPackageManager()
											.getPackageInfo(
													screenInfo.context
															.getPackageName(),
													0);

									// Comparisons below are strict: with ForceKey 12 and
									// SuggestKey 15, versionCode 10 forces an update, 13 suggests
									// one, and 15 goes straight on.
									int versionNumber = pinfo.versionCode;

									// 強制更新
									if (verCheckObj.ForceKey > versionNumber) {
										showForceUpdateDialog();
									}
									// 提議更新
									else if (verCheckObj.SuggestKey > versionNumber) {
										showSuggestUpdateDialog();
									}
									// 無更新
									else {
										handler.postDelayed(runnable,
												delayTime);
									}

								} else {
									Log.d(TAG, "\u53d6\u5f97\u6a94\u7248\u8cc7\u8a0a status != 1 ");
									// The dialog's only button finishes the activity, so this path
									// ends the app start.
									ShowNotConnectServerDialog();
								}
							} else {
								Log.d(TAG, "\u53d6\u5f97\u6a94\u7248\u8cc7\u8a0a Success = false ");
								ShowNotConnectServerDialog();
							}
						} catch (JSONException e) {
							Log.d(TAG,
									"\u53d6\u5f97\u6a94\u7248\u8cc7\u8a0a JSONException: " + e.getMessage());
							ShowNotConnectServerDialog();
						} catch (PackageManager.NameNotFoundException e) {
							Log.d(TAG,
									"\u53d6\u5f97\u6a94\u7248\u8cc7\u8a0a NameNotFoundException: "
											+ e.getMessage());
							ShowNotConnectServerDialog();
						}
					}

					@Override
					public void PostFailed(Exception e) {
						Log.d(TAG, "\u53d6\u5f97\u6a94\u7248\u8cc7\u8a0a PostFailed: " + e.getMessage());
						ShowNotConnectServerDialog();
					}
				});

			} else {
				ShowNoNetDialog();
			}
		}

		@Override
		public void isAvailable(boolean isavailable) {

		}

		@Override
		public void getState(NetworkInfo.State state) {

		}

		@Override
		public void getNetWorksType(String type) {

		}
	};

	/**
	 * 設定
	 */
	// 版本的StaticLayout、左上角XY座標、外框範圍矩形RectF、畫筆bound Paint
	public void setVersion() {
		pVersionText.setColor(Color.argb(150, 255, 255, 255));
		pVersionText.setColor(Color.GREEN);
		// Text size scales 32 against a 1920 reference height; a real height of 960 gives 16.
		pVersionText.setTextSize((int) (32.0 * screenInfo.real_height / 1920.0));
		// Layout width equals the measured text width, so the label stays on one line with no
		// extra space.
		sVersionText = new StaticLayout(versionText, pVersionText,
				(int) pVersionText.measureText(versionText),
				Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		// 版號XY座標
		versionX = (int) (screenInfo.width * 33.0 / 1080.0);
		// Puts the label's bottom 33 scaled pixels above the usable bottom; with height 1920, real
		// height 1920, status bar 60 and text height 40, versionY is 1920 - 33 - 60 - 40 = 1787.
		versionY = (int) (screenInfo.height
				- (screenInfo.real_height * 33.0 / 1920.0) - screenInfo
					.getStatusBarHeight()) - sVersionText.getHeight();

		// The box pads the label by 20 scaled pixels on every side, using the same extents as the
		// text layout.
		boundRect.set(
				(float) (versionX - (screenInfo.real_height * 20.0 / 1920.0)),
				(float) (versionY - (screenInfo.real_height * 20.0 / 1920.0)),
				(float) (versionX + pVersionText.measureText(versionText) + (screenInfo.real_height * 20.0 / 1920.0)),
				(float) (versionY + sVersionText.getHeight() + (screenInfo.real_height * 20.0 / 1920.0)));

		// Translucent black fill drawn behind the label.
		boundPaint.setColor(Color.argb(120, 0, 0, 0));
		boundPaint.setStyle(Paint.Style.FILL);
	}

	// 載入畫面的圖片、圖片X坐標、Y坐標
	private void setLogoBmp() {
		// Scales the logo to 700 x 315 on a 1080 x 1920 reference, with width from screen width
		// and height from real height.
		logoBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.logo_loading),
				(int) (700.0 * screenInfo.width / 1080.0),
				(int) (315.0 * screenInfo.real_height / 1920.0));
		// 190 + 700 + 190 = 1080, so the logo is horizontally centred at any width.
		logoBmpX = (int) (190.0 * screenInfo.width / 1080.0);
		logoBmpY = (int) (580.0 * screenInfo.real_height / 1920.0);
	}

	/**
	 * 繪圖
	 */
	public void drawVersion(Canvas canvas) {
		// Order matters: logo, then box, then text, so the label sits on top of its box.
		canvas.drawBitmap(logoBmp, logoBmpX, logoBmpY, null);
		canvas.drawRect(boundRect, boundPaint);
		// StaticLayout draws from the origin, so the canvas is shifted to the label corner and
		// restored for later drawing.
		canvas.save();
		canvas.translate(versionX, versionY);
		sVersionText.draw(canvas);
		canvas.restore();
	}

	/**
	 * Each show method dismisses its previous dialog before making a new one, so repeated failures
	 * do not stack dialogs.
	 */
	Dialog noNetDialog;
	Dialog notConnectNetDialog;
	Dialog forceDialog;
	Dialog suggestDialog;

	private void ShowNoNetDialog() {
		if (null != noNetDialog) {
			if (noNetDialog.isShowing()) {
				noNetDialog.dismiss();
			}
		}
		DialogUtil du = new DialogUtil(screenInfo.context);
		noNetDialog = du.showDialogDualBtn(
				getResources().getString(R.string.not_open_net), getResources()
						.getString(R.string.please_open_net), getResources()
						.getString(R.string.ok), getResources().getString(
						R.string.exit), false,
				new DialogUtil.DialogDualBtnProxy() {

					@Override
					public void onDialogOkClick() {
						Log.d(TAG, "isconnect trunToSetting");
						// Request code 300 has no case in onActivityResult; the retry comes from
						// onResume instead.
						Intent trunToSetting = new Intent(
								Settings.ACTION_SETTINGS);
						((Activity) screenInfo.context).startActivityForResult(
								trunToSetting, 300);
					}

					@Override
					public void onDialogCancelClick() {
						// Exit ends the app start without reaching MainActivity.
						LoadingActivity.this.finish();
					}
				});
	}

	private void ShowNotConnectServerDialog() {
		if (null != notConnectNetDialog) {
			if (notConnectNetDialog.isShowing()) {
				notConnectNetDialog.dismiss();
			}
		}
		DialogUtil du = new DialogUtil(screenInfo.context);
		notConnectNetDialog = du
				.showDialogSingleBtn(
						getResources().getString(R.string.net_error),
						getResources()
								.getString(R.string.not_connect_server),
						new DialogUtil.DialogProxy() {

							@Override
							public void onDialogOkClick() {
								LoadingActivity.this.finish();
							}
						});
	}

	private void showForceUpdateDialog() {
		if (null != forceDialog) {
			if (forceDialog.isShowing()) {
				forceDialog.dismiss();
			}
		}
		DialogUtil du = new DialogUtil(screenInfo.context);
		forceDialog = du.showDialogDualBtn(
				getResources().getString(R.string.system), getResources()
						.getString(R.string.force_updata), getResources()
						.getString(R.string.updata), getResources().getString(
						R.string.exit), false,
				new DialogUtil.DialogDualBtnProxy() {

					@Override
					public void onDialogOkClick() {
						// Opens the server-supplied Url; request code 400 brings control back
						// through onActivityResult to check again.
						Intent ie = new Intent(Intent.ACTION_VIEW,
								Uri.parse(verCheckObj.Url));
						startActivityForResult(ie, 400);
					}

					@Override
					public void onDialogCancelClick() {
						// Exit is the only way out of a forced update short of updating.
						LoadingActivity.this.finish();
					}
				});
	}

	private void showSuggestUpdateDialog() {
		if (null != suggestDialog) {
			if (suggestDialog.isShowing()) {
				suggestDialog.dismiss();
			}
		}
		DialogUtil du = new DialogUtil(screenInfo.context);
		suggestDialog = du.showDialogDualBtn(
				getResources().getString(R.string.system), getResources()
						.getString(R.string.suggest_updata), getResources()
						.getString(R.string.updata), getResources().getString(
						R.string.countinue), false,
				new DialogUtil.DialogDualBtnProxy() {

					@Override
					public void onDialogOkClick() {
						Intent ie = new Intent(Intent.ACTION_VIEW,
								Uri.parse(verCheckObj.Url));
						startActivityForResult(ie, 400);
					}

					@Override
					public void onDialogCancelClick() {
						// Continue keeps the current version and proceeds to MainActivity after
						// the usual delay.
						handler.postDelayed(runnable, delayTime);
					}
				});
	}

	/**
	 * 回圖面的處理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the update page's code 400 is handled; other codes do nothing here.
		switch (requestCode) {
		case 400:
			// 從更新頁面返回後重新執行一次檔版檢查
			checkVer();
			break;
		}
	}
}

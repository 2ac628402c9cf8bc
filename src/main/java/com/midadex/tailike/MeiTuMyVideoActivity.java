/*
 * Hosts one screen that swaps content panels beneath a fixed navigation bar: a list of the user's
 * saved videos, a share panel for one video, and a theme-selection panel. nowView tracks whichever
 * panel sits in contentLay, and the list listener checks its type before casting, so a tap on that
 * listener does nothing once another panel has replaced the list. Video records and their photo
 * lists are read from and written to the local database through MeiTuDbUtil on each use. Sharing a
 * video not yet shared first uploads its photo files; a response containing "Registered" marks the
 * record shared and opens the share panel, which offers WeChat, Weibo and mail.
 */
package com.midadex.tailike;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.layout.MeiTuMyVideoLayout;
import com.midadex.tailike.layout.MeiTuSelectThemeLayout;
import com.midadex.tailike.layout.MeiTuShareVideoLayout;
import com.midadex.tailike.layout.NavigationBar;
import com.midadex.tailike.layout.proxy.NavigationButtonProxy;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import dbhelper.DbHelper;
import dbhelper.dbobject.MeiTuMyVideoObject;
import dbhelper.dbobject.MeiTuSelectedPhotoObject;
import dbhelper.dbutil.MeiTuDbUtil;

import java.io.File;
import java.util.ArrayList;

import share.wechat.util.WeChatUtil;
import share.weibo.util.WeiboUtil;

import util.DialogUtil;
import util.MeiTuUtil;

public class MeiTuMyVideoActivity extends YouTubeBaseActivity {

	private static final String TAG = MeiTuMyVideoActivity.class
			.getSimpleName();
	LinearLayout bkLay;
	LinearLayout contentLay;
	ScreenInfoUtil screenInfo;
	NavigationBar navigationBar;
	
	MeiTuMyVideoLayout meiTuMyVideoLayout;

	/**
	 * Panel currently inside contentLay, reassigned by each goto method; loadMyVideoData casts it
	 * to MeiTuMyVideoLayout, so it may only be called while the list panel is showing.
	 */
	View nowView;

	ArrayList<MeiTuSelectedPhotoObject> selectPics = new ArrayList<MeiTuSelectedPhotoObject>();
	ArrayList<MeiTuMyVideoObject> myVideoList = new ArrayList<MeiTuMyVideoObject>();

	/**
	 * Left button on the list panel; it closes the activity on touch down rather than touch up.
	 */
	NavigationButtonProxy backTKLikeProxy = new NavigationButtonProxy() {

		@Override
		public void onTouchUp(View v) {

		}

		@Override
		public void onTouchMove(View v) {

		}

		@Override
		public void onTouchDown(View v) {
			finish();
		}
	};
	/**
	 * Left button on the share and theme panels; the share panel's pending runnable is cleared
	 * before its view is removed.
	 */
	NavigationButtonProxy gotoMyVideoProxy = new NavigationButtonProxy() {

		@Override
		public void onTouchUp(View v) {

		}

		@Override
		public void onTouchMove(View v) {

		}

		@Override
		public void onTouchDown(View v) {
			if (nowView instanceof MeiTuShareVideoLayout) {
				((MeiTuShareVideoLayout) nowView).clearRunnable();
			}
			
			// gotoMyVideo must run first because it sets nowView to the new list panel that
			// loadMyVideoData casts and fills.
			gotoMyVideo();
			loadMyVideoData();
		}

	};

	/**
	 * Handles the list panel's play, share and delete buttons; each needs a selected entry and
	 * otherwise shows a single-button "please select" dialog.
	 */
	MeiTuMyVideoLayout.OnMyVideoBtnClickListener onMyVideoBtnClickListener = new MeiTuMyVideoLayout.OnMyVideoBtnClickListener() {

		@Override
		public void onBtnClick(MeiTuMyVideoLayout.MyVideoClickType ck) {
			switch (ck) {
			case play:
				if (nowView instanceof MeiTuMyVideoLayout) {
					if (((MeiTuMyVideoLayout)nowView).getHasSeletedTheme()) {
						MeiTuMyVideoObject obj = ((MeiTuMyVideoLayout) nowView).getSeletedThemeObj();
						// A video already shared opens the share panel; an unshared one goes to
						// theme selection instead.
						if (obj.isShare) {
							gotoShareVideo(obj);
						} else {
							gotoMeiTuSelectTheme();
						}
					} else {
						DialogUtil du = new DialogUtil(screenInfo.context);
						du.showDialogSingleBtn(
								screenInfo.context.getString(R.string.system),
								screenInfo.context.getString(R.string.mei_pls_select_video),
								null);
					}
				}

				break;
			case share:
				if (nowView instanceof MeiTuMyVideoLayout) {
					if (((MeiTuMyVideoLayout)nowView).getHasSeletedTheme()) {
						final MeiTuMyVideoObject obj = ((MeiTuMyVideoLayout) nowView).getSeletedThemeObj();
						if (obj.isShare) {
							gotoShareVideo(obj);
						} else {
							DialogUtil du = new DialogUtil(screenInfo.context);
							// The dialog is kept in the uploadDialog field so either upload
							// callback can dismiss it.
							uploadDialog = du.showIndicatorDialog(screenInfo.context.getString(R.string.mei_file_uploading));
							// Only photo files that exist on disk are uploaded; the list is empty
							// when the video has no photos.
							ArrayList<File> bmpFileList = getBmpFileList(obj.sid);
							MeiTuUtil mtu = new MeiTuUtil(screenInfo.context);
							mtu.uploadVideo(
									obj.sid, 
									""+obj.tid, 
									6, 
									bmpFileList, 
									null, 
									new PostFormProxy() {
								
								@Override
								public void PostSuccess(String response) {
									if (uploadDialog.isShowing()) {
										uploadDialog.dismiss();
									}
									
									// Success is judged only by the substring "Registered" in the
									// response body; any other body is reported as an upload
									// failure.
									if (response.contains("Registered")) {
										DbHelper dbhelp = new DbHelper(screenInfo.context);
										MeiTuDbUtil mtdu = new MeiTuDbUtil(screenInfo.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
										// The flag is set on the same object before saving so the
										// share panel opened below receives isShare as true.
										obj.isShare = true;
										mtdu.updataMyVideo(obj);
										loadMyVideoData();
										
										gotoShareVideo(obj);
									} else {
										DialogUtil du = new DialogUtil(screenInfo.context);
										du.showDialogSingleBtn(
												screenInfo.context.getString(R.string.wrong),
												screenInfo.context.getString(R.string.mei_file_upload_fail),
												null);		
									}
								}

								@Override
								public void PostFailed(Exception error) {
									if (uploadDialog.isShowing()) {
										uploadDialog.dismiss();
									}
									
									DialogUtil du = new DialogUtil(screenInfo.context);
									du.showDialogSingleBtn(
											screenInfo.context.getString(R.string.wrong),
											screenInfo.context.getString(R.string.mei_file_upload_fail),
											null);
								}
							});
							
						}
					} else {
						DialogUtil du = new DialogUtil(screenInfo.context);
						du.showDialogSingleBtn(
								screenInfo.context.getString(R.string.system),
								screenInfo.context.getString(R.string.mei_pls_select_video),
								null);
					}
				}
				break;
			case delete:
				if (nowView instanceof MeiTuMyVideoLayout) {
					if (((MeiTuMyVideoLayout)nowView).getHasSeletedTheme()) {
						DbHelper dbhelp = new DbHelper(screenInfo.context);
						MeiTuDbUtil mtdu = new MeiTuDbUtil(screenInfo.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
						// Both the video record and its photo list are removed by the same sid.
						String sid = ((MeiTuMyVideoLayout)nowView).getSeletedThemeSid();
						mtdu.deleteMyVideoFromSid(sid);
						mtdu.deleteMyVideoPhotoListFromSid(sid);
						((MeiTuMyVideoLayout)nowView).setSeletedThemeSid(-1);
						loadMyVideoData();
					} else {
						DialogUtil du = new DialogUtil(screenInfo.context);
						du.showDialogSingleBtn(
								screenInfo.context.getString(R.string.system),
								screenInfo.context.getString(R.string.mei_pls_select_video),
								null);
					}
				}

				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds a vertical layout whose bar takes 150/1920 of the real screen height and whose
		// content takes 1770/1920, together the full height; for a height of 1280 that is 100 and
		// 1180 pixels.
		screenInfo = new ScreenInfoUtil(this);
		navigationBar = new NavigationBar(this);
		
		bkLay = new LinearLayout(screenInfo.context);
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		bkLay.setLayoutParams(rrl);
		bkLay.setOrientation(LinearLayout.VERTICAL);
		setContentView(bkLay);

		LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (150.0 * screenInfo.real_height / 1920.0));
		navigationBar.setLayoutParams(lll);
		bkLay.addView(navigationBar);

		contentLay = new LinearLayout(screenInfo.context);
		LinearLayout.LayoutParams lll1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (1770.0 * screenInfo.real_height / 1920.0));
		contentLay.setLayoutParams(lll1);
		bkLay.addView(contentLay);
		
		// No data is loaded here; onResume, which runs after onCreate, sees the list panel and
		// loads it.
		gotoMyVideo();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reread from the database on every resume, but only when the list panel is
		// showing.
		if (nowView instanceof MeiTuMyVideoLayout) {
			loadMyVideoData();
		}
	}
	
	/**
	 * Opens a fresh DbHelper on each call, replaces myVideoList with the stored videos and hands
	 * it to the list panel.
	 */
	private void loadMyVideoData() {
		DbHelper dbhelp = new DbHelper(screenInfo.context);
		MeiTuDbUtil mtdu = new MeiTuDbUtil(screenInfo.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		myVideoList = mtdu.getMyVideoList();
		((MeiTuMyVideoLayout)nowView).refreshList(myVideoList);		
	}

	/**
	 * Builds a new list panel each time, so any previous selection is lost; the left button is
	 * pointed at closing the activity and the right button is cleared.
	 */
	private void gotoMyVideo() {
		contentLay.removeAllViews();
		navigationBar.setLeftBk(R.drawable.nav_back);
		navigationBar.setLeftProxy(backTKLikeProxy);
		navigationBar.clearRightBk();
		navigationBar.setRightProxy(null);
		meiTuMyVideoLayout = new MeiTuMyVideoLayout(this);
		LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (1770.0 * screenInfo.real_height / 1920.0));
		meiTuMyVideoLayout.setLayoutParams(lll);
		meiTuMyVideoLayout.setOnMyVideoBtnClickListener(onMyVideoBtnClickListener);
		nowView = meiTuMyVideoLayout;
		contentLay.addView(meiTuMyVideoLayout);
	}
	/**
	 * The share panel's left button returns to the list, and its buttons report the chosen share
	 * target together with the video's sid.
	 */
	private void gotoShareVideo(MeiTuMyVideoObject obj) {
		contentLay.removeAllViews();
		navigationBar.setLeftBk(R.drawable.nav_back);
		navigationBar.setLeftProxy(gotoMyVideoProxy);
		navigationBar.clearRightBk();
		navigationBar.setRightProxy(null);
		MeiTuShareVideoLayout meiTuShareVideoLayout = new MeiTuShareVideoLayout(this);
		LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (1770.0 * screenInfo.real_height / 1920.0));
		meiTuShareVideoLayout.setLayoutParams(lll);
		meiTuShareVideoLayout.setOnShareVideoBtnClickListener(onShareVideoBtnClickListener);
		meiTuShareVideoLayout.setVideoObj(obj);
		nowView = meiTuShareVideoLayout;
		contentLay.addView(meiTuShareVideoLayout);
		
		
	}

	/**
	 * The theme panel gets no listener here; only its left button, which returns to the list, is
	 * wired.
	 */
	private void gotoMeiTuSelectTheme() {
		contentLay.removeAllViews();
		navigationBar.setLeftBk(R.drawable.nav_back);
		navigationBar.setLeftProxy(gotoMyVideoProxy);
		navigationBar.clearRightBk();
		navigationBar.setRightProxy(null);
		MeiTuSelectThemeLayout mtstl = new MeiTuSelectThemeLayout(this);
		LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (1770.0 * screenInfo.real_height / 1920.0));
		mtstl.setLayoutParams(lll);
		nowView = mtstl;
		contentLay.addView(mtstl);

	}

	/**
	 * The fade transition is applied to every finish, including the one from the list panel's left
	 * button.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * Reads the photo records stored for sid and keeps a File for each bigPhotoPath that exists,
	 * logging and skipping missing ones; both branches return the same list.
	 */
	protected ArrayList<File> getBmpFileList(String sid) {
		ArrayList<File> bmpList = new ArrayList<File>();
		DbHelper dbhelp = new DbHelper(screenInfo.context);
		MeiTuDbUtil mtdu = new MeiTuDbUtil(screenInfo.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		ArrayList<MeiTuSelectedPhotoObject> photoList = new ArrayList<MeiTuSelectedPhotoObject>();
		photoList = mtdu.getMyVideoPhotoList(sid);
		if (photoList.size() > 0) {
			for (MeiTuSelectedPhotoObject item:photoList) {
				File file = new File(item.bigPhotoPath);
				if (file.exists()) {
					bmpList.add(file);
				} else {
					Log.e(TAG, "bmp file  not exist");
				}
			}
			return bmpList;
		} else {
			return bmpList;
		}
	}
	
	MeiTuShareVideoLayout.OnShareVideoBtnClickListener onShareVideoBtnClickListener = new MeiTuShareVideoLayout.OnShareVideoBtnClickListener() {
		
		@Override
		public void onBtnClick(MeiTuShareVideoLayout.ShareVideoClickType ck, String sid) {
			switch (ck) {
			// When the app is not registered, this tap only registers it and nothing is sent; the
			// user must tap again to share.
			case weichat:
				weChatUtil = new WeChatUtil(MeiTuMyVideoActivity.this);
				if (weChatUtil.isRegister()) {
					String url = "http://www.videoshare.example/" + sid;
					Bitmap bmp = BitmapFactory.decodeResource(
							getResources(),
							R.drawable.icon_picdeco_logo);
					weChatUtil.sendShareWebPage(
							screenInfo.context.getString(R.string.mei_share_text),
							bmp, 
							url, 
							true);
				} else {
					weChatUtil.registerApp();
				}
				break;
			case weibo:
				// Share text is the localized message, a space and the video link ending in sid;
				// it and the bitmap are final so the auth listener below can reuse them.
				final String shareText = new StringBuilder(
						screenInfo.context.getString(
								R.string.mei_share_text)
						).append(" ").append("http://www.videoshare.example/").append(sid).toString();
				final Bitmap photo = BitmapFactory.decodeResource(
						getResources(),
						R.drawable.icon_picdeco_logo);
				weiboUtil = new WeiboUtil(MeiTuMyVideoActivity.this);
				// With a stored token the post goes out at once; otherwise a listener is set and
				// SSO auth starts, and the post is retried only if a token exists after auth
				// succeeds.
				if (weiboUtil.checkTokenExisted()) {
					weiboUtil.shareTextWithBitmap(
							shareText,
							photo,
							weiboShareSuccessProxy);
				} else {
					weiboUtil.setWeiboUtilListener(new WeiboUtil.WeiboUtilListener() {
						
						@Override
						public void onGetAuthSuccess(Oauth2AccessToken mAccessToken) {
							if (weiboUtil.checkTokenExisted()) {
								weiboUtil.shareTextWithBitmap(
										shareText,
										photo,
										weiboShareSuccessProxy);
							} else {
								DialogUtil du = new DialogUtil(screenInfo.context);
								du.showDialogSingleBtn(
										getString(R.string.wrong), 
										new StringBuilder(getString(R.string.weibo))
									    .append(getString(R.string.weibosdk_demo_toast_auth_failed)).toString(), 
										new DialogUtil.DialogProxy() {
											
											@Override
											public void onDialogOkClick() {
												
											}
										});
							}
						}
						
						@Override
						public void onFailed(String fail) {
							// Auth failures are logged and shown as a short toast; no retry is
							// made.
							Log.d(TAG, "微博授權失敗 : "+fail);
							Toast.makeText(
									screenInfo.context, 
									new StringBuilder(getString(R.string.weibo))
								    .append(getString(R.string.weibosdk_demo_toast_auth_failed)).toString(), 
									Toast.LENGTH_SHORT)
									.show();
						}
						
						@Override
						public void onCancel(String msg) {
							Toast.makeText(
									screenInfo.context, 
								    new StringBuilder(getString(R.string.weibo))
								    .append(getString(R.string.cancel_auth)).toString(), 
								    Toast.LENGTH_SHORT)
									.show();
						}
					});
					// Called after the listener is set so the auth result has a callback to reach.
					weiboUtil.getSSOAuth();
				}
				
				break;
			case mail:
				// The intent names an explicit compose activity by package and class, so no
				// chooser is shown.
				Intent gmail = new Intent(Intent.ACTION_VIEW);
				gmail.setClassName("com.google.android.gm", 
				                     "com.google.android.gm.ComposeActivityGmail");
				String str = "http://www.videoshare.example/" + sid;
				// The link is wrapped in an HTML anchor and converted with Html.fromHtml, so the
				// extra text is a styled span rather than a plain string.
				gmail.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<a href="+str+">"+str+"</a>"));
				startActivity(gmail);
				break;

			default:
				break;
			}
			
			
		}
	};
	
	/**
	 * Shared by both Weibo paths, direct and after auth; it only shows a success or failure toast.
	 */
	PostFormProxy weiboShareSuccessProxy = new PostFormProxy() {
		
		@Override
		public void PostSuccess(String response) {
			Toast.makeText(screenInfo.context, 
					new StringBuilder(getString(R.string.weibo))
				    .append(getString(R.string.weibosdk_demo_toast_share_success)).toString(), 
				    Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void PostFailed(Exception error) {
			Toast.makeText(screenInfo.context, 
					new StringBuilder(getString(R.string.weibo))
				    .append(getString(R.string.weibosdk_demo_toast_share_failed)).toString(), 
				    Toast.LENGTH_SHORT).show();
		}
	}; 
	
	/**
	 * Stays null until Weibo is tapped; kept in a field so onActivityResult can pass the auth
	 * result back to it.
	 */
	WeiboUtil weiboUtil;
	Dialog uploadDialog;
	WeChatUtil weChatUtil; 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only these two request codes are passed to weiboUtil, and only once it exists; all other
		// results are ignored.
		if (requestCode == 9528 && weiboUtil!=null) {
			weiboUtil.activityResult(requestCode, resultCode, data);
		}
		if (requestCode == 32973 && weiboUtil!=null) {
			weiboUtil.activityResult(requestCode, resultCode, data);
		}
	}
	@Override
	public void onBackPressed() {
		// The share panel's runnable is cleared before the default back handling closes the
		// activity.
		if (nowView instanceof MeiTuShareVideoLayout) {
			((MeiTuShareVideoLayout) nowView).clearRunnable();;
		}
		super.onBackPressed();
	}
}

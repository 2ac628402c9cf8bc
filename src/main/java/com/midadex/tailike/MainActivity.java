/*
 * Runs the app's single screen: a slide-out MenuView sits under a MainView, and the MainView's
 * page is replaced through intentToView as the user moves between lists, trips, chats, shopping
 * and other pages. Menu rows, list taps and navigation-bar buttons are routed to listener and
 * NavigationButtonProxy fields. The turnTo methods build a fresh layout, attach those listeners
 * and set the bar buttons, so going back rebuilds a page instead of popping a stack. Many handlers
 * cast mainview.nowView, so each relies on running only while its own page is showing. Receivers
 * are live from onResume to onPause, and onActivityResult dispatches photo, QR, ad and Weibo
 * results by request code.
 */
package com.midadex.tailike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.DebugUtil;
import com.midadex.androidcommonlib.util.FileUtil;
import com.midadex.androidcommonlib.util.ImageMemoryCache;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.imessagelib.view.MessageLayout;
import com.midadex.signalr.HubOnUtil;
import com.midadex.signalr.SignalrService;
import com.midadex.signalr.SignalrUtil;
import com.midadex.signalr.listener.ConnectListener;
import com.midadex.signalr.listener.HubOnListener;
import com.midadex.signalr.receiver.NetworkChangeReceiver;
import com.midadex.signalr.receiver.SignalrHubReceiver;
import com.midadex.signalr.receiver.SignalrLoginReceiver;
import com.midadex.tailike.cell.MenuCell;
import com.midadex.tailike.cell.TabTripEditCell;
import com.midadex.tailike.cell.object.SuggestTripObj;
import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.constent.FileManagerConstent;
import com.midadex.tailike.constent.SystemConstent;
import com.midadex.tailike.dialog.FavoriteDialogView;
import com.midadex.tailike.enums.CategoryType;
import com.midadex.tailike.layout.CityInfoLayout;
import com.midadex.tailike.layout.EmergencyLayout;
import com.midadex.tailike.layout.ExplanationLayout;
import com.midadex.tailike.layout.FavoriteLayout;
import com.midadex.tailike.layout.GiftListLayout;
import com.midadex.tailike.layout.GiveScoreLayout;
import com.midadex.tailike.layout.GiveScoreMoreInfoLayout;
import com.midadex.tailike.layout.HotelLayout;
import com.midadex.tailike.layout.LoginLayout;
import com.midadex.tailike.layout.MainView;
import com.midadex.tailike.layout.MeiTuLayout;
import com.midadex.tailike.layout.MenuView;
import com.midadex.tailike.layout.NavigationBar;
import com.midadex.tailike.layout.PasswordChangeLayout;
import com.midadex.tailike.layout.PasswordForgetLayout;
import com.midadex.tailike.layout.RegisterLayout;
import com.midadex.tailike.layout.RestaurantLayout;
import com.midadex.tailike.layout.SameCountryChatLayout;
import com.midadex.tailike.layout.SameCountryChatListLayout;
import com.midadex.tailike.layout.SameCountryInfoLayout;
import com.midadex.tailike.layout.SameCountryLayout;
import com.midadex.tailike.layout.SameCountrySearchLayout;
import com.midadex.tailike.layout.SearchLayout;
import com.midadex.tailike.layout.SelectCityLayout;
import com.midadex.tailike.layout.SettingLayout;
import com.midadex.tailike.layout.ShareViewPointLayout;
import com.midadex.tailike.layout.ShoppingAirLayout;
import com.midadex.tailike.layout.SmartABLayout;
import com.midadex.tailike.layout.SmartAbChooseLayout;
import com.midadex.tailike.dialog.CreateTabTripDialog;
import com.midadex.tailike.layout.PlanTripLayout;
import com.midadex.tailike.layout.SupTripInfoLayout;
import com.midadex.tailike.layout.SupTripLayout;
import com.midadex.tailike.layout.TabTripPlanLayout;
import com.midadex.tailike.layout.TabTripSearchAllSceneLayout;
import com.midadex.tailike.layout.TabTripSearchFavoriteLayout;
import com.midadex.tailike.layout.TrafficLayout_New;
import com.midadex.tailike.layout.TripPlaningLayout;
import com.midadex.tailike.layout.UnitConvertLayout;
import com.midadex.tailike.layout.ViewPointInfoLayout;
import com.midadex.tailike.layout.ViewPointInfoMapLayout;
import com.midadex.tailike.layout.ViewPointInfoToInfoLayout;
import com.midadex.tailike.layout.ViewPointLayout;
import com.midadex.tailike.layout.WiFiView;
import com.midadex.tailike.cell.object.ShoppingBearObject;
import com.midadex.tailike.constent.string.SecretString;
import com.midadex.tailike.layout.MapLayout;
import com.midadex.tailike.layout.MeiTuWebViewLayout;
import com.midadex.tailike.layout.SettingInfoView;
import com.midadex.tailike.layout.ShoppingDetailMainLayout;
import com.midadex.tailike.layout.ShoppingLayout;
import com.midadex.tailike.layout.adapter.MenuAdapter;
import com.midadex.tailike.layout.menuitem.CityTouristMenuItem;
import com.midadex.tailike.layout.menuitem.ConversionMenuItem;
import com.midadex.tailike.layout.menuitem.EmergencyMenuItem;
import com.midadex.tailike.layout.menuitem.ExplanationMenuItem;
import com.midadex.tailike.layout.menuitem.FavoriteMenuItem;
import com.midadex.tailike.layout.menuitem.FreeWifiMenuItem;
import com.midadex.tailike.layout.menuitem.MeiTuMenuItem;
import com.midadex.tailike.layout.menuitem.MemberServiceMenuItem;
import com.midadex.tailike.layout.menuitem.SameCountryMenuItem;
import com.midadex.tailike.layout.menuitem.SearchMenuItem;
import com.midadex.tailike.layout.menuitem.SettingMenuItem;
import com.midadex.tailike.layout.menuitem.ShoppingMenuItem;
import com.midadex.tailike.layout.menuitem.SmartAbMenuItem;
import com.midadex.tailike.layout.menuitem.SurroundMenuItem;
import com.midadex.tailike.layout.menuitem.TabTripMenuItem;
import com.midadex.tailike.layout.menuitem.TrafficMenuItem;
import com.midadex.tailike.layout.menuitems.iface.MenuClickListener;
import com.midadex.tailike.layout.menuitems.iface.MenuItem;
import com.midadex.tailike.layout.proxy.ADNewsClickProxy;
import com.midadex.tailike.layout.proxy.ButtomItemDialogProxy;
import com.midadex.tailike.layout.proxy.MenuProxy;
import com.midadex.tailike.layout.proxy.NavigationButtonProxy;
import com.midadex.tailike.layout.proxy.ViewPointProxy;
import com.midadex.tailike.layout.proxy.ViewTypeMenuProxy;
import com.example.customslidemenutest.view.util.SlideGestureUtil;
import com.google.gson.Gson;
import com.google.zxing.client.android.CaptureActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.UUID;

import dbhelper.DbHelper;
import dbhelper.dbobject.TabTripDayObject;
import dbhelper.dbobject.TabTripListObject;
import dbhelper.dbobject.TabTripPlanObject;
import dbhelper.dbutil.TabTripDayDbUtil;
import dbhelper.dbutil.TabTripListDbUtil;
import dbhelper.dbutil.TabTripPlanDbUtil;
import dbhelper.dbutil.ViewPointDbUtil;

import gson.CityTravelListObject;

import object.RoomListObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import share.wechat.util.WeChatUtil;
import share.weibo.util.WeiboUtil;

import util.ADUtil;
import util.DialogUtil;
import util.ImageLoader;
import util.ImageFileCache;
import util.POIScoreUtil;
import util.SPrefUtil;
import util.SignalrPostUtil;

/**
 * Lint's new-API check is suppressed for the whole activity, so calls above the minimum SDK level
 * are not flagged anywhere in this class.
 */
@SuppressLint("NewApi")
public class MainActivity extends Activity
{
	private static final String TAG = "MainActivity";

	/**
	 * Hosts every page; nowView is the page on screen. Handlers that cast nowView assume the page
	 * they were attached to is still the one shown.
	 */
	MainView mainview;

	/**自定义滑动
	 * 
	 */
	SlideGestureUtil sgu;	
	
	/** 常量**/
	private static final String CACHDIR = "Tailike_ImgCach";	
	
	/**
	 * Given a plain Dialog in onCreate so that onResume's isShowing check never meets null. It is
	 * replaced by the dialog returned from showQuestionnaireDialog.
	 */
	Dialog dialog_questionnaire;
	

	
	ImageView leftImage;
	/**
	 * leftText and rightText are created in initView and handed to MainView as the bar's side
	 * views. Every page switch blanks them, because different pages put their captions either here
	 * or in mainview.nb.
	 */
	TextView leftText;
	ImageView rightImage;
	TextView rightText;
	TextView returnText;
	
	/**
	 * 登录状态辅助变量
	 */
	Calendar currentCalendar;
	Calendar lastLoginCalender;
	Calendar expireLoginCalender;
	
	/**
	 * Bounds of today's questionnaire window, recomputed by setQuestionnaireTime on each onResume
	 * before they are compared with currentCalendar.
	 */
	Calendar startCalendar;
	Calendar endCalendar;
	
	
	/**
	 * 侧端滑动菜单组件
	 */
	MenuView menu;
	
	
	/**
	 * Root content view. The menu is added before mainview, so it is drawn underneath, and
	 * SlideGestureUtil moves mainview aside to uncover it.
	 */
	RelativeLayout bk;
	
	/**
	 * Screen metrics used to scale sizes from a 1080×1920 design to the real screen.
	 */
	ScreenInfoUtil sif;
	 /**
	  * How far mainview slides when the menu opens: 910/1080 of the screen width, e.g. 910 px on a
	  * 1080 px screen or about 606 px on a 720 px screen. This matches the menu width set in
	  * onCreate.
	  */
	 float MAX_WIDTH;
	
	
	SurroundMenuItem surroundMenuItem;
	

	
	
  	/**
  	 * 二维码界面的相关参数
  	 */
  	private final int ReturnQrCode = 999;


  	/**
  	 * 截图/相册界面的相关参数
  	 */
  	private static final int RETURN_CODE_ADNEWS = 2050;
  	/**
  	 * Derived from the ad code, so this is 2051 and the next one is 2052. onActivityResult
  	 * compares the literal numbers 2050, 2051 and 2052, so changing the base here would break that
  	 * matching.
  	 */
  	private static final int RETURN_CODE_TAKEPHOTO=RETURN_CODE_ADNEWS+1;
  	private static final int RETURN_CODE_SELECTPHOTO=RETURN_CODE_TAKEPHOTO+1;

  	/**
  	 * Equals the literal 20000 passed by clickPhoto and clickCamera and tested in
  	 * onActivityResult.
  	 */
  	private static final int CLIPBITMAP=20000;
  	
  	
  	/**
  	 * 打印客户版本号
  	 */
 	private String versionText = "Ver.2014-1124-01";
 	/**
 	 * Paint, layout, background box and position of the version label are all computed once in
 	 * setVersion and reused by drawVersion.
 	 */
 	private TextPaint  pVersionText = new TextPaint();
 	private StaticLayout sVersionText;
 	private RectF boundRect = new RectF();
 	private Paint boundPaint = new Paint();
 	private double versionX;
 	private double versionY;
 	
 	
 	/**
 	 * 菜单开关状态
 	 */
    boolean isOpen;
    
    /**
     * 点击防抖
     */
    boolean isLockClick;
    
    /**
     * 广告位防抖
     */
    boolean adIsLock;
    
	boolean inTaiwan;
    
    /**
     * 问卷的参数
      */
    int questStartHour;
    /**
     * Questionnaire start time split into hour and minute, with questDuration as its length; hour
     * and minute default to 0 until assigned.
     */
    int questStartMin;
    // 每天一次: 0:00 起 24 小時, 當天叫過計程車或找過客服就邀請填問卷
    int questDuration = 24;
    
    
	/**
	 * 微信、微博分享
	 */
	WeChatUtil weChatUtil;
	/**
	 * Kept in a field because onActivityResult forwards Weibo authorization results to it. It
	 * stays null until the first Weibo share is attempted.
	 */
	WeiboUtil weiboUtil;

	
	/**
	 * 管理器
	 */
	SignalrLoginReceiver loginReceiver = new SignalrLoginReceiver() {
		@Override
		public void onLoginSuccess() {
			// 即時連線登入後，菜單顯示未讀數
			refreshUnReadNum();
		}
	};
    
	SignalrHubReceiver hubReceiver = new SignalrHubReceiver() {
		@Override
		public void onGetMessage(JSONArray msg) {
			// 來了新訊息，菜單的未讀數跟著更新
			refreshUnReadNum();
		}
	};

	NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver();

      
    /**
     * Shared callback for reporting a chat room as read. A failed report is ignored, so the menu
     * badge simply keeps its old count.
     */
    PostFormProxy msgIsReadProxy = new PostFormProxy() {
		@Override
		public void PostSuccess(String JsonString) {
			Log.e(TAG, "message is read : " + JsonString);
			// 讀過的聊天室不再算進菜單的未讀數
			refreshUnReadNum();
		}

		@Override
		public void PostFailed(Exception e) {
		}
	};
    
	MenuProxy menuProxy;
	
	MainView.MainViewProxy mainViewProxy;
	
	/**
	 * Attached to each LoginLayout by turnToLoginProxy. On login it also switches allow-search on,
	 * and setAllowSearchSwitch stores that choice in preferences.
	 */
	LoginLayout.LoginStateProxy stateProxy = new LoginLayout.LoginStateProxy() {
		@Override
		public void StateChange(LoginLayout.LoginState state) {
			// 登入後右鍵不再提供註冊, 登出後恢復
			if (state == LoginLayout.LoginState.Login) {
				setAllowSearchSwitch(true);
				mainview.setRightText("");
				mainview.clearRightView();
				mainview.setRightProxy(null);
			} else if (state == LoginLayout.LoginState.Logout) {
				menu.setSameCountryAllowBtnIsOn(false);
				mainview.setRightText(getResources().getString(R.string.register));
				mainview.setRightProxy(registerProxy);
				mainview.setRightBk(R.drawable.nav_signup_blank);
			}
		}
	};
	/**
	 * Given to RegisterLayout, which calls it once registration has also logged the user in.
	 */
	RegisterLayout.LoginSuccessProxy loginSuccessProxy = new RegisterLayout.LoginSuccessProxy() {
		@Override
		public void onLoginSuccess() {
			// 註冊後自動登入成功: 顯示會員頁並連上 SignalR
			turnToLoginProxy();
			loginService();
		}
	};
	
	/**
	 * Like every NavigationButtonProxy here, it acts on touch down; the up and move callbacks are
	 * empty.
	 */
	NavigationButtonProxy loginProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			turnToLoginProxy();
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	NavigationButtonProxy registerProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			turnToRegisterLayout();
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	NavigationButtonProxy menuLeftProxy;
	// 行程頁的編輯鍵: 開關「所有景點 / 自己的收藏」
	NavigationButtonProxy tabEditProxy = new NavigationButtonProxy() {
		// Installed as the right button only by turnToTabTripPlan, so the cast below holds while
		// that page is shown.
		@Override
		public void onTouchDown(View v) {
			((TabTripPlanLayout) mainview.nowView).openSlideEdit();
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	/**
	 * Left button of the item detail page. It rebuilds the shopping list from scratch, so scroll
	 * position is not kept.
	 */
	NavigationButtonProxy returnShoppingProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			turnToShopping();
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	/**
	 * Left button of the shop web page opened from the buy button. It reopens the item stored in
	 * shoppingInfo by turnToShoppingInfo.
	 */
	NavigationButtonProxy returnShoppingInfoProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			turnToShoppingInfo(shoppingInfo);
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	/**
	 * Back target for scene info pages; it rebuilds the scene list, which also resets the taxi
	 * button on the right.
	 */
	NavigationButtonProxy returnProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			turnToViewPoint();
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	NavigationButtonProxy returnRestaurantProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			turnToRestaurant();
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	NavigationButtonProxy returnGiftlistProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			turnToGiftList();
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	NavigationButtonProxy returnSameCountryChatList = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			turnToSameCountryChatList();
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	NavigationButtonProxy returnHotelProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			turnToHotel();
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	// 回到搜尋頁 (搜尋結果由 MainView 保留)
	NavigationButtonProxy returnSearchProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			// The menu listener ignores its MenuItem argument, so null is accepted. The call
			// rebuilds the search page and also runs closeMenu.
			searchItemListener.clickMenuItem(null);
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	NavigationButtonProxy returnSearchActivityProxy;
	NavigationButtonProxy returnSupTripProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			turnToSupTrip();
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	// 景點資訊頁返回推薦行程的同一天
	NavigationButtonProxy returnSupTripInfoProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			// The suggested trip and day were stored on the info page by setComeFromSupTripInfo,
			// which lets the trip page reopen at that same day.
			ViewPointInfoLayout vpil = (ViewPointInfoLayout) mainview.nowView;
			turnToSupTripInfo(vpil.getSupTripObj(), vpil.getSupTripCurrentDay());
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	NavigationButtonProxy returnTripPlaningProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			// Rebuilds the trip-planning top page, the same way choosing it from the menu does.
			tabTripItemListener.clickMenuItem(null);
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	NavigationButtonProxy returnSetting = new NavigationButtonProxy() {//设置
		@Override
		public void onTouchDown(View v) {
			turnToSetting();
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	NavigationButtonProxy returnPlanTripProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			turnToPlanTrip();
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	NavigationButtonProxy returnTrafficProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			turnToTraffic();
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	// 分享頁的返回 (與取消鍵相同): 回到分享的景點
	NavigationButtonProxy shareProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			// The share page was told its origin when it opened; the near-scene info page and the
			// normal info page are rebuilt by two separate methods.
			if (((ShareViewPointLayout) mainview.nowView).isComeFromViewPointInfoToInfo()) {
				shareViewPointReturnViewPointInfoToInfo();
			} else {
				shareViewPointReturnViewPointInfo();
			}
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	// 評價頁的「傳送」: 星數與文字送到伺服器
	NavigationButtonProxy giveScoreShareProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			// The layout is captured here rather than reread from nowView inside the callback,
			// because the response arrives later, when nowView may already be another page.
			final GiveScoreLayout gsl = (GiveScoreLayout) mainview.nowView;
			POIScoreUtil poiSU = new POIScoreUtil(MainActivity.this);
			// The star count is turned into a String by concatenation, e.g. 4 becomes "4", since
			// savePOIScore takes text.
			poiSU.savePOIScore(gsl.getPOIId(), TKLikeApplication.getInstance().getUserid(), gsl.getScoreStarNum() + "",
					gsl.getScoreStarText(), new PostFormProxy() {
				@Override
				public void PostSuccess(String response) {
					try {
						JSONObject json = new JSONObject(response);
						// 送出成功就看評價列表, 失敗顯示原因
						if (json.optBoolean("Success")) {
							// On success the score list is shown, and its back button uses
							// returnViewPointInfo, which rebuilds from viewPointInfoLayout stored
							// when the score page opened.
							turnToSubView(new GiveScoreMoreInfoLayout(MainActivity.this, gsl.getViewPointToBack()), returnViewPointInfo);
						} else {
							new DialogUtil(sif.context).showDialogSingleBtn(getString(R.string.system), json.optString("Message"), null);
						}
					} catch (JSONException e) {
						// A response that is not JSON is only logged; the user sees no dialog in
						// that case.
						e.printStackTrace();
					}
				}

				@Override
				public void PostFailed(Exception e) {
					new DialogUtil(sif.context).showDialogSingleBtn(getString(R.string.net_error), getString(R.string.please_check_net_status), null);
				}
			});
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	NavigationButtonProxy WIFIRightProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			// Wi-Fi 熱點地圖, 右鍵申請免費 Wi-Fi
			MapLayout ml = new MapLayout(MainActivity.this);
			// Switches to the hotspot map and sets the bar by hand: menu button on the left,
			// apply-for-Wi-Fi button on the right.
			mainview.intentToView(ml);
			mainview.setNbGestureProxy(onNbGestureListener);
			mainview.setRightProxy(applyWifiProxy);
			mainview.nb.setRightText("");
			mainview.setRightBk(R.drawable.nav_apply_wifi);
			mainview.setLeftBk(R.drawable.nav_menu);
			rightText.setText("");
			leftText.setText("");
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	NavigationButtonProxy CallTaxiProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			// The flag is saved as soon as the dial dialog is shown, whether or not the user then
			// dials, so onResume may later offer the questionnaire.
			callPhone(getString(R.string.taxi_title), SystemConstent.TAXI_PHONE);
			// 叫過計程車, 之後會請使用者填問卷
			new SPrefUtil(sif.context).saveIsCallTaxi(true);
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	// 推薦行程: 打給旅行社
	NavigationButtonProxy CallTravelProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			// Installed only by turnToSupTripInfo, so nowView is that trip page and its agency
			// name and number feed the dial dialog.
			SuggestTripObj sto = ((SupTripInfoLayout) mainview.nowView).getSupTripObj();
			callPhone(sto.AgencyName, sto.AgencyTel);
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	
	
	
	// 城市頁返回城市列表
	NavigationButtonProxy returnSelectCityProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			// Rebuilds the city list through the menu listener, which also closes the menu.
			cityTouristItemListener.clickMenuItem(null);
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	// 景點資訊頁返回城市頁
	NavigationButtonProxy returnSelectCityInfoProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			// Uses the city stored on mainview when it was picked in selectedCityProxy, so the
			// same city page comes back.
			CityInfoLayout cil = new CityInfoLayout(MainActivity.this, mainview.cityTravelListObject);
			cil.setOnItemClickListener(cityInfoItemClickListener);
			turnToSubView(cil, returnSelectCityProxy);
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	NavigationButtonProxy returnSameCountry = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			turnToSameCountry();
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	NavigationButtonProxy clearSearchProxy;
	NavigationButtonProxy returnSameCountrySearch = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			turnToSameCountrySearch();
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	NavigationButtonProxy returnSameCountryInfo = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			// 回到聊天對象所在景點的附近旅伴
			turnToSameCountryInfo(((SameCountryChatLayout) mainview.nowView).getViewPoint());
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	NavigationButtonProxy returnFavorite = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			// Rebuilds the favorites list through the menu listener.
			favoriteItemListener.clickMenuItem(null);
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	NavigationButtonProxy returnFavoriteProxy;
	// 從附近景點的地圖回到附近景點
	NavigationButtonProxy returnViewPointInfoToInfo = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			// The map page kept the scene the near-scene page should return to, so that back
			// target is handed to the new page.
			ViewPointInfoMapLayout vpiml = (ViewPointInfoMapLayout) mainview.nowView;
			ViewPointInfoToInfoLayout vpitil = new ViewPointInfoToInfoLayout(MainActivity.this, vpiml.getViewPoint());
			vpitil.setOnBtnClickListener(viewPointInfoToInfoClickListener);
			vpitil.setViewPointToBack(vpiml.getViewPointToBack());
			turnToSubView(vpitil, returnViewPointInfo);
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	// 從地圖、評價、附近景點回到景點資訊頁 (重新讀取)
	NavigationButtonProxy returnViewPointInfo = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			// A fresh copy of the info page left last is built instead of reusing the old view, so
			// its scores and near scenes are read again.
			turnToViewPointInfo(copyViewPointInfo(viewPointInfoLayout));
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	// 回到行程的同一天 (從景點資訊頁或加景點的搜尋頁)
	NavigationButtonProxy returnTabTripPlan = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			// Three pages install this proxy. Anything that is neither an info page nor the
			// all-scenes search is treated as the favorites search, so a new page using this proxy
			// needs its own branch.
			if (mainview.nowView instanceof ViewPointInfoLayout) {
				ViewPointInfoLayout vpil = (ViewPointInfoLayout) mainview.nowView;
				turnToTabTripPlan(vpil.getTabTripListObject(), vpil.getDay().day);
			} else if (mainview.nowView instanceof TabTripSearchAllSceneLayout) {
				TabTripSearchAllSceneLayout ttsasl = (TabTripSearchAllSceneLayout) mainview.nowView;
				turnToTabTripPlan(ttsasl.getTabTripList(), ttsasl.getTabTripDay().day);
			} else {
				TabTripSearchFavoriteLayout ttsfl = (TabTripSearchFavoriteLayout) mainview.nowView;
				turnToTabTripPlan(ttsfl.getTabTripList(), ttsfl.getTabTripDay().day);
			}
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	
	// 我的行程列表的新增鍵
	NavigationButtonProxy plusProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			// The dialog's OK handler refreshes nowView as a PlanTripLayout; this proxy is set
			// only by turnToPlanTrip, so that page is on screen.
			showCreateTabTripDialog();
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};
	NavigationButtonProxy applyWifiProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchDown(View v) {
			// WebViewActivity gets the page to load through the "url" extra.
			Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
			intent.putExtra("url", SystemConstent.APPLEY_WIFI_URL);
			startActivity(intent);
		}

		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}
	};

	/**
	 * Any chooser dialog still tracked in publicdialog is dismissed first, so only one is open and
	 * tracked at a time.
	 */
	View.OnClickListener onRegisterPhotoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (null != publicdialog) {
				publicdialog.dismiss();
			}
			DialogUtil du = new DialogUtil(MainActivity.this);
			publicdialog = du.showButtomItemDialog(buttomDialogProxy);
		}
	};

	/**
	 * The first button uses the camera and the second picks a picture; both go through
	 * PhotoClipActivity, and the result reaches onActivityResult under request code 20000.
	 */
	ButtomItemDialogProxy buttomDialogProxy = new ButtomItemDialogProxy() {
		// 拍照 or 從相簿選取, then PhotoClipActivity (request 20000)
		@Override
		public void okfirst() {
			clickCamera();
			if (null != publicdialog) {
				publicdialog.dismiss();
			}
		}

		@Override
		public void oksecond() {
			clickPhoto();
			if (null != publicdialog) {
				publicdialog.dismiss();
			}
		}

		@Override
		public void cancel() {
			if (null != publicdialog) {
				publicdialog.dismiss();
			}
		}
	};

	// 點新聞: 取得新聞頁存成 ad.html, 由 ADNewsActivity 顯示
	ADNewsClickProxy adNewsClickProxy = new ADNewsClickProxy() {
		@Override
		public void onADNewsClick(String newsId) {
			// adIsLock stops a second tap from starting another request. A failed request clears
			// it, and a successful one keeps it set until ADNewsActivity returns with code 2050.
			if (adIsLock) {
				return;
			}
			adIsLock = true;
			ADUtil adu = new ADUtil(MainActivity.this);
			adu.getNews(newsId, new PostFormProxy() {
				@Override
				public void PostSuccess(String content) {
					// The file in the app's data directory is deleted and then rewritten with the
					// news content before ADNewsActivity starts.
					String dir = getApplicationInfo().dataDir;
					new File(dir, FileManagerConstent.AD_HTML_FILE_NAME).delete();
					new FileUtil().writeTextFile(dir, FileManagerConstent.AD_HTML_FILE_NAME, content);
					Intent i = new Intent(MainActivity.this, ADNewsActivity.class);
					startActivityForResult(i, RETURN_CODE_ADNEWS);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}

				@Override
				public void PostFailed(Exception e) {
					adIsLock = false;
				}
			});
		}
	};

	// 景點/餐廳/住宿/伴手禮 分頁
	ViewTypeMenuProxy viewTypeMenuProxy = new ViewTypeMenuProxy() {
		@Override
		public void onViewMenuBtnClickProxy(CategoryType categoryType) {
			// Each category rebuilds its own list page; category values not listed fall to the
			// default and do nothing.
			switch (categoryType) {
			case Scene:
				turnToViewPoint();
				break;
			case Restaurant:
				turnToRestaurant();
				break;
			case Inn:
				turnToHotel();
				break;
			case Gift:
				turnToGiftList();
				break;
			default:
				break;
			}
		}
	};
	
	ViewPointProxy selectedCityProxy = new ViewPointProxy() {//选中城市的代理
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 記下選中的城市，城市頁的子頁返回時用
			mainview.cityTravelListObject = ((SelectCityLayout) mainview.nowView).getSelectCityPosition(position);
			CityInfoLayout cil = new CityInfoLayout(MainActivity.this, mainview.cityTravelListObject);
			cil.setOnItemClickListener(cityInfoItemClickListener);
			turnToSubView(cil, returnSelectCityProxy);
		}
	};
	
	// 推薦行程某天的景點 -> 景點資訊, 返回時回到同一天
	ViewPointProxy subTripInfoProxy = new ViewPointProxy() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The suggested trip and the day being shown are stored on the info page, so
			// returnSupTripInfoProxy can reopen that same day.
			SupTripInfoLayout stil = (SupTripInfoLayout) mainview.nowView;
			ViewPointInfoLayout vpil = new ViewPointInfoLayout(MainActivity.this, stil.getViewPointPosition(position));
			vpil.setComeFromSupTripInfo(stil.getSupTripObj(), stil.getcurrentDay());
			turnToViewPointInfo(vpil);
		}
	};
	
	ViewPointProxy gotoShoppingInfoProxy = new ViewPointProxy() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item comes from the adapter itself, so no cast of nowView is needed here.
			turnToShoppingInfo((ShoppingBearObject) parent.getItemAtPosition(position));
		}
	};

	/**
	 * 正在看的商品, 從購買頁返回時重開它的詳細頁
	 */
	ShoppingBearObject shoppingInfo;
	
	// 列表項目 -> 景點資訊頁
	ViewPointProxy viewPointProxy = new ViewPointProxy() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The setComeFrom flag set here decides, in turnToViewPointInfo, which back button the
			// info page gets; the three proxies below follow the same pattern.
			ViewPointInfoLayout vpil = new ViewPointInfoLayout(MainActivity.this, ((ViewPointLayout) mainview.nowView).getViewPointPosition(position));
			vpil.setComeFromViewPoint();
			turnToViewPointInfo(vpil);
		}
	};
	
	// 列表項目 -> 景點資訊頁
	ViewPointProxy restaurantProxy = new ViewPointProxy() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ViewPointInfoLayout vpil = new ViewPointInfoLayout(MainActivity.this, ((RestaurantLayout) mainview.nowView).getViewPointPosition(position));
			vpil.setComeFromRestaurant();
			turnToViewPointInfo(vpil);
		}
	};
	
	// 列表項目 -> 景點資訊頁
	ViewPointProxy giftlistProxy = new ViewPointProxy() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ViewPointInfoLayout vpil = new ViewPointInfoLayout(MainActivity.this, ((GiftListLayout) mainview.nowView).getViewPointPosition(position));
			vpil.setComeFromGiftList();
			turnToViewPointInfo(vpil);
		}
	};
	
	// 列表項目 -> 景點資訊頁
	ViewPointProxy hotelProxy = new ViewPointProxy() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ViewPointInfoLayout vpil = new ViewPointInfoLayout(MainActivity.this, ((HotelLayout) mainview.nowView).getViewPointPosition(position));
			vpil.setComeFromHotel();
			turnToViewPointInfo(vpil);
		}
	};
	/**
	 * IM消息的连接
	 */
	ConnectListener connectListener = new ConnectListener() {
		// Installed by connectChat. Every outcome of the real-time connection is only logged, and
		// no retry is made here.
		@Override
		public void onConnectSuccess() {
			Log.e(TAG, "IM connect success");
		}

		@Override
		public void onConnectFail() {
			Log.e(TAG, "IM register failed");
		}

		@Override
		public void onConnectError() {
			Log.e(TAG, "IM connect error");
		}

		@Override
		public void onHubOnError(String errorString) {
			Log.e(TAG, "IM hub error : " + errorString);
		}
	};
	MessageLayout.SendMessageListener sendMessageInIM;
	/**
	 * Registered through HubOnUtil in connectChat. A message is displayed only when an open chat
	 * page shows the same room, so messages for other rooms, or arriving while no chat page shows,
	 * are not displayed here.
	 */
	HubOnListener onGetMessageListener = new HubOnListener() {
		@Override
		public void onGetSomething(JSONArray gs) {
			// [聊天室, 發送者, 名字, 訊息, 時間, 類型]：只加到開著的那個聊天室
			if (mainview.nowView instanceof SameCountryChatLayout
					&& ((SameCountryChatLayout) mainview.nowView).getChatRoomId().equals(gs.optString(0))) {
				((SameCountryChatLayout) mainview.nowView).sendOtherMessage(gs.optString(3));
			}
		}
	};

	// 導航列的手勢交給 SlideGestureUtil 開關菜單
	NavigationBar.OnNbClickListener onNbGestureListener = new NavigationBar.OnNbClickListener() {
		// Every top page installs this listener, so swipes on the navigation bar open or close the
		// menu through SlideGestureUtil.
		public void onTouch(MotionEvent event) {
			sgu.onTouch(event);
		}

		public void onDown(MotionEvent e) {
			sgu.onDown(e);
		}

		public void onSingleTapUp(MotionEvent e) {
			sgu.onSingleTapUp(e);
		}

		public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			sgu.onScroll(e1, e2, distanceX, distanceY);
		}
	};

	/**
	 * The photo chooser dialog; it is dismissed by each chooser button and replaced on the next
	 * photo tap.
	 */
	Dialog publicdialog;

	TripPlaningLayout.OnBtnClickListener tripPlanClickProxy = new TripPlaningLayout.OnBtnClickListener() {
		@Override
		public void onClick(TripPlaningLayout.OnClickType clickType) {
			switch (clickType) {
			case Sup:
				turnToSupTrip();
				break;
			case Plan:
				turnToPlanTrip();
				break;
			// The plan list is shown before the dialog opens, because the dialog's OK handler
			// casts nowView to PlanTripLayout to refresh it.
			case Add:
				turnToPlanTrip();
				showCreateTabTripDialog();
				break;
			}
		}
	};

	AdapterView.OnItemClickListener onSupTripListClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A suggested trip always opens at day 1.
			turnToSupTripInfo(((SupTripLayout) mainview.nowView).getItemFromPosition(position), 1);
		}
	};
	AdapterView.OnItemClickListener onPlanTripListClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			PlanTripLayout ptl = (PlanTripLayout) mainview.nowView;
			TabTripListObject ttlo = ptl.getItemFromPosition(position);
			// 左滑出刪除的那一列, 再點一下就刪除整個行程
			if (ptl.checkIsDele(position)) {
				// The trip row, its days and its scene entries are all deleted by the same plan id
				// through one helper, which is then closed; refreshData reloads the list.
				DbHelper dbhelp = new DbHelper(MainActivity.this);
				new TabTripListDbUtil(MainActivity.this, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase()).deleteDbFromPlanid(ttlo.id);
				new TabTripDayDbUtil(MainActivity.this, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase()).deleteDayFromPlanId(ttlo.id);
				new TabTripPlanDbUtil(MainActivity.this, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase()).deleteDbWithPlanId(ttlo.id);
				dbhelp.close();
				ptl.refreshData();
			} else {
				// Opening a trip starts at its first day.
				turnToTabTripPlan(ttlo, 1);
			}
		}
	};
	
	AdapterView.OnItemClickListener onSameCountryChatListClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The room's Id is reported as read before the room opens; msgIsReadProxy refreshes
			// the menu badge when the report succeeds.
			RoomListObject rlo = ((SameCountryChatListLayout) mainview.nowView).getListObject(position);
			// 進聊天室即回報已讀
			new SignalrPostUtil(sif.context).messageIsRead(rlo.Id, msgIsReadProxy);
			turnToSameCountryChat(new SameCountryChatLayout(MainActivity.this, rlo), returnSameCountryChatList);
		}
	};
	AdapterView.OnItemClickListener onSearchItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ViewPointInfoLayout vpil = new ViewPointInfoLayout(MainActivity.this, ((SearchLayout) mainview.nowView).getViewPoint(position));
			vpil.setComeFromSearch();
			turnToViewPointInfo(vpil);
		}
	};
	
	AdapterView.OnItemClickListener sameCountryInfoListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SameCountryInfoLayout scil = (SameCountryInfoLayout) mainview.nowView;
			// Chat with one person near the scene. Its back button reads that scene back from the
			// chat page, so the same people list returns.
			turnToSameCountryChat(new SameCountryChatLayout(MainActivity.this, scil.getViewPoint(), scil.getSameCountry(position)), returnSameCountryInfo);
		}
	};
	SameCountryLayout.OnBtnClickListener sameCountryBtnClickListener = new SameCountryLayout.OnBtnClickListener() {
		@Override
		public void onClick(SameCountryLayout.ClickType c) {
			switch (c) {
			// planBtn 沒有放上畫面；搜尋行程同樣先找景點
			case Viewpoint:
			case Plan:
				turnToSameCountrySearch();
				break;
			case List:
				turnToSameCountryChatList();
				break;
			default:
				break;
			}
		}
	};
	SmartAbChooseLayout.OnBtnClickListener onSmartAbChooseListener = new SmartAbChooseLayout.OnBtnClickListener() {
		@Override
		public void onClick(SmartAbChooseLayout.ClickType type) {
			// Every button of the choose page leads to the same smart guide page; the click type
			// is not used.
			turnToSmartABLayout();
		}
	};
	SameCountryChatLayout.OnBtnClickListener sameCountryChatBtnClickListener = new SameCountryChatLayout.OnBtnClickListener() {
		@Override
		public void onBtnClick(SameCountryChatLayout.ClickType type) {
			// Any type other than takePhoto picks from the gallery. The picture is sent by
			// onActivityResult to whichever chat page is showing.
			if (type == SameCountryChatLayout.ClickType.takePhoto) {
				takeChatPhoto();
			} else {
				selectChatPhoto();
			}
		}
	};
	SmartABLayout.OnBtnClickListener smartABBtnClickListener = new SmartABLayout.OnBtnClickListener() {
		@Override
		public void onBtnClick(SmartABLayout.ClickType type) {
			// Same photo routes as the room chat; onActivityResult also sends the picture to a
			// SmartABLayout.
			if (type == SmartABLayout.ClickType.takePhoto) {
				takeChatPhoto();
			} else {
				selectChatPhoto();
			}
		}
	};
	MeiTuLayout.OnBtnClickListener meiTuBtnClickListener = new MeiTuLayout.OnBtnClickListener() {
		@Override
		public void onClick(MeiTuLayout.ClickType type) {
			// 新增影片 / 我的影片
			Intent intent = new Intent();
			// AddVideo opens the add activity; any other type opens the user's own videos.
			if (type == MeiTuLayout.ClickType.AddVideo) {
				intent.setClass(MainActivity.this, MeiTuAddVideoActivity.class);
			} else {
				intent.setClass(MainActivity.this, MeiTuMyVideoActivity.class);
			}
			startActivity(intent);
		}
	};
	
	//桃客登录层描述
	LoginLayout.OnBtnClickListener onLoginLayoutListener = new LoginLayout.OnBtnClickListener() {
		@Override
		public void onClick(LoginLayout.OnClickType type) {
			switch (type) {
			case Use:
				// The usage button shows the same explanation page the menu does.
				explanationItemListener.clickMenuItem(null);
				break;
			case Money:
				// 掃描QR碼, the result comes back in onActivityResult (999, "qrcode")
				startActivityForResult(new Intent(MainActivity.this, CaptureActivity.class), ReturnQrCode);
				break;
			case LoginSuccess:
				turnToLoginProxy();
				break;
			case Forget:
				// Forgotten password page. After the reset mail is sent, the dialog's OK returns
				// to the login page.
				PasswordForgetLayout pfl = new PasswordForgetLayout(MainActivity.this);
				pfl.setOnSendPasswordListener(new PasswordForgetLayout.OnSendPasswordListener() {
					@Override
					public void onSuccess(boolean isSend) {
						new DialogUtil(sif.context).showDialogSingleBtn(getString(R.string.find_password), getString(R.string.reset_password_info_text), new DialogUtil.DialogProxy() {
							@Override
							public void onDialogOkClick() {
								turnToLoginProxy();
							}
						});
					}
				});
				turnToSubView(pfl, loginProxy);
				break;
			case ChangePassword:
				// Password change page; on success the dialog's OK returns to the login page.
				PasswordChangeLayout pcl = new PasswordChangeLayout(MainActivity.this);
				pcl.setOnSendPasswordListener(new PasswordChangeLayout.OnSendPasswordListener() {
					@Override
					public void onSuccess(boolean isSuccess) {
						new DialogUtil(sif.context).showDialogSingleBtn(getString(R.string.change_password), getString(R.string.change_password) + getString(R.string.success), new DialogUtil.DialogProxy() {
							@Override
							public void onDialogOkClick() {
								turnToLoginProxy();
							}
						});
					}
				});
				turnToSubView(pcl, loginProxy);
				break;
			default:
				break;
			}
		}
	};
	
	
	AdapterView.OnItemClickListener sameCountrySearchItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A scene picked in the search leads to the people near it; their page's back button
			// returns to the search.
			turnToSameCountryInfo(((SameCountrySearchLayout) mainview.nowView).getViewPoint(position));
		}
	};
	AdapterView.OnItemClickListener favoriteItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Favorites list to info page, flagged so the back button rebuilds the favorites.
			ViewPointInfoLayout vpil = new ViewPointInfoLayout(MainActivity.this, ((FavoriteLayout) mainview.nowView).getViewPoint(position));
			vpil.setComeFromFavorite();
			turnToViewPointInfo(vpil);
		}
	};
	AdapterView.OnItemClickListener cityInfoItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CityInfoLayout cil = (CityInfoLayout) mainview.nowView;
			ViewPointInfoLayout vpil = new ViewPointInfoLayout(MainActivity.this, cil.getViewPoint(position));
			vpil.setComeFromCityTravelInfo();
			// The chosen city goes to the info page too, so its map can route from that city and
			// its back button can rebuild the city page.
			vpil.setSelectCityInfoObj(cil.getSelectCityInfoObj());
			turnToViewPointInfo(vpil);
		}
	};
	// 點一下加入這天的行程, 已加入的再點一下移除
	AdapterView.OnItemClickListener tabTripPlanSearchListClcikListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Whichever search page is shown reports whether this scene is already in the day, so
			// a tap toggles it.
			boolean isOn;
			if (mainview.nowView instanceof TabTripSearchAllSceneLayout)
				isOn = ((TabTripSearchAllSceneLayout) mainview.nowView).getIsOn(position);
			else
				isOn = ((TabTripSearchFavoriteLayout) mainview.nowView).getIsOn(position);
			if (isOn)
				deleteTabTipPlan(position);
			else
				addTabTipPlan(position);
		}
	};
	
	TabTripPlanLayout.OnItemClickListener onTabTripPlanItemClick = new TabTripPlanLayout.OnItemClickListener() {
		@Override
		public void onItemClick(ViewPoint data) {
			TabTripPlanLayout ttpl = (TabTripPlanLayout) mainview.nowView;
			ViewPointInfoLayout vpil = new ViewPointInfoLayout(MainActivity.this, data);
			// The day object is read from the database for the page's current day, so the info
			// page can return to that day.
			vpil.setTabTipPlanData(getTabTripDay(ttpl), ttpl.getTabTripListData());
			turnToViewPointInfo(vpil);
		}
	};
	
	// 編輯列: 從所有景點或自己的收藏加景點到目前這一天
	TabTripEditCell.OnBtnClickListener editCellBtnClickListener = new TabTripEditCell.OnBtnClickListener() {
		@Override
		public void onBtnClick(TabTripEditCell.ClickType ct) {
			// Both search pages get the same trip and the day shown now, so added scenes go to
			// that day.
			TabTripPlanLayout ttpl = (TabTripPlanLayout) mainview.nowView;
			if (ct == TabTripEditCell.ClickType.AllScene) {
				TabTripSearchAllSceneLayout ttsasl = new TabTripSearchAllSceneLayout(MainActivity.this, ttpl.getTabTripListData(), getTabTripDay(ttpl));
				ttsasl.setOnItemClickListener(tabTripPlanSearchListClcikListener);
				turnToSubView(ttsasl, returnTabTripPlan);
			} else {
				TabTripSearchFavoriteLayout ttsfl = new TabTripSearchFavoriteLayout(MainActivity.this, ttpl.getTabTripListData(), getTabTripDay(ttpl));
				ttsfl.setOnItemClickListener(tabTripPlanSearchListClcikListener);
				turnToSubView(ttsfl, returnTabTripPlan);
			}
		}
	};
	
	
	/**********主界面按钮响应事件*********/
	EmergencyLayout.OnBtnClickListener onEmergencyListener = new EmergencyLayout.OnBtnClickListener() {
		@Override
		public void onBtnClick(EmergencyLayout.ClickType t) {
			// 報案 110, 救護車 119 (emergency_tip_text)
			final String phone = t == EmergencyLayout.ClickType.POLICE ? "110" : "119";
			String title = getString(t == EmergencyLayout.ClickType.POLICE ? R.string.emergency_police : R.string.emergency_hospital);
			DialogUtil du = new DialogUtil(sif.context);
			du.showCallPhoneDialog(title, phone, getString(R.string.call_phone_tip), new DialogUtil.DialogTripleBtnProxy() {
				@Override
				public void onDialogBtn1Click() {
					// ACTION_DIAL only fills the number into the dialer; the user still has to
					// place the call.
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
				}

				@Override
				public void onDialogBtn2Click() {
					ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					// The clipboard entry is labelled with the dialog title and holds only the
					// number.
					cm.setPrimaryClip(ClipData.newPlainText(title, phone));
				}

				@Override
				public void onDialogBtn3Click() {
				}
			});
		}
	};
	
	TrafficLayout_New.OnBtnClickListener onTrafficListener = new TrafficLayout_New.OnBtnClickListener() {
		@Override
		public void onBtnClick(TrafficLayout_New.ClickType clickType) {
			// Stays empty for any type not listed, in which case the web page is opened with an
			// empty url.
			String url = "";
			switch (clickType) {
			case METRO_TP:
			case METRO_KS:
				// 捷運路線圖是 assets 裡的圖, 在本頁打開, 返回交通資訊
				String map = clickType == TrafficLayout_New.ClickType.METRO_TP ? SystemConstent.TRAFFIC_METRO_TP_FILENAME : SystemConstent.TRAFFIC_METRO_KS_FILENAME;
				// The metro maps ship in the APK's assets and are shown inside the app, with the
				// back button returning to the traffic page.
				MeiTuWebViewLayout mwl = new MeiTuWebViewLayout(MainActivity.this, "file:///android_asset/" + map);
				turnToSubView(mwl, returnTrafficProxy);
				return;
			case TRAIN:
				url = SystemConstent.TRAFFIC_TRAIN_URL;
				break;
			case HIGHSPEED:
				url = SystemConstent.TRAFFIC_HIGHSPEED_URL;
				break;
			case taiwantrip:
				url = SystemConstent.TRAFFIC_taiwantrip_URL;
				break;
			case kingbus:
				url = SystemConstent.TRAFFIC_kingbus_URL;
				break;
			case brtTc:
				url = SystemConstent.TRAFFIC_brtTc_URL;
				break;
			case airportTp:
				url = SystemConstent.TRAFFIC_airportTp_URL;
				break;
			case airportTc:
				url = SystemConstent.TRAFFIC_airportTc_URL;
				break;
			case airportKs:
				url = SystemConstent.TRAFFIC_airportKs_URL;
				break;
			case airportHl:
				url = SystemConstent.TRAFFIC_airportHl_URL;
				break;
			case airportTt:
				url = SystemConstent.TRAFFIC_airportTt_URL;
				break;
			case airportMk:
				url = SystemConstent.TRAFFIC_airportMk_URL;
				break;
			case airportKm:
				url = SystemConstent.TRAFFIC_airportKm_URL;
				break;
			}
			// 其餘是各家的網站
			Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}
	};
	
	/**
	 * 最後離開的景點資訊頁 (到地圖、評價、附近景點), 返回時依它重建
	 */
	ViewPointInfoLayout viewPointInfoLayout;

	/**
	 * Before moving to a sub page, the info page is kept in viewPointInfoLayout so
	 * returnViewPointInfo can rebuild it. The Tele case stays on the page, so it does not store
	 * it.
	 */
	ViewPointInfoLayout.OnBtnClickListener viewPointInfoClickListener = new ViewPointInfoLayout.OnBtnClickListener() {
		@Override
		public void onBtnClick(ViewPointInfoLayout.ClickType clickType) {
			ViewPointInfoLayout vpil = (ViewPointInfoLayout) mainview.nowView;
			switch (clickType) {
			case Map:
				ViewPointInfoMapLayout vpiml = new ViewPointInfoMapLayout(MainActivity.this, vpil.getViewPoint());
				// 從城市旅遊來的路線由城市出發
				if (vpil.isComeFromCityTravelInfo()) {
					vpiml.setComeFromCityTravelInfo();
					vpiml.setSelectCityInfoObj(vpil.getSelectCityInfoObj());
				}
				viewPointInfoLayout = vpil;
				turnToSubView(vpiml, returnViewPointInfo);
				break;
			case Tele:
				callPhone(vpil.getViewPoint().name, vpil.getViewPoint().Tel);
				break;
			case MoreScoreInfo:
				viewPointInfoLayout = vpil;
				turnToSubView(new GiveScoreMoreInfoLayout(MainActivity.this, vpil.getViewPoint()), returnViewPointInfo);
				break;
			case GiveScore:
				// 評價要先登入
				if (checkLogin(0)) {
					viewPointInfoLayout = vpil;
					turnToSubView(new GiveScoreLayout(MainActivity.this, vpil.getViewPoint()), returnViewPointInfo);
					// The send button is set after turnToSubView, because that call clears the
					// right side of the bar.
					mainview.setRightText(getString(R.string.send));
					mainview.setRightProxy(giveScoreShareProxy);
					mainview.setRightBk(R.drawable.nav_signup_blank);
				}
				break;
			case Share:
				// 分享頁記下資訊頁的來源, 返回時 (shareViewPointReturnViewPointInfo) 依它重建
				ShareViewPointLayout svpl = new ShareViewPointLayout(MainActivity.this, vpil.getViewPoint());
				svpl.setOnBtnClickListener(onShareViewPointBtnClick);
				svpl.setComeFromViewPointInfo();
				// Every origin flag of the info page is copied, not just the first one set, so the
				// share page can rebuild the same back path later.
				if (vpil.isComFromTabTripPlan()) {
					svpl.setTabListData(vpil.getDay(), vpil.getTabTripListObject());
				}
				if (vpil.isComeFromViewPoint()) {
					svpl.setComeFromViewPoint();
				}
				if (vpil.isComeFromRestaurant()) {
					svpl.setComeFromRestaurant();
				}
				if (vpil.isComeFromHotel()) {
					svpl.setComeFromHotel();
				}
				if (vpil.isComeFromGiftList()) {
					svpl.setComeFromGiftList();
				}
				if (vpil.isComeFromSearch()) {
					svpl.setComeFromSearch();
				}
				if (vpil.isComeFromFavorite()) {
					svpl.setComeFromFavorite();
				}
				if (vpil.isComeFromCityTravelInfo()) {
					svpl.setComeFromCityTravelInfo();
					svpl.setSelectCityInfoObj(vpil.getSelectCityInfoObj());
				}
				if (vpil.isComeFromSupTripInfo()) {
					svpl.setComeFromSupTripInfo(vpil.getSupTripObj(), vpil.getSupTripCurrentDay());
				}
				turnToSubView(svpl, shareProxy);
				break;
			default:
				break;
			}
		}
	};
	
	ViewPointInfoToInfoLayout.OnBtnClickListener viewPointInfoToInfoClickListener = new ViewPointInfoToInfoLayout.OnBtnClickListener() {
		@Override
		public void onBtnClick(ViewPointInfoToInfoLayout.ClickType ct) {
			ViewPointInfoToInfoLayout vpitil = (ViewPointInfoToInfoLayout) mainview.nowView;
			switch (ct) {
			case Map:
				// The map page carries on the near page's back target, which
				// returnViewPointInfoToInfo hands to the rebuilt near page.
				ViewPointInfoMapLayout vpiml = new ViewPointInfoMapLayout(MainActivity.this, vpitil.getViewPoint());
				vpiml.setViewPointToBack(vpitil.getViewPointToBack());
				turnToSubView(vpiml, returnViewPointInfoToInfo);
				break;
			case Tele:
				callPhone(vpitil.getViewPoint().name, vpitil.getViewPoint().Tel);
				break;
			case Share:
				ShareViewPointLayout svpl = new ShareViewPointLayout(MainActivity.this, vpitil.getViewPoint());
				svpl.setOnBtnClickListener(onShareViewPointBtnClick);
				svpl.setComeFromViewPointInfoToInfo();
				turnToSubView(svpl, shareProxy);
				break;
			default:
				break;
			}
		}
	};
	
	
	// 分享頁: 確定後選微信或微博, 取消回到景點
	ShareViewPointLayout.OnBtnClickListener onShareViewPointBtnClick = new ShareViewPointLayout.OnBtnClickListener() {
		@Override
		public void onBtnClick(ShareViewPointLayout.ClickType ct) {
			switch (ct) {
			case Ok:
				ShareViewPointLayout svpl = (ShareViewPointLayout) mainview.nowView;
				// 分享的文字: 景點名稱加上使用者說的話 (沒寫就用預設的一句)
				String text = svpl.getShareString().length() > 0 ? svpl.getShareString() : svpl.getPOIContentString();
				// For example, a scene named "A" with text "B" is shared as "A B".
				final String shareText = new StringBuilder(svpl.getViewPoint().name).append(" ").append(text).toString();
				final Bitmap photo = svpl.getPhoto();
				DialogUtil du = new DialogUtil(sif.context);
				du.showShareDialog(new DialogUtil.DialogTripleBtnProxy() {
					@Override
					public void onDialogBtn1Click() {
						// 微信: 分享成網頁 (沒有連結時是商店頁), 沒安裝微信只顯示提示
						weChatUtil = new WeChatUtil(MainActivity.this);
						// When WeChat is not registered, nothing is sent here.
						if (weChatUtil.isRegister()) {
							weChatUtil.sendShareWebPage(shareText, photo, null, true);
						}
					}

					@Override
					public void onDialogBtn2Click() {
						// 微博: 有 token 直接發文, 沒有就先授權, 成功後再發
						weiboUtil = new WeiboUtil(MainActivity.this);
						// With a saved token the post goes out at once; otherwise the same post is
						// made from onGetAuthSuccess once authorization has run.
						if (weiboUtil.checkTokenExisted()) {
							weiboUtil.shareTextWithBitmap(shareText, photo, weiboShareSuccessProxy);
						} else {
							weiboUtil.setWeiboUtilListener(new WeiboUtil.WeiboUtilListener() {
								@Override
								public void onGetAuthSuccess(Oauth2AccessToken token) {
									weiboUtil.shareTextWithBitmap(shareText, photo, weiboShareSuccessProxy);
								}

								@Override
								public void onCancel(String message) {
									Toast.makeText(sif.context, getString(R.string.weibo) + getString(R.string.cancel_auth), Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onFailed(String message) {
									Toast.makeText(sif.context, getString(R.string.weibo) + getString(R.string.weibosdk_demo_toast_auth_failed), Toast.LENGTH_SHORT).show();
								}
							});
							// The single sign-on result comes back through onActivityResult, which
							// passes it to weiboUtil.
							weiboUtil.getSSOAuth();
						}
					}

					@Override
					public void onDialogBtn3Click() {
					}
				});
				break;
			case Cancel:
				// Cancel reuses the share page's back button, so both paths rebuild the same info
				// page.
				shareProxy.onTouchDown(null);
				break;
			}
		}
	};

	// 微博發文的結果; WeiboUtil 的錯誤與失敗也走 PostSuccess, 以 "weibo share" 開頭
	PostFormProxy weiboShareSuccessProxy = new PostFormProxy() {
		@Override
		public void PostSuccess(String response) {
			int result = response.startsWith("weibo share") ? R.string.weibosdk_demo_toast_share_failed : R.string.weibosdk_demo_toast_share_success;
			Toast.makeText(sif.context, getString(R.string.weibo) + getString(result), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void PostFailed(Exception e) {
			Toast.makeText(sif.context, getString(R.string.weibo) + getString(R.string.weibosdk_demo_toast_share_failed), Toast.LENGTH_SHORT).show();
		}
	};
	
	SettingLayout.OnBtnClickListener onSettingBtnClick = new SettingLayout.OnBtnClickListener() {
		@Override
		public void onBtnClick(SettingLayout.ClickType type) {
			// 隱私權政策 / 使用者條款, 兩者都是 SecretString 的條文
			String title = getString(type == SettingLayout.ClickType.Secret ? R.string.privicy_common : R.string.user_common);
			// Both buttons show the same SecretString text and differ only in the title.
			SettingInfoView siv = new SettingInfoView(MainActivity.this, title, SecretString.secretString);
			turnToSubView(siv, returnSetting);
		}
	};

	// 附近景點 -> 附近景點資訊頁
	AdapterView.OnItemClickListener onViewPointInfoNearClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ViewPointInfoLayout vpil = (ViewPointInfoLayout) mainview.nowView;
			// The near page is told to return to the current scene, and the current info page is
			// kept so returnViewPointInfo can rebuild it.
			ViewPointInfoToInfoLayout vpitil = new ViewPointInfoToInfoLayout(MainActivity.this, vpil.getViewPointInNear(position));
			vpitil.setOnBtnClickListener(viewPointInfoToInfoClickListener);
			vpitil.setViewPointToBack(vpil.getViewPoint());
			viewPointInfoLayout = vpil;
			turnToSubView(vpitil, returnViewPointInfo);
		}
	};
	
	LoginLayout.LoginListener smartTouristLoginListener = new LoginLayout.LoginListener() {
		@Override
		public void loginSuccess() {
			// 從智能導遊來登入的, 登入後回到智能導遊
			trunToSmartLayout();
		}
	};
	
	
	/**
	 * 菜单事件
	 */
	AdapterView.OnItemClickListener menuClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 每一行的 MenuCell 帶著該行的 MenuClickListener
			((MenuCell) view).getMenuClickListener().clickMenuItem((MenuItem) parent.getItemAtPosition(position));
		}
	};
	
	MenuClickListener  searchItemListener = new MenuClickListener() {
		@Override
		public void clickMenuItem(MenuItem menuItem) {
			// Each visit builds a new search page; returnSearchProxy calls this listener too.
			SearchLayout sl = new SearchLayout(MainActivity.this);
			sl.setOnItemClickListener(onSearchItemClickListener);
			turnToTopView(sl);
			closeMenu();
		}
	};
	
	MenuClickListener smartAbItemListener = new MenuClickListener() {
		@Override
		public void clickMenuItem(MenuItem menuItem) {
			// 智能導遊要先登入
			if (checkLogin(TKLikeApplication.AVATARSETTING_SAMRTAB_RETURNCODE)) {
				trunToSmartLayout();
				closeMenu();
			}
		}
	};
	
	MenuClickListener favoriteItemListener = new MenuClickListener() {
		@Override
		public void clickMenuItem(MenuItem menuItem) {
			FavoriteLayout fl = new FavoriteLayout(MainActivity.this);
			fl.setOnItemClickListener(favoriteItemClickListener);
			turnToTopView(fl);
			closeMenu();
		}
	};
	
	MenuClickListener sameCountryItemListener = new MenuClickListener() {
		@Override
		public void clickMenuItem(MenuItem menuItem) {
			// 同鄉聊天要先登入; 點在允許搜尋開關上只切換開關
			if (checkLogin(TKLikeApplication.AVATARSETTING_SAMECOUNTRY_RETURNCODE)) {
				// A tap on the allow-search switch in the row only toggles the switch and leaves
				// the menu open; a tap elsewhere in the row opens the page.
				if (menu.getIsAllowClick()) {
					switchAllowSearch();
				} else {
					turnToSameCountry();
					closeMenu();
				}
			}
		}
	};
	
	MenuClickListener tabTripItemListener = new MenuClickListener() {
		@Override
		public void clickMenuItem(MenuItem menuItem) {
			// Top page of trip planning; its buttons lead to suggested trips, the user's trips, or
			// a new trip.
			TripPlaningLayout tpl = new TripPlaningLayout(MainActivity.this);
			tpl.setOnBtnClickListener(tripPlanClickProxy);
			turnToTopView(tpl);
			closeMenu();
		}
	};
	
	MenuClickListener cityTouristItemListener = new MenuClickListener() {
		@Override
		public void clickMenuItem(MenuItem menuItem) {
			// City list, the same page onCreate shows first.
			SelectCityLayout scl = new SelectCityLayout(MainActivity.this);
			scl.setListItemCLickListener(selectedCityProxy);
			turnToTopView(scl);
			closeMenu();
		}
	};
	
	MenuClickListener surroundItemListener = new MenuClickListener() {
		@Override
		public void clickMenuItem(MenuItem menuItem) {
			// 周邊景點，右鍵叫車（同 turnToGiftList）
			ViewPointLayout vpl = new ViewPointLayout(MainActivity.this);
			vpl.setListItemCLickListener(viewPointProxy);
			vpl.setOnViewTypeMenuClickProxy(viewTypeMenuProxy);
			vpl.setADNewsClickProxy(adNewsClickProxy);
			mainview.intentToView(vpl);
			mainview.setNbGestureProxy(onNbGestureListener);
			// Same bar setup as turnToViewPoint: menu button on the left, taxi call on the right.
			mainview.setRightProxy(CallTaxiProxy);
			mainview.nb.setRightText("");
			mainview.setLeftBk(R.drawable.nav_menu);
			mainview.setRightBk(R.drawable.nav_taxi);
			rightText.setText("");
			leftText.setText("");
			closeMenu();
		}
	};
	
	MenuClickListener shoppingItemListener = new MenuClickListener() {
		@Override
		public void clickMenuItem(MenuItem menuItem) {
			turnToShopping();
			closeMenu();
		}
	};
	MenuClickListener freeWifiItemListener = new MenuClickListener() {
		@Override
		public void clickMenuItem(MenuItem menuItem) {
			WiFiView wv = new WiFiView(MainActivity.this);
			mainview.intentToView(wv);
			mainview.setNbGestureProxy(onNbGestureListener);
			// The right button leads to the hotspot map, which in turn offers the free Wi-Fi
			// application.
			mainview.setRightProxy(WIFIRightProxy);
			mainview.nb.setRightText("");
			mainview.setRightBk(R.drawable.nav_wifi);
			mainview.setLeftBk(R.drawable.nav_menu);
			rightText.setText("");
			leftText.setText("");
			closeMenu();
		}
	};
	MenuClickListener TrafficItemListener = new MenuClickListener() {
		@Override
		public void clickMenuItem(MenuItem menuItem) {
			turnToTraffic();
			closeMenu();
		}
	};
	MenuClickListener emergencyItemListener = new MenuClickListener() {
		@Override
		public void clickMenuItem(MenuItem menuItem) {
			// Police and ambulance buttons; onEmergencyListener offers to dial or copy the number.
			EmergencyLayout el = new EmergencyLayout(MainActivity.this);
			el.setOnBtnClickListener(onEmergencyListener);
			turnToTopView(el);
			closeMenu();
		}
	};
	MenuClickListener conversionItemListener = new MenuClickListener() {
		@Override
		public void clickMenuItem(MenuItem menuItem) {
			UnitConvertLayout ucl = new UnitConvertLayout(MainActivity.this);
			turnToTopView(ucl);
			closeMenu();
		}
	};
	MenuClickListener meituItemListener = new MenuClickListener() {
		@Override
		public void clickMenuItem(MenuItem menuItem) {
			MeiTuLayout mtl = new MeiTuLayout(MainActivity.this);
			mtl.setOnBtnClickListener(meiTuBtnClickListener);
			turnToTopView(mtl);
			closeMenu();
		}
	};
	MenuClickListener memberserviceItemListener = new MenuClickListener() {
		@Override
		public void clickMenuItem(MenuItem menuItem) {
			turnToLoginProxy();
			closeMenu();
		}
	};
	MenuClickListener explanationItemListener = new MenuClickListener() {
		@Override
		public void clickMenuItem(MenuItem menuItem) {
			// The explanation page loads EXPLANATION_URL; onBackPressed lets it step back through
			// its history first.
			ExplanationLayout el = new ExplanationLayout(MainActivity.this);
			el.setUrl(SystemConstent.EXPLANATION_URL);
			turnToTopView(el);
			closeMenu();
		}
	};
	MenuClickListener settingItemListener = new MenuClickListener() {
		@Override
		public void clickMenuItem(MenuItem menuItem) {
			turnToSetting();
			closeMenu();
		}
	};

	
	/**
	 * Callback for the OK button of showDialog.
	 */
	public interface DialogProxy {
		void onDialogOkClick();
	}
	
	public void setVersion() {
		// The later setColor call replaces this one, so only the second colour is used.
		pVersionText.setColor(Color.argb(150, 255,255,255));
		pVersionText.setColor(0xff00ff00);  
		// Text size is 32/1920 of the real screen height, e.g. 32 px at 1920 and about 21 px at
		// 1280.
		pVersionText.setTextSize((int) (32.0 * sif.real_height / 1920.0));
		// The layout is exactly as wide as the measured text, so the label never wraps.
		sVersionText=new StaticLayout(versionText, pVersionText, (int)Math.ceil(pVersionText.measureText(versionText)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		versionX=(int) (sif.width * 33.0 / 1080.0);
		// The label sits 33/1080 of the width from the left, and 33/1920 of the real height above
		// the bottom of the usable height (status bar taken off), measured from its own bottom.
		versionY=(int) (sif.height-(sif.real_height*33.0/1920.0)-sif.getStatusBarHeight())-sVersionText.getHeight();
		// The background box extends 20/1920 of the real height beyond the text on each side, e.g.
		// 20 px on a 1920 px screen.
		boundRect.set(
				(float)(versionX-(sif.real_height*20.0/1920.0)),
				(float)(versionY-(sif.real_height*20.0/1920.0)), 
				(float)(versionX+pVersionText.measureText(versionText)+(sif.real_height*20.0/1920.0)), 
				(float)(versionY+sVersionText.getHeight()+(sif.real_height*20.0/1920.0)) );
		boundPaint.setColor(Color.argb(120, 0x0,0x0,0x0));
		boundPaint.setStyle(Paint.Style.FILL);
	}
	
	/**
	 * Needs setVersion to have run first. The canvas is translated inside save/restore so later
	 * drawing is not shifted.
	 */
	public void drawVersion(Canvas paramCanvas) {
		  paramCanvas.drawRoundRect(boundRect, 15f, 15f , boundPaint);
	    try
	    {
	      try
	      {
	        paramCanvas.save();
	        paramCanvas.translate((int)versionX, (int)versionY);
	        sVersionText.draw(paramCanvas);
	      }
	      finally
	      {
	        paramCanvas.restore();
	      }
	    }
	    catch (Exception e)
	    {
	      // drawing failures of the version label are ignored
	    }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created first because setVersion, MAX_WIDTH and all later sizing read the screen
		// metrics.
		sif = new ScreenInfoUtil(this);
		currentCalendar = Calendar.getInstance();
		startCalendar = Calendar.getInstance();
		endCalendar = Calendar.getInstance();
		// Placeholder so onResume can query isShowing before any questionnaire was shown.
		dialog_questionnaire = new Dialog(sif.context);

		setVersion();
		MAX_WIDTH = (float) (910.0 * sif.width / 1080.0);

		// The subclass only calls the default drawing; it adds nothing to it.
		bk = new RelativeLayout(this) {
			@Override
			protected void dispatchDraw(Canvas canvas) {
				super.dispatchDraw(canvas);
			}
		};

		mainview = new MainView(this);

		LayoutParams lll1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainview.setLayoutParams(lll1);
		surroundMenuItem = new SurroundMenuItem(this,surroundItemListener);
		mainview.setNbGestureProxy(onNbGestureListener);
		mainview.setMainViewProxyListener(mainViewProxy);
		mainview.setRightProxy(null);
		mainview.setRightText("");
		mainview.clearRightView();
		mainview.setLeftBk(R.drawable.nav_menu);
		// The app opens on the city list.
		SelectCityLayout scl = new SelectCityLayout(this);
		scl.setListItemCLickListener(selectedCityProxy);
		mainview.intentToView(scl);

		// initView hands the bar's side TextViews to mainview, so mainview must already exist.
		initView();

		menu = new MenuView(this);
		menu.setEnabled(false);

		// Menu rows are added in this order, each with its own listener; menuClick later reaches
		// that listener through the row's MenuCell.
		menu.addItem(new SearchMenuItem(this,searchItemListener));
		menu.addItem(new SmartAbMenuItem(this, smartAbItemListener));
		menu.addItem(new TabTripMenuItem(this,tabTripItemListener));
		menu.addItem(new SameCountryMenuItem(this, sameCountryItemListener));
		menu.addItem(new FavoriteMenuItem(this, favoriteItemListener));
		menu.addItem(new CityTouristMenuItem(this, cityTouristItemListener));
		menu.addItem(surroundMenuItem);
		menu.addItem(new ShoppingMenuItem(this, shoppingItemListener));
		menu.addItem(new FreeWifiMenuItem(this, freeWifiItemListener));
		menu.addItem(new TrafficMenuItem(this, TrafficItemListener));
		menu.addItem(new EmergencyMenuItem(this, emergencyItemListener));
		menu.addItem(new ConversionMenuItem(this, conversionItemListener));
		menu.addItem(new MeiTuMenuItem(this, meituItemListener));
		menu.addItem(new MemberServiceMenuItem(this, memberserviceItemListener));
		menu.addItem(new ExplanationMenuItem(this, explanationItemListener));
		menu.addItem(new SettingMenuItem(this, settingItemListener));

		// The menu is 910/1080 of the screen width, the same distance mainview slides, so an open
		// menu is fully uncovered.
		LayoutParams lll = new LayoutParams((int) (910.0 * sif.width / 1080.0),
				(int) (1920.0 * sif.height / 1920.0));
		menu.setLayoutParams(lll);
		menu.setOnListItemClickListener(menuClick);
		menu.setOnAllowBtnClickListener(allowBtnClickListener);

		// Menu first and mainview second, so mainview is drawn on top and covers the menu until it
		// slides.
		bk.addView(menu);
		bk.addView(mainview);

		setContentView(bk);


		// SlideGestureUtil moves mainview by up to MAX_WIDTH to uncover the given menu.
		sgu = new SlideGestureUtil(this, mainview);
		sgu.setOpenWidth(MAX_WIDTH);
		sgu.setMenuView(menu);

		DebugUtil.isDebugToast = true;
		

		// An empty token means no one is logged in; then the switch stays off and the service is
		// not started.
		String token = getSharedPreferences("tokenPreference", MODE_PRIVATE).getString("token", "");
		// 登入時伺服器已允許搜尋, 之後照使用者在開關上的選擇
		menu.setSameCountryAllowBtnIsOn(!"".equals(token)
				&& "1".equals(getSharedPreferences("settingShare", MODE_PRIVATE).getString("allowsearch", "1")));
		// A logged-in user is reconnected to real-time messaging at each launch.
		if(!"".equals(token)){
			loginService();
		}

	}
	
	public void loginService() {
		// SignalrService is started here and stopped again in onDestroy.
		Intent loginService = new Intent(this,SignalrService.class);
		startService(loginService);
	}

	@Override
	public void onBackPressed() {
		// The shop web page goes back through its own history first, and only at its first page
		// asks to exit.
		if (mainview.nowView instanceof ShoppingAirLayout) {
			ShoppingAirLayout layout = (ShoppingAirLayout) mainview.nowView;
			if (layout.canGoBack()) {
				layout.goBack();
			} else {
				showExitDialog();
			}
		} else if (mainview.nowView instanceof ExplanationLayout) {
			// When checkWebCanBack returns false the exit dialog is shown; otherwise nothing more
			// happens here.
			if (!((ExplanationLayout) mainview.nowView).checkWebCanBack()) {
				showExitDialog();
			}
		} else {
			showExitDialog();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Location updates end when the activity is hidden and resume through getLocation in
		// onResume.
		if (mainview != null && mainview.nowView != null) {
			mainview.endGps();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mainview != null && mainview.nowView != null) {
			mainview.endGps();
		}
		// The SignalR service is stopped as the activity is destroyed; the receivers are removed in
		// onPause.
		stopSignalrService();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 與 onResume 的 registerReceiver 成對
		unregisterReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		

		Resources res = getResources();
		res.getDisplayMetrics();

		if (mainview != null && mainview.nowView != null) {
			Log.d("MainView", "onResume");
			mainview.getLocation();
		}
		// Paired with unregisterReceiver in onPause, so the three receivers are only live while
		// the activity is in front.
		registerReceiver();
		checkLoginTime();
		SPrefUtil spfu = new SPrefUtil(sif.context);
		// The | is evaluated before &&, so this reads: logged in, and either a taxi or the service
		// desk was called.
		if (!"".equals(spfu.getToken()) && spfu.loadIsCallTaxi() | spfu.loadIsCallServerdesk()) {
			setQuestionnaireTime(questStartHour, questStartMin, questDuration);
			// For the default window, start is today 00:00 and end is tomorrow 00:00. Once the
			// user answers or ignores, the stored time is that end, which is not before start, so
			// the dialog is not shown again in the same window.
			if (currentCalendar.getTimeInMillis() > startCalendar.getTimeInMillis() && currentCalendar.getTimeInMillis() < endCalendar.getTimeInMillis()
					&& spfu.getWriteQuestionnaireTime() < startCalendar.getTimeInMillis()) {
				if (dialog_questionnaire != null) {
					if (!dialog_questionnaire.isShowing()) {
						showQuestionnaireDialog();
					}
				}
			}
		}

	}
	private void checkLoginTime() {
		// Also set inside setQuestionnaireTime; this keeps currentCalendar current even when no
		// questionnaire check runs.
		currentCalendar.setTimeInMillis(System.currentTimeMillis());
	}

	/**
	 * Both buttons store the window's end time. Only OK clears the taxi and service-desk flags, so
	 * ignoring the questionnaire leaves the invitation pending for a later window.
	 */
	public void showQuestionnaireDialog() {
		DialogUtil du = new DialogUtil(sif.context);
		dialog_questionnaire = du.showDialogDualBtn(getString(R.string.system), getString(R.string.pls_write_questionnaire),
				getString(R.string.score_text), getString(R.string.ignore), false, new DialogUtil.DialogDualBtnProxy() {
					@Override
					public void onDialogOkClick() {
						SPrefUtil spfu = new SPrefUtil(sif.context);
						spfu.saveWriteQuestionnaireSataus(endCalendar.getTimeInMillis());
						spfu.saveIsCallServerdesk(false);
						spfu.saveIsCallTaxi(false);
						Intent intent = new Intent();
						intent.setClass(MainActivity.this, QuestionnaireActivity.class);
						startActivity(intent);					
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);	
					}
					@Override
					public void onDialogCancelClick() {
						SPrefUtil spfu = new SPrefUtil(sif.context);
						spfu.saveWriteQuestionnaireSataus(endCalendar.getTimeInMillis());
					}
				});

	}

	public void setQuestionnaireTime(int startHr, int startMin, int duration) {
		currentCalendar.setTimeInMillis(System.currentTimeMillis());
		startCalendar.setTimeInMillis(System.currentTimeMillis());
		endCalendar.setTimeInMillis(System.currentTimeMillis());
		// The hour and minute are set on today's date; milliseconds are kept from the current
		// time.
		startCalendar.set(Calendar.HOUR_OF_DAY, startHr);
		startCalendar.set(Calendar.MINUTE, startMin);
		startCalendar.set(Calendar.SECOND, 0);
		// HOUR_OF_DAY is set to start plus duration, and the lenient Calendar rolls overflow into
		// the next day: 0 + 24 gives hour 24, i.e. tomorrow 00:00, and a start of 20 with duration
		// 6 gives tomorrow 02:00.
		endCalendar.set(Calendar.HOUR_OF_DAY, startCalendar.get(Calendar.HOUR_OF_DAY) + duration);
		endCalendar.set(Calendar.MINUTE, 0);
		endCalendar.set(Calendar.SECOND, 0);
	}
	private void showExitDialog() {
		DialogUtil du = new DialogUtil(sif.context);
		du.showDialog(sif.context.getString(R.string.system),
					sif.context.getString(R.string.conform_exit),
					new DialogUtil.DialogProxy() {
						@Override
						public void onDialogOkClick() {
							// OK ends the activity; the dialog's other button only closes the
							// dialog.
							MainActivity.this.finish();
						}});
	}
	
	
	private void registerReceiver() {
		IntentFilter loginFilter = new IntentFilter();
		// These action strings must match the broadcasts sent by the SignalR code, or the menu
		// badge will not refresh.
		loginFilter.addAction("com.tailike.Login_Success");
		registerReceiver(loginReceiver, loginFilter);
		IntentFilter hubFilter = new IntentFilter();
		hubFilter.addAction("com.tailike.Get_Message");
		registerReceiver(hubReceiver, hubFilter);
		// 網路恢復時重啟即時連線（清單裡的 receiver 收不到這個廣播）
		IntentFilter netFilter = new IntentFilter();
		netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, netFilter);
	}
	
	private void unregisterReceiver(){
		// The Android framework throws IllegalArgumentException for a receiver that is not
		// registered, so this must stay paired with registerReceiver in onResume.
		unregisterReceiver(loginReceiver);
		unregisterReceiver(hubReceiver);
		unregisterReceiver(networkReceiver);
	}

	/**
	 * 菜單同鄉結伴一行的未讀數：聊天室列表的 Badge 總和（客服聊天室不算）
	 */
	private void refreshUnReadNum() {
		// Sums Badge over every room except the one named "ServiceDeskRoom". For example, rooms
		// with 2 and 3 unread plus the service room with 5 give 5. A reply without Success leaves
		// the number unchanged.
		new SignalrPostUtil(sif.context).SearchRoomList(new PostFormProxy() {
			@Override
			public void PostSuccess(String response) {
				try {
					JSONObject jb = new JSONObject(response);
					if (jb.optBoolean("Success")) {
						int num = 0;
						for (RoomListObject rlo : new Gson().fromJson(jb.getString("Data"), RoomListObject[].class)) {
							if (!"ServiceDeskRoom".equals(rlo.Name)) {
								num = num + rlo.Badge;
							}
						}
						menu.setSameCountryChatNun(num);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void PostFailed(Exception e) {
			}
		});
	}
	
	private void stopSignalrService(){
		Intent i = new Intent(this,SignalrService.class);
		stopService(i);
	}

	public void initView() {

		leftText = new TextView(this);
		// Each side caption is a quarter of the screen width, e.g. 270 px on a 1080 px screen,
		// centred vertically in the bar.
		LayoutParams rrl1 = new LayoutParams((int) (sif.width * 0.25), LayoutParams.WRAP_CONTENT);
		rrl1.addRule(RelativeLayout.CENTER_VERTICAL);
		leftText.setLayoutParams(rrl1);
		leftText.setTextColor(Color.WHITE);
		leftText.setGravity(Gravity.CENTER);

		mainview.setLeftView(leftText);

		rightText = new TextView(this);
		LayoutParams rrl2 = new LayoutParams((int) (sif.width * 0.25), LayoutParams.WRAP_CONTENT);
		rrl2.addRule(RelativeLayout.CENTER_VERTICAL);
		rightText.setLayoutParams(rrl2);
		rightText.setTextColor(Color.WHITE);
		rightText.setGravity(Gravity.CENTER);
		mainview.setRightView(rightText);

	}

	public void openMenu() {
		sgu.open();
	}

	/**
	 * Every menu listener calls this after switching pages, so the new page is uncovered.
	 */
	public void closeMenu() {
		sgu.close();
	}

	// 開關與整列的點擊都交給 sameCountryItemListener, 由 getIsAllowClick 分辨
	MenuAdapter.OnAllowBtnClickListener allowBtnClickListener = new MenuAdapter.OnAllowBtnClickListener() {
		@Override
		public void onAllowBtnClick() {
		}

		@Override
		public void onListItemClick() {
		}
	};

	/**
	 * 同鄉結伴的允許搜尋開關: 送出相反的值, 成功後才切換
	 */
	private void switchAllowSearch() {
		// The opposite of the current switch is sent, and the switch changes only when the server
		// answers Success, so a failed request leaves it as it was.
		final boolean allow = !menu.getSameCountryAllowBtnIsOn();
		new SignalrPostUtil(sif.context).setAllowSearch(allow ? "1" : "0", new PostFormProxy() {
			@Override
			public void PostSuccess(String response) {
				try {
					if (new JSONObject(response).optBoolean("Success")) {
						setAllowSearchSwitch(allow);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void PostFailed(Exception error) {
			}
		});
	}

	private void setAllowSearchSwitch(boolean allow) {
		menu.setSameCountryAllowBtnIsOn(allow);
		// Stored as "1" or "0" under allowsearch; onCreate reads it back to set the switch at
		// launch.
		getSharedPreferences("settingShare", MODE_PRIVATE).edit().putString("allowsearch", allow ? "1" : "0").commit();
	}

	public void initMenu() {
		// When the menu is closed, menu and mainview are re-added with the menu underneath,
		// creating a menu of 0.75 width if none exists; when open, only mainview stays in bk.
		if (!isOpen) {
			if (menu == null) {
				menu = new MenuView(this);
				LayoutParams rrl = new LayoutParams((int) (sif.width * 0.75),
						(int) sif.height);
				menu.setLayoutParams(rrl);
			}
			bk.removeAllViews();
			bk.addView(menu);
			bk.addView(mainview);
		} else {
			bk.removeAllViews();
			bk.addView(mainview);
		}
	}

	public void turnToRegisterLayout() {
		// Registration page; the right button switches to login, and the photo button opens the
		// camera or gallery chooser.
		RegisterLayout rl = new RegisterLayout(this);
		rl.setLoginSuccessProxy(loginSuccessProxy);
		mainview.intentToView(rl);
		rl.setOnPhotoClickListener(onRegisterPhotoClickListener);
		mainview.setNbGestureProxy(onNbGestureListener);
		mainview.setRightText(this.getResources().getString(R.string.login));
		mainview.setRightProxy(loginProxy);
		mainview.setRightBk(R.drawable.nav_signup_blank);
		mainview.setLeftBk(R.drawable.nav_menu);
		rightText.setText("");
		leftText.setText("");
	}

	
	
	public void turnToLoginProxy()
	{
		
		// The state proxy is attached so logging in or out changes the right button while this
		// page is shown.
		LoginLayout ll = new LoginLayout(MainActivity.this);
		ll.setOnBtnClickListener(onLoginLayoutListener);
	
		ll.setLoginStateProxy(stateProxy);
		mainview.intentToView(ll);
		mainview.setNbGestureProxy(onNbGestureListener);
		// Without a saved token the right button offers registration
		if ("".equals(sif.context.getSharedPreferences("tokenPreference",0).getString("token", "")))
		{
			mainview.setRightText(getResources().getString(R.string.register));
			mainview.setRightProxy(registerProxy);
			mainview.setRightBk(R.drawable.nav_signup_blank);
			
		}
		else
		{
			mainview.setRightText("");
			mainview.clearRightView();
			mainview.setRightProxy(null);
		}
		mainview.setLeftBk(R.drawable.nav_menu);
		rightText.setText("");
		leftText.setText("");
		
	}
	
	
	/**
	 * 優惠購物 (back from an item's page)
	 */
	public void turnToShopping() {
		ShoppingLayout sl = new ShoppingLayout(this);
		sl.setListItemCLickListener(gotoShoppingInfoProxy);
		turnToTopView(sl);
	}

	/**
	 * One item of the shopping list; its buy button opens the shop's web page, which returns here.
	 */
	public void turnToShoppingInfo(ShoppingBearObject so) {
		// Kept so returnShoppingInfoProxy can reopen this item from the shop web page.
		shoppingInfo = so;
		ShoppingDetailMainLayout sdml = new ShoppingDetailMainLayout(this);
		sdml.setTitle(so.Name);
		sdml.setContent(so.Content);
		// Prices are turned into Strings by concatenation with "".
		sdml.setDiscut("" + so.PriceSpecial);
		sdml.setPrice("" + so.PriceOrigin);
		sdml.setStartTime(so.StartDate);
		sdml.setEndTime(so.EndDate);
		sdml.setInfoUrl(so.Url);
		sdml.setNeedInfo(true);
		// The photo is loaded in the background and delivered to the detail view.
		ImageLoader.getInstance(this).addTask(so.PhotoOrigin, sdml);
		sdml.setOnBuyClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shop page is shown with intentToView directly, so only the left button is
				// changed; onBackPressed walks its web history first.
				ShoppingAirLayout sal = new ShoppingAirLayout(MainActivity.this);
				mainview.setLeftProxy(returnShoppingInfoProxy);
				mainview.setLeftBk(R.drawable.nav_back);
				mainview.intentToView(sal);
			}
		});
		turnToSubView(sdml, returnShoppingProxy);
	}

	/**
	 * 交通資訊 (back from a metro map)
	 */
	public void turnToTraffic() {
		TrafficLayout_New tl = new TrafficLayout_New(this);
		tl.setOnBtnClickListener(onTrafficListener);
		turnToTopView(tl);
	}

	/**
	 * 關於 (back from the policy pages)
	 */
	public void turnToSetting() {
		SettingLayout sl = new SettingLayout(this);
		sl.setOnBtnClickListener(onSettingBtnClick);
		turnToTopView(sl);
	}

	public void turnToGiftList()
	
	{
		// Like the scene, restaurant and hotel lists: the category tabs switch between them, and
		// the right button calls a taxi.
		GiftListLayout rl = new GiftListLayout(this);
		rl.setListItemCLickListener(giftlistProxy);
		rl.setOnViewTypeMenuClickProxy(viewTypeMenuProxy);
		rl.setADNewsClickProxy(adNewsClickProxy);
		mainview.intentToView(rl);
		mainview.setNbGestureProxy(onNbGestureListener);
		mainview.setRightProxy(CallTaxiProxy);
		mainview.nb.setRightText("");

		mainview.setLeftBk(R.drawable.nav_menu);
		mainview.setRightBk(R.drawable.nav_taxi);
		rightText.setText("");
		leftText.setText("");
		closeMenu();
		
	}
	
	
	public void turnToViewPoint() {
		ViewPointLayout vpl = new ViewPointLayout(this);
		vpl.setListItemCLickListener(viewPointProxy);
		vpl.setOnViewTypeMenuClickProxy(viewTypeMenuProxy);
		vpl.setADNewsClickProxy(adNewsClickProxy);
		mainview.intentToView(vpl);
		mainview.setNbGestureProxy(onNbGestureListener);
		mainview.setRightProxy(CallTaxiProxy);
		mainview.nb.setRightText("");
		mainview.setLeftBk(R.drawable.nav_menu);
		mainview.setRightBk(R.drawable.nav_taxi);
		rightText.setText("");
		leftText.setText("");
		closeMenu();
	}

	public void turnToRestaurant() {
		RestaurantLayout rl = new RestaurantLayout(this);
		rl.setListItemCLickListener(restaurantProxy);
		rl.setOnViewTypeMenuClickProxy(viewTypeMenuProxy);
		rl.setADNewsClickProxy(adNewsClickProxy);
		mainview.intentToView(rl);
		mainview.setNbGestureProxy(onNbGestureListener);
		mainview.setRightProxy(CallTaxiProxy);
		mainview.nb.setRightText("");
		mainview.setLeftBk(R.drawable.nav_menu);
		mainview.setRightBk(R.drawable.nav_taxi);
		rightText.setText("");
		leftText.setText("");
		closeMenu();
	}

	public void turnToHotel() {
		HotelLayout hl = new HotelLayout(this);
		hl.setListItemCLickListener(hotelProxy);
		hl.setOnViewTypeMenuClickProxy(viewTypeMenuProxy);
		hl.setADNewsClickProxy(adNewsClickProxy);
		mainview.intentToView(hl);
		mainview.setNbGestureProxy(onNbGestureListener);
		mainview.setRightProxy(CallTaxiProxy);
		mainview.nb.setRightText("");
		mainview.setLeftBk(R.drawable.nav_menu);
		mainview.setRightBk(R.drawable.nav_taxi);
		rightText.setText("");
		leftText.setText("");
		closeMenu();
	}

	/**
	 * 景點資訊頁; 返回鍵回到它的來源頁
	 */
	private void turnToViewPointInfo(ViewPointInfoLayout vpil) {
		// Origin flags are checked in this order and the first match picks the back button. If
		// none is set, the left button keeps whatever was set before.
		vpil.setOnBtnClickListener(viewPointInfoClickListener);
		vpil.setOnNearClickListener(onViewPointInfoNearClick);
		if (vpil.isComeFromViewPoint()) {
			mainview.setLeftProxy(returnProxy);
		} else if (vpil.isComeFromRestaurant()) {
			mainview.setLeftProxy(returnRestaurantProxy);
		} else if (vpil.isComeFromHotel()) {
			mainview.setLeftProxy(returnHotelProxy);
		} else if (vpil.isComeFromGiftList()) {
			mainview.setLeftProxy(returnGiftlistProxy);
		} else if (vpil.isComeFromSearch()) {
			mainview.setLeftProxy(returnSearchProxy);
		} else if (vpil.isComeFromFavorite()) {
			mainview.setLeftProxy(returnFavorite);
		} else if (vpil.isComeFromCityTravelInfo()) {
			mainview.setLeftProxy(returnSelectCityInfoProxy);
		} else if (vpil.isComeFromSupTripInfo()) {
			mainview.setLeftProxy(returnSupTripInfoProxy);
		} else if (vpil.isComFromTabTripPlan()) {
			mainview.setLeftProxy(returnTabTripPlan);
		}
		// null makes turnToSubView keep the back button just chosen above.
		turnToSubView(vpil, null);
	}

	/**
	 * 同一景點、同一來源的新景點資訊頁 (評價與附近景點重新讀取)
	 */
	private ViewPointInfoLayout copyViewPointInfo(ViewPointInfoLayout vpil) {
		// A new layout is built so the page reads its data again. Every origin flag and its extra
		// data are copied, so the copy's back button matches the original's.
		ViewPointInfoLayout copy = new ViewPointInfoLayout(this, vpil.getViewPoint());
		if (vpil.isComeFromViewPoint()) {
			copy.setComeFromViewPoint();
		}
		if (vpil.isComeFromRestaurant()) {
			copy.setComeFromRestaurant();
		}
		if (vpil.isComeFromHotel()) {
			copy.setComeFromHotel();
		}
		if (vpil.isComeFromGiftList()) {
			copy.setComeFromGiftList();
		}
		if (vpil.isComeFromSearch()) {
			copy.setComeFromSearch();
		}
		if (vpil.isComeFromFavorite()) {
			copy.setComeFromFavorite();
		}
		if (vpil.isComeFromCityTravelInfo()) {
			copy.setComeFromCityTravelInfo();
			copy.setSelectCityInfoObj(vpil.getSelectCityInfoObj());
		}
		if (vpil.isComeFromSupTripInfo()) {
			copy.setComeFromSupTripInfo(vpil.getSupTripObj(), vpil.getSupTripCurrentDay());
		}
		if (vpil.isComFromTabTripPlan()) {
			copy.setTabTipPlanData(vpil.getDay(), vpil.getTabTripListObject());
		}
		return copy;
	}

	/**
	 * 菜單的頂層畫面: 左鍵開菜單, 右邊清空
	 */
	private void turnToTopView(View view) {
		// Top pages get the menu button on the left and nothing on the right; the caller keeps any
		// left proxy MainView already has.
		mainview.intentToView(view);
		mainview.setNbGestureProxy(onNbGestureListener);
		mainview.setRightProxy(null);
		mainview.clearRightView();
		mainview.nb.setRightText("");
		mainview.setLeftBk(R.drawable.nav_menu);
		rightText.setText("");
		leftText.setText("");
	}

	/**
	 * 子頁面: 左邊返回鍵 (backProxy 為 null 時不換), 右邊清空, 最後才切換畫面
	 */
	private void turnToSubView(View view, NavigationButtonProxy backProxy) {
		if (backProxy != null) {
			mainview.setLeftProxy(backProxy);
		}
		mainview.setLeftBk(R.drawable.nav_back);
		// The right side is always cleared here, so callers that need a right button set it after
		// this call, as turnToSupTripInfo and turnToPlanTrip do.
		mainview.setRightProxy(null);
		mainview.clearRightView();
		rightText.setText("");
		leftText.setText("");
		mainview.nb.setRightText("");
		mainview.intentToView(view);
	}

	/**
	 * 撥號對話框: 撥打交給撥號程式, 或複製號碼
	 */
	private void callPhone(final String title, final String tel) {
		// Shared by the taxi, scene phone and travel agency buttons. The first button hands the
		// number to the dialer, the second copies it, the third does nothing.
		DialogUtil du = new DialogUtil(sif.context);
		du.showCallPhoneDialog(title, tel, getString(R.string.call_phone_tip), new DialogUtil.DialogTripleBtnProxy() {
			@Override
			public void onDialogBtn1Click() {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
			}

			@Override
			public void onDialogBtn2Click() {
				ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cm.setPrimaryClip(ClipData.newPlainText(title, tel));
			}

			@Override
			public void onDialogBtn3Click() {
			}
		});
	}
	
	private void clickPhoto()
	{
		Intent i = new Intent(this,PhotoClipActivity.class);
		
		// PhotoClipActivity is told to pick from the gallery; onActivityResult reads the clipped
		// image's file name from the "image" extra.
		i.putExtra("action", "PHOTO");
		
		startActivityForResult(i, 20000);
	
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}
	
	private void clickCamera()
	{
		Intent i = new Intent(this,PhotoClipActivity.class);
		
		// Same as clickPhoto, but PhotoClipActivity starts from the camera.
		i.putExtra("action", "CAMERA");
		
		startActivityForResult(i, 20000);
	
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}
	
	
	/**
	 * 推薦行程列表 (伺服器); 返回行程規劃
	 */
	public void turnToSupTrip() {
		SupTripLayout stl = new SupTripLayout(this);
		stl.setOnItemClickListener(onSupTripListClickListener);
		turnToSubView(stl, returnTripPlaningProxy);
	}

	/**
	 * 推薦行程的第 day 天, 右鍵打給旅行社
	 */
	public void turnToSupTripInfo(SuggestTripObj sto, int day) {
		// The right button is set after turnToSubView, because that call clears the right side.
		SupTripInfoLayout stil = new SupTripInfoLayout(this, sto, day);
		stil.setListItemCLickListener(subTripInfoProxy);
		turnToSubView(stil, returnSupTripProxy);
		mainview.setRightProxy(CallTravelProxy);
		mainview.setRightBk(R.drawable.nav_telephone);
	}

	/**
	 * 我的行程列表 (tklike.db), 右鍵新增行程
	 */
	public void turnToPlanTrip() {
		PlanTripLayout ptl = new PlanTripLayout(this);
		ptl.setOnItemClickListener(onPlanTripListClickListener);
		turnToSubView(ptl, returnTripPlaningProxy);
		mainview.setRightProxy(plusProxy);
		mainview.setRightBk(R.drawable.nav_add);
	}

	/**
	 * 一個行程的第 day 天, 右鍵開關編輯列
	 */
	public void turnToTabTripPlan(TabTripListObject ttlo, int day) {
		TabTripPlanLayout ttpl = new TabTripPlanLayout(this, ttlo);
		ttpl.setOnItemClickListener(onTabTripPlanItemClick);
		ttpl.setOnEditCellClickListener(editCellBtnClickListener);
		// Days are numbered from 1 and pages from 0, so day 1 opens page 0 and day 3 opens page 2.
		ttpl.initPage(day - 1);
		turnToSubView(ttpl, returnPlanTripProxy);
		mainview.setRightProxy(tabEditProxy);
		mainview.setRightBk(R.drawable.nav_edit);
	}

	/**
	 * 行程頁目前所選的那一天
	 */
	private TabTripDayObject getTabTripDay(TabTripPlanLayout ttpl) {
		// Opens a helper for this one lookup and closes it before returning; the day comes from
		// the trip id and the page's current day.
		DbHelper dbhelp = new DbHelper(this);
		TabTripDayDbUtil ttddu = new TabTripDayDbUtil(this, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		TabTripDayObject ttdo = ttddu.getDayObjectFromPlanId(ttpl.getTabTripListData().id, ttpl.getNowDay());
		dbhelp.close();
		return ttdo;
	}

	/**
	 * 新增行程: 名稱與副標寫入 TabTripList, 並建好第一天
	 */
	private void showCreateTabTripDialog() {
		final Dialog dialog = new Dialog(this, R.style.TransCustomDialog);
		final CreateTabTripDialog cttd = new CreateTabTripDialog(this);
		// Dialog content is 700/1080 of the width by 600/1920 of the real height, e.g. 700×600 px
		// on a 1080×1920 screen.
		cttd.setLayoutParams(new RelativeLayout.LayoutParams((int) (700.0 * sif.width / 1080), (int) (600.0 * sif.real_height / 1920)));
		cttd.setOnDlalogClickListener(new CreateTabTripDialog.OnDlalogClickListener() {
			@Override
			public void onDialogClick(CreateTabTripDialog.DialogType type) {
				if (type == CreateTabTripDialog.DialogType.OK) {
					TabTripListObject ttlo = new TabTripListObject();
					// New random UUIDs identify the trip and its first day; the day row points
					// back to the trip through planid.
					ttlo.id = UUID.randomUUID().toString();
					ttlo.name = cttd.getName();
					ttlo.subName = cttd.getSubName();
					TabTripDayObject ttdo = new TabTripDayObject();
					ttdo.planid = ttlo.id;
					ttdo.dayid = UUID.randomUUID().toString();
					ttdo.day = 1;
					DbHelper dbhelp = new DbHelper(MainActivity.this);
					new TabTripListDbUtil(MainActivity.this, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase()).writeToDb(ttlo);
					new TabTripDayDbUtil(MainActivity.this, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase()).writeToDb(ttdo);
					// After writing, the list refreshes nowView as a PlanTripLayout, which both
					// callers of this dialog have put on screen.
					dbhelp.close();
					((PlanTripLayout) mainview.nowView).refreshData();
				}
				dialog.dismiss();
			}
		});
		dialog.setContentView(cttd);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		lp.width = (int) (700.0 * sif.width / 1080);
		lp.height = (int) (600.0 * sif.real_height / 1920);
		dialog.getWindow().setAttributes(lp);
		dialog.show();
	}

	private void addTabTipPlan(int posi)

	{
		// Both branches run the same steps and differ only in which search page supplies the
		// scene, trip and day.
		if (mainview.nowView instanceof TabTripSearchAllSceneLayout)
		{
			ViewPoint vp = ((TabTripSearchAllSceneLayout)  mainview.nowView).getViewPoint(posi);
			TabTripListObject ttlo  = ((TabTripSearchAllSceneLayout)  mainview.nowView).getTabTripList();
			TabTripDayObject ttdo   = ((TabTripSearchAllSceneLayout)  mainview.nowView).getTabTripDay();
			
			
		TabTripPlanObject ttpo = new TabTripPlanObject();
		
		
		ttpo.sceneid   = vp.id;
		ttpo.dayid     = ttdo.dayid;
		ttpo.planid    = ttlo.id;
		
		DbHelper dbhelp = new DbHelper(this);
		
		ViewPointDbUtil vpdu = new ViewPointDbUtil(this, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		// The scene itself is also written to the view point table, besides the link written
		// below.
		vpdu.writeToDb(vp);
		
		TabTripPlanDbUtil ttpdu = new TabTripPlanDbUtil(this, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		
		// A scene already in this day is not added twice. A new entry goes after the last one: if
		// the day's highest level is 3, the new entry gets level 4.
		if (!ttpdu.checkIsExistWithPlanIdAndDayIdSceneId(ttpo.planid, ttpo.dayid, ttpo.sceneid))
		{
			ttpo.level = ttpdu.getMaxLevel(ttpo.planid,ttpo.dayid )+1;
			
			ttpdu.writeToDb(ttpo);
		}
		
		dbhelp.close();
		
		((TabTripSearchAllSceneLayout) mainview.nowView).refreshList();
		
		
		}
		else
		{
			ViewPoint vp = ((TabTripSearchFavoriteLayout) mainview.nowView).getViewPoint(posi);
			TabTripListObject ttlo  = ((TabTripSearchFavoriteLayout) mainview.nowView).getTabTripList();
			TabTripDayObject ttdo   = ((TabTripSearchFavoriteLayout) mainview.nowView).getTabTripDay();
			
			
		TabTripPlanObject ttpo = new TabTripPlanObject();
		
		
		ttpo.sceneid   = vp.id;
		ttpo.dayid     = ttdo.dayid;
		ttpo.planid    = ttlo.id;
		
		DbHelper dbhelp = new DbHelper(this);
		
		ViewPointDbUtil vpdu = new ViewPointDbUtil(this, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		vpdu.writeToDb(vp);
		
		TabTripPlanDbUtil ttpdu = new TabTripPlanDbUtil(this, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		
		if (!ttpdu.checkIsExistWithPlanIdAndDayIdSceneId(ttpo.planid, ttpo.dayid, ttpo.sceneid))
		{
			ttpo.level = ttpdu.getMaxLevel(ttpo.planid,ttpo.dayid )+1;
			
			ttpdu.writeToDb(ttpo);
		}
		
		dbhelp.close();
		
		((TabTripSearchFavoriteLayout) mainview.nowView).refreshList();
		}
		
		
	}
	
	private void deleteTabTipPlan(int posi)
	{
		if (mainview.nowView instanceof TabTripSearchAllSceneLayout)
		{
		// Mirrors addTabTipPlan: the entry for this trip, day and scene is removed if it exists,
		// then the list is redrawn so the scene shows as not added.
		ViewPoint vp = ((TabTripSearchAllSceneLayout) mainview.nowView).getViewPoint(posi);
		TabTripListObject ttlo  = ((TabTripSearchAllSceneLayout) mainview.nowView).getTabTripList();
		TabTripDayObject ttdo   = ((TabTripSearchAllSceneLayout) mainview.nowView).getTabTripDay();
		
		
	TabTripPlanObject ttpo = new TabTripPlanObject();
	
	
	ttpo.sceneid   = vp.id;
	ttpo.dayid     = ttdo.dayid;
	ttpo.planid    = ttlo.id;
	
	DbHelper dbhelp = new DbHelper(this);
	
	TabTripPlanDbUtil ttpdu = new TabTripPlanDbUtil(this, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
	
	if (ttpdu.checkIsExistWithPlanIdAndDayIdSceneId(ttpo.planid, ttpo.dayid, ttpo.sceneid))
	{
		ttpdu.deleteDbWithSceneId(ttpo.planid, ttpo.dayid, ttpo.sceneid);
	}
	
	dbhelp.close();
	
	((TabTripSearchAllSceneLayout) mainview.nowView).refreshList();
		}
		else
		{
			ViewPoint vp = ((TabTripSearchFavoriteLayout) mainview.nowView).getViewPoint(posi);
			TabTripListObject ttlo  = ((TabTripSearchFavoriteLayout) mainview.nowView).getTabTripList();
			TabTripDayObject ttdo   = ((TabTripSearchFavoriteLayout) mainview.nowView).getTabTripDay();
			
			
		TabTripPlanObject ttpo = new TabTripPlanObject();
		
		
		ttpo.sceneid   = vp.id;
		ttpo.dayid     = ttdo.dayid;
		ttpo.planid    = ttlo.id;
		
		DbHelper dbhelp = new DbHelper(this);
		
		TabTripPlanDbUtil ttpdu = new TabTripPlanDbUtil(this, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		
		if (ttpdu.checkIsExistWithPlanIdAndDayIdSceneId(ttpo.planid, ttpo.dayid, ttpo.sceneid))
		{
			ttpdu.deleteDbWithSceneId(ttpo.planid, ttpo.dayid, ttpo.sceneid);
		}
		
		dbhelp.close();
		
		((TabTripSearchFavoriteLayout) mainview.nowView).refreshList();
		}
	}
	
	
	/**
	 * Rebuilds the info page the share page came from and sets the bar by hand. The left button
	 * starts as returnProxy, so with no matching origin flag, back leads to the scene list.
	 */
	private void shareViewPointReturnViewPointInfo()
	{
		if (mainview.nowView instanceof ShareViewPointLayout)
		{
			ViewPoint vp = ((ShareViewPointLayout) mainview.nowView).getViewPoint(); 
			ViewPointInfoLayout vpil = new ViewPointInfoLayout(sif.context, vp);
			vpil.setOnBtnClickListener(viewPointInfoClickListener);
			vpil.setOnNearClickListener(onViewPointInfoNearClick);
			mainview.setLeftProxy(returnProxy);
			if (((ShareViewPointLayout) mainview.nowView).isComeFromTabTripPlan())
			{
				vpil.setTabTipPlanData(((ShareViewPointLayout) mainview.nowView).getDay(), ((ShareViewPointLayout) mainview.nowView).getTabTripList());
			}
			
			mainview.setLeftBk(R.drawable.nav_back);
			
			// The back button returns to wherever the shared view point was opened from
			if (((ShareViewPointLayout) mainview.nowView).isComeFromTabTripPlan())
			{
				// Origins are tested in order, trip plan first, and only the first match is
				// applied.
				mainview.setLeftProxy(returnTabTripPlan);
				
				
				vpil.setComeFromTabTripPlan();
				
			}
			else

			if (((ShareViewPointLayout) mainview.nowView).isComeFromViewPoint())
			{
				mainview.setLeftProxy(returnProxy);
				
				
				vpil.setComeFromViewPoint();
				
			}
			
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromRestaurant())
			{
				mainview.setLeftProxy(returnRestaurantProxy);
				vpil.setComeFromRestaurant();	
			}
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromHotel())
			{
				mainview.setLeftProxy(returnHotelProxy);
				
				vpil.setComeFromHotel();	
			}
			
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromSearch())
			{
				mainview.setLeftProxy(returnSearchProxy);
				
				vpil.setComeFromSearch();
				
				// Under the search origin, the city flag is copied without the chosen city object.
				if (((ShareViewPointLayout) mainview.nowView).isComeFromCityTravelInfo())
				{
					vpil.setComeFromCityTravelInfo();
				}	
			}
			
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromFavorite())
			{
				mainview.setLeftProxy(returnFavorite);
				
				vpil.setComeFromFavorite();
			}
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromGiftList())
			{
				mainview.setLeftProxy(returnGiftlistProxy);
				
				vpil.setComeFromGiftList();
			}
			
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromCityTravelInfo())
			{
				mainview.setLeftProxy(returnSelectCityInfoProxy);
				
				vpil.setComeFromCityTravelInfo();
				

				CityTravelListObject ctlo = new CityTravelListObject();
				
				
				ctlo = ((ShareViewPointLayout) mainview.nowView).getSelectCityInfoObj();
				
				vpil.setSelectCityInfoObj(ctlo);
			}
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromSupTripInfo())
			{
				// The suggested trip and day are read from the share page, so back returns to the
				// same trip day.
				mainview.setLeftProxy(returnSupTripInfoProxy);
				
				SuggestTripObj sto = ((ShareViewPointLayout) mainview.nowView).getSupTripObj();
				int currentDay =((ShareViewPointLayout) mainview.nowView).getSupTripCurrentDay();
				vpil.setComeFromSupTripInfo(sto, currentDay);
			}
			
			
			// The bar is set up here and then the rebuilt info page is shown.
			mainview.setLeftBk(R.drawable.nav_back);
			mainview.setRightProxy(null);
			mainview.clearRightView();
			rightText.setText("");
			leftText.setText("");
			mainview.nb.setRightText("");
			mainview.intentToView(vpil);
			
		}
	}
	
	
	/**
	 * Rebuilds the near-scene page for the shared scene. Its back button is returnViewPointInfo,
	 * which uses the info page stored in viewPointInfoLayout.
	 */
	private void shareViewPointReturnViewPointInfoToInfo()
	{
		if (mainview.nowView instanceof ShareViewPointLayout)
		{
			ViewPoint vp = ((ShareViewPointLayout) mainview.nowView).getViewPoint(); 
			ViewPointInfoToInfoLayout vpitil = new ViewPointInfoToInfoLayout(this, vp);
			vpitil.setOnBtnClickListener(viewPointInfoToInfoClickListener);
			vpitil.setViewPointToBack(((ShareViewPointLayout) mainview.nowView).getViewPoint());
			mainview.setLeftProxy(returnViewPointInfo);
			mainview.setLeftBk(R.drawable.nav_back);
			mainview.setRightProxy(null);
			mainview.nb.setRightText("");
			mainview.clearRightView();
			rightText.setText("");
			leftText.setText("");
			
			if (((ShareViewPointLayout) mainview.nowView).isComeFromTabTripPlan())
			{
				vpitil.setTabListData(((ShareViewPointLayout) mainview.nowView).getDay(), ((ShareViewPointLayout) mainview.nowView).getTabTripList());
			}
			else

			if (((ShareViewPointLayout) mainview.nowView).isComeFromViewPoint())
			{
				vpitil.setComeFromViewPoint();
			}
			
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromRestaurant())
			{
				vpitil.setComeFromRestaurant();	
			}
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromHotel())
			{
				vpitil.setComeFromHotel();
			}
			
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromFavorite())
			{
				vpitil.setComeFromFavorite();
			}
			
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromSearch())
			{
				vpitil.setComeFromSearch();
				
				if (((ShareViewPointLayout) mainview.nowView).isComeFromCityTravelInfo())
				{
					vpitil.setComeFromCityTravelInfo();
				}
			}
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromCityTravelInfo())
			{
				
				vpitil.setComeFromCityTravelInfo();
				

				CityTravelListObject ctlo = new CityTravelListObject();
				
				
				ctlo = ((ShareViewPointLayout) mainview.nowView).getSelectCityInfoObj();
				
				vpitil.setSelectCityInfoObj(ctlo);
			}
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromShopping())
			{
				// The shopping origin is the only one here that changes the back button, pointing
				// it at the shopping list.
				vpitil.setComeFromShopping();	
				
                mainview.setLeftProxy(returnShoppingProxy);			
				
			}
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromSupTripInfo())
			{
				
				SuggestTripObj sto = ((ShareViewPointLayout) mainview.nowView).getSupTripObj();
				int currentDay = ((ShareViewPointLayout) mainview.nowView).getSupTripCurrentDay();
				vpitil.setComeFromSupTripInfo(sto, currentDay);
				
			}
			
			mainview.intentToView(vpitil);
		}
	}
	
	
	
	/**
	 * The dialog is 710/1080 of the width by 480/1920 of the real height. OK runs the proxy and
	 * then closes; CANCEL only closes.
	 */
	public void showDialog(String title, String comment, final DialogProxy proxy) {
		final Dialog dialog = new Dialog(this, R.style.TransCustomDialog);	
		FavoriteDialogView dialogView = new FavoriteDialogView(this);
		RelativeLayout.LayoutParams gl = new RelativeLayout.LayoutParams(
				(int)((710D * sif.width) / 1080D), (int)((480D * sif.real_height) / 1920D)
				);
		dialogView.setLayoutParams(gl);
		dialogView.setTitle(title);
		dialogView.setComment(comment);
		dialogView.setOnDialogClickListener(new FavoriteDialogView.OnDialogClickListener() {
			
			@Override
			public void onDialogClick(FavoriteDialogView.DialogType dt) {
				switch (dt) {
				case OK:
					proxy.onDialogOkClick();
					dialog.dismiss();
					break;
				case CANCEL:
					dialog.dismiss();
					break;
				default:
					break;
				}
				
			}
		});
	
		dialog.setContentView(dialogView);
		 
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        lp.width = (int)((710D * sif.width) / 1080D);
        lp.height = (int)((480D * sif.real_height) / 1920D);
        dialog.getWindow().setAttributes(lp);
        
		dialog.show();
	}
	
	/**
	 * add a smartlayout
	 */
	public void trunToSmartLayout() {
		// Top-level entry to the smart guide, with the menu button on the left and nothing on the
		// right.
		SmartAbChooseLayout sacl = new SmartAbChooseLayout(this);
		sacl.setOnBtnClickListener(onSmartAbChooseListener);
		mainview.intentToView(sacl);
		mainview.setNbGestureProxy(onNbGestureListener);
		mainview.setRightProxy(null);
		mainview.setLeftBk(R.drawable.nav_menu);
		mainview.clearRightView();
		rightText.setText("");
		leftText.setText("");
		mainview.nb.setRightText("");
	}
	/**
	 * 同鄉結伴 (back from its search and chat list)
	 */
	public void turnToSameCountry() {
		// Top-level page for travelling companions; its buttons lead to the scene search or the
		// chat list.
		SameCountryLayout scl = new SameCountryLayout(this);
		scl.setOnBtnClickListener(sameCountryBtnClickListener);
		turnToTopView(scl);
	}

	public void turnToSameCountrySearch() {
		SameCountrySearchLayout scsl = new SameCountrySearchLayout(this);
		scsl.setOnItemClickListener(sameCountrySearchItemListener);
		turnToSubView(scsl, returnSameCountry);
	}

	/**
	 * The people near vp.
	 */
	public void turnToSameCountryInfo(ViewPoint vp) {
		// The people list's back button returns to the scene search.
		SameCountryInfoLayout scil = new SameCountryInfoLayout(this, vp);
		scil.setOnItemClickListener(sameCountryInfoListener);
		turnToSubView(scil, returnSameCountrySearch);
	}

	public void turnToSameCountryChatList() {
		SameCountryChatListLayout sccll = new SameCountryChatListLayout(this);
		sccll.setOnItemClickListener(onSameCountryChatListClickListener);
		turnToSubView(sccll, returnSameCountry);
	}

	/**
	 * A chat room, back to where it was opened from.
	 */
	public void turnToSameCountryChat(SameCountryChatLayout sccl, NavigationButtonProxy back) {
		// The chat page is shown first and the hub connection is made afterwards, so incoming
		// messages find the chat page as nowView.
		sccl.setOnBtnClickListener(sameCountryChatBtnClickListener);
		turnToSubView(sccl, back);
		connectChat();
	}

	/**
	 * While a chat (a room or the smart guide) is open the hub's messages come in through SignalrUtil (MainView
	 * logs it out when the chat is left).
	 */
	private void connectChat() {
		// Logout is cleared before connecting; the listeners are set before connect so no early
		// event is missed.
		SignalrUtil.setLogout(false);
		SignalrUtil.setConnectListener(connectListener);
		HubOnUtil.setOnGetMessageListener(onGetMessageListener);
		new SignalrUtil().connect(this, "http://signalr.example/app/", TKLikeApplication.getInstance().getUserid());
	}

	/**
	 * The chat's photo buttons; the picture comes back to onActivityResult.
	 */
	private void selectChatPhoto() {
		// The picked image's Uri comes back to onActivityResult under code 2052.
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, RETURN_CODE_SELECTPHOTO);
	}

	private void takeChatPhoto() {
		// the camera writes where onActivityResult reads it
		File f = new File(Environment.getExternalStorageDirectory() + "/Tailike/ImgCach/image.jpg");
		// The folder is created first so the camera app can write the file; onActivityResult reads
		// the same path under code 2051.
		f.getParentFile().mkdirs();
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		startActivityForResult(i, RETURN_CODE_TAKEPHOTO);
	}

	public void turnToSmartABLayout() {
		if (menu != null) {
			// Opening the guide clears its unread mark in the menu.
			menu.removeUnReadInTourist();
		}
		SmartABLayout sal = new SmartABLayout(this);
		sal.setOnBtnClickListener(smartABBtnClickListener);
		mainview.intentToView(sal);
		connectChat();
		mainview.setNbGestureProxy(onNbGestureListener);
		mainview.setRightProxy(null);
		mainview.setLeftBk(R.drawable.nav_menu);
		mainview.clearRightView();
		rightText.setText("");
		leftText.setText("");
		mainview.nb.setRightText("");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code below has its own if, and a result is handled only by the block for
		// its code.
		Log.d("MainView", "onActivityResult : " + requestCode);
		super.onActivityResult(requestCode, resultCode, data);
		// On an OK result the login page, if still shown, reloads the user's info.
		if (requestCode == 50002) {
			if (resultCode == RESULT_OK) {
				if (mainview.nowView instanceof LoginLayout) {
					((LoginLayout)mainview.nowView).getInfo();
				}
			}
		}
		if (requestCode == 999) {
			// The menu is disabled whenever the scanner returns, whatever its result.
			menu.setEnabled(false);
			if (resultCode == RESULT_OK) {
				
                // The scanned text arrives in the "qrcode" extra and is registered with the
                // server.
                Bundle extras = data.getExtras();
                if (extras != null) {
                	String qrcode = extras.getString("qrcode");
                	SignalrPostUtil signalrPostUtil = new SignalrPostUtil(this);
                	
                	signalrPostUtil.QRCodeReg(qrcode, new PostFormProxy() {
    					
    					@Override
    					public void PostSuccess(String JsonString) {
    						Log.e("MainActivity", "qrcode reg : " + JsonString);
    						JSONObject json;
    						try {
    							json = new JSONObject(JsonString);
    							DialogUtil dialogUtil = new DialogUtil(sif.context);
    							if (json.optBoolean("Success")) {
    								// The result dialogs appear only if the login page is still on
    								// screen when the reply arrives.
    								if (mainview.nowView instanceof LoginLayout) {
    									((LoginLayout)mainview.nowView).getDateTime();
    									dialogUtil.showDialogSingleBtn(
    											getResources().getString(R.string.qr_success_title), 
    											getResources().getString(R.string.qr_success), 
    											new DialogUtil.DialogProxy() {
    												
    												@Override
    												public void onDialogOkClick() {
    												}
    											});
    								}
    							} else if (!json.optBoolean("Success")) {
    								if (mainview.nowView instanceof LoginLayout) {
    									// Message is optional in the reply; without it the error
    									// dialog has an empty text.
    									String errorMessage = "";
    									if (json.has("Message")) {
    										errorMessage = json.getString("Message");
    									}
    									dialogUtil.showDialogSingleBtn(
    											getResources().getString(R.string.qr_error_title), 
    											""+errorMessage, 
    											new DialogUtil.DialogProxy() {
    												
    												@Override
    												public void onDialogOkClick() {
    												}
    											});
    								}
    							}
    						
    						} catch (JSONException e) {
    							e.printStackTrace();
    						}
    					}
    					
    					@Override
    					public void PostFailed(Exception e) {
    						
    					}
    				});
                	
                }
                
			}
		}
		if (requestCode == 200) {
			// Codes 200, 300 and 400 all restart location lookup.
			mainview.getLocation();
		}
		if (requestCode == 300) {
			mainview.getLocation();
		}
		if (requestCode == 2050) {
			// The news page has closed, so news taps are accepted again.
			adIsLock = false;
		}
		
		if (requestCode == 400) {
			mainview.getLocation();
		}
		
		
		if (requestCode == 2051) {
			if (resultCode == Activity.RESULT_OK){
				// Reads the file written by the camera, then turns it upright according to its
				// EXIF orientation.
				Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Tailike/ImgCach/image.jpg");
				try {
					ExifInterface exif = new ExifInterface(Environment.getExternalStorageDirectory() + "/Tailike/ImgCach/image.jpg");
					int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
					Log.e("MainActivity", "orientation from camera : " + orientation);
					bitmap = rotateBitmap(bitmap, orientation);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				
				// Both the full picture and a copy scaled to 320/1080 of the screen width (320 px
				// on a 1080 px screen) are cached under two fixed keys, so each new photo replaces
				// the previous one; the chat page is given the small copy's key.
				ImageFileCache imgFileCach = new ImageFileCache(sif.context);
				imgFileCach.saveBitmap(bitmap, "http://chatChace/org/image2.jpg");
				ImageMemoryCache imgCach = new ImageMemoryCache(sif.context);
				imgCach.addBitmapToCache("http://chatChace/org/image2.jpg", bitmap);
				Bitmap bmp = ZoomBitmapUtil.zoomBitmapLockScale(bitmap, (int)((320D * sif.width) / 1080D));
				imgFileCach.saveBitmap(bmp, "http://chatChace/image2.jpg");
				imgCach.addBitmapToCache("http://chatChace/image2.jpg", bmp);
				//ImageSend
				if (mainview.nowView instanceof SameCountryChatLayout) {
					((SameCountryChatLayout)mainview.nowView).sendPhotoMessage("http://chatChace/image2.jpg");
				}
				else if (mainview.nowView instanceof SmartABLayout) {
					((SmartABLayout)mainview.nowView).sendPhotoMessage("http://chatChace/image2.jpg");
				}
				
			}
		}
		if (requestCode == 2052) {
			if (resultCode == Activity.RESULT_OK){
				try {
					Uri selectedImage = data.getData(); 
					// The picked image is opened through the content resolver, then turned by its
					// EXIF orientation as in the camera case.
					Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage));
					try {
						ExifInterface exif = new ExifInterface(selectedImage.getPath());
						int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
						Log.e("MainActivity", "orientation from photo : " + orientation);
						bitmap = rotateBitmap(bitmap, orientation);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					
					
					ImageFileCache imgFileCach = new ImageFileCache(sif.context);
					imgFileCach.saveBitmap(bitmap, "http://chatChace/org/image2.jpg");
					ImageMemoryCache imgCach = new ImageMemoryCache(sif.context);
					imgCach.addBitmapToCache("http://chatChace/org/image2.jpg", bitmap);
					Bitmap bmp = ZoomBitmapUtil.zoomBitmapLockScale(bitmap, (int)((320D * sif.width) / 1080D));
					imgFileCach.saveBitmap(bmp, "http://chatChace/image2.jpg");
					imgCach.addBitmapToCache("http://chatChace/image2.jpg", bmp);
					//ImageSend
					if (mainview.nowView instanceof SameCountryChatLayout) {
						((SameCountryChatLayout)mainview.nowView).sendPhotoMessage("http://chatChace/image2.jpg");
					}
					else if (mainview.nowView instanceof SmartABLayout) {
						((SmartABLayout)mainview.nowView).sendPhotoMessage("http://chatChace/image2.jpg");
					}
					
				} catch (FileNotFoundException e) {

				} catch (Exception e) {

				}
			}
		}
		if (requestCode == 20000) {
			if (resultCode == Activity.RESULT_OK){
				// get data from returned intent: the name of the clipped PNG in app-private storage
				Bitmap bmp = BitmapFactory.decodeFile(getFileStreamPath(data.getStringExtra("image")).getPath());
				if (bmp != null) {
					//set head
					if (mainview.nowView instanceof RegisterLayout) {
						((RegisterLayout)mainview.nowView).setBitmap(bmp);
					}
					
				}
				
			}
			
		}
		
		
		if (requestCode == 9528) {
			// Both of these codes are passed to weiboUtil, which exists only after a Weibo share
			// was started.
			if (weiboUtil!=null) {
				weiboUtil.activityResult(requestCode, resultCode, data);
			}
		}
		if (requestCode == 32973) {
			if (weiboUtil!=null) {
				weiboUtil.activityResult(requestCode, resultCode, data);
			}
		}
	}
	
	/**
	 * Maps an EXIF orientation to a Matrix; unlisted values, such as normal or undefined, return
	 * the input unchanged. On success the input bitmap is recycled, so callers must use only the
	 * result; when memory runs out it returns null and leaves the input as is.
	 */
	public static Bitmap rotateBitmap(Bitmap b, int orientation) {
        Bitmap bmRotated = null;
        Matrix m = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                m.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                m.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                // -90 degrees is the same turn as 270.
                m.setRotate(-90);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                m.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                m.setRotate(180);
                m.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                m.setRotate(90);
                m.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                m.setRotate(-90);
                m.postScale(-1, 1);
                break;
            default:
                return b;
        }
        try {
        	// The filter flag smooths the result when the matrix rotates or mirrors it.
        	bmRotated = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        	b.recycle();
        	return bmRotated;
        } catch (OutOfMemoryError e)

        {
        e.printStackTrace();
        return null;
        }
    }
	
	/*
	 * after Avatar setting , turn to set NickName
	 */
	public void turnToSettingAvatarAndNickName(int requestCode) {
		// Opens the avatar and nickname activity with the caller's request code and without a
		// transition animation.
		Intent i = new Intent();
		i.setClass(this, AvatarAndNickNameSettingActivity.class);
		startActivityForResult(i, requestCode);
		overridePendingTransition(0, 0);	
	}
	
	
	/**
	 * Returns at once: false with a login prompt when no token is saved, true otherwise. Callers
	 * go on only on true; the prompt's OK opens the login page, and for the smart guide code it
	 * also makes a successful login return to the guide.
	 */
	public boolean checkLogin(int requestCode) {
		if ("".equals(TKLikeApplication.getInstance().getToken())) {
			showDialog(getResources().getString(R.string.not_login_title), getResources().getString(R.string.not_login_comment), new DialogProxy() {
				
				@Override
				public void onDialogOkClick() {
					turnToLoginProxy();
					// 智能導遊: 登入後直接進入
					if (requestCode == TKLikeApplication.AVATARSETTING_SAMRTAB_RETURNCODE) {
						((LoginLayout) mainview.nowView).setIsComeFromSmartTourist();
						((LoginLayout) mainview.nowView).setLoginListener(smartTouristLoginListener);
					}
					closeMenu();
					
				}
			});
			return false;
		}else {
			return true;
		}
	}
	
}

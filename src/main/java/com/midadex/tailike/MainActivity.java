package com.midadex.tailike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.DebugUtil;
import com.midadex.androidcommonlib.util.ImageMemoryCache;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.imessagelib.view.MessageLayout;
import com.midadex.signalr.SignalrService;
import com.midadex.signalr.listener.ConnectListener;
import com.midadex.signalr.listener.HubOnListener;
import com.midadex.signalr.receiver.SignalrHubReceiver;
import com.midadex.signalr.receiver.SignalrLoginReceiver;
import com.midadex.tailike.cell.TabTripEditCell;
import com.midadex.tailike.cell.object.SuggestTripObj;
import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.dialog.FavoriteDialogView;
import com.midadex.tailike.layout.EmergencyLayout;
import com.midadex.tailike.layout.ExplanationLayout;
import com.midadex.tailike.layout.GiftListLayout;
import com.midadex.tailike.layout.LoginLayout;
import com.midadex.tailike.layout.MainView;
import com.midadex.tailike.layout.MeiTuLayout;
import com.midadex.tailike.layout.MenuView;
import com.midadex.tailike.layout.NavigationBar;
import com.midadex.tailike.layout.RegisterLayout;
import com.midadex.tailike.layout.SameCountryChatLayout;
import com.midadex.tailike.layout.SameCountryLayout;
import com.midadex.tailike.layout.SelectCityLayout;
import com.midadex.tailike.layout.SettingLayout;
import com.midadex.tailike.layout.ShareViewPointLayout;
import com.midadex.tailike.layout.ShoppingAirLayout;
import com.midadex.tailike.layout.SmartABLayout;
import com.midadex.tailike.layout.SmartAbChooseLayout;
import com.midadex.tailike.layout.TabTripPlanLayout;
import com.midadex.tailike.layout.TabTripSearchAllSceneLayout;
import com.midadex.tailike.layout.TabTripSearchFavoriteLayout;
import com.midadex.tailike.layout.TrafficLayout_New;
import com.midadex.tailike.layout.TripPlaningLayout;
import com.midadex.tailike.layout.ViewPointInfoLayout;
import com.midadex.tailike.layout.ViewPointInfoToInfoLayout;
import com.midadex.tailike.layout.menuitem.CityTouristMenuItem;
import com.midadex.tailike.layout.menuitem.ConversionMenuItem;
import com.midadex.tailike.layout.menuitem.EmergencyMenuItem;
import com.midadex.tailike.layout.menuitem.ExplanationMenuItem;
import com.midadex.tailike.layout.menuitem.FavoriteMenuItem;
import com.midadex.tailike.layout.menuitem.FreeWifiMenuItem;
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
import com.midadex.tailike.layout.proxy.ADNewsClickProxy;
import com.midadex.tailike.layout.proxy.ButtomItemDialogProxy;
import com.midadex.tailike.layout.proxy.MenuProxy;
import com.midadex.tailike.layout.proxy.NavigationButtonProxy;
import com.midadex.tailike.layout.proxy.ViewPointProxy;
import com.midadex.tailike.layout.proxy.ViewTypeMenuProxy;
import com.example.customslidemenutest.view.util.SlideGestureUtil;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;

import dbhelper.DbHelper;
import dbhelper.dbobject.TabTripDayObject;
import dbhelper.dbobject.TabTripListObject;
import dbhelper.dbobject.TabTripPlanObject;
import dbhelper.dbutil.TabTripPlanDbUtil;
import dbhelper.dbutil.ViewPointDbUtil;

import gson.CityTravelListObject;

import org.json.JSONException;
import org.json.JSONObject;

import share.wechat.util.WeChatUtil;
import share.weibo.util.WeiboUtil;

import util.DialogUtil;
import util.ImageFileCache;
import util.SPrefUtil;
import util.SignalrPostUtil;

/**
 * NewApi lint checks are switched off for the whole class, so any call to an API newer than the
 * minimum SDK added here gets no warning; guard such calls with a runtime version check yourself.
 */
@SuppressLint("NewApi")
public class MainActivity extends Activity
{
	/**
	 * Log tag for this activity; keep it to 23 characters or fewer, the limit older Android
	 * versions enforce on log tags.
	 */
	private static final String TAG = "MainActivity";

	MainView mainview;

	/**自定义滑动
	 * 
	 */
	SlideGestureUtil sgu;	
	
	/** 常量**/
	private static final String CACHDIR = "Tailike_ImgCach";	
	
	Dialog dialog_questionnaire;
	

	
	ImageView leftImage;
	TextView leftText;
	ImageView rightImage;
	TextView rightText;
	TextView returnText;
	
	/**
	 * 登录状态辅助变量
	 */
	Calendar currentCalendar;
	/**
	 * Last login time and the time at which that login expires; the two are read together to
	 * decide the login state.
	 */
	Calendar lastLoginCalender;
	Calendar expireLoginCalender;
	
	/**
	 * Start and end of a time window, kept separately from the login calendars above.
	 */
	Calendar startCalendar;
	Calendar endCalendar;
	
	
	/**
	 * 侧端滑动菜单组件
	 */
	MenuView menu;
	
	
	RelativeLayout bk;
	
	ScreenInfoUtil sif;
	 /**
	  * Float so width calculations keep fractions of a pixel; it relates to the screen data held
	  * in sif.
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
  	 * Request codes are chained from RETURN_CODE_ADNEWS, so taking a photo is 2051 and selecting
  	 * one is 2052; changing the base shifts all three together.
  	 */
  	private static final int RETURN_CODE_TAKEPHOTO=RETURN_CODE_ADNEWS+1;
  	/**
  	 * Each request code must stay distinct from the others and from CLIPBITMAP, or results from
  	 * one screen would be handled as another's.
  	 */
  	private static final int RETURN_CODE_SELECTPHOTO=RETURN_CODE_TAKEPHOTO+1;

  	/**
  	 * Kept well apart from the 2050 to 2052 block so that a later addition to that chain cannot
  	 * collide with it.
  	 */
  	private static final int CLIPBITMAP=20000;
  	
  	
  	/**
  	 * 打印客户版本号
  	 */
 	private String versionText = "Ver.2014-1124-01";
 	/**
 	 * Paint, text layout and background box for drawing the version string; the layout has to be
 	 * rebuilt whenever versionText or the paint changes.
 	 */
 	private TextPaint  pVersionText = new TextPaint();
 	private StaticLayout sVersionText;
 	private RectF boundRect = new RectF();
 	private Paint boundPaint = new Paint();
 	/**
 	 * Stored as double; cast to float when passed to Canvas drawing calls, which take floats.
 	 */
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
    
	/**
	 * Flag consulted for location-dependent behaviour; false until set.
	 */
	boolean inTaiwan;
    
    /**
     * 问卷的参数
      */
    int questStartHour;
    /**
     * Questionnaire start time split into hour and minute, with questDuration as its length; all
     * three default to 0 until assigned.
     */
    int questStartMin;
    int questDuration;
    
    
	/**
	 * 微信、微博分享
	 */
	WeChatUtil weChatUtil;
	WeiboUtil weiboUtil;

	
	/**
	 * 管理器
	 */
    SignalrLoginReceiver loginReceiver;
    
    /**
     * Hub receiver used together with loginReceiver for the SignalR message connection.
     */
    SignalrHubReceiver hubReceiver;

      
    /**
     * Form-post proxy named for marking messages as read.
     */
    PostFormProxy msgIsReadProxy;
    
	MenuProxy menuProxy;
	
	MainView.MainViewProxy mainViewProxy;
	
	LoginLayout.LoginStateProxy stateProxy;
	RegisterLayout.LoginSuccessProxy loginSuccessProxy;
	
	/**
	 * One proxy per navigation-bar button; each is a separate field so that a button's handler can
	 * be swapped without affecting the others.
	 */
	NavigationButtonProxy loginProxy;
	NavigationButtonProxy registerProxy;
	NavigationButtonProxy menuLeftProxy;
	NavigationButtonProxy tabEditProxy;
	NavigationButtonProxy returnShoppingProxy;
	NavigationButtonProxy returnShoppingInfoProxy;
	NavigationButtonProxy returnProxy;
	NavigationButtonProxy returnRestaurantProxy;
	NavigationButtonProxy returnGiftlistProxy;
	NavigationButtonProxy returnSameCountryChatList;
	NavigationButtonProxy returnHotelProxy;
	NavigationButtonProxy returnSearchProxy;
	NavigationButtonProxy returnSearchActivityProxy;
	NavigationButtonProxy returnSupTripProxy;
	NavigationButtonProxy returnSupTripInfoProxy;
	NavigationButtonProxy returnTripPlaningProxy;
	NavigationButtonProxy returnSetting;//设置
	NavigationButtonProxy returnPlanTripProxy;
	NavigationButtonProxy returnTrafficProxy;
	NavigationButtonProxy shareProxy;
	NavigationButtonProxy giveScoreShareProxy;
	NavigationButtonProxy WIFIRightProxy;
	NavigationButtonProxy CallTaxiProxy;
	NavigationButtonProxy CallTravelProxy;
	
	
	
	NavigationButtonProxy returnSelectCityProxy;
	NavigationButtonProxy returnSelectCityInfoProxy;
	NavigationButtonProxy returnSameCountry;
	NavigationButtonProxy clearSearchProxy;
	NavigationButtonProxy returnSameCountrySearch;
	NavigationButtonProxy returnSameCountryInfo;
	NavigationButtonProxy returnFavorite;
	NavigationButtonProxy returnFavoriteProxy;
	NavigationButtonProxy returnViewPointInfoToInfo;
	NavigationButtonProxy returnViewPointInfo;
	NavigationButtonProxy returnTabTripPlan;
	
	NavigationButtonProxy plusProxy;
	NavigationButtonProxy applyWifiProxy;

	/**
	 * Click handler for the photo view on the registration screen; its result arrives under the
	 * take-photo or select-photo request codes.
	 */
	View.OnClickListener onRegisterPhotoClickListener;

	ButtomItemDialogProxy buttomDialogProxy;

	ADNewsClickProxy adNewsClickProxy;

	ViewTypeMenuProxy viewTypeMenuProxy;
	
	ViewPointProxy selectedCityProxy;//选中城市的代理
	
	ViewPointProxy subTripInfoProxy;
	
	ViewPointProxy gotoShoppingInfoProxy;
	
	ViewPointProxy viewPointProxy;
	
	ViewPointProxy restaurantProxy;
	
	ViewPointProxy giftlistProxy;
	
	ViewPointProxy hotelProxy;
	/**
	 * IM消息的连接
	 */
	ConnectListener connectListener;
	/**
	 * Send and receive hooks for in-app messaging, paired with connectListener for the connection
	 * itself.
	 */
	MessageLayout.SendMessageListener sendMessageInIM;
	HubOnListener onGetMessageListener;

	NavigationBar.OnNbClickListener onNbGestureListener;

	Dialog publicdialog;

	TripPlaningLayout.OnBtnClickListener tripPlanClickProxy;

	AdapterView.OnItemClickListener onSupTripListClickListener;
	AdapterView.OnItemClickListener onPlanTripListClickListener;
	
	AdapterView.OnItemClickListener onSameCountryChatListClickListener;
	AdapterView.OnItemClickListener onSearchItemClickListener;
	
	AdapterView.OnItemClickListener sameCountryInfoListener;
	SameCountryLayout.OnBtnClickListener sameCountryBtnClickListener;
	SmartAbChooseLayout.OnBtnClickListener onSmartAbChooseListener;
	SameCountryChatLayout.OnBtnClickListener sameCountryChatBtnClickListener;
	SmartABLayout.OnBtnClickListener smartABBtnClickListener;
	MeiTuLayout.OnBtnClickListener meiTuBtnClickListener;
	
	//桃客登录层描述
	LoginLayout.OnBtnClickListener onLoginLayoutListener;
	
	
	AdapterView.OnItemClickListener sameCountrySearchItemListener;
	AdapterView.OnItemClickListener favoriteItemClickListener;
	AdapterView.OnItemClickListener cityInfoItemClickListener;
	AdapterView.OnItemClickListener tabTripPlanSearchListClcikListener;
	
	TabTripPlanLayout.OnItemClickListener onTabTripPlanItemClick;
	
	TabTripEditCell.OnBtnClickListener editCellBtnClickListener;
	
	
	/**********主界面按钮响应事件*********/
	EmergencyLayout.OnBtnClickListener onEmergencyListener;
	
	TrafficLayout_New.OnBtnClickListener onTrafficListener;
	
	ViewPointInfoLayout.OnBtnClickListener viewPointInfoClickListener;
	
	ViewPointInfoToInfoLayout.OnBtnClickListener viewPointInfoToInfoClickListener;
	
	
	ShareViewPointLayout.OnBtnClickListener onShareViewPointBtnClick;
	
	SettingLayout.OnBtnClickListener onSettingBtnClick;

	AdapterView.OnItemClickListener onViewPointInfoNearClick;
	
	LoginLayout.LoginListener smartTouristLoginListener;
	
	
	/**
	 * 菜单事件
	 */
	AdapterView.OnItemClickListener menuClick;
	
	MenuClickListener  searchItemListener;
	
	MenuClickListener smartAbItemListener;
	
	MenuClickListener favoriteItemListener;
	
	MenuClickListener sameCountryItemListener;
	
	MenuClickListener tabTripItemListener;
	
	MenuClickListener cityTouristItemListener;
	
	MenuClickListener surroundItemListener;
	
	MenuClickListener shoppingItemListener;
	MenuClickListener freeWifiItemListener;
	MenuClickListener TrafficItemListener;
	MenuClickListener emergencyItemListener;
	MenuClickListener conversionItemListener;
	MenuClickListener meituItemListener;
	MenuClickListener memberserviceItemListener;
	MenuClickListener explanationItemListener;
	MenuClickListener settingItemListener;

	
	public interface DialogProxy {
		void onDialogOkClick();
	}
	
	public void setVersion() {
		pVersionText.setColor(Color.argb(150, 255,255,255));
		// The second setColor replaces the first, so the text is drawn in opaque green.
		pVersionText.setColor(0xff00ff00);  
		// The text size scales with the real screen height against a 1920 baseline. For example,
		// 1920 px gives 32 and 1280 px gives 21.
		pVersionText.setTextSize((int) (32.0 * sif.real_height / 1920.0));
		sVersionText=new StaticLayout(versionText, pVersionText, (int)pVersionText.measureText(versionText), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		versionX=(int) (sif.width * 33.0 / 1080.0);
		// The label is anchored to the bottom. Its top sits one label height above a margin of
		// 33/1920 of the real height, and the status bar height is taken off the usable height.
		versionY=(int) (sif.height-(sif.real_height*33.0/1920.0)-sif.getStatusBarHeight())-sVersionText.getHeight();
		// The background box extends 20/1920 of the real height beyond the text on every side.
		boundRect.set(
				(float)(versionX-(sif.real_height*20.0/1920.0)),
				(float)(versionY-(sif.real_height*20.0/1920.0)), 
				(float)(versionX+pVersionText.measureText(versionText)+(sif.real_height*20.0/1920.0)), 
				(float)(versionY+sVersionText.getHeight()+(sif.real_height*20.0/1920.0)) );
		boundPaint.setColor(Color.argb(120, 0x0,0x0,0x0));
		boundPaint.setStyle(Paint.Style.FILL);
	}
	
	public void drawVersion(Canvas paramCanvas) {
		  paramCanvas.drawRoundRect(boundRect, 15f, 15f , boundPaint);
	    try
	    {
	      try
	      {
	        // The translate is wrapped in save/restore so the canvas offset does not leak into
	        // later drawing. The finally block restores it even if the layout draw throws.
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
		sif = new ScreenInfoUtil(this);
		currentCalendar = Calendar.getInstance();
		startCalendar = Calendar.getInstance();
		endCalendar = Calendar.getInstance();
		dialog_questionnaire = new Dialog(sif.context);

		setVersion();
		MAX_WIDTH = (float) (910.0 * sif.width / 1080.0);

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
		SelectCityLayout scl = new SelectCityLayout(this);
		scl.setListItemCLickListener(selectedCityProxy);
		mainview.intentToView(scl);

		initView();

		menu = new MenuView(this);
		menu.setEnabled(false);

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
		menu.addItem(new MemberServiceMenuItem(this, memberserviceItemListener));
		menu.addItem(new ExplanationMenuItem(this, explanationItemListener));
		menu.addItem(new SettingMenuItem(this, settingItemListener));

		// The menu width uses the same 910/1080 ratio as MAX_WIDTH, so the slide-open distance
		// matches the menu width. For example, a 1080 px wide screen gives 910 px.
		LayoutParams lll = new LayoutParams((int) (910.0 * sif.width / 1080.0),
				(int) (1920.0 * sif.height / 1920.0));
		menu.setLayoutParams(lll);
		menu.setOnListItemClickListener(menuClick);

		// The menu is added before mainview, so mainview draws on top and the menu shows only when
		// mainview slides aside.
		bk.addView(menu);
		bk.addView(mainview);

		setContentView(bk);


		sgu = new SlideGestureUtil(this, mainview);
		// The open width must equal the menu width, or the content stops short of or past the menu
		// edge.
		sgu.setOpenWidth(MAX_WIDTH);
		sgu.setMenuView(menu);

		DebugUtil.isDebugToast = true;
		

		String token = getSharedPreferences("tokenPreference", MODE_PRIVATE).getString("token", "");
		// The SignalR service starts only when a stored token exists. An empty or missing token
		// skips it.
		if(!"".equals(token)){
			loginService();
		}

	}
	
	public void loginService() {
		Intent loginService = new Intent(this,SignalrService.class);
		startService(loginService);
	}

	@Override
	public void onBackPressed() {
		// On the shopping and explanation screens, Back first navigates inside their web content.
		// The exit dialog appears only when there is nothing left to go back to.
		if (mainview.nowView instanceof ShoppingAirLayout) {
			ShoppingAirLayout layout = (ShoppingAirLayout) mainview.nowView;
			if (layout.canGoBack()) {
				layout.goBack();
			} else {
				showExitDialog();
			}
		} else if (mainview.nowView instanceof ExplanationLayout) {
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
		// GPS is stopped only once a view has been shown in mainview.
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
		// Both receivers are removed here, and the SignalR service is stopped as the activity is
		// destroyed.
		unregisterReceiver();
		stopSignalrService();
	}

	@Override
	protected void onResume() {
		super.onResume();
		

		Resources res = getResources();
		res.getDisplayMetrics();

		// The location is refreshed only when mainview is showing a view.
		if (mainview != null && mainview.nowView != null) {
			Log.d("MainView", "onResume");
			mainview.getLocation();
		}
		registerReceiver();
		checkLoginTime();
		SPrefUtil spfu = new SPrefUtil(sif.context);
		// In Java, && binds tighter than the non-short-circuit |. This condition reads as (token
		// not empty && taxi flag) | serverdesk flag, so the serverdesk flag alone is enough to
		// pass.
		if (!"".equals(spfu.getToken()) && spfu.loadIsCallTaxi() | spfu.loadIsCallServerdesk()) {
			setQuestionnaireTime(questStartHour, questStartMin, questDuration);
			// The questionnaire prompt shows only when the current time lies strictly between
			// today's start and end times, and the last saved questionnaire time is earlier than
			// today's start. Both dialog buttons save the end time, so the prompt appears at most
			// once per daily window.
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
	/**
	 * This only refreshes the current time, which setQuestionnaireTime refreshes again.
	 */
	private void checkLoginTime() {
		currentCalendar.setTimeInMillis(System.currentTimeMillis());
	}

	public void showQuestionnaireDialog() {
		DialogUtil du = new DialogUtil(sif.context);
		dialog_questionnaire = du.showDialogDualBtn(getString(R.string.system), getString(R.string.pls_write_questionnaire),
				getString(R.string.score_text), getString(R.string.ignore), false, new DialogUtil.DialogDualBtnProxy() {
					@Override
					public void onDialogOkClick() {
						SPrefUtil spfu = new SPrefUtil(sif.context);
						// Storing the end time, not the current time, keeps it later than today's
						// start. The window check then fails until a later day's start time.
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
						// Dismissing records the same end time as accepting, so ignoring the
						// prompt also suppresses it for the rest of the window.
						spfu.saveWriteQuestionnaireSataus(endCalendar.getTimeInMillis());
					}
				});

	}

	public void setQuestionnaireTime(int startHr, int startMin, int duration) {
		// All three calendars are reset to now before the fields are set, so the window is always
		// built on today's date.
		currentCalendar.setTimeInMillis(System.currentTimeMillis());
		startCalendar.setTimeInMillis(System.currentTimeMillis());
		endCalendar.setTimeInMillis(System.currentTimeMillis());
		startCalendar.set(Calendar.HOUR_OF_DAY, startHr);
		startCalendar.set(Calendar.MINUTE, startMin);
		startCalendar.set(Calendar.SECOND, 0);
		// The end time is the start hour plus the duration, with minutes and seconds at zero. For
		// example, a start of 9:30 with a duration of 3 gives an end of 12:00. With the default
		// lenient Calendar, an hour past 23 rolls over into the next day.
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
							MainActivity.this.finish();
						}});
	}
	
	
	private void registerReceiver() {
		IntentFilter loginFilter = new IntentFilter();
		loginFilter.addAction("com.tailike.Login_Success");
		registerReceiver(loginReceiver, loginFilter);
		IntentFilter hubFilter = new IntentFilter();
		hubFilter.addAction("com.tailike.Get_Message");
		registerReceiver(hubReceiver, hubFilter);
	}
	
	private void unregisterReceiver(){
		unregisterReceiver(loginReceiver);
		unregisterReceiver(hubReceiver);
	}
	
	private void stopSignalrService(){
		Intent i = new Intent(this,SignalrService.class);
		stopService(i);
	}

	public void initView() {

		leftText = new TextView(this);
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

	public void closeMenu() {
		sgu.close();
	}

	/**
	 * When closed, the menu is re-added beneath mainview, and a menu at 75% of the width is
	 * created if none exists. When open, only mainview is kept.
	 */
	public void initMenu() {
		if (!isOpen) {
			if (menu == null) {
				menu = new MenuView(this);
				LayoutParams rrl = new LayoutParams((int) (sif.width * 0.75),
						(int) sif.height);
				menu.setLayoutParams(rrl);
			}
			// Removing all views first keeps each child from being added twice.
			bk.removeAllViews();
			bk.addView(menu);
			bk.addView(mainview);
		} else {
			bk.removeAllViews();
			bk.addView(mainview);
		}
	}

	public void turnToRegisterLayout() {
		RegisterLayout rl = new RegisterLayout(this);
		rl.setLoginSuccessProxy(loginSuccessProxy);
		// The register layout is shown first, and then the navigation bar is set to a Login action
		// on the right and a menu button on the left.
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
			// When logged in, the right side of the bar is cleared and its proxy is set to null,
			// so a tap on it does nothing.
			mainview.setRightText("");
			mainview.clearRightView();
			mainview.setRightProxy(null);
		}
		mainview.setLeftBk(R.drawable.nav_menu);
		rightText.setText("");
		leftText.setText("");
		
	}
	
	
	public void turnToGiftList()
	
	{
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
		// The menu is closed after the new view is in place, so the gift list is what shows once
		// the menu is gone.
		closeMenu();
		
	}
	
	
	private void clickPhoto()
	{
		Intent i = new Intent(this,PhotoClipActivity.class);
		
		i.putExtra("action", "PHOTO");
		
		// The photo and camera paths use the same request code, 20000, so a result can only be
		// told apart by the action extra that was sent.
		startActivityForResult(i, 20000);
	
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}
	
	private void clickCamera()
	{
		Intent i = new Intent(this,PhotoClipActivity.class);
		
		i.putExtra("action", "CAMERA");
		
		startActivityForResult(i, 20000);
	
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}
	
	
	/**
	 * Adds the view point at posi to the trip plan's current day, reading plan and day from
	 * whichever search tab is showing. Any view other than the all-scene tab is cast to the
	 * favorite tab, so this must only run while one of those two tabs is current.
	 */
	private void addTabTipPlan(int posi)

	{
		// Both branches run the same steps and differ only in the layout class they cast to, so a
		// change to one branch has to be made in the other as well.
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
		// The view point row is written before the plan row, so the plan entry can refer to a
		// scene that is already stored locally.
		vpdu.writeToDb(vp);
		
		TabTripPlanDbUtil ttpdu = new TabTripPlanDbUtil(this, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		
		// A scene already planned for this plan and day is skipped, so a repeat tap adds no
		// duplicate row and leaves its level as it was.
		if (!ttpdu.checkIsExistWithPlanIdAndDayIdSceneId(ttpo.planid, ttpo.dayid, ttpo.sceneid))
		{
			// The new entry goes after the highest existing level for this plan and day. For
			// example, with levels 1, 2 and 3 already stored, it gets level 4.
			ttpo.level = ttpdu.getMaxLevel(ttpo.planid,ttpo.dayid )+1;
			
			ttpdu.writeToDb(ttpo);
		}
		
		// The database is closed before refreshList runs, so the list is rebuilt from rows that
		// are already committed.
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
	
	/**
	 * Removes the view point at posi from the current plan day. As in addTabTipPlan, any view
	 * other than the all-scene tab is treated as the favorite tab.
	 */
	private void deleteTabTipPlan(int posi)
	{
		if (mainview.nowView instanceof TabTripSearchAllSceneLayout)
		{
		ViewPoint vp = ((TabTripSearchAllSceneLayout) mainview.nowView).getViewPoint(posi);
		TabTripListObject ttlo  = ((TabTripSearchAllSceneLayout) mainview.nowView).getTabTripList();
		TabTripDayObject ttdo   = ((TabTripSearchAllSceneLayout) mainview.nowView).getTabTripDay();
		
		
	TabTripPlanObject ttpo = new TabTripPlanObject();
	
	
	ttpo.sceneid   = vp.id;
	ttpo.dayid     = ttdo.dayid;
	ttpo.planid    = ttlo.id;
	
	DbHelper dbhelp = new DbHelper(this);
	
	TabTripPlanDbUtil ttpdu = new TabTripPlanDbUtil(this, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
	
	// Deletion runs only when the plan, day and scene row exists, so a tap on a scene that is not
	// planned only refreshes the list.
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
	 * Rebuilds the view point info page from the share page, so the back button and the origin
	 * flags match where the share page was opened from.
	 */
	private void shareViewPointReturnViewPointInfo()
	{
		if (mainview.nowView instanceof ShareViewPointLayout)
		{
			ViewPoint vp = ((ShareViewPointLayout) mainview.nowView).getViewPoint(); 
			ViewPointInfoLayout vpil = new ViewPointInfoLayout(sif.context, vp);
			vpil.setOnBtnClickListener(viewPointInfoClickListener);
			vpil.setOnNearClickListener(onViewPointInfoNearClick);
			// This is only a default for the back button. It is replaced below whenever one of the
			// origin flags is set.
			mainview.setLeftProxy(returnProxy);
			if (((ShareViewPointLayout) mainview.nowView).isComeFromTabTripPlan())
			{
				// Plan data is handed over before the origin chain runs, so the info page has the
				// day and trip list when it is marked as coming from the plan.
				vpil.setTabTipPlanData(((ShareViewPointLayout) mainview.nowView).getDay(), ((ShareViewPointLayout) mainview.nowView).getTabTripList());
			}
			
			mainview.setLeftBk(R.drawable.nav_back);
			
			// The back button returns to wherever the shared view point was opened from
			if (((ShareViewPointLayout) mainview.nowView).isComeFromTabTripPlan())
			{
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
				

				// The new object is replaced at once by the one from the share page, so the city
				// info object the info page gets is the same one the share page holds.
				CityTravelListObject ctlo = new CityTravelListObject();
				
				
				ctlo = ((ShareViewPointLayout) mainview.nowView).getSelectCityInfoObj();
				
				vpil.setSelectCityInfoObj(ctlo);
			}
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromSupTripInfo())
			{
				mainview.setLeftProxy(returnSupTripInfoProxy);
				
				// The suggested trip and its current day are passed together, so the info page can
				// go back to the same day of that trip.
				SuggestTripObj sto = ((ShareViewPointLayout) mainview.nowView).getSupTripObj();
				int currentDay =((ShareViewPointLayout) mainview.nowView).getSupTripCurrentDay();
				vpil.setComeFromSupTripInfo(sto, currentDay);
			}
			
			
			mainview.setLeftBk(R.drawable.nav_back);
			mainview.setRightProxy(null);
			mainview.clearRightView();
			rightText.setText("");
			leftText.setText("");
			mainview.nb.setRightText("");
			// Every origin check reads mainview.nowView, so the switch to the new page must come
			// last, after all those checks.
			mainview.intentToView(vpil);
			
		}
	}
	
	
	/**
	 * Builds the info-to-info page from the share page. The back button always goes to the view
	 * point info page, except for the shopping origin, which sets its own back action.
	 */
	private void shareViewPointReturnViewPointInfoToInfo()
	{
		if (mainview.nowView instanceof ShareViewPointLayout)
		{
			ViewPoint vp = ((ShareViewPointLayout) mainview.nowView).getViewPoint(); 
			ViewPointInfoToInfoLayout vpitil = new ViewPointInfoToInfoLayout(this, vp);
			vpitil.setOnBtnClickListener(viewPointInfoToInfoClickListener);
			// The same view point is also stored as the one to go back to, so the back step can
			// rebuild the info page for it.
			vpitil.setViewPointToBack(((ShareViewPointLayout) mainview.nowView).getViewPoint());
			mainview.setLeftProxy(returnViewPointInfo);
			mainview.setLeftBk(R.drawable.nav_back);
			mainview.setRightProxy(null);
			mainview.nb.setRightText("");
			mainview.clearRightView();
			rightText.setText("");
			leftText.setText("");
			
			// The first true flag wins, as in shareViewPointReturnViewPointInfo. Here the plan
			// origin only passes on the day and trip list and sets no plan flag.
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
				vpitil.setComeFromShopping();	
				
                // Only the shopping origin replaces the back action set above. All other origins
                // keep returnViewPointInfo.
                mainview.setLeftProxy(returnShoppingProxy);			
				
			}
			else if (((ShareViewPointLayout) mainview.nowView).isComeFromSupTripInfo())
			{
				
				SuggestTripObj sto = ((ShareViewPointLayout) mainview.nowView).getSupTripObj();
				int currentDay = ((ShareViewPointLayout) mainview.nowView).getSupTripCurrentDay();
				vpitil.setComeFromSupTripInfo(sto, currentDay);
				
			}
			
			// The switch to the new page happens last, because every check above still reads the
			// share page through mainview.nowView.
			mainview.intentToView(vpitil);
		}
	}
	
	
	
	public void showDialog(String title, String comment, final DialogProxy proxy) {
		final Dialog dialog = new Dialog(this, R.style.TransCustomDialog);	
		FavoriteDialogView dialogView = new FavoriteDialogView(this);
		// The dialog is sized to 710x480 on a 1080x1920 design grid. Width scales with the screen
		// width and height with the real height, so a 720x1280 screen gets about 473x320.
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
				// OK runs the proxy before dismissing the dialog, so proxy code still sees the
				// dialog open.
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
		 
        // The window attributes are set after setContentView so that the size and the 50% dim
        // apply to the shown dialog.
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
	public void turnToSmartABLayout() {
		// Tourist unread badges are cleared only if the menu has already been created.
		if (menu != null) {
			menu.removeUnReadInTourist();
		}
		SmartABLayout sal = new SmartABLayout(this);
		sal.setOnBtnClickListener(smartABBtnClickListener);
		mainview.intentToView(sal);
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
		Log.d("MainView", "onActivityResult : " + requestCode);
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 50002) {
			if (resultCode == RESULT_OK) {
				if (mainview.nowView instanceof LoginLayout) {
					((LoginLayout)mainview.nowView).getInfo();
				}
			}
		}
		if (requestCode == 999) {
			// The menu is disabled whenever the scan returns, whatever the result code.
			menu.setEnabled(false);
			if (resultCode == RESULT_OK) {
				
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
    							// Success and failure dialogs are shown only if the login layout
    							// is still the current view when the reply arrives.
    							if (json.optBoolean("Success")) {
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
    									// Without a "Message" field, the error dialog shows an
    									// empty body.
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
			mainview.getLocation();
		}
		if (requestCode == 300) {
			mainview.getLocation();
		}
		// Returning from request 2050 releases the ad lock with any result code.
		if (requestCode == 2050) {
			adIsLock = false;
		}
		
		if (requestCode == 400) {
			mainview.getLocation();
		}
		
		
		if (requestCode == 2051) {
			if (resultCode == Activity.RESULT_OK){
				// Reads the camera output from a fixed path on external storage. If the file
				// cannot be decoded, bitmap is null and the rotate and cache steps below receive
				// null.
				Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Tailike/ImgCach/image.jpg");
				try {
					ExifInterface exif = new ExifInterface(Environment.getExternalStorageDirectory() + "/Tailike/ImgCach/image.jpg");
					int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
					Log.e("MainActivity", "orientation from camera : " + orientation);
					// rotateBitmap recycles the decoded bitmap, so from here only the returned
					// value may be used, and it may be null.
					bitmap = rotateBitmap(bitmap, orientation);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				
				ImageFileCache imgFileCach = new ImageFileCache(sif.context);
				// The full-size image and the scaled copy are stored under two fixed keys. Each
				// new photo replaces the previous one under the same keys.
				imgFileCach.saveBitmap(bitmap, "http://chatChace/org/image2.jpg");
				ImageMemoryCache imgCach = new ImageMemoryCache(sif.context);
				imgCach.addBitmapToCache("http://chatChace/org/image2.jpg", bitmap);
				// Scales to 320/1080 of the screen width, keeping the aspect ratio. On a 1080 px
				// wide screen that is 320 px; on a 720 px screen it is 213 px.
				Bitmap bmp = ZoomBitmapUtil.zoomBitmapLockScale(bitmap, (int)((320D * sif.width) / 1080D));
				imgFileCach.saveBitmap(bmp, "http://chatChace/image2.jpg");
				imgCach.addBitmapToCache("http://chatChace/image2.jpg", bmp);
				//ImageSend
				if (mainview.nowView instanceof SameCountryChatLayout) {
					((SameCountryChatLayout)mainview.nowView).sendPhotoMessage("http://chatChace/image2.jpg");
				}
				if (mainview.nowView instanceof SmartABLayout) {
					((SmartABLayout)mainview.nowView).sendPhotoMessage("http://chatChace/image2.jpg");
				}
				
			}
		}
		if (requestCode == 2052) {
			if (resultCode == Activity.RESULT_OK){
				try {
					Uri selectedImage = data.getData(); 
					Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage));
					try {
						// The EXIF data is read from the URI path as a file path. For content URIs
						// this usually fails, and the IOException below then leaves the image
						// unrotated.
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
					if (mainview.nowView instanceof SmartABLayout) {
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
		
		
		// Both request codes are passed through to the Weibo helper, but only when a share is in
		// progress.
		if (requestCode == 9528) {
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
	 * Rotates or mirrors b per an EXIF orientation value and returns the new bitmap. b is recycled
	 * on success, so callers must use only the returned bitmap afterwards. An unknown or undefined
	 * orientation returns b itself, unchanged. Returns null if allocation runs out of memory.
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
                m.setRotate(-90);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                m.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                // A vertical flip is done as a 180 degree turn followed by a horizontal mirror.
                m.setRotate(180);
                m.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                // Transpose is done as a 90 degree turn, then a mirror; transverse below uses -90
                // degrees, then a mirror.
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
        	// The filter flag set to true smooths pixels when the matrix is applied. The new
        	// bitmap's size follows the transformed bounds, so 90 and -90 swap width and height.
        	bmRotated = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        	// Recycling only after createBitmap succeeds means the OutOfMemoryError path leaves b
        	// unrecycled.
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
		Intent i = new Intent();
		i.setClass(this, AvatarAndNickNameSettingActivity.class);
		// The caller's request code is passed through, so the result comes back to
		// onActivityResult with it. A zero transition removes the animation.
		startActivityForResult(i, requestCode);
		overridePendingTransition(0, 0);	
	}
	
	
	public boolean checkLogin(int requestCode) {
		// An empty token counts as logged out. It then shows a prompt whose OK button goes to
		// login and closes the menu, and returns false.
		if ("".equals(TKLikeApplication.getInstance().getToken())) {
			showDialog(getResources().getString(R.string.not_login_title), getResources().getString(R.string.not_login_comment), new DialogProxy() {
				
				@Override
				public void onDialogOkClick() {
					turnToLoginProxy();
					closeMenu();
					
				}
			});
			return false;
		}else {
			return true;
		}
	}
	
}

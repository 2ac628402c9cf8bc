package com.midadex.tailike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.imessagelib.view.MessageLayout;
import com.midadex.signalr.listener.ConnectListener;
import com.midadex.signalr.listener.HubOnListener;
import com.midadex.signalr.receiver.SignalrHubReceiver;
import com.midadex.signalr.receiver.SignalrLoginReceiver;
import com.midadex.tailike.cell.TabTripEditCell;
import com.midadex.tailike.layout.EmergencyLayout;
import com.midadex.tailike.layout.LoginLayout;
import com.midadex.tailike.layout.MainView;
import com.midadex.tailike.layout.MeiTuLayout;
import com.midadex.tailike.layout.MenuView;
import com.midadex.tailike.layout.NavigationBar;
import com.midadex.tailike.layout.RegisterLayout;
import com.midadex.tailike.layout.SameCountryChatLayout;
import com.midadex.tailike.layout.SameCountryLayout;
import com.midadex.tailike.layout.SettingLayout;
import com.midadex.tailike.layout.ShareViewPointLayout;
import com.midadex.tailike.layout.SmartABLayout;
import com.midadex.tailike.layout.SmartAbChooseLayout;
import com.midadex.tailike.layout.TabTripPlanLayout;
import com.midadex.tailike.layout.TrafficLayout_New;
import com.midadex.tailike.layout.TripPlaningLayout;
import com.midadex.tailike.layout.ViewPointInfoLayout;
import com.midadex.tailike.layout.ViewPointInfoToInfoLayout;
import com.midadex.tailike.layout.menuitem.SurroundMenuItem;
import com.midadex.tailike.layout.menuitems.iface.MenuClickListener;
import com.midadex.tailike.layout.proxy.ADNewsClickProxy;
import com.midadex.tailike.layout.proxy.ButtomItemDialogProxy;
import com.midadex.tailike.layout.proxy.MenuProxy;
import com.midadex.tailike.layout.proxy.NavigationButtonProxy;
import com.midadex.tailike.layout.proxy.ViewPointProxy;
import com.midadex.tailike.layout.proxy.ViewTypeMenuProxy;
import com.example.customslidemenutest.view.util.SlideGestureUtil;
import java.util.Calendar;

import share.wechat.util.WeChatUtil;
import share.weibo.util.WeiboUtil;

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
  	private final int ReturnQrCode;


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
 	private String versionText;
 	/**
 	 * Paint, text layout and background box for drawing the version string; the layout has to be
 	 * rebuilt whenever versionText or the paint changes.
 	 */
 	private TextPaint  pVersionText;
 	private StaticLayout sVersionText;
 	private RectF boundRect;
 	private Paint boundPaint;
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

}

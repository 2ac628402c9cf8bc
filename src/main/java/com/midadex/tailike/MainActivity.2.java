package com.midadex.tailike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import com.midadex.androidcommonlib.util.DebugUtil;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.signalr.SignalrService;
import com.midadex.signalr.receiver.SignalrHubReceiver;
import com.midadex.signalr.receiver.SignalrLoginReceiver;
import com.midadex.tailike.layout.ExplanationLayout;
import com.midadex.tailike.layout.MainView;
import com.midadex.tailike.layout.MenuView;
import com.midadex.tailike.layout.NavigationBar;
import com.midadex.tailike.layout.RegisterLayout;
import com.midadex.tailike.layout.SelectCityLayout;
import com.midadex.tailike.layout.ShoppingAirLayout;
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
import com.midadex.tailike.layout.proxy.NavigationButtonProxy;
import com.midadex.tailike.layout.proxy.ViewPointProxy;
import com.example.customslidemenutest.view.util.SlideGestureUtil;
import java.util.Calendar;
import util.DialogUtil;
import util.SPrefUtil;

@SuppressLint("NewApi")
public class MainActivity extends Activity {
	RelativeLayout bk;
	MenuView menu;
	MainView mainview;
	SlideGestureUtil sgu;
	ScreenInfoUtil sif;
	float MAX_WIDTH;

	TextView leftText;
	TextView rightText;
	
	private StaticLayout sVersionText;
	private String versionText;
	private double versionX;
	private double versionY;
	private TextPaint pVersionText;
	private RectF boundRect;
	private Paint boundPaint;
	
	boolean isOpen;
	SurroundMenuItem surroundMenuItem;
	Dialog dialog_questionnaire;
	Calendar currentCalendar;
	Calendar startCalendar;
	int questStartHour;
	int questStartMin;
	int questDuration;
	Calendar endCalendar;

	SignalrLoginReceiver loginReceiver;
	SignalrHubReceiver hubReceiver;

	MainView.MainViewProxy mainViewProxy;
	RegisterLayout.LoginSuccessProxy loginSuccessProxy;
	NavigationButtonProxy loginProxy;
	View.OnClickListener onRegisterPhotoClickListener;
	ViewPointProxy selectedCityProxy;
	NavigationBar.OnNbClickListener onNbGestureListener;
	AdapterView.OnItemClickListener menuClick;
	MenuClickListener searchItemListener;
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

}

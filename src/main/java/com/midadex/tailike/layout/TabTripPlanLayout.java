/*
 * Shows one trip plan as numbered days: a bar of day tags with a plus cell that appends a day, a
 * green rule beneath, and below that either a list of the chosen day's scenic points or an
 * empty-state cell. Every database action opens a DbHelper, reads or writes through the per-table
 * helpers, and closes it. initPage(int) loads a day's plan rows into the shared datas list and
 * rebuilds the children, so it runs on start, on tag changes, on edit toggling and after deletes.
 * Gestures on the list open, flag or delete rows, and long-pressing a tag asks through a
 * hand-drawn dialog before deleting that day.
 */
package com.midadex.tailike.layout;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.service.allabstract.DownloadXmlProxy;
import com.midadex.androidcommonlib.util.InputStreamUtil;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.TabTripClearCell;
import com.midadex.tailike.cell.TabTripEditCell;
import com.midadex.tailike.cell.TabTripPlusCell;
import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.cell.object.WeatherObject;
import com.midadex.tailike.enums.WeatherType;
import com.midadex.tailike.layout.adapter.TabTripPlanAdapter;

import dbhelper.DbHelper;
import dbhelper.dbobject.LocatObject;
import dbhelper.dbobject.TabTripDayObject;
import dbhelper.dbobject.TabTripListObject;
import dbhelper.dbobject.TabTripPlanObject;
import dbhelper.dbutil.LocatDbUtil;
import dbhelper.dbutil.TabTripDayDbUtil;
import dbhelper.dbutil.TabTripPlanDbUtil;
import dbhelper.dbutil.ViewPointDbUtil;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.UUID;

import util.MapDistanceUtil;
import util.XmlParserUtil;
import util.XmlUtil;

@SuppressLint("NewApi")
public class TabTripPlanLayout extends RelativeLayout{
	private String TAG="TabTripPlanLayout";
	ScreenInfoUtil sif;
	TabTripViewGroup tabView;
	TabTripPlusCell tabTripPlus;
	TabTripPlanListView tabList;
	TabTripEditCell tabTripEditCell;
	/**
	 * Swipe thresholds in pixels, set once in init and read by MyGestureDetector.onFling.
	 */
	private int REL_SWIPE_MIN_DISTANCE;
    private int REL_SWIPE_MAX_OFF_PATH ;
	private int REL_SWIPE_THRESHOLD_VELOCITY;
	/**
	 * Whether the edit strip is shown; openSlideEdit toggles it and a tag change clears it.
	 */
	boolean isOpedEdit=false;
	/**
	 * Height of the edit strip in 1920-high design units, either 0 or 160; every top margin adds
	 * it so the whole page slides down when the strip opens.
	 */
	double EditHeight=0;
	/**
	 * dayid of the day being shown, set by initPage(int) and handed to the list view.
	 */
	String nowdayid="";
	ImageView mapView;
	Bitmap line,bkbmp;
	ImageView lineIv;
	Dialog logoutDialog;
	TabTripClearCell clearCell;
	/**
	 * Highest day number stored for this plan; one tag is shown per day, and it is raised by the
	 * plus cell and read again after a day is deleted.
	 */
	int maxday;
	/**
	 * Weather parsed from the downloaded XML; it stays null until a download parses, and item taps
	 * only fill weather fields when it holds entries.
	 */
	ArrayList<WeatherObject> weatherObjects;
	/**
	 * Appends a day to the plan: a new day row numbered after the current highest, with a random
	 * UUID as its dayid, then one more tag.
	 */
	View.OnClickListener plusClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			DbHelper dbhelp=new DbHelper(sif.context);
			TabTripDayDbUtil ttddu=new TabTripDayDbUtil(sif.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
			TabTripDayObject ttdo=new TabTripDayObject();
			// Pre-increment keeps the field and the stored row in step, e.g. maxday 3 writes day 4
			// and leaves maxday at 4.
			ttdo.day=++maxday;
			ttdo.planid=tabTripListData.id;
			UUID uuid=UUID.randomUUID();
			ttdo.dayid=uuid.toString();
			ttddu.writeToDb(ttdo);
			// Read back from the database only to be logged.
			int mmax=ttddu.getMaxDayFromPlanId(tabTripListData.id);
			Log.e(TAG, "max day : "+mmax);
			dbhelp.close();
			tabView.addNewTag();
		}
	};
	/**
	 * The plan on show; its id keys every day and plan-row query in this class.
	 */
	TabTripListObject tabTripListData;
	/**
	 * The same list instance is held by the adapter and the list view, so it is cleared and
	 * refilled in place, never replaced.
	 */
	ArrayList<ViewPoint> datas;
	TabTripPlanAdapter tabTripPlanAdapter;
	
	public TabTripPlanLayout(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		// Inflated from a layout, the view is given no plan, so it shows a blank one with no days.
		this.tabTripListData=new TabTripListObject();
		tabTripListData.id="";
		// init must run first, because initPage(0) needs sif, tabView and the adapter that init
		// creates.
		init(context);
		initPage(0);
	}
	
	public TabTripPlanLayout(Context context, TabTripListObject tabTripListData) {
		super(context);
		// Kept as given; its id selects which days and rows are loaded.
		this.tabTripListData=tabTripListData;
		init(context);
		initPage(0);
	}

	/**
	 * Sets up screen metrics, swipe thresholds, the day count, the adapter, the weather request
	 * and the tab bar, in that order.
	 */
	private void init(Context context){
		setBackgroundColor(Color.WHITE);
		sif=new ScreenInfoUtil(context);
		DisplayMetrics dm=getResources().getDisplayMetrics();
		float densityDpi=dm.densityDpi;
		// One third of the screen width, e.g. 360 px on a 1080 px wide screen.
		REL_SWIPE_MIN_DISTANCE = (int) (sif.width/3.0);    //定义手指滑动的距离
        // 250 dp converted to pixels with rounding; at 480 dpi this is 250 * 3 + 0.5, which
        // truncates to 750.
        REL_SWIPE_MAX_OFF_PATH = (int) (250.0f * densityDpi / 160.0f + 0.5);
        // 200 dp in pixels, e.g. 600 at 480 dpi.
        REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * densityDpi / 160.0f + 0.5);  
        datas=new ArrayList<ViewPoint>();
        DbHelper dbhelp=new DbHelper(sif.context);
		TabTripDayDbUtil ttddu=new TabTripDayDbUtil(sif.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		// Must be loaded before initTabBar, which creates one tag per day from maxday.
		maxday=ttddu.getMaxDayFromPlanId(tabTripListData.id);
		ttddu.getDayObjectFromPlanId(tabTripListData.id, maxday);
		dbhelp.close();
        tabTripPlanAdapter=new TabTripPlanAdapter(context, datas);
		XmlUtil xu=new XmlUtil();
        // The reply arrives through downloadXmlProxy, which stores the parsed result in
        // weatherObjects.
        xu.getWeather(downloadXmlProxy);
        initTabBar();
	}
	
	/**
	 * Turns the weather XML into WeatherObjects; a parse exception is logged and leaves
	 * weatherObjects as it was, and a failed download does nothing.
	 */
	DownloadXmlProxy downloadXmlProxy=new DownloadXmlProxy() {
		
		@Override
		public void DownloadSuccess(String xml) {
			try {
				InputStream  is=InputStreamUtil.StringTOInputStream(xml, "UTF-8");
				XmlParserUtil xpu=new XmlParserUtil(sif.context, is);
				weatherObjects=xpu.parserXml();
			} catch (Exception e) {
				Log.e(TAG, "error : "+e.toString());
				e.printStackTrace();
			}
			Log.e(TAG, "download weather xml : "+xml);
		}
		
		@Override
		public void DownloadFailed(Exception e) {
			
		}
	};
	
	/**
	 * Creates the tag bar, plus cell and green rule once; later rebuilds reuse these instances
	 * through addTabBar.
	 */
	private void initTabBar(){
		tabView=new TabTripViewGroup(sif.context);
		// Sizes use a 1080 x 1920 design grid scaled to the screen: the tags take 870 of 1080
		// columns and the plus cell the other 210, so on a 720 px wide screen they are 580 and 140
		// px wide.
		RelativeLayout.LayoutParams rrl=new RelativeLayout.LayoutParams((int)(870.0*sif.width/1080.0), (int)(150.0*sif.real_height/1920.0));
		// The bar starts 30 design units down, or 190 with the edit strip open.
		rrl.setMargins(0, (int)((EditHeight+30) *sif.real_height/1920.0), 0, 0);
		tabView.setLayoutParams(rrl);
		addView(tabView);
		tabView.setTagNum(maxday);
		tabView.setOnTagClickListener(tagClickListener);
		
		tabTripPlus=new TabTripPlusCell(sif.context);
		RelativeLayout.LayoutParams rrl1=new RelativeLayout.LayoutParams((int)(210.0*sif.width/1080.0), (int)(150.0*sif.real_height/1920.0));
		// The plus cell sits at x 870 design units, right where the tag bar ends.
		rrl1.setMargins((int)(870.0*sif.width/1080.0), (int)((EditHeight+30) *sif.real_height/1920.0), 0, 0);
		tabTripPlus.setLayoutParams(rrl1);
		addView(tabTripPlus);
		tabTripPlus.setOnClickListener(plusClick);
		
		// A 6-unit rule at y 180 + EditHeight, just below the tag band that runs from 30 to 180.
		line=ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_plan_green), (int)(1080.0*sif.width/1080.0), (int)(6.0*sif.real_height/1920.0));
		lineIv=new ImageView(sif.context);
		RelativeLayout.LayoutParams rrl2=new RelativeLayout.LayoutParams((int)(1080.0*sif.width/1080.0), (int)(6.0*sif.real_height/1920.0));
		rrl2.setMargins(0, (int)((180.0+EditHeight) *sif.real_height/1920.0), 0, 0);
		lineIv.setLayoutParams(rrl2);
		lineIv.setImageBitmap(line);
		addView(lineIv);
	}
	
	/**
	 * Re-attaches the existing tag bar, plus cell and rule with margins recomputed for the current
	 * EditHeight; both callers run removeAllViews first, so the views have no parent when added
	 * again.
	 */
	private void addTabBar(){
		RelativeLayout.LayoutParams rrl=new RelativeLayout.LayoutParams((int)(870.0*sif.width/1080.0), (int)(150.0*sif.real_height/1920.0));
		rrl.setMargins(0, (int)((EditHeight+30) *sif.real_height/1920.0), 0, 0);
		tabView.setLayoutParams(rrl);
		
		RelativeLayout.LayoutParams rrl1=new RelativeLayout.LayoutParams((int)(210.0*sif.width/1080.0), (int)(150.0*sif.real_height/1920.0));
		rrl1.setMargins((int)(870.0*sif.width/1080.0), (int)((EditHeight+30) *sif.real_height/1920.0), 0, 0);
		tabTripPlus.setLayoutParams(rrl1);
		
		RelativeLayout.LayoutParams rrl2=new RelativeLayout.LayoutParams((int)(1080.0*sif.width/1080.0), (int)(6.0*sif.real_height/1920.0));
		rrl2.setMargins(0, (int)((180.0+EditHeight) *sif.real_height/1920.0), 0, 0);
		lineIv.setLayoutParams(rrl2);
		addView(tabView);
		addView(tabTripPlus);
		addView(lineIv);
	}
	
	/**
	 * Puts a fixed map picture 520 design units tall under the tab bar; the bitmap is decoded and
	 * scaled only on the first call and the ImageView is reused.
	 */
	public void initMap(){
		if(mapView==null){
			mapView=new ImageView(sif.context);
			Bitmap bmp=ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fake_map), (int)(1080.0*sif.width/1080.0), (int)(520.0*sif.real_height/1920.0));
			mapView.setImageBitmap(bmp);
		}
		RelativeLayout.LayoutParams rrl=new RelativeLayout.LayoutParams((int)(1080.0*sif.width/1080.0), (int)(520.0*sif.real_height/1920.0));
		rrl.setMargins(0, (int)((186+EditHeight)*sif.real_height/1920.0), 0, 0);
		mapView.setLayoutParams(rrl);
		addView(mapView);
	}
	
	/**
	 * Empty state for a day with no plan rows: the tab bar plus a TabTripClearCell filling the
	 * rest of the page.
	 */
	private void initClearBk(){
		removeAllViews();
		addTabBar();
		clearCell=new TabTripClearCell(sif.context);
		// Height is 1584 design units minus the strip and the status bar; with no strip, top 186
		// plus 1584 reaches 1770 of 1920.
		RelativeLayout.LayoutParams rll=new RelativeLayout.LayoutParams((int)(1080.0*sif.width/1080.0), (int)((1584-EditHeight)*sif.real_height/1920.0-sif.getStatusBarHeight()));
		rll.setMargins(0, (int)((186+EditHeight)*sif.real_height/1920.0), 0, 0);
		clearCell.setLayoutParams(rll);
		addView(clearCell);
	}
	
	/**
	 * Rebuilds the page around a new list view bound to the shared adapter and data; the
	 * no-argument form only lays out, while initPage(int) loads the data first.
	 */
	private void initPage(){
		removeAllViews();
		addTabBar();
		tabList=new TabTripPlanListView(sif.context);
		// Height comes from the full screen height: with a 1920 px screen, no strip and a 60 px
		// status bar it is 1920 - 336 - 60 = 1524 px.
		RelativeLayout.LayoutParams rrl=new RelativeLayout.LayoutParams((int)(1080.0*sif.width/1080.0), (int)(sif.height-(336+EditHeight)*sif.height/1920.0-sif.getStatusBarHeight()));
		rrl.setMargins(0, (int)((186+EditHeight)*sif.real_height/1920.0), 0, 0);
		tabList.setLayoutParams(rrl);
		tabList.setDivider(new ColorDrawable(Color.TRANSPARENT));
		tabList.setCacheColorHint(Color.TRANSPARENT);
		tabList.setOverscrollFooter(new ColorDrawable(Color.TRANSPARENT));
		tabList.setOverscrollHeader(new ColorDrawable(Color.TRANSPARENT));
		tabList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		addView(tabList);
		tabList.setAdapter(tabTripPlanAdapter);
		tabList.setData(datas);
		tabList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		tabList.setCacheColorHint(Color.BLACK);
		
		// The list is told which plan and day it shows, using nowdayid set just before by
		// initPage(int).
		tabList.setPlanId(tabTripListData.id);
		tabList.setDayId(nowdayid);
		// A new detector each rebuild, since the list view itself is new.
		final GestureDetector gestureDetector = new GestureDetector(sif.context, new MyGestureDetector());
		View.OnTouchListener gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean res=false;
				// An exception inside the detector is swallowed and reported as not handled, so
				// the list still receives the touch.
				try{
					res=gestureDetector.onTouchEvent(event);
				}	
				catch(Exception e){}
				return res;
			}
		};
		tabList.setOnTouchListener(gestureListener);
		
		// These adapter refreshes run on every rebuild, after tag changes, edit toggles and
		// deletions.
		tabTripPlanAdapter.refreshOpen();
		tabTripPlanAdapter.refreshDele();
		tabTripPlanAdapter.refreshMapId();
		
	}
	
	
	/**
	 * Tag long-press asks before deleting that day; a tag change closes the edit strip and loads
	 * the chosen day.
	 */
	TabTripViewGroup.OnTagClickListener tagClickListener=new TabTripViewGroup.OnTagClickListener() {
		
		@Override
		public void onTagLongClick(int position) {
			// Tags are 0-based and days 1-based, so the tag at position 2 asks about day 3.
			String dialogText=sif.context.getString(R.string.check_delete_this)+(position+1)+sif.context.getString(R.string.day)+"？";
			checkDialog(dialogText, position);
		}
		
		@Override
		public void onTagChange(int position) {
			// Reset before initPage, which reads EditHeight for every margin.
			isOpedEdit=false;
			EditHeight=0;
			initPage(position);
		}
	};
	
	/**
	 * Loads day position + 1 of the plan and shows either its scenic points or the empty state.
	 */
	public void initPage(int position){
		
		DbHelper dbhelp=new DbHelper(sif.context);
		TabTripDayDbUtil ttddu=new TabTripDayDbUtil(sif.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		TabTripPlanDbUtil ttpdu=new TabTripPlanDbUtil(sif.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		Log.e(TAG, "position : "+position);
		// Set first so getNowTag, used by delete and edit code, matches the day shown.
		tabView.setNowTag(position);
		// The day row is expected to exist; its dayid is read with no null check.
		TabTripDayObject ttdo=ttddu.getDayObjectFromPlanId(tabTripListData.id, position+1);
		Log.e(TAG, "null tab plan ?  DB : "+ttpdu+" tabTripListData.id : "+tabTripListData.id+" ttdo.dayid : "+ttdo.dayid);
		nowdayid=ttdo.dayid;
		ArrayList<TabTripPlanObject> ttpos=ttpdu.searchDbWithPlanIdAndDayId(tabTripListData.id, ttdo.dayid);
		if(ttpos==null||ttpos.size()==0){
            initClearBk();
		}
		else{
			// Refilled in place; plan rows whose scene id finds no ViewPoint are skipped, so datas
			// can hold fewer items than ttpos.
			datas.clear();
			for(TabTripPlanObject ttpo : ttpos){
				ViewPointDbUtil vpdu=new ViewPointDbUtil(sif.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
				ViewPoint vp=vpdu.searchDbWithId(ttpo.sceneid);
				if(vp!=null)
					datas.add(vp);
			}
			initPage();
		}
		// Closed only after all lookups, since every helper here was built on this helper's
		// databases.
		dbhelp.close();
	}
	
	/**
	 * Toggles the 160-unit edit strip at the top and rebuilds the current day around it.
	 */
	public void openSlideEdit(){
		if(!isOpedEdit){
			if(tabTripEditCell==null){
				tabTripEditCell=new TabTripEditCell(sif.context);
				RelativeLayout.LayoutParams rll=new RelativeLayout.LayoutParams((int)(1080.0*sif.width/1080.0), (int)(160.0*sif.real_height/1920.0));
				tabTripEditCell.setLayoutParams(rll);
			}
			isOpedEdit=true;
			// Matches the strip's 160-unit height, so the tab bar moves to 190 and clears it.
			EditHeight=160;
			Log.e(TAG, "now tag : "+tabView.getNowTag());
			initPage(tabView.getNowTag());
			// Added after initPage, whose removeAllViews would otherwise drop it.
			addView(tabTripEditCell);
		}
		else{
			isOpedEdit=false;
			EditHeight=0;
			Log.e(TAG, "now tag : "+tabView.getNowTag());
			// Rebuilding with EditHeight 0 leaves the strip out, because initPage removed every
			// child.
			initPage(tabView.getNowTag());
		}
	}
	/**
     * 提示刪除確認對話視窗
     */
    private void checkDialog(String comment, int position) {
        // Kept in a field so dismissDialog can close it.
        logoutDialog = new Dialog(sif.context, R.style.TransCustomDialog);
        LinearLayout bk = new LinearLayout(sif.context);
        bk.setGravity(Gravity.CENTER);
        LogoutDialogView view = new LogoutDialogView(sif.context);
        // The dialog panel is 700 x 460 design units, the same size as its background bitmap.
        LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams((int) (700.0 * sif.width / 1080), (int) (460.0 * sif.real_height / 1920));
        view.setLayoutParams(lll);
        view.setComment(comment);
        view.setPosition(position);
        bk.addView(view);
        logoutDialog.setContentView(bk);
        WindowManager.LayoutParams lp = logoutDialog.getWindow().getAttributes(); //獲取對話框當前的參數值 
        // Half-darkens the screen behind the dialog.
        lp.dimAmount = 0.5f;
        logoutDialog.getWindow().setAttributes(lp);
        logoutDialog.show();
    }
    
    /**
     * Hand-drawn delete dialog: title at (40, 50), divider 90 units plus the title height down,
     * comment 140 units plus the title height down, and two 350 x 110 buttons along y 350
     * splitting the width at x 350.
     */
    class LogoutDialogView extends View {

        String logout = getResources().getString(R.string.delete);
        TextPaint pLogout = new TextPaint();
        String comment = getResources().getString(R.string.check_delete);
        TextPaint pComment = new TextPaint();
        String ok = getResources().getString(R.string.ok);
        TextPaint pOk = new TextPaint();
        String cancel = getResources().getString(R.string.cancel);
        TextPaint pCancel = new TextPaint();
        Bitmap bgBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pop_dialog_bg), (int) (700.0 * sif.width / 1080), (int) (460.0 * sif.real_height / 1920));
        Bitmap btnOkBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pop_dialog_btn_ok), (int) (350.0 * sif.width / 1080), (int) (110.0 * sif.real_height / 1920));
        Bitmap btnCancelBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pop_dialog_btn_cancel), (int) (350.0 * sif.width / 1080), (int) (110.0 * sif.real_height / 1920));
        int btnOkBmpX = 0, btnOkBmpY = (int) (350.0 * sif.real_height / 1920);
        int btnCancelBmpX = (int) (350.0 * sif.width / 1080), btnCancelBmpY = (int) (350.0 * sif.real_height / 1920);
        /**
         * Split point for touches: below touchY, the left side cancels and the right side
         * confirms.
         */
        int touchX = (int) (350.0 * sif.width / 1080), touchY = (int) (350.0 * sif.real_height / 1920);

        StaticLayout sLogoutLay;
        int logoutX, logoutY;
        Bitmap lineBmp;
        int lineBmpX, lineBmpY;
        StaticLayout sCommentLay;
        int commentX, commentY;
        StaticLayout sOkLay;
        int okX, okY;
        StaticLayout sCancelLay;
        int cancelX, cancelY;

        int posi;

        public LogoutDialogView(Context context) {
            super(context);
            pLogout.setTextSize((int) (56.0 * sif.real_height / 1920));
            pLogout.setColor(Color.argb(255, 102, 102, 102));
            // Layout width is the measured text width rounded up, so the text stays on one line.
            sLogoutLay = new StaticLayout(logout, pLogout, (int)Math.ceil(pLogout.measureText(logout)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            logoutX = (int) (40.0 * sif.width / 1080);
            logoutY = (int) (50.0 * sif.real_height / 1920);

            lineBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pop_dialog_bgline), (int) (630.0 * sif.width / 1080), (int) (6.0 * sif.real_height / 1920));
            lineBmpX = (int) (40.0 * sif.width / 1080);
            lineBmpY = (int) (90.0 * sif.real_height / 1920) + sLogoutLay.getHeight();

            pComment.setTextSize((int) (56.0 * sif.real_height / 1920));
            pComment.setColor(Color.argb(255, 102, 102, 102));
            sCommentLay = new StaticLayout(comment, pComment, (int)Math.ceil(pComment.measureText(comment)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            commentX = (int) (40.0 * sif.width / 1080);
            commentY = (int) (140.0 * sif.real_height / 1920) + sLogoutLay.getHeight();

            pOk.setTextSize((int) (56.0 * sif.real_height / 1920));
            pOk.setColor(Color.argb(255, 102, 102, 102));
            sOkLay = new StaticLayout(ok, pOk, (int)Math.ceil(pOk.measureText(ok)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            // Centred in the right button: 350 + 350 / 2 = 525 across, and 350 + 110 / 2 = 405
            // down.
            okX = (int) (525.0 * sif.width / 1080 - pOk.measureText(ok) / 2);
            okY = (int) (405.0 * sif.real_height / 1920) - sOkLay.getHeight() / 2;

            pCancel.setTextSize((int) (56.0 * sif.real_height / 1920));
            pCancel.setColor(Color.argb(255, 102, 102, 102));
            sCancelLay = new StaticLayout(cancel, pCancel, (int)Math.ceil(pCancel.measureText(cancel)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            // Centred in the left button at x 175, at the same 405 height as the OK text.
            cancelX = (int) (175.0 * sif.width / 1080 - pCancel.measureText(cancel) / 2);
            cancelY = (int) (405.0 * sif.real_height / 1920) - sCancelLay.getHeight() / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The background goes first so buttons, divider and text paint over it.
            canvas.drawBitmap(bgBmp, 0, 0, null);
            canvas.drawBitmap(btnOkBmp, btnCancelBmpX, btnCancelBmpY, null);
            canvas.drawBitmap(btnCancelBmp, btnOkBmpX, btnOkBmpY, null);
            canvas.drawBitmap(lineBmp, lineBmpX, lineBmpY, null);

            // Each text layout draws at its own origin, so the canvas is moved for it and restored
            // afterwards.
            canvas.save();
            canvas.translate(logoutX, logoutY);
            sLogoutLay.draw(canvas);
            canvas.restore();

            canvas.save();
            canvas.translate(commentX, commentY);
            sCommentLay.draw(canvas);
            canvas.restore();

            canvas.save();
            canvas.translate(okX, okY);
            sOkLay.draw(canvas);
            canvas.restore();

            canvas.save();
            canvas.translate(cancelX, cancelY);
            sCancelLay.draw(canvas);
            canvas.restore();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float finalx = 0, finaly = 0;
            float startx = 0, starty = 0;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startx = event.getX();
                    starty = event.getY();
                    Log.e(TAG, "touch dialog down x : " + startx + " y : " + starty);
                    // A press below touchY ends the dialog at once; one exactly on touchX matches
                    // neither side and does nothing.
                    if (starty > touchY) {
                        if (startx < touchX) {
                            dismissDialog(DialogType.CANCEL, posi);
                        } else if (startx > touchX) {
                            dismissDialog(DialogType.OK, posi);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    finalx = event.getX();
                    finaly = event.getY();
                    Log.e(TAG, "touch dialog up x : " + finalx + " y : " + finaly);
                    if (starty > 350 && finaly > 350) {
                        if (startx < 350 && finalx < 350) {
                            dismissDialog(DialogType.CANCEL, posi);
                        } else if (startx > 350 && finalx > 350) {
                            dismissDialog(DialogType.OK, posi);
                        }
                    }
                    break;
            }
            return super.onTouchEvent(event);
        }

        public void setComment(String comment) {
            // Only the layout is drawn, so the new text must be laid out again here; the comment
            // field keeps the default text.
            sCommentLay = new StaticLayout(comment, pComment, (int)Math.ceil(pComment.measureText(comment)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        }

        public void setPosition(int position) {
            // 0-based tag position passed through to dismissDialog.
            posi = position;
        }

        public int getPosition() {
            return posi;
        }
    }
    
    private enum DialogType {
        OK, CANCEL
    }
	
    /**
     * OK deletes the chosen day and reloads day 1; both choices close the dialog.
     */
    private void dismissDialog(DialogType type, int position) {
        switch (type) {
            case OK:
                DbHelper dbhelp = new DbHelper(sif.context);
                TabTripDayDbUtil ttddu = new TabTripDayDbUtil(sif.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
                TabTripPlanDbUtil ttpdu = new TabTripPlanDbUtil(sif.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
                // Fetched before any delete; its dayid is used only when this is the plan's only
                // day.
                TabTripDayObject ttdo = ttddu.getDayObjectFromPlanId(tabTripListData.id, position + 1);
                // With more than one day the day row itself goes; the last day is kept and only
                // its plan rows are cleared.
                if (ttddu.getMaxDayFromPlanId(tabTripListData.id) > 1)
                    ttddu.deleteDayFromPlanIdAndDay(tabTripListData.id, position + 1);
                else
                    ttpdu.deleteDbWithDayId(tabTripListData.id, ttdo.dayid);
                // Read again after the delete, and all tags are recreated from the new count.
                maxday = ttddu.getMaxDayFromPlanId(tabTripListData.id);
                tabView.removeAllTag();
                tabView.setTagNum(maxday);
                Log.e(TAG, "max day : " + maxday);
                dbhelp.close();
                Log.e(TAG, "now day : " + tabView.getNowTag());
                initPage(0);
                break;
            case CANCEL:
                break;
        }
        if (logoutDialog != null)
            logoutDialog.dismiss();
    }

    
    /**
     * Tap on a list row: a normal row is sent to the listener with distance, travel times and
     * weather filled in, and a row flagged for delete is removed.
     */
    private void myOnItemClick(int position){
    	if (!tabTripPlanAdapter.isDelete(position)){
    		Log.e(TAG, "is tag up");
    		if(OnItemClickListener!=null){
    			Log.e(TAG, "on item click");
    			if(datas!=null){
    				Log.e(TAG, "data not null");
    				DbHelper dbhelp=new DbHelper(sif.context);
    				LocatDbUtil ldu=new LocatDbUtil(sif.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
    				// The stored current location; it is read with no null check.
    				LocatObject lo=ldu.checkLocat();
    				ViewPoint vp=datas.get(position);
    				vp.dis=(float) MapDistanceUtil.DistanceOfTwoPoints(vp.latitude, vp.lontitude, lo.latitude, lo.lontitude);
    				// Walk time is distance / 50 and car time distance / 500; a distance of 4000
    				// gives 80, shown as 1h20min, and 8, shown as 8min.
    				int walktime=(int) (vp.dis/50);
    				int cartime=(int) (vp.dis/500);
    				// Only values over 60 are split into hours, so exactly 60 prints as 60min.
    				if(walktime>60){
    					vp.walktime=(walktime/60)+"h"+(walktime%60)+"min";
    				}
    				else{
	    				vp.walktime=(walktime)+"min";
    				}
    				if(cartime>60){
    					vp.cartime=(cartime/60)+"h"+(cartime%60)+"min";
    				}
    				else{
	    				vp.cartime=(cartime)+"min";
    				}
    				dbhelp.close();
					// Uses the first weather object, with entry 3's text as temp and entry 0's
					// value for the type: below 12 Cloud, 12 to 36 Raining, 37 or more Sunny; e.g.
					// 20 gives Raining, so at least four entries are needed.
					if(weatherObjects!=null&&weatherObjects.size()>0){
						WeatherObject woo=weatherObjects.get(0);
						vp.temp=woo.times.get(3).weather;
						if(woo.times.get(0).value<12){
							vp.weatherType=WeatherType.Cloud;
						}
						else if(woo.times.get(0).value>=12&&woo.times.get(0).value<37){
							vp.weatherType=WeatherType.Raining;
						}
						else {
							vp.weatherType=WeatherType.Sunny;
						}
					}
    				OnItemClickListener.onItemClick(vp);
    			}
    		}
    	}else{
    		MessageFormat.format("Item clicked = {0,number}, is Dele", position);
    		// Deletes only when the adapter allows this row to be removed.
    		if (tabTripPlanAdapter.getCanDele(position)) {
    			View item=tabList.getViewForID(tabTripPlanAdapter.getItemId(position));
    			ObjectAnimator.ofFloat(item, View.ALPHA, 0f).setDuration(500);
    			DbHelper dbhelp=new DbHelper(sif.context);
    			TabTripPlanDbUtil ttpdu=new TabTripPlanDbUtil(sif.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
    			ViewPoint vp=tabTripPlanAdapter.getObject(position);
    			TabTripDayDbUtil ttddu=new TabTripDayDbUtil(sif.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
    			// The day row for the tag shown now, converted from 0-based tag to 1-based day.
    			TabTripDayObject ttdo=ttddu.getDayObjectFromPlanId(tabTripListData.id, tabView.getNowTag()+1);
    			// Removes only this scene's plan row within that day.
    			ttpdu.deleteDbWithSceneId(tabTripListData.id, ttdo.dayid, vp.id);
    			dbhelp.close();
    			tabTripPlanAdapter.remove(position);
    			// Reloads from the database, so the list and the empty state match what was
    			// stored.
    			initPage(tabView.getNowTag());
    		}
    	}
    }
    
    /**
     * Left-to-right swipe takes the delete flag off the row.
     */
    private void onLTRFling(int position) {
        Log.e(TAG, "Left-to-right fling : " + position);
        int i=position-tabList.getFirstVisiblePosition();
        tabTripPlanAdapter.clearDelete(position);
    }

    /**
     * Right-to-left swipe flags the row, so the next tap on it deletes it through myOnItemClick.
     */
    private void onRTLFling(int position) {
        Log.e(TAG, "Right-to-left fling :" +position);
        tabTripPlanAdapter.setDelete(position);
    }
	
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener{

		boolean isLongPress;
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// 取得觸碰的位置
            int position = tabList.pointToPosition((int)e.getX(), (int)e.getY());
            // Returns false so the touch listener reports the touch as unhandled.
            myOnItemClick(position);
			return false;
		}
		
		@Override
		public void onLongPress(MotionEvent e) {
			int p=tabList.pointToPosition((int) e.getX(), (int) e.getY());
			// Close mode starts only on a row that is neither flagged for delete nor already open.
			boolean checkDele=tabList.checkDele(p);
			boolean checkOpen=tabTripPlanAdapter.getOpen(p);
			if (!checkDele&&!checkOpen){
				tabTripPlanAdapter.refreshOpen();
				tabTripPlanAdapter.setCloseMode(true);
				tabList.onItemLongClick();
			}
			Log.e(TAG, "long press :");
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Vertical drift over REL_SWIPE_MAX_OFF_PATH gives 4 and the fling is ignored;
			// otherwise it must cover a third of the width faster than the threshold, e.g. over
			// 360 px and 600 px/s on a 1080 px, 480 dpi screen.
			int maxMin=Math.abs(e1.getY()-e2.getY())>REL_SWIPE_MAX_OFF_PATH?4:2;
			if (maxMin==2) {
				if (e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
					// 判断往左移動
					int position=tabList.pointToPosition((int)e1.getX(), (int)e1.getY());
					onRTLFling(position);
				} else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
					// 判断往右移動
					int position=tabList.pointToPosition((int)e1.getX(), (int)e1.getY());
					onLTRFling(position);
				}
			}
			return false;
		}
		
	}

	/**
	 * Creates the edit strip with the same 160-unit size used by openSlideEdit, so either may
	 * create it first; the listener is set here in both cases.
	 */
	public void setOnEditCellClickListener(TabTripEditCell.OnBtnClickListener l) {
		if (tabTripEditCell==null){
			tabTripEditCell=new TabTripEditCell(sif.context);
			RelativeLayout.LayoutParams rrl=new RelativeLayout.LayoutParams((int)(1080.0*sif.width/1080.0), (int)(160.0*sif.real_height/1920.0));
			tabTripEditCell.setLayoutParams(rrl);
			tabTripEditCell.setOnBtnClickListener(l);
		}
		tabTripEditCell.setOnBtnClickListener(l);
	}
	
	public TabTripListObject getTabTripListData(){
		return tabTripListData;
	}
	
	/**
	 * The shown day as a 1-based day number.
	 */
	public int getNowDay(){
		return tabView.getNowTag()+1;
	}
	
	public interface OnItemClickListener{
		void onItemClick(ViewPoint data);
	}

	/**
	 * Receives a tapped ViewPoint after myOnItemClick fills its distance, travel times and
	 * weather.
	 */
	OnItemClickListener OnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener l) {
		this.OnItemClickListener = l;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Recycles bkbmp before detach, but only when one was set.
		if(bkbmp!=null)
			bkbmp.recycle();
		super.onDetachedFromWindow();
	}
}

/*
 * Builds a fixed-position share panel for one ViewPoint. The panel holds the point's name, a
 * scrollable caption, a thumbnail, a text input, share-target toggle buttons and Ok/Cancel
 * buttons, all sized by scaling design values from a 1080x1920 canvas to the device. Share-target
 * selection goes through setBtnOn and starts with Weibo on. Ok and Cancel are handed to the
 * registered OnBtnClickListener as a ClickType. The host reads the chosen target, typed text,
 * caption and photo through getters, and uses the comeFrom setters and getters, plus the stored
 * trip, day and city objects, to remember which screen opened the panel.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.SelectCityCell;
import com.midadex.tailike.cell.ShareInputTextCell;
import com.midadex.tailike.cell.ShareViewPointButtonCell;
import com.midadex.tailike.cell.ViewPointPhotoCell;
import com.midadex.tailike.cell.object.SuggestTripObj;
import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.enums.ShareType;

import dbhelper.dbobject.TabTripDayObject;
import dbhelper.dbobject.TabTripListObject;

import gson.CityTravelListObject;

import util.ImageLoader;

public class ShareViewPointLayout extends RelativeLayout implements View.OnClickListener{
	String TAG = "CityInfoLayout";
	
	private ShareViewPointButtonCell wechatBtn;
	private ShareViewPointButtonCell weiboBtn;
	private ShareViewPointButtonCell facebookBtn;
	private ShareViewPointButtonCell qqBtn;
	/**
	 * Selection flags mirror each button's on state and the getIsOnBy getters read them, so
	 * changes should go through setBtnOn to keep flag and button in step.
	 */
	private boolean wechatIsClick;
	private boolean weiboIsClick;
	private boolean facebookIsClick;
	private boolean qqIsClick;
	/**
	 * Records the last target passed to setBtnOn; init overwrites this Wechat default with Weibo.
	 */
	private ShareType shareType=ShareType.Wechat;
	Button btnCancel;     
	Button btnOk; 
	
	private TextView cityNameText;
	private TextView poiContentText;
	private ViewPoint vp;
	
	/**
	 * Origin flags start false, are only set to true by their setters and are never cleared, so
	 * one instance keeps every origin it was tagged with.
	 */
	boolean comeFromTabTripPlan=false;
	boolean comeFromViewPoint=false;
	boolean comeFromViewPointInfo=false;
	boolean comeFromViewPointInfoToInfo=false;
	boolean comeFromHotel=false;
	boolean comeFromRestaurant=false;
	boolean comeFromFavorite=false;
	boolean comeFromSearch=false;
	boolean comeFromGiftList=false;
	boolean comFromCityTravelInfo=false;
	boolean comeFromSupTripInfo=false;
	boolean comFromShopping=false;
	SuggestTripObj subTrip;
	/**
	 * Stays 1 until setComeFromSupTripInfo supplies a day.
	 */
	int subTripCurrentDay = 1;
	TabTripDayObject day;
	TabTripListObject ttlo;
	CityTravelListObject cityObject;

	private ScreenInfoUtil screenInfo;

	private Bitmap photo;

	private SelectCityCell cityPhotoCell;
	private ShareInputTextCell shareInputTextCell;

	private ViewPointPhotoCell uploadPhotoCell;

	private ScrollView scv;
	
	/**
	 * Both constructors need a non-null vp, because init reads its name and photo lists at once.
	 */
	public ShareViewPointLayout(Context context, ViewPoint vp) {
		super(context);
		this.vp = vp;
		init(context);
	}	
	
	public ShareViewPointLayout(Context context, AttributeSet attrs, ViewPoint vp) {
		super(context, attrs);
		
		this.vp = vp;
		init(context);
	}

	/**
	 * Every size and margin is a design value on a 1080x1920 canvas scaled to the device. For
	 * example, the 680-wide name box on a 720-wide screen becomes (int)(680*720/1080.0) = 453 px,
	 * and the (int) casts truncate.
	 */
	private void init(Context context) {
		setBackgroundColor(Color.WHITE);		

		screenInfo = new ScreenInfoUtil(context);
		
		cityNameText = new TextView(screenInfo.context);			
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams((int)(680*screenInfo.width/1080.0), (int)(70*screenInfo.real_height/1920.0));
        rrl.setMargins((int)(350*screenInfo.width/1080.0), (int)(90*screenInfo.real_height/1920.0), 0, 0);
	    cityNameText.setLayoutParams(rrl); 
	    cityNameText.setTextColor(Color.argb(255, 102, 102, 102));
	    cityNameText.setText(vp.name);
	    // Size and bold are set on the view's own paint so that the StaticLayout below measures
	    // with the same font as the shown name.
	    TextPaint pChooseText = cityNameText.getPaint();				    	
	    pChooseText.setTextSize((int)(56*screenInfo.real_height/1920.0));
	    pChooseText.setFakeBoldText(true);
		  
	    // The layout width is the ceiling of the measured name width, so the name fits on one line
	    // and getHeight gives one line's height, which pushes the caption box below the name.
	    android.text.StaticLayout sChooseTextLay = new StaticLayout(vp.name, pChooseText,(int)Math.ceil(pChooseText.measureText(vp.name)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
			
	    this.addView(cityNameText);
		
	    scv  = new ScrollView(screenInfo.context);
		
	    RelativeLayout.LayoutParams rrl1 = new RelativeLayout.LayoutParams((int)(680*screenInfo.width/1080.0), (int)(150*screenInfo.real_height/1920.0));
        // Top margin is 120 scaled units plus the measured name height, so a longer font line
        // moves the caption down with it.
        rrl1.setMargins((int)(350*screenInfo.width/1080.0), (int)(120*screenInfo.real_height/1920.0)+sChooseTextLay.getHeight(), 0, 0);
        scv.setLayoutParams(rrl1);			         
        this.addView(scv);
		    	
	    LinearLayout bk = new LinearLayout(screenInfo.context);
	    RelativeLayout.LayoutParams rrl2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    bk.setLayoutParams(rrl2);
			 
        poiContentText = new TextView(screenInfo.context);	
        TextPaint ptv = poiContentText.getPaint();
	    poiContentText.setTextColor(Color.argb(255, 102, 102, 102));
	    ptv.setTextSize((int)(56*screenInfo.real_height/1920.0));
	    ptv.setFakeBoldText(false);
		poiContentText.setText(screenInfo.context.getString(R.string.share_poi_content_text));		
		bk.addView(poiContentText);		    
	    scv.addView(bk);
		  
		// Decodes the bundled sample picture downsampled near the 250-unit cell size to limit
		// memory; the result is the placeholder for both photo cells.
		photo = ZoomBitmapUtil.decodeSampledBitmapFromResource(screenInfo.context.getResources(), R.drawable.pic_select_city_sample, (int) (250*screenInfo.real_width/1080.0), (int) (250*screenInfo.real_width/1080.0));
	   	  
		// Rescales to exactly 250x250 scaled units; on OutOfMemoryError a toast is shown and the
		// sampled bitmap is kept.
		try {
			photo = ZoomBitmapUtil.zoomBitmap(photo, (int)(250*screenInfo.real_width/1080.0),(int)(250*screenInfo.real_width/1080.0));
		} catch (OutOfMemoryError exception) {
			Toast.makeText(screenInfo.context, "out of memory in decode back", Toast.LENGTH_SHORT).show();
		}
	   	  
		cityPhotoCell = new SelectCityCell(screenInfo.context);
		  
	    RelativeLayout.LayoutParams rrl3 = new RelativeLayout.LayoutParams((int) (250*screenInfo.width/1080.0), (int) (250*screenInfo.width/1080.0));
		rrl3.setMargins((int) (50*screenInfo.width/1080.0), (int) (90*screenInfo.real_height/1920.0),0,0);
		cityPhotoCell.setLayoutParams(rrl3);  
		cityPhotoCell.setBackgroundBitmap(photo); 
		cityPhotoCell.setName("");

		uploadPhotoCell = new ViewPointPhotoCell(screenInfo.context);
		
	    RelativeLayout.LayoutParams rrl4 = new RelativeLayout.LayoutParams((int) (screenInfo.width), (int) (480*screenInfo.real_height/1920.0));
	    uploadPhotoCell.setLayoutParams(rrl4);
	    uploadPhotoCell.setBackgroundBitmap(photo);	  
	    
	    // Queues the real photo and thumbnail. A null or empty photo list throws here, the error
	    // is only logged and the placeholders stay. Because the photo task runs first, a failure
	    // there also skips the thumbnail.
	    try {
	    	ImageLoader im = ImageLoader.getInstance(screenInfo.context);	    	    	
			im.addTask(vp.POIPhoto.get(0), uploadPhotoCell, (int)(screenInfo.width), (int)(480*screenInfo.real_height/1920.0));
			im.addTask(vp.POIThumb.get(0), cityPhotoCell, (int) (250*screenInfo.width/1080.0), (int) (250*screenInfo.width/1080.0));        
	    } catch (Exception e) {
	    	Log.d(TAG, "載入景點照片 vp.POIPhoto.get(0)  Exception:"+e.getMessage() );
	    }
	    
		this.addView(cityPhotoCell);
			 
		shareInputTextCell = new ShareInputTextCell(screenInfo.context);		  
		RelativeLayout.LayoutParams rrl5 = new RelativeLayout.LayoutParams((int) (980*screenInfo.width/1080.0), (int) (250*screenInfo.real_height/1920.0));
		rrl5.setMargins((int) (50*screenInfo.width/1080.0), (int) (380*screenInfo.real_height/1920.0),0,0);
		shareInputTextCell.setLayoutParams(rrl5);
		  		  	      
		  this.addView(shareInputTextCell);   
		  wechatBtn=new ShareViewPointButtonCell(screenInfo.context);			 
		  weiboBtn=new ShareViewPointButtonCell(screenInfo.context);			
		  facebookBtn=new ShareViewPointButtonCell(screenInfo.context);
		 qqBtn=new ShareViewPointButtonCell(screenInfo.context);
		 	// Share buttons sit on one row at top offset 670, with left margins 500, 690 and 880
		 	// for facebook, wechat and weibo.
		 	RelativeLayout.LayoutParams rrl7 = new RelativeLayout.LayoutParams((int)(150*screenInfo.width/1080.0), (int)(150*screenInfo.real_height/1920.0));
			getResources();		  	
			rrl7.setMargins((int)(690*screenInfo.width/1080.0), (int)(670*screenInfo.real_height/1920.0),0,0);
			wechatBtn.setLayoutParams(rrl7);
			wechatBtn.setOnRes(R.drawable.icon_logo_wechat_check);
			wechatBtn.setOffRes(R.drawable.icon_logo_wechat);		
			wechatBtn.setIsOn( false );
			wechatBtn.setOnClickListener(this);
		 
		 
		  RelativeLayout.LayoutParams rrl6 = new RelativeLayout.LayoutParams((int)(150*screenInfo.width/1080.0), (int)(150*screenInfo.real_height/1920.0));	  	
		  rrl6.setMargins((int)(880*screenInfo.width/1080.0), (int)(670*screenInfo.real_height/1920.0),0,0);
		  weiboBtn.setLayoutParams(rrl6);
		  weiboBtn.setOnRes(R.drawable.icon_logo_weibo_check);
		  weiboBtn.setOffRes(R.drawable.icon_logo_weibo);		
		  weiboBtn.setIsOn( false );
		  weiboBtn.setOnClickListener(this);
		  
		  
		  RelativeLayout.LayoutParams rrl8 = new RelativeLayout.LayoutParams((int)(150*screenInfo.width/1080.0), (int)(150*screenInfo.real_height/1920.0));	  	
		  rrl8.setMargins((int)(500*screenInfo.width/1080.0), (int)(670*screenInfo.real_height/1920.0),0,0);
		  facebookBtn.setLayoutParams(rrl8);
		  facebookBtn.setOnRes(R.drawable.icon_logo_wechat_check);
		  facebookBtn.setOffRes(R.drawable.icon_logo_wechat);		
		  facebookBtn.setIsOn( false );
		  facebookBtn.setOnClickListener(this);		  
		  
		  // All flags are still false here, so this toggle turns Weibo on and sets the others off.
		  setBtnOn(ShareType.Weibo);
		  
		  // Cancel and Ok share a row at top offset 720, each 450 wide, at left margins 50 and
		  // 580.
		  btnCancel = new Button(screenInfo.context);
		  RelativeLayout.LayoutParams rrl10 = new RelativeLayout.LayoutParams((int) (450*screenInfo.width/1080.0), (int) (200*screenInfo.real_height/1920.0));
		  rrl10.setMargins((int) (50*screenInfo.width/1080.0), (int) (720*screenInfo.real_height/1920.0),0,0);
			
		  btnCancel.setLayoutParams(rrl10);
	      btnCancel.setBackgroundResource(R.drawable.btn_topmenu);
	      btnCancel.setText(screenInfo.context.getString(R.string.cancel));
	      btnCancel.setTextColor(Color.argb(255, 102, 102, 102));
	      btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (66*screenInfo.real_height / 1920.0));

	      btnCancel.setOnClickListener(this);
	      this.addView(btnCancel);
	      
	      btnOk = new Button(screenInfo.context);
		  RelativeLayout.LayoutParams rrl11 = new RelativeLayout.LayoutParams((int) (450*screenInfo.width/1080.0), (int) (200*screenInfo.real_height/1920.0));
		  rrl11.setMargins((int) (580*screenInfo.width/1080.0), (int) (720*screenInfo.real_height/1920.0),0,0);
			
		  btnOk.setLayoutParams(rrl11);
	      btnOk.setBackgroundResource(R.drawable.btn_topmenu);
	      btnOk.setText(screenInfo.context.getString(R.string.ok));
	      btnOk.setTextColor(Color.argb(255, 102, 102, 102));
	      btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (66*screenInfo.real_height / 1920.0));

	      btnOk.setOnClickListener(this);
	      this.addView(btnOk);
	}

	/**
	 * Toggles the chosen target, then sets every other flag to the opposite value and updates each
	 * button. From the usual state of one target on, choosing another leaves that one on and the
	 * rest off. Choosing the one already on would turn it off and all others on, which is why
	 * onClick returns early for an active button.
	 */
	public void setBtnOn(ShareType shareType) {
		this.shareType = shareType;
		switch (shareType) {
		case Wechat:
			wechatIsClick = !wechatIsClick;
			wechatBtn.setIsOn(wechatIsClick );			
			weiboIsClick=!wechatIsClick;
			facebookIsClick=!wechatIsClick;
			qqIsClick=!wechatIsClick;
			weiboBtn.setIsOn(weiboIsClick );	
			facebookBtn.setIsOn(facebookIsClick );	
			qqBtn.setIsOn(qqIsClick );	
			break;
		case Weibo:
			weiboIsClick = !weiboIsClick;
			weiboBtn.setIsOn(weiboIsClick);			
			wechatIsClick=!weiboIsClick;
			facebookIsClick=!weiboIsClick;
			qqIsClick=!weiboIsClick;
			wechatBtn.setIsOn(wechatIsClick);
			facebookBtn.setIsOn(facebookIsClick);	
			qqBtn.setIsOn(qqIsClick);	
			break;
		case QQ:
			qqIsClick = !qqIsClick;
			qqBtn.setIsOn(qqIsClick);			
			facebookIsClick=!qqIsClick;
			weiboIsClick=!qqIsClick;
			wechatIsClick=!qqIsClick;
			facebookBtn.setIsOn(facebookIsClick);
			wechatBtn.setIsOn(wechatIsClick);			
			weiboBtn.setIsOn(weiboIsClick);
			break;			
		case Facebook:
			facebookIsClick = !facebookIsClick;
			facebookBtn.setIsOn(facebookIsClick);
			weiboIsClick=!facebookIsClick;
			wechatIsClick=!facebookIsClick;
			qqIsClick=!facebookIsClick;
			weiboBtn.setIsOn(weiboIsClick);
			wechatBtn.setIsOn(wechatIsClick);	
			qqBtn.setIsOn(qqIsClick);	
			break;
		}
	}

	/**
	 * Sets one target's flag and button directly without touching the others, so callers can turn
	 * several on or all off.
	 */
	public void setBtnOn(ShareType shareType, boolean isOn) {
		this.shareType = shareType;
		switch (shareType) {
		case Wechat:
			wechatIsClick = isOn;
			wechatBtn.setIsOn(wechatIsClick);
			break;
		case Weibo:
			weiboIsClick = isOn;
			weiboBtn.setIsOn(weiboIsClick);
			break;
		case Facebook:
			facebookIsClick = isOn;
			facebookBtn.setIsOn(facebookIsClick);
			break;	
		case QQ:
			qqIsClick = isOn;
			qqBtn.setIsOn(qqIsClick);
			break;				
		}
	}

	/**
	 * Share buttons are checked first: clicking the active one does nothing, otherwise it becomes
	 * the only one on. Ok and Cancel are then reported to the listener as a ClickType, or ignored
	 * while no listener is set.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(wechatBtn)) {
			if (wechatIsClick) {
				return;
			}
			Toast.makeText(screenInfo.context, "分享一個微信超連結", Toast.LENGTH_SHORT).show();
			setBtnOn(ShareType.Wechat);
		}
		else if (v.equals(weiboBtn)) {
			if (weiboIsClick) {
				return;
			}
			setBtnOn(ShareType.Weibo);
		}
		else if (v.equals(facebookBtn)) {
			if (facebookIsClick) {
				return;
			}
			Toast.makeText(screenInfo.context, "分享一個微信圖片", Toast.LENGTH_SHORT).show();
			setBtnOn(ShareType.Facebook);
		}
		else if (v.equals(qqBtn)) {
			if (qqIsClick) {
				return;
			}
			setBtnOn(ShareType.QQ);			
		}


		if(v.equals(btnCancel)){
			if(OnBtnClickListener != null){					
				OnBtnClickListener.onBtnClick(ClickType.Cancel);
			}
		}
		
		
		if(v.equals(btnOk)){
			if(OnBtnClickListener != null){					
				OnBtnClickListener.onBtnClick(ClickType.Ok);
			}
		}
		
	}  
	

	
	/**
	 * Getters report the flags as last set, so right after construction only getIsOnByWeibo
	 * returns true.
	 */
	public boolean getIsOnByWechat() {
		return wechatIsClick;
	}
	
	public boolean getIsOnByWeibo() {
		return weiboIsClick;
	}	
	
	public boolean getIsOnByFacebook() {
		return facebookIsClick;
	}
	
	public boolean getIsOnByQQ() {
		return qqIsClick;
	}	

	public ViewPoint getViewPoint() {
		return vp;
	}

	public String getShareString() {
		return shareInputTextCell.getText();
	}
	
	/**
	 * Returns the caption, which init fills from a fixed string resource.
	 */
	public String getPOIContentString() {
		return poiContentText.getText().toString();
	}
	
	public boolean isComeFromTabTripPlan() {
		return comeFromTabTripPlan;
	}

	public boolean isComeFromViewPoint() {
		return comeFromViewPoint;
	}

	public boolean isComeFromViewPointInfo() {
		return comeFromViewPointInfo;
	}

	
	public boolean isComeFromViewPointInfoToInfo () {
		return comeFromViewPointInfoToInfo;
	}
	
	public void setComeFromViewPointInfo() {
		comeFromViewPointInfo = true;
	}
	
	public void setComeFromViewPointInfoToInfo() {
		comeFromViewPointInfoToInfo = true;
	}

	/**
	 * Marks the origin as the trip plan and keeps the day and list for getDay and getTabTripList;
	 * both are stored unchecked, so either may be null.
	 */
	public void setTabListData(TabTripDayObject day, TabTripListObject ttlo) {		
		comeFromTabTripPlan = true;
		this.day = day;
		this.ttlo= ttlo;
	}
		

	public TabTripDayObject getDay() {
		return day;
	}

	public boolean isComeFromHotel() {
		return comeFromHotel;
	}

	public boolean isComeFromRestaurant() {
		return comeFromRestaurant;
	}
	
	
	public boolean isComeFromFavorite() {
		return comeFromFavorite;
	}
	
	public boolean isComeFromGiftList() {
		return comeFromGiftList;
	}
	
	public boolean isComeFromSearch() {
		return comeFromSearch;
	}

	
	public void setComeFromFavorite() {
		comeFromFavorite = true;
	}
	
	public void setComeFromSearch() {
		comeFromSearch = true;
	}
	
	public void setComeFromViewPoint() {
		comeFromViewPoint = true;
	}
	
	public void setComeFromGiftList() {
		comeFromGiftList = true;
	}
	public void setComeFromHotel() {
		comeFromHotel = true;
	}

	public void setComeFromRestaurant() {
		comeFromRestaurant = true;
	}

	public void setComeFromTabTripPlan() {
		comeFromTabTripPlan = true;
	}	
	
	public TabTripListObject getTabTripList() {
		return ttlo;
	}

	public boolean isComeFromCityTravelInfo() {
		return comFromCityTravelInfo;
	}

	public void setComeFromCityTravelInfo() {
		comFromCityTravelInfo = true;
	}
	
	public boolean isComeFromShopping() {
		return comFromShopping;
	}

	public void setComeFromShopping() {
		comFromShopping= true;
	}

	/**
	 * Stores the city object only; it sets no origin flag.
	 */
	public void setSelectCityInfoObj(CityTravelListObject cityObject) {
		this.cityObject = cityObject;
	}
	
	public CityTravelListObject getSelectCityInfoObj() {		
		return cityObject;
	}
	
	/**
	 * Sets the origin flag and stores the suggested trip and its day, replacing the default day of
	 * 1.
	 */
	public void setComeFromSupTripInfo(SuggestTripObj subTrip, int day) {
		comeFromSupTripInfo = true;
		this.subTrip = subTrip;
		subTripCurrentDay = day;
	}
	
	public boolean isComeFromSupTripInfo() {
		return comeFromSupTripInfo;
	}
	
	public SuggestTripObj getSupTripObj() {		
		return subTrip;
	}
	
	public int getSupTripCurrentDay() {
		return subTripCurrentDay;
	}	

	public enum ClickType{
		Ok, Cancel;
	}
	
	public interface OnBtnClickListener{
		void onBtnClick(ClickType ct);
	}
	
	/**
	 * Receives Ok and Cancel clicks; it stays null until setOnBtnClickListener, and onClick checks
	 * for null before calling it.
	 */
	OnBtnClickListener OnBtnClickListener;	
	
	/**
	 * Returns whatever bitmap the full-width photo cell holds: the sample placeholder set in init,
	 * or what has replaced it since.
	 */
	public Bitmap getPhoto() {
		return uploadPhotoCell.getBackgroundBitmap();
	}
	
    public void setOnBtnClickListener(OnBtnClickListener l){
    	OnBtnClickListener = l;
    }
    
}

/*
 * Shows the user's saved videos as a selectable list, with play, share and delete buttons under
 * it. The layout uses margins scaled from a 1080x1920 reference and corrected by the status bar
 * height. refreshList copies the given videos into myVideoList and, for each video, loads its
 * photo thumbnails from the database into the matching entry of allPhotoList; the adapter reads
 * both lists. Tapping a row stores its position in currentSelect and marks that row's isClicked
 * flag, and the selection getters read myVideoList at that position. Each button reports a
 * MyVideoClickType to the registered listener on touch-down.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.layout.adapter.MeiTuMyVideoListAdapter;

import dbhelper.DbHelper;
import dbhelper.dbobject.MeiTuMyVideoObject;
import dbhelper.dbobject.MeiTuSelectedPhotoObject;
import dbhelper.dbutil.MeiTuDbUtil;

import java.util.ArrayList;

public class MeiTuMyVideoLayout extends RelativeLayout implements View.OnTouchListener, AdapterView.OnItemClickListener{

	
	public enum MyVideoClickType{
		play,
		share,
		delete,
	}

	TextView titleText;
	ListView videoList;
	MeiTuMyVideoListAdapter adapter;
	TextView playBtn;
	TextView shareBtn;
	TextView deleteBtn;

	ArrayList<MeiTuMyVideoObject> myVideoList = new ArrayList<MeiTuMyVideoObject>(); 
	ArrayList<MeiTuSelectedPhotoObject> photoList = new ArrayList<MeiTuSelectedPhotoObject>();
	/**
	 * Holds one bitmap list per video, at the same index as that video in myVideoList.
	 */
	ArrayList<ArrayList<Bitmap>> allPhotoList = new ArrayList<ArrayList<Bitmap>>();

	ScreenInfoUtil sif;
	OnMyVideoBtnClickListener onBtnClickListener;
	
	/**
	 * A value of -1 means no row is selected. The value is kept across refreshList calls, so a
	 * selection is restored by index.
	 */
	int currentSelect = -1;

	

	public MeiTuMyVideoLayout(Context context) {
		this(context, null);
	}

	public MeiTuMyVideoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		sif = new ScreenInfoUtil(context);
		setBackgroundColor(Color.argb(255, 245, 245, 245));
		// The height is the scaled 1770 minus the status bar. On a 1920-high screen with a
		// 72-pixel status bar that gives 1770 - 72 = 1698.
		setLayoutParams(new LinearLayout.LayoutParams((int)sif.width, (int)((1770*sif.height/1920 - sif.getStatusBarHeight()))));
		initView();
	}

	@Override
	protected void dispatchDraw(Canvas canvas){
		super.dispatchDraw(canvas);
	}

	private void initView(){
		titleText = new TextView(sif.context);
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rrl.setMargins((int)(50*sif.width/1080), (int)(100*sif.height/1920), 0, 0);
		titleText.setLayoutParams(rrl);
		titleText.setTextColor(Color.argb(0xFF, 0x66, 0x66, 0x66));
		String text = sif.context.getString(R.string.mei_my_video);
		titleText.setText(text);
		TextPaint pChooseText = titleText.getPaint();
		pChooseText.setTextSize((int)(56*sif.height/1920));
		pChooseText.setFakeBoldText(true);
		StaticLayout sChooseTextLay = new StaticLayout(text,pChooseText, (int)Math.ceil(pChooseText.measureText(text)),Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);	
		addView(titleText);

		videoList = new ListView(sif.context);
		// The list's height and the buttons' top margin both subtract the status bar height, so
		// they move up by the same amount and keep the same gap between them.
		RelativeLayout.LayoutParams rrl1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(1160*sif.height/1920) - sif.getStatusBarHeight());
		rrl1.setMargins(0, (int)(230*sif.height/1920), 0, 0);
		videoList.setLayoutParams(rrl1);
		videoList.setDivider(new ColorDrawable(0xFFF5F5F5));
		videoList.setDividerHeight((int)(40*sif.height/1920));
		// The divider and the pressed-state selector use the same grey as the background, so gaps
		// and presses show no highlight of their own.
		videoList.setSelector(new ColorDrawable(0xFFF5F5F5));
		addView(videoList);
		// The adapter gets the same list objects that refreshList later clears and refills in
		// place.
		adapter = new MeiTuMyVideoListAdapter(sif.context, myVideoList, allPhotoList);
		videoList.setAdapter(adapter);
		videoList.setOnItemClickListener(this);
		
		playBtn = new TextView(sif.context);
		RelativeLayout.LayoutParams rrl2 = new RelativeLayout.LayoutParams((int)(310*sif.width/1080),(int)(230*sif.height/1920));
		rrl2.setMargins((int)(45*sif.width/1080), (int)(1440*sif.height/1920) - sif.getStatusBarHeight(), 0, 0);
		playBtn.setLayoutParams(rrl2);
		playBtn.setTextColor(Color.argb(0xFF, 0x88, 0x88, 0x88));
		playBtn.setText(sif.context.getString(R.string.play));
		playBtn.setBackgroundResource(R.drawable.btn_picdeco_share);
		playBtn.setGravity(Gravity.CENTER);
		TextPaint pPlayBtnText = playBtn.getPaint();
		pPlayBtnText.setTextSize((int)(76*sif.height/1920));
		pPlayBtnText.setFakeBoldText(true);
		playBtn.setOnTouchListener(this);
		addView(playBtn);

		shareBtn = new TextView(sif.context);
		RelativeLayout.LayoutParams rrl3 = new RelativeLayout.LayoutParams((int)(310*sif.width/1080),(int)(230*sif.height/1920));
		// The three 310-wide buttons start at 45, 385 and 725. That leaves 30-unit gaps between
		// them and a 45-unit margin on both sides of a 1080 width.
		rrl3.setMargins((int)(385*sif.width/1080), (int)(1440*sif.height/1920) - sif.getStatusBarHeight(), 0, 0);
		shareBtn.setLayoutParams(rrl3);
		shareBtn.setTextColor(Color.argb(0xFF, 0x88, 0x88, 0x88));
		shareBtn.setText(sif.context.getString(R.string.share));
		shareBtn.setBackgroundResource(R.drawable.btn_picdeco_share);
		shareBtn.setGravity(Gravity.CENTER);
		TextPaint pShareBtnText = shareBtn.getPaint();
		pShareBtnText.setTextSize((int)(76*sif.height/1920));
		pShareBtnText.setFakeBoldText(true);
		shareBtn.setOnTouchListener(this);
		addView(shareBtn);
		
		deleteBtn = new TextView(sif.context);
		RelativeLayout.LayoutParams rrl4 = new RelativeLayout.LayoutParams((int)(310*sif.width/1080),(int)(230*sif.height/1920));
		rrl4.setMargins((int)(725*sif.width/1080), (int)(1440*sif.height/1920) - sif.getStatusBarHeight(), 0, 0);
		deleteBtn.setLayoutParams(rrl4);
		deleteBtn.setTextColor(Color.argb(0xFF, 0x88, 0x88, 0x88));
		deleteBtn.setText(sif.context.getString(R.string.delete));
		deleteBtn.setBackgroundResource(R.drawable.btn_picdeco_share);
		deleteBtn.setGravity(Gravity.CENTER);
		TextPaint pDeleteBtnText = deleteBtn.getPaint();
		pDeleteBtnText.setTextSize((int)(76*sif.height/1920));
		pDeleteBtnText.setFakeBoldText(true);
		deleteBtn.setOnTouchListener(this);
		addView(deleteBtn);
	}

	/**
	 * Replaces the contents of both shared lists and then notifies the adapter. It reads the
	 * thumbnails synchronously on the calling thread.
	 */
	public void refreshList(ArrayList<MeiTuMyVideoObject> list){
		myVideoList.clear();
		allPhotoList.clear();
		
		DbHelper dbhelp = new DbHelper(sif.context);
		MeiTuDbUtil mtdu = new MeiTuDbUtil(sif.context, dbhelp.getWritableDatabase(), dbhelp.getReadableDatabase());
		for(int i = 0; i < list.size(); i++){
			// The flags are rebuilt from currentSelect. If currentSelect is out of range for the
			// new list, no row is marked, but currentSelect itself is left unchanged.
			if(i == currentSelect){
				list.get(i).isClicked = true;
			}
			else{
				list.get(i).isClicked = false;
			}
			myVideoList.add(list.get(i));
		}

		for(MeiTuMyVideoObject obj : myVideoList){
			ArrayList<MeiTuSelectedPhotoObject> photoList;
			photoList = mtdu.getMyVideoPhotoList(obj.sid);
			ArrayList<Bitmap> bmpList = new ArrayList<Bitmap>();
			
			// A video with no photos still gets an empty bitmap list, so allPhotoList stays
			// aligned with myVideoList.
			if(photoList == null || photoList.size() <= 0){
			}
			else{
				for(int i = 0; i < photoList.size(); i++){
					// A bundled sample image is decoded first as a fallback. It is kept only if
					// the thumbnail lookup below fails with OutOfMemoryError.
					Bitmap pic = ZoomBitmapUtil.decodeSampledBitmapFromResource(sif.context.getResources(), R.drawable.pic_theme_sample01, (int)(230*sif.width/1080), (int)(230*sif.height/1920));
					
					try{
						// The id is parsed as a long media-store id. A non-numeric id throws
						// NumberFormatException, which is not caught here.
						pic = MediaStore.Images.Thumbnails.getThumbnail(sif.context.getApplicationContext().getContentResolver(), Long.parseLong(photoList.get(i).smallPhotoId)
				                , MediaStore.Images.Thumbnails.MICRO_KIND, null); 
					}catch(OutOfMemoryError e){
						Toast.makeText(sif.context, "out of memory in decode back", Toast.LENGTH_SHORT).show();
					}

					// A null thumbnail is skipped, so a video's bitmap list can be shorter than
					// its photo list.
					if(pic != null){
						bmpList.add(pic);
					}
				}
			}
			allPhotoList.add(bmpList);
		}
		adapter.setData(myVideoList, allPhotoList);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Buttons fire on ACTION_DOWN, not on release. Because true is returned for every event,
		// the button consumes the whole touch sequence.
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:{
			if(playBtn == v){
				if(onBtnClickListener != null){
					onBtnClickListener.onBtnClick(MyVideoClickType.play);
				}
			}
			if(shareBtn == v){
				if(onBtnClickListener != null){
					onBtnClickListener.onBtnClick(MyVideoClickType.share);
				}
			}
			if(deleteBtn == v){
				if(onBtnClickListener != null){
					onBtnClickListener.onBtnClick(MyVideoClickType.delete);
				}
			}
			break;
		}
		}
		return true;
	}

	public void setOnMyVideoBtnClickListener(OnMyVideoBtnClickListener l){
		onBtnClickListener = l;
	}

	public static interface OnMyVideoBtnClickListener{
		public void onBtnClick(MyVideoClickType type);
	}

	@Override
	public void onItemClick(AdapterView<?> viewList, View v, int index, long id) {
		// The index is the row's position in the ListView, which matches its position in
		// myVideoList.
		currentSelect = index;
		
		for(int i = 0; i < myVideoList.size(); i++){
			if(i == index){
				myVideoList.get(i).isClicked = true;
			}
			else{
				myVideoList.get(i).isClicked = false;
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	public String getSeletedThemeSid(){
		// Requires currentSelect to be between 0 and size-1. The unset value -1 throws
		// IndexOutOfBoundsException, so check getHasSeletedTheme first.
		return myVideoList.get(currentSelect).sid;
	}
	
	public MeiTuMyVideoObject getSeletedThemeObj(){
		return myVideoList.get(currentSelect);
	}
	
	/**
	 * Only stores the index. Row flags are not updated until the next refreshList or row tap.
	 */
	public void setSeletedThemeSid(int select){
		currentSelect = select;
	}
	
	public boolean getHasSeletedTheme(){
		// Any non-negative value counts as selected, even one past the end of the current list.
		if(currentSelect < 0){
			return false;
		}
		else{
			return true;
		}
	}

}

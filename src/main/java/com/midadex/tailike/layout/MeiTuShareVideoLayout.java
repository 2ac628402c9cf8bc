/*
 * Builds a full-width, fixed-height share panel in code: a title, three share buttons, a progress
 * cell with a tip row, and a video player that stays hidden until the video is ready. Every size
 * and margin is scaled from a 1080x1920 design grid by the screen's width and height. setVideoObj
 * starts the flow. An uploaded video plays at once; otherwise the server is asked whether the
 * video is done, and the handler repeats the check each second until it is. Touches on the buttons
 * are reported through the registered listener with the video's sid, and clearRunnable removes any
 * queued check.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.MeiTuVideoUploadingCell;

import dbhelper.dbobject.MeiTuMyVideoObject;

import util.MeiTuUtil;

public class MeiTuShareVideoLayout extends RelativeLayout implements View.OnTouchListener {
	
	ScreenInfoUtil sif;
	
	TextView 
			titleText,
			tipText;
	
	TextView 
			mailBtn,
			wechatBtn,
			weiboBtn;
	
	ImageView
			tipIcon;
	
	VideoView video;
	
	MeiTuVideoUploadingCell uploadingCell;
	
	/**
	 * Starts as an empty object so sid can be read before setVideoObj is called.
	 */
	MeiTuMyVideoObject myVideoObj = new MeiTuMyVideoObject();
	
	//轮询视频是否生成完成的间隔(毫秒)
    private int delayTime = 1000;
	/**
	 * Created with no Looper argument, so it posts to the thread that builds this view, and the
	 * polling runnable runs there.
	 */
	Handler handler = new Handler();
	
	/**
	 * Built in initView; it re-posts itself while the server reports the video is not ready.
	 */
	Runnable runnable;
	
	public MeiTuShareVideoLayout(Context context) {
		this(context, null);
	}
	
	/**
	 * Sent to the listener to say which of the three buttons was pressed.
	 */
	public enum ShareVideoClickType{
		mail,weichat,weibo,
	}

	public MeiTuShareVideoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		sif = new ScreenInfoUtil(context);
		
		setBackgroundColor(Color.argb(255, 245, 245, 245));
		
		// The panel height is fixed at 1770/1920 of the screen height, and the LinearLayout params
		// type suits a LinearLayout parent.
		setLayoutParams(new LinearLayout.LayoutParams((int) sif.width, (int) (1770f*sif.height/1920)));
		
		initView();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
	
	private void initView(){
		
		titleText = new TextView(sif.context);
		
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Margins follow the 1080x1920 grid. On a 720x1280 screen, 50f*720/1080 gives 33 px left
		// and 100f*1280/1920 gives 66 px top.
		rrl.setMargins((int) (50f*sif.width/1080), (int) (100f*sif.height/1920), 0, 0);
		titleText.setLayoutParams(rrl);
		titleText.setTextColor(Color.argb(255, 102, 102, 102));
		
		String text = sif.context.getString(R.string.mei_select_share_chancel);
		
		titleText.setText(text);

		TextPaint pTitleText = titleText.getPaint();
		pTitleText.setTextSize((int)(56f * sif.height / 1920));
		pTitleText.setFakeBoldText(true);
		// The title is laid out at exactly its measured text width so it stays on one line. Its
		// height is added to every row below, so those rows clear the title whatever the font
		// size.
		StaticLayout sTitleTextLay  = new StaticLayout(text, pTitleText, (int)Math.ceil(pTitleText.measureText(text)),Layout.Alignment.ALIGN_NORMAL , 1.0F, 0.0F, false);
		addView(titleText);
		
		mailBtn = new TextView(sif.context);
		
		// Three 310-wide buttons sit at x = 45, 385 and 725, leaving 30-unit gaps and a 45-unit
		// right edge: 45+310+30 = 385, 385+310+30 = 725, and 725+310 = 1035.
		RelativeLayout.LayoutParams rrl1 = new RelativeLayout.LayoutParams((int) (310f*sif.width/1080), (int) (230f*sif.height/1920));
		rrl1.setMargins((int) (45f*sif.width/1080), (int) (200f*sif.height/1920) + sTitleTextLay.getHeight(), 0, 0);
		mailBtn.setLayoutParams(rrl1);
		mailBtn.setTextColor(Color.argb(255, 136, 136, 136));
		mailBtn.setBackgroundResource(R.drawable.btn_email);
		mailBtn.setGravity(Gravity.CENTER);
		
		TextPaint pPlayBtnText = mailBtn.getPaint();
		pPlayBtnText.setTextSize((int)(76f * sif.height / 1920));
		pPlayBtnText.setFakeBoldText(true);
		
		// Touches go to onTouch, which tells the buttons apart by reference.
		mailBtn.setOnTouchListener(this);
		addView(mailBtn);
		
		wechatBtn = new TextView(sif.context);
		
		RelativeLayout.LayoutParams rrl2 = new RelativeLayout.LayoutParams((int) (310f*sif.width/1080), (int) (230f*sif.height/1920));
		rrl2.setMargins((int) (385f*sif.width/1080), (int) (200f*sif.height/1920) + sTitleTextLay.getHeight(), 0, 0);
		wechatBtn.setLayoutParams(rrl2);
		wechatBtn.setTextColor(Color.argb(255, 136, 136, 136));
		wechatBtn.setBackgroundResource(R.drawable.btn_wechat);
		wechatBtn.setGravity(Gravity.CENTER);
		
		TextPaint pShareBtnText = wechatBtn.getPaint();
		pShareBtnText.setTextSize((int)(76f * sif.height / 1920));
		pShareBtnText.setFakeBoldText(true);
		
		wechatBtn.setOnTouchListener(this);
		addView(wechatBtn);
		
		weiboBtn = new TextView(sif.context);
		
		RelativeLayout.LayoutParams rrl3 = new RelativeLayout.LayoutParams((int) (310f*sif.width/1080), (int) (230f*sif.height/1920));
		rrl3.setMargins((int) (725f*sif.width/1080), (int) (200f*sif.height/1920) + sTitleTextLay.getHeight(), 0, 0);
		weiboBtn.setLayoutParams(rrl3);
		weiboBtn.setTextColor(Color.argb(255, 136, 136, 136));
		weiboBtn.setBackgroundResource(R.drawable.btn_weibo);
		weiboBtn.setGravity(Gravity.CENTER);
		
		TextPaint pDeleteBtnText = weiboBtn.getPaint();
		pDeleteBtnText.setTextSize((int)(76f * sif.height / 1920));
		pDeleteBtnText.setFakeBoldText(true);
		
		weiboBtn.setOnTouchListener(this);
		addView(weiboBtn);
		
		// Shows the creating-video text until openVideoView hides it.
		uploadingCell = new MeiTuVideoUploadingCell(sif.context);
		RelativeLayout.LayoutParams rrl4 = new RelativeLayout.LayoutParams((int) (980f*sif.width/1080), (int) (150f*sif.height/1920));
		rrl4.setMargins((int) (50f*sif.width/1080), (int) (475f*sif.height/1920) + sTitleTextLay.getHeight(), 0, 0);
		uploadingCell.setLayoutParams(rrl4);
		uploadingCell.setText(sif.context.getString(R.string.mei_video_creatting));
		addView(uploadingCell);
		
		tipIcon = new ImageView(sif.context);
		tipIcon.setBackgroundResource(R.drawable.icon_picdecp_star);
		RelativeLayout.LayoutParams rrl5 = new RelativeLayout.LayoutParams((int) (70f*sif.width/1080), (int) (70f*sif.height/1920));
		rrl5.setMargins((int) (50f*sif.width/1080), (int) (725f*sif.height/1920) + sTitleTextLay.getHeight(), 0, 0);
		tipIcon.setLayoutParams(rrl5);
		addView(tipIcon);
		
		tipText = new TextView(sif.context);
		
		RelativeLayout.LayoutParams rrl6 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rrl6.setMargins((int) (140f*sif.width/1080), (int) (725f*sif.height/1920) + sTitleTextLay.getHeight(), 0, 0);
		tipText.setLayoutParams(rrl6);
		tipText.setTextColor(Color.argb(255, 85, 85, 85));
		tipText.setText(sif.context.getString(R.string.mei_share_video_tip));

		TextPaint pTipText = tipText.getPaint();
		pTipText.setTextSize((int)(50f * sif.height / 1920));
		pTipText.setFakeBoldText(true);
		
		new StaticLayout(sif.context.getString(R.string.mei_share_video_tip), pTipText, (int)Math.ceil(pTipText.measureText(sif.context.getString(R.string.mei_share_video_tip))),Layout.Alignment.ALIGN_NORMAL , 1.0F, 0.0F, false);
		addView(tipText);
		
		RelativeLayout videoBk = new RelativeLayout(sif.context);
		RelativeLayout.LayoutParams rrl7 = new RelativeLayout.LayoutParams((int) (1080f*sif.width/1080), (int) (720f*sif.height/1920));
		// The video area starts at 685 on the grid, which covers the tip row at 725, so
		// openVideoView hides the tip when it shows the video.
		rrl7.setMargins(0, (int) (685f*sif.height/1920) + sTitleTextLay.getHeight(), 0, 0);
		videoBk.setLayoutParams(rrl7);
		
		video = new VideoView(sif.context);
		MediaController mc = new MediaController(sif.context);
		video.setMediaController(mc);
		RelativeLayout.LayoutParams rrl8 = new RelativeLayout.LayoutParams((int) (1080f*sif.width/1080), (int) (720f*sif.height/1920));
		// For one vendor, found by matching the lowercased manufacturer and model, the video is
		// added straight to this layout with its own top margin, and the controller is padded
		// 224/1920 up from the bottom. On other devices the container carries the margin and the
		// video sits at its top-left.
		if((Build.MANUFACTURER + Build.MODEL).toLowerCase().contains("xiaomi")){
			rrl8.setMargins(0, (int) (685f*sif.height/1920) + sTitleTextLay.getHeight(), 0, 0);
			mc.setPadding(0, 0, 0, (int) (224f*sif.height/1920));
			addView(video);
		}else{
			addView(videoBk);
			videoBk.addView(video);
		}
		video.setLayoutParams(rrl8);
		// The player stays hidden until openVideoView, so no empty player shows while the video is
		// being made.
		video.setVisibility(View.INVISIBLE);

		runnable=new Runnable() {
			@Override
			public void run() {
				MeiTuUtil mtu = new MeiTuUtil(sif.context);
				mtu.checkVideoIsDone(myVideoObj.sid, new PostFormProxy(){

					@Override
					public void PostSuccess(String response) {
						// "NG" means not finished, so another check is queued delayTime (1000 ms)
						// later. Any other reply clears queued checks and starts playback.
						if(response.equals("NG")){
							handler.postDelayed(runnable, delayTime);
						}else{
							handler.removeCallbacks(runnable);
							openVideoView();
						}
					}

					@Override
					public void PostFailed(Exception error) {
						// A failed request is retried after the same delay, so polling continues
						// until a reply other than "NG" arrives or clearRunnable runs.
						handler.postDelayed(runnable, delayTime);
					}
					
				});
			}
		};

	}
	
	/**
	 * Stores obj for later sid use; with null, nothing more happens.
	 */
	public void setVideoObj(MeiTuMyVideoObject obj){
		this.myVideoObj = obj;
		if(myVideoObj != null){
			// An uploaded video plays at once, with no server check.
			if(myVideoObj.isUpload){
				openVideoView();
			}else{
				MeiTuUtil mtu = new MeiTuUtil(sif.context);
				// The first check runs now rather than after a delay. Later checks are posted
				// through runnable by these same callbacks.
				mtu.checkVideoIsDone(myVideoObj.sid, new PostFormProxy(){

					@Override
					public void PostSuccess(String response) {
						if(response.equals("NG")){
							handler.postDelayed(runnable, delayTime);
						}else{
							handler.removeCallbacks(runnable);
							openVideoView();
						}
					}

					@Override
					public void PostFailed(Exception error) {
						handler.postDelayed(runnable, delayTime);
					}
					
				});
			}
		}
	}
	
	/**
	 * Swaps the progress cell and tip for the player, then streams an mp4 whose server path is
	 * built from the sid used twice.
	 */
	private void openVideoView(){
		uploadingCell.setVisibility(View.INVISIBLE);
		tipIcon.setVisibility(View.INVISIBLE);
		tipText.setVisibility(View.INVISIBLE);
		video.setVisibility(View.VISIBLE);
		String uri = "http://www.video-share.example/sp_picdeco/picdeco/user/"+myVideoObj.sid+"/"+myVideoObj.sid+".mp4";
		video.setVideoURI(Uri.parse(uri));
		video.requestFocus();
		video.start();
	}
	
	/**
	 * Removes any queued check from the handler and drops the runnable.
	 */
	public void clearRunnable(){
		handler.removeCallbacks(runnable);
		runnable = null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Reports on ACTION_DOWN, so the listener fires as soon as a finger lands rather than on
		// release.
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				// Only the view that was touched matches. If no listener is set, the touch is
				// dropped silently.
				if(mailBtn==v){
					if(onBtnClickListener!=null)
						onBtnClickListener.onBtnClick(ShareVideoClickType.mail, myVideoObj.sid);
				}
				if(wechatBtn==v){
					if(onBtnClickListener!=null)
						onBtnClickListener.onBtnClick(ShareVideoClickType.weichat, myVideoObj.sid);
				}
				if(weiboBtn==v){
					if(onBtnClickListener!=null)
						onBtnClickListener.onBtnClick(ShareVideoClickType.weibo, myVideoObj.sid);
				}
				break;
		
		}
		// Returning true consumes every event, so the buttons' own touch handling never runs.
		return true;
	}
	
	 //存為按下後的輔助監聽器
    OnShareVideoBtnClickListener onBtnClickListener;

    //存為按鈕監聽事件
    public interface OnShareVideoBtnClickListener 
    {
        /**
         * 按鈕事件
         * @param btn 事件
         */
        public void onBtnClick(ShareVideoClickType btn, String sid);
    }
    
    /**
     * 設定按鈕被按下後所要通知的事件
     * @param listener 輔助監聽器
     */
    public void setOnShareVideoBtnClickListener(OnShareVideoBtnClickListener listener)
    {
        this.onBtnClickListener = listener;
    }

}

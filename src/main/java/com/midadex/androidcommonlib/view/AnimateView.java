/*
 * Plays a sprite-sheet animation in a centred ImageView. One bitmap is treated as a grid of
 * widthCount by heightCount cells, and the frames startFrame up to (not including) endFrame are
 * shown in order. Two background threads tick every 1000/span ms, and both are started from the
 * constructor. LoadImageThread advances the shared frame index and wraps it. DrawImageThread clips
 * the current cell, enlarges it fivefold and sends it through drawHandler, so that the ImageView
 * is updated on the thread that owns the Handler. When the index wraps, the optional end listener
 * fires and both threads are stopped.
 */
package com.midadex.androidcommonlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.midadex.androidcommonlib.util.ZoomBitmapUtil;

/**
 * 动画显示View
 */
public class AnimateView extends LinearLayout {
	/**
	 * Written by the load thread on each tick; doDraw clips its own copy instead of reading this
	 * field.
	 */
	public Bitmap clipBmp;
	ImageView imageView;//读取bitmap使用的view
	Bitmap bmp;//bitmap
	/**
	 * span is frames per second, so span 10 gives a 100 ms sleep. Values above 1000 give a
	 * zero-length sleep.
	 */
	int widthCount,heightCount,span=10,startFrame=0,endFrame=0;//显示的范围从startFrame个开始，到endFrame个结束。
	int frame=0;//第frame张图片
	private LoadImageThread loadImageThread;
	private DrawImageThread drawImageThread;
	/**
	 * new Handler() binds to the Looper of the constructing thread, so the view must be created on
	 * the UI thread for setImageBitmap to run there.
	 */
	Handler drawHandler = new  Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bitmap bmp = (Bitmap)msg.obj;
			imageView.setImageBitmap(bmp);
		}
	};
	  
   /**
    * 构造方法
    * @param context
    * @param attrs
    * @param bmp bitmap源
    * @param widthCount 水平方向图像数量
    * @param heightCount 垂直方向图像数量
    * @param span 帧率
    * @param startFrame 开始的帧
    * @param endFrame 结束的帧
    */
	public AnimateView(Context context, AttributeSet attrs, 
			Bitmap bmp, int widthCount, int heightCount, int span, int startFrame,int endFrame) {
		
	    super(context, attrs);
	    setGravity(Gravity.CENTER);
	    this.bmp = bmp;
	    this.widthCount = widthCount;this.heightCount = heightCount;
		loadImageThread = new LoadImageThread();
		drawImageThread = new DrawImageThread();
		imageView = new ImageView(context);this.span = span;
		this.startFrame = startFrame;this.endFrame = endFrame;frame = startFrame;
		addView(imageView);
		// Animation starts during construction, so callers cannot configure the view before the
		// first frame is drawn.
		startAnimate();
	}

	public AnimateView(Context context, Bitmap bmp, int widthCount, int heightCount, int span) {
		// The default range covers every cell: a 4x2 grid plays frames 0 through 7.
		this(context,null,bmp, widthCount, heightCount, span, 0, widthCount*heightCount);
	}
    
	public AnimateView(Context context, Bitmap bmp, int widthCount, int heightCount, int span, int startFrame,int endFrame) {
	    this(context,null, bmp,widthCount,heightCount,span,startFrame,endFrame);
	}

	//获取当前帧的图片
	public Bitmap getBmp() {
		// The result is a fresh cell bitmap each call, taken at whatever value frame holds at that
		// moment.
		Bitmap clipbmp = ZoomBitmapUtil.clipBitmap(bmp,frame, bmp.getWidth()/widthCount, bmp.getHeight()/heightCount, widthCount, heightCount);
		return clipbmp;
	}
	
	private void doDraw(){
		//得到切好的图片
		Bitmap clipBmp = getBmp();
		// Each dimension is multiplied by 5, so a 32x32 cell is shown as 160x160.
		clipBmp = ZoomBitmapUtil.zoomBitmap(clipBmp, clipBmp.getWidth()*5, clipBmp.getHeight()*5);
		Message msg = new Message();
		msg.obj = clipBmp;
		// The bitmap travels in msg.obj because views may only be touched on the Handler's thread.
		drawHandler.sendMessage(msg);
	}
	
	//开始播放动画
	public void startAnimate(){
		// A Thread can be started only once. Checking for NEW makes repeat calls harmless, and
		// after stopAnimate the fields are null, so playback cannot restart.
		if(loadImageThread != null && loadImageThread.getState() == Thread.State.NEW)
			loadImageThread.start();
		if(drawImageThread != null && drawImageThread.getState() == Thread.State.NEW)
			drawImageThread.start();
	}
	
	//停止播放动画
	public void stopAnimate(){
		if(loadImageThread != null){
			// Interrupting wakes the thread from sleep with InterruptedException, which makes its
			// run loop return.
			loadImageThread.interrupt();
			loadImageThread = null;
		}
		if(drawImageThread != null){
			drawImageThread.interrupt();
			drawImageThread = null;
		}
	}
	
	/**
	 * 获取图片,<br>
	 * 这里没有很好的办法忽略中间不展示的画面
	 */
	private class LoadImageThread extends Thread { 
		@Override
		public void run() { 
			while (true) {
				try{
					//修改图片
					clipBmp = getBmp();
					//frame递增，判断frame到了最后，则退出
					frame++;
					if(frame>=endFrame){
						// Resets to startFrame. That frame is clipped on
						// the next pass before the increment.
						frame = startFrame;
						// The listener is called on this background thread, not on the UI thread.
						if(AnimateEndListener!=null)
							   AnimateEndListener.onAnimateEnd();
						// stopAnimate also interrupts this thread itself, so the following sleep
						// throws at once and the loop ends.
						stopAnimate();
					}
					// Exceptions other than InterruptedException are swallowed and the loop
					// carries on.
					sleep(1000/span);
				}catch(InterruptedException e){return;}catch(Exception e){}
			}
		}
	}
	
	/**
	 * draw持续显示
	 */
	private class DrawImageThread extends Thread { 
		@Override
		public void run() { 
			while (true) {
				try{
					//修改图片
					doDraw();
					sleep(1000/span);
				}catch(InterruptedException e){return;}catch(Exception e){}
			}
		}
	}
	  
	/**
	 * Animate结束监视
	 */
	public interface AnimateEndListener{
		   public void onAnimateEnd();
	}
	
	/**
	 * Null means no end callback.
	 */
	AnimateEndListener AnimateEndListener;
	//设置动画结束事件
	public void setAnimateEndListener(AnimateEndListener listener){
		  this.AnimateEndListener = listener;
	}
}

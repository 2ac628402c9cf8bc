/*
 * Animates a list of drawable resource IDs in a centred ImageView at span frames per second, with
 * both worker threads started from the constructor. LoadImageThread decodes the current resource,
 * downsampled toward width by height, into the shared field clipBmp and then advances frame.
 * DrawImageThread sends an empty message every tick, and the Handler shows whatever clipBmp holds
 * at that moment. After the list has wrapped repeatCount + 1 times, the listener fires, the last
 * bitmap is released on the Handler's thread, and both threads are stopped.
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

import com.midadex.androidcommonlib.util.MemoryCache;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;

import java.util.ArrayList;

/**
 * 循环所有图片，按照一定的帧率来动画显示
 */
public class AnimateViewWithBmpGroup extends LinearLayout {
	
	/**
	 * The counter is checked with a post-decrement on each wrap. With 1, the first wrap leaves it
	 * at 0 and the second ends the animation, so the list plays twice.
	 */
	int repeatCount = 1;//循环的次数
	/**
	 * Written by the load thread, and read and finally recycled on the Handler's thread.
	 */
	public Bitmap clipBmp;
	ImageView imageView;//读取bitmap使用的view
	Bitmap bmp;//bitmap
	ArrayList<Integer> bmpSources;
	ScreenInfoUtil sif;
	/**
	 * width and height are only the target passed to calculateInSampleSize. Because that function
	 * picks the smaller ratio, the decoded frame can be larger than this size.
	 */
	int width,height,span=10;
	int frame=0;//第frame张图片
	MemoryCache bmpCache;
	private LoadImageThread loadImageThread;
	private DrawImageThread drawImageThread;
	/**
	 * Bound to the constructing thread's Looper, so the view must be built on the UI thread.
	 * Exceptions while setting the image are ignored.
	 */
	Handler drawHandler = new  Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try{
				imageView.setImageBitmap(clipBmp);
			}catch(Exception ex){
				
			}
		}
	};
	  
	public AnimateViewWithBmpGroup(Context context, AttributeSet attrs , 
			ArrayList<Integer> bmps, int width, int height, int span) {
	    super(context, attrs);
	    // Its context is later used to open the frame resources.
	    sif = new ScreenInfoUtil(context);
	    setGravity(Gravity.CENTER);
	    this.bmpSources = bmps;
	    this.width = width;this.height = height;
		loadImageThread = new LoadImageThread();
		drawImageThread = new DrawImageThread();
		imageView = new ImageView(context);this.span = span;
		//addView
		addView(imageView);
		startAnimate();
	}

	public AnimateViewWithBmpGroup(Context context, 
			     ArrayList<Integer> bmps, int width, int height, int span) {
			this(context,null, bmps, width, height, span);
	}
   
	//获取图片的bmp
	public void getBmp() {
		try{
			// frame must be a valid index into bmpSources, and each entry must be a raw-openable
			// resource ID.
			clipBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(
					sif.context.getResources(), bmpSources.get(frame).intValue(), 
					width, height);
		}catch(OutOfMemoryError e){
			// On OutOfMemoryError the previous frame is recycled and cleared, so the next draw
			// tick shows no image.
			if(!clipBmp.isRecycled())
			{
				clipBmp.recycle();
				clipBmp=null;
			}
		}
	}
	
	//doDraw
	private void doDraw(){
		//通知刷新显示
		Message msg = new Message();
		// The message carries no payload; the handler reads clipBmp directly.
		drawHandler.sendMessage(msg);
	}
	
	//开始播放动画
	public void startAnimate(){
		// Each thread can be started only once, and stopAnimate nulls both fields, so playback
		// cannot be restarted.
		if(loadImageThread != null && loadImageThread.getState() == Thread.State.NEW)
			loadImageThread.start();
		if(drawImageThread != null && drawImageThread.getState() == Thread.State.NEW)
			drawImageThread.start();
	}
	
	//停止播放动画
	public void stopAnimate(){
		if(loadImageThread != null){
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
	 * <p>
	 * 这里没有很好的办法忽略中间不展示的画面
	 * 该线程的责任：得到图片
	 */
	private class LoadImageThread extends Thread { 
		@Override
		public void run() { 
			while (true) {
				try{
					//修改图片
					getBmp();
					//frame递增，判断frame到了最后，则退出
					frame++;
					// The index wraps to 0 after the last resource: with 3 IDs, the frames go 0,
					// 1, 2, 0.
					if(frame>=bmpSources.size())
					{
						frame=0;
						if(repeatCount--<=0){
							// The listener runs on this background thread.
							if(AnimateEndListener!=null)
							   AnimateEndListener.onAnimateEnd();
							// The view still shows the last frame: it lets go of it on the UI
							// thread before the frame is recycled.
							drawHandler.post(new Runnable() {
								@Override
								public void run() {
									imageView.setImageBitmap(null);
									if(clipBmp!=null && !clipBmp.isRecycled())
									{
										clipBmp.recycle();
										clipBmp=null;
									}
								}
							});
							// This also interrupts the current thread, so its next sleep throws
							// and run returns.
							stopAnimate();
						}
					}
					// Other exceptions are swallowed and the loop continues at the same pace.
					sleep(1000/span);
				}catch(InterruptedException e){return;}catch(Exception e){}
			}
		}
	}
	
	/**
	 * draw持续显示<br>
	 * 该线程的任务：将获取好的图片显示
	 */
	private class DrawImageThread extends Thread { 
		@Override
		public void run() { 
			while (true) {
				try{
					//修改图片
					doDraw();
					// The draw thread runs at the same interval as the load thread, but the two
					// are not aligned, so a frame can be shown twice or skipped.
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

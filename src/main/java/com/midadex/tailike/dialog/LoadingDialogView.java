/*
 * Draws a loading panel scaled from a 1080×1920 design grid: a background bitmap, a divider
 * bitmap, a title text layout and a spinner bitmap that turns. Attaching the view to a window
 * starts a LoadingThread. Every 100 ms that thread posts a new angle through the loadhd Handler,
 * whose handleMessage calls setValue to rebuild the spinner matrix and request a redraw. Detaching
 * the view interrupts the thread.
 */
package com.midadex.tailike.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

public class LoadingDialogView extends View
{
	String TAG = LoadingDialogView.class.getName();

	ScreenInfoUtil sif;

	Bitmap bgbmp;

	String title = getResources().getString(R.string.loading);
	StaticLayout sTitle;
	TextPaint pTitle = new TextPaint();
	int titleX;
	int titleY;

	Bitmap lineBmp;
	int lineBmpX;
	int lineBmpY;

	Bitmap loadBmp;
	Matrix loadMat;
	int loadBmpX;
	int loadBmpY;

	int Angel = 0;

	public LoadingDialogView(Context context)
	{
		super(context);
		init(context);
	}

	/**
	 * Sizes and positions are design pixels scaled by screen width over 1080 and real height over
	 * 1920; on a 1080×1920 screen the title text size is 56 px and the title sits at (40, 50).
	 */
	private void init(Context context)
	{
		sif = new ScreenInfoUtil(context);
		bgbmp = ZoomBitmapUtil.zoomBitmap(
				BitmapFactory.decodeResource(getResources(), R.drawable.pop_dialog_bg), (int) (700.0 * sif.width / 1080.0),
				(int) (460.0 * sif.real_height / 1920.0));

		pTitle.setTextSize((int) (56.0 * sif.real_height / 1920.0));
		pTitle.setColor(Color.argb(255, 102, 102, 102));
		// The layout width is the rounded-up measured text width, so the title is laid out on a
		// single line.
		sTitle = new StaticLayout(title, pTitle, (int)Math.ceil(pTitle.measureText(title)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		titleX = (int) (40.0 * sif.width / 1080.0);
		titleY = (int) (50.0 * sif.real_height / 1920.0);

		lineBmp = ZoomBitmapUtil.zoomBitmap(
				BitmapFactory.decodeResource(getResources(), R.drawable.pop_dialog_bgline),
				(int) (630.0 * sif.width / 1080.0), (int) (6.0 * sif.real_height / 1920.0));
		lineBmpX = (int) (40.0 * sif.width / 1080.0);
		// The divider is pushed down by the title height and the spinner moved up by it; with a 66
		// px title on 1080×1920, lineBmpY is 90 + 66 = 156 and loadBmpY is 306 − 66 = 240.
		lineBmpY = (int) (90.0 * sif.real_height / 1920.0) + sTitle.getHeight();

		loadBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.loading),
				(int) (128.0 * sif.real_height / 1920.0), (int) (128.0 * sif.real_height / 1920.0));
		loadBmpX = (int) (286.0 * sif.width / 1080.0);
		loadBmpY = (int) (306.0 * sif.real_height / 1920.0) - sTitle.getHeight();

		// Must run after loadBmp and its offsets are set, because onDraw draws with loadMat and
		// needs it non-null.
		setValue(0);
	}

	public void setTitle(String title)
	{
		this.title = title;

		// Only the layout is rebuilt; positions computed in init, such as lineBmpY, keep their
		// values.
		sTitle = new StaticLayout(title, pTitle, (int)Math.ceil(pTitle.measureText(title)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

		// postInvalidate lets this be called from a thread other than the UI thread.
		this.postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawBitmap(bgbmp, 0, 0, null);
		canvas.drawBitmap(lineBmp, lineBmpX, lineBmpY, null);
		canvas.drawBitmap(loadBmp, loadMat, null);

		canvas.save();
		{
			canvas.translate(titleX, titleY);
			sTitle.draw(canvas);
		}
		canvas.restore();
	}

	public void setValue(int degree)
	{
		loadMat = new Matrix();
		// Rotates about the bitmap centre first, then moves the bitmap to its slot; in the other
		// order the pivot would no longer be the bitmap centre.
		loadMat.postRotate(degree, loadBmp.getWidth() / 2, loadBmp.getHeight() / 2);
		loadMat.postTranslate(loadBmpX, loadBmpY);

		this.postInvalidate();
	}

	/**
	 * Created with no Looper, so messages are handled on the thread that constructs the view, and
	 * setValue runs there rather than on LoadingThread.
	 */
	Handler loadhd = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			setValue(msg.arg1);
		};
	};

	@Override
	protected void onAttachedToWindow()
	{
		// The null check keeps one spinner thread per attachment; a re-attach after a detach
		// starts a new thread whose angle starts again at 0.
		if (loadingThread == null)
		{
			loadingThread = new LoadingThread();
			loadingThread.start();
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		if (loadingThread != null)
		{
			loadingThread.interrupt();
			loadingThread = null;
			Log.e(TAG, "load thread release");
		}
	}

	LoadingThread loadingThread;

	class LoadingThread extends Thread
	{
		int degree = 0;

		@Override
		public void run()
		{
			while (!currentThread().isInterrupted())
			{
				// Minus 36 degrees every 100 ms makes one counter-clockwise turn per second;
				// Matrix rotation draws −360 the same as 0.
				degree -= 36;
				Message msg = new Message();
				msg.arg1 = degree;
				loadhd.sendMessage(msg);
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
					// sleep clears the flag; set it again so the loop ends
					interrupt();
				}
			}
		}
	}
}

/*
 * Draws a confirmation dialog from a 1080×1920 design grid: a white rectangle, a divider bitmap
 * under the title, a grey rule above the button band, and title, message and OK texts laid out
 * with StaticLayout. The constructor loads strings from resources and places everything at fixed
 * offsets. setTitle and setComment store the text and call refreshUI, which lays out the message
 * again up to a capped width and derives the band, rule and background height from getCellHeight.
 * onTouchEvent reports DialogType.OK to the registered listener when a press lands below touchY,
 * which refreshUI moves to the rule.
 */
package com.midadex.tailike.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

public class LoginFaileDialogView extends View
{
	String TAG = "LoginFaileDialogView";
	// 螢幕標頭資訊
	ScreenInfoUtil sif;

	// 畫面背景
	Bitmap bgBmp;

	// <驗證狀態> {Dialog標題}
	String logout = "登出";

	StaticLayout sLogoutLay;
	TextPaint pLogout = new TextPaint();

	int logoutX;
	int logoutY;

	int lineBmpX;
	int lineBmpY;
	Bitmap lineBmp;

	// <驗證訊息> {TextView}
	String comment = "确定要登出吗？";

	StaticLayout sCommentLay;
	TextPaint pComment = new TextPaint();
	int commentX;
	int commentY;

	StaticLayout sOkLay;
	String ok = "确定";
	TextPaint pOk = new TextPaint();
	int okX;
	int okY;

	// <線>
	Paint linePaint = new Paint();
	int lineSX; // Start X
	int lineSY; // Start Y

	int lineEX; // End X
	int lineEY; // End Y

	// <背景矩形>
	Rect bgRect = new Rect();
	Paint bgPaint = new Paint(); // 要特別使用白色
	// <按鈕>
	String cancel = "取消";
	TextPaint pCancel = new TextPaint();
	StaticLayout sCancelLay;
	int cancelX;
	int cancelY;

	Bitmap btnOkBmp;
	int btnOkBmpX;
	int btnOkBmpY;
	// CANCEL(取消)
	Bitmap btnCancelBmp;
	int btnCancelBmpX;
	int btnCancelBmpY;

	// <觸控範圍>
	int touchX;
	int touchY;

	// 決定要使用哪種按鈕
	public enum DialogType
	{
		OK
	}

	public interface OnDialogClickListener
	{
		public void onDialogClick(DialogType type);
	}

	OnDialogClickListener OnDialogClickListener;

	public LoginFaileDialogView(Context context)
	{
		super(context);

		sif = new ScreenInfoUtil(context);

		// If a lookup throws, strings already read keep their resource values and the rest keep
		// the literal defaults above.
		try
		{
			ok = sif.context.getString(R.string.ok);
			cancel = sif.context.getString(R.string.cancel);
			comment = sif.context.getString(R.string.dialog_msg0001);
			logout = sif.context.getString(R.string.logout);
		}
		catch (Exception localException)
		{
			Log.d(TAG, "LoginFaileDialogView 讀取文字String失敗 : " + localException);
		}

		// 初始化乘畫面寬高之後的動態圖
		bgBmp = ZoomBitmapUtil.zoomBitmap(
				BitmapFactory.decodeResource(getResources(), R.drawable.pop_dialog_bg), (int) (700.0 * sif.width / 1080.0),
				(int) (460.0 * sif.real_height / 1920.0));

		// 処理背景矩形
		bgPaint.setColor(Color.WHITE); // 設定白色
		bgPaint.setStyle(Paint.Style.FILL); // 實心效果
		// Until refreshUI runs, the background is a fixed 700×460 design units, which is 700×460
		// px on a 1080×1920 screen.
		bgRect.set(0, 0, (int) (700.0 * sif.width / 1080.0), (int) (460.0 * sif.real_height / 1920.0));
		// 処理按鈕 : 確定或是確認 OK
		btnOkBmpX = 0;
		btnOkBmpY = (int) (350.0 * sif.real_height / 1920.0);
		// 処理按鈕 : 取消 CANCEL
		btnCancelBmpX = (int) (350.0 * sif.width / 1080.0);
		btnCancelBmpY = (int) (350.0 * sif.real_height / 1920.0);
		// 處理觸控範圍
		touchX = (int) (350.0 * sif.real_height / 1920.0);
		// Until refreshUI runs, the press threshold is the fixed 350-unit line where the button
		// band starts.
		touchY = (int) (350.0 * sif.real_height / 1920.0);

		// 設置標題
		pLogout.setTextSize((int) (56.0 * sif.real_height / 1920.0));
		pLogout.setColor(Color.argb(255, 102, 102, 102));
		sLogoutLay = new StaticLayout(logout, pLogout, (int)Math.ceil(pLogout.measureText(logout)), Layout.Alignment.ALIGN_NORMAL,
				1, 0, false);
		logoutX = (int) (40.0 * sif.width / 1080.0);
		logoutY = (int) (50.0 * sif.real_height / 1920.0);
		// 線
		lineBmp = ZoomBitmapUtil.zoomBitmap(
				BitmapFactory.decodeResource(getResources(), R.drawable.pop_dialog_bgline),
				(int) (630.0 * sif.width / 1080.0), (int) (6.0 * sif.real_height / 1920.0));
		lineBmpX = (int) (40.0 * sif.width / 1080.0);
		// The divider sits 90 units plus the title height from the top and the message 140 units
		// plus that height, so a taller title pushes both down.
		lineBmpY = (int) (90.0 * sif.real_height / 1920.0) + sLogoutLay.getHeight();
		// 設置文字
		pComment.setTextSize((int) (56.0 * sif.real_height / 1920.0));
		pComment.setColor(Color.argb(255, 102, 102, 102));
		sCommentLay = new StaticLayout(comment, pComment, (int)Math.ceil(pComment.measureText(comment)),
				Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		commentX = (int) (40.0 * sif.width / 1080.0);
		commentY = (int) (140.0 * sif.real_height / 1920.0) + sLogoutLay.getHeight();
		// OK 設置
		pOk.setTextSize((int) (56.0 * sif.real_height / 1920.0));
		pOk.setColor(Color.argb(255, 102, 102, 102));
		sOkLay = new StaticLayout(ok, pOk, (int)Math.ceil(pOk.measureText(ok)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		// Centres the OK text on x = 350 units, the middle of the 700-unit dialog, by subtracting
		// half its measured width.
		okX = (int) ((350.0 * sif.width / 1080.0) - pOk.measureText(ok) / 2);
		// Centres the OK text vertically on y = 405 units, midway through the 350–460 band.
		okY = (int) (405.0 * sif.real_height / 1920.0) - (sOkLay.getHeight() / 2);
		// 处理線
		linePaint.setColor(Color.argb(255, 207, 207, 207));
		linePaint.setStrokeWidth(2);
		lineSX = 2;
		lineSY = (int) (350.0 * sif.real_height / 1920.0);
		lineEX = (int) (700.0 * sif.width / 1080.0);
		lineEY = (int) (350.0 * sif.real_height / 1920.0);
	}	// end LoginFaileDialogView

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The white rectangle is drawn first so every later item is painted over it.
		canvas.drawRect(bgRect, bgPaint);
		canvas.drawBitmap(this.lineBmp, this.lineBmpX, this.lineBmpY, null);
		canvas.drawLine(lineSX, lineSY, lineEX, lineEY, linePaint);
		drawText(canvas, sLogoutLay, logoutX, logoutY);
		drawText(canvas, sCommentLay, commentX, commentY);
		drawText(canvas, sOkLay, okX, okY);
	}

	/**
	 * Moves the canvas origin to (x, y) so the layout draws from its own origin. The restore in
	 * finally undoes the translation even when drawing throws, so later items are not offset.
	 * Exceptions are swallowed, so a failing layout leaves only that text missing.
	 */
	public void drawText(Canvas c, StaticLayout sl, int x, int y)
	{
		try
		{
			c.save();
			c.translate(x, y);
			sl.draw(c);
		}
		catch (Exception localException)
		{
			// drawing errors are ignored
		}
		finally
		{
			try
			{
				c.restore();
			}
			catch (Exception localException1)
			{
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only ACTION_DOWN is acted on, and a press is ignored when no listener is set.
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			float x = event.getX();
			float y = event.getY();
			if (this.OnDialogClickListener == null)
				break;
			Log.e(TAG, "touch dialog down x : " + x + " y : " + y);
			// Any press below touchY counts as OK whatever its x, so the whole width of the band
			// acts as one button.
			if (y > this.touchY) // y > 350
				this.OnDialogClickListener.onDialogClick(DialogType.OK);
		}
		// The event still goes through the default View handling, whose result is returned.
		return super.onTouchEvent(event);
	}
	
	public void setOnDialogClickListener(OnDialogClickListener click)
	{
		this.OnDialogClickListener = click;
	}

	public void setComment(String com)
	{
		this.comment = com;
		refreshUI();
	}

	public void setTitle(String title)
	{
		this.logout = title;
		refreshUI();
	}

	/**
	 * Adds a 50-unit gap and the 110-unit button band below the message; on a 1080×1920 screen
	 * with commentY 206 and a 70 px message the height is 206 + 70 + 50 + 110 = 436.
	 */
	public int getCellHeight()
	{
		int height = (int) (this.commentY + this.sCommentLay.getHeight() + (50.0 * this.sif.real_height / 1920.0) + (110.0 * this.sif.real_height / 1920.0));

		return height;
	}

	/**
	 * Recomputes positions from the current text; the rule, touch threshold and background use
	 * getCellHeight, so sCommentLay and commentY must be rebuilt before them.
	 */
	public void refreshUI()
	{
		// 線
		lineBmpX = (int) (40.0 * sif.width / 1080.0);
		lineBmpY = (int) (90.0 * sif.real_height / 1920.0) + sLogoutLay.getHeight();
		// Title 設置
		sLogoutLay = new StaticLayout(logout, pLogout, (int)Math.ceil(pLogout.measureText(logout)), Layout.Alignment.ALIGN_NORMAL,
				1, 0, false);
		logoutX = (int) (40.0 * sif.width / 1080.0);
		logoutY = (int) (50.0 * sif.real_height / 1920.0);
		// 文字设置
		sCommentLay = new StaticLayout(comment, pComment,
				(int) pComment.measureText(comment) > (int) (650.0 * sif.width / 1080.0) ? (int) (650.0 * sif.width / 1080.0) : (int) pComment.measureText(comment), Layout.Alignment.ALIGN_NORMAL,
				1, 0, false);
		commentX = (int) (40.0 * sif.width / 1080.0);
		commentY = (int) (140.0 * sif.real_height / 1920.0) + sLogoutLay.getHeight();

		// Ok 設置
		sOkLay = new StaticLayout(ok, pOk, (int)Math.ceil(pOk.measureText(ok)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		okX = (int) ((350.0 * sif.width / 1080.0) - pOk.measureText(ok) / 2);
		// Only the 110-unit band is halved, which centres the OK text in the band: in the 436-high
		// example the centre is 206 + 70 + 50 + 55 = 381, minus half the text height.
		okY = (int) (commentY + sCommentLay.getHeight() + (50.0 * sif.real_height / 1920.0) + (110.0 * sif.real_height / 1920.0) / 2.0)
				- (sOkLay.getHeight() / 2);
		// 处理線
		lineSX = 2;
		// The rule marks the top of the button band, 110 units above the bottom; in the example it
		// lands at 436 − 110 = 326.
		lineSY = getCellHeight() - (int) (110.0 * sif.real_height / 1920.0);
		lineEX = (int) (700.0 * sif.width / 1080.0);
		lineEY = getCellHeight() - (int) (110.0 * sif.real_height / 1920.0);
		// The press threshold follows the rule, so presses inside the band trigger OK.
		touchY = lineSY;
		// 背景
		bgRect.set(0, 0, (int) (700.0 * sif.width / 1080.0), getCellHeight());
		this.postInvalidate();
	}
}

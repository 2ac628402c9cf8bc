/*
 * Draws its text at an x offset that a runnable, which reposts itself, lowers by speed px every 30
 * ms. Once the text's right edge passes x = 0, the next news title (cycling) replaces the text and
 * the offset goes back to the cell width. Until setCellWidth runs the offset is 0, and before the
 * first cycle getNewsId gives null.
 */
package util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

import java.util.List;

import gson.ADNewsObject;

/**
 * 跑馬燈: 文字從右邊進入往左移, 完全移出後換下一則新聞標題
 */
public class MarqueeTextView extends TextView {
	private static final int FRAME_TIME = 30; // 每格時間(ms)

	private int cellWidth;
	private float textX;
	private float speed;
	private boolean isScrolling = false;
	private List<ADNewsObject> newsList;
	private int newsIndex = -1; // 目前顯示的新聞, -1 為歡迎文字

	private Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			textX -= speed;
			if (textX + getPaint().measureText(getText().toString()) < 0) {
				// 移出畫面, 換下一則
				if (newsList != null && newsList.size() > 0) {
					// From the starting -1 the first wrap shows title 0; with three titles the
					// order is 0, 1, 2, 0.
					newsIndex = (newsIndex + 1) % newsList.size();
					setText(newsList.get(newsIndex).Title);
				}
				textX = cellWidth;
			}
			invalidate();
			postDelayed(this, FRAME_TIME);
		}
	};

	public MarqueeTextView(Context context) {
		super(context);
		setSingleLine(true);
	}

	// 跑馬燈寬度(px), 文字從這裡進入
	public void setCellWidth(int width) {
		cellWidth = width;
		textX = width;
	}

	// 新聞列表, 目前文字移出後依序顯示各標題
	public void setTextList(List<ADNewsObject> list) {
		newsList = list;
	}

	// 開始捲動, speed 為每格移動的 px
	public void scrollText(float speed) {
		this.speed = speed;
		// Repeat calls only change the speed; the flag keeps a second runnable chain from
		// starting, which would double the movement.
		if (!isScrolling) {
			isScrolling = true;
			post(scrollRunnable);
		}
	}

	// 目前顯示的新聞 Id, 顯示歡迎文字時為 null
	public String getNewsId() {
		if (newsList == null || newsIndex < 0) {
			return null;
		}
		return newsList.get(newsIndex).Id;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		Paint.FontMetrics fm = paint.getFontMetrics();
		float y = getHeight() / 2 - (fm.ascent + fm.descent) / 2;
		canvas.drawText(getText().toString(), textX, y, paint);
	}
}

package com.midadex.androidcommonlib.util;

import android.graphics.Paint;

/**
 * 文字處理
 */
public class TextUtil {

	public TextUtil() {
	}

	// 檢查 email 格式
	public boolean isValidEmail(String email) {
		return CheckStringUtil.checkEmail(email);
	}

	/**
	 * 文字超過 maxWidth 時截短並加上 "..."
	 * @param p 量字用的 Paint
	 * @param text 文字, null 時回傳 ""
	 * @param maxWidth 最大寬度(px)
	 */
	public static String cutString(Paint p, String text, int maxWidth) {
		if (text == null) {
			return "";
		}
		if (p.measureText(text) <= maxWidth) {
			return text;
		}
		int end = text.length();
		// Drops one character at a time and measures each time. If even "..." is wider than
		// maxWidth, "..." is returned.
		while (end > 0 && p.measureText(text.substring(0, end) + "...") > maxWidth) {
			end--;
		}
		return text.substring(0, end) + "...";
	}
}

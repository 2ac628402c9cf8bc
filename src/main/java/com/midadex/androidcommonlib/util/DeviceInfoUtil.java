/*
 * Stores the display's pixel width and height in static fields. It then derives x and y ratios of
 * a given design size to that screen size. The ratios are computed from the sizes just stored, so
 * getScreenInfo sets both together.
 */
package com.midadex.androidcommonlib.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DeviceInfoUtil {
	public static ScreenScale ScreenScale;
	public static double ScreenWidth, ScreenHeight;

	public static void getScreenInfo(Activity activity, double platformWidth,
			double platformHeight) {
		// 取得螢幕長寬
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ScreenWidth = metrics.widthPixels;
		ScreenHeight = metrics.heightPixels;
		ScreenScale = _getScreenScale(platformWidth, platformHeight);
	}
	

	private static ScreenScale _getScreenScale(double platformWidth,
			double platformHeight) {
		double[] platformScaler = new double[2];
		// Example: a design 720 wide on a screen 1080 pixels wide gives 720 / 1080 ≈ 0.667. Double
		// division by a zero size gives Infinity or NaN rather than throwing.
		platformScaler[0] = platformWidth / ScreenWidth;
		platformScaler[1] = platformHeight / ScreenHeight;
		return new ScreenScale(platformScaler);
	}

	public final static class ScreenScale {
		/**
		 * These fields are static, so every ScreenScale instance shares the values from the last
		 * construction, and the static getters return them without needing an instance.
		 */
		private static double xScale;
		private static double yScale;

		public ScreenScale(double[] platformScaler) {
			xScale = platformScaler[0];
			yScale = platformScaler[1];
		}

		public static double getXScale() {
			return xScale;
		}

		public static double getYScale() {
			return yScale;
		}
	}
}

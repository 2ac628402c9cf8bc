/*
 * Sets a Camera's preview display orientation so the preview stays upright for the activity's
 * current screen rotation. Both methods turn the display rotation into degrees and combine it with
 * the sensor orientation from CameraInfo. cameraRotate walks the camera ids until it reaches a
 * back-facing camera, and cameraRotateWithId uses the id it is given.
 */
package com.midadex.androidcommonlib.util;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;

public class CameraUtil {
	public static final String TAG = "CameraUtil";

	/**
	 * Front cameras found before the first back camera also call setDisplayOrientation, but later
	 * calls overwrite that setting. With no back camera, the last camera's result stays.
	 */
	public static void cameraRotate(Activity activity, Camera camera) {

		int maxid = android.hardware.Camera.getNumberOfCameras();
		for (int i = 0; i < maxid; i++) {
			android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
			android.hardware.Camera.getCameraInfo(i, info);
			// get screen rortation
			int rotate = activity.getWindowManager().getDefaultDisplay()
					.getOrientation();

			int fowrd = info.facing;

			int degree = 0;
			switch (rotate) {
			case Surface.ROTATION_90:
				degree = 90;
				break;
			case Surface.ROTATION_180:
				degree = 180;
				break;
			case Surface.ROTATION_270:
				degree = 270;
				break;
			}
			Log.d(TAG, "degree:" + degree);

			int result;
			if (fowrd == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				Log.d(TAG, "FRONT:" + info.orientation);
				// Front example: orientation 270 with the screen at 90 gives (270+90)%360 = 0,
				// then (360-0)%360 = 0. The second step undoes the mirrored preview.
				result = (info.orientation + degree) % 360;
				result = (360 - result) % 360; // compensate the mirror
				Log.d(TAG, "result:" + result);
			} else { // back-facing
				Log.d(TAG, "BACK:" + info.orientation);
				// Back example: orientation 90 with the screen at 270 gives (90-270+360)%360 =
				// 180. Adding 360 keeps the value non-negative before the %.
				result = (info.orientation - degree + 360) % 360;
				Log.d(TAG, "result:" + result);
			}

			camera.setDisplayOrientation(result);
			// Camera.open() opens the first back-facing camera, so its orientation is the one kept.
			// A front camera is opened by id, and cameraRotateWithId takes that id.
			if (fowrd == Camera.CameraInfo.CAMERA_FACING_BACK) {
				break;
			}
		}
	}

	public static void cameraRotateWithId(Activity activity, int CameraId, Camera camera) {

		int maxid = android.hardware.Camera.getNumberOfCameras();
		android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(CameraId, info);
		// get screen rortation
		int rotate = activity.getWindowManager()
				.getDefaultDisplay().getOrientation();

		int fowrd = info.facing;

		// ROTATION_0, or any value not matched below, leaves degree at 0.
		int degree = 0;
		switch (rotate) {
		case Surface.ROTATION_90:
			degree = 90;
			break;
		case Surface.ROTATION_180:
			degree = 180;
			break;
		case Surface.ROTATION_270:
			degree = 270;
			break;
		}
		Log.d(TAG, "degree:" + degree);

		int result;
		if (fowrd == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			Log.d(TAG, "FRONT:" + info.orientation);
			result = (info.orientation + degree) % 360;
			result = (360 - result) % 360; // compensate the mirror
			Log.d(TAG, "result:" + result);
		} else { // back-facing
			Log.d(TAG, "BACK:" + info.orientation);
			result = (info.orientation - degree + 360) % 360;
			Log.d(TAG, "result:" + result);
		}

		camera.setDisplayOrientation(result);
	}
}

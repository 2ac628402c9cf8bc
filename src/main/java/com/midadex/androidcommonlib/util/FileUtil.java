/*
 * Static and instance helpers for local files: saving a bitmap as PNG, listing the device's images
 * through MediaStore, and appending text to a file. Write failures are printed and then turned
 * into a false return or ignored, so callers learn of them only through saveBitmap's result.
 */
package com.midadex.androidcommonlib.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;

/**
 * 檔案存取
 */
public class FileUtil {

	public FileUtil() {
	}

	/**
	 * 把 bitmap 存成 PNG, 已有檔案時覆蓋
	 * @param absPath 檔案完整路徑
	 * @return 是否成功
	 */
	public static boolean saveBitmap(Context context, Bitmap bmp, String absPath) {
		if (bmp == null) {
			return false;
		}
		try {
			File file = new File(absPath);
			// Missing folders are created first; a path without a parent skips this step.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality of 100 is ignored; the result is false when compress
			// fails.
			boolean r = bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
			return r;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * SD 卡上所有照片的 Id, 與 getSDCarePhotoPathList 同順序
	 */
	public ArrayList<String> getSDCardPhotoIdList(Context context) {
		return getPhotoColumnList(context, MediaStore.Images.Media._ID);
	}

	/**
	 * SD 卡上所有照片的路徑, 與 getSDCardPhotoIdList 同順序
	 */
	public ArrayList<String> getSDCarePhotoPathList(Context context) {
		return getPhotoColumnList(context, MediaStore.Images.Media.DATA);
	}

	private ArrayList<String> getPhotoColumnList(Context context, String column) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { column }, null, null, MediaStore.Images.Media._ID + " DESC");
		// A null cursor gives an empty list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * 寫入文字檔(接在檔案後面), 資料夾不存在時建立
	 */
	public void writeTextFile(String dir, String fileName, String content) {
		try {
			File folder = new File(dir);
			folder.mkdirs();
			// The true argument opens the file in append mode, so repeated calls add to its end.
			FileWriter writer = new FileWriter(new File(folder, fileName), true);
			writer.write(content);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

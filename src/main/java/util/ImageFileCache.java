package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

/**
 * 图片文件缓存, 放在 getCacheDir() 下, 文件名为 key 的 MD5
 */
public class ImageFileCache {
	private static final String TAG = ImageFileCache.class.getSimpleName();
	private File cacheDir;

	public ImageFileCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "ImgCach");
		cacheDir.mkdirs();
	}

	/**
	 * 从文件缓存中取图片, 没有或无法解码时返回 null
	 */
	public Bitmap getImage(String url) {
		File file = getFile(url);
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * 保存图片到文件缓存, 已有时覆盖
	 */
	public void saveBitmap(Bitmap bmp, String url) {
		try {
			// 先写暂存档再改名, 读取的线程不会读到写了一半的图
			File file = getFile(url);
			File temp = File.createTempFile(file.getName(), ".tmp", cacheDir);
			FileOutputStream out = new FileOutputStream(temp);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
			temp.renameTo(file);
		} catch (Exception e) {
			Log.e(TAG, "save bitmap error : " + e.toString());
		}
	}

	private File getFile(String url) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			StringBuilder name = new StringBuilder();
			for (byte b : md.digest(url.getBytes("UTF-8"))) {
				name.append(String.format("%02x", b));
			}
			return new File(cacheDir, name.toString());
		} catch (Exception e) {
			return new File(cacheDir, String.valueOf(url.hashCode()));
		}
	}
}

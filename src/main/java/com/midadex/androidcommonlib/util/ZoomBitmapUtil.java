/*
 * Static helpers that rescale, crop and decode Android bitmaps, plus one that renders a view into
 * a bitmap and one that downloads an image over HTTP. The decode helpers share one two-pass
 * pattern. A bounds-only decode fills outWidth/outHeight, calculateInSampleSize turns those into a
 * subsampling factor, and a second decode builds the reduced bitmap. Resource decoding goes
 * through the stream decoder, which first buffers the whole stream into a byte array so the data
 * can be decoded twice. The scaling helpers build a Matrix and let Bitmap.createBitmap apply it to
 * the whole source or to a cropped region.
 */
package com.midadex.androidcommonlib.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ZoomBitmapUtil {
	
	private static final String TAG = ZoomBitmapUtil.class.getSimpleName();

	/**
	 * 縮放圖片
	 * @param bmp
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap zoomBitmap(Bitmap bmp, int width, int height) {
	    //缩图片的宽高
        int w = bmp.getWidth();		    
        int h = bmp.getHeight();
        //获取想要缩放的矩阵
        Matrix mat = new Matrix();
        //缩放图片动作
        float scalewidth = (float) width/w;
        // Width and height are scaled independently, so the aspect ratio is not kept: a 100x50
        // source asked for 200x200 gets factors 2.0 and 4.0.
        float scaleheight = (float) height/h;
        mat.postScale(scalewidth, scaleheight);
        //获得新的图片
        Bitmap newbmp = Bitmap.createBitmap(bmp, 0, 0, w, h, mat, true);
		return newbmp;
	}
	
	
	  /**
	   * 切图片
	   * @param bmp
	   * @param frame frame是橫橫豎的第幾個
	   * @param frameWidth 每張圖片的寬度
	   * @param frameHeight 每張圖片的高度
	   * @param widthCount 總圖片橫的數量
	   * @param heightCount 總圖片豎的數量
	   * @return
	   */
	  public static Bitmap clipBitmap(Bitmap bmp,int frame,int frameWidth,int frameHeight,int widthCount,int heightCount){
	        //切图片
	        int widthstart = frame%widthCount *(bmp.getWidth()/widthCount);
	        // Cells are numbered row by row, and the cell size comes from the bitmap size divided
	        // by the grid counts. For a 400x200 sheet with 4 columns and 2 rows, frame 5 gives x =
	        // (5 % 4) * 100 = 100 and y = (5 / 4) * 100 = 100.
	        int heightstart = frame/widthCount *(bmp.getHeight()/heightCount);
	        Bitmap clipBmp = Bitmap.createBitmap(bmp, widthstart, heightstart, bmp.getWidth()/widthCount, bmp.getHeight()/heightCount);
		  	return clipBmp;
	  }
	  
	  
	  /**
	   * 截取从（startX,startY）到（endX,endY）之间的图像，坐标为原始图像的坐标
	   * @param bmp
	   * @param startX
	   * @param startY
	   * @param endX
	   * @param endY
	   * @return
	   */
	  public static Bitmap clipBitmapWithDCar(Bitmap bmp,int startX,int startY,int endX,int endY){
	        // The end coordinates are exclusive, so the result is (endX - startX) by (endY -
	        // startY). createBitmap throws IllegalArgumentException if that size is not positive
	        // or the region leaves the source.
	        Bitmap clipBmp = Bitmap.createBitmap(bmp, startX, startY, endX-startX, endY-startY);
		  	return clipBmp;
	  }
	  
	  
	  /**
	   * View轉成bitmap
	   * @param v
	   * @return
	   */
	    public static Bitmap loadBitmapFromView(View v) {  
	        // The layout params must hold positive pixel sizes, because MATCH_PARENT and
	        // WRAP_CONTENT are negative constants that createBitmap rejects.
	        Bitmap b = Bitmap.createBitmap(v.getLayoutParams().width, v.getLayoutParams().height, Bitmap.Config.ARGB_8888);
	        Canvas c = new Canvas(b);
	        v.measure(
	                  View.MeasureSpec.makeMeasureSpec(v.getLayoutParams().width, View.MeasureSpec.EXACTLY),
	                  View.MeasureSpec.makeMeasureSpec(v.getLayoutParams().height, View.MeasureSpec.EXACTLY)
	               );
	        // The view is measured at exactly that size and laid out at the origin before drawing,
	        // so it renders even if it was never attached to a window.
	        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
	        v.draw(c);
	        return b;
	    } 
	    
	    /**
	     * bitmap SampleSize计算
	     * @param options
	     * @param reqWidth
	     * @param reqHeight
	     * @return
	     */
	    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	        // 原始图片的宽高
	        final int height = options.outHeight;
	        final int width = options.outWidth;
	        int inSampleSize = 1;
	        // 根据目标大小计算出SampleSize
	        if (height > reqHeight || width > reqWidth) { 
	        	// Both ratios are rounded, and the smaller one is used so that neither side falls
	        	// far below the request. For 4000x3000 with a 1000x1000 request, the ratios are 4
	        	// and 3, giving 3.
	        	final int heightRatio = Math.round((float) height/ (float) reqHeight);
	        	final int widthRatio = Math.round((float) width / (float) reqWidth); 
	        	// 选择宽和高中最小的比率作为inSampleSize的值
	        	inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio; 
	        } 
	        Log.e("signalr", "bmp samplesize : " + inSampleSize);
	        // This stays 1 when the image already fits within the requested size in both
	        // dimensions.
	        return inSampleSize; 
	    }
	    
	    /**
	     * Copies the stream in 1 KB chunks until read returns -1, and closes the input stream,
	     * which the caller therefore must not reuse.
	     */
	    private static byte[] inputStream2ByteArr(InputStream inputStream) throws IOException {
	        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	        byte[] buff = new byte[1024];
	        int len = 0;
	        while ((len = inputStream.read(buff)) != -1) {
	            outputStream.write(buff, 0, len);
	        }
	        inputStream.close();
	        outputStream.close();
	
	        return outputStream.toByteArray();
	    }
	    
	    
	    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, 
	            int reqWidth, int reqHeight) { 
	    	// The raw resource stream is closed by inputStream2ByteArr during the buffered decode.
	    	InputStream in = res.openRawResource(resId);
			Bitmap bmp = decodeSampledBitmapFromStream(in, reqWidth, reqHeight);
			return bmp;
	    }
	    
	    
	    /**
	     * bitmap压缩
	     * @param bmpinput
	     * @param reqWidth
	     * @param reqHeight
	     * @return
	     */
	    public static Bitmap decodeSampledBitmapFromStream(InputStream bmpinput, 
	            int reqWidth, int reqHeight){
	    	byte[] data = null;
	    	Bitmap bitmap = null;
	    	// A null stream returns null.
	    	if(bmpinput != null){
		    	try {
					//读取全部数据
		    		data = inputStream2ByteArr(bmpinput);
				} catch (Exception e) {
					// Any failure while reading the stream also returns null.
					return null;
				}
		    	if(data == null)
		    		return null;
				//先只读取尺寸
		        final BitmapFactory.Options options = new BitmapFactory.Options();
		        options.inJustDecodeBounds = true;
		        // With inJustDecodeBounds set, this call returns no bitmap and only fills
		        // options.outWidth and options.outHeight.
		        BitmapFactory.decodeByteArray(data, 0, data.length,options);
		        
		        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		        // The flag must be cleared, or the second decode would again return no pixels.
		        options.inJustDecodeBounds = false;
		     
		        // 把数据变成bitmap
		        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,options);
	    	}
			return bitmap;
	    }
	    
	    /**
	     * bmp压缩
	     * @param filePath
	     * @param reqWidth
	     * @param reqHeight
	     * @return
	     */
	    public static Bitmap decodeSampledBitmapFromFile(String filePath, int reqWidth, int reqHeight){
	    	final BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        // The file is read twice: once for bounds and once for the real decode.
	        BitmapFactory.decodeFile(filePath, options);
	        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	        options.inJustDecodeBounds = false;
	        
	        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
	        return bitmap;
	    }
	    
	    
	    /**
	     * 按长宽最长的缩放图
	     * 
	     * @param oldPhoto 原图
	     * @param MAX_PHOTO_SIZE
	     * @return 缩放后的bitmap
	     */
	    public static Bitmap zoomBitmapLockScale(Bitmap oldPhoto, int MAX_PHOTO_SIZE) {
	        // 按比例调整图片大小
	        int wPix = oldPhoto.getWidth();
	        int hPix = oldPhoto.getHeight();
	        
	        Bitmap resizedBitmap;
	        // 得到新的图片
	        Matrix mat = new Matrix();
	        float scale = wPix / hPix;
	        if (wPix < hPix) { // 高比較長
	            // Whichever side is longer is scaled to MAX_PHOTO_SIZE, and the other side follows
	            // in proportion. For 600x800 with 400, the factor is 0.5, giving 300x400. A square
	            // image takes the width branch, which yields the same factor.
	            mat.postScale((float) MAX_PHOTO_SIZE / hPix, (float) MAX_PHOTO_SIZE / hPix);
	            resizedBitmap = Bitmap.createBitmap(oldPhoto, 0, 0, wPix, hPix, mat,
	                    true);
	        } else { // 寬比較長
	            mat.postScale((float) MAX_PHOTO_SIZE / wPix, (float) MAX_PHOTO_SIZE / wPix);
	            resizedBitmap = Bitmap.createBitmap(oldPhoto, 0, 0, wPix, hPix, mat,
	                    true);
	        }

	        return resizedBitmap;
	    }
	    
	    
	    /**
	     * 按长宽最短的缩放图
	     * 
	     * @param oldPhoto 原图
	     * @param MIN_PHOTO_SIZE
	     * @return 缩放后的bitmap
	     */
	    public static Bitmap zoomBitmapLockMinScale(Bitmap oldPhoto, int MIN_PHOTO_SIZE) {
	        // 按比例调整图片大小
	        int wPix = oldPhoto.getWidth();
	        int hPix = oldPhoto.getHeight();
	        
	        Bitmap resizedBitmap;
	        // 得到新的图片
	        Matrix mat = new Matrix();
	        float scale = wPix / hPix;
	        if (wPix < hPix) { // 高比較長 宽模式
	        	// Here the shorter side is scaled to MIN_PHOTO_SIZE instead. For 800x600 with 300,
	        	// the factor is 300/600 = 0.5, giving 400x300.
	        	mat.postScale((float) MIN_PHOTO_SIZE / wPix, (float) MIN_PHOTO_SIZE / wPix);
	            resizedBitmap = Bitmap.createBitmap(oldPhoto, 0, 0, wPix, hPix, mat,
	                    true);
	        } else { // 寬比較長
	            mat.postScale((float) MIN_PHOTO_SIZE / hPix, (float) MIN_PHOTO_SIZE / hPix);
	            resizedBitmap = Bitmap.createBitmap(oldPhoto, 0, 0, wPix, hPix, mat,
	                    true);
	        }

	        return resizedBitmap;
	    }
	    
	    /**
	     * 缩放图片
	     * PHOTO_SIZE是参考的尺寸。当图片宽比较大时是宽，高的话，是高的尺寸。
	     * 缩小后，依据尺寸参考，来裁剪照片。
	     * 
	     * @param oldPhoto
	     * @param PHOTO_SIZE
	     * @param W_H_Scale
	     * @return
	     */
	    public static Bitmap zoomBitmapLockScale2(Bitmap oldPhoto, int PHOTO_SIZE, float W_H_Scale) {
	        // 按比例调整图片大小
	        float wPix = oldPhoto.getWidth();
	        float hPix = oldPhoto.getHeight();
	        
	        Bitmap newPhoto; //存放最终图片
	        // 得到新的图片
	        Matrix mat = new Matrix();
	        // Ratios below 1 are raised to 1, so the crop height never exceeds the width it is
	        // derived from.
	        if(W_H_Scale < 1f)
	        	W_H_Scale = 1f;
	        
	        if (wPix < hPix) { // 高比較長 宽模式
	        	float scale = wPix / PHOTO_SIZE;
	            mat.postScale(1/scale, 1/scale);
	            
	            // This crops a vertically centred band of source height wPix / W_H_Scale and then
	            // scales it to PHOTO_SIZE wide. For 600x1000 with PHOTO_SIZE 300 and ratio 1.5,
	            // the scale is 2, the band is 600x400 starting at y = 300, and the result is
	            // 300x200.
	            newPhoto = Bitmap.createBitmap(oldPhoto, 0,  
	            		(int)((hPix - wPix / W_H_Scale) / 2), 
	            		(int)wPix, (int)(wPix / W_H_Scale), mat,
	                    true);
	        } else { // 寬比較長
	            float scale = hPix / PHOTO_SIZE;
	            // In this branch only the x axis is scaled. The crop rectangle passed below is in
	            // source pixels: PHOTO_SIZE wide and PHOTO_SIZE / W_H_Scale high.
	            mat.postScale(1/scale, 1);
	            
	            newPhoto = Bitmap.createBitmap(oldPhoto, 
	            		(int)((wPix / scale + 2 - PHOTO_SIZE) / 2), (int)((PHOTO_SIZE - PHOTO_SIZE / W_H_Scale) / 2), 
	            		PHOTO_SIZE, (int)(PHOTO_SIZE / W_H_Scale), mat,
	                    true);
	        }

	        return newPhoto;
	    }
	    
	    /**
	     * URL轉bitmap
	     * @param imageUri
	     * @return
	     */
		public static Bitmap getbitmap(String imageUri) {
			Log.v(TAG, "getbitmap:"+imageUri); 
			Bitmap bitmap;
			try {
				// 顯示網絡上的圖片 
				URL myFileUrl = new URL(imageUri); 
				// The call blocks on the network, so it must run off the main thread, where
				// Android throws NetworkOnMainThreadException.
				HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection(); 
				conn.setDoInput(true); 
				conn.connect(); 
				InputStream is = conn.getInputStream(); 
				// decodeStream returns null when the response is not a decodable image, so null
				// can come back without an exception.
				bitmap = BitmapFactory.decodeStream(is); 
				is.close(); 
				
				Log.v(TAG, "image download finished." + imageUri); 
			} catch (IOException e) { 
				e.printStackTrace();
				Log.v(TAG, "getbitmap bmp fail---"); 
				return null;
			} 
			return bitmap; 
		}
}

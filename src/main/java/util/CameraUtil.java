/*
 * Turns a picked gallery image, or the camera shot saved as newImage.jpg in the app's files
 * directory, into a Bitmap that is scaled down against the screen width and turned upright from
 * its EXIF orientation. getPhoto resolves the URI's file path for the EXIF read and decodes the
 * pixels from the URI itself. Both methods build one uniform scale factor, apply it and then the
 * rotation in a single Matrix, and return null when a step fails.
 */
package util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
* CameraUtil
* 對調用或拍照後的圖片進行縮放及旋轉操作
* 圖片寬度不超過螢幕寬度，高度按比例變化
*/
public class CameraUtil {
    static final String TAG = CameraUtil.class.getSimpleName();

    /**
     * Returns null if data or its URI is missing, the path resolves to null or empty, the stream
     * cannot be opened or decoded, or the EXIF read fails.
     */
    public static Bitmap getPhoto(Context context_,Intent data) {
        ScreenInfoUtil screen = new ScreenInfoUtil(context_);

        try{

            //获取照片路径
            Uri fileUri = data.getData();
            ContentResolver cr = context_.getContentResolver();

            String photoPath = null;
            //如果是4.4-以上使用此方法
            boolean hasKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

            // On KitKat and later, PhotoPathUtil.getPath resolves the URI; older versions query
            // the data column directly.
            if (hasKitKat) {
                photoPath = PhotoPathUtil.getPath(context_, fileUri);
                Log.e(TAG, "photo path : " + photoPath);
            }else{
                photoPath = PhotoPathUtil.getDataColumn(context_, fileUri, null, null);
                Log.e(TAG, "photo path : " + photoPath);
            }

            // The path only gates the decode and feeds ExifInterface; the pixels themselves are
            // read through the content resolver from the URI.
            if(photoPath != null && !"".equals(photoPath)) {
                //使用方法获取bitmap图片
                Uri path = fileUri;
                Bitmap photo = BitmapFactory.decodeStream(cr.openInputStream(path));
                try{
                    int width = photo.getWidth();
                    int height = photo.getHeight();

                    float scaleWidht = 1, scaleHeight = 1;

                    //宽度大于高度并且高度大于得到的宽度值
                    if (width > height && height > 1080 * screen.width / 1080) {
                        scaleHeight = (float) (1080 * screen.width / 1080) / height;
                        scaleWidht = (float) (1080 * screen.width / 1080) / height;
                    }

                    //高度大于宽度并且宽度大于得到的宽度值
                    else if(width < height && width > 1080 * screen.width / 1080) {
                        scaleWidht = (float) (1080 * screen.width / 1080) / width;
                        scaleHeight = (float) (1080 * screen.width / 1080) / width;
                    }

                    //宽度大于得到的宽度值
                    else if(width > 1080 * screen.width / 1080) {
                        scaleWidht = (float) (1080 * screen.width / 1080) / width;
                        scaleHeight = (float) (1080 * screen.width / 1080) / width;
                    }

                    ExifInterface exif = new ExifInterface(photoPath);
                    // EXIF values 6, 3 and 8 are the standard 90, 180 and 270 degree rotations.
                    // Any other value, including the default, leaves the image unrotated.
                    int rotate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    Matrix matrix = new Matrix();
                    // Scale is applied before rotation. Both factors are equal, so this order does
                    // not change the output size.
                    matrix.postScale(scaleWidht, scaleHeight);
                    if (rotate == 6) {
                        matrix.postRotate(90);
                    }else if (rotate == 3) {
                        matrix.postRotate(180);
                    }else if (rotate == 8) {
                        matrix.postRotate(270);
                    }
                    // 得到新的图片
                    Bitmap bitmap = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);

                    return bitmap;

                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }catch (NullPointerException e) {
            Log.e(TAG, "error : " + e.toString());
        }catch (FileNotFoundException e) {
            Log.e(TAG, "error : " + e.toString());
        }

        return null;
    }

    /**
     * Reads newImage.jpg from the app's files directory. If the file is absent, a Toast is shown
     * and null is returned. If the EXIF read fails, null is returned after the stack trace is
     * printed.
     */
    public static Bitmap getCamera(Context context_){
        String filePath = "";
        Bitmap bitmap = null;
        ScreenInfoUtil screen = new ScreenInfoUtil(context_);

        File imgFile = new  File(context_.getFilesDir(),"newImage.jpg");

        if(imgFile.exists()){
            Bitmap bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            try{
                int width = bmp.getWidth();
                int height = bmp.getHeight();

                float scaleWidht = 1, scaleHeight = 1;

                //宽度大于高度
                if (width > height && height > 1080 * screen.width / 1080) {
                    scaleHeight = (float) (1080 * screen.width / 1080) / height;
                    scaleWidht = (float) (1080 * screen.width / 1080) / height;
                }

                //高度大于宽度
                else if(width < height && width > 1080 * screen.width / 1080) {
                    scaleWidht = (float) (1080 * screen.width / 1080) / width;
                    scaleHeight = (float) (1080 * screen.width / 1080) / width;
                }

                //宽度大于得到的宽度值
                else if(width > 1080 * screen.width / 1080) {
                    scaleWidht = (float) (1080 * screen.width / 1080) / width;
                    scaleHeight = (float) (1080 * screen.width / 1080) / width;
                }

                ExifInterface exif    = new ExifInterface(imgFile.getAbsolutePath());
                int rotate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidht, scaleHeight);
                if (rotate == 6) {
                    matrix.postRotate(90);
                }else if (rotate == 3) {
                    matrix.postRotate(180);
                }else if (rotate == 8) {
                    matrix.postRotate(270);
                }
                // 得到新的图片
                bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

            }catch (IOException e) {
                e.printStackTrace();
            }

            // filePath is used only for this log line.
            filePath = imgFile.getAbsolutePath();
            Log.e(TAG, "filepath : " + filePath + " filedir : " + context_.getFilesDir());
        }else{
            Toast.makeText(context_, "Error while capturing image", Toast.LENGTH_LONG).show();
        }

        return bitmap;
    }
}

package com.midadex.tailike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.ImageMemoryCache;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.dialog.FavoriteDialogView;
import com.midadex.tailike.layout.LoginLayout;
import com.midadex.tailike.layout.MainView;
import com.midadex.tailike.layout.MenuView;
import com.midadex.tailike.layout.NavigationBar;
import com.midadex.tailike.layout.RegisterLayout;
import com.midadex.tailike.layout.SameCountryChatLayout;
import com.midadex.tailike.layout.SmartABLayout;
import com.midadex.tailike.layout.SmartAbChooseLayout;
import java.io.FileNotFoundException;
import java.io.IOException;
import org.json.JSONException;
import org.json.JSONObject;
import share.weibo.util.WeiboUtil;
import util.DialogUtil;
import util.ImageFileCache;
import util.SignalrPostUtil;

@SuppressLint("NewApi")
public class MainActivity extends Activity {

	//views
	MainView mainview;
	MenuView menu;
	
	TextView leftText;
	TextView rightText;
	
	ScreenInfoUtil sif;
	
	WeiboUtil weiboUtil;
	
	boolean adIsLock;
	
	NavigationBar.OnNbClickListener onNbGestureListener;
	
	SmartABLayout.OnBtnClickListener smartABBtnClickListener;
	SmartAbChooseLayout.OnBtnClickListener onSmartAbChooseListener;
	
	public void showDialog(String title, String comment, final DialogProxy proxy) {
		final Dialog dialog = new Dialog(this, R.style.TransCustomDialog);	
		FavoriteDialogView dialogView = new FavoriteDialogView(this);
		// The dialog is sized to 710x480 on a 1080x1920 design grid. Width scales with the screen
		// width and height with the real height, so a 720x1280 screen gets about 473x320.
		RelativeLayout.LayoutParams gl = new RelativeLayout.LayoutParams(
				(int)((710D * sif.width) / 1080D), (int)((480D * sif.real_height) / 1920D)
				);
		dialogView.setLayoutParams(gl);
		dialogView.setTitle(title);
		dialogView.setComment(comment);
		dialogView.setOnDialogClickListener(new FavoriteDialogView.OnDialogClickListener() {
			
			@Override
			public void onDialogClick(FavoriteDialogView.DialogType dt) {
				switch (dt) {
				// OK runs the proxy before dismissing the dialog, so proxy code still sees the
				// dialog open.
				case OK:
					proxy.onDialogOkClick();
					dialog.dismiss();
					break;
				case CANCEL:
					dialog.dismiss();
					break;
				default:
					break;
				}
				
			}
		});
	
		dialog.setContentView(dialogView);
		 
        // The window attributes are set after setContentView so that the size and the 50% dim
        // apply to the shown dialog.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        lp.width = (int)((710D * sif.width) / 1080D);
        lp.height = (int)((480D * sif.real_height) / 1920D);
        dialog.getWindow().setAttributes(lp);
        
		dialog.show();
	}
	
	public interface DialogProxy {
		public void onDialogOkClick();
	}
	
	/**
	 * add a smartlayout
	 */
	public void trunToSmartLayout() {
		SmartAbChooseLayout sacl = new SmartAbChooseLayout(this);
		sacl.setOnBtnClickListener(onSmartAbChooseListener);
		mainview.intentToView(sacl);
		mainview.setNbGestureProxy(onNbGestureListener);
		mainview.setRightProxy(null);
		mainview.setLeftBk(R.drawable.nav_menu);
		mainview.clearRightView();
		rightText.setText("");
		leftText.setText("");
		mainview.nb.setRightText("");
	}
	public void turnToSmartABLayout() {
		// Tourist unread badges are cleared only if the menu has already been created.
		if (menu != null) {
			menu.removeUnReadInTourist();
		}
		SmartABLayout sal = new SmartABLayout(this);
		sal.setOnBtnClickListener(smartABBtnClickListener);
		mainview.intentToView(sal);
		mainview.setNbGestureProxy(onNbGestureListener);
		mainview.setRightProxy(null);
		mainview.setLeftBk(R.drawable.nav_menu);
		mainview.clearRightView();
		rightText.setText("");
		leftText.setText("");
		mainview.nb.setRightText("");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("MainView", "onActivityResult : " + requestCode);
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 50002) {
			if (resultCode == RESULT_OK) {
				if (mainview.nowView instanceof LoginLayout) {
					((LoginLayout)mainview.nowView).getInfo();
				}
			}
		}
		if (requestCode == 999) {
			// The menu is disabled whenever the scan returns, whatever the result code.
			menu.setEnabled(false);
			if (resultCode == RESULT_OK) {
				
                Bundle extras = data.getExtras();
                if (extras != null) {
                	String qrcode = extras.getString("qrcode");
                	SignalrPostUtil signalrPostUtil = new SignalrPostUtil(this);
                	
                	signalrPostUtil.QRCodeReg(qrcode, new PostFormProxy() {
    					
    					@Override
    					public void PostSuccess(String JsonString) {
    						Log.e("MainActivity", "qrcode reg : " + JsonString);
    						JSONObject json;
    						try {
    							json = new JSONObject(JsonString);
    							DialogUtil dialogUtil = new DialogUtil(sif.context);
    							// Success and failure dialogs are shown only if the login layout
    							// is still the current view when the reply arrives.
    							if (json.optBoolean("Success")) {
    								if (mainview.nowView instanceof LoginLayout) {
    									((LoginLayout)mainview.nowView).getDateTime();
    									dialogUtil.showDialogSingleBtn(
    											getResources().getString(R.string.qr_success_title), 
    											getResources().getString(R.string.qr_success), 
    											new DialogUtil.DialogProxy() {
    												
    												@Override
    												public void onDialogOkClick() {
    												}
    											});
    								}
    							} else if (!json.optBoolean("Success")) {
    								if (mainview.nowView instanceof LoginLayout) {
    									// Without a "Message" field, the error dialog shows an
    									// empty body.
    									String errorMessage = "";
    									if (json.has("Message")) {
    										errorMessage = json.getString("Message");
    									}
    									dialogUtil.showDialogSingleBtn(
    											getResources().getString(R.string.qr_error_title), 
    											""+errorMessage, 
    											new DialogUtil.DialogProxy() {
    												
    												@Override
    												public void onDialogOkClick() {
    												}
    											});
    								}
    							}
    						
    						} catch (JSONException e) {
    							e.printStackTrace();
    						}
    					}
    					
    					@Override
    					public void PostFailed(Exception e) {
    						
    					}
    				});
                	
                }
                
			}
		}
		if (requestCode == 200) {
			mainview.getLocation();
		}
		if (requestCode == 300) {
			mainview.getLocation();
		}
		// Returning from request 2050 releases the ad lock with any result code.
		if (requestCode == 2050) {
			adIsLock = false;
		}
		
		if (requestCode == 400) {
			mainview.getLocation();
		}
		
		
		if (requestCode == 2051) {
			if (resultCode == Activity.RESULT_OK){
				// Reads the camera output from a fixed path on external storage. If the file
				// cannot be decoded, bitmap is null and the rotate and cache steps below receive
				// null.
				Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Tailike/ImgCach/image.jpg");
				try {
					ExifInterface exif = new ExifInterface(Environment.getExternalStorageDirectory() + "/Tailike/ImgCach/image.jpg");
					int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
					Log.e("MainActivity", "orientation from camera : " + orientation);
					// rotateBitmap recycles the decoded bitmap, so from here only the returned
					// value may be used, and it may be null.
					bitmap = rotateBitmap(bitmap, orientation);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				
				ImageFileCache imgFileCach = new ImageFileCache(sif.context);
				// The full-size image and the scaled copy are stored under two fixed keys. Each
				// new photo replaces the previous one under the same keys.
				imgFileCach.saveBitmap(bitmap, "http://chatChace/org/image2.jpg");
				ImageMemoryCache imgCach = new ImageMemoryCache(sif.context);
				imgCach.addBitmapToCache("http://chatChace/org/image2.jpg", bitmap);
				// Scales to 320/1080 of the screen width, keeping the aspect ratio. On a 1080 px
				// wide screen that is 320 px; on a 720 px screen it is 213 px.
				Bitmap bmp = ZoomBitmapUtil.zoomBitmapLockScale(bitmap, (int)((320D * sif.width) / 1080D));
				imgFileCach.saveBitmap(bmp, "http://chatChace/image2.jpg");
				imgCach.addBitmapToCache("http://chatChace/image2.jpg", bmp);
				//ImageSend
				if (mainview.nowView instanceof SameCountryChatLayout) {
					((SameCountryChatLayout)mainview.nowView).sendPhotoMessage("http://chatChace/image2.jpg");
				}
				if (mainview.nowView instanceof SmartABLayout) {
					((SmartABLayout)mainview.nowView).sendPhotoMessage("http://chatChace/image2.jpg");
				}
				
			}
		}
		if (requestCode == 2052) {
			if (resultCode == Activity.RESULT_OK){
				try {
					Uri selectedImage = data.getData(); 
					Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage));
					try {
						// The EXIF data is read from the URI path as a file path. For content URIs
						// this usually fails, and the IOException below then leaves the image
						// unrotated.
						ExifInterface exif = new ExifInterface(selectedImage.getPath());
						int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
						Log.e("MainActivity", "orientation from photo : " + orientation);
						bitmap = rotateBitmap(bitmap, orientation);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					
					
					ImageFileCache imgFileCach = new ImageFileCache(sif.context);
					imgFileCach.saveBitmap(bitmap, "http://chatChace/org/image2.jpg");
					ImageMemoryCache imgCach = new ImageMemoryCache(sif.context);
					imgCach.addBitmapToCache("http://chatChace/org/image2.jpg", bitmap);
					Bitmap bmp = ZoomBitmapUtil.zoomBitmapLockScale(bitmap, (int)((320D * sif.width) / 1080D));
					imgFileCach.saveBitmap(bmp, "http://chatChace/image2.jpg");
					imgCach.addBitmapToCache("http://chatChace/image2.jpg", bmp);
					//ImageSend
					if (mainview.nowView instanceof SameCountryChatLayout) {
						((SameCountryChatLayout)mainview.nowView).sendPhotoMessage("http://chatChace/image2.jpg");
					}
					if (mainview.nowView instanceof SmartABLayout) {
						((SmartABLayout)mainview.nowView).sendPhotoMessage("http://chatChace/image2.jpg");
					}
					
				} catch (FileNotFoundException e) {

				} catch (Exception e) {

				}
			}
		}
		if (requestCode == 20000) {
			if (resultCode == Activity.RESULT_OK){
				// get data from returned intent
				byte[] compressedData = data.getByteArrayExtra("image");
				Bitmap bmp = null;
				if (compressedData != null) {
					// Set byte array data to a bitmap
					bmp = BitmapFactory.decodeByteArray(compressedData, 0, compressedData.length);
				}
				if (bmp != null) {
					//set head
					if (mainview.nowView instanceof RegisterLayout) {
						((RegisterLayout)mainview.nowView).setBitmap(bmp);
					}
					
				}
				
			}
			
		}
		
		
		// Both request codes are passed through to the Weibo helper, but only when a share is in
		// progress.
		if (requestCode == 9528) {
			if (weiboUtil!=null) {
				weiboUtil.activityResult(requestCode, resultCode, data);
			}
		}
		if (requestCode == 32973) {
			if (weiboUtil!=null) {
				weiboUtil.activityResult(requestCode, resultCode, data);
			}
		}
	}
	
	/**
	 * Rotates or mirrors b per an EXIF orientation value and returns the new bitmap. b is recycled
	 * on success, so callers must use only the returned bitmap afterwards. An unknown or undefined
	 * orientation returns b itself, unchanged. Returns null if allocation runs out of memory.
	 */
	public static Bitmap rotateBitmap(Bitmap b, int orientation) {
        Bitmap bmRotated = null;
        Matrix m = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                m.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                m.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                m.setRotate(-90);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                m.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                // A vertical flip is done as a 180 degree turn followed by a horizontal mirror.
                m.setRotate(180);
                m.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                // Transpose is done as a 90 degree turn, then a mirror; transverse below uses -90
                // degrees, then a mirror.
                m.setRotate(90);
                m.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                m.setRotate(-90);
                m.postScale(-1, 1);
                break;
            default:
                return b;
        }
        try {
        	// The filter flag set to true smooths pixels when the matrix is applied. The new
        	// bitmap's size follows the transformed bounds, so 90 and -90 swap width and height.
        	bmRotated = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        	// Recycling only after createBitmap succeeds means the OutOfMemoryError path leaves b
        	// unrecycled.
        	b.recycle();
        	return bmRotated;
        } catch (OutOfMemoryError e)

        {
        e.printStackTrace();
        return null;
        }
    }
	
	/*
	 * after Avatar setting , turn to set NickName
	 */
	public void turnToSettingAvatarAndNickName(int requestCode) {
		Intent i = new Intent();
		i.setClass(this, AvatarAndNickNameSettingActivity.class);
		// The caller's request code is passed through, so the result comes back to
		// onActivityResult with it. A zero transition removes the animation.
		startActivityForResult(i, requestCode);
		overridePendingTransition(0, 0);	
	}
	
	
	public boolean checkLogin(int requestCode) {
		// An empty token counts as logged out. It then shows a prompt whose OK button goes to
		// login and closes the menu, and returns false.
		if ("".equals(TKLikeApplication.getInstance().getToken())) {
			showDialog(getResources().getString(R.string.not_login_title), getResources().getString(R.string.not_login_comment), new DialogProxy() {
				
				@Override
				public void onDialogOkClick() {
					turnToLoginProxy();
					closeMenu();
					
				}
			});
			return false;
		}else {
			return true;
		}
	}
	
}

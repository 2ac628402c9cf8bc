package com.midadex.tailike;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.layout.ClipBitmapLayout;
import com.midadex.tailike.layout.proxy.NavigationButtonProxy;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Gets a picture from the album ("action" PHOTO) or the camera ("action" CAMERA), lets the user
 * clip it, and returns RESULT_OK with the name of the clipped PNG in app-private storage under
 * "image" (read it with openFileInput).
 */
public class PhotoClipActivity extends Activity {
	private static final String IMAGE_FILE = "clip_image.png";
	/**
	 * Tell the camera result from the album result in onActivityResult.
	 */
	private static final int RETURN_CODE_TAKEPHOTO = 2051;
	private static final int RETURN_CODE_SELECTPHOTO = 2052;

	ClipBitmapLayout cbl;
	ScreenInfoUtil sif;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sif = new ScreenInfoUtil(this);
		cbl = new ClipBitmapLayout(this);
		setContentView(cbl);
		cbl.nb.setLeftBk(R.drawable.nav_back);
		cbl.nb.setLeftProxy(backProxy);
		cbl.nb.clearRightBk();
		cbl.cbv.setOnOkClickListener(okListener);

		// Any value other than "CAMERA", or no extra at all, opens the album.
		if ("CAMERA".equals(getIntent().getStringExtra("action"))) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), RETURN_CODE_TAKEPHOTO);
		} else {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RETURN_CODE_SELECTPHOTO);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bmp = null;
		// A cancelled picker leaves bmp null, and the activity closes below.
		if (resultCode == RESULT_OK) {
			if (requestCode == RETURN_CODE_TAKEPHOTO) {
				// Without EXTRA_OUTPUT the camera hands back a thumbnail under "data".
				bmp = (Bitmap) data.getExtras().get("data");
			} else if (requestCode == RETURN_CODE_SELECTPHOTO) {
				try {
					// decodeStream gives null for data that is not an image, which also ends in
					// RESULT_CANCELED.
					bmp = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		// Nothing picked: back to the caller without a picture.
		if (bmp == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// The shorter side is scaled to the screen width, so the picture covers the clip window.
		cbl.setBitmap(ZoomBitmapUtil.zoomBitmapLockMinScale(bmp, (int) sif.width));
	}

	NavigationButtonProxy backProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}

		// Back acts on touch down, not on release.
		@Override
		public void onTouchDown(View v) {
			setResult(RESULT_CANCELED);
			finish();
		}
	};

	/**
	 * Saves the clipped square as a PNG and hands its file name back under "image".
	 */
	View.OnClickListener okListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// MODE_PRIVATE overwrites the same file on every clip, so the caller always reads
				// the latest one.
				FileOutputStream fos = openFileOutput(IMAGE_FILE, MODE_PRIVATE);
				cbl.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Intent i = new Intent();
			i.putExtra("image", IMAGE_FILE);
			setResult(RESULT_OK, i);
			finish();
		}
	};
}

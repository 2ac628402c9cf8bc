/*
 * Lets the user choose an avatar from a bottom item dialog. The first choice launches
 * PhotoClipActivity in CAMERA mode and the second in PHOTO mode, both under request code 20000. On
 * a successful result it reads the returned file name from app-private storage, decodes it, and
 * shows the bitmap in the layout. The left navigation button finishes with RESULT_CANCELED. The
 * shared publicdialog field is dismissed before a new dialog is shown and after each choice, so
 * only one dialog stays open.
 */
package com.midadex.tailike;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.midadex.tailike.layout.AvatarAndNickNameSettingLayout;
import com.midadex.tailike.layout.proxy.ButtomItemDialogProxy;
import com.midadex.tailike.layout.proxy.NavigationButtonProxy;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import util.DialogUtil;

public class AvatarAndNickNameSettingActivity extends Activity {
	AvatarAndNickNameSettingLayout aanncl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aanncl = new AvatarAndNickNameSettingLayout(this);
		setContentView(aanncl);
		aanncl.setPhotoClickListener(onRegisterPhotoClickListener);
		aanncl.nb.setLeftProxy(leftProxy);
	}
	
	NavigationButtonProxy leftProxy = new NavigationButtonProxy() {
		
		@Override
		public void onTouchUp(View v) {

		}
		
		@Override
		public void onTouchMove(View v) {

		}
		
		@Override
		public void onTouchDown(View v) {
			setResult(RESULT_CANCELED);
			finish();
		}
	};

	View.OnClickListener onRegisterPhotoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dismiss any earlier dialog first so repeated taps don't stack dialogs.
			if (null != publicdialog) {
				publicdialog.dismiss();
			}
			DialogUtil du = new DialogUtil(AvatarAndNickNameSettingActivity.this);

			ArrayList<String> data = new ArrayList<String>();
			data.add(getString(R.string.intent_camera));
			data.add(getString(R.string.intent_album));
			publicdialog = du.showButtomItemDialog(buttomDialogProxy);
		}
	};
	
	/**
	 * Holds the dialog currently shown so the proxy callbacks and the next photo click can dismiss
	 * it; it is null until the first click.
	 */
	Dialog publicdialog;

	ButtomItemDialogProxy buttomDialogProxy = new ButtomItemDialogProxy() {

		@Override
		public void oksecond() {
			clickPhoto();
			if (null != publicdialog) {
				publicdialog.dismiss();
			}
		}
		
		@Override
		public void okfirst() {
			clickCamera();
			if (null != publicdialog) {
				publicdialog.dismiss();
			}
		}
		
		@Override
		public void cancel() {
			if (null != publicdialog) {
				publicdialog.dismiss();
			}
		}
	};
	
	
	private void clickPhoto() {
		Intent i = new Intent(AvatarAndNickNameSettingActivity.this, PhotoClipActivity.class);
		i.putExtra("action", "PHOTO");
		// Request code 20000 must match the check in onActivityResult, or the result is ignored.
		startActivityForResult(i, 20000);
		overridePendingTransition(0, 0);
	}

	private void clickCamera() {
		Intent i = new Intent(AvatarAndNickNameSettingActivity.this, PhotoClipActivity.class);
		i.putExtra("action", "CAMERA");
		startActivityForResult(i, 20000);
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return with code 20000 is handled; cancelled or other results leave
		// the avatar unchanged.
		if (requestCode == 20000 && resultCode == RESULT_OK) {
			// The extra is a file name inside app-private storage, since FileRead opens it with
			// openFileInput.
			String path = data.getStringExtra("image");
			byte[] bytearr = null;
			try {
				bytearr = FileRead(path);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Bitmap bmp = null;
			if(null != bytearr){
				 bmp = BitmapFactory.decodeByteArray(bytearr, 0, bytearr.length);
			}
			// decodeByteArray returns null for data it cannot decode, and the current avatar then
			// stays.
			if (null != bmp) {
				aanncl.setBitmap(bmp);
			}
		}
	}
	
	/**
	 * The buffer is sized once from available(). Each loop writes the whole buffer, so a short
	 * read appends stale bytes. The buffer holds at least one byte, so an empty file reads -1
	 * and the loop ends.
	 */
	public byte[] FileRead(String filename) throws IOException {
		// openFileInput resolves the name against the app's private files directory and throws
		// FileNotFoundException, an IOException, if the file is absent.
		FileInputStream fin = openFileInput(filename);
		byte[] b = new byte[Math.max(1, fin.available())];
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		while (fin.read(b) != -1) {
			buffer.write(b);
		}
		byte[] data = buffer.toByteArray();
		buffer.close();
		fin.close();
		return data;
	}
	
	@Override
	public void finish() {
		super.finish();
		// Every exit, including the cancel path, skips the transition animation.
		overridePendingTransition(0, 0);
	}
}

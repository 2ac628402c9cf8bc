package com.midadex.tailike.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.midadex.tailike.layout.proxy.ImageLoaderProxy;

import util.ImageLoader;

/**
 * Full-screen viewer for one photo: black background, the picture fitted in the centre once
 * ImageLoader delivers it.
 */
public class ShowPhotoLayout extends RelativeLayout implements ImageLoaderProxy {
	ImageView photoView;

	public ShowPhotoLayout(Context context, String url) {
		super(context);
		setBackgroundColor(Color.BLACK);

		photoView = new ImageView(context);
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		photoView.setLayoutParams(rrl);
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(photoView);

		// ImageLoader hands the bitmap back through setBitmap, from its caches or after the
		// download.
		ImageLoader.getInstance(context).addTask(url, this);
	}

	@Override
	public void setBitmap(Bitmap bitmap) {
		photoView.setImageBitmap(bitmap);
	}
}

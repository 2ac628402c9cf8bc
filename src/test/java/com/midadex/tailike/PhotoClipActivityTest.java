/*
 * Drives PhotoClipActivity under Robolectric along three paths: the album pick, the camera capture
 * and the cancelled pick. Each test starts the activity with an "action" extra, then reads the
 * intent it launched and answers it with a fake result. For the two successful paths, the test
 * then taps the confirm text and decodes the PNG that the result names. The pick intent exists
 * only after start, so start must come first. tapOk must run before clippedPicture, which asserts
 * RESULT_OK and finishing.
 */
package com.midadex.tailike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// Avatar photo (jobs 20, 22): PhotoClipActivity takes the album's or the camera's picture, and "確定" saves the
// square under the clip window as a PNG in the app's files, named in the result's "image" extra.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoClipActivityTest {

	private static PhotoClipActivity start(String action) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PhotoClipActivity.class);
		i.putExtra("action", action);
		// setup() runs create, start and resume, so the pick or capture intent has already been
		// launched when a test reads it.
		return Robolectric.buildActivity(PhotoClipActivity.class, i).setup().get();
	}

	private static Bitmap solid(int color) {
		// Every pixel is one colour, so the centre of the clip shows that colour wherever the clip
		// window falls on the picture.
		Bitmap bmp = Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		return bmp;
	}

	// "確定" is drawn right-aligned 33/1080 from the right and 33/1920 above the bottom of the clip view,
	// white on the dimmed frame; a tap on it
	private static void tapOk(Activity a) {
		ScreenInfoUtil sif = new ScreenInfoUtil(a);
		// x lies 40/1080 of the width from the right edge, inside the right-aligned text. y
		// subtracts the status bar because the content view starts below it.
		float x = (float) (1040 * sif.width / 1080);
		float y = (float) (sif.height - sif.getStatusBarHeight() - 45 * sif.real_height / 1920);
		View root = a.findViewById(android.R.id.content);
		// Checks that white text is drawn in the 100 by 30 box ending at the tap point, so a moved
		// label fails here rather than as a tap that misses.
		assertTrue(AppTestBase.shows(root, new Rect((int) x - 100, (int) y - 20, (int) x, (int) y + 10), Color.WHITE));
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Both events share the down time t, and the up follows 50 ms later, so the view sees one
		// tap.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static Bitmap clippedPicture(Activity a) {
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		String name = shadowOf(a).getResultIntent().getStringExtra("image");
		// The extra holds only a file name, which getFileStreamPath resolves inside the app's
		// private files directory.
		return BitmapFactory.decodeFile(a.getFileStreamPath(name).getPath());
	}

	@Test
	public void albumPictureIsClippedIntoPngFile() throws Exception {
		PhotoClipActivity a = start("PHOTO");
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri uri = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		solid(Color.RED).compress(Bitmap.CompressFormat.PNG, 100, png);
		// The registered stream lets the activity's content resolver read these PNG bytes for the
		// picked URI.
		shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

		tapOk(a);
		Bitmap clipped = clippedPicture(a);
		// The expected side is 640 out of a 1920-pixel reference height, scaled to the screen's
		// real height.
		int side = (int) (640 * new ScreenInfoUtil(a).real_height / 1920);
		assertEquals(side, clipped.getWidth());
		assertEquals(side, clipped.getHeight());
		assertEquals(Color.RED, clipped.getPixel(side / 2, side / 2));
	}

	@Test
	public void cameraThumbnailIsClippedToo() throws Exception {
		PhotoClipActivity a = start("CAMERA");
		Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The camera result carries the bitmap itself in the "data" extra and has no URI.
		shadowOf(a).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", solid(Color.BLUE)));

		tapOk(a);
		Bitmap clipped = clippedPicture(a);
		assertEquals(Color.BLUE, clipped.getPixel(clipped.getWidth() / 2, clipped.getHeight() / 2));
	}

	@Test
	public void nothingPickedGoesBackCancelled() {
		PhotoClipActivity a = start("PHOTO");
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		// A cancelled result with no data intent should finish the activity as cancelled.
		shadowOf(a).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}
}

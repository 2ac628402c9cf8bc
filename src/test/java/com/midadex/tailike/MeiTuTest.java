package com.midadex.tailike;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.midadex.tailike.cell.ButtomItemDialogCell;
import com.midadex.tailike.cell.MeiTuSelectedPicCell;
import com.midadex.tailike.cell.MeiTuThemeIconCell;
import com.midadex.tailike.dialog.MeiTuAddThemeDialogView;
import com.midadex.tailike.layout.MeiTuLayout;
import com.midadex.tailike.layout.MeiTuMyVideoLayout;

import dbhelper.DbHelper;
import dbhelper.dbobject.MeiTuMyVideoObject;
import dbhelper.dbutil.MeiTuDbUtil;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import tklikestub.VideoApi;

// The photo video maker — gallery photos picked, a theme and a name, uploaded to the video service,
// polled until the video is made, then played and listed under my videos.
public class MeiTuTest extends AppTestBase {

	/** The phone's gallery (a device): MediaStore image rows in a table, reached through the content resolver. */
	public static class Gallery extends ContentProvider {
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return db.query("images", projection, selection, args, null, null, sortOrder);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// a row given no file gets one of its own, as the media store names it
			if (!values.containsKey(MediaStore.Images.Media.DATA)) {
				values = new ContentValues(values);
				values.put(MediaStore.Images.Media.DATA, new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_" + System.nanoTime() + ".jpg").getPath());
			}
			return ContentUris.withAppendedId(uri, db.insert("images", null, values));
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Three camera photos, oldest first; the picker lists them newest first. */
	File[] photos = new File[3];
	MainActivity main;

	@Before
	public void galleryWithThreePhotos() throws Exception {
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		Color[] colours = { Color.RED, Color.GREEN, Color.BLUE };
		for (int i = 0; i < 3; i++) {
			BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
			for (int p = 0; p < 256; p++) {
				img.setRGB(p % 16, p / 16, colours[i].getRGB());
			}
			photos[i] = new File(dir, "IMG_000" + i + ".jpg");
			ImageIO.write(img, "jpg", photos[i]);
			ContentValues row = new ContentValues();
			row.put(MediaStore.Images.Media.DATA, photos[i].getPath());
			row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		}
		main = startApp();
	}

	@Test
	public void videoFromPickedPhotosIsUploadedMadeAndListed() throws Exception {
		MeiTuAddVideoActivity add = openAddVideo();
		pickPhotos(add, 0, 1);
		MeiTuMyVideoActivity my = saveVideo(add, 1, "台北之旅");
		MeiTuMyVideoObject video = myVideos(my).get(0);
		share(my);

		// the service keeps the session: theme 206, the two newest photos in the picker's order
		waitUntil(() -> VideoApi.sessions.containsKey(video.sid) && VideoApi.sessions.get(video.sid).polls == 1);
		VideoApi.Session session = VideoApi.sessions.get(video.sid);
		assertEquals("206", session.tid);
		assertEquals(2, session.photos.size());
		assertArrayEquals(Files.readAllBytes(photos[2].toPath()), session.photos.get(0));
		assertArrayEquals(Files.readAllBytes(photos[1].toPath()), session.photos.get(1));
		assertTrue(myVideos(my).get(0).isShare);

		// the first status answer is "NG": the player waits; the next poll a second later finds it made
		VideoView player = views(my.getWindow().getDecorView(), VideoView.class).get(0);
		idleFor(100);
		assertEquals(View.INVISIBLE, player.getVisibility());
		waitUntil(() -> {
			idleFor(1100);
			return shadowOf(player).getVideoURIString() != null;
		});
		String uri = "http://www.video-share.example/sp_picdeco/picdeco/user/" + video.sid + "/" + video.sid + ".mp4";
		assertEquals(uri, shadowOf(player).getVideoURIString());
		assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
		assertEquals(View.VISIBLE, player.getVisibility());
		// the file handed to the player holds the uploaded photos as its frames
		assertArrayEquals(concat(session.photos), read(uri));

		// 美圖影片 -> 我的影片 lists it, shared
		my.finish();
		tap(labelled(main.getWindow().getDecorView(), main.getString(R.string.mei_my_video)));
		MeiTuMyVideoActivity list = started(main, MeiTuMyVideoActivity.class);
		ListView rows = views(list.getWindow().getDecorView(), ListView.class).get(0);
		assertEquals(1, rows.getAdapter().getCount());
		idleFor(100);
		assertEquals("台北之旅", field(rows.getChildAt(0), "textName"));
		assertEquals(true, field(rows.getChildAt(0), "isShared"));
	}

	@Test
	public void photoDeletedBeforeUploadIsNotSent() throws Exception {
		MeiTuAddVideoActivity add = openAddVideo();
		pickPhotos(add, 0, 1, 2);
		View root = add.getWindow().getDecorView();
		tap(labelled(root, add.getString(R.string.mei_delete)));
		tap(views(root, MeiTuSelectedPicCell.class).get(1));
		tap(labelled(root, add.getString(R.string.ok)));
		assertEquals(2, add.selectPics.size());

		MeiTuMyVideoActivity my = saveVideo(add, 0, "");
		MeiTuMyVideoObject video = myVideos(my).get(0);
		share(my);
		waitUntil(() -> VideoApi.sessions.containsKey(video.sid));
		List<byte[]> sent = VideoApi.sessions.get(video.sid).photos;
		assertEquals(2, sent.size());
		assertArrayEquals(Files.readAllBytes(photos[2].toPath()), sent.get(0));
		assertArrayEquals(Files.readAllBytes(photos[0].toPath()), sent.get(1));
	}

	@Test
	public void uploadWithoutPhotoFilesFailsAndStaysUnshared() throws Exception {
		MeiTuAddVideoActivity add = openAddVideo();
		pickPhotos(add, 0);
		MeiTuMyVideoActivity my = saveVideo(add, 0, "空的");
		// the photo left the phone after it was picked: nothing to upload, the service refuses
		photos[2].delete();
		MeiTuMyVideoObject video = myVideos(my).get(0);
		share(my);
		waitUntil(() -> latestDialog() != null && latestDialog().isShowing()
				&& my.getString(R.string.mei_file_upload_fail).equals(dialogTextOrNull()));
		assertFalse(VideoApi.sessions.containsKey(video.sid));
		assertFalse(myVideos(my).get(0).isShare);
		assertTrue(views(my.getWindow().getDecorView(), MeiTuMyVideoLayout.class).get(0).isShown());
	}

	@Test
	public void photoTakenWithTheCameraIsTheOneSelected() throws Exception {
		MeiTuAddVideoActivity add = openAddVideo();
		tap(views(add.getWindow().getDecorView(), MeiTuSelectedPicCell.class).get(0));
		View sheet = views(latestDialog().getWindow().getDecorView(), ButtomItemDialogCell.class).get(0);
		idleFor(1000);
		// the camera row is drawn 60-210 px from the top of the sheet
		tap(sheet, 540, 135);
		Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

		// the camera (a device) writes its photo where it is told; told nowhere, it returns only a thumbnail
		BufferedImage shot = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		Intent result = new Intent();
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File taken = null;
		if (out != null) {
			try (Cursor row = add.getContentResolver().query(out, new String[] { MediaStore.Images.Media.DATA }, "_id=?",
					new String[] { "" + ContentUris.parseId(out) }, null)) {
				row.moveToFirst();
				taken = new File(row.getString(0));
			}
			ImageIO.write(shot, "jpg", taken);
		} else {
			result.putExtra("data", android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.RGB_565));
		}
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, result);

		assertEquals(1, add.selectPics.size());
		assertNotNull("the camera was told nowhere to write", taken);
		assertEquals(taken.getPath(), add.selectPics.get(0).bigPhotoPath);
	}

	// --- the user's steps ---

	/** Side menu 美圖影片, then 新增影片. */
	private MeiTuAddVideoActivity openAddVideo() throws Exception {
		openMenuItem(main, R.string.mei_tu);
		assertEquals(1, views(main.getWindow().getDecorView(), MeiTuLayout.class).size());
		tap(labelled(main.getWindow().getDecorView(), main.getString(R.string.add_video)));
		return started(main, MeiTuAddVideoActivity.class);
	}

	/** The first photo slot, 從相簿選取, the grid positions, 確定. */
	private void pickPhotos(MeiTuAddVideoActivity add, int... positions) throws Exception {
		View root = add.getWindow().getDecorView();
		tap(views(root, MeiTuSelectedPicCell.class).get(0));
		View sheet = views(latestDialog().getWindow().getDecorView(), ButtomItemDialogCell.class).get(0);
		idleFor(1000);
		// the album row is drawn 275-425 px from the top of the sheet
		tap(sheet, 540, 350);
		GridView grid = views(root, GridView.class).get(0);
		assertEquals(3, grid.getAdapter().getCount());
		idleFor(100);
		for (int p : positions) {
			tap(grid.getChildAt(p));
		}
		tap(labelled(root, add.getString(R.string.ok)));
		assertEquals(positions.length, add.selectPics.size());
	}

	/** Next, a theme, next, the name in the dialog, 確定; MeiTuMyVideoActivity comes up. */
	private MeiTuMyVideoActivity saveVideo(MeiTuAddVideoActivity add, int theme, String name) throws Exception {
		tapRight(add.navigationBar);
		tap(views(add.getWindow().getDecorView(), MeiTuThemeIconCell.class).get(theme));
		tapRight(add.navigationBar);
		View dialog = views(latestDialog().getWindow().getDecorView(), MeiTuAddThemeDialogView.class).get(0);
		views(dialog, EditText.class).get(0).setText(name);
		// 確定 is the right half of the buttons' row
		tap(dialog, 735, 400);
		assertTrue(add.isFinishing());
		return started(add, MeiTuMyVideoActivity.class);
	}

	/** The first video in the list, then 分享. */
	private void share(MeiTuMyVideoActivity my) throws Exception {
		View root = my.getWindow().getDecorView();
		tap(views(root, ListView.class).get(0).getChildAt(0));
		tap(labelled(root, my.getString(R.string.share)));
	}

	// --- helpers ---

	private static <T extends Activity> T started(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		T a = Robolectric.buildActivity(cls, next).setup().get();
		idleFor(100);
		return a;
	}

	private static ArrayList<MeiTuMyVideoObject> myVideos(Activity a) {
		DbHelper db = new DbHelper(a);
		ArrayList<MeiTuMyVideoObject> list = new MeiTuDbUtil(a, db.getWritableDatabase(), db.getReadableDatabase())
				.getMyVideoList();
		db.close();
		return list;
	}

	private static String dialogTextOrNull() {
		try {
			return dialogText(latestDialog(), "comment");
		} catch (Exception e) {
			return null;
		}
	}

	/** A finger down and up at (x, y) of v, given to its window as the screen would. */
	private static void tap(View v, float x, float y) {
		idleFor(50);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		View root = v.getRootView();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
		idleFor(100);
	}

	private static void tap(View v) {
		assertNotNull(v);
		idleFor(50);
		tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
	}

	/** The bar's right button. */
	private static void tapRight(View navigationBar) {
		tap(navigationBar, navigationBar.getWidth() - 40, navigationBar.getHeight() / 2f);
	}

	/** The shown view with this label: a TextView's text or a custom-drawn cell's "text" field. */
	private static View labelled(View root, String label) throws Exception {
		for (View v : views(root, View.class)) {
			if (v.isShown() && (v instanceof TextView ? label.equals(((TextView) v).getText().toString())
					: label.equals(textField(v))))
				return v;
		}
		return null;
	}

	/** A custom-drawn cell's "text" field; null for views without one. */
	private static Object textField(View v) throws Exception {
		try {
			return field(v, "text");
		} catch (NoSuchFieldException e) {
			return null;
		}
	}

	private static byte[] concat(List<byte[]> parts) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			out.write(p);
		}
		return out.toByteArray();
	}

	private static byte[] read(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}

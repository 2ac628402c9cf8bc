/*
 * Drives a place's share flow through the main activity and checks what reaches the WeChat and
 * Weibo classes and the WeiboApi record of posts. openShare opens a place's detail, touches its
 * Share button and waits until the page's photo has replaced the picture it started with;
 * chooseInShareDialog then presses OK and touches one icon of the selection dialog by its x
 * position. WXAPIFactory and WeiboAuth keep static fields that a test sets before startApp and
 * that the @After method clears, so one test's values never reach the next. Tests that post to
 * Weibo first note the size of WeiboApi.statuses and look only past that index, so posts left by
 * earlier tests do not matter.
 */
package com.midadex.tailike;

import static com.midadex.tailike.PlacesTest.field;
import static com.midadex.tailike.PlacesTest.find;
import static com.midadex.tailike.PlacesTest.openPlace;
import static com.midadex.tailike.PlacesTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.midadex.tailike.cell.ViewPointInfoCellBoxContent;
import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.dialog.ShareSelectDialogView;
import com.midadex.tailike.layout.ShareViewPointLayout;
import com.midadex.tailike.layout.ViewPointInfoLayout;
import com.midadex.tailike.layout.ViewPointInfoToInfoLayout;
import com.midadex.tailike.layout.ViewPointLayout;
import com.midadex.tailike.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.tencent.mm.sdk.openapi.ConstantsAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import tklikestub.WeiboApi;

// Sharing a place (its Share button -> share page -> WeChat or Weibo; cancel goes back to the place).
public class ShareTest extends AppTestBase {

	/**
	 * Runs after every test: WeChat counts as not installed, no request is remembered and the
	 * Weibo sign-in values are null again, which is the state the WeChat-missing and
	 * sign-in-cancelled tests rely on by setting nothing.
	 */
	@After
	public void resetSdkStandIns() {
		WXAPIFactory.installed = false;
		WXAPIFactory.lastRequest = null;
		WeiboAuth.testValues = null;
	}

	/**
	 * The title WeChat gets is the place name, one space and the typed text; the message is a web
	 * page object with the app's store link, and its thumbnail must have the colour of the place's
	 * photo.
	 */
	@Test
	public void wechatGetsThePlacesTitleTextAndPicture() throws Exception {
		// Set before the app starts so the share path sees WeChat as present.
		WXAPIFactory.installed = true;
		MainActivity main = startApp();
		ShareViewPointLayout share = openShare(main, "國立故宮博物院");
		find(share, EditText.class).setText("一定要看翠玉白菜");
		chooseInShareDialog(main, share, 160);

		// The request the app last handed to the WeChat API, read as a message request.
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
		assertEquals("國立故宮博物院 一定要看翠玉白菜", req.message.title);
		assertEquals("https://play.google.com/store/apps/details?id=com.midadex.tailike", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertSamePicture("poi102.jpg", req.message.thumbData);
	}

	/**
	 * Each call starts a fresh WXEntryActivity from an Intent with one extra, as WeChat would:
	 * error code 0 finishes it with the success text, -2 shows the cancel text, and a show-message
	 * command finishes it and toasts the command's number.
	 */
	@Test
	public void wechatsAnswerShowsInItsEntryActivity() {
		assertTrue(answerFromWechat("wx_errcode", 0).isFinishing());
		assertEquals("發送成功", ShadowToast.getTextOfLatestToast());
		// Only the toast is checked for the -2 answer, not whether the activity finishes.
		answerFromWechat("wx_errcode", -2);
		assertEquals("發送取消", ShadowToast.getTextOfLatestToast());
		assertTrue(answerFromWechat("wx_command", ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX).isFinishing());
		assertEquals(ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX + "", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weiboPostsTextAndPictureAndShowsTheResult() throws Exception {
		// issueToken makes WeiboApi accept this token for the uid, so the post succeeds; the
		// refusal test uses a token that was never issued.
		WeiboAuth.testValues = weiboSignIn(WeiboApi.issueToken("5820049321"));
		MainActivity main = startApp();
		ShareViewPointLayout share = openShare(main, "艋舺龍山寺");
		// First index this test's post can take in the shared status list.
		int posted = WeiboApi.statuses.size();
		chooseInShareDialog(main, share, 410);

		// The toast is the Weibo label followed by the success text; it appears only after the
		// post completes, so the test waits for it instead of asserting at once.
		String shown = main.getString(R.string.weibo) + main.getString(R.string.weibosdk_demo_toast_share_success);
		waitUntil(() -> shown.equals(ShadowToast.getTextOfLatestToast()));
		// The status this test added, checked for its text, its poster's uid and its picture.
		WeiboApi.Status status = WeiboApi.statuses.get(posted);
		// nothing typed: the page's own line
		assertEquals("艋舺龍山寺 " + main.getString(R.string.share_poi_content_text), status.text);
		assertEquals("5820049321", status.uid);
		assertSamePicture("poi104.jpg", status.pic);
	}

	@Test
	public void weiboRefusingTheTokenShowsTheFailure() throws Exception {
		// a token Weibo never gave out
		WeiboAuth.testValues = weiboSignIn("2.00notweibos");
		MainActivity main = startApp();
		ShareViewPointLayout share = openShare(main, "艋舺龍山寺");
		int posted = WeiboApi.statuses.size();
		chooseInShareDialog(main, share, 410);

		// Same label, now followed by the failure text.
		String shown = main.getString(R.string.weibo) + main.getString(R.string.weibosdk_demo_toast_share_failed);
		waitUntil(() -> shown.equals(ShadowToast.getTextOfLatestToast()));
		// A refused token adds no status: the count is what it was before the tap.
		assertEquals(posted, WeiboApi.statuses.size());
	}

	@Test
	public void weiboSignInCancelledPostsNothing() throws Exception {
		// No sign-in values are set, so the Weibo sign-in ends as cancelled and the cancel toast
		// is there right after the tap.
		MainActivity main = startApp();
		ShareViewPointLayout share = openShare(main, "艋舺龍山寺");
		int posted = WeiboApi.statuses.size();
		chooseInShareDialog(main, share, 410);

		assertEquals(main.getString(R.string.weibo) + main.getString(R.string.cancel_auth), ShadowToast.getTextOfLatestToast());
		// Half a second for any late work, so a post that still happened would show in the count.
		idleFor(500);
		assertEquals(posted, WeiboApi.statuses.size());
	}

	@Test
	public void withoutWechatOnlyTheHintIsShown() throws Exception {
		// WeChat is left uninstalled by the @After reset, so only the hint toast appears.
		MainActivity main = startApp();
		ShareViewPointLayout share = openShare(main, "國立故宮博物院");
		chooseInShareDialog(main, share, 160);

		assertEquals("尚未安裝微信APP", ShadowToast.getTextOfLatestToast());
		// Nothing reached the WeChat API.
		assertNull(WXAPIFactory.lastRequest);
	}

	@Test
	public void cancelGoesBackToThePlace() throws Exception {
		MainActivity main = startApp();
		ShareViewPointLayout share = openShare(main, "中正紀念堂");
		tap(main, field(share, "btnCancel"));

		assertEquals("中正紀念堂", ((ViewPointInfoLayout) main.mainview.nowView).getViewPoint().name);
		// and from there back to the list it came from
		tap(main, main.mainview.nb.getChildAt(0));
		assertTrue(main.mainview.nowView instanceof ViewPointLayout);
	}

	@Test
	public void cancelFromANearbyPlaceGoesBackToIt() throws Exception {
		MainActivity main = startApp();
		ViewPointInfoLayout info = openPlace(main, "中正紀念堂");
		// The nearby places load later, so the test waits until the first one is there.
		List<ViewPoint> near = field(info, "datas");
		waitUntil(() -> near.size() > 0);
		String name = near.get(0).name;
		((ListView) field(info, "list")).performItemClick(null, 0, 0);
		// here the description is open: the button row comes right under its text
		ViewPointInfoCellBoxContent text = field(main.mainview.nowView, "vpicbc");
		// Lets the opened description lay out before its text height is read.
		idleFor(500);
		// The y position follows the open text: 150 + text height + 80, e.g. 630 for a 400-pixel
		// text, which lands in the button row; x 870 is the same right-hand spot openShare
		// touches.
		touch(field(main.mainview.nowView, "bkScroll"), 870, 150 + text.getTextHeight() + 80);
		ShareViewPointLayout share = (ShareViewPointLayout) main.mainview.nowView;
		assertEquals(name, share.getViewPoint().name);
		// Back from this share page goes to the nearby place's own info-to-info screen, not to the
		// place the test started from.
		tap(main, main.mainview.nb.getChildAt(0));

		assertEquals(name, ((ViewPointInfoToInfoLayout) main.mainview.nowView).getViewPoint().name);
	}

	// --- helpers ---

	/** The place's detail, then its Share button (the right of the box's bottom row); the photo is in. */
	static ShareViewPointLayout openShare(MainActivity main, String name) throws Exception {
		ViewPointInfoLayout info = openPlace(main, name);
		touch(field(info, "bkScroll"), 870, 690);
		ShareViewPointLayout share = (ShareViewPointLayout) main.mainview.nowView;
		assertEquals(name, share.getViewPoint().name);
		// The picture the page holds before the place's photo arrives; the wait ends when getPhoto
		// returns a different object, which assertSamePicture later needs.
		Bitmap placeholder = field(share, "photo");
		waitUntil(() -> share.getPhoto() != placeholder);
		return share;
	}

	/** OK on the share page, then a touch on the dialog's WeChat (x 160) or Weibo (x 410) icon. */
	static void chooseInShareDialog(MainActivity main, ShareViewPointLayout share, float x) throws Exception {
		tap(main, field(share, "btnOk"));
		// The dialog's content view must be the share selection view; the touch at y 180 uses the
		// x of the chosen icon.
		View dialog = ((ViewGroup) latestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(dialog instanceof ShareSelectDialogView);
		touch(dialog, x, 180);
	}

	/** WeChat starting the app's entry activity with its answer in the Intent. */
	static WXEntryActivity answerFromWechat(String extra, int value) {
		// setup creates, starts and resumes the activity, so it handles the Intent's answer before
		// the test reads toast and finishing state.
		return Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra(extra, value)).setup().get();
	}

	/** What Weibo's sign-in hands back. */
	static Bundle weiboSignIn(String token) {
		Bundle values = new Bundle();
		values.putString("access_token", token);
		values.putString("uid", "5820049321");
		values.putString("expires_in", "3600");
		return values;
	}

	/** The picture sent is the place's photo (stubs/server/data/photos), a plain colour. */
	static void assertSamePicture(String photo, byte[] sent) {
		// The photo files are one plain colour, so the pixel at (5, 5) stands for the whole file.
		int want = BitmapFactory.decodeFile("stubs/server/data/photos/" + photo).getPixel(5, 5);
		Bitmap got = BitmapFactory.decodeByteArray(sent, 0, sent.length);
		// The centre pixel of the sent picture must be within 7 of the file's colour in each
		// channel; with red 200 in the file, sent red 193 to 207 passes and 192 fails.
		int c = got.getPixel(got.getWidth() / 2, got.getHeight() / 2);
		assertTrue(Math.abs(Color.red(c) - Color.red(want)) < 8 && Math.abs(Color.green(c) - Color.green(want)) < 8
				&& Math.abs(Color.blue(c) - Color.blue(want)) < 8);
	}
}

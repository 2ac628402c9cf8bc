/*
 * Drives the member-service screens of a started app by tapping views it reaches by field name,
 * then checks both what the screens show and what the MemberApi store holds. Most tests seed a
 * member in MemberApi, open member services from the menu and act through the helpers: login fills
 * the form and taps its button, loggedIn waits for a token and the logged-in view, and shown reads
 * the showing dialog's text so waitUntil can poll for it. The login state is read from the "token"
 * entry of the tokenPreference shared preferences, where an empty string means logged out.
 */
package com.midadex.tailike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.midadex.signalr.SignalrService;
import com.midadex.tailike.cell.RegisterCell;
import com.midadex.tailike.cell.RegisterPhotoCell;
import com.midadex.tailike.cell.object.UserInfo;
import com.midadex.tailike.layout.LoginLayout;
import com.midadex.tailike.layout.PasswordChangeLayout;
import com.midadex.tailike.layout.PasswordForgetLayout;
import com.midadex.tailike.layout.RegisterLayout;
import com.midadex.tailike.layout.SmartAbChooseLayout;
import com.tencent.tauth.Tencent;

import dbhelper.DbHelper;
import dbhelper.dbutil.UserInfoDbUtil;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import tklikestub.MemberApi;

// Member services from the menu row — login, logout and VIP days, register, forgotten and changed
// password, avatar and nickname, QR-code registration — against the replacement server's member store.
public class MemberServiceTest extends AppTestBase {

	/**
	 * Tencent's test account and sign-in flag are static fields, so resetting them here keeps a QQ
	 * account set by one test out of the next.
	 */
	@After
	public void signOutOfQQ() {
		Tencent.testAccount = null;
		Tencent.signedIn = false;
	}

	@Test
	public void loginRefusesWrongPasswordThenStoresTokenAndShowsVipDays() throws Exception {
		MemberApi.Member m = MemberApi.addMember("login@example.com", "right123", "阿明");
		// Half a day beyond ten days keeps the remaining count at 10 even after the time the test
		// itself takes. Ten and a half days is 907,200,000 ms.
		m.VipEnd = System.currentTimeMillis() + 10 * DAY + DAY / 2;
		MainActivity main = startApp();
		LoginLayout ll = openMemberServices(main);

		login(main, ll, "login@example.com", "wrong999");
		// A wrong password must draw the login_error_title dialog and leave the stored token
		// empty.
		waitUntil(() -> main.getString(R.string.login_error_title).equals(shown()));
		assertEquals("", token(main));
		tapOk(latestDialog());

		// The switch starts off, so the later assertTrue proves that the successful login turned
		// it on.
		assertFalse(main.menu.getSameCountryAllowBtnIsOn());
		login(main, ll, "login@example.com", "right123");
		waitUntil(() -> !"".equals(token(main)));
		// The token saved on the phone must map back, on the server, to the same member that was
		// seeded.
		assertEquals(m, MemberApi.byToken(token(main)));
		// login turns searching on: so does the menu's switch
		assertTrue(main.menu.getSameCountryAllowBtnIsOn());
		final TextView vip = (TextView) field(ll, "vipCountText");
		String tenDays = main.getString(R.string.vip_usable) + "10" + main.getString(R.string.day);
		// Both the VIP count and the name in the logged-in cell arrive after the login answer, so
		// the test polls for them together.
		waitUntil(() -> tenDays.equals(vip.getText().toString()) && "阿明".equals(field(field(ll, "loginSuccessCell"), "text")));
		// Once logged in, the bar's right text is empty. After logout it reads the register
		// string, as the logout test checks.
		assertEquals("", ((TextView) field(main.mainview.nb, "rightText")).getText().toString());
	}

	@Test
	public void aCharacterTheAccountRefusesIsDroppedWhereItWasTyped() throws Exception {
		MainActivity main = startApp();
		openMemberServices(main);
		// The bar's third child opens the registration form.
		tap(main, main.mainview.nb.getChildAt(2));
		RegisterCell acc = field(main.mainview.nowView, "accCell");
		acc.setEditText("amy@example.com");
		EditText et = field(acc, "et");
		// With the caret placed at 3, a '#' inserted there must be removed again: the text stays
		// unchanged and the caret stays at 3.
		et.setSelection(3);
		et.getText().insert(3, "#");
		assertEquals("amy@example.com", acc.getText());
		assertEquals(3, et.getSelectionStart());
	}

	@Test
	public void registerRefusesExistingAccountThenRegistersAndLogsIn() throws Exception {
		MainActivity main = startApp();
		openMemberServices(main);
		tap(main, main.mainview.nb.getChildAt(2));
		RegisterLayout rl = (RegisterLayout) main.mainview.nowView;

		// the photo: 從相簿選取, clipped by PhotoClipActivity
		RegisterPhotoCell photo = (RegisterPhotoCell) field(rl, "photoCell");
		tap(main, photo);
		// 275 is the album row of the bottom sheet in tapBottomItem's design units.
		tapBottomItem(latestDialog(), 275);
		ShadowActivity.IntentForResult clip = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PhotoClipActivity.class.getName(), clip.intent.getComponent().getClassName());
		assertEquals("PHOTO", clip.intent.getStringExtra("action"));
		// The clip result carries only the file name that savePng wrote, and the photo cell must
		// load its picture from that file.
		shadowOf(main).receiveResult(clip.intent, Activity.RESULT_OK, new Intent().putExtra("image", savePng(main, Color.RED)));
		assertEquals(Color.RED, photo.getIcon().getPixel(10, 10));

		fill(rl, "amy@example.com", "pass1234", "王小明", "0911222333");
		tap(main, (View) field(rl, "loginBtn"));
		// The first account must draw the account_exist dialog. The second attempt, with a new
		// account, must succeed.
		waitUntil(() -> main.getString(R.string.account_exist).equals(shown()));
		tapOk(latestDialog());

		fill(rl, "newbie@example.com", "pass1234", "王小明", "0911222333");
		tap(main, (View) field(rl, "loginBtn"));
		waitUntil(() -> (main.getString(R.string.register) + main.getString(R.string.success)).equals(shown()));
		tapOk(latestDialog());
		// After the success dialog is closed, the app logs in with the new account by itself and
		// shows the login layout.
		waitUntil(() -> main.mainview.nowView instanceof LoginLayout && !"".equals(token(main)));
		MemberApi.Member m = MemberApi.byAccount("newbie@example.com");
		assertEquals(m, MemberApi.byToken(token(main)));
		// The stored phone number comes from the form's nickNameCell, which fill uses for the
		// phone.
		assertEquals("pass1234", m.Password);
		assertEquals("0911222333", m.CellPhone);
		// the form has no nickname field: the real name stands as the nickname until one is set
		assertEquals("王小明", m.RealName);
		LoginLayout ll = (LoginLayout) main.mainview.nowView;
		waitUntil(() -> "王小明".equals(field(field(ll, "loginSuccessCell"), "text")));
	}

	@Test
	public void qqLoginRegistersTheQQAccountThenLogsIn() throws Exception {
		// The static test account supplies the QQ answer: an openid, a nickname and an avatar URL.
		Tencent.testAccount = new JSONObject().put("openid", "8F3A11C0QQ").put("nickname", "小企鵝")
				.put("figureurl_qq_2", "http://images.example/TKLike/photos/qq_avatar.png");
		MainActivity main = startApp();
		LoginLayout ll = openMemberServices(main);
		tap(main, (View) field(ll, "companyButtonQQ"));
		waitUntil(() -> !"".equals(token(main)));
		MemberApi.Member m = MemberApi.byToken(token(main));
		assertEquals("8F3A11C0QQ@QQ.com", m.Account);
		assertEquals("8F2U06Y0RJLDCYKHZLAZP", m.Password);
		waitUntil(() -> "小企鵝".equals(field(field(ll, "loginSuccessCell"), "text")));
		// After the QQ login the app must not leave the QQ session signed in.
		assertEquals(false, Tencent.signedIn);
	}

	@Test
	public void forgottenPasswordIsMailedAndLogsIn() throws Exception {
		MemberApi.Member m = MemberApi.addMember("forget@example.com", "old12345", "忘記");
		MainActivity main = startApp();
		LoginLayout ll = openMemberServices(main);
		tap(main, (View) field(ll, "forgetText"));
		PasswordForgetLayout pfl = (PasswordForgetLayout) main.mainview.nowView;

		((RegisterCell) field(pfl, "emailEdit")).setEditText("nobody@example.com");
		tap(main, (View) field(pfl, "mButton"));
		// An address with no member behind it draws the server's not-found message instead of a
		// mail.
		waitUntil(() -> "查無此帳號".equals(shown()));
		tapOk(latestDialog());

		((RegisterCell) field(pfl, "emailEdit")).setEditText("forget@example.com");
		tap(main, (View) field(pfl, "mButton"));
		waitUntil(() -> main.getString(R.string.reset_password_info_text).equals(shown()));
		// The newest mail in the outbox is the one this reset sent.
		MemberApi.Mail mail = MemberApi.outbox.get(MemberApi.outbox.size() - 1);
		assertEquals("forget@example.com", mail.Account);
		// The new password is the text after the first full-width colon '：'. For example, a text
		// "密碼：abc" gives "abc".
		String mailed = mail.Text.substring(mail.Text.indexOf('：') + 1);
		assertNotEquals("old12345", mailed);
		tapOk(latestDialog());
		assertTrue(main.mainview.nowView instanceof LoginLayout);
		// Logging in with the mailed password proves the server really replaced the old one.
		login(main, (LoginLayout) main.mainview.nowView, "forget@example.com", mailed);
		waitUntil(() -> !"".equals(token(main)));
		assertEquals(m, MemberApi.byToken(token(main)));
	}

	@Test
	public void changedPasswordNeedsTheOldOne() throws Exception {
		MemberApi.Member m = MemberApi.addMember("change@example.com", "old12345", "改密碼");
		MainActivity main = startApp();
		LoginLayout ll = loggedIn(main, "change@example.com", "old12345");
		tap(main, (View) field(ll, "changePwBtn"));
		PasswordChangeLayout pcl = (PasswordChangeLayout) main.mainview.nowView;

		changePassword(main, pcl, "guess000", "new67890");
		// A wrong old password draws the server's refusal and leaves the stored password
		// unchanged.
		waitUntil(() -> "舊密碼錯誤".equals(shown()));
		assertEquals("old12345", m.Password);
		tapOk(latestDialog());

		changePassword(main, pcl, "old12345", "new67890");
		waitUntil(() -> (main.getString(R.string.change_password) + main.getString(R.string.success)).equals(shown()));
		assertEquals("new67890", m.Password);
		tapOk(latestDialog());
		assertTrue(main.mainview.nowView instanceof LoginLayout);
	}

	@Test
	public void avatarAndNicknameAreSavedOnTheServer() throws Exception {
		MemberApi.Member m = MemberApi.addMember("avatar@example.com", "pic12345", "舊名字");
		MainActivity main = startApp();
		LoginLayout ll = loggedIn(main, "avatar@example.com", "pic12345");
		tap(main, (View) field(ll, "settingBtn"));
		ShadowActivity.IntentForResult setting = shadowOf(main).getNextStartedActivityForResult();
		// The settings screen must be started for a result with request code 50002. The later
		// receiveResult on main answers that request.
		assertEquals(50002, setting.requestCode);
		AvatarAndNickNameSettingActivity a = Robolectric.buildActivity(AvatarAndNickNameSettingActivity.class, setting.intent).setup().get();
		Object layout = field(a, "aanncl");

		tap(a, (View) field(layout, "photoCell"));
		tapBottomItem(latestDialog(), 275);
		ShadowActivity.IntentForResult clip = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(clip.intent, Activity.RESULT_OK, new Intent().putExtra("image", savePng(a, Color.GREEN)));
		((RegisterCell) field(layout, "nickNameCell")).setEditText("新名字");
		tap(a, (View) field(layout, "loginBtn"));
		waitUntil(() -> a.getString(R.string.success_setting).equals(shown()));
		assertEquals("新名字", m.NickName);
		assertTrue(m.HasPhoto);
		// The uploaded avatar is kept under the member's UserID as encoded image bytes. Decoding
		// it must give back the green picked in this test.
		Bitmap saved = BitmapFactory.decodeByteArray(MemberApi.avatars.get(m.UserID), 0, MemberApi.avatars.get(m.UserID).length);
		assertEquals(Color.GREEN, saved.getPixel(10, 10));
		tapOk(latestDialog());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

		// Handing the settings result back to main is what makes the login screen reload and show
		// the new nickname.
		shadowOf(main).receiveResult(setting.intent, Activity.RESULT_OK, null);
		waitUntil(() -> "新名字".equals(field(field(ll, "loginSuccessCell"), "text")));
	}

	@Test
	public void qrCodeRegistrationExtendsVipDaysOnce() throws Exception {
		MemberApi.addMember("vip@example.com", "vip12345", "VIP");
		MainActivity main = startApp();
		LoginLayout ll = loggedIn(main, "vip@example.com", "vip12345");
		final TextView vip = (TextView) field(ll, "vipCountText");
		// Waits until the VIP count has been drawn with a 0 in it, before any code is scanned.
		waitUntil(() -> vip.getText().toString().contains("0"));

		tap(main, (View) field(ll, "scanQrcodeBtn"));
		ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		// The scanner must be started with request code 999, and each receiveResult below answers
		// it.
		assertEquals(999, scan.requestCode);
		// the server knows no code until one is sold (here: put in by the test)
		shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("qrcode", "TKVIP-30-A001"));
		waitUntil(() -> "無效的 QR Code".equals(shown()));
		tapOk(latestDialog());
		MemberApi.QrCode code = new MemberApi.QrCode();
		code.Code = "TKVIP-30-A001";
		code.Days = 30;
		// Putting the code into qrCodes makes the next scan of the same string valid, worth 30
		// days.
		MemberApi.qrCodes.put(code.Code, code);

		tap(main, (View) field(ll, "scanQrcodeBtn"));
		scan = shadowOf(main).getNextStartedActivityForResult();
		shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("qrcode", "TKVIP-30-A001"));
		String thirty = main.getString(R.string.vip_usable) + "30" + main.getString(R.string.day);
		waitUntil(() -> thirty.equals(vip.getText().toString()) && main.getString(R.string.qr_success).equals(shown()));
		tapOk(latestDialog());

		tap(main, (View) field(ll, "scanQrcodeBtn"));
		scan = shadowOf(main).getNextStartedActivityForResult();
		shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("qrcode", "TKVIP-30-A001"));
		// A second use of the same code must be refused, and the count must stay at 30 days.
		waitUntil(() -> "此 QR Code 已使用過".equals(shown()));
		assertEquals(thirty, vip.getText().toString());
	}

	@Test
	public void logoutClearsTokenUserInfoAndStopsTheChatService() throws Exception {
		MemberApi.addMember("logout@example.com", "bye12345", "再見");
		MainActivity main = startApp();
		LoginLayout ll = loggedIn(main, "logout@example.com", "bye12345");
		String token = token(main);
		DbHelper db = new DbHelper(main);
		UserInfo ui = new UserInfo();
		ui.Id = "1";
		ui.Account = "logout@example.com";
		ui.Name = "再見";
		ui.sis = new ArrayList<UserInfo.SerializeInfos>();
		// A user-info row is written here so the logout can be seen removing it from the database.
		new UserInfoDbUtil(main, db.getWritableDatabase(), db.getReadableDatabase()).writeToDb(ui);

		// Tapping the logged-in cell asks to log out, and the OK tap confirms it.
		tap(main, (View) field(ll, "loginSuccessCell"));
		tapOk(latestDialog());
		// The login button being a child of the layout again shows that the logged-out view has
		// returned.
		waitUntil(() -> "".equals(token(main)) && ((View) field(ll, "loginBtn")).getParent() == ll);
		// Logging out must also void the token on the server, not only on the phone.
		assertNull(MemberApi.byToken(token));
		assertNull(new UserInfoDbUtil(main, db.getWritableDatabase(), db.getReadableDatabase()).searchFromDb());
		db.close();
		// The first service stopped after logout must be SignalrService.
		assertEquals(SignalrService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
		assertEquals(main.getString(R.string.register), ((TextView) field(main.mainview.nb, "rightText")).getText().toString());
	}

	@Test
	public void loginAskedForByTheSmartGuideGoesOnToIt() throws Exception {
		MemberApi.addMember("guide@example.com", "guide123", "導遊");
		MainActivity main = startApp();
		openMenuItem(main, R.string.menu_smart_tourist);
		// Opening the smart guide without a login must first draw the not_login_comment dialog.
		waitUntil(() -> main.getString(R.string.not_login_comment).equals(shown()));
		tapOk(latestDialog());
		// OK slides the menu shut on its own thread; the login button is under the finger once it is shut
		waitUntil(() -> main.mainview.getLeft() == 0);
		LoginLayout ll = (LoginLayout) main.mainview.nowView;
		login(main, ll, "guide@example.com", "guide123");
		// The login asked for by the guide must lead on to the guide's choice screen rather than
		// stay on the login screen.
		waitUntil(() -> main.mainview.nowView instanceof SmartAbChooseLayout);
	}

	/**
	 * One day in milliseconds, 86,400,000, used to build VIP end times.
	 */
	static final long DAY = 24L * 3600 * 1000;

	static LoginLayout openMemberServices(MainActivity main) throws Exception {
		openMenuItem(main, R.string.menu_member_services);
		return (LoginLayout) main.mainview.nowView;
	}

	static void login(MainActivity main, LoginLayout ll, String account, String password) throws Exception {
		((EditText) field(ll, "loginEdit")).setText(account);
		((EditText) field(ll, "passEdit")).setText(password);
		tap(main, (View) field(ll, "loginBtn"));
	}

	/** Logged in through the login screen, its logged-in view showing. */
	static LoginLayout loggedIn(MainActivity main, String account, String password) throws Exception {
		LoginLayout ll = openMemberServices(main);
		login(main, ll, account, password);
		// The token appears before the logged-in view is swapped in, so the test waits for both;
		// changePwBtn being attached marks the logged-in view.
		waitUntil(() -> !"".equals(token(main)) && ((View) field(ll, "changePwBtn")).getParent() == ll);
		return ll;
	}

	static void fill(RegisterLayout rl, String account, String password, String realname, String phone) throws Exception {
		((RegisterCell) field(rl, "accCell")).setEditText(account);
		((RegisterCell) field(rl, "passCell")).setEditText(password);
		((RegisterCell) field(rl, "checkPassCell")).setEditText(password);
		((RegisterCell) field(rl, "realnameCell")).setEditText(realname);
		((RegisterCell) field(rl, "nickNameCell")).setEditText(phone);
	}

	static void changePassword(MainActivity main, PasswordChangeLayout pcl, String old, String nw) throws Exception {
		((RegisterCell) field(pcl, "oldPasswoedEdit")).setEditText(old);
		((RegisterCell) field(pcl, "newPasswoedEdit")).setEditText(nw);
		((RegisterCell) field(pcl, "confirmPasswoedEdit")).setEditText(nw);
		tap(main, (View) field(pcl, "mButton"));
	}

	static String token(Context c) {
		// An empty default stands for "no token saved", which the tests treat as logged out.
		return c.getSharedPreferences("tokenPreference", Context.MODE_PRIVATE).getString("token", "");
	}

	/** A clipped picture as PhotoClipActivity leaves it: a PNG in the app's files; returns its name. */
	static String savePng(Context c, int color) throws Exception {
		// A 200 by 200 single-colour picture, so a pixel such as (10, 10) gives back the colour
		// that was chosen.
		Bitmap bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		FileOutputStream fos = c.openFileOutput("clip_image.png", Context.MODE_PRIVATE);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.close();
		return "clip_image.png";
	}

	/** The text the showing dialog says, null while none (or a loading indicator) shows. */
	static String shown() throws Exception {
		Dialog d = latestDialog();
		// Returns null when no dialog is showing, so waitUntil keeps polling rather than failing.
		if (d == null || !d.isShowing()) {
			return null;
		}
		try {
			return dialogText(d, "comment");
		} catch (NoSuchFieldException e) {
			return null;
		}
	}

	/** A tap near the bottom right of a dialog's drawn view, where its OK button is. */
	static void tapOk(Dialog dialog) {
		View v = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// Follows first children down to the innermost drawn view, since that view draws the OK
		// button itself.
		while (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) {
			v = ((ViewGroup) v).getChildAt(0);
		}
		// A point 10 px in from the bottom-right corner of the drawn view, where the OK button is
		// drawn.
		touch(v, v.getWidth() - 10, v.getHeight() - 10);
	}

	/** A tap on the bottom sheet's item at y (design units: 60 take photo, 275 album, 490 cancel), once it has slid up. */
	static void tapBottomItem(Dialog dialog, int y) {
		// Waits 1000 ms so the sheet has finished sliding up before it is touched.
		idleFor(1000);
		View cell = ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// The item's top in a 700-unit-high design, plus 75 to reach its middle, scaled to the
		// cell's real height. For example, 275 gives 350 units, which on a cell 1400 px high is y
		// = 700.
		touch(cell, cell.getWidth() / 2f, (float) ((y + 75) * cell.getHeight() / 700.0));
	}

}

/*
 * Runs two app-level tests on AppTestBase. One checks that the help page's first child is a
 * WebView whose last loaded URL is SystemConstent.EXPLANATION_URL. The other taps the setting
 * page's third child and checks the info view's title and comment fields by reflection. It then
 * taps the navigation bar's first child and expects the setting page back.
 */
package com.midadex.tailike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.midadex.tailike.constent.SystemConstent;
import com.midadex.tailike.constent.string.SecretString;
import com.midadex.tailike.layout.SettingInfoView;
import com.midadex.tailike.layout.SettingLayout;

import java.lang.reflect.Field;

import org.junit.Test;

// The help page, and the about page's privacy policy with its way back.
public class HelpAndAboutTest extends AppTestBase {

	@Test
	public void helpShowsTheHelpSite() throws Exception {
		MainActivity main = startApp();
		openMenuItem(main, R.string.menu_explanation);
		WebView wv = (WebView) ((ViewGroup) main.mainview.nowView).getChildAt(0);
		assertEquals(SystemConstent.EXPLANATION_URL, shadowOf(wv).getLastLoadedUrl());
	}

	@Test
	public void aboutShowsThePrivacyPolicyAndGoesBack() throws Exception {
		MainActivity main = startApp();
		openMenuItem(main, R.string.menu_setting);
		// rows: the heading, the version, then 隱私權政策 and 使用者條款
		tap(main, ((ViewGroup) main.mainview.nowView).getChildAt(2));
		SettingInfoView info = (SettingInfoView) main.mainview.nowView;
		assertEquals(main.getString(R.string.privicy_common), field(info, "title"));
		assertEquals(SecretString.secretString, field(info, "comment"));

		tap(main, main.mainview.nb.getChildAt(0));
		// After the back tap nowView must again be a SettingLayout, the page the info view was
		// opened from.
		assertTrue(main.mainview.nowView instanceof SettingLayout);
	}
}

package com.midadex.androidcommonlib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.midadex.androidcommonlib.R;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// OfficeViewActivity: each button loads its bundled HTML export (an asset that exists) into the OfficeWebView.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class OfficeViewActivityTest {

	@Test
	public void buttonsLoadTheirAssetPages() throws Exception {
		OfficeViewActivity a = Robolectric.setupActivity(OfficeViewActivity.class);
		OfficeWebView web = (OfficeWebView) a.findViewById(R.id.pdfweb);
		// buttons and pages are parallel arrays: index i pairs a button with the page it must
		// load.
		int[] buttons = { R.id.wordbtn, R.id.excelbtn, R.id.pptbtn };
		String[] pages = { "word_h2.htm", "Book9_2.htm", "ppttest.html" };
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(buttons[i]).performClick();
			assertEquals("file:///android_asset/" + pages[i], shadowOf(web).getLastLoadedUrl());
			InputStream page = a.getAssets().open(pages[i]);
			assertTrue(page.read() >= 0);
			page.close();
		}
	}
}

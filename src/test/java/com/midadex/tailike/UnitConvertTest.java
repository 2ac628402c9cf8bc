package com.midadex.tailike;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.midadex.tailike.layout.ArrayButtonLayoutCell;
import com.midadex.tailike.layout.UnitConvertLayout;

import java.lang.reflect.Field;

import org.junit.Test;

// The converter — the server's CNY rate is shown, kept in preferences and used for the conversion.
public class UnitConvertTest extends AppTestBase {

	@Test
	public void tenYuanConvertsWithTheServersRate() throws Exception {
		MainActivity main = startApp();
		openMenuItem(main, R.string.menu_conversion);
		final UnitConvertLayout ucl = (UnitConvertLayout) main.mainview.nowView;
		final TextView rate = (TextView) field(ucl, "rateText");
		// The rate arrives from the server; waiting on the buy value avoids reading the text shown
		// before it.
		waitUntil(() -> rate.getText().toString().contains("4.372"));
		assertEquals("賣出:4.474 / 買入:4.372  ( 2025/06/02 16:00 )", rate.getText().toString());
		// The buy rate is kept as a string under "Buy"; the "" default would mean nothing was
		// stored.
		assertEquals("4.372", main.getSharedPreferences("unitPreference", Context.MODE_PRIVATE).getString("Buy", ""));

		// keys 1 and 0 on the keypad (1 is the first key, 0 the eleventh)
		ViewGroup keys = (ArrayButtonLayoutCell) field(ucl, "numBtns");
		tap(main, keys.getChildAt(0));
		tap(main, keys.getChildAt(10));
		assertEquals("10", ((EditText) field(ucl, "aEdit")).getText().toString());
		// 10 × 4.372 (the buy rate, not the 4.474 sell rate) = 43.72.
		assertEquals("43.72", ((EditText) field(ucl, "bEdit")).getText().toString());
	}
}

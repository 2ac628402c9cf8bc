package com.midadex.tailike;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import com.midadex.tailike.cell.SelectCityCell;
import com.midadex.tailike.layout.SelectCityLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import tklikestub.CityApi;

// The README's start command: the app from LoadingActivity to the main screen, whose picture is saved as
// <build dir>/screenshot-<screen>.png. Job 3: the main screen is the city list from GetCityTravelList.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTestBase {

	@Test
	public void startReachesTheCityScreen() throws Exception {
		final MainActivity main = startApp();
		final GridView grid = (GridView) ((SelectCityLayout) main.mainview.nowView).getChildAt(1);
		// The grid has a child for every city only once the server list has arrived.
		waitUntil(() -> grid.getChildCount() == CityApi.cities.size());
		// the city photos come from the server in place of the adapter's sample picture
		Field back = grid.getAdapter().getClass().getDeclaredField("back");
		back.setAccessible(true);
		final Bitmap placeholder = (Bitmap) back.get(grid.getAdapter());
		waitUntil(() -> {
			for (int i = 0; i < grid.getChildCount(); i++) {
				if (((SelectCityCell) grid.getChildAt(i)).getBackgroundBitmap() == placeholder) {
					return false;
				}
			}
			return true;
		});
		for (int i = 0; i < CityApi.cities.size(); i++) {
			// The layout keeps the server's order: position i is the i-th city.
			assertEquals(CityApi.cities.get(i).CityName, ((SelectCityLayout) main.mainview.nowView).getSelectCityPosition(i).CityName);
		}

		View decor = main.getWindow().getDecorView();
		// Real pixels are drawn only because the class runs in NATIVE graphics mode.
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		String screen = main.mainview.nowView.getClass().getSimpleName();
		// <build dir>/test-classes/robolectric.properties -> <build dir>
		File buildDir = new File(getClass().getClassLoader().getResource("robolectric.properties").toURI()).getParentFile().getParentFile();
		File png = new File(buildDir, "screenshot-" + screen + ".png");
		try (OutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen reached: " + screen + " (" + main.getString(R.string.select_city) + ", "
				+ CityApi.cities.size() + " cities); screenshot " + png);
		assertEquals(SelectCityLayout.class, main.mainview.nowView.getClass());
	}
}

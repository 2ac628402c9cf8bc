/*
 * Stores WiFi hotspot rows and finds the hotspots inside a square around a coordinate. writeToDb
 * fills table WiFiPoint, which searchToDbWithDim searches with a fixed half-width of 0.002.
 * searchToNewDbWithDim searches table Wifi_Spot with a half-width taken from dis and maps its
 * columns onto the same WiFiPointDbObject fields. Both searches return an empty list, not null,
 * when nothing matches.
 */
package dbhelper.dbutil;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import dbhelper.dbobject.WiFiPointDbObject;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class WiFiDbUtil extends DbUtil {

	private String TAG = "WiFiDbUtil";
	
	public WiFiDbUtil(Context context, SQLiteDatabase writedb,
			SQLiteDatabase readdb) {
		super(context, writedb, readdb);
	}

	@Override
	public void writeToDb(Object object) {
		if (object instanceof WiFiPointDbObject) {
			WiFiPointDbObject wfpdo = (WiFiPointDbObject)object;
			ContentValues values = new ContentValues();
			values.put("Id", wfpdo.Id);
			values.put("Name", wfpdo.Name);
			values.put("PostDate", wfpdo.PostDate);
			values.put("X", wfpdo.X);
			values.put("Y", wfpdo.Y);
			// insert returns -1 on failure instead of throwing, and that result is not checked
			// here, so a failed write leaves no trace.
			writedb.insert("WiFiPoint", null, values);
		}
	}

	@Override
	public void deleteToDb(Object Query) {
		
	}

	@Override
	public void insertToDb(Object object) {
		
	}

	@Override
	public <T> ArrayList<T> searchToDb(String Query) {
		return null;
	}
	
	/**
	 * The box is strict on all four sides: for x "121.5" a row matches only if 121.498 < X <
	 * 121.502, and the same holds for Y around y. SQLite turns the bound text into numbers for the
	 * arithmetic.
	 */
	public ArrayList<WiFiPointDbObject> searchToDbWithDim(String x, String y, int dis) {
		ArrayList<WiFiPointDbObject> results = new ArrayList<WiFiPointDbObject>();
		Cursor cursor = readdb.rawQuery("SELECT * FROM WiFiPoint WHERE "
				+ "X"
				+ ">?-0.002 AND "+ "Y"
				+ ">?-0.002 AND " + "X"
				+ "<?+0.002 AND " + "Y"
				+ "<?+0.002",
				new String[] {x, y, x, y});
		
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				WiFiPointDbObject wfpdo = new WiFiPointDbObject();
				wfpdo.Id = cursor.getString(cursor.getColumnIndex("Id"));
				wfpdo.PostDate = cursor.getString(cursor.getColumnIndex("PostDate"));
				wfpdo.Name = cursor.getString(cursor.getColumnIndex("Name"));
				// The double goes back to a String by concatenation, so a stored 121.5 is returned
				// as "121.5".
				wfpdo.X = cursor.getDouble(cursor.getColumnIndex("X")) + "";
				wfpdo.Y = cursor.getDouble(cursor.getColumnIndex("Y")) + "";
				results.add(wfpdo);
			} while (cursor.moveToNext());
		}else {
			Log.e(TAG, "size is 0 or cursor null");
		}
		if (cursor != null) {
			cursor.close();
		}
		return results;
	}
	
	public ArrayList<WiFiPointDbObject> searchToNewDbWithDim(String x, String y, int dis) {
		// distance converted to a rough degree offset for the bounding box
		float newdis = dis / 100000f;
		ArrayList<WiFiPointDbObject> results = new ArrayList<WiFiPointDbObject>();
		// newdis is joined into the SQL text while x and y are bound as parameters, each used
		// twice.
		Cursor cursor = readdb.rawQuery("SELECT * FROM Wifi_Spot WHERE "
				+ "Longitude"
				+ ">?-" + newdis + " AND " + "Latitude"
				+ ">?-" + newdis + " AND " + "Longitude"
				+ "<?+" + newdis + " AND " + "Latitude"
				+ "<?+" + newdis,
				new String[] {x, y, x, y});

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				WiFiPointDbObject wfpdo = new WiFiPointDbObject();
				// Wifi_Spot names its columns differently from WiFiPoint, and they are mapped here
				// onto the same fields.
				wfpdo.Id = cursor.getString(cursor.getColumnIndex("WIFI_ID"));
				wfpdo.PostDate = cursor.getString(cursor.getColumnIndex("Update_Date"));
				wfpdo.Name = cursor.getString(cursor.getColumnIndex("Spot_Name"));
				wfpdo.X = cursor.getDouble(cursor.getColumnIndex("Longitude")) + "";
				wfpdo.Y = cursor.getDouble(cursor.getColumnIndex("Latitude")) + "";
				results.add(wfpdo);
			} while (cursor.moveToNext());
		}else {
			Log.e(TAG, "size is 0 or cursor null");
		}
		if (cursor != null) {
			cursor.close();
		}
		return results;
	}
}

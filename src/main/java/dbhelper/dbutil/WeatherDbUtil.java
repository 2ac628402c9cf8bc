package dbhelper.dbutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dbhelper.dbconstent.WeatherConstent;
import dbhelper.dbobject.WeatherDbObject;

import java.util.ArrayList;

/**
 * Stores weather entries in the WeatherConstent table, keyed for lookup by name.
 */
public class WeatherDbUtil extends DbUtil {

	public WeatherDbUtil(Context context, SQLiteDatabase writedb,
			SQLiteDatabase readdb) {
		super(context, writedb, readdb);
	}

	@Override
	public void writeToDb(Object object) {
		if (object instanceof WeatherDbObject) {
			WeatherDbObject wdo = (WeatherDbObject)object;
			ContentValues values = new ContentValues();
			values.put(WeatherConstent.Name, wdo.name);
			values.put(WeatherConstent.WeatherType, wdo.weatherType);
			values.put(WeatherConstent.WeatherC, wdo.weatherC);
			
			// The newer weather replaces the row of the same name.
			writedb.delete("WeatherConstent", WeatherConstent.Name + "=?", new String[] {wdo.name});
			writedb.insertOrThrow("WeatherConstent", null, values);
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
	 * Never returns null: with no matching row the result is a fresh WeatherDbObject with default
	 * fields.
	 */
	public WeatherDbObject searchWeather(String name) {
		WeatherDbObject wdo = new WeatherDbObject();
		
		Cursor cursor = readdb.rawQuery("SELECT * FROM WeatherConstent WHERE " + WeatherConstent.Name + "=?", new String[] {name});
		
		try {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				wdo.name = cursor.getString(cursor.getColumnIndex(WeatherConstent.Name));
				wdo.weatherType = cursor.getInt(cursor.getColumnIndex(WeatherConstent.WeatherType));
				wdo.weatherC = cursor.getInt(cursor.getColumnIndex(WeatherConstent.WeatherC));
			}
		} catch (Exception e) {
			// on a read error the object is returned as filled so far
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return wdo;
	}
	
}

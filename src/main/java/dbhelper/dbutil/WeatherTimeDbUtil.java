/*
 * Keeps one time string in the table WeatherTimeConstent. writeToDb calls deleteTime to empty the
 * table before inserting, so while writes go through it the table holds at most one row.
 * searchTime reads that value back.
 */
package dbhelper.dbutil;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dbhelper.dbconstent.WeatherTimeConstent;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class WeatherTimeDbUtil extends DbUtil {

	public WeatherTimeDbUtil(Context context, SQLiteDatabase writedb,
			SQLiteDatabase readdb) {
		super(context, writedb, readdb);
	}

	@Override
	public void writeToDb(Object object) {
		if (object instanceof String) {
			deleteTime();
			String time = (String)object;
			ContentValues values = new ContentValues();
			values.put(WeatherTimeConstent.Time, time);
			writedb.insertOrThrow("WeatherTimeConstent", null, values);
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
	
	public String searchTime() {
		// Returned when the table has no rows, so callers get "0" rather than null.
		String time = "0";
		
		Cursor cursor = readdb.rawQuery("SELECT * FROM WeatherTimeConstent", null);
		
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			time = cursor.getString(cursor.getColumnIndex(WeatherTimeConstent.Time));
		}
		if (cursor != null) {
			cursor.close();
		}
		
		return time;
	}
	
	public void deleteTime()
	{
		writedb.delete("WeatherTimeConstent", null, null);
	}

}

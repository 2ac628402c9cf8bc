/*
 * Keeps one stored location, a latitude and longitude, in the GiftListLocalTemp table. writeToDb
 * asks checkLocat whether a row already exists. If one does, writeToDb clears the table before
 * inserting the new values, so after a write the table holds a single row.
 */
package dbhelper.dbutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dbhelper.dbobject.LocatObject;

import java.util.ArrayList;

public class GiftListLocatTempDbUtil extends DbUtil {
	

	public GiftListLocatTempDbUtil(Context context, SQLiteDatabase writedb, SQLiteDatabase readdb) {
		super(context, writedb, readdb);
	}

	/**
	 * Objects that are not LocatObject are ignored; insertOrThrow throws if SQLite rejects the
	 * row.
	 */
	@Override
	public void writeToDb(Object object) {
		if (object instanceof LocatObject) {
			LocatObject loc = checkLocat();
			if(loc == null){
			LocatObject lo = (LocatObject)object;
			ContentValues values = new ContentValues();
			values.put("Latitude", lo.latitude);
			values.put("Lontitude", lo.lontitude);
			writedb.insertOrThrow("GiftListLocalTemp",null,values);
			}else{
				// only one location is kept; replace the stored one
				writedb.delete("GiftListLocalTemp", null, null);
				LocatObject lo = (LocatObject)object;
				ContentValues values = new ContentValues();
				values.put("Latitude", lo.latitude);
				values.put("Lontitude", lo.lontitude);
				writedb.insertOrThrow("GiftListLocalTemp",null,values);
			}
		}
	}

	@Override
	public void deleteToDb(Object object) {

	}

	@Override
	public void insertToDb(Object object) {

	}

	/**
	 * Does nothing and returns null; lookups go through checkLocat.
	 */
	@Override
	public <T> ArrayList<T> searchToDb(String Query) {
		return null;
	}
	
	/**
	 * Returns null when the table is empty. With several rows, the values of the last row read are
	 * returned. The cursor is closed before returning.
	 */
	public LocatObject checkLocat(){
		// Filled in place on each pass, so later rows overwrite the values of earlier ones.
		LocatObject lo = new LocatObject();
		Cursor cursor;
		cursor = readdb.rawQuery("SELECT * FROM GiftListLocalTemp",null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do{
				lo.lontitude = cursor.getDouble(cursor.getColumnIndex("Lontitude"));
				lo.latitude = cursor.getDouble(cursor.getColumnIndex("Latitude"));
			}while(cursor.moveToNext());
			cursor.close();
		}else{
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
		return lo;
	}

}

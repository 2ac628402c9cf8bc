/*
 * Keeps a single saved location in the RestaurantLocalTemp table. writeToDb stores a LocatObject's
 * latitude and longitude, first clearing the table whenever checkLocat finds a row, so each write
 * replaces the previous one.
 */
package dbhelper.dbutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dbhelper.dbobject.LocatObject;

import java.util.ArrayList;

public class RestaurantLocatTempDbUtil extends DbUtil {

	public RestaurantLocatTempDbUtil(Context c, SQLiteDatabase writedb, SQLiteDatabase readdb) {
		super(c, writedb, readdb);
	}

	@Override
	public void writeToDb(Object object) {
		if(object instanceof LocatObject){
			// Both branches insert the same row; they differ only in clearing the table first.
			LocatObject loc = checkLocat();
			if(loc==null){
				LocatObject lo = (LocatObject) object;
				ContentValues values = new ContentValues();
				values.put("Latitude",lo.latitude);
				values.put("Lontitude",lo.lontitude);
				writedb.insertOrThrow("RestaurantLocalTemp", null, values);
			}else{
				//update
				writedb.delete("RestaurantLocalTemp", null, null);
				LocatObject lo = (LocatObject) object;
				ContentValues values = new ContentValues();
				values.put("Latitude",lo.latitude);
				values.put("Lontitude",lo.lontitude);
				writedb.insertOrThrow("RestaurantLocalTemp", null, values);
			}
		}
	}

	@Override
	public void insertToDb(Object object) {
		
	}

	@Override
	public void deleteToDb(Object object) {
		
	}

	@Override
	public <T> ArrayList<T> searchToDb(String Query) {
		return null;
	}
	/**
	 * Returns null for an empty table. With several rows, the do-while leaves the last row's
	 * coordinates in the result.
	 */
	public LocatObject checkLocat(){
		LocatObject lo = new LocatObject();
		Cursor cursor = readdb.rawQuery("SELECT * FROM RestaurantLocalTemp", null);
		if(cursor!=null&&cursor.getCount()>0){
			cursor.moveToFirst();
			do{
				lo.lontitude = cursor.getDouble(cursor.getColumnIndex("Lontitude"));
				lo.latitude = cursor.getDouble(cursor.getColumnIndex("Latitude"));
			}while(cursor.moveToNext());
		}else{
			lo = null;
		}
		if(cursor!=null){
			cursor.close();
		}
		return lo;
	}
}

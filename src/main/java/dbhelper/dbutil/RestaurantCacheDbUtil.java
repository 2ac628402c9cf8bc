/*
 * Caches restaurant points of interest as rows of the RestaurantCache table and rebuilds ViewPoint
 * objects from those rows. writeToDb flattens a ViewPoint into one row after asking searchDbWithId
 * whether that id is already stored, so this path inserts each id at most once. The four read
 * methods share the same column-by-column mapping back into ViewPoint and differ only in the query
 * and how many rows they take. That mapping must stay in step with the one in writeToDb. Writes go
 * through writedb and reads through readdb, both handed to the DbUtil base class by the
 * constructor.
 */
package dbhelper.dbutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.enums.WeatherType;

import dbhelper.dbconstent.RestaurantCacheContent;

import java.util.ArrayList;

public class RestaurantCacheDbUtil extends DbUtil{
	String TAG =RestaurantCacheDbUtil.class.getName();
	public RestaurantCacheDbUtil(Context c, SQLiteDatabase writedb,
			SQLiteDatabase readdb) {
		super(c, writedb, readdb);
	
	}

	@Override
	public void writeToDb(Object object) {
		// Objects of any other type are ignored without logging or error.
		if(object instanceof ViewPoint){
			ViewPoint vp = (ViewPoint)object;
			// The duplicate check is a separate read before the insert, so it relies on
			// searchDbWithId returning null only when no row matches. An existing row is never
			// updated here; the attempt is only logged.
			if(searchDbWithId(vp.id)==null){
				ContentValues values =new ContentValues();
				values.put(RestaurantCacheContent.id, vp.id);
				values.put(RestaurantCacheContent.name, vp.name);
				values.put(RestaurantCacheContent.category, vp.category);
				values.put(RestaurantCacheContent.description, vp.description);
				values.put(RestaurantCacheContent.lontitude, vp.lontitude);
				values.put(RestaurantCacheContent.latitude, vp.latitude);
				values.put(RestaurantCacheContent.address, vp.address);
				values.put(RestaurantCacheContent.Tel, vp.Tel);
				values.put(RestaurantCacheContent.BusinessHours, vp.BusinessHours);
				values.put(RestaurantCacheContent.TrafficInfo, vp.TrafficInfo);
				values.put(RestaurantCacheContent.Cost, vp.Cost);
				values.put(RestaurantCacheContent.TourLevel, vp.TourLevel);
				// Only the first photo URL is stored, and an empty list stores an empty string
				// instead. A ViewPoint with photos [a, b] therefore reads back as [a], and one
				// with no photos reads back as a one-element list holding the empty string.
				if(vp.POIPhoto.size()>0){
					values.put(RestaurantCacheContent.POIPhoto, vp.POIPhoto.get(0));
				}else{
					values.put(RestaurantCacheContent.POIPhoto, "");
				}
				// Same rule as for POIPhoto, applied to the thumbnail list.
				if(vp.POIThumb.size()>0){
					values.put(RestaurantCacheContent.POIThumb, vp.POIThumb.get(0));
				}else{
					values.put(RestaurantCacheContent.POIThumb, "");
				}
				values.put(RestaurantCacheContent.Distance, vp.dis);
				values.put(RestaurantCacheContent.Cartime, vp.cartime);
				values.put(RestaurantCacheContent.Walktime, vp.walktime);
				values.put(RestaurantCacheContent.Temp, vp.temp);
				values.put(RestaurantCacheContent.ZipCode, vp.ZipCode);
				// The weather is stored as text. These literals, including the spelling
				// "Rainning", must match the ones the read methods compare against, or the weather
				// type is not restored when the row is read back.
				switch(vp.weatherType){
				case Cloud:
					Log.e(TAG, "is cloud");
					values.put(RestaurantCacheContent.WeatherType, "Cloud");
					break;
				case Sunny:
					Log.e(TAG, "is sunny");
					values.put(RestaurantCacheContent.WeatherType, "Sunny");
					break;
				case Raining:
					Log.e(TAG, "is rainning");
					values.put(RestaurantCacheContent.WeatherType, "Rainning");
					break;
				case Typhoon:
					Log.e(TAG, "is typhoon");
					values.put(RestaurantCacheContent.WeatherType, "Typhoon");
				break;
				}
				// insertOrThrow raises SQLException instead of returning -1 when SQLite rejects
				// the row.
				writedb.insertOrThrow("RestaurantCache", null, values);
			}else{
				Log.e(TAG, "is have same item");
			}
		}
	}

	@Override
	public void insertToDb(Object object) {
		
	}

	@Override
	public void deleteToDb(Object object) {
		
	}

	/**
	 * Returns null rather than an empty list, so any caller must check for null.
	 */
	@Override
	public <T> ArrayList<T> searchToDb(String Query) {
		
		return null;
	}
	/**
	 * Returns every row whose category column exactly equals the argument, which is passed as a
	 * bound query parameter. No match gives an empty list, not null.
	 */
	public ArrayList<ViewPoint> searchDbWithCategory(String category){
		ArrayList<ViewPoint> datas = new ArrayList<ViewPoint>();
		Cursor cursor = readdb.rawQuery("SELECT * FROM RestaurantCache WHERE "+RestaurantCacheContent.category+"=?", 
				new String[]{category});
		// The count check keeps the do-while from reading an empty cursor. The moveToFirst call is
		// needed because a fresh cursor sits before the first row.
		if(cursor!=null&&cursor.getCount()>0){
			cursor.moveToFirst();
			do{
				ViewPoint vp = new ViewPoint();
				vp.id = cursor.getString(cursor.getColumnIndex(RestaurantCacheContent.id));
				vp.name = cursor.getString(cursor.getColumnIndex(RestaurantCacheContent.name));
				vp.category = cursor.getString(cursor.getColumnIndex(RestaurantCacheContent.category));
				vp.description = cursor.getString(cursor.getColumnIndex(RestaurantCacheContent.description));
				vp.lontitude = cursor.getDouble(cursor.getColumnIndex(RestaurantCacheContent.lontitude));
				vp.latitude = cursor.getDouble(cursor.getColumnIndex(RestaurantCacheContent.latitude));
				vp.POIPhoto.add(cursor.getString(cursor.getColumnIndex(RestaurantCacheContent.POIPhoto)));
				vp.POIThumb.add(cursor.getString(cursor.getColumnIndex(RestaurantCacheContent.POIThumb)));
				vp.address = cursor.getString(cursor.getColumnIndex(RestaurantCacheContent.address));
				vp.Tel = cursor.getString(cursor.getColumnIndex(RestaurantCacheContent.Tel));
				vp.BusinessHours = cursor.getString(cursor.getColumnIndex(RestaurantCacheContent.BusinessHours));
				vp.Cost = cursor.getString(cursor.getColumnIndex(RestaurantCacheContent.Cost));
				vp.TrafficInfo = cursor.getString(cursor.getColumnIndex(RestaurantCacheContent.TrafficInfo));
				vp.TourLevel = cursor.getString(cursor.getColumnIndex(RestaurantCacheContent.TourLevel));
				// Distance is read as a double and narrowed to float to fit the dis field.
				vp.dis = (float) cursor.getDouble(cursor.getColumnIndex(RestaurantCacheContent.Distance));
				vp.cartime = cursor.getString(cursor.getColumnIndex(RestaurantCacheContent.Cartime));
				vp.walktime = cursor.getString(cursor.getColumnIndex(RestaurantCacheContent.Walktime));
				vp.temp = cursor.getInt(cursor.getColumnIndex(RestaurantCacheContent.Temp));
				vp.ZipCode = cursor.getString(cursor.getColumnIndex(RestaurantCacheContent.ZipCode));
				String tempWeather = cursor.getString(cursor.getColumnIndex(RestaurantCacheContent.WeatherType));
				
				// A stored text outside the four known names leaves weatherType at whatever a new
				// ViewPoint starts with.
				if("Cloud".equals(tempWeather)){
					vp.weatherType = WeatherType.Cloud;
				}else if("Sunny".equals(tempWeather)){
					vp.weatherType = WeatherType.Sunny;
				}else if("Rainning".equals(tempWeather)){
					vp.weatherType = WeatherType.Raining;
				}else if("Typhoon".equals(tempWeather)){
					vp.weatherType = WeatherType.Typhoon;
				}
				
				
				
				datas.add(vp);
			}while(cursor.moveToNext());
		}else{
			Log.e(TAG, "size is 0 or cursor null");
		}
		// The cursor is closed on both the found and the empty path, so it does not outlive the
		// call.
		if(cursor!=null){
			cursor.close();
		}
		return datas;
	}
	/**
	 * Uses the same mapping as searchDbWithCategory but over the whole table, and logs each stored
	 * weather string as it goes.
	 */
	public ArrayList<ViewPoint> searchDb() {
		ArrayList<ViewPoint> datas = new ArrayList<ViewPoint>();
		Cursor cursor = readdb.rawQuery("SELECT * FROM RestaurantCache", null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				ViewPoint vp = new ViewPoint();
				vp.id = cursor.getString(cursor
						.getColumnIndex(RestaurantCacheContent.id));
				vp.name = cursor.getString(cursor
						.getColumnIndex(RestaurantCacheContent.name));
				vp.category = cursor.getString(cursor
						.getColumnIndex(RestaurantCacheContent.category));
				vp.description = cursor.getString(cursor
						.getColumnIndex(RestaurantCacheContent.description));
				vp.lontitude = cursor.getDouble(cursor
						.getColumnIndex(RestaurantCacheContent.lontitude));
				vp.latitude = cursor.getDouble(cursor
						.getColumnIndex(RestaurantCacheContent.latitude));
				vp.POIPhoto.add(cursor.getString(cursor
						.getColumnIndex(RestaurantCacheContent.POIPhoto)));
				vp.POIThumb.add(cursor.getString(cursor
						.getColumnIndex(RestaurantCacheContent.POIThumb)));
				vp.address = cursor.getString(cursor
						.getColumnIndex(RestaurantCacheContent.address));
				vp.Tel = cursor.getString(cursor
						.getColumnIndex(RestaurantCacheContent.Tel));
				vp.BusinessHours = cursor.getString(cursor
						.getColumnIndex(RestaurantCacheContent.BusinessHours));
				vp.Cost = cursor.getString(cursor
						.getColumnIndex(RestaurantCacheContent.Cost));
				vp.TrafficInfo = cursor.getString(cursor
						.getColumnIndex(RestaurantCacheContent.TrafficInfo));
				vp.TourLevel = cursor.getString(cursor
						.getColumnIndex(RestaurantCacheContent.TourLevel));
				vp.dis = (float) cursor.getDouble(cursor
						.getColumnIndex(RestaurantCacheContent.Distance));
				vp.cartime = cursor.getString(cursor
						.getColumnIndex(RestaurantCacheContent.Cartime));
				vp.walktime = cursor.getString(cursor
						.getColumnIndex(RestaurantCacheContent.Walktime));
				vp.temp = cursor.getInt(cursor
						.getColumnIndex(RestaurantCacheContent.Temp));
				vp.ZipCode = cursor.getString(cursor
						.getColumnIndex(RestaurantCacheContent.ZipCode));
				String tempWeather = cursor.getString(cursor
						.getColumnIndex(RestaurantCacheContent.WeatherType));
				Log.e(TAG, "weather type : " + tempWeather);
				if ("Cloud".equals(tempWeather)) {
					vp.weatherType = WeatherType.Cloud;
				} else if ("Sunny".equals(tempWeather)) {
					vp.weatherType = WeatherType.Sunny;
				} else if ("Rainning".equals(tempWeather)) {
					vp.weatherType = WeatherType.Raining;
				} else if ("Typhoon".equals(tempWeather)) {
					vp.weatherType = WeatherType.Typhoon;
				}
				datas.add(vp);
			} while (cursor.moveToNext());
		} else {
			Log.e(TAG, "size is 0 or cursor null");
		}
		if (cursor != null) {
			cursor.close();
		}
		return datas;
	}
	/**
	 * Reads at most count rows in the order the query returns them. With 5 stored rows and count
	 * 2, the first pass makes i 1 and the loop continues because 1 < 2. The second pass makes i 2
	 * and the loop stops because 2 < 2 fails, giving 2 rows. With count 3 and 1 stored row,
	 * moveToNext fails first and 1 row is returned. A count of zero or less returns an empty list.
	 */
	public ArrayList<ViewPoint> searchDbWithCount(int count) {
		ArrayList<ViewPoint> datas = new ArrayList<ViewPoint>();
		Cursor cursor = readdb.rawQuery("SELECT * FROM RestaurantCache", null);
		try{
			int i = 0;
			if (cursor != null && cursor.getCount() > 0 && count > 0) {
				cursor.moveToFirst();
				do {
					i++;
					ViewPoint vp = new ViewPoint();
					vp.id = cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.id));
					vp.name = cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.name));
					vp.category = cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.category));
					vp.description = cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.description));
					vp.lontitude = cursor.getDouble(cursor
							.getColumnIndex(RestaurantCacheContent.lontitude));
					vp.latitude = cursor.getDouble(cursor
							.getColumnIndex(RestaurantCacheContent.latitude));
					vp.POIPhoto.add(cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.POIPhoto)));
					vp.POIThumb.add(cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.POIThumb)));
					vp.address = cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.address));
					vp.Tel = cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.Tel));
					vp.BusinessHours = cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.BusinessHours));
					vp.Cost = cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.Cost));
					vp.TrafficInfo = cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.TrafficInfo));
					vp.TourLevel = cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.TourLevel));
					vp.dis = (float) cursor.getDouble(cursor
							.getColumnIndex(RestaurantCacheContent.Distance));
					vp.cartime = cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.Cartime));
					vp.walktime = cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.Walktime));
					vp.temp = cursor.getInt(cursor
							.getColumnIndex(RestaurantCacheContent.Temp));
					vp.ZipCode = cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.ZipCode));
					String tempWeather = cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.WeatherType));
					if ("Cloud".equals(tempWeather)) {
						vp.weatherType = WeatherType.Cloud;
					} else if ("Sunny".equals(tempWeather)) {
						vp.weatherType = WeatherType.Sunny;
					} else if ("Rainning".equals(tempWeather)) {
						vp.weatherType = WeatherType.Raining;
					} else if ("Typhoon".equals(tempWeather)) {
						vp.weatherType = WeatherType.Typhoon;
					}
					datas.add(vp);
				} while (cursor.moveToNext()&&i<count);
			} else {
				Log.e(TAG, "size is 0 or cursor null");
			}
		}catch(Exception e){
			
		}finally{
			// Any exception while reading ends the loop early, and the rows built so far are still
			// returned. This finally block closes the cursor either way.
			if(cursor!=null){
				cursor.close();
			}
		}
		
		return datas;
	}
	/**
	 * Returns null when no row has this id, otherwise one ViewPoint. The same object is filled on
	 * every pass, so if several rows share the id the scalar fields end up holding the last row.
	 * POIPhoto and POIThumb instead collect one entry per row.
	 */
	public ViewPoint searchDbWithId(String id) {
		ViewPoint vp = new ViewPoint();
		Cursor cursor = readdb.rawQuery(
				"SELECT * FROM RestaurantCache WHERE " + RestaurantCacheContent.id
						+ "=?", new String[] { id });
		try {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					vp.id = cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.id));
					vp.name = cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.name));
					vp.category = cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.category));
					vp.description = cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.description));
					vp.lontitude = cursor.getDouble(cursor
							.getColumnIndex(RestaurantCacheContent.lontitude));
					vp.latitude = cursor.getDouble(cursor
							.getColumnIndex(RestaurantCacheContent.latitude));
					vp.POIPhoto.add(cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.POIPhoto)));
					vp.POIThumb.add(cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.POIThumb)));
					vp.address = cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.address));
					vp.Tel = cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.Tel));
					vp.BusinessHours = cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.BusinessHours));
					vp.Cost = cursor
							.getString(cursor
									.getColumnIndex(RestaurantCacheContent.Cost));
					vp.TrafficInfo = cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.TrafficInfo));
					vp.TourLevel = cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.TourLevel));
					vp.dis = (float) cursor.getDouble(cursor
							.getColumnIndex(RestaurantCacheContent.Distance));
					vp.cartime = cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.Cartime));
					vp.walktime = cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.Walktime));
					vp.temp = cursor.getInt(cursor
							.getColumnIndex(RestaurantCacheContent.Temp));
					vp.ZipCode = cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.ZipCode));
					String tempWeather = cursor.getString(cursor
							.getColumnIndex(RestaurantCacheContent.WeatherType));
					if ("Cloud".equals(tempWeather)) {
						vp.weatherType = WeatherType.Cloud;
					} else if ("Sunny".equals(tempWeather)) {
						vp.weatherType = WeatherType.Sunny;
					} else if ("Rainning".equals(tempWeather)) {
						vp.weatherType = WeatherType.Raining;
					} else if ("Typhoon".equals(tempWeather)) {
						vp.weatherType = WeatherType.Typhoon;
					}
				} while (cursor.moveToNext());
			} else {
				Log.e(TAG, "size is 0 or cursor null");
				// A return inside try still runs the finally block, so the cursor is closed on
				// this path too.
				return null;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return vp;
	}
	
	/**
	 * Deletes by exact id. An id with no matching row deletes nothing and raises no error.
	 */
	public void deleteToDbFromId(String id){
		writedb.delete("RestaurantCache", RestaurantCacheContent.id+" = ?", new String[]{id});
	}
	/**
	 * A null where-clause deletes every row. Returns true once delete completes, and false only if
	 * it throws.
	 */
	public boolean deleteCache(){
		boolean isOk =false;
		try{
			writedb.delete("RestaurantCache", null, null);
			isOk = true;
		}catch(Exception e){
		}
		return isOk;
	}
}

/*
 * Caches ViewPoint records in the SQLite table ViewPointCache and rebuilds them from its rows.
 * writeToDb first calls searchDbWithId to check that the id is absent, then flattens the object
 * into one row through the write handle. The search methods run raw queries on the read handle and
 * copy each column back into a fresh ViewPoint, with the weather type carried as fixed strings
 * that both directions must spell identically. Each reader opens and closes its own cursor, so
 * calls share only the two database handles.
 */
package dbhelper.dbutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.enums.WeatherType;

import dbhelper.dbconstent.ViewPointCacheContent;

import java.util.ArrayList;

public class ViewPointCacheDbUtil extends DbUtil{
	/**
	 * Log tag for every error this class writes; it holds the fully qualified class name.
	 */
	String TAG = ViewPointCacheDbUtil.class.getName();
	/**
	 * Writes and deletes below go through writedb and all queries through readdb, so both handles
	 * must be open before any call.
	 */
	public ViewPointCacheDbUtil(Context context,SQLiteDatabase writedb,SQLiteDatabase readdb) {
		super(context, writedb, readdb);
	}

	@Override
	public void insertToDb(Object data) {
		
	}

	@Override
	public <T> ArrayList<T> searchToDb(String Query) {
		return null;
	}

	@Override
	public void writeToDb(Object data) {
		// Objects of any other type fall through without an insert or a log entry.
		if(data instanceof ViewPoint){
			ViewPoint vp = (ViewPoint) data;
			// An existing id is logged and skipped, never updated. searchDbWithId also returns a
			// non-null object when an exception occurs inside its try block, and that case is
			// skipped here as a duplicate too.
			ViewPoint temp = this.searchDbWithId(vp.id);
			if(temp == null){
				ContentValues values = new ContentValues();
				values.put(ViewPointCacheContent.id, vp.id);
				values.put(ViewPointCacheContent.name, vp.name);
				values.put(ViewPointCacheContent.category, vp.category);
				values.put(ViewPointCacheContent.description, vp.description);
				values.put(ViewPointCacheContent.lontitude, vp.lontitude);
				values.put(ViewPointCacheContent.latitude, vp.latitude);
				values.put(ViewPointCacheContent.address, vp.address);
				values.put(ViewPointCacheContent.Tel, vp.Tel);
				values.put(ViewPointCacheContent.BusinessHours, vp.BusinessHours);
				values.put(ViewPointCacheContent.TrafficInfo, vp.TrafficInfo);
				values.put(ViewPointCacheContent.Cost, vp.Cost);
				values.put(ViewPointCacheContent.TourLevel, vp.TourLevel);
				// Only the first photo is stored. An empty list stores "" so this path never
				// writes null, and a reader turns it back into a one-element list: [] becomes [""]
				// and [a, b] becomes [a].
				if(vp.POIPhoto.size() > 0)
					values.put(ViewPointCacheContent.POIPhoto, vp.POIPhoto.get(0));
				else
					values.put(ViewPointCacheContent.POIPhoto, "");
				
				if(vp.POIThumb.size() > 0)
					values.put(ViewPointCacheContent.POIThumb, vp.POIThumb.get(0));
				else
					values.put(ViewPointCacheContent.POIThumb, "");
				// dis is a float here; the readers fetch it with getDouble and cast it back to
				// float.
				values.put(ViewPointCacheContent.Distance, vp.dis);
				values.put(ViewPointCacheContent.Cartime, vp.cartime);
				values.put(ViewPointCacheContent.Walktime, vp.walktime);
				values.put(ViewPointCacheContent.Temp, vp.temp);
				values.put(ViewPointCacheContent.ZipCode, vp.ZipCode);
				// These strings must match the comparisons in the readers exactly, including
				// "Rainning" for Raining. Switching on a null enum throws NullPointerException, so
				// weatherType must be set. Any other constant puts no value for this column, and
				// the readers then leave weatherType unassigned.
				switch (vp.weatherType) {
				case Cloud:
					values.put(ViewPointCacheContent.WeatherType,"Cloud");
					break;
				case Sunny:
					values.put(ViewPointCacheContent.WeatherType,"Sunny");
					break;
				case Raining:
					values.put(ViewPointCacheContent.WeatherType,"Rainning");
					break;
				case Typhoon:
					values.put(ViewPointCacheContent.WeatherType,"Typhoon");
					break;
				default:
					break;
				}
				// insertOrThrow raises SQLException on failure instead of returning -1, and
				// nothing here catches it, so it reaches the caller.
				writedb.insertOrThrow("ViewPointCache", null, values);
			}
			else
				Log.e(TAG,"is have same item");
		}
	}

	@Override
	public void deleteToDb(Object data) {

	}
	
	/**
	 * The match on category is exact and parameter-bound. No match returns an empty list, never
	 * null. This method closes the cursor before returning.
	 */
	public ArrayList<ViewPoint> searchDbWithCategory(String category) {
		ArrayList<ViewPoint> datas = new ArrayList<ViewPoint>();
		// Only the category value is bound as a parameter; the column name comes from the
		// constant.
		Cursor cursor=readdb.rawQuery("SELECT * FROM ViewPointCache WHERE "+ViewPointCacheContent.category+"=?"
				, new String[]{category});
		// The count check makes moveToFirst land on a row, so the do-while body reads at least one
		// valid row before it tests moveToNext.
		if (cursor!=null&&cursor.getCount()>0){
			cursor.moveToFirst();
			do{
				ViewPoint vp = null;
				// A new object per row keeps the photo lists of different rows separate.
				vp = new ViewPoint();
				vp.id = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.id)));
				vp.name = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.name)));
				vp.category = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.category)));
				vp.description = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.description)));
				vp.lontitude = (cursor.getDouble(cursor.getColumnIndex(ViewPointCacheContent.lontitude)));
				vp.latitude = (cursor.getDouble(cursor.getColumnIndex(ViewPointCacheContent.latitude)));
				// Each row appends exactly one photo and one thumbnail entry, which may be the ""
				// that writeToDb stores for an empty list.
				vp.POIPhoto.add(cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.POIPhoto)));
				vp.POIThumb.add(cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.POIThumb)));
				vp.address = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.address)));
				vp.Tel = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.Tel)));
				vp.BusinessHours = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.BusinessHours)));
				vp.Cost = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.Cost)));
				vp.TrafficInfo = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.TrafficInfo)));
				vp.TourLevel = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.TourLevel)));
				vp.dis = (float)(cursor.getDouble(cursor.getColumnIndex(ViewPointCacheContent.Distance)));
				vp.cartime = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.Cartime)));
				vp.walktime = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.Walktime)));
				// Temp is read with getInt, so a fractional stored value is truncated.
				vp.temp = (cursor.getInt(cursor.getColumnIndex(ViewPointCacheContent.Temp)));
				vp.ZipCode = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.ZipCode)));
				
				// The reverse of the write mapping. A null or unknown string matches no branch and
				// leaves weatherType as ViewPoint constructs it.
				String tempWeather = cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.WeatherType));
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
			Log.e(TAG,"size is 0 or cursor null");
		}
		// The cursor is closed on both the rows branch and the empty branch.
		if(cursor != null)
			cursor.close();
		return datas;
	}

	/**
	 * Removes every row whose id equals poiid. When no row matches, nothing changes and no error
	 * is raised.
	 */
	public void deleteToDbFromId(String poiid) {
		writedb.delete("ViewPointCache",
				ViewPointCacheContent.id+" = ?",
				new String[]{poiid});
	}
	
	/**
	 * Returns every cached row in cursor order, or an empty list when the table is empty. This
	 * method closes the cursor before returning.
	 */
	public ArrayList<ViewPoint> searchDb() {
		ArrayList<ViewPoint> datas = new ArrayList<ViewPoint>();
		// Selection args are null because the statement has no placeholders.
		Cursor cursor=readdb.rawQuery("SELECT * FROM ViewPointCache"
				, null);
		// Unlike the count and id readers, this method has no try/finally. An exception while
		// mapping a row propagates and skips the close below.
		if (cursor!=null&&cursor.getCount()>0){
			cursor.moveToFirst();
			do{
				ViewPoint vp = null;
				vp = new ViewPoint();
				vp.id = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.id)));
				vp.name = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.name)));
				vp.category = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.category)));
				vp.description = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.description)));
				vp.lontitude = (cursor.getDouble(cursor.getColumnIndex(ViewPointCacheContent.lontitude)));
				vp.latitude = (cursor.getDouble(cursor.getColumnIndex(ViewPointCacheContent.latitude)));
				vp.POIPhoto.add(cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.POIPhoto)));
				vp.POIThumb.add(cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.POIThumb)));
				vp.address = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.address)));
				vp.Tel = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.Tel)));
				vp.BusinessHours = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.BusinessHours)));
				vp.Cost = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.Cost)));
				vp.TrafficInfo = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.TrafficInfo)));
				vp.TourLevel = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.TourLevel)));
				vp.dis = (float)(cursor.getDouble(cursor.getColumnIndex(ViewPointCacheContent.Distance)));
				vp.cartime = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.Cartime)));
				vp.walktime = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.Walktime)));
				vp.temp = (cursor.getInt(cursor.getColumnIndex(ViewPointCacheContent.Temp)));
				vp.ZipCode = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.ZipCode)));
				
				String tempWeather = cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.WeatherType));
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
			Log.e(TAG,"size is 0 or cursor null");
		}
		if(cursor != null)
			cursor.close();
		return datas;
	}
	
	/**
	 * Reads up to count rows from the start of the table, without any ordering clause.
	 */
	public ArrayList<ViewPoint> searchDbWithCount(int count) {
		ArrayList<ViewPoint> datas = new ArrayList<ViewPoint>();
		int i = 0;
		Cursor cursor=readdb.rawQuery("SELECT * FROM ViewPointCache"
				, null);
		try{
			// A count of zero or less takes the else branch and returns an empty list, even when
			// the table has rows.
			if (cursor!=null&&cursor.getCount()>0&&count>0){
				cursor.moveToFirst();
				do{
					// i is the number of rows already added, and the loop condition tests it after
					// each add.
					i++;
					ViewPoint vp = null;
					vp = new ViewPoint();
					vp.id = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.id)));
					vp.name = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.name)));
					vp.category = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.category)));
					vp.description = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.description)));
					vp.lontitude = (cursor.getDouble(cursor.getColumnIndex(ViewPointCacheContent.lontitude)));
					vp.latitude = (cursor.getDouble(cursor.getColumnIndex(ViewPointCacheContent.latitude)));
					vp.POIPhoto.add(cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.POIPhoto)));
					vp.POIThumb.add(cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.POIThumb)));
					vp.address = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.address)));
					vp.Tel = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.Tel)));
					vp.BusinessHours = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.BusinessHours)));
					vp.Cost = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.Cost)));
					vp.TrafficInfo = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.TrafficInfo)));
					vp.TourLevel = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.TourLevel)));
					vp.dis = (float)(cursor.getDouble(cursor.getColumnIndex(ViewPointCacheContent.Distance)));
					vp.cartime = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.Cartime)));
					vp.walktime = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.Walktime)));
					vp.temp = (cursor.getInt(cursor.getColumnIndex(ViewPointCacheContent.Temp)));
					vp.ZipCode = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.ZipCode)));
					String tempWeather = cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.WeatherType));
					if("Cloud".equals(tempWeather)){
						vp.weatherType = WeatherType.Cloud;
					}else if("Sunny".equals(tempWeather)){
						vp.weatherType = WeatherType.Sunny;
					}else if("Rainning".equals(tempWeather)){
						vp.weatherType = WeatherType.Raining;
					}else if("Typhoon".equals(tempWeather)){
						vp.weatherType = WeatherType.Typhoon;
					}
					// The loop stops as soon as i reaches count. With five rows and count 2, the
					// first pass adds row one (i=1) and continues, and the second adds row two
					// (i=2), so the test 2<2 ends the loop. moveToNext is evaluated before the i
					// check, so the cursor has advanced one extra row by then.
					datas.add(vp);
				}while(cursor.moveToNext() && i < count);
			}else{
				Log.e(TAG,"size is 0 or cursor null");
			}
		}catch(Exception e){
			
		}finally{
			if(cursor != null)
				cursor.close();
		}
		return datas;
	}

	/**
	 * Returns null when no row has this id. When several rows match, the scalar fields end with
	 * the values of the last row, and POIPhoto and POIThumb gain one entry per matching row.
	 */
	public ViewPoint searchDbWithId(String poiid) {
		// The object is allocated before the query, so a mapping exception still returns this
		// partly filled instance rather than null.
		ViewPoint vp = new ViewPoint();
		Cursor cursor=readdb.rawQuery("SELECT * FROM ViewPointCache WHERE "+ViewPointCacheContent.id+"=?"
				, new String[]{poiid});
		
		try{
			if (cursor!=null&&cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					vp.id = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.id)));
					vp.name = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.name)));
					vp.category = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.category)));
					vp.description = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.description)));
					vp.lontitude = (cursor.getDouble(cursor.getColumnIndex(ViewPointCacheContent.lontitude)));
					vp.latitude = (cursor.getDouble(cursor.getColumnIndex(ViewPointCacheContent.latitude)));
					vp.POIPhoto.add(cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.POIPhoto)));
					vp.POIThumb.add(cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.POIThumb)));
					vp.address = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.address)));
					vp.Tel = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.Tel)));
					vp.BusinessHours = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.BusinessHours)));
					vp.Cost = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.Cost)));
					vp.TrafficInfo = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.TrafficInfo)));
					vp.TourLevel = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.TourLevel)));
					vp.dis = (float)(cursor.getDouble(cursor.getColumnIndex(ViewPointCacheContent.Distance)));
					vp.cartime = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.Cartime)));
					vp.walktime = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.Walktime)));
					vp.temp = (cursor.getInt(cursor.getColumnIndex(ViewPointCacheContent.Temp)));
					vp.ZipCode = (cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.ZipCode)));
					String tempWeather = cursor.getString(cursor.getColumnIndex(ViewPointCacheContent.WeatherType));
					if("Cloud".equals(tempWeather)){
						vp.weatherType = WeatherType.Cloud;
					}else if("Sunny".equals(tempWeather)){
						vp.weatherType = WeatherType.Sunny;
					}else if("Rainning".equals(tempWeather)){
						vp.weatherType = WeatherType.Raining;
					}else if("Typhoon".equals(tempWeather)){
						vp.weatherType = WeatherType.Typhoon;
					}
				}while(cursor.moveToNext());
			}else{
				Log.e(TAG,"size is 0 or cursor null");
				// This return sits inside try, so the finally block below still closes the cursor
				// before null is returned.
				return null;
			}
		}catch(Exception e){
			
		}finally{
			if(cursor != null)
				cursor.close();
		}
		// Reached after a full read or after a caught exception; the two cases cannot be told
		// apart from the result.
		return vp;
	}
	
	/**
	 * Clears the whole table and reports whether the delete completed.
	 */
	public boolean deleteCache(){
		boolean flag = false;
		try{
			// A null where clause deletes every row. An empty table still counts as success, so
			// the method returns true.
			writedb.delete("ViewPointCache",
			null,null);
			flag = true;
		}catch(Exception e){
			
		}
		// flag stays false only when delete threw, because the catch block skips the assignment.
		return flag;
	}
}

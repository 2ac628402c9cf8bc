/*
 * Caches ViewPoint records in the ShoppingListCache SQLite table, using the write and read
 * database handles passed to DbUtil. writeToDb first asks searchDbWithId whether the id is already
 * stored, and inserts only when it is not. Each ViewPoint is flattened into one row: only the
 * first photo and the first thumbnail are kept, and the weather enum becomes a fixed string. Every
 * search method maps rows back with the same column-by-column code, so a new column must be added
 * to the insert and to each mapping loop alike. Rows are removed either one id at a time or all at
 * once.
 */
package dbhelper.dbutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.enums.WeatherType;

import dbhelper.dbconstent.ShoppingListCacheContent;

import java.util.ArrayList;

public class ShoppingListCacheDbUtil extends DbUtil {
	String TAG = ShoppingListCacheDbUtil.class.getName();
	public ShoppingListCacheDbUtil(Context context, SQLiteDatabase writedb,
			SQLiteDatabase readdb) {
		super(context, writedb, readdb);
	}



	@Override
	public void writeToDb(Object object){
		// Objects of any other type are ignored, and nothing is logged.
		if(object instanceof ViewPoint){
			ViewPoint vp = (ViewPoint)object;
			// This is the duplicate check. searchDbWithId returns null only when no row has this
			// id, so an existing id is logged and its row is left unchanged rather than updated.
			// The check also returns a non-null object if mapping fails partway, and that too
			// skips the insert.
			if(this.searchDbWithId(vp.id) == null){
				ContentValues values = new ContentValues();
				values.put(ShoppingListCacheContent.id, vp.id);
				values.put(ShoppingListCacheContent.name, vp.name);
				values.put(ShoppingListCacheContent.category, vp.category);
				values.put(ShoppingListCacheContent.description, vp.description);
				values.put(ShoppingListCacheContent.lontitude, vp.lontitude);
				values.put(ShoppingListCacheContent.latitude, vp.latitude);
				values.put(ShoppingListCacheContent.address, vp.address);
				values.put(ShoppingListCacheContent.Tel, vp.Tel);
				values.put(ShoppingListCacheContent.BusinessHours, vp.BusinessHours);
				values.put(ShoppingListCacheContent.TrafficInfo, vp.TrafficInfo);
				values.put(ShoppingListCacheContent.Cost, vp.Cost);
				values.put(ShoppingListCacheContent.TourLevel, vp.TourLevel);
				// Only the first photo URL is stored. An empty list stores an empty string, which
				// the readers load back as a one-element list holding that empty string.
				if(vp.POIPhoto.size()>0){
					values.put(ShoppingListCacheContent.POIPhoto, vp.POIPhoto.get(0));
				}else{
					values.put(ShoppingListCacheContent.POIPhoto, "");
				}
				if(vp.POIThumb.size()>0){
					values.put(ShoppingListCacheContent.POIThumb, vp.POIThumb.get(0));
				}else{
					values.put(ShoppingListCacheContent.POIThumb, "");
				}
				values.put(ShoppingListCacheContent.Distance, vp.dis);
				values.put(ShoppingListCacheContent.Cartime, vp.cartime);
				values.put(ShoppingListCacheContent.Walktime, vp.walktime);
				values.put(ShoppingListCacheContent.Temp, vp.temp);
				values.put(ShoppingListCacheContent.ZipCode, vp.ZipCode);
				// These strings must match the ones the readers compare against, including the
				// spelling Rainning for Raining. A weatherType outside these four cases puts no
				// WeatherType value into the row.
				switch(vp.weatherType){
				case Cloud :
					values.put(ShoppingListCacheContent.WeatherType, "Cloud");
					break;
				case Sunny :
					values.put(ShoppingListCacheContent.WeatherType, "Sunny");
					break;
				case Raining :
					values.put(ShoppingListCacheContent.WeatherType, "Rainning");
					break;
				case Typhoon :
					values.put(ShoppingListCacheContent.WeatherType, "Typhoon");
					break;
				}
				// insertOrThrow throws an SQLException when the insert fails. The plain insert
				// method would instead return -1.
				this.writedb.insertOrThrow("ShoppingListCache", null, values);
			}else{
				Log.e(TAG,"is have same item");
			}
			
		}
	}

	/**
	 * Does nothing; rows are removed through deleteToDbFromId or deleteCache.
	 */
	@Override
	public void deleteToDb(Object object){
	}

	/**
	 * Does nothing; inserts go through writeToDb.
	 */
	@Override
	public void insertToDb(Object object){
	}

	/**
	 * Always returns null whatever the query, so callers use the typed search methods below.
	 */
	@Override
	public <T> ArrayList<T> searchToDb(String Query) {
		return null;
	}

	/**
	 * Returns every row whose category equals the argument, in cursor order. No match gives an
	 * empty list, not null, and the matching case is logged.
	 */
	public ArrayList<ViewPoint> searchDbWithCategory(String category){
		ArrayList<ViewPoint> datas = new ArrayList<ViewPoint>();
		Cursor cursor;

			// The category is bound as a parameter, so any string matches literally. The cursor is
			// closed before this method returns.
			cursor = this.readdb.rawQuery("SELECT * FROM ShoppingListCache WHERE "+ShoppingListCacheContent.category+"=?" ,new String[]{category});

		// A new cursor sits before its first row, so moveToFirst is needed before the do-while.
		// The count check keeps the loop from reading from an empty result.
		if(cursor!=null&&cursor.getCount()>0){
			cursor.moveToFirst();
			do{
				ViewPoint vp = new ViewPoint();
				vp.id = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.id));
				vp.name = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.name));
				vp.category = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.category));
				vp.description = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.description));
				vp.lontitude = cursor.getDouble(cursor.getColumnIndex(ShoppingListCacheContent.lontitude));
				vp.latitude = cursor.getDouble(cursor.getColumnIndex(ShoppingListCacheContent.latitude));
				// Each row holds one photo and one thumbnail, so each list gains exactly one entry
				// per row, which may be an empty string.
				vp.POIPhoto.add(cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.POIPhoto)));
				vp.POIThumb.add(cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.POIThumb)));
				vp.address = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.address));
				vp.Tel = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.Tel));
				vp.BusinessHours = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.BusinessHours));
				vp.Cost = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.Cost));
				vp.TrafficInfo = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.TrafficInfo));
				vp.TourLevel = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.TourLevel));
				// Distance is read as a double and then narrowed to float.
				vp.dis = (float) cursor.getDouble(cursor.getColumnIndex(ShoppingListCacheContent.Distance));
				vp.cartime = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.Cartime));
				vp.walktime = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.Walktime));
				vp.temp = cursor.getInt(cursor.getColumnIndex(ShoppingListCacheContent.Temp));
				vp.ZipCode = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.ZipCode));
				String tempWeather = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.WeatherType));
				// Any other string leaves weatherType at whatever a new ViewPoint holds, so a row
				// written without a WeatherType value reads back that way too.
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
		if(cursor!=null) cursor.close();
		return datas;
	}
	
	/**
	 * Returns every cached row in cursor order; same mapping as searchDbWithCategory, and also
	 * closes the cursor before returning.
	 */
	public ArrayList<ViewPoint> searchDb(){
		ArrayList<ViewPoint> datas = new ArrayList<ViewPoint>();
		Cursor cursor;

			// There is no WHERE or ORDER BY clause, so every row is returned in whatever order
			// SQLite yields.
			cursor = this.readdb.rawQuery("SELECT * FROM ShoppingListCache" ,null);

		if(cursor!=null&&cursor.getCount()>0){
			cursor.moveToFirst();
			do{
				ViewPoint vp = new ViewPoint();
				vp.id = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.id));
				vp.name = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.name));
				vp.category = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.category));
				vp.description = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.description));
				vp.lontitude = cursor.getDouble(cursor.getColumnIndex(ShoppingListCacheContent.lontitude));
				vp.latitude = cursor.getDouble(cursor.getColumnIndex(ShoppingListCacheContent.latitude));
				vp.POIPhoto.add(cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.POIPhoto)));
				vp.POIThumb.add(cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.POIThumb)));
				vp.address = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.address));
				vp.Tel = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.Tel));
				vp.BusinessHours = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.BusinessHours));
				vp.Cost = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.Cost));
				vp.TrafficInfo = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.TrafficInfo));
				vp.TourLevel = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.TourLevel));
				vp.dis = (float) cursor.getDouble(cursor.getColumnIndex(ShoppingListCacheContent.Distance));
				vp.cartime = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.Cartime));
				vp.walktime = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.Walktime));
				vp.temp = cursor.getInt(cursor.getColumnIndex(ShoppingListCacheContent.Temp));
				vp.ZipCode = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.ZipCode));
				String tempWeather = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.WeatherType));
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
		if(cursor!=null) cursor.close();
		return datas;
	}
	
	/**
	 * The loop stops once dbcount reaches count, so up to count rows are returned: with count 3,
	 * rows are added at dbcount 1 to 3. A count of 0 or less returns no rows.
	 */
	public ArrayList<ViewPoint> searchDbWithCount(int count){
		ArrayList<ViewPoint> datas = new ArrayList<ViewPoint>();
		Cursor cursor;

			cursor = this.readdb.rawQuery("SELECT * FROM ShoppingListCache" ,null);
			int dbcount=0;
			try{
			// count>0 is tested before the loop because a do-while body runs once before its
			// condition is checked. Without this test, a count of 0 would still add the first row.
			if(cursor!=null&&cursor.getCount()>0&&count>0){
				cursor.moveToFirst();
				do{
					// dbcount is raised before the row is mapped, so it equals the number of rows
					// read, and the loop condition stops the loop once it reaches count.
					dbcount++;
					ViewPoint vp = new ViewPoint();
					vp.id = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.id));
					vp.name = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.name));
					vp.category = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.category));
					vp.description = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.description));
					vp.lontitude = cursor.getDouble(cursor.getColumnIndex(ShoppingListCacheContent.lontitude));
					vp.latitude = cursor.getDouble(cursor.getColumnIndex(ShoppingListCacheContent.latitude));
					vp.POIPhoto.add(cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.POIPhoto)));
					vp.POIThumb.add(cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.POIThumb)));
					vp.address = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.address));
					vp.Tel = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.Tel));
					vp.BusinessHours = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.BusinessHours));
					vp.Cost = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.Cost));
					vp.TrafficInfo = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.TrafficInfo));
					vp.TourLevel = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.TourLevel));
					vp.dis = (float) cursor.getDouble(cursor.getColumnIndex(ShoppingListCacheContent.Distance));
					vp.cartime = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.Cartime));
					vp.walktime = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.Walktime));
					vp.temp = cursor.getInt(cursor.getColumnIndex(ShoppingListCacheContent.Temp));
					vp.ZipCode = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.ZipCode));
					String tempWeather = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.WeatherType));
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
				}while(cursor.moveToNext()&&dbcount<count);
			}else{
				Log.e(TAG,"size is 0 or cursor null");
			}
			}catch (Exception e) {
				return datas;
			  }finally {
			    if(cursor !=null) cursor.close();
			  }
		return datas;
	}

	/**
	 * Returns null when no row has this id, and otherwise a ViewPoint filled from the matching
	 * rows. If several rows share the id, the scalar fields end with the last row's values, while
	 * POIPhoto and POIThumb gain one entry per row.
	 */
	public ViewPoint searchDbWithId(String id){
		// The object is created before the query so that the exception path below has something to
		// return.
		ViewPoint vp = new ViewPoint();
		Cursor cursor;
			
			cursor = this.readdb.rawQuery("SELECT * FROM ShoppingListCache WHERE "+ShoppingListCacheContent.id+"=?" ,new String[]{id});
		
		// On an exception the partly filled object is returned instead of null, so writeToDb
		// treats the id as already present.
		try{
		if(cursor!=null&&cursor.getCount()>0){
			cursor.moveToFirst();
			do{
				vp.id = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.id));
				vp.name = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.name));
				vp.category = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.category));
				vp.description = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.description));
				vp.lontitude = cursor.getDouble(cursor.getColumnIndex(ShoppingListCacheContent.lontitude));
				vp.latitude = cursor.getDouble(cursor.getColumnIndex(ShoppingListCacheContent.latitude));
				vp.POIPhoto.add(cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.POIPhoto)));
				vp.POIThumb.add(cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.POIThumb)));
				vp.address = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.address));
				vp.Tel = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.Tel));
				vp.BusinessHours = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.BusinessHours));
				vp.Cost = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.Cost));
				vp.TrafficInfo = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.TrafficInfo));
				vp.TourLevel = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.TourLevel));
				vp.dis = (float) cursor.getDouble(cursor.getColumnIndex(ShoppingListCacheContent.Distance));
				vp.cartime = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.Cartime));
				vp.walktime = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.Walktime));
				vp.temp = cursor.getInt(cursor.getColumnIndex(ShoppingListCacheContent.Temp));
				vp.ZipCode = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.ZipCode));
				String tempWeather = cursor.getString(cursor.getColumnIndex(ShoppingListCacheContent.WeatherType));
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
			// The finally block still runs and closes the cursor before this null reaches the
			// caller.
			return null;
		}
		}catch (Exception e) {
			return vp;
		  }finally {
		    if(cursor !=null) cursor.close();
		  }
		return vp;
	}
	
	/**
	 * Deletes every row with this id. An id with no row changes nothing.
	 */
	public void deleteToDbFromId(String id){
		this.writedb.delete("ShoppingListCache", ShoppingListCacheContent.id+" = ?", new String[]{id});
	}
	
	/**
	 * Clears the whole table. Returns false only if delete throws, and that exception is swallowed
	 * without logging.
	 */
	public boolean deleteCache(){
		boolean done = false;
        try{
            this.writedb.delete("ShoppingListCache", null, null);
            done=true;
        } catch(Exception e){
        }
		return done;
	}
}

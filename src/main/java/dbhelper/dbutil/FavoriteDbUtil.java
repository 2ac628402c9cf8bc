/*
 * Stores favourite scene ids in the FavoriteConstent table and reads favourites back as ViewPoint
 * objects by joining them with the ViewPoint table. writeToDb first calls checkExistWithId on the
 * read handle and only then inserts through the write handle, so each scene id is stored at most
 * once through this path. The two search methods share the same row-to-ViewPoint mapping and
 * differ only in the optional category filter. Both return an empty list, not null, when nothing
 * matches.
 */
package dbhelper.dbutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.enums.WeatherType;

import dbhelper.dbconstent.FavoriteConstent;
import dbhelper.dbconstent.ViewPointConstent;
import dbhelper.dbobject.FavoriteObject;

import java.util.ArrayList;

public class FavoriteDbUtil extends DbUtil {

	String TAG = "FavoriteDbUtil";
	public FavoriteDbUtil(Context context, SQLiteDatabase writedb,
			SQLiteDatabase readdb) {
		super(context, writedb, readdb);
	}

	@Override
	public void insertToDb(Object obj) {
	}

	@Override
	public void deleteToDb(Object obj) {
	}

	@Override
	public void writeToDb(Object obj) {
		// Any other argument type is ignored without error.
		if(obj instanceof FavoriteObject){
			FavoriteObject fo = (FavoriteObject)obj;
			// A repeated save of the same scene is logged below instead of adding a second row.
			boolean isExist = checkExistWithId(fo.sceneid);
			if(!isExist){
				ContentValues values = new ContentValues();
				values.put(FavoriteConstent.sceneid, fo.sceneid);
				
				writedb.insert("FavoriteConstent", null, values);
			}else{
				Log.e(TAG,"is Exist id : " + fo.sceneid);
			}
		}
	}

	@Override
	public <T> ArrayList<T> searchToDb(String Query) {
		return null;
	}
	
	public ArrayList<ViewPoint> searchDbToViewPoint(){
		ArrayList<ViewPoint> lists = new ArrayList<ViewPoint>();
		// The comma join keeps only favourites whose sceneid equals a ViewPoint id, so a favourite
		// with no matching scene produces no result row.
		Cursor cursor = readdb.rawQuery("SELECT * FROM FavoriteConstent, ViewPoint"  
				+ " WHERE ViewPoint." + ViewPointConstent.id + " = FavoriteConstent." + FavoriteConstent.sceneid, null);
		
		if(cursor != null){
			// The count check is needed because the do-while body reads a row before any move is
			// tested, which would fail on an empty cursor.
			if(cursor.getCount() > 0){
				cursor.moveToFirst();
				do{
					ViewPoint vp = new ViewPoint();
					vp.id = cursor.getString(cursor.getColumnIndex(ViewPointConstent.id));
					vp.name = cursor.getString(cursor.getColumnIndex(ViewPointConstent.name)); 
					vp.category = cursor.getString(cursor.getColumnIndex(ViewPointConstent.category));
					vp.description = cursor.getString(cursor.getColumnIndex(ViewPointConstent.description));
					vp.lontitude = cursor.getDouble(cursor.getColumnIndex(ViewPointConstent.lontitude));
					vp.latitude = cursor.getDouble(cursor.getColumnIndex(ViewPointConstent.latitude));
					
					// Each row adds one entry to each photo list, so every ViewPoint built here
					// has a single photo and a single thumbnail.
					vp.POIPhoto.add(cursor.getString(cursor.getColumnIndex(ViewPointConstent.POIPhoto)));
					vp.POIThumb.add(cursor.getString(cursor.getColumnIndex(ViewPointConstent.POIThumb)));
					
					vp.address = cursor.getString(cursor.getColumnIndex(ViewPointConstent.address));
					vp.Tel = cursor.getString(cursor.getColumnIndex(ViewPointConstent.Tel));
					vp.Cost = cursor.getString(cursor.getColumnIndex(ViewPointConstent.Cost));
					
					vp.BusinessHours = cursor.getString(cursor.getColumnIndex(ViewPointConstent.BusinessHours));
					vp.TrafficInfo = cursor.getString(cursor.getColumnIndex(ViewPointConstent.TrafficInfo));
					vp.TourLevel = cursor.getString(cursor.getColumnIndex(ViewPointConstent.TourLevel));
					
					// The distance is read as a double and narrowed to float for the dis field.
					vp.dis = (float)cursor.getDouble(cursor.getColumnIndex(ViewPointConstent.Distance));
					vp.cartime = cursor.getString(cursor.getColumnIndex(ViewPointConstent.Cartime));
					vp.walktime = cursor.getString(cursor.getColumnIndex(ViewPointConstent.Walktime));
					
					vp.temp = cursor.getInt(cursor.getColumnIndex(ViewPointConstent.Temp));
					
					vp.ZipCode = cursor.getString(cursor.getColumnIndex(ViewPointConstent.ZipCode));
					
					String tempWeather = cursor.getString(cursor.getColumnIndex(ViewPointConstent.WeatherType));

					// Only these four stored strings are mapped; any other value, including null,
					// leaves weatherType unassigned on the new object.
					if("Cloud".equals(tempWeather)){
						vp.weatherType = WeatherType.Cloud;
					}else if("Sunny".equals(tempWeather)){
						vp.weatherType = WeatherType.Sunny;
					}else if("Rainning".equals(tempWeather)){
						vp.weatherType = WeatherType.Raining;
					}else if("Typhoon".equals(tempWeather)){
						vp.weatherType = WeatherType.Typhoon;
					}
						
					lists.add(vp);
					
				}while(cursor.moveToNext());
			}
			// Closing happens after the count check, so the cursor is also released when there are
			// no rows.
			cursor.close();
		}
		return lists;
	}
	
	public ArrayList<ViewPoint> searchDbWithCategoryToViewPoint(String category){
		ArrayList<ViewPoint> lists = new ArrayList<ViewPoint>();
		// The category is passed as a bound argument rather than concatenated; the category column
		// is left unqualified by table name.
		Cursor cursor = readdb.rawQuery("SELECT * FROM FavoriteConstent, ViewPoint"  
				+ " WHERE ViewPoint." + ViewPointConstent.id + " = FavoriteConstent." + FavoriteConstent.sceneid + " AND " 
				+ ViewPointConstent.category + " = ? ", new String []{category});
		
		if(cursor != null){
			if(cursor.getCount() > 0){
				cursor.moveToFirst();
				do{
					ViewPoint vp = new ViewPoint();
					vp.id = cursor.getString(cursor.getColumnIndex(ViewPointConstent.id));
					vp.name = cursor.getString(cursor.getColumnIndex(ViewPointConstent.name)); 
					vp.category = cursor.getString(cursor.getColumnIndex(ViewPointConstent.category));
					vp.description = cursor.getString(cursor.getColumnIndex(ViewPointConstent.description));
					vp.lontitude = cursor.getDouble(cursor.getColumnIndex(ViewPointConstent.lontitude));
					vp.latitude = cursor.getDouble(cursor.getColumnIndex(ViewPointConstent.latitude));
					
					vp.POIPhoto.add(cursor.getString(cursor.getColumnIndex(ViewPointConstent.POIPhoto)));
					vp.POIThumb.add(cursor.getString(cursor.getColumnIndex(ViewPointConstent.POIThumb)));
					
					vp.address = cursor.getString(cursor.getColumnIndex(ViewPointConstent.address));
					vp.Tel = cursor.getString(cursor.getColumnIndex(ViewPointConstent.Tel));
					vp.Cost = cursor.getString(cursor.getColumnIndex(ViewPointConstent.Cost));
					vp.BusinessHours = cursor.getString(cursor.getColumnIndex(ViewPointConstent.BusinessHours));
					vp.TrafficInfo = cursor.getString(cursor.getColumnIndex(ViewPointConstent.TrafficInfo));
					vp.TourLevel = cursor.getString(cursor.getColumnIndex(ViewPointConstent.TourLevel));
					
					
					vp.dis = (float)cursor.getDouble(cursor.getColumnIndex(ViewPointConstent.Distance));
					vp.cartime = cursor.getString(cursor.getColumnIndex(ViewPointConstent.Cartime));
					vp.walktime = cursor.getString(cursor.getColumnIndex(ViewPointConstent.Walktime));
					
					vp.temp = cursor.getInt(cursor.getColumnIndex(ViewPointConstent.Temp));
					
					vp.ZipCode = cursor.getString(cursor.getColumnIndex(ViewPointConstent.ZipCode));
					
					
					
					String tempWeather = cursor.getString(cursor.getColumnIndex(ViewPointConstent.WeatherType));
					
					if("Cloud".equals(tempWeather)){
						vp.weatherType = WeatherType.Cloud;
					}else if("Sunny".equals(tempWeather)){
						vp.weatherType = WeatherType.Sunny;
					}else if("Rainning".equals(tempWeather)){
						vp.weatherType = WeatherType.Raining;
					}else if("Typhoon".equals(tempWeather)){
						vp.weatherType = WeatherType.Typhoon;
					}
						
					lists.add(vp);
					
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		return lists;
	}
	
	
	/**
	 * Removes every favourite row with this scene id; an id that is not stored simply deletes
	 * nothing.
	 */
	public void deleteFromDbWithId(String sceneid){
		writedb.delete("FavoriteConstent", FavoriteConstent.sceneid +"= ?", new String[]{sceneid});
	}
	
	/**
	 * Uses the read handle, so writeToDb can check for a duplicate before it writes through the
	 * other handle.
	 */
	public boolean checkExistWithId(String sceneid){
		boolean isExist = false;
		
		Cursor cursor = readdb.rawQuery("SELECT * FROM FavoriteConstent WHERE " + FavoriteConstent.sceneid + " = ?" , new String []{sceneid});
		// The result depends only on the row count; the cursor is closed once it is counted.
		if(cursor != null){
			isExist = cursor.getCount() > 0;
			cursor.close();
		}
		return isExist;
	}
	
}

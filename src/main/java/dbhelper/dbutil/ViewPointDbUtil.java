/*
 * Stores ViewPoint objects as rows of the SQLite table ViewPoint and rebuilds them from rows,
 * writing through writedb and reading through readdb, both given to the DbUtil constructor.
 * writeToDb first calls searchDbWithId and skips any id already stored. The three search methods
 * share one column-to-field mapping and one text form of the weather type, so a column change must
 * be made in writeToDb and in all three readers. Only the first photo and the first thumbnail of a
 * ViewPoint are kept in its row.
 */
package dbhelper.dbutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.enums.WeatherType;

import dbhelper.dbconstent.ViewPointConstent;

import java.util.ArrayList;

public class ViewPointDbUtil extends DbUtil {
	
	/**
	 * Log tag used by the error messages in writeToDb and the search methods.
	 */
	public String TAG = "ViewPointDbUtil";
	
	public ViewPointDbUtil(Context context, SQLiteDatabase writedb,
			SQLiteDatabase readdb) {
		super(context, writedb, readdb);
	}

	/**
	 * Inserts one row per ViewPoint; any other object is ignored without a log. A ViewPoint whose
	 * id is already stored is logged and skipped, leaving the old row as it was, so to replace a
	 * row call deleteToDbFromId first.
	 */
	@Override
	public void writeToDb(Object object) {
		//object will be ViewPoint
		if (!(object instanceof ViewPoint))
			return;
		
		ViewPoint vp = (ViewPoint) object;
		// searchDbWithId returns null only when no row has this id, so a non-null result means the
		// id is taken.
		if (searchDbWithId(vp.id) != null) {
			Log.e(TAG,"is have same item");
			return;
		}
		
		//write to db
		ContentValues values = new ContentValues();
		values.put(ViewPointConstent.id, vp.id);						//PK
		values.put(ViewPointConstent.name, vp.name);					//景點名稱
		values.put(ViewPointConstent.category, vp.category);			//景點分類
		values.put(ViewPointConstent.description, vp.description);		//景點敘述
		values.put(ViewPointConstent.lontitude, vp.lontitude);			//景點經度
		values.put(ViewPointConstent.latitude, vp.latitude);			//景點緯度
		values.put(ViewPointConstent.address, vp.address);				//景點地址
		
		values.put(ViewPointConstent.Tel, vp.Tel);						//景點電話
		values.put(ViewPointConstent.BusinessHours, vp.BusinessHours);	//營業時間
		values.put(ViewPointConstent.TrafficInfo, vp.TrafficInfo);		//交通資訊
		values.put(ViewPointConstent.Cost, vp.Cost);					//票價
		values.put(ViewPointConstent.TourLevel, vp.TourLevel);			//適合對象
		// Only element 0 is stored and an empty list is stored as "". On reading, the search
		// methods add that one value to the list, so three photos come back as a list of one, and
		// an empty list comes back as a list holding "".
		if (vp.POIPhoto.size() > 0)										//景點照片
			values.put(ViewPointConstent.POIPhoto, vp.POIPhoto.get(0));
		else
			values.put(ViewPointConstent.POIPhoto, "");
		
		if (vp.POIThumb.size() > 0)										//景點縮圖
			values.put(ViewPointConstent.POIThumb, vp.POIThumb.get(0));
		else
			values.put(ViewPointConstent.POIThumb, "");
		
		
		//requested parameter
		values.put(ViewPointConstent.Distance, vp.dis);					//距離
		values.put(ViewPointConstent.Cartime, vp.cartime);				//開車花費時間
		values.put(ViewPointConstent.Walktime, vp.walktime);			//步行花費時間
		values.put(ViewPointConstent.Temp, vp.temp);					//溫度
		values.put(ViewPointConstent.ZipCode, vp.ZipCode);				//郵遞區號
		
		// The weather is stored as text and the Raining constant is written as "Rainning", the
		// same spelling the readers match, so both sides must change together. A null weatherType
		// makes this switch throw NullPointerException, and a constant with no case here leaves
		// the column unset.
		switch(vp.weatherType) {
		case Cloud:
			values.put(ViewPointConstent.WeatherType, "Cloud");			//天氣
			break;
		case Sunny:
			values.put(ViewPointConstent.WeatherType, "Sunny");			//天氣
			break;
		case Raining:
			values.put(ViewPointConstent.WeatherType, "Rainning");		//天氣
			break;
		case Typhoon:
			values.put(ViewPointConstent.WeatherType, "Typhoon");		//天氣
			break;
		}
		
		// insertOrThrow throws SQLException when the insert fails, for example on a constraint,
		// instead of returning -1 as insert does.
		writedb.insertOrThrow("ViewPoint", null, values);
	}

	@Override
	public void deleteToDb(Object object) {

	}

	@Override
	public void insertToDb(Object object) {

	}

	@Override
	public <T> ArrayList<T> searchToDb(String Query) {
		return null;
	}

	/**
	 * Returns every row whose category equals the argument exactly; with no match the result is an
	 * empty list, not null.
	 */
	public ArrayList<ViewPoint> searchDbWithCategory(String category) {
		ArrayList<ViewPoint> datas = new ArrayList<ViewPoint>();
		// The category is bound to the ? placeholder rather than joined into the SQL text, so
		// quotes in it are safe for the query.
		Cursor cursor = readdb.rawQuery("SELECT * FROM ViewPoint WHERE " + ViewPointConstent.category + "=?", new String[] {category});
		
		// The do-while reads a row before it tests moveToNext, so the count check keeps it away
		// from an empty cursor.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				ViewPoint vp = new ViewPoint();
				vp.id = cursor.getString(cursor.getColumnIndex(ViewPointConstent.id));					//PK
				vp.name = cursor.getString(cursor.getColumnIndex(ViewPointConstent.name));				//景點名稱
				vp.category = cursor.getString(cursor.getColumnIndex(ViewPointConstent.category));		//景點分類
				vp.description = cursor.getString(cursor.getColumnIndex(ViewPointConstent.description));	//景點敘述
				vp.lontitude = cursor.getDouble(cursor.getColumnIndex(ViewPointConstent.lontitude));		//景點經度
				vp.latitude = cursor.getDouble(cursor.getColumnIndex(ViewPointConstent.latitude));		//景點緯度
				// Each new ViewPoint gets exactly one photo and one thumbnail entry from its row,
				// added to the lists the ViewPoint already holds.
				vp.POIPhoto.add(cursor.getString(cursor.getColumnIndex(ViewPointConstent.POIPhoto)));	//景點照片
				vp.POIThumb.add(cursor.getString(cursor.getColumnIndex(ViewPointConstent.POIThumb)));	//景點縮圖
				vp.address = cursor.getString(cursor.getColumnIndex(ViewPointConstent.address));		//景點地址
				vp.Tel = cursor.getString(cursor.getColumnIndex(ViewPointConstent.Tel));					//景點電話
				vp.BusinessHours = cursor.getString(cursor.getColumnIndex(ViewPointConstent.BusinessHours));//營業時間
				vp.Cost = cursor.getString(cursor.getColumnIndex(ViewPointConstent.Cost));				//票價
				vp.TrafficInfo = cursor.getString(cursor.getColumnIndex(ViewPointConstent.TrafficInfo));	//交通資訊
				vp.TourLevel = cursor.getString(cursor.getColumnIndex(ViewPointConstent.TourLevel));		//適合對象
				
				
				//requested parameter
				vp.dis = (float) cursor.getDouble(cursor.getColumnIndex(ViewPointConstent.Distance));		//距離
				vp.cartime = cursor.getString(cursor.getColumnIndex(ViewPointConstent.Cartime));			//開車花費時間
				vp.walktime = cursor.getString(cursor.getColumnIndex(ViewPointConstent.Walktime));			//步行花費時間
				vp.temp = cursor.getInt(cursor.getColumnIndex(ViewPointConstent.Temp));					//溫度
				vp.ZipCode = cursor.getString(cursor.getColumnIndex(ViewPointConstent.ZipCode));			//郵遞區號
				
				// Text matching none of the four names, including a null column, leaves
				// weatherType at the value a new ViewPoint starts with.
				String tempWeather = cursor.getString(cursor.getColumnIndex(ViewPointConstent.WeatherType));
				if ("Cloud".equals(tempWeather))
					vp.weatherType = WeatherType.Cloud;
				else if ("Sunny".equals(tempWeather))
					vp.weatherType = WeatherType.Sunny;
				else if ("Rainning".equals(tempWeather))
					vp.weatherType = WeatherType.Raining;
				else if ("Typhoon".equals(tempWeather))
					vp.weatherType = WeatherType.Typhoon;
				
				datas.add(vp);
			} while(cursor.moveToNext());
		} else {
			Log.e(TAG, "size is 0 or cursor null");
		}
		
		// Closed after both the loop and the empty case, so the cursor is released on every path
		// that returns normally.
		if (cursor != null)
			cursor.close();
		return datas;
	}
	
	/**
	 * Same mapping as searchDbWithCategory but over the whole table; with no ORDER BY the rows
	 * come in whatever order SQLite returns them.
	 */
	public ArrayList<ViewPoint> searchDb() {
		ArrayList<ViewPoint> datas = new ArrayList<ViewPoint>();
		
		Cursor cursor = readdb.rawQuery("SELECT * FROM ViewPoint", null);
		
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				ViewPoint vp = new ViewPoint();
				vp.id = cursor.getString(cursor.getColumnIndex(ViewPointConstent.id));					//PK
				vp.name = cursor.getString(cursor.getColumnIndex(ViewPointConstent.name));				//景點名稱
				vp.category = cursor.getString(cursor.getColumnIndex(ViewPointConstent.category));		//景點分類
				vp.description = cursor.getString(cursor.getColumnIndex(ViewPointConstent.description));	//景點敘述
				vp.lontitude = cursor.getDouble(cursor.getColumnIndex(ViewPointConstent.lontitude));		//景點經度
				vp.latitude = cursor.getDouble(cursor.getColumnIndex(ViewPointConstent.latitude));		//景點緯度
				vp.POIPhoto.add(cursor.getString(cursor.getColumnIndex(ViewPointConstent.POIPhoto)));	//景點照片
				vp.POIThumb.add(cursor.getString(cursor.getColumnIndex(ViewPointConstent.POIThumb)));	//景點縮圖
				vp.address = cursor.getString(cursor.getColumnIndex(ViewPointConstent.address));		//景點地址
				vp.Tel = cursor.getString(cursor.getColumnIndex(ViewPointConstent.Tel));					//景點電話
				vp.BusinessHours = cursor.getString(cursor.getColumnIndex(ViewPointConstent.BusinessHours));//營業時間
				vp.Cost = cursor.getString(cursor.getColumnIndex(ViewPointConstent.Cost));				//票價
				vp.TrafficInfo = cursor.getString(cursor.getColumnIndex(ViewPointConstent.TrafficInfo));	//交通資訊
				vp.TourLevel = cursor.getString(cursor.getColumnIndex(ViewPointConstent.TourLevel));		//適合對象
				
				
				//requested parameter
				vp.dis = (float) cursor.getDouble(cursor.getColumnIndex(ViewPointConstent.Distance));		//距離
				vp.cartime = cursor.getString(cursor.getColumnIndex(ViewPointConstent.Cartime));			//開車花費時間
				vp.walktime = cursor.getString(cursor.getColumnIndex(ViewPointConstent.Walktime));			//步行花費時間
				vp.temp = cursor.getInt(cursor.getColumnIndex(ViewPointConstent.Temp));					//溫度
				vp.ZipCode = cursor.getString(cursor.getColumnIndex(ViewPointConstent.ZipCode));			//郵遞區號
				
				String tempWeather = cursor.getString(cursor.getColumnIndex(ViewPointConstent.WeatherType));
				if ("Cloud".equals(tempWeather))
					vp.weatherType = WeatherType.Cloud;
				else if ("Sunny".equals(tempWeather))
					vp.weatherType = WeatherType.Sunny;
				else if ("Rainning".equals(tempWeather))
					vp.weatherType = WeatherType.Raining;
				else if ("Typhoon".equals(tempWeather))
					vp.weatherType = WeatherType.Typhoon;
				
				datas.add(vp);
			} while(cursor.moveToNext());
		} else {
			Log.e(TAG, "size is 0 or cursor null");
		}
		
		if (cursor != null)
			cursor.close();
		return datas;
	}

	/**
	 * Returns null when no row matches, which writeToDb uses as its duplicate check, and otherwise
	 * one filled ViewPoint.
	 */
	public ViewPoint searchDbWithId(String id) {
		// One object is reused by the loop: if several rows had this id, the scalar fields would
		// end up from the last row while POIPhoto and POIThumb would gain one entry per row.
		ViewPoint data = new ViewPoint();
		Cursor cursor = readdb.rawQuery("SELECT * FROM ViewPoint WHERE " + ViewPointConstent.id + "=?", new String[] {id});
		
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				data.id = cursor.getString(cursor.getColumnIndex(ViewPointConstent.id));						//PK
				data.name = cursor.getString(cursor.getColumnIndex(ViewPointConstent.name));					//景點名稱
				data.category = cursor.getString(cursor.getColumnIndex(ViewPointConstent.category));			//景點分類
				data.description = cursor.getString(cursor.getColumnIndex(ViewPointConstent.description));		//景點敘述
				data.lontitude = cursor.getDouble(cursor.getColumnIndex(ViewPointConstent.lontitude));			//景點經度
				data.latitude = cursor.getDouble(cursor.getColumnIndex(ViewPointConstent.latitude));			//景點緯度
				data.POIPhoto.add(cursor.getString(cursor.getColumnIndex(ViewPointConstent.POIPhoto)));			//景點照片
				data.POIThumb.add(cursor.getString(cursor.getColumnIndex(ViewPointConstent.POIThumb)));			//景點縮圖
				data.address = cursor.getString(cursor.getColumnIndex(ViewPointConstent.address));			//景點地址
				data.Tel = cursor.getString(cursor.getColumnIndex(ViewPointConstent.Tel));					//景點電話
				data.BusinessHours = cursor.getString(cursor.getColumnIndex(ViewPointConstent.BusinessHours));//營業時間
				data.Cost = cursor.getString(cursor.getColumnIndex(ViewPointConstent.Cost));				//票價
				data.TrafficInfo = cursor.getString(cursor.getColumnIndex(ViewPointConstent.TrafficInfo));	//交通資訊
				data.TourLevel = cursor.getString(cursor.getColumnIndex(ViewPointConstent.TourLevel));		//適合對象
				
				
				//requested parameter
				data.dis = (float) cursor.getDouble(cursor.getColumnIndex(ViewPointConstent.Distance));		//距離
				data.cartime = cursor.getString(cursor.getColumnIndex(ViewPointConstent.Cartime));			//開車花費時間
				data.walktime = cursor.getString(cursor.getColumnIndex(ViewPointConstent.Walktime));			//步行花費時間
				data.temp = cursor.getInt(cursor.getColumnIndex(ViewPointConstent.Temp));					//溫度
				data.ZipCode = cursor.getString(cursor.getColumnIndex(ViewPointConstent.ZipCode));			//郵遞區號
				
				String tempWeather = cursor.getString(cursor.getColumnIndex(ViewPointConstent.WeatherType));
				if ("Cloud".equals(tempWeather))
					data.weatherType = WeatherType.Cloud;
				else if ("Sunny".equals(tempWeather))
					data.weatherType = WeatherType.Sunny;
				else if ("Rainning".equals(tempWeather))
					data.weatherType = WeatherType.Raining;
				else if ("Typhoon".equals(tempWeather))
					data.weatherType = WeatherType.Typhoon;
			} while(cursor.moveToNext());
			// Both branches close the cursor themselves, because the empty branch returns early.
			cursor.close();
		} else {
			Log.e(TAG, "size is 0 or cursor null");
			if (cursor != null)
				cursor.close();
			return null;
		}
		
		return data;
	}

	/**
	 * Deletes the row with this id; an id with no row deletes nothing and raises no error.
	 */
	public void deleteToDbFromId(String id) {
		writedb.delete("ViewPoint", ViewPointConstent.id + " = ?", new String[] { id });
	}
}

/*
 * Caches place records (ViewPoint) in the GiftListCache table and rebuilds them from it. writeToDb
 * inserts a record only when searchDbWithId finds no row with that id, so ids stay unique for rows
 * added this way. Four readers share one row-to-object mapping: all rows, the rows of one
 * category, the first count rows, or the single row for an id. Weather is stored as text and
 * mapped back by exact string match, so the words written in writeToDb and the words tested in the
 * readers must stay identical. deleteToDbFromId removes the rows for one id, and deleteCache
 * removes every row.
 */
package dbhelper.dbutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.enums.WeatherType;

import dbhelper.dbconstent.GiftListCacheContent;

import java.util.ArrayList;

public class GiftListCacheDbUtil extends DbUtil {
	/**
	 * Log tag for this class, taken from its fully qualified name.
	 */
	String TAG = GiftListCacheDbUtil.class.getName();

	/**
	 * Writes in this class go through writedb and queries through readdb, both reached after this
	 * constructor hands them to DbUtil.
	 */
	public GiftListCacheDbUtil(Context context, SQLiteDatabase writedb,
			SQLiteDatabase readdb) {
		super(context, writedb, readdb);
	}

	/**
	 * Objects that are not ViewPoint are ignored. The id lookup runs first, so an id that is
	 * already cached is logged and skipped instead of being inserted a second time. insertOrThrow
	 * throws if SQLite rejects the row.
	 */
	@Override
	public void writeToDb(Object object) {
		if (object instanceof ViewPoint) {
			ViewPoint vp = ((ViewPoint)object);
			ViewPoint cacheVp = searchDbWithId(vp.id);
			if (cacheVp==null) {
				ContentValues values = new ContentValues();
				values.put(GiftListCacheContent.id, vp.id);
				values.put(GiftListCacheContent.name, vp.name);
				values.put(GiftListCacheContent.category, vp.category);
				values.put(GiftListCacheContent.description, vp.description);
				values.put(GiftListCacheContent.lontitude, vp.lontitude);
				values.put(GiftListCacheContent.latitude, vp.latitude);
				values.put(GiftListCacheContent.address, vp.address);
				values.put(GiftListCacheContent.Tel, vp.Tel);
				values.put(GiftListCacheContent.BusinessHours, vp.BusinessHours);
				values.put(GiftListCacheContent.TrafficInfo, vp.TrafficInfo);
				values.put(GiftListCacheContent.Cost, vp.Cost);
				values.put(GiftListCacheContent.TourLevel, vp.TourLevel);

				// only the first photo and thumbnail are cached
				if (vp.POIPhoto.size() > 0) {
					values.put(GiftListCacheContent.POIPhoto, vp.POIPhoto.get(0));
				} else {
					values.put(GiftListCacheContent.POIPhoto, "");
				}
				if (vp.POIThumb.size() > 0) {
					values.put(GiftListCacheContent.POIThumb, vp.POIThumb.get(0));
				} else {
					values.put(GiftListCacheContent.POIThumb, "");
				}

				// dis is a float; the readers fetch it with getDouble and cast it back to float.
				values.put(GiftListCacheContent.Distance, vp.dis);
				values.put(GiftListCacheContent.Cartime, vp.cartime);
				values.put(GiftListCacheContent.Walktime, vp.walktime);
				values.put(GiftListCacheContent.Temp, vp.temp);
				values.put(GiftListCacheContent.ZipCode, vp.ZipCode);
				// A weather type outside these four cases puts nothing in values for the
				// WeatherType column, so this insert does not set that column.
				switch (vp.weatherType) {
				case Cloud:
					values.put(GiftListCacheContent.WeatherType, "Cloud");
					break;

				case Sunny:
					values.put(GiftListCacheContent.WeatherType, "Sunny");
					break;

				case Raining:
					// The readers compare against this exact spelling to map the text back to
					// Raining, so both sides must change together.
					values.put(GiftListCacheContent.WeatherType, "Rainning");
					break;

				case Typhoon:
					values.put(GiftListCacheContent.WeatherType, "Typhoon");
					break;

				default:
					break;
				}
				writedb.insertOrThrow("GiftListCache", null,
						values);
			}else{
				Log.e(TAG, "is have same item");
			}
		}
	}

	/**
	 * Does nothing; rows are removed through deleteToDbFromId or deleteCache.
	 */
	@Override
	public void deleteToDb(Object object) {

	}

	/**
	 * Does nothing; rows are added through writeToDb.
	 */
	@Override
	public void insertToDb(Object object) {

	}

	/**
	 * Does nothing and returns null; the typed search methods below do the querying.
	 */
	@Override
	public <T> ArrayList<T> searchToDb(String Query) {
		return null;
	}

	/**
	 * Returns one ViewPoint per row whose category equals the argument, in table order, or an
	 * empty list when nothing matches. The category is bound as a query argument and not
	 * concatenated into the SQL.
	 */
	public ArrayList<ViewPoint> searchDbWithCategory(String category) {
		ArrayList<ViewPoint> datas = new ArrayList<ViewPoint>();
		Cursor cursor;
		cursor = readdb.rawQuery("SELECT * FROM GiftListCache"
				+ " WHERE " + GiftListCacheContent.category + "=?",
				new String[] { category });
		// The cursor is closed once the rows are read.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				// A fresh ViewPoint is built for each row, so the records in the list share no
				// field values.
				ViewPoint vp = new ViewPoint();
				vp.id = cursor.getString(cursor.getColumnIndex(GiftListCacheContent.id));
				vp.name = cursor.getString(cursor.getColumnIndex(GiftListCacheContent.name));
				vp.category = cursor.getString(cursor
						.getColumnIndex(GiftListCacheContent.category));
				vp.description = cursor.getString(cursor
						.getColumnIndex(GiftListCacheContent.description));
				vp.lontitude = cursor.getDouble(cursor
						.getColumnIndex(GiftListCacheContent.lontitude));
				vp.latitude = cursor.getDouble(cursor
						.getColumnIndex(GiftListCacheContent.latitude));
				// Each photo list gets exactly one entry per row, the single cached value. When
				// the original list was empty, that entry is the empty placeholder, so the record
				// comes back with a list of size one.
				vp.POIPhoto.add(cursor.getString(cursor
						.getColumnIndex(GiftListCacheContent.POIPhoto)));
				vp.POIThumb.add(cursor.getString(cursor
						.getColumnIndex(GiftListCacheContent.POIThumb)));
				vp.address = cursor.getString(cursor
						.getColumnIndex(GiftListCacheContent.address));
				vp.Tel = cursor.getString(cursor.getColumnIndex(GiftListCacheContent.Tel));
				vp.BusinessHours = cursor.getString(cursor
						.getColumnIndex(GiftListCacheContent.BusinessHours));
				vp.Cost = cursor.getString(cursor.getColumnIndex(GiftListCacheContent.Cost));
				vp.TrafficInfo = cursor.getString(cursor
						.getColumnIndex(GiftListCacheContent.TrafficInfo));
				vp.TourLevel = cursor.getString(cursor
						.getColumnIndex(GiftListCacheContent.TourLevel));
				// writeToDb stored a float; it is read here as a double and narrowed back.
				vp.dis = (float) cursor.getDouble(cursor
						.getColumnIndex(GiftListCacheContent.Distance));
				vp.cartime = cursor.getString(cursor
						.getColumnIndex(GiftListCacheContent.Cartime));
				vp.walktime = cursor.getString(cursor
						.getColumnIndex(GiftListCacheContent.Walktime));
				vp.temp = cursor.getInt(cursor.getColumnIndex(GiftListCacheContent.Temp));
				vp.ZipCode = cursor.getString(cursor
						.getColumnIndex(GiftListCacheContent.ZipCode));

				// Text that matches none of the four words leaves weatherType as the new ViewPoint
				// had it.
				String tempWeather = cursor.getString(cursor
						.getColumnIndex(GiftListCacheContent.WeatherType));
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
	 * Uses the same mapping as searchDbWithCategory over every row of the table, and returns an
	 * empty list when the table is empty.
	 */
	public ArrayList<ViewPoint> searchDb() {
		ArrayList<ViewPoint> datas = new ArrayList<ViewPoint>();
		Cursor cursor;
		cursor = readdb.rawQuery("SELECT * FROM GiftListCache", null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				ViewPoint vp = new ViewPoint();
				vp.id = cursor.getString(cursor.getColumnIndex(GiftListCacheContent.id));
				vp.name = cursor.getString(cursor.getColumnIndex(GiftListCacheContent.name));
				vp.category = cursor.getString(cursor
						.getColumnIndex(GiftListCacheContent.category));
				vp.description = cursor.getString(cursor
						.getColumnIndex(GiftListCacheContent.description));
				vp.lontitude = cursor.getDouble(cursor
						.getColumnIndex(GiftListCacheContent.lontitude));
				vp.latitude = cursor.getDouble(cursor
						.getColumnIndex(GiftListCacheContent.latitude));
				vp.POIPhoto.add(cursor.getString(cursor
						.getColumnIndex(GiftListCacheContent.POIPhoto)));
				vp.POIThumb.add(cursor.getString(cursor
						.getColumnIndex(GiftListCacheContent.POIThumb)));
				vp.address = cursor.getString(cursor
						.getColumnIndex(GiftListCacheContent.address));
				vp.Tel = cursor.getString(cursor.getColumnIndex(GiftListCacheContent.Tel));
				vp.BusinessHours = cursor.getString(cursor
						.getColumnIndex(GiftListCacheContent.BusinessHours));
				vp.Cost = cursor.getString(cursor.getColumnIndex(GiftListCacheContent.Cost));
				vp.TrafficInfo = cursor.getString(cursor
						.getColumnIndex(GiftListCacheContent.TrafficInfo));
				vp.TourLevel = cursor.getString(cursor
						.getColumnIndex(GiftListCacheContent.TourLevel));
				vp.dis = (float) cursor.getDouble(cursor
						.getColumnIndex(GiftListCacheContent.Distance));
				vp.cartime = cursor.getString(cursor
						.getColumnIndex(GiftListCacheContent.Cartime));
				vp.walktime = cursor.getString(cursor
						.getColumnIndex(GiftListCacheContent.Walktime));
				vp.temp = cursor.getInt(cursor.getColumnIndex(GiftListCacheContent.Temp));
				vp.ZipCode = cursor.getString(cursor
						.getColumnIndex(GiftListCacheContent.ZipCode));
				String tempWeather = cursor.getString(cursor
						.getColumnIndex(GiftListCacheContent.WeatherType));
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
	 * Returns up to count rows in table order; a count of 0 or less yields no rows.
	 */
	public ArrayList<ViewPoint> searchDbWithCount(int count) {
		ArrayList<ViewPoint> datas = new ArrayList<ViewPoint>();
		Cursor cursor;
		cursor = readdb.rawQuery("SELECT * FROM GiftListCache",
				null);
		// Counts the rows already added; the loop condition compares it with count after each row.
		int i = 0;
		try {
			// count is tested before the do-while because the loop adds one row before it checks
			// the limit; without this test a count of 0 or less would still return one row.
			if (cursor != null && cursor.getCount() > 0 && count > 0) {
				cursor.moveToFirst();
				do {
					i = i + 1;
					ViewPoint vp = new ViewPoint();
					vp.id = cursor.getString(cursor.getColumnIndex(GiftListCacheContent.id));
					vp.name = cursor.getString(cursor.getColumnIndex(GiftListCacheContent.name));
					vp.category = cursor.getString(cursor
							.getColumnIndex(GiftListCacheContent.category));
					vp.description = cursor.getString(cursor
							.getColumnIndex(GiftListCacheContent.description));
					vp.lontitude = cursor.getDouble(cursor
							.getColumnIndex(GiftListCacheContent.lontitude));
					vp.latitude = cursor.getDouble(cursor
							.getColumnIndex(GiftListCacheContent.latitude));
					vp.POIPhoto.add(cursor.getString(cursor
							.getColumnIndex(GiftListCacheContent.POIPhoto)));
					vp.POIThumb.add(cursor.getString(cursor
							.getColumnIndex(GiftListCacheContent.POIThumb)));
					vp.address = cursor.getString(cursor
							.getColumnIndex(GiftListCacheContent.address));
					vp.Tel = cursor.getString(cursor.getColumnIndex(GiftListCacheContent.Tel));
					vp.BusinessHours = cursor.getString(cursor
							.getColumnIndex(GiftListCacheContent.BusinessHours));
					vp.Cost = cursor.getString(cursor.getColumnIndex(GiftListCacheContent.Cost));
					vp.TrafficInfo = cursor.getString(cursor
							.getColumnIndex(GiftListCacheContent.TrafficInfo));
					vp.TourLevel = cursor.getString(cursor
							.getColumnIndex(GiftListCacheContent.TourLevel));
					vp.dis = (float) cursor.getDouble(cursor
							.getColumnIndex(GiftListCacheContent.Distance));
					vp.cartime = cursor.getString(cursor
							.getColumnIndex(GiftListCacheContent.Cartime));
					vp.walktime = cursor.getString(cursor
							.getColumnIndex(GiftListCacheContent.Walktime));
					vp.temp = cursor.getInt(cursor.getColumnIndex(GiftListCacheContent.Temp));
					vp.ZipCode = cursor.getString(cursor
							.getColumnIndex(GiftListCacheContent.ZipCode));
					String tempWeather = cursor.getString(cursor
							.getColumnIndex(GiftListCacheContent.WeatherType));
					if ("Cloud".equals(tempWeather)) {
						vp.weatherType = WeatherType.Cloud;
					} else if ("Sunny".equals(tempWeather)) {
						vp.weatherType = WeatherType.Sunny;
					} else if ("Rainning".equals(tempWeather)) {
						vp.weatherType = WeatherType.Raining;
					} else if ("Typhoon".equals(tempWeather)) {
						vp.weatherType = WeatherType.Typhoon;
					}

					// Example: with count 2 over five rows, i is 1 after the first row, moveToNext
					// succeeds and 1 < 2 continues. After the second row, i is 2 and 2 < 2 ends
					// the loop with two rows.
					datas.add(vp);
				} while (cursor.moveToNext() && i < count);

			} else {
				Log.e(TAG, "size is 0 or cursor null");
			}
		} catch (Exception e) {
			// errors yield whatever was read so far
		} finally {
			// Closing in finally releases the cursor both on normal return and after a caught
			// exception.
			if (cursor != null) {
				cursor.close();
			}
		}

		return datas;
	}

	/**
	 * Returns null when no row has this id, and writeToDb relies on that null to decide whether to
	 * insert. If several rows share the id, the scalar fields end up holding the last row's
	 * values, while POIPhoto and POIThumb gain one entry per row.
	 */
	public ViewPoint searchDbWithId(String id) {
		// Created before the query so that the catch path can return it.
		ViewPoint vp = new ViewPoint();
		Cursor cursor;
		cursor = readdb.rawQuery("SELECT * FROM GiftListCache"
				+ " WHERE " + GiftListCacheContent.id + "=?", new String[] { id });
		try {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					vp.id = cursor.getString(cursor.getColumnIndex(GiftListCacheContent.id));
					vp.name = cursor.getString(cursor.getColumnIndex(GiftListCacheContent.name));
					vp.category = cursor.getString(cursor
							.getColumnIndex(GiftListCacheContent.category));
					vp.description = cursor.getString(cursor
							.getColumnIndex(GiftListCacheContent.description));
					vp.lontitude = cursor.getDouble(cursor
							.getColumnIndex(GiftListCacheContent.lontitude));
					vp.latitude = cursor.getDouble(cursor
							.getColumnIndex(GiftListCacheContent.latitude));
					vp.POIPhoto.add(cursor.getString(cursor
							.getColumnIndex(GiftListCacheContent.POIPhoto)));
					vp.POIThumb.add(cursor.getString(cursor
							.getColumnIndex(GiftListCacheContent.POIThumb)));
					vp.address = cursor.getString(cursor
							.getColumnIndex(GiftListCacheContent.address));
					vp.Tel = cursor.getString(cursor.getColumnIndex(GiftListCacheContent.Tel));
					vp.BusinessHours = cursor.getString(cursor
							.getColumnIndex(GiftListCacheContent.BusinessHours));
					vp.Cost = cursor.getString(cursor.getColumnIndex(GiftListCacheContent.Cost));
					vp.TrafficInfo = cursor.getString(cursor
							.getColumnIndex(GiftListCacheContent.TrafficInfo));
					vp.TourLevel = cursor.getString(cursor
							.getColumnIndex(GiftListCacheContent.TourLevel));
					vp.dis = (float) cursor.getDouble(cursor
							.getColumnIndex(GiftListCacheContent.Distance));
					vp.cartime = cursor.getString(cursor
							.getColumnIndex(GiftListCacheContent.Cartime));
					vp.walktime = cursor.getString(cursor
							.getColumnIndex(GiftListCacheContent.Walktime));
					vp.temp = cursor.getInt(cursor.getColumnIndex(GiftListCacheContent.Temp));
					vp.ZipCode = cursor.getString(cursor
							.getColumnIndex(GiftListCacheContent.ZipCode));
					String tempWeather = cursor.getString(cursor
							.getColumnIndex(GiftListCacheContent.WeatherType));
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
				// This return still runs the finally block, so the cursor is closed on this path
				// too.
				return null;
			}
		} catch (Exception e) {
			// errors yield the partly filled item
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return vp;
	}

	/**
	 * Removes every row with this id; when no row matches, nothing is deleted and no error is
	 * raised.
	 */
	public void deleteToDbFromId(String id) {
		writedb.delete("GiftListCache", GiftListCacheContent.id
				+ " = ?", new String[] { id });
	}

	/**
	 * Returns true once the delete returns without throwing, and false if it throws.
	 */
	public boolean deleteCache() {
		boolean isSuccess = false;

		try {
			// A null where clause makes SQLiteDatabase.delete remove all rows.
			writedb.delete("GiftListCache", null, null);
			isSuccess = true;
		} catch (Exception e) {
			// failure is reported through the return value
		}

		return isSuccess;
	}

}

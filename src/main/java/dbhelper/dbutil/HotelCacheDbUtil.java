/*
 * Caches ViewPoint records in the HotelCache SQLite table and rebuilds them on read. writeToDb
 * turns one ViewPoint into a row. It first calls searchDbWithId to skip ids already stored, keeps
 * only the first entry of each photo list and stores the weather enum as a fixed string.
 * searchDbWithCategory, searchDb, searchDbWithCount and searchDbWithId each run a query, map every
 * column back onto a new ViewPoint using the same HotelCacheContent constants, and close the
 * cursor. Inserts and deletes go through writedb and every query goes through readdb; both handles
 * come in through the DbUtil constructor.
 */
package dbhelper.dbutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.midadex.tailike.cell.object.ViewPoint;
import com.midadex.tailike.enums.WeatherType;

import dbhelper.dbconstent.HotelCacheContent;

import java.util.ArrayList;

public class HotelCacheDbUtil extends DbUtil {
    /**
     * Log tag holding the fully qualified class name; every Log.e call in this class uses it.
     */
    String TAG = HotelCacheDbUtil.class.getName();

    /**
     * Hands both database handles to DbUtil: writedb serves the insert and delete calls below,
     * readdb serves every rawQuery.
     */
    public HotelCacheDbUtil(Context context, SQLiteDatabase writedb,
            SQLiteDatabase readdb) {
        super(context, writedb, readdb);
    }

    @Override
    public void insertToDb(Object object) {

    }

    /**
     * Objects that are not a ViewPoint are ignored with no error. The insert uses insertOrThrow,
     * so a failed insert surfaces as an SQLException rather than a -1 return.
     */
    @Override
    public void writeToDb(Object object) {
        if (object instanceof ViewPoint) {
            ViewPoint vp = (ViewPoint) object;

            // A second write of the same id is skipped.
            if (searchDbWithId(vp.id) == null) {
                ContentValues values = new ContentValues();
                // Each field goes into the column named by the matching HotelCacheContent
                // constant; the read methods use the same constants, so a column renamed here must
                // be renamed in all four of them.
                values.put(HotelCacheContent.id, vp.id);
                values.put(HotelCacheContent.name, vp.name);
                values.put(HotelCacheContent.category, vp.category);
                values.put(HotelCacheContent.description, vp.description);
                values.put(HotelCacheContent.lontitude, vp.lontitude);
                values.put(HotelCacheContent.latitude, vp.latitude);
                values.put(HotelCacheContent.address, vp.address);
                values.put(HotelCacheContent.Tel, vp.Tel);

                values.put(HotelCacheContent.BusinessHours,
                        vp.BusinessHours);
                values.put(HotelCacheContent.TrafficInfo,
                        vp.TrafficInfo);
                values.put(HotelCacheContent.Cost, vp.Cost);
                values.put(HotelCacheContent.TourLevel, vp.TourLevel);

                // Only the first photo and thumbnail are cached
                if (vp.POIPhoto.size() > 0) {
                    values.put(HotelCacheContent.POIPhoto, vp.POIPhoto.get(0));
                } else {
                    // With no photo, an empty string is stored. The read methods add the stored
                    // string back unconditionally, so a ViewPoint read from the cache has at least
                    // one POIPhoto entry even when none was cached.
                    values.put(HotelCacheContent.POIPhoto, "");
                }

                if (vp.POIThumb.size() > 0) {
                    values.put(HotelCacheContent.POIThumb, vp.POIThumb.get(0));
                } else {
                    // Same rule as the photo: an empty thumbnail list is stored as an empty string
                    // and read back as a one-entry list.
                    values.put(HotelCacheContent.POIThumb, "");
                }

                // Distance is stored as given; on read it comes back through getDouble and is
                // narrowed to float.
                values.put(HotelCacheContent.Distance, vp.dis);

                values.put(HotelCacheContent.Cartime, vp.cartime);
                values.put(HotelCacheContent.Walktime, vp.walktime);
                // Temp is read back with getInt, so only its integer value survives the round
                // trip.
                values.put(HotelCacheContent.Temp, vp.temp);
                values.put(HotelCacheContent.ZipCode, vp.ZipCode);

                // The enum is stored as text. These four strings must stay identical to the
                // literals the read methods compare against, or the weather is lost on read. A
                // null weatherType makes this switch throw NullPointerException before anything is
                // inserted.
                switch (vp.weatherType) {
                case Sunny:
                    Log.e(TAG, "is sunny");
                    values.put(HotelCacheContent.WeatherType, "Sunny");
                    break;
                case Cloud:
                    Log.e(TAG, "is cloud");
                    values.put(HotelCacheContent.WeatherType, "Cloud");
                    break;
                case Raining:
                    Log.e(TAG, "is rainning");
                    values.put(HotelCacheContent.WeatherType, "Rainning");
                    break;
                case Typhoon:
                    Log.e(TAG, "is typhoon");
                    values.put(HotelCacheContent.WeatherType, "Typhoon");
                    break;
                }

                // The row is written only after every column has been put; nothing is stored if an
                // earlier step throws.
                writedb.insertOrThrow("HotelCache", null, values);
            } else {
                // Reached when searchDbWithId found the id; the existing row stays exactly as it
                // was.
                Log.e(TAG, "is have same item");
            }

        }
    }

    @Override
    public void deleteToDb(Object object) {

    }

    @Override
    public <T> ArrayList<T> searchToDb(String Query) {
        return null;
    }

    /**
     * Returns every HotelCache row whose category equals the argument, bound as a parameter. An
     * empty table or no match gives an empty list, never null. The cursor is closed before returning.
     */
    public ArrayList<ViewPoint> searchDbWithCategory(String category) {

        ArrayList<ViewPoint> datas = new ArrayList<ViewPoint>();

        // The column name comes from a constant and only the value is a selection argument, so the
        // category text never becomes part of the SQL.
        Cursor cursor = readdb.rawQuery("SELECT * FROM HotelCache WHERE "
                + HotelCacheContent.category + "=?", new String[] {
                category
        });

        if (cursor != null && cursor.getCount() > 0) {

            // getCount() > 0 guarantees moveToFirst lands on a row, so the do-while reads the
            // first row before moveToNext advances; moveToNext returning false ends the loop after
            // the last row.
            cursor.moveToFirst();
            do {

                // A fresh ViewPoint is made for each row. Its POIPhoto and POIThumb lists are
                // appended to below, so the constructor must create them.
                ViewPoint vp = new ViewPoint();
                vp.id = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.id));

                vp.name = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.name));

                vp.category = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.category));

                vp.description = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.description));

                vp.lontitude = cursor.getDouble(cursor
                        .getColumnIndex(HotelCacheContent.lontitude));

                vp.latitude = cursor.getDouble(cursor
                        .getColumnIndex(HotelCacheContent.latitude));

                vp.POIPhoto.add(cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.POIPhoto)));

                vp.POIThumb.add(cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.POIThumb)));

                vp.address = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.address));

                vp.Tel = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.Tel));

                vp.BusinessHours = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.BusinessHours));

                vp.Cost = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.Cost));

                vp.TrafficInfo = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.TrafficInfo));

                vp.TourLevel = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.TourLevel));

                // Read as a double and narrowed to float, so precision drops, e.g. 1.23456789
                // becomes about 1.2345679.
                vp.dis = (float) cursor.getDouble(cursor
                        .getColumnIndex(HotelCacheContent.Distance));

                vp.cartime = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.Cartime));

                vp.walktime = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.Walktime));

                vp.temp = cursor.getInt(cursor
                        .getColumnIndex(HotelCacheContent.Temp));

                vp.ZipCode = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.ZipCode));

                String tempWeather = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.WeatherType));

                // Maps the stored text back to WeatherType. Any other value, including null,
                // leaves weatherType as the ViewPoint constructor set it.
                if ("Sunny".equals(tempWeather)) {
                    vp.weatherType = WeatherType.Sunny;
                }
                else if ("Cloud".equals(tempWeather)) {
                    vp.weatherType = WeatherType.Cloud;
                }
                else if ("Rainning".equals(tempWeather)) {
                    vp.weatherType = WeatherType.Raining;
                }
                else if ("Typhoon".equals(tempWeather)) {
                    vp.weatherType = WeatherType.Typhoon;
                }

                // Rows are appended in cursor order; no sort is applied.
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
     * Returns every HotelCache row, in whatever order SQLite yields them. An empty table gives an
     * empty list. The cursor is closed before returning.
     */
    public ArrayList<ViewPoint> searchDb() {

        ArrayList<ViewPoint> datas = new ArrayList<ViewPoint>();

        // No selection and no ORDER BY, so the whole table is read into the list in one pass.
        Cursor cursor = readdb.rawQuery("SELECT * FROM HotelCache", null);

        if (cursor != null && cursor.getCount() > 0) {

            // As in searchDbWithCategory, the count check ensures the first moveToFirst lands on a
            // row.
            cursor.moveToFirst();
            do {

                ViewPoint vp = new ViewPoint();
                vp.id = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.id));

                vp.name = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.name));

                vp.category = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.category));

                vp.description = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.description));

                vp.lontitude = cursor.getDouble(cursor
                        .getColumnIndex(HotelCacheContent.lontitude));

                vp.latitude = cursor.getDouble(cursor
                        .getColumnIndex(HotelCacheContent.latitude));

                vp.POIPhoto.add(cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.POIPhoto)));

                vp.POIThumb.add(cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.POIThumb)));

                vp.address = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.address));

                vp.Tel = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.Tel));

                vp.BusinessHours = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.BusinessHours));

                vp.Cost = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.Cost));

                vp.TrafficInfo = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.TrafficInfo));

                vp.TourLevel = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.TourLevel));

                vp.dis = (float) cursor.getDouble(cursor
                        .getColumnIndex(HotelCacheContent.Distance));

                vp.cartime = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.Cartime));

                vp.walktime = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.Walktime));

                vp.temp = cursor.getInt(cursor
                        .getColumnIndex(HotelCacheContent.Temp));

                vp.ZipCode = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.ZipCode));

                String tempWeather = cursor.getString(cursor
                        .getColumnIndex(HotelCacheContent.WeatherType));

                // Logs each row's raw weather string at error level before it is mapped.
                Log.e(TAG, "weather type : " + tempWeather);

                // Same mapping as searchDbWithCategory; both must stay in step with the strings
                // writeToDb stores.
                if ("Sunny".equals(tempWeather)) {
                    vp.weatherType = WeatherType.Sunny;
                }
                else if ("Cloud".equals(tempWeather)) {
                    vp.weatherType = WeatherType.Cloud;
                }
                else if ("Rainning".equals(tempWeather)) {
                    vp.weatherType = WeatherType.Raining;
                }
                else if ("Typhoon".equals(tempWeather)) {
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
     * The list is capped by the row count; the cap check runs after the add. i is incremented
     * before the check, so count = 2 returns 2 rows, or every row if there are fewer. Any
     * exception while reading ends the loop and returns the rows gathered so far. The cursor is
     * always closed in finally.
     */
    public ArrayList<ViewPoint> searchDbWithCount(int count) {

        ArrayList<ViewPoint> datas = new ArrayList<ViewPoint>();

        // Same unfiltered query as searchDb; the limit is applied while reading rather than in the
        // SQL.
        Cursor cursor = readdb.rawQuery("SELECT * FROM HotelCache", null);
        // Counts the rows read so far. It is incremented at the top of each pass, so after the add
        // it equals the list size. With a count of 0 or less, the first row is still added before
        // the test, so a non-empty table yields one row.
        int i = 0;
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    i++;
                    ViewPoint vp = new ViewPoint();
                    vp.id = cursor
                            .getString(cursor.getColumnIndex(HotelCacheContent.id));

                    vp.name = cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.name));

                    vp.category = cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.category));

                    vp.description = cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.description));

                    vp.lontitude = cursor.getDouble(cursor
                            .getColumnIndex(HotelCacheContent.lontitude));

                    vp.latitude = cursor.getDouble(cursor
                            .getColumnIndex(HotelCacheContent.latitude));

                    vp.POIPhoto.add(cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.POIPhoto)));

                    vp.POIThumb.add(cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.POIThumb)));

                    vp.address = cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.address));

                    vp.Tel = cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.Tel));

                    vp.BusinessHours = cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.BusinessHours));

                    vp.Cost = cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.Cost));

                    vp.TrafficInfo = cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.TrafficInfo));

                    vp.TourLevel = cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.TourLevel));

                    vp.dis = (float) cursor.getDouble(cursor
                            .getColumnIndex(HotelCacheContent.Distance));

                    vp.cartime = cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.Cartime));

                    vp.walktime = cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.Walktime));

                    vp.temp = cursor.getInt(cursor
                            .getColumnIndex(HotelCacheContent.Temp));

                    vp.ZipCode = cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.ZipCode));

                    String tempWeather = cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.WeatherType));

                    // Same weather mapping as the other read methods.
                    if ("Sunny".equals(tempWeather)) {
                        vp.weatherType = WeatherType.Sunny;
                    }
                    else if ("Cloud".equals(tempWeather)) {
                        vp.weatherType = WeatherType.Cloud;
                    }
                    else if ("Rainning".equals(tempWeather)) {
                        vp.weatherType = WeatherType.Raining;
                    }
                    else if ("Typhoon".equals(tempWeather)) {
                        vp.weatherType = WeatherType.Typhoon;
                    }

                    datas.add(vp);
                    // The row is added before this test, so the loop stops once i reaches count.
                    if (i >= count) {
                        break;
                    }
                } while (cursor.moveToNext());
            } else {
                Log.e(TAG, "size is 0 or cursor null");

            }
        } catch (Exception e) {
        } finally {
            // Runs on break, on the normal end of the loop and after a swallowed exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return datas;
    }

    // Looks the id up in HotelCache; returns null when no row matches
    public ViewPoint searchDbWithId(String id) {

        // Created before the query so the catch block can return it. After an exception, that
        // object comes back partly filled rather than null. writeToDb treats any non-null result
        // as found and then skips its insert.
        ViewPoint vp = new ViewPoint();

        // The id is a selection argument; the lookup compares it against the id column.
        Cursor cursor = readdb.rawQuery("SELECT * FROM HotelCache WHERE "
                + HotelCacheContent.id + "=?", new String[] {
                id
        });

        try {
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                // Every matching row is written onto the same object. Scalar fields end with the
                // last row's values, while each row appends another POIPhoto and POIThumb entry.
                // writeToDb's id check keeps one row per id when rows enter through it.
                do {

                    vp.id = cursor
                            .getString(cursor.getColumnIndex(HotelCacheContent.id));

                    vp.name = cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.name));

                    vp.category = cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.category));

                    vp.description = cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.description));

                    vp.lontitude = cursor.getDouble(cursor
                            .getColumnIndex(HotelCacheContent.lontitude));

                    vp.latitude = cursor.getDouble(cursor
                            .getColumnIndex(HotelCacheContent.latitude));

                    vp.POIPhoto.add(cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.POIPhoto)));

                    vp.POIThumb.add(cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.POIThumb)));

                    vp.address = cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.address));

                    vp.Tel = cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.Tel));

                    vp.BusinessHours = cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.BusinessHours));

                    vp.Cost = cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.Cost));

                    vp.TrafficInfo = cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.TrafficInfo));

                    vp.TourLevel = cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.TourLevel));

                    vp.dis = (float) cursor.getDouble(cursor
                            .getColumnIndex(HotelCacheContent.Distance));

                    vp.cartime = cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.Cartime));

                    vp.walktime = cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.Walktime));

                    vp.temp = cursor.getInt(cursor
                            .getColumnIndex(HotelCacheContent.Temp));

                    vp.ZipCode = cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.ZipCode));

                    String tempWeather = cursor.getString(cursor
                            .getColumnIndex(HotelCacheContent.WeatherType));

                    // Same weather mapping as the other read methods; an unmatched string leaves
                    // weatherType untouched.
                    if ("Sunny".equals(tempWeather)) {
                        vp.weatherType = WeatherType.Sunny;
                    }
                    else if ("Cloud".equals(tempWeather)) {
                        vp.weatherType = WeatherType.Cloud;
                    }
                    else if ("Rainning".equals(tempWeather)) {
                        vp.weatherType = WeatherType.Raining;
                    }
                    else if ("Typhoon".equals(tempWeather)) {
                        vp.weatherType = WeatherType.Typhoon;
                    }
                } while (cursor.moveToNext());
                // Returns the filled object; the finally block closes the cursor after this return
                // value is chosen.
                return vp;
            } else {
                Log.e(TAG, "size is 0 or cursor null");
                // Null, not an empty ViewPoint, means no row; writeToDb relies on this to decide
                // whether to insert.
                return null;
            }
        } catch (Exception e) {
            return vp;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes every HotelCache row whose id equals the argument, bound as a parameter. No match
     * deletes nothing and raises no error.
     */
    public void deleteToDbFromId(String id) {
        writedb.delete("HotelCache", HotelCacheContent.id
                + " = ?", new String[] {
                id
        });
    }

    /**
     * Empties HotelCache. It returns true once the delete returns, or false if it threw, and the
     * exception itself is discarded.
     */
    public boolean deleteCache() {
        boolean b = false;

        try {
            // A null where clause deletes every row in the table.
            writedb.delete("HotelCache", null, null);
            b = true;
        } catch (Exception e) {
        }
        return b;
    }
}

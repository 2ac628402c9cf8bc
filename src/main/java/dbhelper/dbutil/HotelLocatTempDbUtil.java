/*
 * Keeps at most one saved latitude/longitude pair in the HotelLocalTemp table. writeToDb calls
 * checkLocat to learn whether a row exists, clears the table if one does, then inserts the new
 * LocatObject's coordinates, so a later checkLocat returns the latest pair. The column names are
 * string literals that writeToDb and checkLocat must spell the same way.
 */
package dbhelper.dbutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dbhelper.dbobject.LocatObject;

import java.util.ArrayList;

public class HotelLocatTempDbUtil extends DbUtil {

    public HotelLocatTempDbUtil(Context context, SQLiteDatabase writedb,
            SQLiteDatabase readdb) {
        super(context, writedb, readdb);
    }

    @Override
    public void insertToDb(Object object) {

    }

    // Keeps a single location row: any existing row is removed before inserting
    @Override
    public void writeToDb(Object object) {

        // Arguments that are not a LocatObject are ignored. Both branches insert the same values;
        // they differ only in the delete that first clears old rows. insertOrThrow raises
        // SQLException if the insert fails.
        if (object instanceof LocatObject) {
            LocatObject loc = checkLocat();

            if (loc == null) {
                LocatObject lo = (LocatObject) object;
                ContentValues values = new ContentValues();
                values.put("Latitude", lo.latitude);
                values.put("Lontitude", lo.lontitude);

                writedb.insertOrThrow("HotelLocalTemp", null, values);
            } else {
                // A null where clause removes every row, not only the one checkLocat read.
                writedb.delete("HotelLocalTemp", null, null);
                LocatObject lo = (LocatObject) object;
                ContentValues values = new ContentValues();
                values.put("Latitude", lo.latitude);
                values.put("Lontitude", lo.lontitude);

                writedb.insertOrThrow("HotelLocalTemp", null, values);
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

    // Returns the stored location, or null when the table is empty
    public LocatObject checkLocat() {
        // Allocated before the query and replaced with null when the table has no rows.
        LocatObject lo = new LocatObject();

        Cursor cursor = readdb.rawQuery("SELECT * FROM HotelLocalTemp", null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // If several rows exist, each pass overwrites lo, so the last row read wins.
            do {
                lo.lontitude = cursor
                        .getDouble(cursor
                                .getColumnIndex("Lontitude"));
                lo.latitude = cursor
                        .getDouble(cursor
                                .getColumnIndex("Latitude"));
            } while (cursor.moveToNext());
        } else {
            lo = null;
        }

        if (cursor != null) {
            cursor.close();
        }
        return lo;

    }

}

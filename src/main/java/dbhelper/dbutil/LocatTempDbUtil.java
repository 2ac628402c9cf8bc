/*
 * Stores one latitude/longitude pair in the LocatTemp table. writeToDb asks checkLocat whether a
 * row exists, clears the table if so, and inserts the new LocatObject's coordinates. checkLocat
 * returns the stored pair, or null for an empty table, and writeToDb uses that null to choose
 * between a plain insert and delete-then-insert.
 */
package dbhelper.dbutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dbhelper.dbobject.LocatObject;

import java.util.ArrayList;

public class LocatTempDbUtil extends DbUtil {

    public LocatTempDbUtil(Context context, SQLiteDatabase writedb,
            SQLiteDatabase readdb) {
        super(context, writedb, readdb);
    }

    @Override
    public void insertToDb(Object object) {

    }

    // Keeps a single location row: any existing row is removed before inserting
    @Override
    public void writeToDb(Object object) {

        // Non-LocatObject arguments are ignored. Both branches insert the same two columns, and
        // insertOrThrow raises SQLException if the insert fails.
        if (object instanceof LocatObject) {
            LocatObject loc = checkLocat();

            if (loc == null) {
                LocatObject lo = (LocatObject) object;
                ContentValues values = new ContentValues();
                values.put("Latitude", lo.latitude);
                values.put("Lontitude", lo.lontitude);

                writedb.insertOrThrow("LocatTemp", null, values);
            } else {
                // A null where clause clears every row in LocatTemp, so only the pair inserted
                // next remains.
                writedb.delete("LocatTemp", null, null);
                LocatObject lo = (LocatObject) object;
                ContentValues values = new ContentValues();
                values.put("Latitude", lo.latitude);
                values.put("Lontitude", lo.lontitude);

                writedb.insertOrThrow("LocatTemp", null, values);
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
        // Allocated before the query and replaced with null when LocatTemp is empty.
        LocatObject lo = new LocatObject();

        Cursor cursor = readdb.rawQuery("SELECT * FROM LocatTemp", null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Each pass overwrites both fields, so if several rows exist the last one read is
            // returned.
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

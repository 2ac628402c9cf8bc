/*
 * Stores one latitude/longitude pair in the Locat table. writeToDb asks checkLocat whether a row
 * exists, clears the table when one does, then inserts the new LocatObject's coordinates.
 * CreateLocat holds the table's DDL, with column names matching the literals used by both methods.
 */
package dbhelper.dbutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dbhelper.dbobject.LocatObject;

import java.util.ArrayList;

public class LocatDbUtil extends DbUtil {
    /**
     * Two DOUBLE columns named exactly as writeToDb and checkLocat spell them. IF NOT EXISTS makes
     * running this against an existing Locat table a no-op.
     */
    static String CreateLocat = "CREATE TABLE IF NOT EXISTS Locat( "+
            "Lontitude DOUBLE,"+
            "Latitude DOUBLE );";

    public LocatDbUtil(Context context, SQLiteDatabase writedb, SQLiteDatabase readdb) {
        super(context, writedb,readdb);
    }

    @Override
    public void insertToDb(Object object) {

    }

    // Keeps a single location row: any existing row is removed before inserting
    @Override
    public void writeToDb(Object object) {
        // Anything other than a LocatObject is ignored; insertOrThrow raises SQLException on a
        // failed insert.
        if(object instanceof LocatObject){
            LocatObject loc = checkLocat();
            if(loc==null){
                LocatObject lo = (LocatObject)object;
                ContentValues values = new ContentValues();
                values.put("Latitude", lo.latitude);
                values.put("Lontitude", lo.lontitude);
                writedb.insertOrThrow("Locat", null, values);
            }
            else{
                // With a null where clause, every row in Locat is removed before the new pair is
                // inserted.
                writedb.delete("Locat", null, null);
                LocatObject lo = (LocatObject)object;
                ContentValues values = new ContentValues();
                values.put("Latitude", lo.latitude);
                values.put("Lontitude", lo.lontitude);
                writedb.insertOrThrow("Locat", null, values);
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
    public LocatObject checkLocat(){
        // Allocated up front and replaced with null when the query returns no rows.
        LocatObject lo = new LocatObject();

        Cursor cursor = readdb.rawQuery("SELECT * FROM Locat",null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // With more than one row, later rows overwrite both fields, so the last row read is
            // returned.
            do {
                lo.lontitude = cursor.getDouble(cursor.getColumnIndex("Lontitude"));
                lo.latitude = cursor.getDouble(cursor.getColumnIndex("Latitude"));
            } while (cursor.moveToNext());
        }
        else{
            lo=null;
        }
        if (cursor != null) {
            cursor.close();
        }

        return lo;

    }

}

/*
 * Stores and reads trip list entries (id, name, subname) in a single table, using the writable and
 * readable database handles passed to the base DbUtil. Rows are inserted one at a time from a
 * TabTripListObject, read back all together, and removed by matching the id column.
 */
package dbhelper.dbutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import dbhelper.dbconstent.TabTripListConstent;
import dbhelper.dbobject.TabTripListObject;

import java.util.ArrayList;

public class TabTripListDbUtil extends DbUtil {
	private String TAG = TabTripListDbUtil.class.getSimpleName();

	public TabTripListDbUtil(Context context, SQLiteDatabase writedb, SQLiteDatabase readdb) {
		super(context, writedb, readdb);
	}

	@Override
	public void writeToDb(Object object) {
		// Any other object type is ignored without error or log.
		if (object instanceof TabTripListObject) {
			TabTripListObject ttlo = (TabTripListObject) object;
			ContentValues values = new ContentValues();
			values.put(TabTripListConstent.id, ttlo.id);
			values.put(TabTripListConstent.name, ttlo.name);
			values.put(TabTripListConstent.subname, ttlo.subName);
			writedb.insert(TabTripListConstent.DBName, null, values);
		}
	}

	@Override
	public void insertToDb(Object object) {

	}

	@Override
	public void deleteToDb(Object object) {

	}

	@Override
	public <T> ArrayList<T> searchToDb(String Query) {
		return null;
	}

	/**
	 * Returns every row of the table in cursor order; with no rows it logs and returns an empty
	 * list, never null.
	 */
	public ArrayList<TabTripListObject> searchToDb() {
		ArrayList<TabTripListObject> results = new ArrayList<TabTripListObject>();
		String sql = "SELECT * FROM " + TabTripListConstent.DBName;
		Cursor cursor = readdb.rawQuery(sql, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				TabTripListObject wfpdo = new TabTripListObject();
				wfpdo.id = cursor.getString(cursor.getColumnIndex(TabTripListConstent.id));
				wfpdo.name = cursor.getString(cursor.getColumnIndex(TabTripListConstent.name));
				wfpdo.subName = cursor.getString(cursor.getColumnIndex(TabTripListConstent.subname));

				results.add(wfpdo);
			} while (cursor.moveToNext());
		} else {
			Log.e(TAG, "size is 0 or cursor null");
		}
		// Closes the cursor on both branches, so an empty result does not leave it open.
		if (cursor != null) {
			cursor.close();
		}
		return results;
	}

	/**
	 * Deletes all rows whose id column equals the argument; a value with no match deletes nothing.
	 */
	public void deleteDbFromPlanid(String planid) {
		String whereClause = TabTripListConstent.id + "=?";
		String[] whereArgs = { planid };
		writedb.delete(TabTripListConstent.DBName, whereClause, whereArgs);
	}
}

/*
 * Stores a user's serial entries in the UserSerial table, one row per entry keyed by the user's
 * Id, and reads them back as SerializeInfos. UserInfoDbUtil calls it when saving, loading and
 * clearing a user.
 */
package dbhelper.dbutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.midadex.tailike.cell.object.UserInfo;
import com.midadex.tailike.cell.object.UserInfo.SerializeInfos;

import dbhelper.dbconstent.UserSerialDbConstent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserSerialDbUtil extends DbUtil {

	public UserSerialDbUtil(Context context, SQLiteDatabase writedb, SQLiteDatabase readdb) {
		super(context, writedb, readdb);
	}

	@Override
	public void insertToDb(Object object) {

	}

	@Override
	public void deleteToDb(Object object) {

	}

	@Override
	public void writeToDb(Object object) {
		// Each entry's PublicKey is written to the Serial column along with its Status; an empty
		// sis list writes nothing.
		if (object instanceof UserInfo) {
			UserInfo ui = (UserInfo) object;
			for (Iterator<SerializeInfos> it = ui.sis.iterator(); it.hasNext();) {
				SerializeInfos si = it.next();
				ContentValues values = new ContentValues();
				values.put(UserSerialDbConstent.Id, ui.Id);
				values.put(UserSerialDbConstent.Serial, si.PublicKey);
				values.put(UserSerialDbConstent.Status, si.Status);
				writedb.insert("UserSerial", null, values);
			}
		}

	}

	@Override
	public <T> ArrayList<T> searchToDb(String Query) {
		return null;
	}

	/**
	 * Returns an empty list, never null, when the Id has no rows.
	 */
	public List<SerializeInfos> searchFromDb(String id) {
		List<SerializeInfos> datas = new ArrayList<SerializeInfos>();
		String sql = "SELECT * FROM UserSerial WHERE " + UserSerialDbConstent.Id + " = ? ";
		String[] selectionArgs = { id };
		Cursor cursor = readdb.rawQuery(sql, selectionArgs);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				// SerializeInfos is an inner class of UserInfo, so a throwaway UserInfo serves as
				// its enclosing instance.
				SerializeInfos serial = (new UserInfo()).new SerializeInfos();
				serial.PublicKey = cursor.getString(cursor.getColumnIndex(UserSerialDbConstent.Serial));
				serial.Status = cursor.getString(cursor.getColumnIndex(UserSerialDbConstent.Status));
				datas.add(serial);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return datas;
	}

	/**
	 * Deletes the rows of all users at once.
	 */
	public void deleteFromDb() {
		writedb.delete("UserSerial", null, null);
	}

}

/*
 * Persists one user in the UserInfo table and keeps that user's serial entries in step through
 * UserSerialDbUtil, which is built on the same database handles for every write, read and delete.
 */
package dbhelper.dbutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.midadex.tailike.cell.object.UserInfo;

import dbhelper.dbconstent.UserInfoDbConstent;

import java.util.ArrayList;

public class UserInfoDbUtil extends DbUtil {
	String TAG = UserInfoDbUtil.class.getName();

	public UserInfoDbUtil(Context context, SQLiteDatabase writedb, SQLiteDatabase readdb) {
		super(context, writedb, readdb);
	}

	@Override
	public void writeToDb(Object object) {
		// The UserInfo row goes in first, then the same object is handed on so each of its serial
		// entries is stored under the user's Id.
		if (object instanceof UserInfo) {
			UserInfo ui = (UserInfo) object;

			ContentValues values = new ContentValues();
			values.put(UserInfoDbConstent.Id, ui.Id);
			values.put(UserInfoDbConstent.Account, ui.Account);
			values.put(UserInfoDbConstent.Name, ui.Name);
			writedb.insert("UserInfo", null, values);

			UserSerialDbUtil usdu = new UserSerialDbUtil(mContext, writedb, readdb);
			usdu.writeToDb(object);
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
	 * Reads only the first row of the table and attaches the serials stored under its Id; returns
	 * null when the table is empty.
	 */
	public UserInfo searchFromDb() {
		UserInfo ui = new UserInfo();
		String sql = "SELECT * FROM UserInfo";
		Cursor cursor = readdb.rawQuery(sql, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			ui.Id = cursor.getString(cursor.getColumnIndex(UserInfoDbConstent.Id));
			ui.Account = cursor.getString(cursor.getColumnIndex(UserInfoDbConstent.Account));
			ui.Name = cursor.getString(cursor.getColumnIndex(UserInfoDbConstent.Name));

			UserSerialDbUtil usdu = new UserSerialDbUtil(mContext, writedb, readdb);
			ui.sis = usdu.searchFromDb(ui.Id);
		} else {
			ui = null;
		}
		if (cursor != null) {
			cursor.close();
		}
		return ui;
	}

	/**
	 * Clears every user and every serial row, not just one user's.
	 */
	public void deleteFromDb() {
		writedb.delete("UserInfo", null, null);
		UserSerialDbUtil usdu = new UserSerialDbUtil(mContext, writedb, readdb);
		usdu.deleteFromDb();
	}

}

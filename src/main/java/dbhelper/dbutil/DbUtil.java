/*
 * Base for table helpers that hold a context plus separate write and read database handles, which
 * subclasses use to implement insert, delete, write and query operations.
 */
package dbhelper.dbutil;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public abstract class DbUtil {
	
	public abstract void insertToDb(Object obj);
	public abstract void deleteToDb(Object obj);
	public abstract void writeToDb(Object obj);
	public abstract<T> ArrayList<T> searchToDb(String Query);
	
	/**
	 * Subclasses send inserts and deletes through writedb and all queries through readdb.
	 */
	SQLiteDatabase writedb;
	SQLiteDatabase readdb;
	Context mContext;
	
	public DbUtil(Context context, SQLiteDatabase writedb, SQLiteDatabase readdb){
		this.writedb = writedb;
		this.readdb = readdb;
		mContext = context;
		
	}

}

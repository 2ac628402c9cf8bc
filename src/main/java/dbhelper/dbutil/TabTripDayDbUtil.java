/*
 * Stores the day entries of trip plans in the TabTripDay table, one row per plan id, day id and
 * day number. deleteDayFromPlanIdAndDay removes one day and then calls refreshDayMoreThanDay,
 * which shifts every later day of that plan down by one to close the gap. The number of days in a
 * plan is found by counting its rows.
 */
package dbhelper.dbutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import dbhelper.dbconstent.TabTripDayConstent;
import dbhelper.dbobject.TabTripDayObject;

import java.util.ArrayList;

public class TabTripDayDbUtil extends DbUtil{
	String TAG="TabTripDayDbUtil";
	public TabTripDayDbUtil(Context context, SQLiteDatabase writedb,
			SQLiteDatabase readdb) {
		super(context, writedb, readdb);
	}

	@Override
	public void writeToDb(Object object){
		// Rows are inserted without looking for an existing one. insert reports failure by
		// returning -1, and that value is not checked here.
		if(object instanceof TabTripDayObject){
			TabTripDayObject ttdo = (TabTripDayObject)object;
			ContentValues values = new ContentValues();
			values.put(TabTripDayConstent.planid, ttdo.planid);
			values.put(TabTripDayConstent.dayid, ttdo.dayid);
			values.put(TabTripDayConstent.day, ttdo.day);
			this.writedb.insert("TabTripDay", null, values);
		}
	}

	@Override
	public void deleteToDb(Object object){
	}

	@Override
	public void insertToDb(Object object){
	}

	@Override
	public <T> ArrayList<T> searchToDb(String Query) {
		return null;
	}
	/**
	 * 透過planID 取出天數
	 * @param planid
	 */
	public int getMaxDayFromPlanId(String planid){
		Cursor cursor;
		int countDay = 0;
		cursor =  this.readdb.rawQuery("SELECT * FROM TabTripDay WHERE "+TabTripDayConstent.planid+" =?",new String[]{planid});
		if(cursor!= null&&cursor.getCount()>0){
			countDay = cursor.getCount();
		}else{
			Log.e(TAG,"size is 0 or cursor null");
		}
		if(cursor!=null){
			cursor.close();
		}
		return countDay;
	}
	/**
	 * 透過planID 取出day
	 * @param planid
	 * @param day
	 */
	public TabTripDayObject getDayObjectFromPlanId(String planid, int day){
		Cursor cursor;
		TabTripDayObject ttdo = new TabTripDayObject();
		// The day is passed as text through ""+day, because selection arguments must be strings.
		cursor =  this.readdb.rawQuery("SELECT * FROM TabTripDay WHERE "+TabTripDayConstent.planid+" =? AND "+TabTripDayConstent.day+" =?",new String[]{planid,""+day});
		if(cursor!= null&&cursor.getCount()>0){
			cursor.moveToFirst();
			do{
				ttdo.dayid = cursor.getString(cursor.getColumnIndex(TabTripDayConstent.dayid));
				ttdo.planid = cursor.getString(cursor.getColumnIndex(TabTripDayConstent.planid));
				ttdo.day = cursor.getInt(cursor.getColumnIndex(TabTripDayConstent.day));
			}while(cursor.moveToNext());
		}else{
			Log.e(TAG,"size is 0 or cursor null");
		}
		if(cursor!=null){
			cursor.close();
		}
		return ttdo;
	}
	/**
	 * 透過planID day 刪除日期
	 * @param planid
	 * @param day
	 */
	public void deleteDayFromPlanIdAndDay(String planid,int day){
		// The row is deleted first and the later days are renumbered after it. For example, with
		// days 1 to 4 and day 2 deleted, rows 3 and 4 become 2 and 3.
		this.writedb.delete("TabTripDay", TabTripDayConstent.planid+" = ? AND "+TabTripDayConstent.day+" = ?", new String[]{planid,""+day});
		refreshDayMoreThanDay(planid,day);
	}
	
	/**
	 * Removes all days of the plan without renumbering anything.
	 */
	public void deleteDayFromPlanId(String planid){
		this.writedb.delete("TabTripDay", TabTripDayConstent.planid+" = ? ", new String[]{planid});
	}
	/**
	 * 將 ＞　day 的天數減一
	 * @param planid
	 * @param day
	 */
	public void refreshDayMoreThanDay(String planid,int day){
		Cursor cursor;
		// The comparison is strictly greater than, so a row at the given day itself is not
		// shifted.
		cursor = this.readdb.rawQuery("SELECT * FROM TabTripDay WHERE " +TabTripDayConstent.planid+" = ? AND "+TabTripDayConstent.day+" >?",new String[]{planid,""+day});
		if(cursor!= null&&cursor.getCount()>0){
			cursor.moveToFirst();
			do{
				TabTripDayObject ttdo = new TabTripDayObject();
				ttdo.dayid = cursor.getString(cursor.getColumnIndex(TabTripDayConstent.dayid));
				ttdo.planid = cursor.getString(cursor.getColumnIndex(TabTripDayConstent.planid));
				Log.e(TAG,"refresh day before : "+cursor.getInt(cursor.getColumnIndex(TabTripDayConstent.day)));
				ttdo.day = cursor.getInt(cursor.getColumnIndex(TabTripDayConstent.day))-1;
				Log.e(TAG,"refresh day after: " +ttdo.day+" dayid : "+ttdo.dayid);
				ContentValues content = new ContentValues();
				content.put(TabTripDayConstent.dayid, ttdo.dayid);
				content.put(TabTripDayConstent.planid, ttdo.planid);
				content.put(TabTripDayConstent.day, ttdo.day);
				// Each update matches on both plan id and day id, so only the row just read is
				// changed.
				this.writedb.update("TabTripDay", content, 
						TabTripDayConstent.planid+" = ? AND "+TabTripDayConstent.dayid+" = ?", new String[]{planid,ttdo.dayid});
			}while(cursor.moveToNext());
		}else{
			Log.e(TAG,"size is 0 or cursor null");
		}
		if(cursor!=null){
			cursor.close();
		}
	}
}

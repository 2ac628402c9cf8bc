/*
 * Keeps the ordered scenes of each trip plan day in the TabTripPlan table, one row per scene keyed
 * by planid and dayid, with level giving the scene's position. Lookups filter on that pair and
 * sort by level ascending, so the first row is the first scene and the last row holds the highest
 * level. writeDbWithArray inserts a whole day at once: it numbers the given ViewPoints from 1 in
 * list order and inserts them inside one transaction on a background task. Deletes work per plan,
 * per day or per single scene.
 */
package dbhelper.dbutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.midadex.tailike.cell.object.ViewPoint;

import dbhelper.dbconstent.TabTripPlanConstent;
import dbhelper.dbobject.TabTripPlanObject;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * DBUtil for TabTripPlan
 * 
 */
public class TabTripPlanDbUtil extends DbUtil {
	String TAG = TabTripPlanDbUtil.class.getSimpleName();

	public TabTripPlanDbUtil(Context context, SQLiteDatabase writedb, SQLiteDatabase readdb) {
		super(context, writedb, readdb);
	}

	@Override
	public void writeToDb(Object object) {
		// Inserts the level exactly as stored on the object; no level is computed here.
		if (object instanceof TabTripPlanObject) {
			TabTripPlanObject ttpo = (TabTripPlanObject) object;
			ContentValues values = new ContentValues();
			values.put(TabTripPlanConstent.planid, ttpo.planid);
			values.put(TabTripPlanConstent.dayid, ttpo.dayid);
			values.put(TabTripPlanConstent.sceneid, ttpo.sceneid);
			values.put(TabTripPlanConstent.level, ttpo.level);
			writedb.insert("TabTripPlan", null, values);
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
	 * Returns the day's rows sorted by level, e.g. rows with levels 3,1,2 come back as 1,2,3; with
	 * no match it logs and returns an empty list.
	 */
	public ArrayList<TabTripPlanObject> searchDbWithPlanIdAndDayId(String planid, String dayid) {
		ArrayList<TabTripPlanObject> datas = new ArrayList<TabTripPlanObject>();
		String sql = "SELECT * FROM TabTripPlan WHERE " + TabTripPlanConstent.planid + " =? AND "
				+ TabTripPlanConstent.dayid + " = ? " + " ORDER BY " + TabTripPlanConstent.level;
		String[] selectionArgs = { planid, dayid };
		Cursor cursor = readdb.rawQuery(sql, selectionArgs);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				TabTripPlanObject ttpo = new TabTripPlanObject();
				ttpo.dayid = cursor.getString(cursor.getColumnIndex(TabTripPlanConstent.dayid));
				ttpo.planid = cursor.getString(cursor.getColumnIndex(TabTripPlanConstent.planid));
				ttpo.sceneid = cursor.getString(cursor.getColumnIndex(TabTripPlanConstent.sceneid));
				ttpo.level = cursor.getInt(cursor.getColumnIndex(TabTripPlanConstent.level));
				datas.add(ttpo);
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
	 * True when at least one row matches scene, plan and day together; only the row count is used.
	 */
	public boolean searchDbWithViewIdInPlanIdAndDayId(String sceneid, String planid, String dayid) {
		boolean isPlanIdAndDayIdExist = false;
		String sql = "SELECT * FROM TabTripPlan WHERE " + TabTripPlanConstent.sceneid + " = ? AND "
				+ TabTripPlanConstent.planid + " = ? AND " + TabTripPlanConstent.dayid + " = ?";
		String[] selectionArgs = { sceneid, planid, dayid };
		Cursor cursor = readdb.rawQuery(sql, selectionArgs);
		if (cursor != null && cursor.getCount() > 0) {
			isPlanIdAndDayIdExist = true;
		}
		if (cursor != null) {
			cursor.close();
		}
		return isPlanIdAndDayIdExist;
	}

	/**
	 * Uses the same query and ordering as searchDbWithPlanIdAndDayId but reads only the first row,
	 * so the result is the scene with the lowest level; returns an empty string when the day has
	 * no rows.
	 */
	public String searchDbFirstSceneIdWithPlanIdAndDayId(String planid, String dayid) {
		String sceneid = "";
		Log.e(TAG, "planid : " + planid + " dayid : " + dayid);
		String sql = "SELECT * FROM TabTripPlan WHERE " + TabTripPlanConstent.planid + " =? AND "
				+ TabTripPlanConstent.dayid + " = ? " + " ORDER BY " + TabTripPlanConstent.level;
		String[] selectionArgs = { planid, dayid };
		Cursor cursor = readdb.rawQuery(sql, selectionArgs);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			Log.e(TAG, "cursor not zero");
			sceneid = cursor.getString(cursor.getColumnIndex(TabTripPlanConstent.sceneid));
			Log.e(TAG, "sceneid : " + sceneid);
		}
		if (cursor != null) {
			cursor.close();
		}

		return sceneid;
	}

	/**
	 * Checks the scene across every plan and day, not within one.
	 */
	public boolean checkIsExistWithSceneId(String sceneid) {
		boolean isSceneIdExist = false;
		String sql = "SELECT * FROM TabTripPlan WHERE " + TabTripPlanConstent.sceneid + " = ? ";
		String[] selectionArgs = { sceneid };
		Cursor cursor = readdb.rawQuery(sql, selectionArgs);
		if (cursor != null && cursor.getCount() > 0) {
			isSceneIdExist = true;
		}
		if (cursor != null) {
			cursor.close();
		}
		return isSceneIdExist;
	}

	/**
	 * Same test as searchDbWithViewIdInPlanIdAndDayId, with the arguments in plan, day, scene
	 * order.
	 */
	public boolean checkIsExistWithPlanIdAndDayIdSceneId(String planid, String dayid, String sceneid) {
		boolean isSceneIdExist = false;
		String sql = "SELECT * FROM TabTripPlan WHERE " + TabTripPlanConstent.planid + " = ? AND "
				+ TabTripPlanConstent.dayid + " = ? AND " + TabTripPlanConstent.sceneid + " = ? ";
		String[] selectionArgs = { planid, dayid, sceneid };
		Cursor cursor = readdb.rawQuery(sql, selectionArgs);
		if (cursor != null && cursor.getCount() > 0) {
			isSceneIdExist = true;
		}
		if (cursor != null) {
			cursor.close();
		}
		return isSceneIdExist;
	}

	/**
	 * Removes every row of the plan/day pair by delegating to deleteDbWithDayId; levels are
	 * assigned again only by a later insert.
	 */
	public void refreshLevel(String planid, String dayid) {
		deleteDbWithDayId(planid, dayid);
	}

	/**
	 * Sorting by level ascending and moving to the last row yields the highest level, e.g. levels
	 * 1,2,4 give 4; an empty day gives 0.
	 */
	public int getMaxLevel(String planid, String dayid) {
		int maxLevel = 0;
		String sql = "SELECT * FROM TabTripPlan WHERE " + TabTripPlanConstent.planid + " = ? AND "
				+ TabTripPlanConstent.dayid + " = ? ORDER BY " + TabTripPlanConstent.level;
		String[] selectionArgs = { planid, dayid };
		Cursor cursor = readdb.rawQuery(sql, selectionArgs);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToLast();
			maxLevel = cursor.getInt(cursor.getColumnIndex(TabTripPlanConstent.level));
		}
		if (cursor != null) {
			cursor.close();
		}
		return maxLevel;
	}

	/**
	 * Returns at once; the inserts run later on a new cached thread pool created for each call, so
	 * a read made right after may not see them yet.
	 */
	public void writeDbWithArray(String planid, String dayid, ArrayList<ViewPoint> datas) {
		BigDataAsync bigdata = new BigDataAsync(planid, dayid, datas);
		bigdata.executeOnExecutor(Executors.newCachedThreadPool());
	}

	/**
	 * Removes all days and scenes of the plan.
	 */
	public void deleteDbWithPlanId(String id) {
		String whereClause = TabTripPlanConstent.planid + " = ?";
		String[] whereArgs = { id };
		writedb.delete("TabTripPlan", whereClause, whereArgs);
	}

	public void deleteDbWithDayId(String planid, String dayid) {
		String whereClause = TabTripPlanConstent.planid + " = ? AND " + TabTripPlanConstent.dayid + " = ? ";
		String[] whereArgs = { planid, dayid };
		writedb.delete("TabTripPlan", whereClause, whereArgs);
	}

	/**
	 * Removes only the given scene from that day; the remaining rows keep their levels, leaving a
	 * gap.
	 */
	public void deleteDbWithSceneId(String planid, String dayid, String sceneid) {
		String whereClause = TabTripPlanConstent.planid + " = ? AND " + TabTripPlanConstent.dayid + " = ? AND "
				+ TabTripPlanConstent.sceneid + "= ? ";
		String[] whereArgs = { planid, dayid, sceneid };
		writedb.delete("TabTripPlan", whereClause, whereArgs);
	}

	/**
	 * Holds the plan, day and ViewPoint list it was given and writes them from a worker thread
	 * through the outer class's writable handle.
	 */
	class BigDataAsync extends AsyncTask<Void, Void, Void> {
		ArrayList<ViewPoint> datas;
		String planid;
		String dayid;

		public BigDataAsync(String planid, String dayid, ArrayList<ViewPoint> datas) {
			this.datas = datas;
			this.planid = planid;
			this.dayid = dayid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// One transaction groups the whole list, so the inserts are committed together
				// rather than one by one.
				writedb.beginTransaction();
				for (int i = 0; i < datas.size(); i++) {
					ContentValues values = new ContentValues();
					values.put(TabTripPlanConstent.planid, planid);
					values.put(TabTripPlanConstent.dayid, dayid);
					values.put(TabTripPlanConstent.sceneid, datas.get(i).id);
					// Level is the list position plus one, e.g. the third ViewPoint (i = 2) is
					// stored with level 3.
					values.put(TabTripPlanConstent.level, i + 1);
					long result = writedb.insert("TabTripPlan", null, values);
					Log.e(TAG, "insert :" + result);
				}
				writedb.setTransactionSuccessful();
				writedb.endTransaction();
			} catch (Exception e) {
				Log.e(TAG, "error :" + e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Closes the writable handle shared with this util once the batch has finished; this
			// runs on the main thread.
			writedb.close();
			super.onPostExecute(result);

		}

	}

}

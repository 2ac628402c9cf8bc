/*
 * Stores and reads three SQLite tables: the currently selected photos, saved video records, and
 * the photos that belong to each video. All writes go through writedb and all reads through
 * readdb, which the constructor passes to DbUtil. Video rows and their photo-list rows share the
 * sid column, but each method touches only one table, so callers must save, update or delete both
 * sides themselves. Video counts, ids and flags are written as text and converted back when the
 * list is read.
 */
package dbhelper.dbutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import dbhelper.dbconstent.MeiTuMyVideoDbConstent;
import dbhelper.dbconstent.MeiTuMyVideoPhotoListDbConstent;
import dbhelper.dbconstent.MeiTuSelectedPhotoDbConstent;
import dbhelper.dbobject.MeiTuMyVideoObject;
import dbhelper.dbobject.MeiTuSelectedPhotoObject;

import java.util.ArrayList;

public class MeiTuDbUtil extends DbUtil {
	
	/**
	 * The fully qualified class name, used as the log tag for every empty-result message below.
	 */
	String TAG = MeiTuDbUtil.class.getName();

	/**
	 * Keeps no state of its own beyond TAG; both handles go straight to DbUtil.
	 */
	public MeiTuDbUtil(Context context, SQLiteDatabase writedb, SQLiteDatabase readdb) {
		super(context, writedb, readdb);
		
	}

	@Override
	public void writeToDb(Object object) {
		
	}

	@Override
	public void deleteToDb(Object object) {
		
	}

	@Override
	public void insertToDb(Object object) {
		
	}

	@Override
	public <T> ArrayList<T> searchToDb(String Query) {
		return null;
	}

	//将选择的图片保存进数据库
	 public void saveSelectedPhoto(Object object) {
	    	// Arguments of any other type are ignored without notice, and the row id returned by
	    	// insert is discarded, so a failed insert (-1) goes unreported.
	    	if(object instanceof MeiTuSelectedPhotoObject){
	    		MeiTuSelectedPhotoObject mtsp = (MeiTuSelectedPhotoObject) object; 
				ContentValues values = new ContentValues();
				values.put(MeiTuSelectedPhotoDbConstent.smallPhotoId,mtsp.smallPhotoId);
				values.put(MeiTuSelectedPhotoDbConstent.bigPhotoPath,mtsp.bigPhotoPath);
				writedb.insert("MeiTuSelectedPhoto",null,values);
	    	}
	    }
	 
	 //将我的视频信息保存进数据库中
	 public void saveMyVideo(Object object) {
	    	if(object instanceof MeiTuMyVideoObject){
	    		MeiTuMyVideoObject mtmv = (MeiTuMyVideoObject) object; 
				ContentValues values = new ContentValues();
				// The +"" conversions store these fields as text; for example, isShare true
				// becomes "true", which getMyVideoList later accepts when parsing flags.
				values.put(MeiTuMyVideoDbConstent.count,mtmv.count+"");
				values.put(MeiTuMyVideoDbConstent.isShare,mtmv.isShare+"");
				values.put(MeiTuMyVideoDbConstent.isUpload,mtmv.isUpload+"");
				values.put(MeiTuMyVideoDbConstent.sid,mtmv.sid);
				values.put(MeiTuMyVideoDbConstent.tid,mtmv.tid+"");
				values.put(MeiTuMyVideoDbConstent.videoName,mtmv.videoName);
				writedb.insert("MeiTuMyVideo",null,values);
	    	}
	    }

	//将我的视频对应的图片信息保存起来
	 public void saveMyVideoPhotoList(Object object) {
	    	// Reuses MeiTuSelectedPhotoObject but writes to MeiTuMyVideoPhotoList. Here sid ties
	    	// the photo to a video, and sortId and photoText are stored as well.
	    	if(object instanceof MeiTuSelectedPhotoObject){
	    		MeiTuSelectedPhotoObject mtsp = (MeiTuSelectedPhotoObject) object; 
				ContentValues values = new ContentValues();
				values.put(MeiTuMyVideoPhotoListDbConstent.smallPhotoId,mtsp.smallPhotoId);
				values.put(MeiTuMyVideoPhotoListDbConstent.bigPhotoPath,mtsp.bigPhotoPath);
				values.put(MeiTuMyVideoPhotoListDbConstent.sid,mtsp.sid);
				values.put(MeiTuMyVideoPhotoListDbConstent.photoText,mtsp.photoText);
				values.put(MeiTuMyVideoPhotoListDbConstent.sortId,mtsp.sortId);
				writedb.insert("MeiTuMyVideoPhotoList",null,values);
	    	}
	    }
	 
	 //根据sid更新我的视频信息
	 public void updataMyVideo(Object object) {
	    	if(object instanceof MeiTuMyVideoObject){
	    		MeiTuMyVideoObject mtmv = (MeiTuMyVideoObject) object; 
				ContentValues values = new ContentValues();
				values.put(MeiTuMyVideoDbConstent.count,mtmv.count+"");
				values.put(MeiTuMyVideoDbConstent.isShare,mtmv.isShare+"");
				values.put(MeiTuMyVideoDbConstent.isUpload,mtmv.isUpload+"");
				values.put(MeiTuMyVideoDbConstent.tid,mtmv.tid+"");
				values.put(MeiTuMyVideoDbConstent.videoName,mtmv.videoName);
				// sid is only the match key and is not put into values, so it never changes. If no
				// row has this sid, nothing is updated and no row is inserted.
				writedb.update("MeiTuMyVideo", values, MeiTuMyVideoDbConstent.sid+" = ? ", new String[] {mtmv.sid});
	    	}
	    }
	
	//根据缩略图id得到大图地址
	public String getBigPhotoPathFromSmallPhotoId(String smallPhotoId){
		String bigPhotoPath = "";
		// The id is bound through the ? placeholder rather than concatenated into the SQL text.
		Cursor cursor = readdb.rawQuery("SELECT * FROM MeiTuSelectedPhoto WHERE "+MeiTuSelectedPhotoDbConstent.smallPhotoId+" =? ",new String[]{smallPhotoId});
		if (cursor!=null && cursor.getCount()>0) {
			cursor.moveToFirst();
			// Each row overwrites bigPhotoPath, so if several rows share the id the last one read
			// wins. With no match the method logs and returns "".
			do {
				bigPhotoPath = cursor.getString(cursor.getColumnIndex(MeiTuSelectedPhotoDbConstent.bigPhotoPath));
			} while (cursor.moveToNext());
		}else {
			Log.e(TAG, "size is 0 or cursor null");
		}
		// The cursor is closed on both the found and not-found paths.
		if (cursor!=null) cursor.close();
		return bigPhotoPath;
	}
	
	//得到所有照片集合
	public ArrayList<MeiTuSelectedPhotoObject> getAllSelectedPhotoList(){
		ArrayList<MeiTuSelectedPhotoObject> mtspList = new ArrayList<MeiTuSelectedPhotoObject>();
		Cursor cursor = readdb.rawQuery("SELECT * FROM MeiTuSelectedPhoto",null);
		if (cursor!=null && cursor.getCount()>0) {
			cursor.moveToFirst();
			do {
				MeiTuSelectedPhotoObject object = new MeiTuSelectedPhotoObject();
				// This table's key is read through MeiTuSelectedPhotoDbConstent.id, whereas the
				// other two tables use _id.
				object.id = cursor.getInt(cursor.getColumnIndex(MeiTuSelectedPhotoDbConstent.id));
				object.smallPhotoId = cursor.getString(cursor.getColumnIndex(MeiTuSelectedPhotoDbConstent.smallPhotoId));
				object.bigPhotoPath = cursor.getString(cursor.getColumnIndex(MeiTuSelectedPhotoDbConstent.bigPhotoPath));
				
				mtspList.add(object);
			} while (cursor.moveToNext());
		}else {
			Log.e(TAG, "size is 0 or cursor null");
		}
		if (cursor!=null) cursor.close();
		return mtspList;
	}
	
	//得到我的视频对应的图片
	public ArrayList<MeiTuSelectedPhotoObject> getMyVideoPhotoList(String sid){
		ArrayList<MeiTuSelectedPhotoObject> mtspList = new ArrayList<MeiTuSelectedPhotoObject>();
		//sid为空时不会匹配任何记录
		if (sid == null) {
			Log.e(TAG, "size is 0 or cursor null");
			return mtspList;
		}
		// There is no ORDER BY, so rows are not sorted here; sortId is copied into each object for
		// callers that need the order.
		Cursor cursor = readdb.rawQuery("SELECT * FROM MeiTuMyVideoPhotoList WHERE "+MeiTuMyVideoPhotoListDbConstent.sid+" = ? ",new String[]{sid});
		if (cursor!=null && cursor.getCount()>0) {
			cursor.moveToFirst();
			do {
				MeiTuSelectedPhotoObject object = new MeiTuSelectedPhotoObject();
				object.id = cursor.getInt(cursor.getColumnIndex(MeiTuMyVideoPhotoListDbConstent._id));
				object.sortId = cursor.getInt(cursor.getColumnIndex(MeiTuMyVideoPhotoListDbConstent.sortId));
				object.smallPhotoId = cursor.getString(cursor.getColumnIndex(MeiTuMyVideoPhotoListDbConstent.smallPhotoId));
				object.bigPhotoPath = cursor.getString(cursor.getColumnIndex(MeiTuMyVideoPhotoListDbConstent.bigPhotoPath));
				object.sid = cursor.getString(cursor.getColumnIndex(MeiTuMyVideoPhotoListDbConstent.sid));
				object.photoText = cursor.getString(cursor.getColumnIndex(MeiTuMyVideoPhotoListDbConstent.photoText));
				
				mtspList.add(object);
			} while (cursor.moveToNext());
		}else {
			Log.e(TAG, "size is 0 or cursor null");
		}
		if (cursor!=null) cursor.close();
		return mtspList;
	}
	
	//获取所有视频
	public ArrayList<MeiTuMyVideoObject> getMyVideoList(){
		
		ArrayList<MeiTuMyVideoObject> mtSelectedVideoList = new ArrayList<MeiTuMyVideoObject>();
		//按照id降序
		Cursor cursor = readdb.rawQuery("SELECT * FROM MeiTuMyVideo order by "+MeiTuMyVideoDbConstent._id+" desc ",null);
		if (cursor!=null && cursor.getCount()>0) {
			cursor.moveToFirst();
			do {
				MeiTuMyVideoObject object = new MeiTuMyVideoObject();
				object.id = cursor.getInt(cursor.getColumnIndex(MeiTuMyVideoDbConstent._id));
				// count and tid were stored as text; SQLite converts numeric text such as "3" to 3
				// for getInt.
				object.count = cursor.getInt(cursor.getColumnIndex(MeiTuMyVideoDbConstent.count));
				object.sid = cursor.getString(cursor.getColumnIndex(MeiTuMyVideoDbConstent.sid));
				object.tid = cursor.getInt(cursor.getColumnIndex(MeiTuMyVideoDbConstent.tid));
				object.videoName = cursor.getString(cursor.getColumnIndex(MeiTuMyVideoDbConstent.videoName));
				
				//如果中间存成 true或false
				String isShare = cursor.getString(cursor.getColumnIndex(MeiTuMyVideoDbConstent.isShare));
				// Accepts either text form of a true flag. "true" (from saveMyVideo) or "1" gives
				// true; anything else, such as "false" or "0", gives false.
				if (isShare.equals("true")|isShare.equals("1")) {
					object.isShare = true;
				}else{
					object.isShare = false;
				}
				
				//如果中间存成 true或false
				String isUpload = cursor.getString(cursor.getColumnIndex(MeiTuMyVideoDbConstent.isUpload));
				// Parsed by the same rule as isShare.
				if (isUpload.equals("true")|isUpload.equals("1")) {
					object.isUpload = true;
				}else{
					object.isUpload = false;
				}
				
				mtSelectedVideoList.add(object);
			} while (cursor.moveToNext());
		}else {
			Log.e(TAG, "size is 0 or cursor null");
		}
		if (cursor!=null) cursor.close();
		return mtSelectedVideoList;
	}
	
	//清空所有的选择的照片
	public void deleteAllPhoto(){
		// Passing a null where clause removes every row of MeiTuSelectedPhoto.
		writedb.delete("MeiTuSelectedPhoto",null, null);
	}
	
	//根据id删除MeiTuSelectedPhoto 一条 类型
	public void deletePhotoFromId(String id){
		// Removes every row whose id matches, not just the first one.
		writedb.delete("MeiTuSelectedPhoto",MeiTuSelectedPhotoDbConstent.id+" = ? ", new String[]{id});
	}
	
	//根据smallPhotoId删除MeiTuSelectedPhoto 一条 类型
	public void deletePhotoFromSmallPhotoId(String smallPhotoId){
		// Every selected photo with this smallPhotoId is removed, including duplicates.
		writedb.delete("MeiTuSelectedPhoto",MeiTuSelectedPhotoDbConstent.smallPhotoId+" = ? ", new String[]{smallPhotoId});
	}
	
	//根据bigPhotoPath删除MeiTuSelectedPhoto 一条 类型
	public void deletePhotoFromBigPhotoPath(String bigPhotoPath){
		// Matches the stored path exactly, so a path written differently will not match.
		writedb.delete("MeiTuSelectedPhoto",MeiTuSelectedPhotoDbConstent.bigPhotoPath+" = ? ", new String[]{bigPhotoPath});
	}
	
	//根据sid删除MeiTuMyVideo一条类型
	public void deleteMyVideoFromSid(String sid){
		// Only the video row is removed. Its photos in MeiTuMyVideoPhotoList stay until
		// deleteMyVideoPhotoListFromSid is called with the same sid.
		writedb.delete("MeiTuMyVideo",MeiTuMyVideoDbConstent.sid+" = ? ", new String[]{sid});
	}
	
	//根据sid删除MeiTuMyVideoPhotoList一条类型
	public void deleteMyVideoPhotoListFromSid(String sid){
		// Removes all photo rows of the video in one call, whatever their sortId.
		writedb.delete("MeiTuMyVideoPhotoList",MeiTuMyVideoPhotoListDbConstent.sid+" = ? ", new String[]{sid});
	}
}

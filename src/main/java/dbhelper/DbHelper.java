/*
 * Defines and evolves the app's local SQLite schema through Android's SQLiteOpenHelper, stored in
 * the file tklike.db. Each table is described by a CREATE TABLE IF NOT EXISTS string, with column
 * names taken from the matching constant classes, and later columns come from ALTER TABLE strings.
 * onCreate runs the CREATE strings and then every ALTER string, so a fresh install gets the same
 * columns as an upgraded one. onUpgrade enters a switch at oldVersion + 1 and falls through each
 * later case inside one transaction, applying only the steps the stored schema lacks.
 */
package dbhelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import dbhelper.dbconstent.FavoriteConstent;
import dbhelper.dbconstent.GiftListCacheContent;
import dbhelper.dbconstent.HotelCacheContent;
import dbhelper.dbconstent.MeiTuMyVideoDbConstent;
import dbhelper.dbconstent.MeiTuMyVideoPhotoListDbConstent;
import dbhelper.dbconstent.MeiTuSelectedPhotoDbConstent;
import dbhelper.dbconstent.RestaurantCacheContent;
import dbhelper.dbconstent.ShoppingListCacheContent;
import dbhelper.dbconstent.TabTripDayConstent;
import dbhelper.dbconstent.TabTripListConstent;
import dbhelper.dbconstent.TabTripPlanConstent;
import dbhelper.dbconstent.UserInfoDbConstent;
import dbhelper.dbconstent.UserSerialDbConstent;
import dbhelper.dbconstent.ViewPointCacheContent;
import dbhelper.dbconstent.ViewPointConstent;
import dbhelper.dbconstent.WeatherConstent;
import dbhelper.dbconstent.WeatherTimeConstent;

@SuppressLint("NewApi")
public class DbHelper extends SQLiteOpenHelper
{

	/**
	 * File name passed to the SQLiteOpenHelper constructor; changing it makes the helper open or
	 * create a different, empty database file.
	 */
	static  String dbName = "tklike.db";		//数据库名称
	/**
	 * Schema version handed to SQLiteOpenHelper; a device whose stored version is lower gets
	 * onUpgrade, so any schema change raised here needs a matching case in that switch.
	 */
	static  int DbVersion = 4;		//数据库版本
	
	/**
	 * Only table whose name comes from a constant and whose id column is a PRIMARY KEY, so
	 * inserting an existing id fails unless the caller uses a conflict strategy.
	 */
	static  String CreateTabTripList = "CREATE TABLE IF NOT EXISTS "+TabTripListConstent.DBName+"( "
				+ TabTripListConstent.id+" VARCHAR(50) PRIMARY KEY,"
				+ TabTripListConstent.name+" VARCHAR(50),"
				+ TabTripListConstent.subname+" VARCHAR(50) );";
	/**
	 * Point-of-interest layout of 17 columns; the five cache tables below repeat it column for
	 * column, each with its own constant class, and all six later gain BusinessHours, TrafficInfo
	 * and Cost through ALTER TABLE.
	 */
	static  String CreateViewPoint = "CREATE TABLE IF NOT EXISTS ViewPoint( "
				+ ViewPointConstent.id+" VARCHAR(50),"
				+ ViewPointConstent.name+" VARCHAR(50),"
				+ ViewPointConstent.category+" VARCHAR(50),"
				+ ViewPointConstent.description+" VARCHAR(255),"
				+ ViewPointConstent.address+" VARCHAR(255),"
				+ ViewPointConstent.lontitude+" DOUBLE,"
				+ ViewPointConstent.latitude+" DOUBLE,"
				+ ViewPointConstent.POIPhoto+" VARCHAR(255),"
				+ ViewPointConstent.POIThumb+" VARCHAR(255),"
				+ ViewPointConstent.Tel+" VARCHAR(255),"
				+ ViewPointConstent.TourLevel+" VARCHAR(50),"
				+ ViewPointConstent.ZipCode+" VARCHAR(50),"
				+ ViewPointConstent.Distance+" DOUBLE,"
				+ ViewPointConstent.Cartime+" VARCHAR(50),"
				+ ViewPointConstent.Walktime+" VARCHAR(50),"
				+ ViewPointConstent.Temp+" INTEGER,"
				+ ViewPointConstent.WeatherType+" VARCHAR(50) );";
	/**
	 * Same layout as ViewPoint; id has no key constraint here, so duplicate rows with one id are
	 * allowed.
	 */
	static  String CreateViewPointCache = "CREATE TABLE IF NOT EXISTS ViewPointCache( "
			+ ViewPointCacheContent.id+" VARCHAR(50),"
			+ ViewPointCacheContent.name+" VARCHAR(50),"
			+ ViewPointCacheContent.category+" VARCHAR(50),"
			+ ViewPointCacheContent.description+" VARCHAR(255),"
			+ ViewPointCacheContent.address+" VARCHAR(255),"
			+ ViewPointCacheContent.lontitude+" DOUBLE,"
			+ ViewPointCacheContent.latitude+" DOUBLE,"
			+ ViewPointCacheContent.POIPhoto+" VARCHAR(255),"
			+ ViewPointCacheContent.POIThumb+" VARCHAR(255),"
			+ ViewPointCacheContent.Tel+" VARCHAR(255),"
			+ ViewPointCacheContent.TourLevel+" VARCHAR(50),"
			+ ViewPointCacheContent.ZipCode+" VARCHAR(50),"
			+ ViewPointCacheContent.Distance+" DOUBLE,"
			+ ViewPointCacheContent.Cartime+" VARCHAR(50),"
			+ ViewPointCacheContent.Walktime+" VARCHAR(50),"
			+ ViewPointCacheContent.Temp+" INTEGER,"
			+ ViewPointCacheContent.WeatherType+" VARCHAR(50) );";
	static  String CreateGiftListCache = "CREATE TABLE IF NOT EXISTS GiftListCache( "
			+ GiftListCacheContent.id+" VARCHAR(50),"
			+ GiftListCacheContent.name+" VARCHAR(50),"
			+ GiftListCacheContent.category+" VARCHAR(50),"
			+ GiftListCacheContent.description+" VARCHAR(255),"
			+ GiftListCacheContent.address+" VARCHAR(255),"
			+ GiftListCacheContent.lontitude+" DOUBLE,"
			+ GiftListCacheContent.latitude+" DOUBLE,"
			+ GiftListCacheContent.POIPhoto+" VARCHAR(255),"
			+ GiftListCacheContent.POIThumb+" VARCHAR(255),"
			+ GiftListCacheContent.Tel+" VARCHAR(255),"
			+ GiftListCacheContent.TourLevel+" VARCHAR(50),"
			+ GiftListCacheContent.ZipCode+" VARCHAR(50),"
			+ GiftListCacheContent.Distance+" DOUBLE,"
			+ GiftListCacheContent.Cartime+" VARCHAR(50),"
			+ GiftListCacheContent.Walktime+" VARCHAR(50),"
			+ GiftListCacheContent.Temp+" INTEGER,"
			+ GiftListCacheContent.WeatherType+" VARCHAR(50) );";
	static  String CreateHotelCache = "CREATE TABLE IF NOT EXISTS HotelCache( "
			+ HotelCacheContent.id+" VARCHAR(50),"
			+ HotelCacheContent.name+" VARCHAR(50),"
			+ HotelCacheContent.category+" VARCHAR(50),"
			+ HotelCacheContent.description+" VARCHAR(255),"
			+ HotelCacheContent.address+" VARCHAR(255),"
			+ HotelCacheContent.lontitude+" DOUBLE,"
			+ HotelCacheContent.latitude+" DOUBLE,"
			+ HotelCacheContent.POIPhoto+" VARCHAR(255),"
			+ HotelCacheContent.POIThumb+" VARCHAR(255),"
			+ HotelCacheContent.Tel+" VARCHAR(255),"
			+ HotelCacheContent.TourLevel+" VARCHAR(50),"
			+ HotelCacheContent.ZipCode+" VARCHAR(50),"
			+ HotelCacheContent.Distance+" DOUBLE,"
			+ HotelCacheContent.Cartime+" VARCHAR(50),"
			+ HotelCacheContent.Walktime+" VARCHAR(50),"
			+ HotelCacheContent.Temp+" INTEGER,"
			+ HotelCacheContent.WeatherType+" VARCHAR(50) );";
	static  String CreateRestaurantCache = "CREATE TABLE IF NOT EXISTS RestaurantCache( "
			+ RestaurantCacheContent.id+" VARCHAR(50),"
			+ RestaurantCacheContent.name+" VARCHAR(50),"
			+ RestaurantCacheContent.category+" VARCHAR(50),"
			+ RestaurantCacheContent.description+" VARCHAR(255),"
			+ RestaurantCacheContent.address+" VARCHAR(255),"
			+ RestaurantCacheContent.lontitude+" DOUBLE,"
			+ RestaurantCacheContent.latitude+" DOUBLE,"
			+ RestaurantCacheContent.POIPhoto+" VARCHAR(255),"
			+ RestaurantCacheContent.POIThumb+" VARCHAR(255),"
			+ RestaurantCacheContent.Tel+" VARCHAR(255),"
			+ RestaurantCacheContent.TourLevel+" VARCHAR(50),"
			+ RestaurantCacheContent.ZipCode+" VARCHAR(50),"
			+ RestaurantCacheContent.Distance+" DOUBLE,"
			+ RestaurantCacheContent.Cartime+" VARCHAR(50),"
			+ RestaurantCacheContent.Walktime+" VARCHAR(50),"
			+ RestaurantCacheContent.Temp+" INTEGER,"
			+ RestaurantCacheContent.WeatherType+" VARCHAR(50) );";
	static  String CreateShoppingListCache= "CREATE TABLE IF NOT EXISTS ShoppingListCache( "
			+ ShoppingListCacheContent.id+" VARCHAR(50),"
			+ ShoppingListCacheContent.name+" VARCHAR(50),"
			+ ShoppingListCacheContent.category+" VARCHAR(50),"
			+ ShoppingListCacheContent.description+" VARCHAR(255),"
			+ ShoppingListCacheContent.address+" VARCHAR(255),"
			+ ShoppingListCacheContent.lontitude+" DOUBLE,"
			+ ShoppingListCacheContent.latitude+" DOUBLE,"
			+ ShoppingListCacheContent.POIPhoto+" VARCHAR(255),"
			+ ShoppingListCacheContent.POIThumb+" VARCHAR(255),"
			+ ShoppingListCacheContent.Tel+" VARCHAR(255),"
			+ ShoppingListCacheContent.TourLevel+" VARCHAR(50),"
			+ ShoppingListCacheContent.ZipCode+" VARCHAR(50),"
			+ ShoppingListCacheContent.Distance+" DOUBLE,"
			+ ShoppingListCacheContent.Cartime+" VARCHAR(50),"
			+ ShoppingListCacheContent.Walktime+" VARCHAR(50),"
			+ ShoppingListCacheContent.Temp+" INTEGER,"
			+ ShoppingListCacheContent.WeatherType+" VARCHAR(50) );";
	/**
	 * Two-column coordinate tables with no key; the SQL names of the hotel, restaurant and gift
	 * tables end in LocalTemp, not LocatTemp, so queries must use the names inside the strings
	 * rather than the field names.
	 */
	static  String CreateLocat= "CREATE TABLE IF NOT EXISTS Locat( Lontitude DOUBLE,Latitude DOUBLE );";
	static  String CreateLocatTemp= "CREATE TABLE IF NOT EXISTS LocatTemp( Lontitude DOUBLE,Latitude DOUBLE );";
	static  String CreateHotelLocatTemp= "CREATE TABLE IF NOT EXISTS HotelLocalTemp( Lontitude DOUBLE,Latitude DOUBLE );";
	static  String CreateRestaurantLocatTemp= "CREATE TABLE IF NOT EXISTS RestaurantLocalTemp( Lontitude DOUBLE,Latitude DOUBLE );";
	static  String CreateGiftListLocatTemp= "CREATE TABLE IF NOT EXISTS GiftListLocalTemp( Lontitude DOUBLE,Latitude DOUBLE );";
	/**
	 * Links a plan, a day and a scene, with level as an integer; there is no key, so uniqueness is
	 * up to the callers.
	 */
	static  String CreateTabTripPlan = "CREATE TABLE IF NOT EXISTS TabTripPlan( "
			+ TabTripPlanConstent.planid+" VARCHAR(50),"
			+ TabTripPlanConstent.sceneid+" VARCHAR(50),"
			+ TabTripPlanConstent.dayid+" VARCHAR(50),"
			+ TabTripPlanConstent.level+" INTEGER );";
	/**
	 * Maps a dayid within a planid to an integer day number, sharing planid and dayid with
	 * TabTripPlan.
	 */
	static  String CreateTabTripDay = "CREATE TABLE IF NOT EXISTS TabTripDay( "
			+ TabTripDayConstent.planid+" VARCHAR(50),"
			+ TabTripDayConstent.dayid+" VARCHAR(50),"
			+ TabTripDayConstent.day+" INTEGER );";
	/**
	 * The SQL table is literally named FavoriteConstent and holds only scene ids.
	 */
	static  String CreateFavorite = "CREATE TABLE IF NOT EXISTS FavoriteConstent( "
			+ FavoriteConstent.sceneid+" VARCHAR(50) );";						//收藏动态表
	static  String CreateUserInfo = "CREATE TABLE IF NOT EXISTS UserInfo( "
			+ UserInfoDbConstent.Id+" VARCHAR(50),"
			+ UserInfoDbConstent.Account+" VARCHAR(50),"
			+ UserInfoDbConstent.Name+" VARCHAR(50) );";
	static  String CreateUserSerial = "CREATE TABLE IF NOT EXISTS UserSerial( "
			+ UserSerialDbConstent.Id+" VARCHAR(50),"
			+ UserSerialDbConstent.Serial+" VARCHAR(50),"
			+ UserSerialDbConstent.Status + " VARCHAR(5) );";
	static  String CreateWeatherTime = "CREATE TABLE IF NOT EXISTS WeatherTimeConstent( "
			+ WeatherTimeConstent.Time+" VARCHAR(50) );";
	static  String CreateWeather = "CREATE TABLE IF NOT EXISTS WeatherConstent( "
			+ WeatherConstent.Name+" VARCHAR(50), "
			+ WeatherConstent.WeatherType+" INTEGER, "
			+ WeatherConstent.WeatherC+" INTEGER );";
	/**
	 * Same three columns as the WeatherConstent table, built from the same constants.
	 */
	static  String CreateTEMP = "CREATE TABLE IF NOT EXISTS TEMP( "
			+ WeatherConstent.Name+" VARCHAR(50), "
			+ WeatherConstent.WeatherType+" INTEGER, "
			+ WeatherConstent.WeatherC+" INTEGER );";
	/**
	 * SQLite assigns the id on insert because of INTEGER PRIMARY KEY AUTOINCREMENT, so inserts
	 * leave that column out.
	 */
	static  String CreateMeiTuSelectedPhoto = "CREATE TABLE IF NOT EXISTS MeiTuSelectedPhoto( "
			+ MeiTuSelectedPhotoDbConstent.id+" INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ MeiTuSelectedPhotoDbConstent.smallPhotoId+" VARCHAR(50),"
			+ MeiTuSelectedPhotoDbConstent.bigPhotoPath+" VARCHAR(255) );";


	/**
	 * tid and count are integers, while isShare and isUpload are stored as short text, so readers
	 * must compare them as strings.
	 */
	static  String CreateMeiTuMyVideo = "CREATE TABLE IF NOT EXISTS MeiTuMyVideo( "
			+ MeiTuMyVideoDbConstent._id+" INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ MeiTuMyVideoDbConstent.sid+" VARCHAR(50),"
			+ MeiTuMyVideoDbConstent.tid+" INTEGER ,"
			+ MeiTuMyVideoDbConstent.count+" INTEGER ,"
			+ MeiTuMyVideoDbConstent.videoName+" VARCHAR(50),"
			+ MeiTuMyVideoDbConstent.isShare+" VARCHAR(10),"
			+ MeiTuMyVideoDbConstent.isUpload+" VARCHAR(10) );";

	/**
	 * Rows are tied to a video through sid, and sortId holds their order.
	 */
	static  String CreateMeiTuMyVideoPhotoList = "CREATE TABLE IF NOT EXISTS MeiTuMyVideoPhotoList( "
		+ MeiTuMyVideoPhotoListDbConstent._id+" INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ MeiTuMyVideoPhotoListDbConstent.sid+" VARCHAR(50),"
		+ MeiTuMyVideoPhotoListDbConstent.smallPhotoId+" VARCHAR(50),"
		+ MeiTuMyVideoPhotoListDbConstent.bigPhotoPath+" VARCHAR(255),"
		+ MeiTuMyVideoPhotoListDbConstent.photoText+" VARCHAR(50),"
		+ MeiTuMyVideoPhotoListDbConstent.sortId+" INTEGER  );";


	
		//表格添加
	String ver2sql2 = "ALTER TABLE  ViewPoint  ADD  "
		      +ViewPointConstent.BusinessHours
		      + " VARCHAR(255) ";
	/**
	 * The three version 2 statements add BusinessHours, TrafficInfo and Cost to ViewPoint; unlike
	 * the CREATE strings these are instance fields, and each can run only once per table, since
	 * SQLite rejects adding a column that already exists.
	 */
	String ver2sql3 = "ALTER TABLE  ViewPoint  ADD  "
		      +ViewPointConstent.TrafficInfo
		      + " VARCHAR(255)";
	String ver2sql4 = "ALTER TABLE  ViewPoint  ADD  "
		      +ViewPointConstent.Cost
		      + " VARCHAR(255)";
	
	/**
	 * The version 3 groups repeat those three columns for each of the five cache tables, in the
	 * order ViewPointCache, GiftListCache, HotelCache, RestaurantCache and ShoppingListCache.
	 */
	String ver3vpcc1 = "ALTER TABLE  ViewPointCache  ADD  "
		      +ViewPointCacheContent.BusinessHours
		      + " VARCHAR(255) ";
	String ver3vpcc2 = "ALTER TABLE  ViewPointCache  ADD  "
		      +ViewPointCacheContent.TrafficInfo
		      + " VARCHAR(255)";
	String ver3vpcc3 = "ALTER TABLE  ViewPointCache  ADD  "
		      +ViewPointCacheContent.Cost
		      + " VARCHAR(255)";
	
	String ver3gcc1 = "ALTER TABLE  GiftListCache  ADD  "
		      +GiftListCacheContent.BusinessHours
		      + " VARCHAR(255) ";
	String ver3gcc2 = "ALTER TABLE  GiftListCache  ADD  "
		      +GiftListCacheContent.TrafficInfo
		      + " VARCHAR(255)";
	String ver3gcc3 = "ALTER TABLE  GiftListCache  ADD  "
		      +GiftListCacheContent.Cost
		      + " VARCHAR(255)";
	
	String ver3hcc1 = "ALTER TABLE  HotelCache  ADD  "
		      +HotelCacheContent.BusinessHours
		      + " VARCHAR(255) ";
	String ver3hcc2 = "ALTER TABLE  HotelCache  ADD  "
		      +HotelCacheContent.TrafficInfo
		      + " VARCHAR(255)";
	String ver3hcc3 = "ALTER TABLE  HotelCache  ADD  "
		      +HotelCacheContent.Cost
		      + " VARCHAR(255)";
	
	String ver3rcc1 = "ALTER TABLE  RestaurantCache  ADD  "
		      +RestaurantCacheContent.BusinessHours
		      + " VARCHAR(255) ";
	String ver3rcc2 = "ALTER TABLE  RestaurantCache  ADD  "
		      +RestaurantCacheContent.TrafficInfo
		      + " VARCHAR(255)";
	String ver3rcc3 = "ALTER TABLE  RestaurantCache  ADD  "
		      +RestaurantCacheContent.Cost
		      + " VARCHAR(255)";
	
	String ver3scc1 = "ALTER TABLE  ShoppingListCache  ADD  "
		      +ShoppingListCacheContent.BusinessHours
		      + " VARCHAR(255) ";
	String ver3scc2 = "ALTER TABLE  ShoppingListCache  ADD  "
		      +ShoppingListCacheContent.TrafficInfo
		      + " VARCHAR(255)";
	String ver3scc3 = "ALTER TABLE  ShoppingListCache  ADD  "
		      +ShoppingListCacheContent.Cost
		      + " VARCHAR(255)";
	
	
	/**
	 * Passing no cursor factory makes SQLite use its default cursors; the database opens lazily on
	 * the first getReadableDatabase or getWritableDatabase call.
	 */
	public DbHelper(Context context)
	{
		super(context, dbName, null, DbVersion);	
	}

	/**
	 * Called by SQLiteOpenHelper only when the database file has no schema yet.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Order matters only where an ALTER follows its table: each table must already exist, so
		// ShoppingListCache is created before the ver3scc statements.
		db.execSQL(CreateTabTripList);
		db.execSQL(CreateViewPoint);
		db.execSQL(CreateLocat);
		db.execSQL(CreateTabTripPlan);
		db.execSQL(CreateTabTripDay);
		db.execSQL(CreateFavorite);
		db.execSQL(CreateUserInfo);
		db.execSQL(CreateUserSerial);
		db.execSQL(CreateLocatTemp);
		db.execSQL(CreateViewPointCache);
		db.execSQL(CreateHotelCache);
		db.execSQL(CreateRestaurantCache);
		db.execSQL(CreateHotelLocatTemp);
		db.execSQL(CreateRestaurantLocatTemp);
		db.execSQL(CreateWeatherTime);
		db.execSQL(CreateWeather);
		db.execSQL(CreateGiftListCache);
		db.execSQL(CreateGiftListLocatTemp);
		db.execSQL(CreateShoppingListCache);
		// Adding the version 2 and 3 columns right after creation gives a new install the same
		// columns that a device reaching version 4 through onUpgrade ends with.
		db.execSQL(ver2sql2);
		db.execSQL(ver2sql3);
		db.execSQL(ver2sql4);
		db.execSQL(ver3vpcc1);
		db.execSQL(ver3vpcc2);
		db.execSQL(ver3vpcc3);
		db.execSQL(ver3gcc1);
		db.execSQL(ver3gcc2);
		db.execSQL(ver3gcc3);
		db.execSQL(ver3hcc1);
		db.execSQL(ver3hcc2);
		db.execSQL(ver3hcc3);
		db.execSQL(ver3rcc1);
		db.execSQL(ver3rcc2);
		db.execSQL(ver3rcc3);
		db.execSQL(ver3scc1);
		db.execSQL(ver3scc2);
		db.execSQL(ver3scc3);
		// 选择的图
		db.execSQL(CreateMeiTuSelectedPhoto);

		// Version 4 tables, which need no ALTER steps.
		db.execSQL(CreateMeiTuMyVideo);
		db.execSQL(CreateMeiTuMyVideoPhotoList);
	}


	/**
	 * SQLiteOpenHelper calls this when the stored version differs from DbVersion, passing the
	 * stored one as oldVersion.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

		// Only an increase runs the migration steps; any other pair goes to onCreate.
		if (newVersion > oldVersion)
		{
			// All migration steps share one transaction, so they are kept together or rolled back
			// together.
			db.beginTransaction();
			boolean isSucc;
			int i = newVersion - newVersion;
			try
			{
				// each step falls through to the later ones
				switch (oldVersion + 1)
				{
				// Example: a stored version of 0 enters here and falls through every case, running
				// all the steps of cases 2 to 4.
				case 1:
					Log.d("DbHelper", "oldVersion:" + oldVersion + "/ newVersion:" + newVersion);
				// Entered from version 1; creates ShoppingListCache with the base layout, then
				// adds the three version 2 columns to ViewPoint, leaving case 3 to extend the new
				// table.
				case 2:
					Log.d("DbHelper", "oldVersion:" + oldVersion + "/ newVersion:" + newVersion);
					db.execSQL(CreateShoppingListCache);
					db.execSQL(ver2sql2);
					db.execSQL(ver2sql3);
					db.execSQL(ver2sql4);
				// Entered from version 2; adds the three columns to all five cache tables,
				// including the ShoppingListCache that case 2 created.
				case 3:
					Log.d("DbHelper", "oldVersion:" + oldVersion + "/ newVersion:" + newVersion);
					db.execSQL(ver3vpcc1);
					db.execSQL(ver3vpcc2);
					db.execSQL(ver3vpcc3);
					db.execSQL(ver3gcc1);
					db.execSQL(ver3gcc2);
					db.execSQL(ver3gcc3);
					db.execSQL(ver3hcc1);
					db.execSQL(ver3hcc2);
					db.execSQL(ver3hcc3);
					db.execSQL(ver3rcc1);
					db.execSQL(ver3rcc2);
					db.execSQL(ver3rcc3);
					db.execSQL(ver3scc1);
					db.execSQL(ver3scc2);
					db.execSQL(ver3scc3);
				// Entered from version 3, for example oldVersion 3 and newVersion 4; the IF NOT
				// EXISTS clauses let these run even if the tables are already there.
				case 4:
					Log.d("DbHelper", "oldVersion:" + oldVersion + "/ newVersion:" + newVersion);
					db.execSQL(CreateMeiTuSelectedPhoto);
					db.execSQL(CreateMeiTuMyVideo);
					db.execSQL(CreateMeiTuMyVideoPhotoList);
				// Only logs; no schema change belongs to this case while DbVersion is 4.
				case 5:
					Log.d("DbHelper", "oldVersion:" + oldVersion + "/ newVersion:" + newVersion);
				default:
					break;
				}

				// Reached only if every statement on the chosen path ran without throwing.
				isSucc = true;
			} catch (Exception ex)
			{
				// Any statement failure lands here, so the steps after it are skipped and the
				// exception is not rethrown.
				isSucc = false;
			}

			// setTransactionSuccessful is called only on success, so a failed run leaves the
			// transaction unmarked.
			if (isSucc)
			{
				db.setVersion(newVersion); // 添加版本号
				db.setTransactionSuccessful();
			}
			// Commits if the transaction was marked successful, otherwise rolls back every step of
			// this run.
			db.endTransaction();
		} else
		{

			// Every statement in onCreate uses IF NOT EXISTS or adds a column, so tables that
			// already exist are not replaced.
			onCreate(db);
		}
	}

}

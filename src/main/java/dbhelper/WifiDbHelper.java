package dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens wifi.db, the Wi-Fi spot database shipped in assets. createDataBase copies it into the
 * databases folder the first time.
 */
public class WifiDbHelper extends SQLiteOpenHelper
{

	static String dbName = "wifi.db";		//数据库名称
	static int DbVersion = 1;		//数据库版本

	// Coordinates are REAL, so text bound into "X>?-0.002" compares as a number.
	static String CreateWifiSpot = "CREATE TABLE IF NOT EXISTS Wifi_Spot( "
				+ "WIFI_ID VARCHAR(50),"
				+ "Spot_Name VARCHAR(255),"
				+ "Longitude REAL,"
				+ "Latitude REAL,"
				+ "Update_Date VARCHAR(50) );";
	static String CreateWiFiPoint = "CREATE TABLE IF NOT EXISTS WiFiPoint( "
				+ "Id VARCHAR(50),"
				+ "Name VARCHAR(255),"
				+ "X REAL,"
				+ "Y REAL,"
				+ "PostDate VARCHAR(50) );";

	Context context;

	public WifiDbHelper(Context context)
	{
		super(context, dbName, null, DbVersion);
		this.context = context;
	}

	/**
	 * Copies assets/wifi.db into the databases folder unless it is already there.
	 */
	public void createDataBase() throws IOException
	{
		File dbFile = context.getDatabasePath(dbName);
		if (dbFile.exists())
		{
			return;
		}
		dbFile.getParentFile().mkdirs();
		InputStream in = context.getAssets().open(dbName);
		OutputStream out = new FileOutputStream(dbFile);
		byte[] bytes = new byte[1024];
		int read;
		while ((read = in.read(bytes)) != -1)
		{
			out.write(bytes, 0, read);
		}
		out.flush();
		out.close();
		in.close();
	}

	/**
	 * Runs only when the database was opened before it was copied, so the tables still exist for
	 * the import.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(CreateWifiSpot);
		db.execSQL(CreateWiFiPoint);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}

}

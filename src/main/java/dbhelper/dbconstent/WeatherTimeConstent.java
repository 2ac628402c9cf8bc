/*
 * Table name and the single Time column name for stored weather update times.
 */
package dbhelper.dbconstent;

//保存 更新天气的时间总表
public class WeatherTimeConstent {
	
	public static final String DBName = "WeatherTimeConstent";
	
	public static String Time = "Time"; //更新时间
}

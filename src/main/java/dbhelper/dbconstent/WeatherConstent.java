/*
 * Table name plus name, weather type and Celsius temperature column names for weather rows.
 */
package dbhelper.dbconstent;

public class WeatherConstent {
	public static final String DBName = "WeatherConstent";
	
	public static String Name = "Name";  //名称
	public static String WeatherType = "WeatherType";  //天气类型
	public static String WeatherC = "WeatherC";   //温度C
}

/*
 * Table and column names for the stored view-point table, which has the same column names as
 * ViewPointCache under a different table name. Only DBName is final, so the column strings can be
 * reassigned elsewhere and every reader then sees the new name.
 */
package dbhelper.dbconstent;

/**
 * 景点和风景表
 */

public class ViewPointConstent 
{
	public static final String DBName = "ViewPoint";
	
	  public static String id = "Id";  //Id
	  public static String name = "Name"; //名称
	  public static String category = "Category"; //类别
	  public static String lontitude = "Lontitude";  //经度
	  public static String latitude = "Latitude";  //纬度
	  public static String description = "Description";  //简介
	  public static String address = "Address"; //详情地址
	  public static String POIPhoto = "POIPhoto"; //相片 
	  public static String POIThumb = "POIThumb"; //缩略图
	  public static String TourLevel = "TourLevel"; //等级
	  public static String Tel = "Tel"; //电话
	  public static String Temp = "Temp"; //气温
	  public static String ZipCode = "ZipCode"; //邮编
	  /**
	   * The column text is Distanse, not Distance, so SQL must take the name from this constant.
	   */
	  public static String Distance = "Distanse"; //距离
	  public static String Walktime = "Walktime"; //走路时间
	  public static String Cartime = "Cartime"; //自驾车时间
	  public static String WeatherType = "WeatherType";
	  public static String TrafficInfo = "TrafficInfo";
	  public static String Cost = "Cost";
	  public static String BusinessHours = "BusinessHours"; //营业时间
	
}

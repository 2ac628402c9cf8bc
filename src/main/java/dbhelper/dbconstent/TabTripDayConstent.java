/*
 * Table and column names for trip-day rows, each holding a plan id, a day id and a day.
 */
package dbhelper.dbconstent;

//行程天数
public class TabTripDayConstent {
	
	public static final String DBName = "TabTripDay";
	
	public static String planid = "PlanId";
	public static String dayid = "DayId";
	public static String day = "Day";
	
}

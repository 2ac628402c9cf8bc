/*
 * Table and column names for the main trip list; unlike the other trip tables, even DBName here is
 * not final and can be reassigned.
 */
package dbhelper.dbconstent;

//策划主点
public class TabTripListConstent {
	
	
	public static String DBName = "TabTripList";
	

	public static String id = "Id";
	
	public static String name = "Name";

	public static String subname = "SubName";
	
	public static String walktype = "WalkType";
	
	public static String image = "Image";
	
}

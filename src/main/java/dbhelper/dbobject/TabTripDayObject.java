/*
 * One trip-day row; the ids start empty and day defaults to 0.
 */
package dbhelper.dbobject;

public class TabTripDayObject
{

	public String planid="";

	public String dayid="";
	
	public int day;  

}

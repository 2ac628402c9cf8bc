/*
 * One weather row; weatherC starts at -999, weatherType at 1, and name at null.
 */
package dbhelper.dbobject;

public class WeatherDbObject {

	public String name;
	
	public int weatherType=1;
	
	public int weatherC=-999;
}

/*
 * One plan row; the three ids start empty and level defaults to 0.
 */
package dbhelper.dbobject;

//所有行程 所有描述
public class TabTripPlanObject {
	
	public String sceneid="";
	
	public String planid="";

	public String dayid="";
	
	public int level;
}

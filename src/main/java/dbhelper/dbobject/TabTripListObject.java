/*
 * One main trip list entry; all three strings default to null, not empty.
 */
package dbhelper.dbobject;

//主行程列表
public class TabTripListObject {
	
	public String id;
	
	public String name;

	public String subName;

	
}

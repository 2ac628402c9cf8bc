/*
 * A longitude and latitude pair; both values stay 0.0 until set.
 */
package dbhelper.dbobject;

/**
 * 位置
 */
public class LocatObject {
	
	public double lontitude;
	
	public double latitude;

}

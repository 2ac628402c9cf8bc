/*
 * One WiFi point whose five fields, coordinates included, are strings that start empty.
 */
package dbhelper.dbobject;

//wifi点
public class WiFiPointDbObject {

	public String Name="";

	public String X="";
	
	public String Y="";
	
	public String PostDate="";
	
	public String Id="";
}

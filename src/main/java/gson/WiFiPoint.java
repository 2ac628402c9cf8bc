/*
 * Holds area, category, coordinate, range, date and source fields, most preset to fixed values or
 * null. Each instance owns one nested Category, created when the WiFiPoint is constructed.
 */
package gson;

public class WiFiPoint {
	public String LBSAreaNew = null;
	public String LBSAreaMenu = null;
	public String Dept = null;

	/**
	 * Category is a non-static inner class, so it can only be created through an enclosing
	 * WiFiPoint, as this initializer does.
	 */
	public Category category = new Category();
	public String LBSCat = null;
	public String LBSCatMenu = null;
	public String LBSCatSug = null;
	public String Latitude;
	public String Longitude;
	public String Range = "9999";
	public String BeginDate = null;
	public String EndDate = null;
	public String Weight = null;
	public String POI = "2";
	public String langinfo = "1";
	public String Name = "\ufffdO\ufffd_\ufffd\ufffd\ufffd\ufffd\ufffd\u07f0\u0773B\ufffdG";
	public String Saddress = "015";
	public String machineId = "015";
	public String group = null;
	public String from = "kiosk";
	
	public class Category {

		public String Rel = "9018";
		public String Id = "B047";
		public String Name = "\ufffdK\ufffdO\ufffdW\ufffd\ufffd\ufffd\ufffd\ufffdI";
		public String EName = null;
		public String Img = "window_001_018.gif";
	}

}

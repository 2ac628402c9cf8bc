/*
 * Holds one Wi-Fi point's text fields, with its coordinates nested in an Xy object.
 */
package gson;

public class WiFiAllPoint {
	public String dist;
	public String id;
	public String name;
	public String name_zh;
	public String rowNum;
	public Xy xy;
	public String address;
	public String phone;
	public String description;
	public String subCategory;
	public String email;
	public String content;
	public String postDate;
	public String imgs;
	public String address_full;
	public String coupon;
	public String poi_vendor;
	public String recommendMeal;
	public String majorProduct;
	public String longitude;
	
	/**
	 * Xy is a non-static inner class, so each instance is tied to an enclosing WiFiAllPoint.
	 */
	public class Xy {
		public String x;
		public String y;
	}
}

/*
 * Table and column names for stored video rows; the key column is the literal _id, while the
 * photo-list table spells its key _Id.
 */
package dbhelper.dbconstent;

public class MeiTuMyVideoDbConstent {
public static final String DBName = "MeiTuMyVideo";
	
	public static String _id = "_id";
	public static String sid = "sid";
	public static String tid = "tid";
	public static String count = "count";
	public static String videoName="VideoName";
	public static String isShare = "IsShare";
	public static String isUpload = "IsUpload";
}

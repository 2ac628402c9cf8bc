/*
 * Table name plus id, small photo id and big photo path column names for selected photos.
 */
package dbhelper.dbconstent;

public class MeiTuSelectedPhotoDbConstent {
	public static final String DBName = "MeiTuSelectedPhoto";
	
	public static String id = "Id";
	public static String smallPhotoId = "SmallPhotoId";
	public static String bigPhotoPath = "BigPhotoPath";
}

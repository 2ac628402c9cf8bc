/*
 * One selected photo; id starts at -1, and its strings start empty, not null.
 */
package dbhelper.dbobject;

public class MeiTuSelectedPhotoObject {
	public int id = -1;
	public String smallPhotoId = "";
	public String bigPhotoPath = "";
	public String photoText = "";
	public String sid = "";
	public int sortId = 0;
}

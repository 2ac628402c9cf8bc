/*
 * One favorite row, holding only a scene id that starts empty rather than null.
 */
package dbhelper.dbobject;

public class FavoriteObject {

	public String sceneid="";

}

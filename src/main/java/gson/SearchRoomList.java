/*
 * Holds a room's id, name, latest message time and badge count.
 */
package gson;

public class SearchRoomList {
	public int Id;
	public String Name;
	public String LatestMsgDatetime;
	public int Badge;
}

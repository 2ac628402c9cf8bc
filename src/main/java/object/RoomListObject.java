/*
 * Holds a room list entry, with strings defaulting to empty and Badge to zero.
 */
package object;

public class RoomListObject {
	public String Id = "";
	public String Name = "";
	public String LatestMsgDatetime = "";
	public int Badge = 0;
	public String AnotherAccount = "";
	public String LatestMsg = "";
	public String Avatar = "";

}

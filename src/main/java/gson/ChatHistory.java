/*
 * Holds one chat record: time, type, room, sender details, status and text value.
 */
package gson;

public class ChatHistory {
	public String ChatDatetime;
	public String ChatType;
	public int DestinationChatRoom;
	public int Source;
	public String SourceAccount;
	public String SourceName;
	public boolean Status;
	public String Value;
}

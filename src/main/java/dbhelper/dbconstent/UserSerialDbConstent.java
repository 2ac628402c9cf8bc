/*
 * Table name plus Id, Serial and Status column names for user serial rows.
 */
package dbhelper.dbconstent;

public class UserSerialDbConstent {
	public static final String DBName = "UserSerial";
	
	public static String Id = "Id";


	public static String Serial = "Serial";
	
	public static String Status = "Status";
}

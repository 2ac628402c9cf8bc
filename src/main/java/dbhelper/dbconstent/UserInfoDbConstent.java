/*
 * Table name plus Id, Name and Account column names for user info rows.
 */
package dbhelper.dbconstent;

public class UserInfoDbConstent {
public static final String DBName = "UserInfo";
	
	public static String Id = "Id";


	public static String Name = "Name";
	
	public static String Account = "Account";
}

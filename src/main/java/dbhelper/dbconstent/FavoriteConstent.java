package dbhelper.dbconstent;

public class FavoriteConstent {
	
	/**
	 * The table name is also the class name, and rows have no Id column.
	 */
	public static final String DBName = "FavoriteConstent";
	
	//该数据库里  无Id 因此不用 ID,所有表名用 DBName为准。
	public static String sceneid = "SceneId";
	
}

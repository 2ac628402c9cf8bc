/*
 * Table and column names for plan rows, each naming a plan, a day, a scene and a level.
 */
package dbhelper.dbconstent;

//所有行程 详细描述
public class TabTripPlanConstent {
	
	public static final String DBName = "TabTripPlan";
	
	public static String planid = "PlanId";
	public static String sceneid = "SceneId";
	public static String dayid = "DayId";
	public static String level = "Level";
}

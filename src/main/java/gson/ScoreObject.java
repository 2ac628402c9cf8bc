/*
 * Holds a name, score, remark and post time; post time defaults to a dashed date pattern.
 */
package gson;

public class ScoreObject {
	public String Name = "";
	public int Score = 0;
	public String Remark = "";
	public String PostTime = "----/--/--";
}

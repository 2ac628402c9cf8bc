/*
 * Holds an item's id and title as public fields, with no behavior.
 */
package gson;

public class ADNewsObject {
	
	public String Id;
	public String Title;
	
}

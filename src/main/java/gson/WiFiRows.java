/*
 * Wraps a list of WiFiAllPoint rows; Rows stays null until assigned.
 */
package gson;

import java.util.ArrayList;

public class WiFiRows {
	public ArrayList<WiFiAllPoint> Rows;
}

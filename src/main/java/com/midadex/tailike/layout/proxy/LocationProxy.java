/*
 * Callback that receives an Android Location object through getPosition.
 */
package com.midadex.tailike.layout.proxy;

import android.location.Location;

public interface LocationProxy {
	void getPosition(Location location);
}

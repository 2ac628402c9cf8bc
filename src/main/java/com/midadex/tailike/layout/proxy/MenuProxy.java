/*
 * Adapter item-click listener that turns the clicked list position into a MenuType. It then
 * forwards the clicked view and that type to the abstract two-argument onItemClick, which
 * subclasses implement; the parent and id arguments are not passed on.
 */
package com.midadex.tailike.layout.proxy;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

public abstract class MenuProxy implements AdapterView.OnItemClickListener {
	private String TAG = "MenuProxy";

	public enum MenuType {
		SEARCH, SMARTTOURIST, NATIVESTOURISM, SUGGESTRUN, SELECTCITY, VIEWPOINT, RESTAURANT, HOTEL, TRAFFIC, EMERGENCY, FAVORITE, WIFI, TRIPPLANNING, UNIT_CONVERSION, MEMBER_SERVICES, GIFT, EXPLANATION, SETTING
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.e(TAG, "on click menu :" + position);
		// Positions follow a fixed table rather than enum order: position 2 yields TRIPPLANNING,
		// not NATIVESTOURISM, and position 4 yields SELECTCITY. The adapter's item order must
		// match this table.
		switch (position) {
		case 0:
			onItemClick(view, MenuType.SEARCH);
			break;
		case 1:
			onItemClick(view, MenuType.SMARTTOURIST);
			break;
		case 2:
			onItemClick(view, MenuType.TRIPPLANNING);
			break;
		case 3:
			onItemClick(view, MenuType.FAVORITE);
			break;
		case 4:
			onItemClick(view, MenuType.SELECTCITY);
			break;
		case 5:
			onItemClick(view, MenuType.VIEWPOINT);
			break;
		case 6:
			onItemClick(view, MenuType.WIFI);
			break;
		case 7:
			onItemClick(view, MenuType.TRAFFIC);
			break;
         case 8:
        	 onItemClick(view, MenuType.EMERGENCY);
        	 break;
         case 9:
        	  onItemClick(view, MenuType.MEMBER_SERVICES);
        	  break;
        case 10:
        	  onItemClick(view, MenuType.EXPLANATION);
        	  break;
        case 11:
        	onItemClick(view, MenuType.SETTING);
        	break;
        // Negative positions and positions above 11 are ignored, so NATIVESTOURISM, SUGGESTRUN,
        // RESTAURANT, HOTEL, UNIT_CONVERSION and GIFT are never sent from here.
        default :
		}
	}

	public abstract void onItemClick(View view, MenuType menuType);
}

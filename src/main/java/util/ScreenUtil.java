/*
 * Decides whether the device counts as a tablet from the screen-size class in the current resource
 * configuration.
 */
package util;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtil {
    private static final String TAG = ScreenUtil.class.getSimpleName();
    Context mContext;

    public ScreenUtil(Context context) {
        mContext = context;
    }

    /**
     * Whether the current Android system is a tablet
     *
     * @return
     */
    public boolean isTablet() {
        // Configuration.SCREENLAYOUT_SIZE_XLARGE = 0x00000004
        boolean xlarge = ((mContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        // Configuration.SCREENLAYOUT_SIZE_LARGE = 0x00000003
        boolean large = ((mContext.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == 3);
        // True only for the large and xlarge size classes; small, normal and undefined give false.
        return (xlarge || large);
    }
}

/*
 * Guard to call before showing a dialog or otherwise touching an activity's windows.
 */
package id.jd.seller.base.utils;

import android.app.Activity;

public class ActivityUtils {

    /**
     * True while the activity can still show windows: it exists and is neither finishing nor
     * destroyed.
     */
    public static boolean isActivityValid(Activity activity) {
        // The null check runs first and short-circuits, so isFinishing and isDestroyed are never
        // called on null.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}

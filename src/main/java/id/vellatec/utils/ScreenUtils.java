/*
 * Reports the pixel size of the device display, either through the window manager obtained from a
 * Context or through a given Window. The Context methods return -1 when no window manager is
 * available. On API 17 and above they ask for the real size, which includes system decorations,
 * and older releases fall back to the size usable by the app. The pair methods pack width first
 * and height second into a two-element array.
 */
package id.vellatec.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        Point point = new Point();
        // getRealSize exists only from API 17, so older releases use getSize, which leaves out the
        // space taken by system decorations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point.x;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point.y;
    }

    /**
     * Return width and height of screen.
     *
     * @return the length of array is 2, first is width, second is height.
     */
    public static Integer[] getWidthAndHeight(Context context) {
        // Each dimension does its own window-manager lookup, so a missing manager yields -1 for
        // both entries.
        return new Integer[]{getScreenWidth(context), getScreenHeight(context)};
    }

    /**
     * Return width and height of screen.
     *
     * @return the length of array is 2, first is width, second is height.
     */
    public static Integer[] getWidthAndHeight(Window window) {
        // A null window gives a null array rather than -1 values.
        if (window == null) return null;
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics is gated on API 19 here, a higher bar than the API 17 check in the
        // Context methods.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        } else {
            window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        return new Integer[]{dm.widthPixels, dm.heightPixels};
    }
}

/*
 * Shows and hides the soft keyboard through InputMethodManager and estimates its height from how
 * much of the window the visible frame leaves uncovered. One global-layout listener per window
 * compares each new height with the last and reports only changes.
 */
package id.vellatec.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import java.util.Map;
import java.util.WeakHashMap;

public class KeyboardUtils {

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    /**
     * One layout listener per window, so registering again replaces the old one instead of
     * stacking.
     */
    private static final Map<Window, ViewTreeObserver.OnGlobalLayoutListener> LISTENERS = new WeakHashMap<>();

    public static void showSoftInput(View view) {
        // A view that cannot take focus cannot receive input, so focus is enabled and requested
        // first.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Activity activity) {
        hideSoftInput(activity.getWindow());
    }

    public static void hideSoftInput(Window window) {
        View view = window.getCurrentFocus();
        // With nothing focused, the decor view still supplies the window token.
        if (view == null) {
            view = window.getDecorView();
        }
        hideSoftInput(view.getContext(), view);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Reports the keyboard's height each time it changes; 0 when it is hidden.
     */
    public static void registerSoftInputChangedListener(Window window, OnSoftInputChangedListener listener) {
        unregisterSoftInputChangedListener(window);
        // Starts at the current height, so a layout pass without change reports nothing; the
        // one-element array lets the lambda update it.
        final int[] last = {softInputHeight(window)};
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
            int height = softInputHeight(window);
            if (height != last[0]) {
                last[0] = height;
                listener.onSoftInputChanged(height);
            }
        };
        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        LISTENERS.put(window, layoutListener);
    }

    public static void unregisterSoftInputChangedListener(Window window) {
        // Removing from the map first makes a second unregister do nothing.
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = LISTENERS.remove(window);
        if (layoutListener != null) {
            window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Covered is the part of the window below the visible frame, less the navigation bar: decor
     * bottom 2000, visible bottom 1100 and a 120 px bar give 780; covered of 120 or less gives 0.
     */
    private static int softInputHeight(Window window) {
        View decorView = window.getDecorView();
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int covered = decorView.getBottom() - visible.bottom;
        int id = Resources.getSystem().getIdentifier("navigation_bar_height", "dimen", "android");
        int navigationBar = id > 0 ? Resources.getSystem().getDimensionPixelSize(id) : 0;
        return covered > navigationBar ? covered - navigationBar : 0;
    }
}

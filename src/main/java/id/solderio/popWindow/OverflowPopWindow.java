/*
 * PopupWindow configured entirely in its constructor; showPopWindowAtLocation only shows it at a
 * position relative to the parent's window.
 */
package id.solderio.popWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The bucket menu: a focusable popup of fixed size that closes on a touch outside.
 */
public class OverflowPopWindow extends PopupWindow {
    public OverflowPopWindow(Context context, View contentView, int width, int height) {
        super(contentView, width, height, true);
        setOutsideTouchable(true);
        // The transparent background lets touches outside the popup dismiss it; colour 0 is fully
        // transparent.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showPopWindowAtLocation(View parent, int gravity, int x, int y) {
        showAtLocation(parent, gravity, x, y);
    }
}

/*
 * An immutable menu entry made of a title and the click listener it runs.
 */
package com.jm.performance.dragger;

import android.view.View;

/**
 * An entry a page adds to the dragger's menu.
 */
public class DragItem {
    public final String title;
    public final View.OnClickListener onClick;

    public DragItem(String title, View.OnClickListener onClick) {
        this.title = title;
        this.onClick = onClick;
    }
}

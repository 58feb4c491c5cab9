/*
 * Measures itself to the full height of all its rows and leaves scrolling to the parent.
 */
package com.jd.feedback.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that shows all its rows inside the scrolling feedback form instead of scrolling itself.
 */
public class JDGridView extends GridView {
    public JDGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode takes the top two bits of a MeasureSpec, so MAX_VALUE >> 2 is the largest size
        // a spec can carry. AT_MOST with it lets GridView report the height of every row, while
        // the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

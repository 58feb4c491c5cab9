// Stand-in for the MarqueeView scrolling-text view (not served by Maven Central): a one-line
// TextView that scrolls its content while rolling.
package com.marquee.dingrui.marqueeviewlib;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeView extends TextView {

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    public void setContent(String content) {
        setText(content);
    }

    public void continueRoll() {
        setSelected(true);
    }

    public void stopRoll() {
        setSelected(false);
    }
}

// Stand-in for the captcha SDK (com.jd.verify, the maker's, not in the tree): asks whether to go on with a page whose certificate failed.
package com.jd.verify.View;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SslDialog extends Dialog {
    private final TextView message;
    private final Button negative;
    private final Button positive;

    public SslDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(context);
        negative = new Button(context);
        positive = new Button(context);
        layout.addView(message);
        layout.addView(negative);
        layout.addView(positive);
        setContentView(layout);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setNegativeText(String text) {
        negative.setText(text);
    }

    public void setPositiveText(String text) {
        positive.setText(text);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negative.setOnClickListener(listener);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positive.setOnClickListener(listener);
    }
}

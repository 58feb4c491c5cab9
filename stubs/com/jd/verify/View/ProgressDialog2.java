// Stand-in for the captcha SDK (com.jd.verify, the maker's, not in the tree): the progress shown until the page answers.
package com.jd.verify.View;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class ProgressDialog2 extends Dialog {
    public ProgressDialog2(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}

// Stand-in for the captcha SDK (com.jd.verify, the maker's, not in the tree): the wait dialog while the captcha page loads.
package com.jd.verify.View;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}

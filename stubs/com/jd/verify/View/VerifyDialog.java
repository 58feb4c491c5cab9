// Stand-in for the captcha SDK (com.jd.verify, the maker's, not in the tree): the dialog that holds the captcha page.
package com.jd.verify.View;

import android.app.Dialog;
import android.content.Context;

import com.jd.verify.common.VerifyWebView;

public class VerifyDialog extends Dialog {
    private final VerifyWebView webView;

    public VerifyDialog(Context context, VerifyWebView webView) {
        super(context);
        this.webView = webView;
        setContentView(webView);
    }

    public VerifyWebView getWebView() {
        return webView;
    }
}

// Stand-in for the captcha SDK (com.jd.verify, the maker's, not in the tree): opens the captcha page for a sign-in session id in a dialog; the page answers through
// the JS bridge (com.jd.verify.common.JSInterface, named "JDJRCaptcha"). The page's host can't be
// had here; the URL keeps the host the caller sets, and standin.CaptchaStandIn serves it on loopback.
package com.jd.verify;

import android.app.Activity;
import android.net.Uri;

import com.jd.verify.View.LoadingDialog;
import com.jd.verify.View.ProgressDialog2;
import com.jd.verify.View.VerifyDialog;
import com.jd.verify.common.JSInterface;
import com.jd.verify.common.NotifyListener;
import com.jd.verify.common.VerifyWebView;

public class Verify {
    private static final Verify INSTANCE = new Verify();
    private boolean loading;
    private String internationalUrl;
    private VerifyDialog dialog; // the page opened last

    public static Verify getInstance() {
        return INSTANCE;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setLog(boolean log) {
    }

    public void setDebug(boolean debug) {
    }

    public void setInternational(boolean international) {
    }

    public void setInternationalURL(String url) {
        internationalUrl = url;
    }

    public void initInternational(String sid, Activity activity, String udid, CallBack callBack, String lang) {
        LoadingDialog waitDialog = new LoadingDialog(activity);
        ProgressDialog2 progressDialog = loading ? new ProgressDialog2(activity) : null;
        VerifyWebView webView = new VerifyWebView(activity, waitDialog, progressDialog);
        VerifyDialog dialog = new VerifyDialog(activity, webView);
        this.dialog = dialog;
        NotifyListener closer = new NotifyListener() {
            @Override
            public void onClose() {
                dialog.dismiss();
            }

            @Override
            public void onShow() {
            }
        };
        webView.setCallBack(callBack);
        webView.setNotifyListener(closer);
        webView.addJavascriptInterface(new JSInterface(activity, dialog, callBack, closer, progressDialog), "JDJRCaptcha");
        if (progressDialog != null) progressDialog.show();
        webView.loadUrl(Uri.parse(internationalUrl).buildUpon().appendQueryParameter("sid", sid)
                .appendQueryParameter("udid", udid).appendQueryParameter("lang", lang).build().toString());
    }
}

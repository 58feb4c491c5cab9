/*
 * Exposes six methods to the captcha page's JavaScript and forwards each one to a task posted on
 * the main looper. Every task receives this instance, so all tasks share its context, dialogs and
 * callbacks. They also share statusListener, which may be set after construction.
 */
package com.jd.verify.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.jd.verify.CallBack;
import com.jd.verify.View.ProgressDialog2;
import com.jd.verify.View.VerifyDialog;

/**
 * The captcha page's bridge into the app: each call from the page's JavaScript runs its task on
 * the main thread.
 */
public class JSInterface {
    final Context context;
    final VerifyDialog verifyDialog;
    final CallBack callBack;
    final NotifyListener notifyListener;
    final ProgressDialog2 progressDialog;
    /**
     * The constructor leaves this null; it is assigned later from within the package.
     */
    StatusListener statusListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public JSInterface(Context context, VerifyDialog verifyDialog, CallBack callBack, NotifyListener notifyListener,
                       ProgressDialog2 progressDialog) {
        this.context = context;
        this.verifyDialog = verifyDialog;
        this.callBack = callBack;
        this.notifyListener = notifyListener;
        this.progressDialog = progressDialog;
    }

    @JavascriptInterface
    public void create() {
        handler.post(new CreateTask(this));
    }

    @JavascriptInterface
    public void show() {
        handler.post(new ShowTask(this));
    }

    @JavascriptInterface
    public void buttonType(String json) {
        // The json string from the page is passed to the task exactly as received.
        handler.post(new ButtonTypeTask(this, json));
    }

    @JavascriptInterface
    public void verifyResult(String json) {
        handler.post(new VerifyResultTask(this, json));
    }

    @JavascriptInterface
    public void verifyError(String json) {
        handler.post(new VerifyErrorTask(this, json));
    }

    @JavascriptInterface
    public void dismiss() {
        handler.post(new DismissTask(this));
    }
}

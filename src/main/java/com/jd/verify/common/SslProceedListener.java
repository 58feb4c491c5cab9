/*
 * Positive-button handler of the SSL warning dialog. It lets the load continue, re-arms the load
 * timeout, and dismisses and clears the dialog.
 */
package com.jd.verify.common;

import android.view.View;
import android.webkit.SslErrorHandler;

class SslProceedListener implements View.OnClickListener {
    final VerifyWebView.VerifyWebViewClient owner;
    final SslErrorHandler handler;

    SslProceedListener(VerifyWebView.VerifyWebViewClient owner, SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

  @Override
  public void onClick(View view) {

    handler.proceed();
    // onReceivedSslError stopped the timer, so without this restart a load that stalls after
    // proceeding would never time out.
    owner.verifyWebView.startTimer();
    if (owner.verifyWebView.isDialogShowing(owner.verifyWebView.sslDialog)) {
      owner.verifyWebView.sslDialog.dismiss();
      owner.verifyWebView.sslDialog = null;
    }
  }
}

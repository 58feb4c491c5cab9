/*
 * Negative-button handler of the SSL warning dialog built in onReceivedSslError. It rejects the
 * certificate by cancelling the handler, cancels progress, and tells the notify listener to close.
 * It also calls onSSLError when the callback is an SSLDialogCallback, then dismisses the dialog.
 */
package com.jd.verify.common;

import android.view.View;
import android.webkit.SslErrorHandler;

import com.jd.verify.SSLDialogCallback;

class SslCancelListener implements View.OnClickListener {
    final VerifyWebView.VerifyWebViewClient owner;
    final SslErrorHandler handler;

    SslCancelListener(VerifyWebView.VerifyWebViewClient owner, SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }


    @Override
    public void onClick(View view) {

      handler.cancel();
      if (owner.verifyWebView.progressDialog != null) {
        owner.verifyWebView.progressDialog.cancel();
      }
      if (owner.verifyWebView.notifyListener != null) {
        owner.verifyWebView.notifyListener.onClose();
      }
      if (owner.verifyWebView.callBack != null
          && owner.verifyWebView.callBack instanceof SSLDialogCallback) {
        ((SSLDialogCallback) owner.verifyWebView.callBack).onSSLError();
      }
      // Clearing sslDialog makes the next SSL error build a new dialog. onReceivedSslError builds
      // listeners only when the field is null, so without this a later error would reuse listeners
      // bound to this old handler.
      if (owner.verifyWebView.isDialogShowing(owner.verifyWebView.sslDialog)) {
        owner.verifyWebView.sslDialog.dismiss();
        owner.verifyWebView.sslDialog = null;
      }
    }
}

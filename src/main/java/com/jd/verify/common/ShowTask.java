/*
 * Runnable that shows the verify dialog once the page is ready. It marks the view loaded and
 * hardware-layered, cancels progress, shows the dialog, then notifies a ShowCapCallback and the
 * notify listener.
 */
package com.jd.verify.common;

import android.view.View;

import com.jd.verify.ShowCapCallback;

class ShowTask implements Runnable {
    final JSInterface owner;

    ShowTask(JSInterface owner) { this.owner = owner; }

    @Override
    public void run() {
        // Setting loadFinished here stops a pending TimeoutTask from treating the page as stalled.
        // A null dialog or view throws and is ignored.
        try {
            owner.verifyDialog.getWebView().setIsLoadFinish(true);
            owner.verifyDialog.getWebView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } catch (Exception e) {
        }
        if (owner.progressDialog != null) {
            owner.progressDialog.cancel();
        }
        if (owner.verifyDialog != null) {
            owner.verifyDialog.show();
            if (owner.callBack != null
                    && owner.callBack instanceof ShowCapCallback) {
                ((ShowCapCallback) owner.callBack).showCap();
            }
        }
        // onShow fires even when verifyDialog is null and nothing was shown.
        if ( owner.notifyListener != null) {
            owner.notifyListener.onShow();
        }
    }
}

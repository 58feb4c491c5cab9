/*
 * Runnable that closes the verification UI: it cancels progress, reports status 3 to the listener,
 * then dismisses the verify dialog, skipping any target that is null.
 */
package com.jd.verify.common;

class DismissTask implements Runnable{
  final JSInterface owner;
  DismissTask(JSInterface owner) {
    this.owner = owner;
  }
  @Override
    public void run() {
    if (owner.progressDialog != null) {
      owner.progressDialog.cancel();
    }
    if (owner.statusListener != null) {
      owner.statusListener.onStatus(3,"");
    }
    if (owner.verifyDialog != null) {
      owner.verifyDialog.dismiss();
    }
  }
}

/*
 * Runnable that takes a JSON string from the owning JSInterface and sets a button mode from its tp
 * value. It first cancels any progress dialog. Parsing happens only when a callback exists, and a
 * parse failure skips the button update. The web view is marked as loaded at the end either way.
 */
package com.jd.verify.common;

import com.jd.verify.model.IninVerifyInfo;
import com.jd.verify.util.VerifyLog;

import org.json.JSONException;
import org.json.JSONObject;

class ButtonTypeTask implements Runnable{
  final JSInterface owner;
  final String json;
  ButtonTypeTask(JSInterface owner, String json) {
    this.owner = owner;
    this.json=json;
  }
  @Override
    public void run() {
    if (owner.progressDialog != null) {
      owner.progressDialog.cancel();
    }
    if (owner.callBack != null) {
      try {
        VerifyLog.log("WebThread:"+Thread.currentThread().getId());
        JSONObject object = new JSONObject(json);
        IninVerifyInfo model = new IninVerifyInfo(object);
        VerifyLog.log("MainThread:"+Thread.currentThread().getId());
        boolean isType = false;
        if (owner.statusListener != null) {
          isType = true;
        }
        // tp 6 maps to mode 1 and tp 5 to mode 2, on both the callback and the listener. Any other
        // tp shows no button but still reaches the status report below.
        if (  6 == model.getTp()) {
          owner.callBack.showButton(1);
          if (isType) {
            owner.statusListener.setType(1);
          }
        } else if (5  == model.getTp()) {
          owner.callBack.showButton(2);
          if (isType) {
            owner.statusListener.setType(2);
          }
        }
        // Status 6 is sent whenever a listener exists, even when tp matched neither branch.
        if (isType) {
          owner.statusListener.onStatus(6,"");
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    // This runs even when callBack is null or parsing failed. A null dialog or web view throws
    // here and is ignored.
    try {
      owner.verifyDialog.getWebView().setIsLoadFinish(true);
    } catch (Exception e) {
    }
  }
}

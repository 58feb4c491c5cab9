/*
 * Main-thread handler for an error JSON sent from JSInterface. It cancels progress, then reads
 * interfaceName and msg, using verify_fail when msg is empty. It builds an IninVerifyInfo and
 * picks toasts, status codes and close calls from errorType, code and sCode. A JSONException stops
 * processing once progress has been cancelled.
 */
package com.jd.verify.common;

import android.text.TextUtils;
import android.widget.Toast;

import com.jd.verify.model.IninVerifyInfo;
import com.jd.verify.util.VerifyLog;

import org.json.JSONException;
import org.json.JSONObject;

import verify.jd.com.myverify.R;

class VerifyErrorTask implements Runnable {
  final JSInterface owner;
  final String json;

  VerifyErrorTask(JSInterface owner, String json) {   this.owner = owner;  this.json=json;  }

  @Override
    public void run() {

    if (owner.progressDialog != null) {
      owner.progressDialog.cancel();
    }
    String msg = "";
    String interfaceName="";
    try {
      JSONObject Object = new JSONObject(json);
      interfaceName=Object.optString("interfaceName");
      msg = Object.optString("msg");
      if (TextUtils.isEmpty(msg)) {
        msg = owner.context.getString(R.string.verify_fail);
      }
      IninVerifyInfo model = new IninVerifyInfo(Object);
      // When errorType is 1 a toast is always shown. The listener gets status 4 if interfaceName
      // is fp or the code/sCode pair is 16801/12101, and status 2 otherwise.
      if (1== model.getErrorType()) {
        Toast.makeText(owner.context, msg,
            Toast.LENGTH_SHORT).show();
        if (owner.statusListener != null) {
          if("fp".equals(interfaceName) ||(model.getCode()==16801&&model.getsCode()==12101)) {
            owner.statusListener.onStatus(4, msg);

          }else {
            owner.statusListener.onStatus(2, msg);

            VerifyLog.log("onFailureclickFinish2 +"+Object.optString("msg"));
          }
        }
      }else{
        // For any other errorType, only the 16801/12101 pair or the fp interface leads to a toast
        // and onClose. Both can match at once, giving two toasts and two onClose calls.
        if ((model.getCode() == 16801)&&( model.getsCode() == 12101 )){
          Toast.makeText(owner.context, msg,
              Toast.LENGTH_SHORT).show();
          if (owner.notifyListener != null) {
            owner.notifyListener.onClose();
          }
        }
        if("fp".equals(interfaceName)){
          Toast.makeText(owner.context, msg,
              Toast.LENGTH_SHORT).show();
          if (owner.notifyListener != null) {
            owner.notifyListener.onClose();
          }
        }
      }
      // This check is separate from errorType, so code 16808 can add another onClose and toast on
      // top of the branches above. It runs only when a callback exists, which then gets
      // invalidSessiongId.
      if (owner.callBack != null
          &&   16808  ==  model.getCode() ) {

        if (owner.notifyListener != null) {
          owner.notifyListener.onClose();
        }
        owner.callBack.invalidSessiongId();
        Toast.makeText(owner.context, msg,
            Toast.LENGTH_SHORT).show();
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}

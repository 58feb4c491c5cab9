/*
 * Main-thread handler for a verification result JSON. It always cancels progress and calls onClose
 * first. A non-empty vt field counts as success: the verify dialog is cancelled, status 1 is
 * reported and onSuccess gets an IninVerifyInfo. Any other result shows msg as a toast and reports
 * status 3.
 */
package com.jd.verify.common;

import android.text.TextUtils;
import android.widget.Toast;

import com.jd.verify.model.IninVerifyInfo;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyResultTask implements Runnable {
    final JSInterface owner;
    final String json;

    VerifyResultTask(JSInterface owner, String json) { this.owner = owner; this.json=json;}

    @Override
    public void run() {
        if (owner.progressDialog != null) {
            owner.progressDialog.cancel();
        }
        if (owner.notifyListener != null) {
            owner.notifyListener.onClose();
        }
        JSONObject Object;
        // JSON that cannot be parsed becomes an empty object, so it falls into the failure branch
        // with an empty msg instead of throwing.
        try {
            Object = new JSONObject(json);
        } catch (JSONException e) {
            Object = new JSONObject();
        }
        if (!TextUtils.isEmpty(Object.optString("vt"))) {
            if ( owner.verifyDialog != null) {
                owner.verifyDialog.cancel();
            }
            if (owner.statusListener != null) {
                owner.statusListener.onStatus(1,"");
            }
            if (owner.callBack != null) {
                // The model is built only when a callback exists to receive it.
                IninVerifyInfo model = new IninVerifyInfo(Object);
                owner.callBack.onSuccess(model);
            }
        } else {
            String msg = Object.optString("msg");
            Toast.makeText(owner.context, msg,
                    Toast.LENGTH_SHORT).show();

            if (owner.statusListener != null) {
                owner.statusListener.onStatus(3,"");
            }
        }
    }
}

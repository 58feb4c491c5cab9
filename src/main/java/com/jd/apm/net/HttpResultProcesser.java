/*
 * Turns a filled HttpResp into one success flag for onRequestFinish. A 2xx response whose body the
 * packet parses with success set counts as success. A non-2xx status, a missing response, or a
 * thrown exception counts as failure.
 */
package com.jd.apm.net;

import android.text.TextUtils;

import com.jd.apm.packet.ApmPacket;

public abstract class HttpResultProcesser<P extends ApmPacket> {
    void process(HttpResp<P> resp) {
        try {
            if (resp.response != null) {
                resp.code = resp.response.code();
                if (resp.response.isSuccessful()) {
                    // The body can be read only once, so its text is kept in resp.respBody.
                    resp.respBody = resp.response.body().string();
                    if(!TextUtils.isEmpty(resp.respBody) && resp.packet != null) {
                        resp.packet.parseResponse(resp.respBody, resp);
                        if (resp.packet.success) {  // 	数据解析成功
                            onRequestFinish(true, resp);
                        } else {  //	数据出错
                            onRequestFinish(false, resp);
                        }

                    }
                } else {
                    onRequestFinish(false, resp);
                }
            } else {
                onRequestFinish(false, resp);
            }

        } catch (Exception e) {
            e.printStackTrace();
            onRequestFinish(false, resp);
        }
    }

    public abstract void onRequestFinish(boolean isOk, HttpResp<P> resp);
}

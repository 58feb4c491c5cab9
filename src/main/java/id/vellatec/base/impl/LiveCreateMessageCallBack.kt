/*
 * Declares the callback for createLiveMessage, which hands back a nullable LiveResp or a bare
 * failure.
 */
package id.vellatec.base.impl

import id.vellatec.model.LiveResp

interface LiveCreateMessageCallBack {

    fun onSuccess(data: LiveResp?)
    fun onFail()

}

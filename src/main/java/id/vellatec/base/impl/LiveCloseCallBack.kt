/*
 * Declares the callback for liveClose: onSuccess gets a nullable RespCode, and onFail may carry a
 * message.
 */
package id.vellatec.base.impl

import id.vellatec.model.RespCode

interface LiveCloseCallBack {
    fun onSuccess(data: RespCode?)

    fun onFail(message: String?)

}

/*
 * Declares the callback for changeLiveStatus, which hands back a nullable RespCode or a bare
 * failure.
 */
package id.vellatec.base.impl

import id.vellatec.model.RespCode

interface LiveStatusCallBack {

    fun onSuccess(data: RespCode?)
    fun onFail()

}

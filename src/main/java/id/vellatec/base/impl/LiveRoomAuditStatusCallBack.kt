/*
 * Declares the callback for liveRoomAuditStatus; unlike most callbacks here, its Audit argument is
 * non-null.
 */
package id.vellatec.base.impl

import id.vellatec.model.Audit

interface LiveRoomAuditStatusCallBack {

    fun onSuccess(data: Audit)

    fun onFail()

}

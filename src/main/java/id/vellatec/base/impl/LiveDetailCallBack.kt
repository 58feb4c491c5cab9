/*
 * Declares the callback for liveRoomDetail, which hands back a nullable LiveRoomDetail or a bare
 * failure.
 */
package id.vellatec.base.impl

import id.vellatec.model.LiveRoomDetail

interface LiveDetailCallBack {
    fun onSuccess(data: LiveRoomDetail?)
    fun onFail()

}

/*
 * Declares the callback for getLiveRoomInfo, which hands back a nullable LiveRoomInfo or a bare
 * failure.
 */
package id.vellatec.base.impl

import id.vellatec.model.LiveRoomInfo

interface LiveRoomInfoCallBack {

    fun onSuccess(data: LiveRoomInfo?)
    fun onFail()

}

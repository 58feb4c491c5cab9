/*
 * Declares the callback for liveRoomList, which receives a non-null JSON string for the caller to
 * parse itself.
 */
package id.vellatec.base.impl

interface LiveRoomListCallBack {

    fun onSuccess(json: String)

    fun onFail()

}

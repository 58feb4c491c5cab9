/*
 * Declares the callback for liveRoomDelete: onSuccess gets a nullable Boolean, and onFail gets no
 * message.
 */
package id.vellatec.base.impl

interface LiveRoomDeleteCallBack {

    fun onSuccess(data: Boolean?)
    fun onFail()
}

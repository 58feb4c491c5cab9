/*
 * Declares the callback for liveRoomSign: onSuccess gets a nullable Boolean, and onFail gets no
 * message.
 */
package id.vellatec.base.impl

interface LiveRoomSignCallBack{

    fun onSuccess(data: Boolean?)

    fun onFail()

}

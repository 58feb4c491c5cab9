/*
 * Declares the callback for updateLiveRoom: onSuccess gets a nullable String, and onFail may carry
 * a message.
 */
package id.vellatec.base.impl

interface RoomUpdateCallBack {

    fun onSuccess(data: String?)

    fun onFail(message: String?)

}

/*
 * Declares the callback for saveLiveRoom: onSuccess gets a nullable String, and onFail may carry a
 * message.
 */
package id.vellatec.base.impl

interface RoomSaveCallBack {

    fun onSuccess(data: String?)

    fun onFail(message: String?)

}

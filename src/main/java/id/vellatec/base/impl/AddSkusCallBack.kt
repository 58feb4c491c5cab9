/*
 * Declares the callback for liveAddSku: onSuccess gets a nullable Boolean, and onFail may carry a
 * message.
 */
package id.vellatec.base.impl

interface AddSkusCallBack {

    fun onSuccess(data: Boolean?)

    fun onFail(message: String?)

}

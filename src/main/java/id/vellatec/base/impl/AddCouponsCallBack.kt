/*
 * Declares the callback for liveAddCoupon: onSuccess gets a nullable Boolean, and onFail gets no
 * message.
 */
package id.vellatec.base.impl

interface AddCouponsCallBack {

    fun onSuccess(data: Boolean?)

    fun onFail()

}

/*
 * Declares the callback for liveCoupon, which hands back a nullable CouponBatch for the requested
 * batchId.
 */
package id.vellatec.base.impl

import id.vellatec.model.CouponBatch

interface LiveCouponCallBack {

    fun onSuccess(data: CouponBatch?)
    fun onFail()

}

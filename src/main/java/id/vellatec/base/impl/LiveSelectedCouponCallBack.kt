/*
 * Declares the callback for liveSelectedCoupon, which hands back a nullable ArrayList of
 * CouponBatch.
 */
package id.vellatec.base.impl

import id.vellatec.model.CouponBatch

import java.util.ArrayList

interface LiveSelectedCouponCallBack {

    fun onSuccess(data: ArrayList<CouponBatch>?)
    fun onFail()

}

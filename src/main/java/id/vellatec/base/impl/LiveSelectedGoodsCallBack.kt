/*
 * Declares the callback for liveSelectedSku, which hands back a nullable ArrayList of
 * GoodsSelected.
 */
package id.vellatec.base.impl

import id.vellatec.model.GoodsSelected

import java.util.ArrayList

interface LiveSelectedGoodsCallBack {

    fun onSuccess(data: ArrayList<GoodsSelected>?)
    fun onFail()

}

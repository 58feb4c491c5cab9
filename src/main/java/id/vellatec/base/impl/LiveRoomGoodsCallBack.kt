/*
 * Declares the callback for getListSkuAndPrice, which hands back nullable LiveGoods for one page.
 */
package id.vellatec.base.impl

import id.vellatec.model.LiveGoods

interface LiveRoomGoodsCallBack {

    fun onSuccess(data: LiveGoods?)
    fun onFail()

}

/*
 * Declares the callback for liveGoodsList, which hands back a nullable GoodsResponse for the
 * requested page.
 */
package id.vellatec.base.impl

import id.vellatec.model.GoodsResponse

interface LiveGoodsListCallBack {

    fun onSuccess(data: GoodsResponse?)
    fun onFail()

}

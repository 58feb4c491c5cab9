/*
 * Declares the callback for liveUnionGenerateClickUrlBatch, which hands back a nullable
 * UnionUrlBatch or a bare failure.
 */
package id.vellatec.base.impl

import id.vellatec.model.UnionUrlBatch

interface UnionClickUrlCallBack {

    fun onSuccess(data: UnionUrlBatch?)

    fun onFail()

}

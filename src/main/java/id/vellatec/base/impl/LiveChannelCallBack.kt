/*
 * Declares the callback for liveGetChannel, which hands back a nullable Channel or a bare failure.
 */
package id.vellatec.base.impl

import id.vellatec.model.Channel

interface LiveChannelCallBack {

    fun onSuccess(data: Channel?)

    fun onFail()

}

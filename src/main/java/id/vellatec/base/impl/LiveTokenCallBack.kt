/*
 * Declares the callback for getToken: onSuccess gets a nullable Token, and onFail may carry a
 * message.
 */
package id.vellatec.base.impl

import id.vellatec.model.Token

interface LiveTokenCallBack {

    fun onSuccess(data: Token?)

    fun onFail(message: String?)

}

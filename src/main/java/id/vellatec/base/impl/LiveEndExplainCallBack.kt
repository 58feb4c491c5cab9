/*
 * Declares the callback for endExplain: onSuccess gets a nullable Boolean, and onFail gets no
 * message.
 */
package id.vellatec.base.impl

interface LiveEndExplainCallBack {

    fun onSuccess(data: Boolean?)

    fun onFail()

}

/*
 * Declares the callback for startExplain: onSuccess gets a nullable Boolean, and onFail gets no
 * message.
 */
package id.vellatec.base.impl

interface LiveStartExplainCallBack {

    fun onSuccess(data: Boolean?)

    fun onFail()

}

/*
 * Declares the callback for generateURLFastest, which hands back a nullable String or a bare
 * failure.
 */
package id.vellatec.base.impl

interface URLFastestCallBack {

    fun onSuccess(data: String?)

    fun onFail()

}

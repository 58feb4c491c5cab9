/*
 * Holds a response's code, message and typed data, filled by Gson through the serialized names;
 * only code 200 counts as success.
 */
package id.vellatec.net.http

import com.google.gson.annotations.SerializedName

class BaseResp<T> {
    @SerializedName("code")
    var code: Int? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("data")
    var data: T? = null

    /**
     * A missing code stays null, so a response without one counts as failed.
     */
    val isSuccess: Boolean
        get() = code != null && RESULT_SUCCESS == code

    fun <T> create(): BaseResp<T> {
        val resp = BaseResp<T>()
        resp.code = RESULT_SUCCESS
        return resp
    }

    fun <T> createFail(): BaseResp<T> {
        val resp = BaseResp<T>()
        resp.code = RESULT_FAIL
        return resp
    }

    companion object {
        const val RESULT_SUCCESS = 200
        const val RESULT_FAIL = 0
    }
}

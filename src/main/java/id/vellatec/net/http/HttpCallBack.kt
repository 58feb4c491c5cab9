/*
 * Adapts the network library's IHttpCallBack to overridable hooks: onSuccess with parsed data,
 * onFail with and without a message, and onSuccessJson with raw text. With isBaseResp true, the
 * reply is parsed as BaseResp of the subclass's type argument and routed by its code; otherwise
 * the raw string goes to onSuccessJson. Null replies, parse exceptions and library errors end in
 * onFail.
 */
package id.vellatec.net.http

import android.util.Log
import com.jd.mrd.network_common.Interface.IHttpCallBack
import com.jd.mrd.network_common.error.NetworkError
import id.vellatec.utils.GsonUtils
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

open class HttpCallBack<M : Any>(private val isBaseResp: Boolean = true): IHttpCallBack {
    open fun onSuccess(data: M?) {}
    open fun onFail(message: String?) {}
    open fun onFail() {}
    open fun onSuccessJson(json: String) {}
    override fun onStartCallBack(s: String) {
        Log.d("log_vellatec", "onStartCallBack: $s")
    }
    override fun onCancelCallBack(s: String) {
        Log.d("log_vellatec", "onCancelCallBack: $s")
    }
    override fun <T> onSuccessCallBack(json: T?, url: String) {
        Log.d("log_vellatec", "onSuccessCallBack: $json url:$url")
        try {
            if (json == null) {
                onFail()
                return
            }
            if (isBaseResp) {
                // 根据子类声明的泛型参数解析 BaseResp<M>
                val type = javaClass.genericSuperclass
                // Only a subclass that names M, such as object : HttpCallBack<UrlFast>(), has a
                // parameterized superclass; a direct HttpCallBack instance skips this branch and
                // calls no hook.
                if (type is ParameterizedType) {
                    val types = type.actualTypeArguments
                    val objType: Type =
                        ParameterizedTypeImpl(BaseResp::class.java, arrayOf(types[0]))
                    val resp = GsonUtils.fromJson<BaseResp<M>>(json.toString(), objType)
                    if (resp.isSuccess) {
                        @Suppress("UNCHECKED_CAST")
                        onSuccess(resp.data as M)
                    } else {
                        // Both failure overloads run, so a subclass may override either one.
                        onFail()
                        onFail(resp.message)
                    }
                }
            } else {
                onSuccessJson(json.toString())
            }
        } catch (exception: Exception) {
            Log.d("log_vellatec", "onSuccessCallBack: Exception： ".plus(exception.message))
            onFail()
        }
    }
    override fun onFailureCallBack(s: String, s1: String) {
        Log.d("log_vellatec", "onFailureCallBack: $s")
        // Forwards with no NetworkError so both library failure paths report alike.
        onError(null, s, s1)
    }
    override fun onError(networkError: NetworkError?, errorStr: String, url: String) {
        Log.d("log_vellatec", "onError: $errorStr url: $url")
        onFail()
        onFail(errorStr)
    }
}

/*
 * Gson reads the raw class and type arguments to choose its adapters; a null ownerType marks a
 * top-level type.
 */
package id.vellatec.net.http

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * A generic type built at run time, such as BaseResp<Talent>, for Gson to parse into.
 */
class ParameterizedTypeImpl(private val raw: Class<*>, private val args: Array<Type>) : ParameterizedType {
    override fun getRawType(): Type = raw
    override fun getActualTypeArguments(): Array<Type> = args
    override fun getOwnerType(): Type? = null
}

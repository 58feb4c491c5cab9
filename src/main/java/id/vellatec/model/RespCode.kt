/*
 * Wraps a single integer code as an immutable data class value.
 */
package id.vellatec.model

data class RespCode(
    val code: Int
)

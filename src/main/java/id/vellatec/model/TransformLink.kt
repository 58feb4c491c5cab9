/*
 * Holds a click URL, an untyped failMsg and a materialUrl that defaults to empty.
 */
package id.vellatec.model

data class TransformLink(
    val clickUrl: String,
    val failMsg: Any,
    val materialUrl: String = ""
)
